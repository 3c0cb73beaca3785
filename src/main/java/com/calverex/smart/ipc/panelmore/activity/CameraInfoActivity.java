/*
 * Builds a read-only list of a camera's details: owner, masked LAN IP, device id, time zone, SIM
 * ICCID, Wi-Fi signal strength and MAC address. onCreate starts an MQTT device manager and asks it
 * for the Wi-Fi signal. Unless the device is AP-direct and locally online, it also starts two
 * network queries, one for device info and one for setting abilities. Each query callback, and
 * each Wi-Fi signal event from the event bus, stores its result in a field and rebuilds the whole
 * list through initList, so rows appear as data arrives. Five quick taps on the device id row open
 * a mini app, and onDestroy releases the manager, the business objects and the event-bus
 * registration.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.bean.ProductAbilityVO;
import com.calverex.smart.device.detail.bean.ShareInfoBean;
import com.calverex.smart.ipc.panelmore.business.PanelMoreBusiness;
import com.calverex.smart.device.info.utils.CubeBizDynamicUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CameraInfoActivity extends BaseListActivity implements CameraNotifyEvent {
    /**
     * Window in milliseconds, measured from the first tap, in which all five taps on the device id
     * row must land.
     */
    private static final long MAX_INTERVAL = 1500L;
    private IThingMqttCameraDeviceManager mQttCameraDeviceManager;
    private DeviceBean mDeviceBean;
    private PanelMoreBusiness mPanelMoreBusiness;
    private List<IDisplayableItem> mDataList;
    private PanelBusiness panelBusiness;
    /**
     * Starts false, so the signal row stays hidden until the ability query answers. On the
     * AP-direct path that query is skipped, so it stays false and no signal row appears.
     */
    private boolean isWifiSignalShow = false;
    /**
     * Formatted by parseWifiSignal, for example "75%" or "-55dBm"; the row is shown only when this
     * is non-empty.
     */
    private String mWifiSignal;
    /**
     * Set from either callback of the device info query; initList reads the "ip" key from it and
     * adds no IP row while it is null.
     */
    private JSONObject mDevInfoBean;
    private Disposable getOwnerNameDisposable;
    /**
     * Tap-counter state for cubeUsabilityTriggerLogic; it starts at 0, so the first tap ever
     * always falls outside the window and starts a fresh count.
     */
    private long firstClickTime = 0;
    private int clickCount = 0;

    /**
     * Puts the device id under "extra_camera_uuid", the same key the other activities in this
     * package use.
     */
    public static Intent getGotoCameraInfoActivityIntent(String devId, Context activity) {
        Intent intent = new Intent(activity, CameraInfoActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
        // Registered so onEventMainThread receives WIFI_SIGNAL notifications; onDestroy
        // unregisters it first.
        ThingSmartSdk.getEventBus().register(this);

        mQttCameraDeviceManager = new MqttIPCCameraDeviceManager(mDevId, this);

        // The listener is registered before the signal request is sent; onDestroy undoes both
        // through unRegistorThingDeviceListener and onDestroy.
        mQttCameraDeviceManager.registorThingDeviceListener();

        if (mQttCameraDeviceManager != null) {
            mQttCameraDeviceManager.requestWifiSignal();
        }
        // An AP-direct device that is online locally gets its list built at once, with no network
        // queries. mDevInfoBean stays null here, so no IP row is shown, and both business fields
        // stay null, which the null checks in onDestroy allow for.
        if (DeviceInfoUtils.isApDirectDev(mDevId) && mDeviceBean.getIsLocalOnline()) {
            initList();
            return;
        }

        mPanelMoreBusiness = new PanelMoreBusiness();
        // Both outcomes store the result and rebuild the list, so a failed query still lets the
        // other rows show.
        mPanelMoreBusiness.queryDevInfo(mDevId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                mDevInfoBean = bizResult;
                initList();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                mDevInfoBean = bizResult;
                initList();
            }
        });
        panelBusiness = new PanelBusiness();
        // The setting ability decides whether the Wi-Fi row may appear; a failed query falls back
        // to showing it.
        panelBusiness.getIPCSettingAbility(mDevId, new Business.ResultListener<ProductAbilityVO>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ProductAbilityVO bizResult, String apiName) {
                isWifiSignalShow = true;
                initList();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ProductAbilityVO bizResult, String apiName) {
                // The row is hidden only when the ext config string contains "hideSignalStrength";
                // a null result or null config shows it.
                if (bizResult != null && bizResult.getExtConfig() != null && bizResult.getExtConfig().contains("hideSignalStrength")) {
                    isWifiSignalShow = false;
                } else {
                    isWifiSignalShow = true;
                }
                initList();
            }
        });
    }

    /**
     * Resolves an owner name as a single-item Observable. For a shared device it requests the
     * share info and emits the sharer's name, or "" on failure. Otherwise it takes the logged-in
     * user's email, then mobile, then username, using the first non-empty one, and emits "" when
     * no user is present.
     */
    private Observable<String> getOwnerName() {
        Observable<String> ob;
        if (mDeviceBean != null && mDeviceBean.getIsShare()) {
            ob = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                    mPanelMoreBusiness.getShareDevFromInfo(mDevId, new Business.ResultListener<ShareInfoBean>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, ShareInfoBean bizResult, String apiName) {
                            emitter.onNext("");
                            emitter.onComplete();
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, ShareInfoBean bizResult, String apiName) {
                            emitter.onNext(bizResult.getShareName());
                            emitter.onComplete();
                        }
                    });
                }
            });
        } else {
            if (ThingIPCSdk.getHomeProxy().getUserInstance().getUser() != null) {
                User user = ThingIPCSdk.getHomeProxy().getUserInstance().getUser();
                String tempName = user.getEmail();
                if (TextUtils.isEmpty(tempName)) {
                    tempName = user.getMobile();
                }
                if (TextUtils.isEmpty(tempName)) {
                    tempName = user.getUsername();
                }
                ob = Observable.just(tempName);
            } else {
                ob = Observable.just("");
            }
        }
        return ob;
    }

    /**
     * Synchronized because several async callbacks rebuild the list. This overload always passes
     * an empty owner name, so it never adds an owner row.
     */
    private synchronized void initList() {
        initList("");
    }

    /**
     * Clears and refills the same list on every call, so repeated rebuilds never duplicate rows.
     * Rows are added in a fixed order: spacer, owner, IP, device id, time zone, ICCID, Wi-Fi
     * signal, MAC.
     */
    private void initList(String ownName) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.add(new SpaceItem());
        if (!TextUtils.isEmpty(ownName)) {
            CheckClickItem item = DelegateUtil.generateCheckClickItem("", getString(R.string.pps_owner), ownName, NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false);
            mDataList.add(item);
        }
        if (mDevInfoBean != null){
            // The live DP value ipc_lan_ip is preferred, and the "ip" field of the device info is
            // the fallback.
            String ipAddr = DpStaticHelper.getCurrentValue(mDevId, "ipc_lan_ip", String.class);
            if (TextUtils.isEmpty(ipAddr)){
                ipAddr = mDevInfoBean.getString("ip");
            }
            if (!TextUtils.isEmpty(ipAddr)) {
                // The address is masked before it is displayed.
                ipAddr = StringUtils.ipDesensitization(ipAddr);
                CheckClickItem item = DelegateUtil.generateCheckClickItem("", getString(R.string.thing_ip_addr), ipAddr, NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false);
                mDataList.add(item);
            }
        }
        if (mDeviceBean != null) {
            // The key "devId" is the one onClick matches to count taps; the other rows use an
            // empty key and do not react.
            CheckClickItem item = DelegateUtil.generateCheckClickItem("devId", getString(R.string.thing_device_id), mDeviceBean.getDevId(), NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, true, false, true);
            mDataList.add(item);
            CheckClickItem timeZoneIdItem = DelegateUtil.generateCheckClickItem("", getString(R.string.thing_panel_device_tz), mDeviceBean.getTimezoneId(), NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false);
            mDataList.add(timeZoneIdItem);
        }
        // The ICCID and MAC rows appear only when the device reports support for that DP code.
        if (mQttCameraDeviceManager != null && mQttCameraDeviceManager.querySupportByDPCode("ipc_sim_iccd")){
            String iccid = mQttCameraDeviceManager.queryValueByDPCode("ipc_sim_iccd",String.class);
            CheckClickItem iccidItem = DelegateUtil.generateCheckClickItem("", getString(R.string.thing_device_iccd), iccid, NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false);
            mDataList.add(iccidItem);
        }
        // This row needs both a parsed signal value and permission from the ability query.
        if (!TextUtils.isEmpty(mWifiSignal) && isWifiSignalShow) {
                CheckClickItem wifiSignalItem = DelegateUtil.generateCheckClickItem("", getString(R.string.wifi_signal_strength), mWifiSignal, NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false);
                mDataList.add(wifiSignalItem);
        }
        
        if (mQttCameraDeviceManager != null && mQttCameraDeviceManager.querySupportByDPCode("ipc_show_mac")){
            String macAddress = mQttCameraDeviceManager.queryValueByDPCode(
                    "ipc_show_mac",String.class);
            CheckClickItem item = DelegateUtil.generateCheckClickItem("", getString(R.string.thing_mac_addr), macAddress, NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false); 
            mDataList.add(item);
        }
        // Hands the rebuilt list to the base list activity for display.
        updateSettingList(mDataList);
    }

    @Override
    public void onClick(String dpCons) {
        if ("devId".equals(dpCons)) {
            cubeUsabilityTriggerLogic();
        }
    }

    /**
     * Opens the usability mini app after five quick taps on the device id item.
     */
    private void cubeUsabilityTriggerLogic() {
        // The tap counting runs only when the mini app is supported and its URL is non-empty;
        // otherwise taps are ignored.
        String usabilityMiniAppUrl = CubeBizDynamicUtil.getUsabilityMiniAppUrl();
        if (CubeBizDynamicUtil.supportUsabilityMiniApp() && !TextUtils.isEmpty(usabilityMiniAppUrl)) {
            long current = System.currentTimeMillis();
            // For example, taps at 0, 300, 600, 900 and 1200 ms reach a count of five and open the
            // app. A tap at 1600 ms after a first tap at 0 resets the count, becomes tap one and
            // restarts the window at 1600.
            if (current - firstClickTime > MAX_INTERVAL) {
                clickCount = 0;
            }
            ++clickCount;
            if (clickCount == 1) {
                firstClickTime = current;
            }
            if (clickCount == 5) {
                clickCount = 0;
                // Appends the device id as a "devId" query parameter to the mini app URL and
                // routes it to "miniApp".
                UrlRouter.execute(UrlRouter.makeBuilder(this, "miniApp").putString("url", Uri.parse(usabilityMiniAppUrl).buildUpon().appendQueryParameter("devId", mDeviceBean.getDevId()).toString()));
            }
        }
    }

    @Override
    public void onSwitched(String dpCons, boolean switchNumber) {

    }

    @Override
    public void onChecked(String checkItemKey, boolean isChecked) {
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        // Only WIFI_SIGNAL notifications are handled; other actions are ignored.
        if (notifyModel.getAction() == CameraNotifyModel.ACTION.WIFI_SIGNAL) {
            parseWifiSignal(notifyModel);
        }
    }

    /**
     * A positive integer is read as a percentage (75 becomes "75%"), and zero or a negative value
     * as dBm (-55 becomes "-55dBm"). Non-numeric text gets "%" appended as it is. Any non-empty
     * value rebuilds the list.
     */
    private void parseWifiSignal(CameraNotifyModel notifyModel) {
        if (notifyModel.getObj() != null) {
            String signal = String.valueOf(notifyModel.getObj());
            if (!TextUtils.isEmpty(signal)){
                try{
                    int signalValue = Integer.parseInt(signal);
                    if (signalValue > 0){
                        mWifiSignal = signalValue + "%";
                    }else {
                        mWifiSignal = signalValue + "dBm";
                    }
                }catch (NumberFormatException exception){
                    mWifiSignal = signal + "%";
                }
                initList();
            }
        }
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.thing_equipment_information);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus before teardown so no signal event rebuilds the list
        // during destruction; each helper is nulled after release.
        ThingSmartSdk.getEventBus().unregister(this);
        if (mPanelMoreBusiness != null) {
            mPanelMoreBusiness.onDestroy();
            mPanelMoreBusiness = null;
        }
        if (panelBusiness != null) {
            panelBusiness.onDestroy();
            panelBusiness = null;
        }
        if (mQttCameraDeviceManager != null){
            mQttCameraDeviceManager.unRegistorThingDeviceListener();
            mQttCameraDeviceManager.onDestroy();
            mQttCameraDeviceManager=null;
        }
        super.onDestroy();
        if (getOwnerNameDisposable != null) {
            getOwnerNameDisposable.dispose();
        }
    }
}
