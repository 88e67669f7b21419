/*
 * Gson fills the three fields by name from JSON. There are no setters, and keys missing from the
 * JSON stay null.
 */
package com.cyrano.tvlauncher.domain;

/**
 * 类说明: 首页推荐影片
 */
public class RecommendInfo {
    private String vod_pic;
    private String tjpicur;
    private String tjinfo;

    public String getVod_pic() {
        return vod_pic;
    }

    public String getTjpicur() {
        return tjpicur;
    }

    public String getTjinfo() {
        return tjinfo;
    }
}
