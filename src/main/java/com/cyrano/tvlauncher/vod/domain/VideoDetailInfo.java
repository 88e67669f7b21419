/*
 * Gson fills video_list, and each VodUrl in it carries one source's episode list.
 */
package com.cyrano.tvlauncher.vod.domain;

import java.util.List;

/**
 * 类说明: 影片详情
 */
public class VideoDetailInfo {
    private List<VodUrl> video_list;

    public List<VodUrl> getVideo_list() {
        return video_list;
    }
}
