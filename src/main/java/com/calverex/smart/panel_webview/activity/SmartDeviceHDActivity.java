/*
 * Tablet variant of the device panel. It reuses the phone activity but swaps in its own layout and
 * turns off the default transition animation. It shrinks the content frame to the safe-area size,
 * anchored top-centre, and leaves the system bar color unchanged. On API 26 only, the requested
 * orientation is reset to unspecified, and a back press also calls ActivityUtils.back.
 */
package com.calverex.smart.panel_webview.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.calverex.smart.panel_webview.R;
import com.calverex.smart.panel_webview.utils.PadScreenUtil;
import com.calverex.stencil.utils.ActivityUtils;

/**
 * @description 平板设备面板界面
 */
public class SmartDeviceHDActivity extends SmartDeviceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeDefaultAni();
        FrameLayout frameLayout = findViewById(android.R.id.content);
        if (frameLayout == null) {
            return;
        }
        // size[0] is used as the width and size[1] as the height of the content frame.
        int[] size = PadScreenUtil.getSafeAreaSize(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        params.width = size[0];
        params.height = size[1];
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        frameLayout.setLayoutParams(params);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_panel_web_hd;
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    public void initSystemBarColor() {
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // Only Android 8.0 (API 26) changes the orientation request; other versions keep the
        // current one, and returning false opts out of the base class's default orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityUtils.back(this, 4);
    }
}
