package com.cyrano.tvlauncher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 类说明: 所有页面的基类
 */
public class BaseActivity extends Activity {

    protected Context context;
    // 侧边菜单弹窗的高度(像素): 屏幕高度
    protected int menuHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        menuHeight = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Subclasses call this themselves once their layout is set.
     */
    protected void initAll() {
    }

    protected void initPopupMenu() {
    }
}
