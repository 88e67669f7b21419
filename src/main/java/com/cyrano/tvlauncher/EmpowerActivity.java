package com.cyrano.tvlauncher;

/**
 * 类说明: 授权续费页面
 */
public class EmpowerActivity extends BaseActivity {
}
