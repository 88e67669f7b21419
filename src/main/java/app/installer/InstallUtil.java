/*
 * Builds two small pieces of installer UI: a toast that shows an icon beside a text, and the
 * entries of a context menu chosen by index. The resource-id overload of showToast resolves its
 * string and hands it to the String overload.
 */
package app.installer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class InstallUtil {

    public static void showToast(Context context, int text, int icon) {
        showToast(context, context.getString(text), icon);
    }

    /**
     * Shows the text with the icon beside it.
     */
    public static void showToast(Context context, String text, int icon) {
        // The row is built by hand, with padding given in raw pixels and a partly transparent
        // black background.
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(24, 16, 24, 16);
        layout.setBackgroundColor(0xCC000000);
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(icon);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(16, 0, 0, 0);
        layout.addView(iconView);
        layout.addView(textView);
        // makeText needs a text, but setView then replaces the toast's own view with the row, so
        // what appears is the icon and the row's TextView.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static ArrayList<String> getMenuItems(int index) {
        ArrayList<String> result = new ArrayList<String>();
        // Index 0 gives the two record actions. Any other index falls through and returns an empty
        // list, never null.
        switch (index) {
            case 0:
                result.add("删除该记录");
                result.add("清空全部记录");
                break;
        }
        return result;
    }
}
