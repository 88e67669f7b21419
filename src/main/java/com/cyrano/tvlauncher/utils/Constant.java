package com.cyrano.tvlauncher.utils;

/**
 * 类说明: 常量; 初始化数据(initData)中各项的键名
 */
public class Constant {
    // 服务器域名
    public static final String s = "s";
    // RC4 密钥
    public static final String kd = "kd";
    // RSA 公钥
    public static final String tb = "tb";
    // AES 密钥
    public static final String um = "um";
    // AES 向量
    public static final String im = "im";
    // 签名盐值
    public static final String yk = "yk";
    // 响应数据密码
    public static final String pd = "pd";
    // 请求加密方式: 1 RC4, 2 RSA, 3 AES
    public static final String ue = "ue";
    // 以上各项保存时的 RC4 密钥
    public static final String d = "cyrano_tvlauncher";
    // 电视台与壁纸图片路径的前缀, 由服务器配置设置
    public static String HEARD_URL = "";
}
