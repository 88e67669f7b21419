/*
 * Declares the contract for a media playback controller: preparing from a URI with a data source
 * factory and a callback for the ready source, preparing, looking up and releasing sources per
 * request, managing load listeners, and stopping or releasing the whole controller. The nested
 * factory creates controllers from a media context, an event dispatcher and a track selector.
 */
package app.media;

import android.net.Uri;
import android.support.annotation.Nullable;

import java.io.IOException;

import app.events.EventDispatcher;

import app.datasource.DataSources;

import app.content.MediaContext;

public interface PlaybackController {

  interface LoadListener  {
    public void onRetry();
    public boolean shouldContinueLoading(MediaSpec.Request request, long bufferDurationUs);
  }


  interface SourceCallback  {
    public void onSourceReady(MediaSource source);
  }


  interface SourceFactory {

    /**
     * Creates a new controller from the given arguments.
     */
    PlaybackController create(
        MediaContext context,
        EventDispatcher eventDispatcher,
        TrackSelector trackSelector
        );
  }

  final class LoadException extends IOException {
    /**
     * The message is kept only in this field; the implicit no-argument IOException constructor is
     * used, so getMessage() returns null.
     */
    public final String errorMessage;

    public LoadException(String errorMessage) {
      this.errorMessage = errorMessage;
    }
  }

  final class SourceException extends IOException {
    public final String errorMessage;

    public SourceException(String errorMessage) {
      this.errorMessage = errorMessage;
    }
  }


  void prepare(
      Uri media,
      DataSources.Factory dataSourceFactory,
      SourceCallback sourceCallback);

  @Nullable
  MediaSource getLoader(MediaSpec.Request request);

  void release();

  void stop();

  void addListener(LoadListener listener);

  long getDuration();

  void prepareSource(MediaSpec.Request request);

  boolean isSourceReady(MediaSpec.Request request);

  @Nullable
  MediaSpec getError();

  boolean isPrepared();

  void releaseSource(MediaSpec.Request request);

  void removeListener(LoadListener listener);

}
