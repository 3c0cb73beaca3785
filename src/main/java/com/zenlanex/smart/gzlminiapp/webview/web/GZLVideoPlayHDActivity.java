/*
 * Runs the same full-screen video flow as its parent, then applies pad window attributes on top.
 */
package com.zenlanex.smart.gzlminiapp.webview.web;

import android.os.Bundle;

/**
 * WebView内的视频在Pad上开启全屏播放使用。
 */
public class GZLVideoPlayHDActivity extends GZLVideoPlayActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadAttributes();
    }


    @Override
    protected String getPageName() {
        return GZLVideoPlayHDActivity.class.getSimpleName();
    }
}
