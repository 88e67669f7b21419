/*
 * Checks how VideoViewHelper.adjustVideoLayout sizes a BVideoView's layout params against the
 * window's visible display frame for each display mode. Mode 0 keeps the video's ratio, 1 and 2
 * force 4:3 and 16:9 at full height, and 3 fills the width. Further cases cover leaving the params
 * alone when there is no window or no video size. Robolectric qualifiers set the window shape:
 * wide by default and tall after setQualifiers. The last test pins the item lists returned for
 * each menu index.
 */
package app.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.cyberplayer.core.BVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h500dp")
public class VideoViewHelperTest {

    /** A BVideoView playing a 1920x1080 video, attached to a window. */
    private static BVideoView attachedVideo(int width, int height) {
        // The view needs a window. setContentView attaches it to a set-up activity with 10x10
        // params, so a test can tell whether the helper changed the size.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BVideoView view = new BVideoView(activity);
        view.setVideoSize(width, height);
        activity.setContentView(view, new FrameLayout.LayoutParams(10, 10));
        return view;
    }

    private static Rect display(BVideoView view) {
        Rect r = new Rect();
        // The visible display frame is the bound the helper fits the video into.
        view.getWindowVisibleDisplayFrame(r);
        return r;
    }

    private static void assertKeeps16to9Inside(BVideoView view) {
        Rect r = display(view);
        VideoViewHelper.adjustVideoLayout(view.getContext(), view, 0, 0, 0);
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // The video must fit inside the frame, touch at least one edge and keep 1920:1080, that is
        // 16:9, within 0.01.
        assertTrue(p.width <= r.width() && p.height <= r.height());
        assertTrue(p.width == r.width() || p.height == r.height());
        assertEquals(16.0 / 9.0, (double) p.width / p.height, 0.01);
    }

    @Test
    public void originalModeKeepsTheVideosRatioInWideAndTallWindows() {
        assertKeeps16to9Inside(attachedVideo(1920, 1080));
        // In a 500x1000dp window the width becomes the limiting side, so the width is what must
        // match.
        RuntimeEnvironment.setQualifiers("w500dp-h1000dp");
        assertKeeps16to9Inside(attachedVideo(1920, 1080));
    }

    @Test
    public void fixedRatiosAndFullScreen() {
        BVideoView view = attachedVideo(1920, 1080);
        Rect r = display(view);
        // The params are read once and checked after each call, so the helper is expected to
        // change this same object.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        VideoViewHelper.adjustVideoLayout(view.getContext(), view, 1, 0, 0);
        assertEquals(r.height(), p.height);
        // Integer maths multiplies first: a 500-px height gives 500 * 4 / 3 = 666, where dividing
        // first would give 664.
        assertEquals(r.height() * 4 / 3, p.width);
        VideoViewHelper.adjustVideoLayout(view.getContext(), view, 2, 0, 0);
        assertEquals(r.height(), p.height);
        assertEquals(r.height() * 16 / 9, p.width);
        VideoViewHelper.adjustVideoLayout(view.getContext(), view, 3, 0, 80);
        assertEquals(r.width(), p.width);
        // The height of 200 is fixed for this window with a last argument of 80.
        assertEquals(200, p.height);
    }

    @Test
    public void leavesParamsAloneWithoutAWindowOrAVideoSize() {
        // Built on the application context and never attached, so it has no window.
        BVideoView detached = new BVideoView(RuntimeEnvironment.getApplication());
        detached.setVideoSize(1920, 1080);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(10, 10);
        detached.setLayoutParams(params);
        VideoViewHelper.adjustVideoLayout(detached.getContext(), detached, 0, 0, 0);
        // The same params object and an unchanged width show the helper returned without touching
        // it.
        assertSame(params, detached.getLayoutParams());
        assertEquals(10, params.width);

        // With a 0x0 video size the params stay at 10x10, even in mode 2.
        BVideoView noVideo = attachedVideo(0, 0);
        VideoViewHelper.adjustVideoLayout(noVideo.getContext(), noVideo, 2, 0, 0);
        assertEquals(10, noVideo.getLayoutParams().width);
        assertEquals(10, noVideo.getLayoutParams().height);
    }

    @Test
    public void menuItems() {
        assertEquals(Arrays.asList("视频解码", "画面比例", "偏好设置", "切源超时设置"), VideoViewHelper.getMenuItems(0));
        assertEquals(Arrays.asList("原始比例", "4:3 缩放", "16:9缩放", "默认全屏"), VideoViewHelper.getMenuItems(2));
        // Index 4 has five items. An index with no menu gives an empty list rather than null or an
        // exception.
        assertEquals(5, VideoViewHelper.getMenuItems(4).size());
        assertTrue(VideoViewHelper.getMenuItems(9).isEmpty());
    }
}
