/*
 * Static menu selections, each 0 until set and shared by all instances. The menu adapter tests set
 * them before building rows.
 */
package com.cyrano.tvlauncher.vod;

import com.cyrano.tvlauncher.BaseActivity;

/**
 * 类说明: 直播播放页面; 各菜单当前选中的索引
 */
public class LivePlayerActivity extends BaseActivity {
    public static int selectedSourceIndex, selectedPlatformIndex, selectedCategoryIndex, selectedRoomIndex,
            selectedMeIndex, selectedAboutIndex, bottomSourceIndex;
}
