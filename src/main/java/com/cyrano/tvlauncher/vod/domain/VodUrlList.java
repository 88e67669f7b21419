/*
 * One episode. Gson sets title, which the episode adapter shows.
 */
package com.cyrano.tvlauncher.vod.domain;

/**
 * 类说明: 一集
 */
public class VodUrlList {
    private String title;

    public String getTitle() {
        return title;
    }
}
