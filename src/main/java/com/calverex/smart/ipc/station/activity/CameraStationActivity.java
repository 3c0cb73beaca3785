/*
 * Screen that lists a station device's sub-devices, driven by CameraStationPresenter, which it
 * builds first and then calls for data and actions; the presenter reports back through the
 * ICameraStationView methods such as showDeviceList, setStationOnline, showStationConnected and
 * showError. Sub-device listener callbacks reload the list, and sub-device data-point JSON is
 * cached per device in dpsMap and replayed onto the adapter whenever the list or the cache
 * changes. A loading overlay is shown at startup with a 15-second timeout message on a
 * SafeHandler. It is hidden by whichever comes first: a connection result, an error, the close
 * button or the timeout. The toolbar menu holds a siren toggle with an animated icon and a
 * settings entry.
 */
package com.calverex.smart.ipc.station.activity;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.utils.CameraSettingThemeUtils;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.video.utils.StatusBarCompat;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.JsonUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.station.adapter.CameraStationAdapter;
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean;
import com.calverex.smart.ipc.station.contract.CameraStationContract;
import com.calverex.smart.ipc.station.presenter.CameraStationPresenter;
import com.calverex.smart.p2p.ThingP2PSdk;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @apiNote 基站管理界面
 */
public class CameraStationActivity extends BaseCameraActivity implements CameraStationContract.ICameraStationView, ISubDevListener, Handler.Callback {

    /**
     * The only message id handleMessage acts on; it hides the loading overlay when it fires.
     */
    private static final int MESSAGE_TYPE_LOADING_TIME_OUT = 1;
    /**
     * 15000 ms, so the overlay closes itself 15 seconds after being shown unless a result arrives
     * first.
     */
    private static final int LOADING_CONNECT_TIMEOUT_MS = 15000;

    private LinearLayout offlineTip;

    private RecyclerView stationRv;
    private SwipeRefreshLayout stationRefresh;

    private CameraStationAdapter cameraStationAdapter;

    private LinearLayout multiLl;

    private ConstraintLayout mNvrLoadingLayout;

    private CameraStationPresenter cameraStationPresenter;

    private MenuItem stationOpen;

