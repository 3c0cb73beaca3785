/*
 * Static settings for the speaker web view: a product id string, app ids and a key that start
 * empty, a public initialisation flag, and callback and download URL strings for the music app.
 */
package com.calverex.smart.rnplugin.trctqqwebview;

public class ThingQqWebViewConstant {
    static final String TAG = "ThingSpeakerManagerApi";
    public static final String PRODUCT_ID = "YOUR_APP_KEY:YOUR_ACCESS_TOKEN";
    private static String WX_APP_ID = "";
    private static String QQ_APP_ID = "";
    private static String QQ_MUSIC_APP_ID = "";
    private static String AppPrivateKey = "";
    public static boolean IS_INITED = false;
    /**
     * QQ音乐回调地址
     */
    public static final String QQ_MUSIC_CALLBACK_URL = "qqmusic$QQ_MUSIC_APP_ID://";
    /**
     * QQ音乐下载url
     */
    public static final String QQ_MUSIC_DOWNLOAD_URL = "https://sj.qq.com/myapp/detail.htm?apkName=com.tencent.qqmusic";


}
