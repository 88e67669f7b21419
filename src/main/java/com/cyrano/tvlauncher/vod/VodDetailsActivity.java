package com.cyrano.tvlauncher.vod;

import com.cyrano.tvlauncher.BaseActivity;

/**
 * 类说明: 影片详情页面
 */
public class VodDetailsActivity extends BaseActivity {
}
