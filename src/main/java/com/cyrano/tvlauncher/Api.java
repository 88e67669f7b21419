package com.cyrano.tvlauncher;

/**
 * 类说明: 账号服务器接口参数
 */
public class Api {
    // 本应用在账号服务器上的编号(api.php?app=)
    public static final String APP_ID = "1";
}