    private AnimationDrawable animationDrawable;
    /**
     * Latest parsed data-point map per sub-device id; a new update for the same id replaces the
     * previous map rather than merging with it.
     */
    private Map<String, Map<String, Object>> dpsMap = new HashMap<>();
    private SafeHandler mHandler;
    /**
     * Read once in initView; it also sets the minimum item count that showSubDevList needs before
     * it applies data points.
     */
    private boolean nvrDevice;
    /**
     * Ids rebuilt from each list delivered to showDeviceList; the multi-view entry only navigates
     * when this is non-empty.
     */
    private ArrayList<String> subDeviceIds; //子设备的id列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme id is set before super.onCreate so the base activity is created with it.
        CameraUIThemeUtils.setCurrentThemeId(1);
        super.onCreate(savedInstanceState);
        ActivityUtils.detachActivity(this);
        // Created before initView, which immediately schedules the loading timeout on this
        // handler.
        mHandler = new SafeHandler(Looper.getMainLooper(),this);
        setContentView(R.layout.camera_activity_station_list);
        // Must run before initToolBar and initView, which read the device name and the NVR flag
        // from the presenter.
        initPresenter();
        initToolBar();
        initView();
    }

    @Override
    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#161616"));
    }

    /**
     * 初始化mvp
     */
    private void initPresenter() {
        // Allocated here rather than at the field so it exists before any presenter or listener
        // callback can reach showDeviceList.
        subDeviceIds=new ArrayList<>();
        cameraStationPresenter = new CameraStationPresenter(this, mDevId, this);
        // Registers this activity for sub-device add, remove, update, status and data-point
        // callbacks; it is unregistered in onDestroy.
        cameraStationPresenter.registerSubDevListener(mDevId, this);
    }

    /**
     * 初始化toolBar
     */
    private void initToolBar() {
        super.initToolbar();
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        setDisplayHomeAsUpEnabled(R.drawable.thingsmart_back_white, null);
        // The title comes from the presenter; updateTitle can replace it later.
        setTitle(cameraStationPresenter.getDeviceName());
        setToolBarColor(Color.WHITE);
    }

    /**
     * 初始化view
     */
    private void initView() {
        stationRefresh =findViewById(R.id.station_refresh_layout);
        stationRefresh.setColorSchemeResources(R.color.red, R.color.red, R.color.red, R.color.red);
        stationRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With an empty device id the pull does nothing further; otherwise the spinner
                // stays on until showDeviceList turns it off.
                if (!TextUtils.isEmpty(mDevId)) {
                    cameraStationPresenter.getSubDevList(mDevId);
                    stationRefresh.setRefreshing(true);

                }
            }
        });
        offlineTip = findViewById(R.id.offline_tip);
        stationRv = findViewById(R.id.station_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CameraStationActivity.this);
        stationRv.setLayoutManager(linearLayoutManager);
        cameraStationAdapter = new CameraStationAdapter(CameraStationActivity.this);
        stationRv.setAdapter(cameraStationAdapter);
        nvrDevice = cameraStationPresenter.isNvrDevice(mDevId);
        cameraStationAdapter.setNvrDevice(nvrDevice);
        final WeakReference<CameraStationActivity> cameraStationActivityWeak
                = new WeakReference<>(CameraStationActivity.this);
        cameraStationAdapter.setmOnItemClickListener(new CameraStationAdapter.OnItemClickListener() {
            @Override
            public void onClick(DeviceBean cameraMessageBean, int position) {
                RXClickUtils.clickView(new RXClickUtils.IViewClick() {
                    @Override
                    public void onClick() {
                        // The click runs through RXClickUtils, and the callback reads the activity
                        // through a weak reference, skipping navigation if the bean is null or the
                        // activity has already been collected.
                        if (cameraMessageBean != null && cameraStationActivityWeak.get() != null) {
                            UrlRouterUtils.gotoCameraTypeActivity(cameraStationActivityWeak.get()
                                    , cameraMessageBean.getDevId(), cameraMessageBean.getUiType(), cameraMessageBean.getUiName());
                        }
                    }
                });
            }

            @Override
            public void onAddClick() {
                UrlRouterUtils.gotoGWSubDevice(CameraStationActivity.this, mDevId, "fkzyav14");
            }

            @Override
            public void onClickSubDeviceSetting(String devId) {
                cameraStationPresenter.gotoSubCameraPanelMoreActivity(devId);
            }

            @Override
            public void onShowLoadingView() {
                mNvrLoadingLayout.setVisibility(View.VISIBLE);
                // Each call schedules one more timeout message; the close button and the
                // connection callbacks remove all pending ones.
                mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_LOADING_TIME_OUT, LOADING_CONNECT_TIMEOUT_MS);
            }
        });
        // The list stays hidden until the first showDeviceList call makes it visible.
        stationRv.setVisibility(View.GONE);
        multiLl = findViewById(R.id.multi_ll);
        // The multi-view entry starts disabled and half-transparent until the connection ends
        // through showStationConnected or showError.
        setMultiLlEnable(false);
        multiLl.setOnClickListener(v -> {
            if(subDeviceIds!=null&&subDeviceIds.size()>0){
                boolean supportMulti = cameraStationPresenter.isSupportMulti();
                // The multi-support data is fetched only when multi view is supported; otherwise
                // null is passed.
                UrlRouterUtils.gotoCameraMultiPanelActivity(this, mDevId
                        , subDeviceIds, supportMulti, supportMulti ? cameraStationPresenter.getSupportMulti() : null);
            }
        });

        mNvrLoadingLayout= findViewById(R.id.nvr_cl_layout);

        // The overlay is shown at startup, and the timeout below guarantees it is removed even if
        // no result arrives.
        mNvrLoadingLayout.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_LOADING_TIME_OUT, LOADING_CONNECT_TIMEOUT_MS);

        findViewById(R.id.iv_nvr_n_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending timeout is cancelled together with hiding the overlay, so a late
                // timeout has nothing left to act on.
                mHandler.removeMessages(MESSAGE_TYPE_LOADING_TIME_OUT);
                mNvrLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 窗口焦点变化时刷新基站在线状态
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //判断是否离线显示警笛灯
        boolean deviceOnline = cameraStationPresenter.isDeviceOnline();
        // Online state is re-read from the presenter every time the window gains or loses focus,
        // refreshing the offline tip, the adapter and the siren item.
        setStationOnline(deviceOnline);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraStationPresenter != null) {
            cameraStationPresenter.onResume();
        }
        CameraSettingThemeUtils.setRemoteSettingThemeId(1);
    }

    /**
     * 开启警笛灯呼吸灯
     */
    private void startSignalPlay() {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            // The running check avoids restarting an animation that is already playing.
            animationDrawable.start();
        }
    }

    /**
     * 停止警笛灯呼吸灯
     */
    private void stopSignalPlay() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            // Resets the icon to its first frame so a stopped siren shows the same frame each
            // time.
            animationDrawable.selectDrawable(0);
        }
    }


    /**
     * 加载菜单布局
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.camera_station_menu, menu);
        return true;
    }

    /**
     * 设置警笛灯动画图标
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        stationOpen = menu.findItem(R.id.action_state);
        // A new AnimationDrawable is loaded each time the menu is prepared, so the start and stop
        // helpers always act on the icon currently shown.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.camera_station_signal_animation);
        stationOpen.setIcon(animationDrawable);
        if (cameraStationPresenter != null) {
            // The siren item is shown only when the presenter reports siren support.
            stationOpen.setVisible(cameraStationPresenter.isSupportAlertSiren());
        }
        return true;
    }

    /**
     * 点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //警笛灯按钮
        if (item.getItemId() == R.id.action_state) {
            // The item is consumed even when the siren is unsupported, so nothing else handles the
            // click.
            if(!cameraStationPresenter.isSupportAlertSiren()){
                return true;
            }
            // Turning the siren off is immediate, while turning it on first needs confirmation in
            // a dialog.
            if (cameraStationPresenter.isOpenAlertSiren()) {
                cameraStationPresenter.requestAlertSiren(false);
            } else {
                CameraDialogUtil.getInstance().getConfirmAndCancelDialog(this,
                        getString(R.string.ipc_alert_siren_dialog)
                        , "", getString(R.string.thing_confirm), getString(R.string.thing_cancel), false, false,
                        new DialogBuilder.DialogClick() {
                            @Override
                            public boolean onClick(DialogBuilder dialogBuilder, DialogBuilder.CLICK click) {
                                switch (click) {

                                    // Only the confirm button requests the siren on; cancel and
                                    // any other click fall to default and do nothing.
                                    case TYPE_CONFIRM:
                                        cameraStationPresenter.requestAlertSiren(true);
                                        break;
                                    default:
                                        break;
                                }

                                return true;
                            }
                        }).show();
            }
            return true;
        }

        if (item.getItemId() == R.id.action_setting) {
            // Opens the settings screen for the station itself, unlike gotoCameraPanelMoreActivity
            // below, which takes a sub-device id.
            UrlRouterUtils.gotoCameraPanelMoreActivity(this, mDevId, 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getPageName() {
        return getLocalClassName();
    }


    @Override
    public void showDeviceList(List<DeviceBean> arrayList) {

        if (stationRefresh != null && stationRefresh.isRefreshing()) {
            stationRefresh.setRefreshing(false);
        }
        // Cached data points are re-applied right after new adapter data, so values that arrived
        // earlier are not lost when the list reloads.
        cameraStationAdapter.updateData(arrayList, cameraStationPresenter.isShare());
        showSubDevList();
        stationRv.setVisibility(View.VISIBLE);
        // The id list mirrors the new list in order; a null or empty list leaves it empty, and
        // cover pictures are still requested with that empty list.
        subDeviceIds.clear();
        if (arrayList != null && arrayList.size() > 0) {
            for (DeviceBean deviceBean : arrayList) {
                subDeviceIds.add(deviceBean.getDevId());
            }
        }
        cameraStationPresenter.requestSubDeviceCoverPic(subDeviceIds);
    }

    @Override
    public void setStationOnline(boolean isOnline) {
        if (offlineTip != null) {
            offlineTip.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        }
        if (cameraStationAdapter != null) {
            // The adapter's offline flag changes how every row renders, so the whole list is
            // redrawn.
            cameraStationAdapter.setOffline(!isOnline);
            cameraStationAdapter.notifyDataSetChanged();
        }
        if (stationOpen != null) {
            stationOpen.setVisible(cameraStationPresenter.isSupportAlertSiren());
            stationOpen.setEnabled(isOnline);
            // The icon is drawn at alpha 102 of 255 (about 40 %) while the station is offline.
            stationOpen.getIcon().setAlpha(isOnline ? 255 : 102);
        }

    }

    @Override
    public void showError() {
        // The same cleanup as showStationConnected: cancel the timeout, hide the overlay, mark the
        // connection ended and enable multi view.
        if (mHandler.hasMessages(MESSAGE_TYPE_LOADING_TIME_OUT)) {
            mHandler.removeMessages(MESSAGE_TYPE_LOADING_TIME_OUT);
        }

        if (mNvrLoadingLayout != null) {
            mNvrLoadingLayout.setVisibility(View.GONE);
        }

        cameraStationAdapter.setNvrConnectEnd(true);
        setMultiLlEnable(true);
    }

    @Override
    public void updateAlertSirenState(boolean isOpen) {
        if (stationOpen != null) {
            // If the menu has not been prepared yet, stationOpen is null and the siren state is
            // not shown.
            if (isOpen) {
                startSignalPlay();
            } else {
                stopSignalPlay();
            }
        }
    }

    @Override
    public void updateTitle(String name) {
        setTitle(name);
    }

    /**
     * NVR 连接结束，隐藏加载界面
     */
    @Override
    public void showStationConnected(boolean connected) {
        // The connected flag is not read, so success and failure lead to the same end-of-loading
        // state.
        setMultiLlEnable(true);

        cameraStationAdapter.setNvrConnectEnd(true);
        if (mHandler.hasMessages(MESSAGE_TYPE_LOADING_TIME_OUT)) {
            mHandler.removeMessages(MESSAGE_TYPE_LOADING_TIME_OUT);
        }

        if (mNvrLoadingLayout != null) {
            mNvrLoadingLayout.setVisibility(View.GONE);
        }

    }

    private void setMultiLlEnable(boolean isMultiLLEnableFlag) {
        if (multiLl != null) {
            multiLl.setEnabled(isMultiLLEnableFlag);
            // A disabled entry is drawn at half opacity.
            multiLl.setAlpha(isMultiLLEnableFlag ? 1.0f : 0.5f);
        }
    }


    @Override
    public void updateSubDeviceCover(ArrayList<SubDeviceCoverBean> coverBeanList) {
        cameraStationAdapter.updateDeviceCover(coverBeanList);
    }

    @Override
    public void gotoCameraPanelMoreActivity(String devId) {
        UrlRouterUtils.gotoCameraPanelMoreActivity(this, devId);
    }

    @Override
    public void setNvrConnecting() {
        // Reverses the end-of-connection state in the adapter and disables multi view; it does not
        // show the loading overlay again.
        if (cameraStationAdapter != null) {
            cameraStationAdapter.setNvrConnectEnd(false);
        }

        setMultiLlEnable(false);
    }

    @Override
    protected void onDestroy() {
        // The siren animation is stopped and the listener unregistered before the presenter is
        // destroyed; destroying the handler afterwards drops any pending timeout message.
        stopSignalPlay();
        cameraStationPresenter.unRegisterSubDevListener(mDevId);
        cameraStationPresenter.onDestroy();
        mHandler.destroy();
        super.onDestroy();
    }

    @Override
    public void onSubDevDpUpdate(String cid, String dpStr) {
        L.d(getPageName(), "onDpUpdate devId:" + cid + "  dps " + dpStr);
        Map<String, Object> dpStrMap = null;
        try {
            // Malformed JSON is ignored, leaving the map null, so the update is dropped without
            // touching the cache.
            dpStrMap = JsonUtil.toMap(new JSONObject(dpStr));
        } catch (JSONException ignored) {
        }
        if (dpStrMap == null) {
            return;
        }
        dpsMap.put(cid, dpStrMap);
        showSubDevList();

    }

    private synchronized void showSubDevList() {
        // Nothing is applied until there are cached data points and the adapter holds more than
        // one item for a non-NVR device, or at least one item for an NVR device.
        if (dpsMap.isEmpty() || cameraStationAdapter.getItemCount() <= (nvrDevice ? 0 : 1)) {
            return;
        }
        for (Map.Entry<String, Map<String, Object>> entry : dpsMap.entrySet()) {
            final String devId = entry.getKey();
            Map<String, Object> dpStrMap = entry.getValue();
            for (Map.Entry<String, Object> entity : dpStrMap.entrySet()) {
                try {
                    if ("145".equals(entity.getKey())) {
                        // The value is parsed through its string form; for example 50 gives 50,
                        // while a value such as 50.0 throws, is logged below, and the loop
                        // continues with the next entry.
                        final int batteryState = Integer.parseInt(String.valueOf(entity.getValue()));
                        cameraStationAdapter.updateElectricValue(devId, batteryState);
                    } else if ("146".equals(entity.getKey())) {
                        final int batteryState = Integer.parseInt(String.valueOf(entity.getValue()));
                        cameraStationAdapter.updateElectricMode(devId, batteryState);
                    } else if ("126".equals(entity.getKey())) {
                        final int batteryState = Integer.parseInt(String.valueOf(entity.getValue()));
                        cameraStationAdapter.updateElectricReportCap(devId, batteryState);
                    }
                } catch (NumberFormatException e) {
                    L.e(getLocalClassName(), "dp parsing error: " + e);
                }
            }
        }
        // One full refresh after all cached devices and keys have been applied, instead of one
        // refresh per update.
        cameraStationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSubDevRemoved(String devId) {
        if (!TextUtils.isEmpty(mDevId)) {
            // Adding, removing and updating a sub-device each reload the whole list rather than
            // patching one row.
            cameraStationPresenter.getSubDevList(mDevId);
        }
    }

    @Override
    public void onSubDevAdded(String devId) {
        if (!TextUtils.isEmpty(mDevId)) {
            cameraStationPresenter.getSubDevList(mDevId);
        }
    }

    @Override
    public void onSubDevInfoUpdate(String devId) {
        if (!TextUtils.isEmpty(mDevId)) {
            cameraStationPresenter.getSubDevList(mDevId);
            // After the reload, the P2P SDK is told the station device id is online again.
            ThingP2PSdk.getP2P().setRemoteOnline(mDevId);

        }
    }

    @Override
    public void onSubDevStatusChanged(List<String> devList, List<String> list) {
        // Status changes reload the list only while the screen is in front, according to the base
        // activity's isFront flag.
        if (!TextUtils.isEmpty(mDevId) && isFront) {
            cameraStationPresenter.getSubDevList(mDevId);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {

            //NVR connect timeout processing
            case MESSAGE_TYPE_LOADING_TIME_OUT: {
                // The timeout only hides the overlay; it does not mark the connection ended or
                // enable multi view, which still need showStationConnected or showError.
                if (mNvrLoadingLayout != null) {
                    mNvrLoadingLayout.setVisibility(View.GONE);
                }
                return true;
            }
            default:
                break;
        }
        // Other message ids return false, so they are left to the handler's default handling.
        return false;
    }


}
