/*
 * Base page for the device discovery list. onCreate inflates a layout with a frame container and
 * then calls initFragment, where subclasses put their fragments in through addFragment.
 */
package com.calverex.smart.activator.device.discover.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.activator.device.discover.R;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.base.fragment.BaseFragment;

/**
 * 发现设备列表页面
 */
public abstract class DiscoverDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_device);
        initFragment();
    }

    /**
     * Fragment初始化
     */
    public abstract void initFragment();


    public void addFragment(BaseFragment baseFragment) {
        // A null fragment is ignored.
        if (baseFragment == null) {
            return;
        }
        FragmentTransaction f = getSupportFragmentManager().beginTransaction();
        // The fragment's toString is used as its tag. commitAllowingStateLoss lets the add go
        // through even after state is saved, but then it is not restored.
        f.add(R.id.fl_frame_layout_container, baseFragment, baseFragment.toString())
                .commitAllowingStateLoss();
    }
}
