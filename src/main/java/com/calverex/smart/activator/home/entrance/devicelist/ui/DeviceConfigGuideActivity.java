/*
 * Shows a full-screen, swipeable set of device setup guide pages that the user can leave only
 * through a close button shown on the last page. initData reads a JSON extra "guide_data", turns
 * each entry of its lead list into a DeviceConfigGuideFragment, hands the fragment array to the
 * pager adapter and builds one indicator dot per page. initView wires the close button and a page
 * listener that keeps the dots and the close button in step with the current page. The fragments
 * array, the imageViews array and the views found in initView are shared state across these steps.
 */
package com.calverex.smart.activator.home.entrance.devicelist.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.activator.core.kit.bean.ThingGuideConfigBean;
import com.calverex.smart.activator.core.kit.bean.ThingGuideInfoBean;
import com.calverex.smart.activator.home.entrance.R;
import com.calverex.smart.activator.home.entrance.devicelist.ui.adapter.ConfigSectionPagerAdapter;
import com.calverex.smart.activator.ui.kit.base.ConfigBaseActivity;
import com.calverex.smart.activator.ui.kit.utils.CacheUtil;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.uispecs.component.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class DeviceConfigGuideActivity extends ConfigBaseActivity {

    private ImageView imageView;
    /**
     * One indicator dot per guide page, in page order, so a page position is also an index into
     * this array.
     */
    private ImageView[] imageViews;
    private ViewGroup group;
    private ScrollViewPager scrollViewPager;
    private ConfigSectionPagerAdapter adapter;

    private ImageView mCloseBt;

    /**
     * Replaced by the parsed lead list in initData; it stays an empty list when there is no intent
     * or the JSON yields no bean.
     */
    private List<ThingGuideConfigBean> mGuideData = new ArrayList<>();
    private DeviceConfigGuideFragment[] fragments;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected boolean isDefaultScreenOrientation(){
        // Only on API level 26 exactly is the orientation request cleared to unspecified and false
        // returned; every other level keeps the default orientation handling.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_config_guide_second;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String guideJson = intent.getStringExtra("guide_data");
            // Pages are built only when the parsed bean has a non-null, non-empty lead list;
            // otherwise no fragments, adapter or dots are created.
            ThingGuideInfoBean thingGuideInfoBean = JSONObject.parseObject(guideJson, ThingGuideInfoBean.class);
            if (thingGuideInfoBean != null) {
                mGuideData = thingGuideInfoBean.getActivatorLeadList();
                if (mGuideData != null && !mGuideData.isEmpty()) {
                    initFragment();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN marks the gesture as handled here, so only other touch actions
        // reach the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 拦截按下事件
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Left empty so the back key does nothing; the close button is the only exit shown here.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Keeps the lead list's order, so page i shows entry i, then sets up the pager before the
     * dots; it relies on group and scrollViewPager already being found by initView.
     */
    private void initFragment(){
        fragments = new DeviceConfigGuideFragment[mGuideData.size()];
        int i = 0;
        for (ThingGuideConfigBean guideConfigBean : mGuideData) {
            fragments[i++] = DeviceConfigGuideFragment.newInstance(guideConfigBean.getTitle(),
                    guideConfigBean.getIconUrl(), guideConfigBean.getDesText());
        }
        initFragmentAdapter();
        initPointer();
    }

    @Override
    protected void initView() {
        group = (ViewGroup) findViewById(R.id.ll_circle_guide);
        scrollViewPager = (ScrollViewPager) findViewById(R.id.ll_content);
        mCloseBt = findViewById(R.id.iv_button);
        mCloseBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores a global "config_guide_step" flag as true before closing, recording that
                // the guide was dismissed.
                ThingSecurityPreferenceGlobalUtil.set("config_guide_step", true);
                finish();
            }
        });
        scrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one dot gets the checked drawable: for position 1 of three pages, dot 1
                // is checked and dots 0 and 2 are unchecked.
                for (int i1 = 0; i1 < imageViews.length; i1++) {
                    if (position == i1) {
                        imageViews[i1].setBackgroundResource(R.drawable.config_guide_step_checked);
                    } else {
                        imageViews[i1].setBackgroundResource(R.drawable.config_guide_step_unchecked);
                    }
                }

                // The close button appears only on the last page: with three pages it shows at
                // position 2 and is hidden at 0 and 1.
                if (position == imageViews.length - 1) {
                    mCloseBt.setVisibility(View.VISIBLE);
                } else {
                    mCloseBt.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void initPointer() {
        imageViews = new ImageView[fragments.length];

        for (int i = 0; i < imageViews.length; i++) {
            imageView = new ImageView(this);
            int margin = CacheUtil.dp2px(this, 8);
            // Dots are a fixed 25 by 25 pixels with an 8 dp left margin that separates them inside
            // the LinearLayout params.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
            layoutParams.setMargins(margin, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageViews[i] = imageView;

            // The first dot starts checked to match the pager's initial page, since onPageSelected
            // does not fire for the starting page.
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.config_guide_step_checked);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.config_guide_step_unchecked);
            }

            group.addView(imageViews[i]);

        }
    }

    private void initFragmentAdapter() {
        adapter = new ConfigSectionPagerAdapter(getSupportFragmentManager(), fragments);

        scrollViewPager.setAdapter(adapter);

    }
}
