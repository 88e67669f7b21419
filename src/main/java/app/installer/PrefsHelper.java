package app.installer;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrano.tvlauncher.application.SmlApplication;

/**
 * Reads the "initData" preferences through the application's context, so callers may pass null or
 * an activity that is not attached yet.
 */
public class PrefsHelper {

    private static SharedPreferences prefs() {
        return SmlApplication.getInstance().getSharedPreferences("initData", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
