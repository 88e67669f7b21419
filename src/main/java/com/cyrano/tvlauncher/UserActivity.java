package com.cyrano.tvlauncher;

/**
 * 类说明: 用户登录页面
 */
public class UserActivity extends BaseActivity {
}
