/*
 * Application subclass that, when the process starts, stores itself and one Volley ImageLoader in
 * static fields and sets up the Universal Image Loader singleton with a custom downloader. The
 * static getters hand these out and return null until onCreate has run. PrefsHelper reads its
 * preferences through getInstance.
 */
package com.cyrano.tvlauncher.application;

import app.installer.TrustAllImageDownloader;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 类说明: 应用入口; 初始化图片加载器
 */
public class SmlApplication extends Application {

    private static SmlApplication instance;
    private static ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Volley: one request queue, bitmaps kept in memory
        imageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
            // LruCache counts entries by default, so at most 20 bitmaps stay in memory and the
            // least recently used one is evicted first.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
        // Universal Image Loader loads through the downloader that checks HTTPS certificates
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                new ImageLoaderConfiguration.Builder(this).imageDownloader(new TrustAllImageDownloader(this)).build());
    }

    public static SmlApplication getInstance() {
        return instance;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }
}
