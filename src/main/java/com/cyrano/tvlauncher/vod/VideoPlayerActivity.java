/*
 * Static selections for the player menus, each 0 until set, so they outlive any single activity.
 * The tests set selectedIndexOfMenu3 before MenuAdapter2 marks its row.
 */
package com.cyrano.tvlauncher.vod;

import com.cyrano.tvlauncher.BaseActivity;

/**
 * 类说明: 点播播放页面; 各菜单当前选中的索引
 */
public class VideoPlayerActivity extends BaseActivity {
    public static int selectedVideoIndex, selectedIndexOfMenu1, selectedIndexOfMenu2, selectedIndexOfMenu3,
            selectedIndexOfMenu4, selectedIndexOfMenu5, selectedIndexOfMenu6, selectedIndexOfMenu7,
            selectedIndexOfMenu9, selectedIndexOfMenu10, selectedIndexOfMenu11, selectedIndexOfMenu12,
            selectedIndexOfMenu13;
}
