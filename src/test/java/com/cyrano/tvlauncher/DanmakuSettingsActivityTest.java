/*
 * Checks that the danmaku settings screen shows the values stored in the "danmaku_settings"
 * preferences. It also checks that a click on each row steps that setting to its next option,
 * stores it at once and toasts it, and that back toasts a save message and finishes the screen.
 */
package com.cyrano.tvlauncher;

import static com.cyrano.tvlauncher.TestSupport.launch;
import static com.cyrano.tvlauncher.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.ruoxikaifa.voe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DanmakuSettingsActivityTest {

    /**
     * Reads a row's current text by view id; the cast throws if that id is not a TextView.
     */
    private static String label(DanmakuSettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredValuesCyclesEachRowAndSavesOnBack() throws Exception {
        // values between two options snap to the nearest
        prefs("danmaku_settings").edit().putBoolean("enabled", false).putFloat("textSize", 1.45f)
                .putFloat("speed", 0.5f).putInt("maxLines", 53).putFloat("alpha", 0.65f).commit();
        // The preferences are committed before launch so the screen reads them when it is created;
        // launch finds the screen through its launcher entry.
        DanmakuSettingsActivity activity = launch("DanmakuSettingsActivity");
        assertEquals("关闭", label(activity, R.id.tv_danmaku_switch));
        // A stored 1.45 shows the largest size label, and one click from there wraps round to the
        // smallest size, 0.6, as asserted below.
        assertEquals("极大", label(activity, R.id.tv_text_size));
        assertEquals("极慢", label(activity, R.id.tv_speed));
        // A stored 53 shows the unlimited label, and the next click steps to 1 line.
        assertEquals("不限", label(activity, R.id.tv_max_lines));
        assertEquals("60%", label(activity, R.id.tv_alpha));

        // This is read after each click to show that the click itself stores the value, before
        // back is ever pressed.
        SharedPreferences saved = prefs("danmaku_settings");
        activity.findViewById(R.id.ll_danmaku_switch).performClick();
        assertEquals("弹幕已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.getBoolean("enabled", false));
        activity.findViewById(R.id.ll_text_size).performClick();
        assertEquals("字体大小: 极小", ShadowToast.getTextOfLatestToast());
        assertEquals(0.6f, saved.getFloat("textSize", 0), 0);
        activity.findViewById(R.id.ll_speed).performClick();
        assertEquals("滚动速度: 较慢", ShadowToast.getTextOfLatestToast());
        assertEquals(0.7f, saved.getFloat("speed", 0), 0);
        activity.findViewById(R.id.ll_max_lines).performClick();
        assertEquals("显示行数: 1行", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.getInt("maxLines", 0));
        activity.findViewById(R.id.ll_alpha).performClick();
        assertEquals("透明度: 80%", ShadowToast.getTextOfLatestToast());
        assertEquals(0.8f, saved.getFloat("alpha", 0), 0);
        assertEquals("80%", label(activity, R.id.tv_alpha));

        activity.onBackPressed();
        assertEquals("弹幕设置已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // maxLines still reads 1 after back, so saving on back keeps what the clicks stored.
        assertEquals(1, saved.getInt("maxLines", 0));
    }
}
