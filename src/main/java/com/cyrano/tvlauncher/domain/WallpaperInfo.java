/*
 * Gson sets skinpath, a path the wallpaper adapter appends to Constant.HEARD_URL.
 */
package com.cyrano.tvlauncher.domain;

/**
 * 类说明: 壁纸
 */
public class WallpaperInfo {
    private String skinpath;

    public String getSkinpath() {
        return skinpath;
    }
}
