/*
 * Tests DanmakuManager against a local DanmakuApiServer that holds three comments for one episode
 * URL. Each test starts with the switch on in "initData", the server's address as the API, and
 * stored size, speed, line limit and alpha, then binds a fresh DanmakuView. The tests check how
 * stored settings reach the view's config, which URLs are asked, and how answers become comments.
 * They also cover stale, failed, disabled and released cases, and the server is stopped after each
 * test.
 */
package danmaku.manager;

import static com.cyrano.tvlauncher.TestSupport.idleUntil;
import static com.cyrano.tvlauncher.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;
import server.DanmakuApiServer;

@RunWith(RobolectricTestRunner.class)
public class DanmakuManagerTest {

    /**
     * OTHER is never requested, NO_COMMENTS is asked but holds no comments, and WITH_COMMENTS and
     * NEXT_EPISODE hold comments once they are added.
     */
    private static final String OTHER = "http://example.org/v.mp4";
    private static final String NO_COMMENTS = "https://v.qq.com/x/cover/abc.html";
    private static final String WITH_COMMENTS = "https://www.bilibili.com/video/BV1xx?p=1";
    private static final String NEXT_EPISODE = "https://www.bilibili.com/video/BV1xx?p=2";

    private final Application app = RuntimeEnvironment.getApplication();
    private DanmakuApiServer api;
    private DanmakuView view;
    private DanmakuManager manager;

    @Before
    public void setUp() throws Exception {
        api = new DanmakuApiServer();
        // The comments are added with times 12.5 s, 3 s and 7 s, and the first test expects them
        // in this order rather than sorted by time; "red" is a colour name, not a hex code.
        api.addComment(WITH_COMMENTS, 12.5, "top", "#FF0000", 25, "第一条");
        api.addComment(WITH_COMMENTS, 3, "bottom", "red", 25, "第二条");
        api.addComment(WITH_COMMENTS, 7, "right", "#00FF00", 25, "第三条");
        // The manager reads the switch and API address when it loads, so the edits made later in a
        // test take effect on the next load.
        prefs("initData").edit().putInt("Danmaku_switch", 1).putString("Danmaku_api", api.api()).commit();
        prefs("danmaku_settings").edit().putFloat("textSize", 1.2f).putFloat("speed", 1.0f)
                .putInt("maxLines", 2).putFloat("alpha", 0.6f).commit();
        view = new DanmakuView(app);
        manager = new DanmakuManager(app);
        manager.bindView(view);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void loadsTheCommentsOfTheFirstOfficialUrlThatHasAny() throws Exception {
        DanmakuContext config = view.getConfig();
        assertEquals(1.2f, config.scaleTextSize, 0);
        // A stored speed of 1.0 becomes a factor of 1.5, and a later test turns 1.3 into 1.2; both
        // pairs fit factor = 2.5 − speed.
        assertEquals(1.5f, config.scrollSpeedFactor, 0);
        // The line limit applies only to right-to-left scrolling comments.
        assertEquals(Collections.singletonMap(BaseDanmaku.TYPE_SCROLL_RL, 2), config.maximumLines);
        assertEquals(0.6f, config.transparency, 0);

        manager.loadDanmakuFromUrls(Arrays.asList(OTHER, NO_COMMENTS, WITH_COMMENTS));
        List<BaseDanmaku> shown = view.getCurrentVisibleDanmakus();
        idleUntil(() -> shown.size() == 3);

        // OTHER is never sent, NO_COMMENTS is asked and yields nothing, and the walk stops at
        // WITH_COMMENTS because it has comments.
        assertEquals(Arrays.asList(NO_COMMENTS, WITH_COMMENTS), api.asked());
        BaseDanmaku first = shown.get(0);
        assertEquals("第一条", first.text);
        // The time of 12.5 s becomes 12500 ms.
        assertEquals(12500, first.getTime());
        assertEquals(0xFFFF0000, first.textColor);
        assertEquals(BaseDanmaku.TYPE_FIX_TOP, first.getType());
        assertEquals(25f, first.textSize, 0.001);
        // The colour name "red" ends up as opaque white while "#FF0000" became 0xFFFF0000;
        // "bottom" maps to a fixed bottom comment and "right" to a right-to-left scroll.
        assertEquals(0xFFFFFFFF, shown.get(1).textColor);
        assertEquals(BaseDanmaku.TYPE_FIX_BOTTOM, shown.get(1).getType());
        assertEquals(BaseDanmaku.TYPE_SCROLL_RL, shown.get(2).getType());
    }

    @Test
    public void asksNothingWithTheSwitchOffNoOfficialUrlOrNoApi() throws Exception {
        prefs("initData").edit().putInt("Danmaku_switch", 0).commit();
        manager.loadDanmakuFromUrl(WITH_COMMENTS);
        prefs("initData").edit().putInt("Danmaku_switch", 1).commit();
        manager.loadDanmakuFromUrl(OTHER);
        manager.loadDanmakuFromUrl(null);
        prefs("initData").edit().putString("Danmaku_api", "").commit();
        manager.loadDanmakuFromUrl(WITH_COMMENTS);
        // A real wait gives any background request time to reach the server before the test
        // asserts that none did.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.asked().isEmpty());
        assertTrue(view.getCurrentVisibleDanmakus().isEmpty());
    }

    @Test
    public void aFailedRequestMovesOnToTheNextUrl() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            // A 500 with length -1 sends no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // The API base ends in a query key, so the episode URL lands in the request's query, which
        // the handler records.
        prefs("initData").edit().putString("Danmaku_api", "http://127.0.0.1:" + failing.getAddress().getPort() + "/d?url=").commit();
        manager.loadDanmakuFromUrls(Arrays.asList(NO_COMMENTS, WITH_COMMENTS));
        // Waiting for the second URL's request shows that a failed answer moves the walk on
        // instead of ending it.
        idleUntil(() -> asked.stream().anyMatch(q -> q.contains("bilibili")));
        failing.stop(0);
        assertTrue(asked.get(0).contains("v.qq.com"));
    }

