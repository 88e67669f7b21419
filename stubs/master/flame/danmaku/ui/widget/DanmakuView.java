/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), a danmaku renderer that no registry
 * serves: only the types and members that DanmakuManager calls.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Keeps the playback state that its controls set; while started, each added comment is shown at
 * once and reported through the callback.
 */
public class DanmakuView extends View {

    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private final List<BaseDanmaku> shown = new ArrayList<BaseDanmaku>();
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean danmakuVisible = true;
    private long currentTime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Reports prepared() later, on the main thread.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        shown.clear();
        // The parser is never read here, unlike the library, which parses the parser's comments
        // before reporting prepared(); here the view always starts empty.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public DanmakuContext getConfig() {
        return config;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        started = true;
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The time is only stored, and getCurrentTime() stays at it, whereas the library's playback
     * clock keeps advancing while the view runs.
     */
    public void seekTo(Long ms) {
        currentTime = ms;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void show() {
        danmakuVisible = true;
    }

    public void hide() {
        danmakuVisible = false;
    }

    @Override
    public boolean isShown() {
        return danmakuVisible && super.isShown();
    }

    /**
     * A comment added before start() is dropped in this stub, while the library queues it on its
     * timeline and shows it at its own time rather than at once.
     */
    public void addDanmaku(BaseDanmaku danmaku) {
        if (started) {
            shown.add(danmaku);
            if (callback != null) {
                callback.danmakuShown(danmaku);
            }
        }
    }

    public List<BaseDanmaku> getCurrentVisibleDanmakus() {
        return shown;
    }

    public void release() {
        prepared = false;
        started = false;
        shown.clear();
    }
}
