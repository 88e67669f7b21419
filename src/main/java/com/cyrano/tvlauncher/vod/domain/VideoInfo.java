/*
 * A public title set directly, which the live source menu shows as its text.
 */
package com.cyrano.tvlauncher.vod.domain;

/**
 * 类说明: 播放菜单中的一个视频
 */
public class VideoInfo {
    public String title;
}
