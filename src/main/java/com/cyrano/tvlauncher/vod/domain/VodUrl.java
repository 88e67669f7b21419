/*
 * Gson fills list with this source's episodes, in JSON order.
 */
package com.cyrano.tvlauncher.vod.domain;

import java.util.List;

/**
 * 类说明: 一个播放源及其剧集
 */
public class VodUrl {
    private List<VodUrlList> list;

    public List<VodUrlList> getList() {
        return list;
    }
}