    @Test
    public void controlsSettersAndReleaseDriveTheView() throws Exception {
        // Preparation of the view finishes on the main looper, so the looper must run before
        // isPrepared holds.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isPrepared());
        manager.pause();
        assertTrue(view.isPaused());
        manager.resume();
        assertFalse(view.isPaused());
        manager.seekTo(4000);
        assertEquals(4000, view.getCurrentTime());

        manager.setScrollSpeed(1.3f);
        manager.setTextSize(0.8f);
        manager.setMaxLines(5);
        manager.setAlpha(0.4f);
        manager.setEnabled(false);
        DanmakuContext config = view.getConfig();
        // The speed is stored as given (1.3, asserted below), while the view gets the derived
        // factor 1.2.
        assertEquals(1.2f, config.scrollSpeedFactor, 0.0001);
        assertEquals(0.8f, config.scaleTextSize, 0);
        assertEquals(Collections.singletonMap(BaseDanmaku.TYPE_SCROLL_RL, 5), config.maximumLines);
        assertEquals(0.4f, config.transparency, 0);
        // Turning the manager off hides the view and stores enabled=false.
        assertFalse(view.isShown());
        assertEquals(1.3f, prefs("danmaku_settings").getFloat("speed", 0), 0);
        assertEquals(5, prefs("danmaku_settings").getInt("maxLines", 0));
        assertFalse(prefs("danmaku_settings").getBoolean("enabled", true));

        prefs("danmaku_settings").edit().putFloat("alpha", 1.0f).commit();
        manager.reloadSettings();
        // The config object read earlier shows the new alpha, so reloadSettings updates it in
        // place; enabled stays false because that is what was stored.
        assertEquals(1.0f, config.transparency, 0);
        assertFalse(manager.isEnabled());

        manager.release();
        assertFalse(view.isPrepared());
        // Volley's dispatchers quit on their own threads: one woken by stop() may still take a
        // request added in the same instant.
        Thread.sleep(200);
        // After release, a load sends nothing and shows nothing.
        manager.loadDanmakuFromUrl(WITH_COMMENTS);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.asked().isEmpty());
        assertTrue(view.getCurrentVisibleDanmakus().isEmpty());
    }

    @Test
    public void aNewLoadDropsTheAnswerForTheEarlierList() throws Exception {
        api.addComment(NEXT_EPISODE, 1, "right", "#FFFFFF", 25, "下一集");
        manager.loadDanmakuFromUrl(WITH_COMMENTS);
        manager.loadDanmakuFromUrl(NEXT_EPISODE);
        List<BaseDanmaku> shown = view.getCurrentVisibleDanmakus();
        idleUntil(() -> !shown.isEmpty());
        // This second wait runs the looper for 500 ms more, giving a late answer for the first
        // load time to appear.
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(1, shown.size());
        assertEquals("下一集", shown.get(0).text);
    }

    @Test
    public void commentsShowWhenTheViewIsPreparedAfterThemOrEnabledLater() throws Exception {
        DanmakuManager unbound = new DanmakuManager(app);
        unbound.loadDanmakuFromUrl(WITH_COMMENTS);
        // The log line confirms that the data arrived while no view was bound, before one is
        // bound.
        idleUntil(() -> ShadowLog.getLogsForTag("DanmakuManager").stream().anyMatch(l -> l.msg.contains("data=true, view=false")));
        DanmakuView later = new DanmakuView(app);
        unbound.bindView(later);
        idleUntil(() -> later.getCurrentVisibleDanmakus().size() == 3);

        prefs("danmaku_settings").edit().putBoolean("enabled", false).commit();
        DanmakuManager disabled = new DanmakuManager(app);
        DanmakuView attached = new DanmakuView(app);
        // Unlike the other views, this one is placed in an activity's window before it is bound
        // while disabled.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(attached);
        disabled.bindView(attached);
        shadowOf(Looper.getMainLooper()).idle();
        prefs("danmaku_settings").edit().putBoolean("enabled", true).commit();
        // Re-enabling through the stored settings and reloadSettings before the load makes the
        // comments show on this view.
        disabled.reloadSettings();
        disabled.loadDanmakuFromUrl(WITH_COMMENTS);
        idleUntil(() -> attached.getCurrentVisibleDanmakus().size() == 3);
    }
}
