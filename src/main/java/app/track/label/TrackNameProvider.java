/*
 * Declares a single-method contract that maps a Format to a track name string.
 */
package app.track.label;

import com.google.android.exoplayer2.Format;

public interface TrackNameProvider {
    String getTrackName(Format format);
}
