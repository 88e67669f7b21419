/*
 * Robolectric tests that build the app's adapters against one plain activity and a FrameLayout
 * parent. They render rows through getView or view holders, then check the bound text, visibility,
 * text colors, loaded images and pager paging. Native graphics mode lets drawables be drawn into
 * real bitmaps. Fixtures go through Gson into the domain classes. Some tests write static fields,
 * such as the selection indices and Constant.HEARD_URL, and these keep their values for later
 * tests in the same run.
 */
package app.adapter;

import static com.cyrano.tvlauncher.TestSupport.base;
import static com.cyrano.tvlauncher.TestSupport.idleUntil;
import static com.cyrano.tvlauncher.TestSupport.serveImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.vod.menu.FilterMenuAdapter;
import app.vod.menu.MenuAdapter;
import app.vod.menu.MenuAdapter2;
import app.vod.menu.TextGridAdapter;
import app.vod.menu.VodListAdapter;
import app.vod.menu.VodPosterAdapter;
import app.vod.menu.VodUrlAdapter;

import com.cyrano.tvlauncher.application.SmlApplication;
import com.cyrano.tvlauncher.dao.bean.AppInfo;
import com.cyrano.tvlauncher.domain.RecommendInfo;
import com.cyrano.tvlauncher.domain.TVStationInfo;
import com.cyrano.tvlauncher.domain.WallpaperInfo;
import com.cyrano.tvlauncher.utils.Constant;
import com.cyrano.tvlauncher.view.NonSwipeableViewPager;
import com.cyrano.tvlauncher.vod.LivePlayerActivity;
import com.cyrano.tvlauncher.vod.VideoPlayerActivity;
import com.cyrano.tvlauncher.vod.db.Album;
import com.cyrano.tvlauncher.vod.domain.VideoInfo;
import com.cyrano.tvlauncher.vod.domain.VodDataInfo;
import com.cyrano.tvlauncher.vod.domain.VodUrlList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ruoxikaifa.voe.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup parent = new FrameLayout(activity);

    private static <T> T json(String json, TypeToken<T> type) {
        return new Gson().fromJson(json, type.getType());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Draws the drawable into a 4 x 4 bitmap and samples the center pixel, so two different
     * drawable objects can be compared by color.
     */
    private static int pixel(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }

    /**
     * Fixes every other column, so the albums differ only in title, type, watched time and episode
     * index.
     */
    private Album album(String title, int typeId, int time, int playIndex) {
        return new Album("1", "movie", title, "", "HD", "", typeId, time, playIndex);
    }

    @Test
    public void contentAdapterShowsAppsOrFilmsWithTheirWatchedTime() {
        AppInfo app = new AppInfo();
        app.setAppicon(new ColorDrawable(Color.RED));
        app.setAppname("设置");
        app.setApppack("com.android.settings");
        // The last flag picks the row kind: true binds the AppInfo icon, name and package, and
        // false binds Album rows.
        View row = new ContentAdapter<>(activity, Arrays.asList(app), ImageLoader.getInstance(), true).getView(0, null, parent);
        assertSame(app.getAppicon(), ((ImageView) row.findViewById(R.id.app_icon)).getDrawable());
        assertEquals("设置", text(row, R.id.app_title));
        assertEquals("com.android.settings", text(row, R.id.packflag));

        // Worked numbers for the state lines: 3725000 ms is 62 min 5 s, shown as 1小时2分钟; 125000 ms
        // is 2 min 5 s, shown as 2分钟; and 45000 ms stays as 45秒. The favorite (type 1) shows its
        // state text instead. The history row with playIndex 1 gets 第2集, and rows with 0 get no
        // episode label.
        List<Album> albums = Arrays.asList(album("收藏的", 1, 3725000, 0), album("看过的", 2, 3725000, 1),
                album("看了两分钟", 2, 125000, 0), album("看了一会", 2, 45000, 0));
        ContentAdapter<Album> films = new ContentAdapter<>(activity, albums, ImageLoader.getInstance(), false);
        assertEquals("收藏的", text(films.getView(0, null, parent), R.id.user_video_name));
        assertEquals("HD", text(films.getView(0, null, parent), R.id.user_video_state));
        assertEquals("第2集 观看:1小时2分钟", text(films.getView(1, null, parent), R.id.user_video_state));
        assertEquals("观看:2分钟", text(films.getView(2, null, parent), R.id.user_video_state));
        assertEquals("观看:45秒", text(films.getView(3, null, parent), R.id.user_video_state));
        films.removeItem(0);
        // Index 9 is past the end. The test expects no exception and the count to stay at 3.
        films.removeItem(9);
        assertEquals(3, films.getCount());
        assertEquals("看过的", text(films.getView(0, null, parent), R.id.user_video_name));
        films.clearItems();
        assertEquals(0, films.getCount());
    }

    @Test
    public void vodAdaptersShowTheScoreOnlyWhenThereIsOne() {
        // The first item has score 9.1 and shows it. The second has an empty score and no pic key,
        // so its pic is null and its score view is hidden.
        ArrayList<VodDataInfo> videos = json("[{\"pic\":\"\",\"title\":\"A\",\"state\":\"HD\",\"score\":\"9.1\"},"
                + "{\"title\":\"B\",\"state\":\"TS\",\"score\":\"\"}]", new TypeToken<ArrayList<VodDataInfo>>() { });
        for (BaseAdapter adapter : new BaseAdapter[]{new VodListAdapter(activity, videos, ImageLoader.getInstance()),
                new VodPosterAdapter(activity, videos, ImageLoader.getInstance())}) {
            View first = adapter.getView(0, null, parent);
            assertEquals("A", text(first, R.id.video_name));
            assertEquals("HD", text(first, R.id.video_state));
            assertEquals("9.1", text(first, R.id.video_item_Score));
            assertEquals(View.VISIBLE, first.findViewById(R.id.video_item_Score).getVisibility());
            // Passing the first row back as convertView must return that same view, rebound to
            // item B.
            View second = adapter.getView(1, first, parent);
            assertSame(first, second);
            assertEquals("B", text(second, R.id.video_name));
            assertEquals(View.GONE, second.findViewById(R.id.video_item_Score).getVisibility());
        }
        VodListAdapter list = new VodListAdapter(activity, videos, ImageLoader.getInstance());
        VodPosterAdapter posters = new VodPosterAdapter(activity, videos, ImageLoader.getInstance());
        new VodListAdapter(activity, new ArrayList<>(), ImageLoader.getInstance());
        new VodPosterAdapter(activity, new ArrayList<>(), ImageLoader.getInstance());
        assertEquals(2, list.getCount());
        assertEquals(2, posters.getCount());
        // A null list must reset the count to 0 rather than fail.
        list.updateVideos(null);
        assertEquals(0, list.getCount());
        posters.updateVideos(null);
        assertEquals(0, posters.getCount());
    }

    @Test
    public void textAdaptersAndMenusMarkTheirSelectedRow() {
        List<VodUrlList> episodes = json("[{\"title\":\"第1集\"}]", new TypeToken<List<VodUrlList>>() { });
        TextView single = (TextView) new VodUrlAdapter(activity, episodes, 0).getView(0, null, parent);
        TextView other = (TextView) new VodUrlAdapter(activity, episodes, 1).getView(0, null, parent);
        assertEquals("第1集", single.getText().toString());
        assertEquals("第1集", other.getText().toString());
        // Same episode with third argument 0 versus 1: the test only expects 1 to give the larger
        // text size.
        assertTrue(other.getTextSize() > single.getTextSize());
        assertEquals("动作", text(new TextGridAdapter(activity, Arrays.asList("动作")).getView(0, null, parent), R.id.gv_text));

        FilterMenuAdapter filter = new FilterMenuAdapter(activity, Arrays.asList("全部", "电影"));
        // With index 1 selected, only row 1 shows the filter_gou mark, and row 0 hides it.
        filter.setSelectedIndex(1);
        assertEquals(View.GONE, filter.getView(0, null, parent).findViewById(R.id.filter_gou).getVisibility());
        View selected = filter.getView(1, null, parent);
        assertEquals("电影", text(selected, R.id.filter_name));
        assertEquals(View.VISIBLE, selected.findViewById(R.id.filter_gou).getVisibility());

        int focus = activity.getResources().getColor(R.color.text_focus);
        int white = activity.getResources().getColor(R.color.white);
        // The static selection must be set before getView runs. With menu 2 and flag true, row 1
        // is expected in the focus color and row 0 in white.
        LivePlayerActivity.selectedCategoryIndex = 1;
        MenuAdapter<String> live = new MenuAdapter<>(activity, Arrays.asList("a", "b"), 2, true);
        assertEquals(white, ((TextView) live.getView(0, null, parent).findViewById(R.id.tv_menu_item)).getCurrentTextColor());
        assertEquals(focus, ((TextView) live.getView(1, null, parent).findViewById(R.id.tv_menu_item)).getCurrentTextColor());
        VideoInfo video = new VideoInfo();
        video.title = "直播源";
        // selectedSourceIndex 3 matches no row of this one-item list, yet row 0 is still expected
        // in the focus color while bottomSourceIndex is 0.
        LivePlayerActivity.selectedSourceIndex = 3;
        LivePlayerActivity.bottomSourceIndex = 0;
        MenuAdapter<VideoInfo> sources = new MenuAdapter<>(activity, Arrays.asList(video), 0, false, true, false);
        TextView source = sources.getView(0, null, parent).findViewById(R.id.tv_menu_item);
        assertEquals("直播源", source.getText().toString());
        assertEquals(focus, source.getCurrentTextColor());

        // MenuAdapter2 with menu 3 follows selectedIndexOfMenu3, so index 2 marks row 2 and leaves
        // row 1 white.
        VideoPlayerActivity.selectedIndexOfMenu3 = 2;
        MenuAdapter2<String> player = new MenuAdapter2<>(activity, Arrays.asList("a", "b", "c"), 3, true);
        assertEquals(focus, ((TextView) player.getView(2, null, parent).findViewById(R.id.tv_menu_item)).getCurrentTextColor());
        assertEquals(white, ((TextView) player.getView(1, null, parent).findViewById(R.id.tv_menu_item)).getCurrentTextColor());
    }

    @Test
    public void recommendAdapterBindsPosterTitleAndClick() {
        RecommendAdapter adapter = new RecommendAdapter(activity);
        // The first item has a title and no picture. The second has a picture URL on a local port
        // and an empty title.
        adapter.setItems(json("[{\"tjinfo\":\"推荐\"},{\"vod_pic\":\"http://127.0.0.1:9/p.jpg\",\"tjinfo\":\"\"}]",
                new TypeToken<List<RecommendInfo>>() { }));
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((position, info) -> clicked.add(position));
        // The rendered placeholder color. The poster must still show it after the main looper
        // idles, both for the missing picture and for the local URL.
        int placeholder = pixel(activity.getResources().getDrawable(R.drawable.fl_re_0));
        for (int i = 0; i < 2; i++) {
            RecommendAdapter.CoverViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(placeholder, pixel(holder.poster.getDrawable()));
            // The title shows only for a non-empty tjinfo, the subtitle never shows, and the
            // selected border shows only at position 0.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, holder.title.getVisibility());
            assertEquals(View.GONE, holder.subtitle.getVisibility());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, holder.selectedBorder.getVisibility());
            // Each click must reach the listener with its position, which builds the list [0, 1].
            holder.itemView.performClick();
        }
        RecommendAdapter.CoverViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("推荐", first.title.getText().toString());
        assertEquals(Arrays.asList(0, 1), clicked);
    }

    @Test
    public void stationAndWallpaperImagesComeFromHeardUrl() throws Exception {
        // Requests are recorded on the server's threads while the test thread reads them, so the
        // list is copy-on-write.
        List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer server = serveImage(402, 300, paths);
        // The adapters put HEARD_URL before each path, so cctv1.png is requested as
        // /res/cctv1.png.
        Constant.HEARD_URL = base(server) + "/res/";
        ImageView station = (ImageView) new TvStationAdapter(activity, json("[{\"channelpic\":\"cctv1.png\"}]",
                new TypeToken<List<TVStationInfo>>() { }), SmlApplication.getImageLoader()).getView(0, null, parent);
        ImageView wallpaper = (ImageView) new WallpaperAdapter(activity, json("[{\"skinpath\":\"skin/1.png\"}]",
                new TypeToken<List<WallpaperInfo>>() { })).getView(0, null, parent);
        // Loads finish asynchronously, so the test waits until both views hold bitmaps before the
        // server stops.
        idleUntil(() -> station.getDrawable() instanceof BitmapDrawable && wallpaper.getDrawable() instanceof BitmapDrawable);
        server.stop(0);
        assertTrue(paths.containsAll(Arrays.asList("/res/cctv1.png", "/res/skin/1.png")));
        assertEquals(402, ((BitmapDrawable) station.getDrawable()).getBitmap().getWidth());
        // The station image, loaded through the Volley loader, keeps the full 402 width. The
        // wallpaper is at most 201, half that width, so its path decodes the image scaled down.
        assertTrue(((BitmapDrawable) wallpaper.getDrawable()).getBitmap().getWidth() <= 201);
    }

    @Test
    public void fragmentTabsPageInANonSwipeablePager() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NonSwipeableViewPager pager = new NonSwipeableViewPager(host, null);
        // The pager needs a view id because fragment pages are attached to their container by that
        // id.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        List<Fragment> tabs = Arrays.asList(new Fragment(), new Fragment(), new Fragment());
        pager.setAdapter(new FragmentTabAdapter(host.getSupportFragmentManager(), tabs));
        shadowOf(Looper.getMainLooper()).idle();
        // With the pager's default of one page kept on each side, pages 0 and 1 are added and page
        // 2 is not.
        assertTrue(tabs.get(0).isAdded() && tabs.get(1).isAdded() && !tabs.get(2).isAdded());

        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // While swiping is off, the right key and the touch are all refused and the page stays at
        // 0. Once swiping is enabled, the same key moves to page 1.
        assertTrue(!pager.executeKeyEvent(right) && !pager.onTouchEvent(touch) && !pager.onInterceptTouchEvent(touch));
        assertEquals(0, pager.getCurrentItem());
        pager.setSwipeEnabled(true);
        assertTrue(pager.executeKeyEvent(right));
        assertEquals(1, pager.getCurrentItem());
        // Jumping to page 2 without animation adds its fragment after the looper idles.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.get(2).isAdded());
    }
}
