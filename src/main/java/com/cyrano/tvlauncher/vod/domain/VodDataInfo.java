/*
 * Gson fills these fields from JSON. The list and poster adapters hide the score view when score
 * is empty.
 */
package com.cyrano.tvlauncher.vod.domain;

/**
 * 类说明: 影片列表中的一部影片
 */
public class VodDataInfo {
    private String pic;
    private String title;
    private String state;
    private String score;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getState() {
        return state;
    }

    public String getScore() {
        return score;
    }
}
