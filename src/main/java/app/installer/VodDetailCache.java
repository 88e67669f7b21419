/*
 * Caches video detail records in a private SharedPreferences file keyed by VOD id: saveToCache
 * writes the record as Gson JSON under "vod_" plus the id, with a save time under "time_" and a
 * total episode count under "ep_", and loadFromCache reads back and parses only the JSON entry.
 * Both methods return quietly on missing arguments or exceptions, giving null on load.
 */
package app.installer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrano.tvlauncher.vod.domain.VideoDetailInfo;

public class VodDetailCache {

    private static final String PREFERENCES_NAME = "vod_detail_cache";
    private static final String KEY_PREFIX_VOD = "vod_";
    private static final String KEY_PREFIX_EP = "ep_";
    private static final String KEY_PREFIX_TIME = "time_";
    
    private static Gson gson = new Gson();

    public static void saveToCache(Context context, String vodId, VideoDetailInfo videoDetailInfo) {
        if (context == null || TextUtils.isEmpty(vodId) || videoDetailInfo == null) {
            return;
        }
        // All keys go into one editor applied at the end, so if serialisation throws, none are
        // written.
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            // Store VOD Info
            String vodJson = gson.toJson(videoDetailInfo);
            editor.putString(KEY_PREFIX_VOD + vodId, vodJson);

            // Store Timestamp
            editor.putLong(KEY_PREFIX_TIME + vodId, System.currentTimeMillis());

            // Store Episode Count
            if (videoDetailInfo.getVideo_list() != null) {
                // Groups with a null list add nothing, e.g. lists of 3, null and 5 give 8; when
                // video_list is null the ep_ key is not written, so an earlier count stays.
                int epCount = 0;
                for (int i = 0; i < videoDetailInfo.getVideo_list().size(); i++) {
                    if (videoDetailInfo.getVideo_list().get(i).getList() != null) {
                        epCount += videoDetailInfo.getVideo_list().get(i).getList().size();
                    }
                }
                editor.putInt(KEY_PREFIX_EP + vodId, epCount);
            }

            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static VideoDetailInfo loadFromCache(Context context, String vodId) {
        if (context == null || TextUtils.isEmpty(vodId)) {
            return null;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            String vodJson = sp.getString(KEY_PREFIX_VOD + vodId, null);
            if (TextUtils.isEmpty(vodJson)) {
                return null;
            }
            return gson.fromJson(vodJson, VideoDetailInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
