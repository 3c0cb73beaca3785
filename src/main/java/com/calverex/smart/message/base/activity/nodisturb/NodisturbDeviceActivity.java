/*
 * Lets the user choose which devices a do-not-disturb setting covers: either all devices or a
 * hand-picked subset. Creation builds one of two list views, depending on whether home management
 * is supported, and seeds the shared selection set from the intent. It then asks the presenter for
 * the device list, and refreshDeviceList fills the adapters when the list arrives. The all/section
 * choice lives in the "nodisturb_select_all" preference, which is written on each click and
 * re-read whenever the check marks are drawn. On back, the selection goes to the presenter before
 * the screen finishes; it is emptied first when all devices are chosen.
 */
package com.calverex.smart.message.base.activity.nodisturb;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.adapter.nodisturb.DeviceSelectAdapter;
import com.calverex.smart.message.base.adapter.nodisturb.NodisturbDeviceAdapter;
import com.calverex.smart.message.base.adapter.nodisturb.NodisturbDeviceNoFamilyAdapter;
import com.calverex.smart.message.base.presenter.nodisturb.NodisturbDevicePresenter;
import com.calverex.smart.message.base.utils.DeviceUtils;
import com.calverex.smart.message.base.view.INodisturbDeviceView;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NodisturbDeviceActivity extends BaseActivity implements INodisturbDeviceView, View.OnClickListener {

    private static final String TAG = NodisturbDeviceActivity.class.getSimpleName();
    private Context context;

    private NodisturbDeviceAdapter mNodisturbDeviceAdapter;
    private NodisturbDeviceNoFamilyAdapter mNodisturbDeviceNoFamilyAdapter;
    private RecyclerView recyclerDeviceList;
    private DeviceSelectAdapter adapter;
    /**
     * refreshDeviceList replaces this whole list with the filtered result, so adapters built in
     * initViews keep the earlier empty list until refresh() is called on them.
     */
    List<NodisturbDevicesBean> nodisturbDevicesBeans = new ArrayList<>();
    private LinearLayout llDeviceList;
    private LinearLayout llEmpty;
    private NodisturbDevicePresenter mPresenter;
    /**
     * One Set instance is handed to whichever adapter initViews builds and is later passed to the
     * presenter on back. It is only cleared and refilled, never replaced, so those holders keep
     * seeing the same set.
     */
    private Set<String> deviceSelected = new HashSet<>();
    /**
     * Cached copy of the preference; every reader re-reads the preference before using it.
     */
    private boolean isSelectAll = true;
    private RelativeLayout mAllSelectLayout;
    private RelativeLayout mSectionSelectLayout;
    private ImageView mAllSelectView;
    private ImageView mSectionSelectView;
    private ExpandableListView mExpandDeviceList;
    private ImageView mPullView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_nodisturb_device);
        context = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Replaces the title set inside initToolbar.
        setTitle(getString(R.string.message_dnd_device));
        // Views must exist before initData, which touches the check icons and pull icon through
        // initDeviceList.
        initViews();
        initData();
        // The presenter is created last, so its device request starts only after the views and
        // selection are ready.
        initPresenter(this,this);

    }

    private void initData() {
        // Holds the ids preselected by the caller. Without this extra the method stops early,
        // leaving the selection empty and the check icons untouched until a non-empty list reaches
        // refreshDeviceList.
        String[] extra_choose_day_mode = getIntent().getStringArrayExtra("extra_choose_day_mode");
        if (extra_choose_day_mode == null) {
            return;
        }
        deviceSelected.clear();
        deviceSelected.addAll(Arrays.asList(extra_choose_day_mode));
        isSelectAll = PreferencesUtil.getBoolean("nodisturb_select_all", true);
        initDeviceList();
        // In section mode the device list starts expanded. Only one of the two list views was
        // created in initViews, so the null checks pick that one.
        if (!isSelectAll) {
            if(mExpandDeviceList!=null){
                mExpandDeviceList.setVisibility(View.VISIBLE);
                mPullView.setRotation(0);
            }else{
                if(recyclerDeviceList!=null){
                    recyclerDeviceList.setVisibility(View.VISIBLE);
                    mPullView.setRotation(0);
                }
            }
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.thing_message_alarm_dnd_title));
        hideTitleBarLine();
        getToolBar().setBackgroundColor(getResources().getColor(R.color.thing_theme_color_b1));
    }

    @Override
    public void initSystemBarColor() {
        int color = ContextCompat.getColor(this, R.color.thing_theme_color_b1);
        boolean isDarkColor = ThingTheme.INSTANCE.isDarkColor(color);
        CommonUtil.initSystemBarColor(this, color, true, !isDarkColor);
    }

    private void initPresenter(Context context,INodisturbDeviceView iNodisturbDeviceView) {
        mPresenter = new NodisturbDevicePresenter(context,iNodisturbDeviceView);
        mPresenter.getNoDisturbDeviceList();
    }

    private void initViews() {
        // Home-managed accounts get a grouped ExpandableListView; otherwise a flat RecyclerView
        // shows only the first group's devices.
        if (FamilyConfigUtil.isSupportHomeManager()) {
            mExpandDeviceList=(ExpandableListView) findViewById(R.id.elv_select_device);
            mNodisturbDeviceAdapter = new NodisturbDeviceAdapter(this, nodisturbDevicesBeans, deviceSelected);
            mExpandDeviceList.setAdapter(mNodisturbDeviceAdapter);
        } else {
            recyclerDeviceList=(RecyclerView) findViewById(R.id.rv_select_nofamily_device);
            ArrayList<NodisturbDevicesBean.DeviceBean> deviceBeans = new ArrayList<>();
            // The list is still empty at this point, so the flat adapter starts with no rows and
            // is filled later by refreshDeviceList.
            if (nodisturbDevicesBeans.size() > 0) {
                deviceBeans.addAll(nodisturbDevicesBeans.get(0).getDevices());
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mNodisturbDeviceNoFamilyAdapter = new NodisturbDeviceNoFamilyAdapter(this, deviceBeans, deviceSelected);
            recyclerDeviceList.setAdapter(mNodisturbDeviceNoFamilyAdapter);
            recyclerDeviceList.setLayoutManager(linearLayoutManager);
        }

        llDeviceList = findViewById(R.id.ll_nodisturb_list);
        mAllSelectView = (ImageView) findViewById(R.id.iv_nodisturb_device_check);
        mSectionSelectView = (ImageView) findViewById(R.id.iv_nodisturb_section_device_check);
        mAllSelectLayout = (RelativeLayout) findViewById(R.id.rl_all_device_select);
        mSectionSelectLayout = (RelativeLayout) findViewById(R.id.rl_section_device_select);
        mAllSelectLayout.setOnClickListener(this);
        mSectionSelectLayout.setOnClickListener(this);
        llEmpty = findViewById(R.id.ll_empty);
        mPullView = (ImageView) findViewById(R.id.iv_push_pull_icon);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public void refreshDeviceList(List<NodisturbDevicesBean> nodisturbDevices) {
        nodisturbDevicesBeans = DeviceUtils.filterNodisturbDeviceList(nodisturbDevices);
        // A null or empty result after filtering switches to the empty view and leaves both
        // adapters as they were.
        if (nodisturbDevicesBeans == null || nodisturbDevicesBeans.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            llDeviceList.setVisibility(View.GONE);
            return;
        }
        llEmpty.setVisibility(View.GONE);
        llDeviceList.setVisibility(View.VISIBLE);
        initDeviceList();
        if (mNodisturbDeviceAdapter != null) {
            mNodisturbDeviceAdapter.refresh(nodisturbDevicesBeans);
        }
        if (mNodisturbDeviceNoFamilyAdapter != null && nodisturbDevicesBeans.size() > 0) {
            // Copies the first group's devices, matching what initViews gives the flat adapter.
            ArrayList<NodisturbDevicesBean.DeviceBean> beans = new ArrayList<>(nodisturbDevicesBeans.get(0).getDevices());
            mNodisturbDeviceNoFamilyAdapter.refresh(beans);
        }
    }

    private void initDeviceList() {
        // Shows exactly one check mark: the all-devices one when the preference is true (true by
        // default when never set), otherwise the section one.
        isSelectAll = PreferencesUtil.getBoolean("nodisturb_select_all", true);
        if (isSelectAll) {
            mAllSelectView.setVisibility(View.VISIBLE);
            mSectionSelectView.setVisibility(View.GONE);
        } else {
            mAllSelectView.setVisibility(View.GONE);
            mSectionSelectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        isSelectAll = PreferencesUtil.getBoolean("nodisturb_select_all", true);
        // When all devices are chosen, the set is cleared, so the presenter receives an empty set
        // instead of any earlier picks. In section mode the current set is sent as it is.
        if (isSelectAll) {
            deviceSelected.clear();
        }
        mPresenter.onBackPressed(deviceSelected);
        super.onBackPressed();
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        // Each click writes the preference immediately and redraws the check marks from it. All
        // mode hides the device list and turns the pull icon 180 degrees; section mode shows the
        // list with the icon at rotation 0.
        if (v.getId() == R.id.rl_all_device_select) {
            PreferencesUtil.set("nodisturb_select_all", true);
            initDeviceList();
            if(mExpandDeviceList!=null){
                mExpandDeviceList.setVisibility(View.GONE);
            }
            if(recyclerDeviceList!=null){
                recyclerDeviceList.setVisibility(View.GONE);
            }
            mPullView.setRotation(180);
        } else if (v.getId() == R.id.rl_section_device_select) {
            PreferencesUtil.set("nodisturb_select_all", false);
            initDeviceList();
            if(mExpandDeviceList!=null){
                mExpandDeviceList.setVisibility(View.VISIBLE);
            }
            if(recyclerDeviceList!=null){
                recyclerDeviceList.setVisibility(View.VISIBLE);
            }
            mPullView.setRotation(0);
        }
    }

    private void destroyPresenter(){
        mPresenter.onDestroy();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        destroyPresenter();
        super.onDestroy();
    }
}
