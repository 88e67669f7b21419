/*
 * Drives the app's dialogs and custom views on a Robolectric activity, with native graphics so
 * drawn pixels can be read back. The dialog tests show each dialog, read the text in its views,
 * click its buttons, and record in clicks which DialogInterface button codes reach the shared
 * listener. The cover-flow test lays out ten recommendation items in a RecyclerView and checks
 * scaling, centring, wrap-around and snapping. The last test reads pixels from a rounded image and
 * a colour bar and checks a scroller's durations.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import app.adapter.RecommendAdapter;
import app.ui.scroll.DurationScroller;

import com.cyrano.tvlauncher.domain.RecommendInfo;
import com.cyrano.tvlauncher.view.CoverFlowLayoutManager;
import com.cyrano.tvlauncher.view.RoundedImageView;
import com.google.gson.Gson;
import com.ruoxikaifa.voe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.shape.ColorBarShape;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp")
public class DialogsAndViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicks = new ArrayList<>();
    /**
     * Collects the which argument of every click, in order, across all dialogs in one test.
     */
    private final DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void actionDialogsShowTheirButtonsAndContent() {
        TextView content = new TextView(activity);
        ActionDialog forget = new ActionDialog.ActionDialogBuilder(activity).setPositiveButton("忘记", listener)
                .setCustomView(content).createForgetDialog();
        forget.show();
        assertTrue(forget.isShowing());
        // The forget dialog ignores touches outside it.
        assertFalse(shadowOf(forget).isCancelableOnTouchOutside());
        assertEquals("忘记", text(forget, R.id.forget_dialog_bt1));
        // Only a positive button was set, so the second button is hidden.
        assertEquals(View.GONE, forget.findViewById(R.id.forget_dialog_bt2).getVisibility());
        // The custom view is placed inside the dialog's content container.
        assertSame(content.getParent(), forget.findViewById(R.id.forget_dialog_content));
        // This adds BUTTON_POSITIVE. The wifi dialog's positive button has a null listener, so the
        // final list is this click followed by the wifi negative click.
        forget.findViewById(R.id.forget_dialog_bt1).performClick();

        ActionDialog wifi = new ActionDialog.ActionDialogBuilder(activity).setPositiveButton(R.string.common, null)
                .setNegativeButton(R.string.Film, listener).createWifiDialog();
        wifi.show();
        // Buttons given string resource ids show the resolved text.
        assertEquals("共", text(wifi, R.id.wifi_dialog_bt1));
        assertEquals("部", ((Button) wifi.findViewById(R.id.wifi_dialog_bt2)).getText().toString());
        wifi.findViewById(R.id.wifi_dialog_bt1).performClick();
        wifi.findViewById(R.id.wifi_dialog_bt2).performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    @Test
    public void confirmDialogsAndTheirCancelRules() {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity)
                .setTitle("退出").setMessage("确定退出吗?").setOkButton(R.string.common, listener);
        ConfirmDialog dialog = builder.create();
        dialog.show();
        assertEquals("退出", text(dialog, R.id.tv_exit_msg_titile));
        assertEquals("确定退出吗?", text(dialog, R.id.tv_exit_msg));
        assertEquals("共", text(dialog, R.id.tv_exit_confirm));
        // No cancel button was set, so its container is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.lv_exit_cancle).getVisibility());
        // Back cancels this dialog but touching outside does not, until showOnTouchOutside is
        // called.
        assertTrue(shadowOf(dialog).isCancelable() && !shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.findViewById(R.id.lv_exit_ok).performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicks);
        dialog.dismiss();
        dialog.showOnTouchOutside();
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());

        // The builder is reused, so the message and OK button carry over. The title is replaced by
        // a resource id and a cancel button is added.
        ConfirmDialog fixed = builder.setCancelButton(R.string.Film, listener).setTitle(R.string.common).createNotCancelable();
        fixed.show();
        // createNotCancelable ignores back as well.
        assertFalse(shadowOf(fixed).isCancelable());
        assertEquals("共", text(fixed, R.id.tv_exit_msg_titile));
        fixed.findViewById(R.id.lv_exit_cancle).performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    @Test
    public void exitDialogOpensSettingsOrFinishes() {
        ExitDialog exit = new ExitDialog(activity);
        exit.setMessage("去设置网络?");
        exit.setConfirmText("设置");
        exit.setCancelText("退出");
        // With finishActivity true, OK opens system settings and cancel finishes the activity.
        exit.setFinishActivity(true);
        exit.show();
        assertEquals("去设置网络?", text(exit, R.id.tv_exit_msg));
        assertEquals("设置", text(exit, R.id.tv_exit_confirm));
        exit.findViewById(R.id.lv_exit_ok).performClick();
        assertFalse(exit.isShowing());
        // OK dismisses the dialog and starts the settings screen but leaves the activity running.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());
        exit.findViewById(R.id.lv_exit_cancle).performClick();
        assertTrue(activity.isFinishing());

        // A fresh activity, because the first one is already finishing.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ExitDialog quit = new ExitDialog(other);
        // With finishActivity false the roles swap: cancel only dismisses, and OK finishes without
        // starting settings.
        quit.setFinishActivity(false);
        quit.show();
        quit.findViewById(R.id.lv_exit_cancle).performClick();
        assertFalse(quit.isShowing() || other.isFinishing());
        quit.findViewById(R.id.lv_exit_ok).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void loadingDialogSpinsAndShowsItsText() {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.setLoadingText(R.string.request_failure);
        loading.show();
        assertEquals(activity.getString(R.string.request_failure), text(loading, R.id.live_loading_tv));
        // Showing the dialog starts an animation on the spinner image.
        assertNotNull(loading.findViewById(R.id.live_loading_img).getAnimation());
    }

    @Test
    public void coverFlowLaysOutSevenAroundTheSelectionAndSnaps() {
        RecyclerView recycler = new RecyclerView(activity);
        CoverFlowLayoutManager layout = new CoverFlowLayoutManager(activity);
        recycler.setLayoutManager(layout);
        RecommendAdapter adapter = new RecommendAdapter(activity);
        List<RecommendInfo> items = new ArrayList<>();
        // Ten items, each a RecommendInfo parsed from JSON with only tjinfo set.
        for (int i = 0; i < 10; i++) {
            items.add(new Gson().fromJson("{\"tjinfo\":\"" + i + "\"}", RecommendInfo.class));
        }
        adapter.setItems(items);
        recycler.setAdapter(adapter);
        CoverFlowSnapHelper snap = new CoverFlowSnapHelper();
        snap.attachToRecyclerView(recycler);
        activity.setContentView(recycler);
        // Layout runs on the main looper, so it is drained before anything is measured.
        shadowOf(Looper.getMainLooper()).idle();

        // Seven children: the selection at 0, three to its right (1 to 3) and three wrapped round
        // to its left (9, 8, 7). Positions 4 to 6 are not laid out.
        assertEquals(7, recycler.getChildCount());
        View selected = layout.findViewByPosition(0);
        // The selection is centred horizontally at full scale, while 7, three steps away through
        // the wrap, is scaled to 0.85.
        assertEquals(recycler.getWidth() / 2, (selected.getLeft() + selected.getRight()) / 2);
        assertEquals(1f, selected.getScaleX(), 0);
        assertEquals(0.85f, layout.findViewByPosition(7).getScaleX(), 0.001);
        assertTrue(layout.findViewByPosition(9).getRight() < selected.getRight());
        assertTrue(layout.findViewByPosition(3).getLeft() > selected.getLeft());
        assertNull(layout.findViewByPosition(5));
        assertSame(selected, snap.findSnapView(layout));
        // A centred selection needs no snap distance.
        assertEquals(0, snap.calculateDistanceToFinalSnap(layout, selected)[0]);

        // A 20-px scroll keeps the selection. -200 moves it one step back, wrapping to 9, and +200
        // brings it back to 0.
        recycler.scrollBy(20, 0);
        assertEquals(0, layout.getSelectedPosition());
        recycler.scrollBy(-200, 0);
        assertEquals(9, layout.getSelectedPosition());
        recycler.scrollBy(200, 0);
        assertEquals(0, layout.getSelectedPosition());
        // Flings move one position without wrapping: backwards from 0 stays at 0, and forwards
        // from 9 stays at 9. A velocity of 300 does not move the selection.
        assertEquals(1, snap.findTargetSnapPosition(layout, 1000, 0));
        assertEquals(0, snap.findTargetSnapPosition(layout, -1000, 0));
        assertEquals(0, snap.findTargetSnapPosition(layout, 300, 0));
        layout.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, snap.findTargetSnapPosition(layout, 1000, 0));
        assertEquals(8, snap.findTargetSnapPosition(layout, -1000, 0));
        // Shrinking to five items while 9 is selected moves the selection to the new last
        // position, 4.
        adapter.setItems(items.subList(0, 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, layout.getSelectedPosition());
    }

    @Test
    public void roundedImageShapeAndScroller() {
        // A red drawable stretched by FIT_XY over a 100x100 view.
        RoundedImageView rounded = new RoundedImageView(activity, null);
        rounded.setImageDrawable(new ColorDrawable(Color.RED));
        rounded.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        rounded.layout(0, 0, 100, 100);
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        rounded.draw(new Canvas(picture));
        // The corner pixel at (1,1) is transparent from the rounding, while the centre and the
        // middle of the top edge stay red.
        assertEquals(0, picture.getPixel(1, 1));
        assertEquals(Color.RED, picture.getPixel(50, 50));
        assertEquals(Color.RED, picture.getPixel(50, 1));

        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        // Four colours across a 100-px bar make 25-px bands, and x = 12 + 25i samples the middle
        // of band i.
        ColorBarShape bar = new ColorBarShape(10, colors);
        bar.resize(100, 10);
        Bitmap strip = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(strip), new Paint());
        for (int i = 0; i < 4; i++) {
            assertEquals(colors[i], strip.getPixel(12 + 25 * i, 5));
        }

        DurationScroller scroller = new DurationScroller(activity, new LinearInterpolator());
        // Passing 50 as the duration yields 2500, so explicit durations are rescaled. setDuration
        // then sets the duration used by the four-argument overload.
        scroller.startScroll(0, 0, 100, 0, 50);
        assertEquals(2500, scroller.getDuration());
        scroller.setDuration(700);
        scroller.startScroll(0, 0, 100, 0);
        assertEquals(700, scroller.getDuration());
    }
}
