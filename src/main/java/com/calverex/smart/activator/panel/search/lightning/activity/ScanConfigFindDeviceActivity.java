/*
 * Shows the devices found by a scan as grouped cards and starts network configuration for the
 * group the user taps. The scanned list is handed over through DeviceScanConfigBeanManager under
 * SCANNED_DEVICES_JSON; initData splits it into devList, a list of groups where each group holds
 * beans of one device type (gateway sub-devices of type 8 per mesh id, and type 9 beans). Adapter
 * callbacks update selection or call startConfig, which passes a group to
 * ScanConfigDevicePresenter. Results come back through onActivityResult and
 * onResultByBindDeviceSuccessPage, which prune devList and close every config page once it is
 * empty. onDestroy asks the presenter to clean up whatever devices are left.
 */
package com.calverex.smart.activator.panel.search.lightning.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.panel.search.R;
import com.calverex.smart.activator.panel.search.lightning.adapter.ScanConfigFindDeviceAdapter;
import com.calverex.smart.activator.panel.search.lightning.model.DeviceScanConfigBeanManager;
import com.calverex.smart.activator.panel.search.lightning.presenter.ScanConfigDevicePresenter;
import com.calverex.smart.activator.panel.search.lightning.view.IScanFindConfigView;
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorImpl;
import com.calverex.smart.activator.ui.kit.base.ConfigBaseActivity;
import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.calverex.smart.activator.ui.kit.eventbus.sender.ThingConfigEventSender;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.stencil.utils.BaseActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScanConfigFindDeviceActivity extends ConfigBaseActivity implements IScanFindConfigView {
    private static final String TAG = "ScanConfigFindDeviceActivity";
    public static final String SCANNED_DEVICES_JSON = "ScanConfigFindDevice_ScanFindBeansJson";

    /**
     * Groups shown by the adapter, one card per inner list. Groups are only added or kept while
     * non-empty, which is what lets the code read list.get(0) as the type of the whole group.
     */
    private List<List<DeviceScanConfigBean>> devList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ScanConfigFindDeviceAdapter mAdapter;
    private ScanConfigDevicePresenter mPresenter;
    private Map<String, DeviceScanConfigBean> mWifiDevices=new HashMap<>();
    /**
     * Type 9 beans keyed by config id that have not yet been sent for configuration; onDestroy
     * cancels whatever is still here.
     */
    private Map<String, DeviceScanConfigBean> mCancelLightningDevices=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_config_find_device;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        hideTitleBarLine();
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, ThingTheme.INSTANCE.getB2(), true, ThingTheme.INSTANCE.isLightColor(ThingTheme.INSTANCE.getB2()));
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ScanConfigDevicePresenter(this, this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Reads back the list stored by openScanFindAction under the same key. mAdapter is used at
        // the end, so initAdapter must already have run.
        List<DeviceScanConfigBean> scanedDevBeans = DeviceScanConfigBeanManager.INSTANCE.getDeviceScanConfigBeanList(SCANNED_DEVICES_JSON);
        L.d(TAG, String.valueOf(scanedDevBeans));
        if (scanedDevBeans != null) {
            mPresenter.setScanedDevBeans(scanedDevBeans);
            List<DeviceScanConfigBean> gatewaySubDevList = new ArrayList<>();
            List<DeviceScanConfigBean> wifiLightningDevList = new ArrayList<>();
            for (DeviceScanConfigBean bean : scanedDevBeans) {
                if (bean.getDeviceType() == 8) {//网关子设备
                    bean.setSelected(true);
                    gatewaySubDevList.add(bean);
                } else if (bean.getDeviceType() == 9) {
                    bean.setSelected(true);
                    wifiLightningDevList.add(bean);
                    mCancelLightningDevices.put(bean.getDeviceConfigId(),bean);
                }
            }
            if (gatewaySubDevList.size() > 0) {
                // Groups gateway sub-devices by mesh id. Beans with no DeviceBean or an empty mesh
                // id are skipped here.
                Map<String, List<DeviceScanConfigBean>> map=new HashMap<>();//缓存map
                for(DeviceScanConfigBean bean:gatewaySubDevList){
                    DeviceBean deviceBean = bean.getDeviceBean();
                    if(deviceBean==null||TextUtils.isEmpty(deviceBean.getMeshId())) {
                        continue;
                    }
                   if(map.containsKey(deviceBean.getMeshId())){
                        map.get(deviceBean.getMeshId()).add(bean);
                    }else{
                       List<DeviceScanConfigBean> subDevList=new ArrayList<>();
                       subDevList.add(bean);
                       map.put(deviceBean.getMeshId(),subDevList);
                    }
                }
                // With mesh ids A, A, B the map holds two entries, so devList gets [A, A] and [B].
                // With a single mesh id (or none) the whole gatewaySubDevList is added as one
                // group instead, which keeps the beans skipped above; in the multi-mesh case those
                // beans are left out.
                if(map.size()>1){//大于1，表示有多个网关及对应的子设备
                    for (Map.Entry<String, List<DeviceScanConfigBean>> entry : map.entrySet()) {
                        //加入到devList数据列表
                        devList.add(entry.getValue());
                    }
                }else{
                    devList.add(gatewaySubDevList);
                }
            }
            if (wifiLightningDevList.size() > 0) {
                devList.add(wifiLightningDevList);
            }
            L.d(TAG, "devList : " + devList.toString());
            mAdapter.setData(devList);
        }
    }

    @Override
    protected void initAdapter() {
        mAdapter = new ScanConfigFindDeviceAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Spacing of 17 pixels around each card; see SpaceItemDecoration.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(17));
        mAdapter.setOnDeviceAddSelectedListener(new ScanConfigFindDeviceAdapter.OnDeviceAddSelectedListener() {
            @Override
            public void onItemSelected(DeviceScanConfigBean bean) {
                updateData(bean);
            }
        });
        mAdapter.setOnDeviceAddListener(new ScanConfigFindDeviceAdapter.OnDeviceAddListener() {
            @Override
            public void onItemClick(View v, int position) {
                startConfig(position);
            }
        });
    }

    /**
     * position is used directly as an index into devList, the same list given to the adapter. A
     * type 8 group is passed to the presenter whole, while a type 9 group passes only its selected
     * beans.
     */
    private void startConfig(int position) {
        List<DeviceScanConfigBean> scanConfigBeans = devList.get(position);
        if(scanConfigBeans==null||scanConfigBeans.size()==0){
            return;
        }
        if (scanConfigBeans.get(0).getDeviceType() == 8) {
            if (mPresenter != null) {
                mPresenter.startGatewaySubDevs(scanConfigBeans);
            }
        } else if (scanConfigBeans.get(0).getDeviceType() == 9) {
            if (mPresenter != null) {
                List<DeviceScanConfigBean> checkedBeans = new ArrayList<>();
                for (DeviceScanConfigBean bean : scanConfigBeans) {
                    if (bean != null && bean.isSelected()) {
                        checkedBeans.add(bean);
                        // Beans sent for configuration leave mCancelLightningDevices, so onDestroy
                        // will not cancel their status.
                        mCancelLightningDevices.remove(bean.getDeviceConfigId());
                    }
                }
                if(!checkedBeans.isEmpty()) {
                    mPresenter.startWifiLightningDeviceConfig(checkedBeans);
                }
            }
        }
    }

    /**
     * Copies the selection flag of the clicked bean onto the bean with the same config id in every
     * group of the same type. Other beans in that group are cleared only when their type is
     * neither 8 nor 9, so groups of those two types allow several selected beans at once.
     */
    private void updateData(DeviceScanConfigBean bean) {
        if (bean == null) {
            return;
        }
        for (List<DeviceScanConfigBean> list : devList) {
            if (list.get(0).getDeviceType() == bean.getDeviceType()) {
                for (DeviceScanConfigBean configBean : list) {
                    if (TextUtils.equals(configBean.getDeviceConfigId(), bean.getDeviceConfigId())) {
                        configBean.setSelected(bean.isSelected());
                    } else {
                        if (configBean.getDeviceType() != 8 && configBean.getDeviceType() != 9) {
                            configBean.setSelected(false);
                        }
                    }
                }
            }
        }
        mAdapter.setData(devList);
    }

    /**
     * Handles the result of the bind-success page. type -1 is the default when the extra is
     * missing, so nothing happens. Nothing changes either unless at least one device succeeded.
     */
    private void updateData(boolean isPanelOpen, int type, ArrayList<String> successDevIds, String successConfigId, String meshId,ArrayList<String> fairDevIds) {
        if (type == -1) {
            return;
        }
        if (successDevIds != null && successDevIds.size() != 0) {
            Iterator<List<DeviceScanConfigBean>> iter = devList.iterator();
            while (iter.hasNext()) {
                List<DeviceScanConfigBean> list = iter.next();
                // A type 9 group is dropped whenever the reported type is 9, whatever ids
                // succeeded.
                if (list.get(0).getDeviceType() == 9) {
                    if (list.get(0).getDeviceType() == type) {
                        iter.remove();
                    }
                } else if (list.get(0).getDeviceType() == 8 && list.get(0).getDeviceBean() != null && TextUtils.equals(list.get(0).getDeviceBean().getMeshId(), meshId)) {
                    List<String> removeIds = new ArrayList<>();
                    for (DeviceScanConfigBean configBean : list) {
                        if (configBean.getDeviceBean() != null && !successDevIds.contains(configBean.getDeviceBean().getDevId())) {
                            removeIds.add(configBean.getDeviceBean().getDevId());
                        }
                    }
                    iter.remove();
                    if (removeIds.size() > 0) {
                        mPresenter.removeDevList(removeIds);
                    }
                }
            }
            // With every group handled, all config pages are closed. If exactly one device
            // succeeded and the panel flag is set, its panel opens, unless that same id is also in
            // the failure list.
            if (devList.isEmpty()) {
                //发送关闭其他配网页面
                ThingConfigEventSender.sentCloseAllPageEvent("close_all");
                finishActivity();
                if(successDevIds.size()==1&&isPanelOpen){
                    if(fairDevIds!=null&&fairDevIds.contains(successDevIds.get(0))){
                        return;
                    }
                    ThingDeviceActivatorImpl.INSTANCE.openDevicePanel(successDevIds.get(0));
                }
            } else {
                mAdapter.setData(devList);
            }
        }
    }

    /**
     * Puts one space on the left, right and bottom of every item and a top space only on the first
     * item, so the gap between cards is a single space rather than two.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
        }

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_recycler_devs);
    }

    @Override
    protected void initTitle() {
        initToolbar();
        setTitle(R.string.thing_activator_scaned_devices);
        // The left title acts as a plain "cancel" text: its drawables are cleared and a click goes
        // through onBackPressed.
        TextView textView = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textView.setText(getResources().getString(R.string.cancel));
        textView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        textView.setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results are only acted on when a success id list is present. The UI is pruned only
            // on success with at least one id, but the presenter gets the status and the scanned
            // id list in both cases.
            case 2050:
                if (data != null) {
                    boolean isSuccess = data.getBooleanExtra("config_status", false);
                    ArrayList<String> mSuccessIds = data.getStringArrayListExtra("config_successUuids");
                    ArrayList<String> idList = data.getStringArrayListExtra("scan_device_list");
                    if(mSuccessIds!=null){
                        if(isSuccess && mSuccessIds != null && mSuccessIds.size() > 0) {
                            onSuccessedRefreshUI(mSuccessIds);
                        }
                        mPresenter.onWifiLightningConfigResult(isSuccess,idList);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the extras for updateData. isPanelOpen defaults to true, so a missing flag still
     * allows the device panel to open.
     */
    @Override
    public void onResultByBindDeviceSuccessPage(Intent data) {
        if (data == null) {
            return;
        }
        int type = data.getIntExtra("devType", -1);
        String meshId = data.getStringExtra("meshId");
        ArrayList<String> idList = data.getStringArrayListExtra("config_success_id_list");
        ArrayList<String> fairIdList = data.getStringArrayListExtra("config_failure_id_list");
        String successConfigId = data.getStringExtra("configId");
        boolean isPanelOpen = data.getBooleanExtra("isPanelOpen", true);
        updateData(isPanelOpen, type, idList, successConfigId, meshId,fairIdList);
    }

    /**
     * Removes every bean whose id is in uuids and drops groups that become empty. The id is taken
     * from the first source present: the DeviceBean uuid, else the scan bean unique id, else the
     * bean's own uuid. A bean with a DeviceBean is never checked against its other ids.
     */
    @Override
    public void onSuccessedRefreshUI(List<String> uuids) {
        synchronized (devList) {
            Iterator<List<DeviceScanConfigBean>> iterDeviceScanConfigBeans = devList.iterator();
            while (iterDeviceScanConfigBeans.hasNext()) {
                List<DeviceScanConfigBean> list = iterDeviceScanConfigBeans.next();
                Iterator<DeviceScanConfigBean> deviceScanConfigBeanList = list.iterator();
                while (deviceScanConfigBeanList.hasNext()) {
                    DeviceScanConfigBean deviceScanConfigBean = deviceScanConfigBeanList.next();
                    if (uuids != null && deviceScanConfigBean.getDeviceBean() != null) {
                        if (uuids.contains(deviceScanConfigBean.getDeviceBean().getUuid())) {
                            deviceScanConfigBeanList.remove();
                        }
                    }else if(uuids != null && deviceScanConfigBean.getScanDeviceBean() != null) {
                        if (deviceScanConfigBean.getScanDeviceBean().getUniqueId()!=null&&uuids.contains(deviceScanConfigBean.getScanDeviceBean().getUniqueId())) {
                            deviceScanConfigBeanList.remove();
                        }
                    }else {
                        if(uuids != null&&deviceScanConfigBean.getUuid()!=null&&uuids .contains(deviceScanConfigBean.getUuid())){
                            deviceScanConfigBeanList.remove();
                        }
                    }
                }
                if (list.size() <= 0) {
                    iterDeviceScanConfigBeans.remove();
                }
            }
            // Same close-all handling as in updateData, but no device panel is opened.
            if (devList.isEmpty()) {
                ThingConfigEventSender.sentCloseAllPageEvent("close_all");
                finishActivity();
            } else {
                mAdapter.setData(devList);
            }
        }
    }

    @Override
    public void showLoading() {
        ProgressUtil.showLoading(this, R.string.loading);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    /**
     * The cleanup runs in order after super.onDestroy: unbound gateway sub-devices are removed,
     * devices in mWifiDevices are reset, pending type 9 beans are cancelled, and only then is the
     * presenter destroyed, since all three steps call into it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeHasBindDevs();
        resetRemainWifiDevices();// wifi 恢复出厂设置
        cancelLightningDeviceStatus();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * Only beans that carry a scan device bean can be cancelled; the rest are skipped. The
     * presenter is not called when none remain.
     */
    private void cancelLightningDeviceStatus() {
        if(!mCancelLightningDevices.isEmpty()){
            if(mPresenter==null) return;
            L.d(TAG, "cancelLightningDeviceStatus");
            List<ThingActivatorScanDeviceBean> searchBeans=new ArrayList<>() ;
            for(DeviceScanConfigBean bean:mCancelLightningDevices.values()){
                if(bean.getScanDeviceBean()!=null) searchBeans.add(bean.getScanDeviceBean());
            }
            if(!searchBeans.isEmpty()) {
                mPresenter.cancelWifiLightningDeviceStatus(searchBeans);
            }
        }
    }

    /**
     * Collects each distinct token once but every device id, for beans that have a DeviceBean. Two
     * beans that share a token yield one token and two ids.
     */
    private void resetRemainWifiDevices() {
        if(!mWifiDevices.isEmpty()){
            List<String> tokens=new ArrayList<>();
            List<String> deviceIds=new ArrayList<>();
            for(DeviceScanConfigBean bean:mWifiDevices.values()){
                if(bean.getDeviceBean()!=null) {
                    if(!tokens.contains(bean.getToken())) {
                        tokens.add(bean.getToken());
                    }
                    deviceIds.add(bean.getDeviceBean().getDevId());
                }
            }
            mPresenter.resetDevice(tokens,deviceIds);
        }
    }

    /**
     * Every type 8 group still in devList at this point was not bound, so all of its device ids
     * are handed to the presenter for removal. Other groups are left alone.
     */
    private void removeHasBindDevs(){
        if(devList==null||devList.size()==0){
            return;
        }
        Iterator<List<DeviceScanConfigBean>> iter = devList.iterator();
        while(iter.hasNext()){
            List<DeviceScanConfigBean> list=iter.next();
            if (list.get(0).getDeviceType() == 8) {
                List<String> removeIds = new ArrayList<>();
                for(DeviceScanConfigBean configBean:list){
                    if(configBean.getDeviceBean()!=null){
                        removeIds.add(configBean.getDeviceBean().getDevId());
                    }
                }
                if(removeIds.size()>0){
                    mPresenter.removeDevList(removeIds);
                }
            }
        }
    }

    /**
     * Stores the list in the shared manager rather than in the intent; initData reads it back with
     * the same key. context is cast to Activity, so a plain Context fails here. The launch passes
     * 1 as the request code.
     */
    public static void openScanFindAction(Context context, List<DeviceScanConfigBean> scanConfigBean){
        Intent intent=new Intent(context,ScanConfigFindDeviceActivity.class);
        DeviceScanConfigBeanManager.INSTANCE.setDeviceScanConfigBeanList(SCANNED_DEVICES_JSON,scanConfigBean);
        BaseActivityUtils.startActivity((Activity)context,intent, 1,false);
    }
}
