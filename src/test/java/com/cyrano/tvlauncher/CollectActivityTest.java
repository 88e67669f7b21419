/*
 * Runs CollectActivity against an album database seeded straight through SQLite. For the playback
 * path it adds a local AccountServer built with the same keys and settings that the test writes,
 * RC4-hex-encrypted, to preferences. The grid shows only albums with type_id 1, and the type 2
 * album checks both that filter and that clear-all spares it. The open helper stores a signed-in
 * user and the server settings, clicks a film and waits for a new toast. The last two tests then
 * check the toast, the next activity and the preference changes after each kind of refusal.
 */
package com.cyrano.tvlauncher;

import static com.cyrano.tvlauncher.TestSupport.idleUntil;
import static com.cyrano.tvlauncher.TestSupport.launch;
import static com.cyrano.tvlauncher.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.installer.Rc4Crypto;

import com.cyrano.tvlauncher.utils.Constant;
import com.ruoxikaifa.voe.R;

import data.AlbumRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    /**
     * These values go both to the AccountServer and to the initData preferences. A test passes a
     * different salt or authorization to the server to make the two disagree.
     */
    private static final String KD = "rc4-request-key", UM = "0123456789abcdef", IM = "fedcba9876543210";
    private static final String YK = "salt", AUTH = "Bearer 42", TOKEN = "token-1";
    /**
     * Set by each open call and stopped after the test. Tests that call open more than once stop
     * it themselves first, because open replaces it.
     */
    private AccountServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static void addAlbum(String id, String title, String state, int typeId) {
        // Querying through the repository first makes it create the database and table that the
        // raw insert writes to.
        new AlbumRepository(RuntimeEnvironment.getApplication()).getAlbums(1);
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(AlbumRepository.DATABASE_NAME, Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("album_id", id);
        values.put("album_type", "movie");
        values.put("album_title", title);
        values.put("album_pic", "");
        values.put("album_state", state);
        values.put("next_link", "/vod/" + id);
        values.put("type_id", typeId);
        values.put("collection_time", 60000);
        // Rows are inserted directly, so the activity reads them as if they had been collected
        // earlier.
        db.insert(AlbumRepository.TABLE, null, values);
        db.close();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void anEmptyCollectionSaysSo() throws Exception {
        // Only a type 2 album exists, so the type 1 collection is empty.
        addAlbum("3", "看过的片", "HD", 2);
        CollectActivity activity = launch("CollectActivity");
        TextView empty = activity.findViewById(R.id.tv_no_data);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无收藏记录", empty.getText().toString());
    }

    @Test
    public void listShowsCollectedFilmsAndTheirCount() throws Exception {
        addAlbum("1", "霸王别姬", "HD", 1);
        addAlbum("2", "活着", "更新至10集", 1);
        addAlbum("3", "看过的片", "HD", 2);
        CollectActivity activity = launch("CollectActivity");
        GridView grid = activity.findViewById(R.id.collect_grid);
        // Drains the main looper so the grid's adapter has laid out its children.
        shadowOf(Looper.getMainLooper()).idle();

        // The count is 2 because the type 2 album is left out.
        assertEquals("共 2 部", text(activity.getWindow().getDecorView(), R.id.collect_details_sum));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(2, grid.getChildCount());
        assertEquals("霸王别姬", text(grid.getChildAt(0), R.id.user_video_name));
        assertEquals("HD", text(grid.getChildAt(0), R.id.user_video_state));
        assertEquals("活着", text(grid.getChildAt(1), R.id.user_video_name));
        assertEquals("更新至10集", text(grid.getChildAt(1), R.id.user_video_state));
    }

    @Test
    public void menuDeletesOneOrAllAndToastsWhenThereIsNothingToDo() throws Exception {
        addAlbum("1", "霸王别姬", "HD", 1);
        addAlbum("2", "活着", "HD", 1);
        addAlbum("3", "看过的片", "HD", 2);
        CollectActivity activity = launch("CollectActivity");
        GridView grid = activity.findViewById(R.id.collect_grid);
        AlbumRepository albums = new AlbumRepository(activity);

        // A long press on the first item opens the menu popup.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = popup.getContentView().findViewById(R.id.media_controler_menu);
        assertEquals("删除该记录", menu.getAdapter().getItem(0));
        assertEquals("清空全部记录", menu.getAdapter().getItem(1));

        // Deleting item 0 removes 霸王别姬 from both the database and the grid, and closes the popup.
        menu.performItemClick(null, 0, 0);
        assertEquals(1, albums.getAlbums(1).size());
        assertEquals("活着", albums.getAlbums(1).get(0).getAlbumTitle());
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(popup.isShowing());

        // Deleting again without a new long press shows the No_selection toast instead of
        // deleting.
        menu.performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.No_selection), ShadowToast.getTextOfLatestToast());

        // Clear-all empties type 1 but keeps the type 2 album.
        menu.performItemClick(null, 1, 1);
        assertEquals(0, albums.getAlbums(1).size());
        assertEquals(1, albums.getAlbums(2).size());
        assertEquals(0, grid.getAdapter().getCount());

        // Clearing an already empty list shows the No_deletion toast.
        menu.performItemClick(null, 1, 1);
        assertEquals(activity.getString(R.string.No_deletion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAFilmSignedOutAsksToSignIn() throws Exception {
        addAlbum("1", "霸王别姬", "HD", 1);
        CollectActivity activity = launch("CollectActivity");
        GridView grid = activity.findViewById(R.id.collect_grid);

        // No user name or token is stored, so clicking a film shows a toast and opens
        // UserActivity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.Please_log_in_to_your_account_first), ShadowToast.getTextOfLatestToast());
        assertEquals(UserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signs in and stores the server's settings as the launcher does, then clicks the film. */
    private Intent open(int mode, String serverSalt, String serverAuth, boolean knownToken) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // A fresh key pair for each call. The server gets the private key, and the public key is
        // stored as Base64 under Constant.tb.
        server = new AccountServer(mode, KD, keys.getPrivate(), UM, IM, serverSalt, serverAuth);
        // Unless knownToken is set, the server does not recognise the stored ckinfo token.
        if (knownToken) {
            server.addToken(TOKEN);
        }
        // vip holds an expiry in epoch seconds. The tests check that a refusal moves it into the
        // past.
        prefs("cyrano").edit().putString("userName", "tester").putString("ckinfo", TOKEN)
                .putString("vip", "1600000000").commit();
        // Every setting is stored RC4-hex-encrypted with Constant.d, and Constant.ue records the
        // mode.
        prefs("initData").edit()
                .putString(Constant.s, Rc4Crypto.rc4EncryptToHex(server.domain(), Constant.d))
                .putString(Constant.kd, Rc4Crypto.rc4EncryptToHex(KD, Constant.d))
                .putString(Constant.tb, Rc4Crypto.rc4EncryptToHex(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), Constant.d))
                .putString(Constant.um, Rc4Crypto.rc4EncryptToHex(UM, Constant.d))
                .putString(Constant.im, Rc4Crypto.rc4EncryptToHex(IM, Constant.d))
                .putString(Constant.yk, Rc4Crypto.rc4EncryptToHex(YK, Constant.d))
                .putString("Authorization", Rc4Crypto.rc4EncryptToHex(AUTH, Constant.d))
                .putInt(Constant.ue, mode).commit();
        addAlbum("1", "霸王别姬", "HD", 1);
        CollectActivity activity = launch("CollectActivity");
        GridView grid = activity.findViewById(R.id.collect_grid);
        // The click waits until the latest toast is a different object, which marks the end of the
        // exchange. Only then is the started activity read.
        String before = ShadowToast.getTextOfLatestToast();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != before);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theAccountServerRefusesInEveryModeAndTheRenewalScreenOpens() throws Exception {
        for (int mode = 1; mode <= 3; mode++) {
            // In modes 1 to 3 with matching settings and a known token, the refusal means account
            // expiry. vip moves into the past, Trystate becomes 0, Submission_method records the
            // mode and EmpowerActivity opens.
            Intent next = open(mode, YK, AUTH, true);
            assertEquals(string(R.string.Account_expiration), ShadowToast.getTextOfLatestToast());
            assertEquals(EmpowerActivity.class.getName(), next.getComponent().getClassName());
            long vip = Long.parseLong(prefs("cyrano").getString("vip", null));
            assertTrue(vip < System.currentTimeMillis() / 1000);
            assertEquals(0, prefs("initData").getInt("Trystate", -1));
            assertEquals(mode, prefs("initData").getInt("Submission_method", -1));
            // The server is stopped and toasts are reset here, because the next pass calls open
            // again and replaces the server.
            server.stop();
            ShadowToast.reset();
        }
    }

    @Test
    public void refusalsForABadSignAWrongAuthorizationAndAnUnknownToken() throws Exception {
        // A server salt other than YK breaks the sign. The result is only a request-failure toast,
        // no new activity, and the user stays signed in.
        Intent next = open(3, "another salt", AUTH, true);
        assertEquals(string(R.string.request_failures), ShadowToast.getTextOfLatestToast());
        assertNull(next);
        assertEquals("tester", prefs("cyrano").getString("userName", null));
        server.stop();

        // A different server authorization signs the user out, removing userName and ckinfo, and
        // opens UserActivity.
        next = open(1, YK, "Bearer 7", true);
        assertEquals(string(R.string.disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        assertNull(prefs("cyrano").getString("userName", null));
        assertNull(prefs("cyrano").getString("ckinfo", null));
        server.stop();

        // An unknown token also signs the user out and opens UserActivity, this time with an
        // account-error toast.
        next = open(2, YK, AUTH, false);
        assertEquals(string(R.string.Account_information_error), ShadowToast.getTextOfLatestToast());
        assertNotNull(next);
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        assertNull(prefs("cyrano").getString("userName", null));
    }
}
