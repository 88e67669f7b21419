/*
 * Plain holder for an installed app's icon, label and package name. All three start null until a
 * caller sets them, and the content adapter in the tests shows each one in its own view.
 */
package com.cyrano.tvlauncher.dao.bean;

import android.graphics.drawable.Drawable;

/**
 * 类说明: 已安装的应用, 由调用者从 PackageManager 填入
 */
public class AppInfo {
    private Drawable appicon;
    private String appname;
    private String apppack;

    public Drawable getAppicon() {
        return appicon;
    }

    public void setAppicon(Drawable appicon) {
        this.appicon = appicon;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getApppack() {
        return apppack;
    }

    public void setApppack(String apppack) {
        this.apppack = apppack;
    }
}
