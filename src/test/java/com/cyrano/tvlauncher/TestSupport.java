/*
 * Helpers that the Robolectric tests share. They start a launcher screen by its simple class name
 * and run the main looper until a condition holds while background threads post to it. They also
 * open the app's private preferences by file name and serve a fixed PNG over loopback HTTP.
 */
package com.cyrano.tvlauncher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests. */
public final class TestSupport {

    /** Starts the launcher entry whose activity has this simple name. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(String name) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Candidates are only the activities of this app's package that answer the MAIN/LAUNCHER
        // intent, and the first whose class name ends in "." plus the name wins.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.endsWith("." + name)) {
                // The unchecked cast trusts the caller's T; a mismatch surfaces as a
                // ClassCastException where the result is assigned.
                Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
                return Robolectric.buildActivity(type, launcher.setClassName(app, info.activityInfo.name)).setup().get();
            }
        }
        throw new AssertionError("no launcher entry " + name);
    }

    /** Runs the main looper until done holds, for work that other threads post to it. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 15 s of wall time; fail throws an AssertionError, which ends the loop
        // there.
        long end = System.currentTimeMillis() + 15000;
        // First runs whatever is already queued, so a condition that is already met costs no
        // sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The real sleep lets other threads post; idleFor then advances the paused looper
            // clock by the same 20 ms, so delayed posts become due as well.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A loopback server answering every path with a PNG of this size, noting the paths asked. */
    public static HttpServer serveImage(int width, int height, List<String> paths) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on the server's thread while the test reads the list, so callers
            // pass a list that is safe to share, such as a CopyOnWriteArrayList.
            paths.add(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The PNG is encoded once above, and every answer sends the same bytes with their
            // exact length.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Port 0 above let the system pick a free port, and this reads that port back into a base URL
     * with no trailing slash.
     */
    public static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
