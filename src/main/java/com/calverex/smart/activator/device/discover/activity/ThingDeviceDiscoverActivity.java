/*
 * Shows the discovery fragment in a transparent window anchored to the bottom of the screen, like
 * a dialog. onCreate lets the base class inflate the layout and add the fragment, then sizes the
 * window and pins it to the bottom. It also lifts the window above the navigation bar whenever
 * insets are applied, makes the system bars transparent, and starts the hardware state manager.
 * The back key is swallowed, so the page does not close on back. On Android 8.0 the fixed screen
 * orientation is dropped.
 */
package com.calverex.smart.activator.device.discover.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.calverex.smart.activator.device.discover.R;
import com.calverex.smart.activator.device.discover.fragment.ThingDiscoverDeviceFragment;
import com.calverex.smart.activator.ui.kit.monitor.HardwareModuleStateManager;
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DensityUtil;
import com.calverex.stencil.utils.BaseActivityUtils;

/**
 * 发现设备列表页面
 */
public class ThingDeviceDiscoverActivity extends DiscoverDeviceActivity {

    @Override
    public void initFragment() {
        addFragment(ThingDiscoverDeviceFragment.newInstance());
    }

    public static void startDiscoverAction(Activity activity) {
        Intent intent = new Intent(activity, ThingDeviceDiscoverActivity.class);
        BaseActivityUtils.startActivity(activity, intent, 3, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pad layout: the width is capped at the popup maximum, and 34dp of bottom padding is
        // added. Other devices use the full screen width.
        if(ActivatorLargeScreenWrapper.showAsNormalPad(this)){
            RelativeLayout mRelativeLayout = findViewById(R.id.rl_item_layout);
            mRelativeLayout.setPadding(0, 0, 0, DensityUtil.dip2px(this, 34));
            int maxWidthForPopup = ActivatorLargeScreenWrapper.getMaxWidthForPopup(this);
            this.getWindow().setLayout(maxWidthForPopup, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }else{
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);     //1.设置对话框的大小
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Runs each time insets are applied. With bottom gravity, y is measured up from the bottom
        // edge, so a 48px bar with top 0 sets y to 48 and the window sits just above it. The
        // insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets)->{
            Insets navBarInsets = insets.getInsets(
                    WindowInsetsCompat.Type.navigationBars());
            int navigationBarHeight = navBarInsets.bottom - navBarInsets.top;

            // With no navigation bar, the y offset is left as it is.
            if (navigationBarHeight>0)
            {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.y=navigationBarHeight;
                getWindow().setAttributes(params);
            }

            return insets;
        });


        /**
         *  window层面相关属性设置
         */
        this.getWindow().setGravity(Gravity.BOTTOM);     //2.设置对话框的位置

        CommonUtil.initSystemBarColor(this, Color.TRANSPARENT);

        HardwareModuleStateManager.initializeAndStart(this);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // Android 8.0 透明主题Activity 不能固定屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Returning false tells the base class not to force its default orientation. All other
            // versions return true and keep it.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key. Other keys go to the default handling.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected String getPageName() {
        // Uses the runtime class's full name, so a subclass reports its own name.
        return this.getClass().getName();
    }
}
