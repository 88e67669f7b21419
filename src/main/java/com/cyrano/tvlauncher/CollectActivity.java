/*
 * Shows the saved albums of kind 1 from AlbumRepository in a grid, with a popup menu that removes
 * one album or clears them all. onCreate calls initAll to bind views, build the popup and attach
 * listeners, then loadCollect fills the grid; onResume reloads it. Clicking an album while a
 * userName is stored calls requestPlayInfo, which posts an encoded token with Volley;
 * parseResponse decodes the reply, stores the vip and Try values, and then opens
 * VodDetailsActivity or posts a code to the handler. Grid positions index the shared albums list,
 * and selectedPosition links the grid to the menu actions.
 */
package com.cyrano.tvlauncher;

import data.AlbumRepository;

import app.installer.InstallUtil;
import app.installer.PrefsHelper;
import app.installer.Rc4Crypto;
import app.installer.RsaCipher;
import app.installer.SignCodec;
import app.installer.TimeUtils;

import app.adapter.ContentAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ruoxikaifa.voe.R;
import com.cyrano.tvlauncher.utils.Constant;
import com.cyrano.tvlauncher.utils.Md5Encoder;
import com.cyrano.tvlauncher.vod.VodDetailsActivity;
import com.cyrano.tvlauncher.vod.db.Album;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类说明: 收藏页面
 */

public class CollectActivity extends BaseActivity {

