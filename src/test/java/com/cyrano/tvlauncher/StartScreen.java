/*
 * Launches one launcher screen of the app under Robolectric at a landscape 960×540 dp size, so it
 * can be looked at without a device. The screen is chosen by the system property "screen" and is
 * looked up among the activities that answer the launcher intent, the same lookup
 * TestSupport.launch makes. The run draws the screen's window into a PNG under target and prints
 * every visible non-empty text. An unknown name fails the run.
 */
package com.cyrano.tvlauncher;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts a launcher screen as the app's host would (not part of the test run):
 * mvn -q test -Dtest=StartScreen [-Dscreen=DanmakuSettingsActivity]
 * It resumes the screen, writes target/SCREEN.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartScreen {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String screen = System.getProperty("screen", "CollectActivity");
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // Matching on a dot plus the simple name stops a class such as "MyCollectActivity"
            // from matching "CollectActivity".
            if (info.activityInfo.name.endsWith("." + screen)) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
                // setClassName makes the launcher intent explicit, so the screen receives the
                // intent a host would send; setup takes it through create, start and resume.
                Activity activity = Robolectric.buildActivity(type, launcher.setClassName(app, info.activityInfo.name)).setup().get();
                View root = activity.getWindow().getDecorView();
                // The bitmap takes the decor view's size after layout; native graphics mode makes
                // the draw put real pixels into it.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // The file is named after the screen, so the default run writes
                // target/CollectActivity.png.
                String png = "target/" + screen + ".png";
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println(screen + " resumed, picture in " + png);
                printTexts(root);
                return;
            }
        }
        fail("no launcher entry named " + screen);
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE is skipped with its
     * whole subtree, so hidden texts never print.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
