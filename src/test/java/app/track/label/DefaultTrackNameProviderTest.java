/*
 * Pins the labels DefaultTrackNameProvider builds from ExoPlayer Format fields with the app's
 * resources. Video gets resolution plus bitrate, audio gets language plus channel layout, an
 * explicit label beats both, and 未知 appears when nothing usable is known. The second test covers
 * formats with no MIME type, where the track kind is inferred from codecs, then from width and
 * height, then from channel count.
 */
package app.track.label;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.Format;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultTrackNameProviderTest {

    private final TrackNameProvider provider = new DefaultTrackNameProvider(RuntimeEnvironment.getApplication().getResources());

    /**
     * -1 is Format.NO_VALUE for these int fields, so passing it leaves the field unset.
     */
    private static Format.Builder format(String mimeType, String codecs, int width, int height, int channels) {
        return new Format.Builder().setSampleMimeType(mimeType).setCodecs(codecs)
                .setWidth(width).setHeight(height).setChannelCount(channels);
    }

    private String name(Format.Builder format) {
        return provider.getTrackName(format.build());
    }

    @Test
    public void namesVideoAudioLabelledAndUnknownTracks() {
        // 2,500,000 bps prints as 2.50 Mbps with two decimals, after the size joined by a × sign.
        assertEquals("1920 × 1080, 2.50 Mbps", name(format("video/avc", null, 1920, 1080, -1).setPeakBitrate(2500000)));
        // Six channels are named 5.1 surround, and the language code en is shown by its display
        // name.
        assertEquals("English, 5.1 环绕声", name(format("audio/mp4a-latm", null, -1, -1, 6).setLanguage("en")));
        // A label wins even when a language is present.
        assertEquals("导演评论", name(format("text/vtt", null, -1, -1, -1).setLabel("导演评论").setLanguage("en")));
        assertEquals("未知", name(format(null, null, -1, -1, -1)));
        // und is treated as no language. With no channel count either, nothing is left to name the
        // track.
        assertEquals("未知", name(format("audio/opus", null, -1, -1, -1).setLanguage("und")));
    }

    @Test
    public void withoutAMimeTypeTheTypeComesFromCodecsThenSizeThenChannels() {
        // A video codec anywhere in the list makes this a video track, even with audio listed
        // first and channels set.
        assertEquals("640 × 360", name(format(null, "mp4a.40.2,avc1.64001f", 640, 360, 2)));
        // Audio-only codecs make it audio despite the width and height, so the name is the
        // two-channel layout.
        assertEquals("立体声", name(format(null, "mp4a.40.2", 640, 360, 2)));
        assertEquals("1280 × 720", name(format(null, null, 1280, 720, 2)));
        // 1, 2, 6 and 8 channels have their own names. Other counts, such as 4, fall back to plain
        // surround.
        assertEquals("单声道", name(format(null, null, -1, -1, 1)));
        assertEquals("环绕声", name(format(null, null, -1, -1, 4)));
        assertEquals("7.1 环绕声", name(format(null, null, -1, -1, 8)));
    }
}