    private final String TAG = CollectActivity.class.getSimpleName();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView countText, emptyView;
    private GridView collectGrid;
    /**
     * Backing list for the grid, where grid position N is albums.get(N); loadCollect and the menu
     * actions reassign it.
     */
    private List<Album> albums = null;
    /**
     * Passed to ContentAdapter; loadCollect sets it to false, and a long-press opens the menu only
     * while it is false.
     */
    private Boolean editable = true;
    private MenuAdapter menuAdapter = null;
    private ListView menuList;
    private PopupWindow popupWindow;
    private LinearLayout typeLayout;
    private AlbumRepository albumRepository;
    /**
     * Last grid position that was selected or long-pressed; INVALID_POSITION means none, and the
     * value is reset after each menu action.
     */
    private int selectedPosition = AdapterView.INVALID_POSITION;
    private ContentAdapter gridAdapter = null;
    private Boolean destroyed = false;
    protected SharedPreferences prefs;
    public RequestQueue requestQueue;
    /**
     * vipState is set in requestPlayInfo from the stored vip expiry; tryState starts from the
     * stored "Trystate" and is overwritten by the server's Try value.
     */
    private int vipState, tryState = PrefsHelper.getInt(CollectActivity.this, "Trystate", 0);
    /**
     * Static handle to the "initData" preferences, which parseResponse updates with
     * Submission_method and Trystate.
     */
    public static SharedPreferences initDataPrefs;
    /**
     * Network callbacks send numeric codes here, so toasts and navigation are handled in one
     * place.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 and 5 only show a toast, code 2 also opens EmpowerActivity, and codes 3, 4,
            // 6, 7 and 8 also open UserActivity.
            switch (msg.what) {
                case 1:
                    InstallUtil.showToast(context, R.string.request_failure, R.drawable.toast_err);
                    break;
                case 2:
                    InstallUtil.showToast(context, R.string.Account_expiration, R.drawable.toast_err);
                    startActivity(new Intent(context, EmpowerActivity.class));
                    break;
                case 3:
                    InstallUtil.showToast(context, R.string.disconnect, R.drawable.toast_err);
                    startActivity(new Intent(context, UserActivity.class));
                    break;
                case 4:
                    InstallUtil.showToast(context, R.string.Account_has_been_disabled, R.drawable.toast_err);
                    startActivity(new Intent(context, UserActivity.class));
                    break;
                case 5:
                    InstallUtil.showToast(context, R.string.request_failures, R.drawable.toast_shut);
                    break;
                case 6:
                    InstallUtil.showToast(context, R.string.Account_information_has_expired, R.drawable.toast_err);
                    startActivity(new Intent(context, UserActivity.class));
                    break;
                case 7:
                    InstallUtil.showToast(context, R.string.Account_information_error, R.drawable.toast_err);
                    startActivity(new Intent(context, UserActivity.class));
                    break;
                case 8:
                    InstallUtil.showToast(context, R.string.Please_log_in_to_your_account_first, R.drawable.toast_err);
                    startActivity(new Intent(context, UserActivity.class));
                    break;
            }
        }
    };

    /**
     * First sets vipState from the stored vip time, then POSTs to domain +
     * "/api.php?app=...&act=motion"; the reply and the same position go to parseResponse. If the
     * formatted vip time is at or before now and the stored vip is not "999999999", vipState is 0;
     * otherwise it is 1.
     */
    private void requestPlayInfo(final int position) {
        // The pattern must match the string TimeUtils.formatTimestamp returns; a ParseException
        // skips the rest of the method, so no request is sent.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long time = System.currentTimeMillis();
            Date current = new Date(time);
            Date date = format.parse(TimeUtils.formatTimestamp(prefs.getString("vip", null), ""));
            if (current.getTime() >= date.getTime() && !prefs.getString("vip", null).equals("999999999")) {
                vipState = 0;
            } else {
                vipState = 1;
            }
            // The queue is created on first use and reused for later clicks.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this, new HurlStack());
            }
            // domain, kd, tb, um, im and yk are stored as hex in prefs and decrypted with
            // Constant.d; parseResponse decrypts kd, tb, um and im again in the same way.
            final String domain = Rc4Crypto.rc4DecryptHex(PrefsHelper.getString(CollectActivity.this, Constant.s, ""), Constant.d);
            final String kd = Rc4Crypto.rc4DecryptHex(PrefsHelper.getString(CollectActivity.this, Constant.kd, ""), Constant.d);
            final String tb = Rc4Crypto.rc4DecryptHex(PrefsHelper.getString(CollectActivity.this, Constant.tb, ""), Constant.d);
            final String um = Rc4Crypto.rc4DecryptHex(PrefsHelper.getString(CollectActivity.this, Constant.um, ""), Constant.d);
            final String im = Rc4Crypto.rc4DecryptHex(PrefsHelper.getString(CollectActivity.this, Constant.im, ""), Constant.d);
            final String yk = Rc4Crypto.rc4DecryptHex(PrefsHelper.getString(CollectActivity.this, Constant.yk, ""), Constant.d);
            // mb selects the payload encoding and defaults to 1; parseResponse reads it again to
            // decode the reply the same way.
            final int mb = PrefsHelper.getInt(CollectActivity.this, Constant.ue, 1);
            String url = domain + "/api.php?app=" + Api.APP_ID + "&act=motion";
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // position is passed through so parseResponse can index albums once the server
                    // agrees.
                    parseResponse(response, position);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error posts code 1, which shows the request-failure toast.
                    handler.sendEmptyMessage(1);
                }
            };
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // The Authorization header is decrypted from prefs each time the headers are
                    // built.
                    headers.put("Authorization", Rc4Crypto.rc4DecryptHex(PrefsHelper.getString(CollectActivity.this, "Authorization", ""), Constant.d));
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    String token = prefs.getString("ckinfo", null);
                    // The plain payload is the stored ckinfo token plus the current time in
                    // seconds, for example "token=<ckinfo>&t=<seconds>".
                    String originalData = "token=" + token + "&t=" + TimeUtils.currentTimeSeconds();
                    String data = null;
                    // mb 1 uses RC4 with kd, mb 2 uses the RSA public key tb, and mb 3 uses
                    // SignCodec with um and im; any other mb value, or an RSA exception, leaves
                    // data null and the request is still sent.
                    if (mb == 1) {
                        String encryptedData = Rc4Crypto.rc4EncryptToHex(originalData, kd);
                        data = encryptedData;
                    } else if (mb == 2) {
                        try {
                            data = RsaCipher.encryptWithPublicKey(originalData, tb);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mb == 3) {
                        data = SignCodec.encrypt(um, originalData, im);
                    }
                    // The sign is the MD5 of the plain payload followed by "&" and yk, so it is
                    // computed over the text before encoding.
                    String sign = Md5Encoder.encode(originalData + "&" + yk);
                    Map<String, String> params = new HashMap<>();
                    params.put("data", data);
                    params.put("sign", sign);
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new MenuAdapter from InstallUtil.getMenuItems(0) on each call, shows the popup at
     * the top right over typeLayout, then resizes it to width sm_350 and height menuHeight; it
     * does nothing if createPopupMenu has not run.
     */
    private void showMenu() {
        if (popupWindow != null) {
            menuAdapter = new MenuAdapter(CollectActivity.this, InstallUtil.getMenuItems(0));
            menuList.setAdapter(menuAdapter);
            popupWindow.setAnimationStyle(R.style.AnimationMenu);
            popupWindow.showAtLocation(typeLayout, Gravity.RIGHT | Gravity.TOP, 0, 0);
            popupWindow.update(0, 0, getResources().getDimensionPixelSize(R.dimen.sm_350), menuHeight);
        }
    }

    /**
     * popupWindow is used without a null check, so createPopupMenu must have run first.
     */
    private void dismissMenu() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Reloads kind-1 albums and switches between grid and empty state. With 3 albums the count
     * reads getString(common) + " 3 " + getString(Film) and a new ContentAdapter replaces the old
     * one.
     */
    private void loadCollect() {
        editable = false;
        albums = albumRepository.getAlbums(1);
        if (albums != null && albums.size() > 0) {
            countText.setText(getString(R.string.common) + " " + albums.size() + " " + getString(R.string.Film));
            emptyView.setVisibility(View.GONE);
            gridAdapter = new ContentAdapter(CollectActivity.this, albums, imageLoader, editable);
            if (collectGrid.getVisibility() != View.VISIBLE) {
                collectGrid.setVisibility(View.VISIBLE);
            }
            collectGrid.setAdapter(gridAdapter);
        } else {
            countText.setText("");
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("暂无收藏记录");
            if (gridAdapter != null) {
                gridAdapter.clearItems();
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tracks the focused cell for the menu, opens the menu on long-press, and checks login before
     * any play request.
     */
    protected void setListeners() {
        collectGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // D-pad focus changes update selectedPosition, so the menu acts on the highlighted
                // album even without a long-press.
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        collectGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editable) {
                    selectedPosition = position;
                    showMenu();
                }
                // Returning true consumes the long-press, so the item click (and its server
                // request) does not also fire.
                return true;
            }
        });
        collectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a stored userName no request is made; code 8 sends the user to the login
                // screen instead.
                String userName = prefs.getString("userName", null);
                if (userName != null) {
                    requestPlayInfo(position);
                } else {
                    if (userName == null) {
                        handler.sendEmptyMessage(8);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            }
        });
    }

    protected void initViews() {
        findViewById(R.id.vod_collect).setBackgroundResource(R.drawable.video_details_bg);
        countText = findViewById(R.id.collect_details_sum);
        emptyView = findViewById(R.id.tv_no_data);
        collectGrid = findViewById(R.id.collect_grid);
        // A transparent selector removes the grid's default highlight drawable.
        collectGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        typeLayout = findViewById(R.id.ll_type_details);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // MENU closes an open popup, but the key event is still passed to the normal dispatch
        // afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            dismissMenu();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Decides whether the clicked album may open. Code 200 decodes msg by mb, stores vip in prefs
     * and Clientmode/Try in initDataPrefs, and sets tryState. Codes 127, 114 and 125 clear the
     * login fields and post 3, 4 or 7, and 201 posts 5; all four return early. Any other code
     * reaches the access check.
     */
    public void parseResponse(String response, int position) {
        String kd = Rc4Crypto.rc4DecryptHex(PrefsHelper.getString(CollectActivity.this, Constant.kd, ""), Constant.d);
        String tb = Rc4Crypto.rc4DecryptHex(PrefsHelper.getString(CollectActivity.this, Constant.tb, ""), Constant.d);
        String um = Rc4Crypto.rc4DecryptHex(PrefsHelper.getString(CollectActivity.this, Constant.um, ""), Constant.d);
        String im = Rc4Crypto.rc4DecryptHex(PrefsHelper.getString(CollectActivity.this, Constant.im, ""), Constant.d);
        try {
            JSONObject jsonRoot = new JSONObject(response);
            // optInt yields 0 when "code" is missing, so that reply reaches the access check
            // without updating any state.
            String code = jsonRoot.optInt("code") + "";
            if (code.equals("200")) {
                String vip;
                int Try, Clientmode;
                JSONObject dataObj = null;
                // Must match the mb used when building the request, or the msg cannot be decoded.
                int mb = PrefsHelper.getInt(CollectActivity.this, Constant.ue, 1);
                if (mb == 1) {
                    String decryptedJson = Rc4Crypto.rc4DecryptHex(jsonRoot.optString("msg"), kd);
                    dataObj = new JSONObject(decryptedJson);
                } else if (mb == 2) {
                    String decryptedJson = RsaCipher.decryptWithPublicKey(jsonRoot.optString("msg"), tb);
                    dataObj = new JSONObject(decryptedJson);
                } else if (mb == 3) {
                    String decryptedJson = SignCodec.decrypt(um, jsonRoot.optString("msg"), im);
                    dataObj = new JSONObject(decryptedJson);
                }
                vip = dataObj.optString("vip");
                Try = dataObj.optInt("Try");
                Clientmode = dataObj.optInt("Clientmode");
                // tryState takes effect for this click, but vipState was computed before the
                // request from the old stored vip; the new vip only affects later clicks.
                tryState = Try;
                prefs.edit().putString("vip", vip).commit();
                initDataPrefs.edit().putInt("Submission_method", Clientmode).putInt("Trystate", Try).commit();
            } else {
                if (code.equals("127")) {
                    handler.sendEmptyMessage(3);
                    // Clearing userName makes the next click take the login-required path (code 8)
                    // instead of sending a request.
                    prefs.edit().putString("userName", null).putString("passWord", null).putString("vip", null).putString("fen", null).putString("ckinfo", null).commit();
                    return;
                }
                if (code.equals("114")) {
                    handler.sendEmptyMessage(4);
                    prefs.edit().putString("userName", null).putString("passWord", null).putString("vip", null).putString("fen", null).putString("ckinfo", null).commit();
                    return;
                }
                if (code.equals("125")) {
                    handler.sendEmptyMessage(7);
                    prefs.edit().putString("userName", null).putString("passWord", null).putString("vip", null).putString("fen", null).putString("ckinfo", null).commit();
                    return;
                }
                if (code.equals("201")) {
                    handler.sendEmptyMessage(5);
                    return;
                }
            }
            // Either an active vip (vipState 1) or a trial flag of 1 opens the details screen;
            // otherwise code 2 is posted.
            if (vipState == 1 || tryState == 1) {
                Intent intent = new Intent(this, VodDetailsActivity.class);
                // position indexes albums as it is at response time, so the list must still match
                // the grid that was clicked.
                intent.putExtra("vodtype", albums.get(position).getAlbumType());
                intent.putExtra("vodstate", albums.get(position).getAlbumState());
                intent.putExtra("nextlink", albums.get(position).getNextLink());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse error, is printed and nothing opens.
            e.printStackTrace();
        }
    }

    @Override
    protected void initPopupMenu() {
        // Called from initAll so the popup exists before setListeners wires the long-press that
        // shows it.
        createPopupMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // The repository must exist before initAll and loadCollect, which read from it at once;
        // prefs are only read on click, so assigning them afterwards still precedes their first
        // use.
        albumRepository = new AlbumRepository(this);
        initAll();
        loadCollect();
        prefs = getSharedPreferences("cyrano", Context.MODE_PRIVATE);
        initDataPrefs = getSharedPreferences("initData", MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCollect();
    }

    /**
     * Simple string list adapter for the popup; item ids equal positions, and getView inflates a
     * new row each call instead of reusing convertView.
     */
    class MenuAdapter extends BaseAdapter {
        private final Context context;
        ArrayList<String> items;

        public MenuAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mv_controler_menu_item, null);
            TextView tvMenuItem = convertView.findViewById(R.id.tv_menu_item);
            tvMenuItem.setText(items.get(position));
            return convertView;
        }
    }

    /**
     * Builds the popup once. Making it focusable lets the list receive D-pad keys; item 0 deletes
     * the selected album, and item 1 clears all kind-1 albums.
     */
    public void createPopupMenu() {
        View popView = View.inflate(this, R.layout.mv_controler_menu, null);
        menuList = popView.findViewById(R.id.media_controler_menu);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        menuList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Key-up events are ignored, so BACK closes the popup once per press, on key-down.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        popupWindow.dismiss();
                }
                return false;
            }
        });
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Album selected = null;
                // selected stays null when no cell has been selected, which leads to the
                // No_selection toast for item 0.
                if (selectedPosition != AdapterView.INVALID_POSITION) {
                    selected = albums.get(selectedPosition);
                }
                switch (position) {
                    case 0:
                        if (selected != null) {
                            // The album is deleted from the repository and removed from the
                            // adapter at the same index, keeping grid positions aligned with the
                            // reloaded albums list.
                            albumRepository.deleteAlbum(selected.getAlbumId(), selected.getAlbumType(), selected.getTypeId());
                            albums = albumRepository.getAlbums(1);
                            gridAdapter.removeItem(selectedPosition);
                            gridAdapter.notifyDataSetChanged();
                        } else {
                            InstallUtil.showToast(CollectActivity.this, R.string.No_selection, R.drawable.toast_smile);
                        }
                        break;
                    case 1:
                        // The adapter is cleared only if albums existed; otherwise a toast is
                        // shown. Both paths then clear the repository, and loadCollect shows the
                        // empty state.
                        albums = albumRepository.getAlbums(1);
                        if (albums != null && albums.size() > 0) {
                            gridAdapter.clearItems();
                            gridAdapter.notifyDataSetChanged();
                        } else {
                            InstallUtil.showToast(CollectActivity.this, R.string.No_deletion, R.drawable.toast_shut);
                        }
                        albumRepository.clearAlbums(1);
                        loadCollect();
                        break;
                    default:
                        // Other positions return early, leaving selectedPosition unchanged and the
                        // popup open.
                        return;
                }
                selectedPosition = AdapterView.INVALID_POSITION;
                dismissMenu();
            }
        });
    }

    /**
     * Views must be bound first, because both the popup and the listeners use fields that
     * initViews sets, such as collectGrid and typeLayout.
     */
    @Override
    protected void initAll() {
        initViews();
        initPopupMenu();
        setListeners();
    }
}
