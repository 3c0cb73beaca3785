/*
 * Hosts the device sharing screen as a ViewPager2 with up to two pages, a member-sharing page and
 * a Matter-sharing page. Each page gets the device id in its arguments. Which pages exist depends
 * on the OPEN_FORM extra and on the cached device's Matter flags, and the tab strip is shown only
 * when both pages exist. The navigation bar colour is set on create, with extra settings from
 * Android 10 on, and set again on every resume.
 */
package com.calverex.smart.sharedevice.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.base.utils.ThingBarUtils;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.ui.fragment.MatterShareManagerFragment;
import com.calverex.smart.sharedevice.ui.fragment.MemberShareManagerFragment;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareDeviceManagerActivity extends BaseActivity {

    /**
     * Intent extra key for the opening mode: the code treats 1 as opening on the Matter page and 2
     * as leaving out the member page, with 0 as the default.
     */
    public static final String OPEN_FORM = "OPEN_FORM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_manager);
        initToolbar();
        // setNavigationBarContrastEnforced exists only from API 29 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.getWindow().setNavigationBarContrastEnforced(false);
            ThingBarUtils.setNavBarLightMode(this, true);
            ThingBarUtils.setNavBarColor(this, getResources().getColor(R.color.thing_theme_color_b1));
        }
        initTitle();

        String devId = getIntent().getStringExtra("SHARE_DEVICE_ID");
        int form = getIntent().getIntExtra(OPEN_FORM, 0);
        // Falls back to a devId extra when SHARE_DEVICE_ID is absent.
        if (devId == null) {
            devId = getIntent().getStringExtra("devId");
        }
        // Tab titles are picked by position, so they match the pages only when both pages exist,
        // which is also the only case in which the tabs are visible.
        List<String> tabName = Arrays.asList(getResources().getString(R.string.thing_device_shared_members), getResources().getString(R.string.thing_matter_shared_service));
        TabLayout tabs = findViewById(R.id.tabs);
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        List<Fragment> fragmentList = new ArrayList<>();
        tabs.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("SHARE_DEVICE_ID", devId);

        DeviceBean deviceBean = getDeviceBean(devId);

        // The member page is added unless form is 2 or the device is Matter with a positive
        // protocol attribute; an unknown device still gets it. For example, a Matter device with
        // attribute 0 and form 0 gets both pages.
        if (form != 2 && (deviceBean == null || !deviceBean.isMatter() || deviceBean.getProtocolAttribute() <= 0)) {
            MemberShareManagerFragment memberShareManagerFragment = new MemberShareManagerFragment();
            memberShareManagerFragment.setArguments(bundle);
            fragmentList.add(memberShareManagerFragment);
        }

        // The Matter page is added for any cached Matter device, whatever the form.
        if (deviceBean != null && deviceBean.isMatter()) {
            MatterShareManagerFragment matterShareManagerFragment = new MatterShareManagerFragment();
            matterShareManagerFragment.setArguments(bundle);
            fragmentList.add(matterShareManagerFragment);
        }

        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                return fragmentList.size();
            }
        });
        // A limit of 2 keeps both possible pages alive; with swiping disabled, pages change only
        // through the tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setUserInputEnabled(false);

        new TabLayoutMediator(tabs, viewPager,false,
                (tab, position) -> {
                    tab.setText(tabName.get(position));
                }
        ).attach();

        // With both pages present, form 1 opens directly on the Matter page.
        if (fragmentList.size() == 2) {
            tabs.setVisibility(View.VISIBLE);
            if (form == 1) {
                viewPager.setCurrentItem(1);
            }
        }

        // A single page with form 2 can only be the Matter page, since form 2 leaves out the
        // member page, so the title is switched to match.
        if (fragmentList.size() == 1 && form == 2) {
            setTitle(getString(R.string.thing_matter_shared_service));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the navigation bar colour again each time the screen comes back to the foreground.
        ThingBarUtils.setNavBarColor(this, getResources().getColor(R.color.thing_theme_color_b1));
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
        setTitle(getString(R.string.menu_title_share));
    }

    public DeviceBean getDeviceBean(String devId) {
        // Returns null when the device plugin is unavailable; otherwise it returns whatever the
        // device cache lookup gives.
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            return null;
        }
        return iThingDevicePlugin.getDevListCacheManager().getDev(devId);
    }

    @Override
    protected String getPageName() {
        return "ShareDeviceManagerActivity";
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
