/*
 * Shows a device's information list and handles taps on its items. The list comes from a presenter
 * and can be reshaped by an optional custom service that replaces, extends, hides or flags items.
 * Tapping certain items copies a value, opens a dialog, or starts a communication-channel change.
 * A channel change publishes an MQTT request tagged with a fresh transaction id, then shows a
 * loading toast and starts a countdown. The reply comes back through the listener registered in
 * onCreate and is matched by that id. The tid, timer and loadingToast fields are shared by the
 * send path, the reply listener, the timeout and onDestroy.
 */
package com.calverex.smart.device.info.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device.info.R;
import com.calverex.smart.device.info.adapter.DevInfoAdapter;
import com.calverex.smart.device.info.api.bean.BaseDeviceInfo;
import com.calverex.smart.device.info.api.bean.IThingItem;
import com.calverex.smart.device.info.api.custom.AbsDeviceInfoCustomService;
import com.calverex.smart.device.info.presenter.DevInfoPresenter;
import com.calverex.smart.device.info.view.IDevInfoView;
import com.calverex.smart.device.info.view.OnOperationClickListener;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.util.ColorUtil;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.CustomDialog;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.calverex.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.widget.loading.ThingLoadingToastController;
import com.calverex.smart.widget.loading.api.IThingLoadingToastController;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the presenter's view and as the adapter's click listener, so item taps arrive in
 * onOperationClick.
 */
public class DevInfoActivity extends BaseActivity implements IDevInfoView, OnOperationClickListener {
    /**
     * Extra key under which the launching intent passes the device id read in initPresenter.
     */
    public static final String INTENT_DEVID = "intent_devid";

    private static final String TAG = "DevInfoActivity";

    private DevInfoAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private DevInfoPresenter mPresenter;

    /**
     * Read from the intent in initPresenter; the item-click handlers and publishMqttMessage use it
     * to look up and address the device.
     */
    String devId;

    private IThingLoadingToastController loadingToast;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Id of the most recent channel request; incoming replies carrying any other id are ignored.
     */
    private String tid;

    /**
     * Receives messages from the retain channel for as long as it is registered, from onCreate
     * until onDestroy.
     */
    private final IThingMqttInterceptListener mMQTTInterceptListener = new IThingMqttInterceptListener() {
        @Override
        public boolean onMessageIntercept(MqttMessageBean mqttMessageBean) {
            return false;
        }

        @Override
        public void onMessageReceived(MqttMessageBean messageBean) {
            // Only protocol 65 messages are handled; null messages and every other protocol return
            // at once.
            if (messageBean == null || messageBean.getProtocol() != 65) {
                return;
            }
            try {
                // 解析message
                JSONObject data = JSONObject.parseObject(messageBean.getData().getJSONObject("data").toJSONString());
                int retCode = (int) data.get("retCode");
                String tid = (String) data.get("tId");
                // tid is not cleared on timeout, so a late reply with the same id is still handled
                // and still shows its result.
                if (!TextUtils.equals(DevInfoActivity.this.tid, tid)) {
                    return;
                }
                // The wait ends before any result is shown, which stops the countdown from later
                // reporting a timeout for a request that was answered.
                loadingToast.dismiss();
                timerCancel();
                if (retCode == 0) { //更改成功
                    // On success the reported channel is written back to the matching row through
                    // the presenter, keyed by the item target.
                    int channelValue = (int) data.get("channel");
                    mPresenter.changeItemUI("zig_channel_communication", String.valueOf(channelValue));
                    ThingToast.show(DevInfoActivity.this, getString(R.string.success));
                } else if (retCode == 1) { //有子设备，无法更改信道
                    showUnChangeChannelDialog();
                } else { //更改失败
                    ThingToast.show(DevInfoActivity.this, getString(R.string.channel_setting_fail));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Number of countdown ticks remaining; startCountdownTimer resets it to 10.
     */
    private int countdownTimer = 10;

    /**
     * initView runs before initPresenter, so mAdapter and loadingToast already exist when getData
     * delivers items to updateData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_info);
        initToolbar();
        initMenu();
        initTitle();
        initView();
        initPresenter();
        registerMQTTMessageListener();
    }

    private void initMenu() {
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
    }

    private void initTitle() {
        setTitle(R.string.thing_equipment_information);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rv_recycler_dev_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The activity is passed twice: once as the context and once as the
        // OnOperationClickListener that receives row taps.
        mAdapter = new DevInfoAdapter(this, this, null);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecycler(mRecyclerView);
        // The controller is built only once, and every later show and dismiss call uses this same
        // instance.
        if (loadingToast == null) {
            loadingToast = ThingLoadingToastController.newBuilder();
        }
    }

    private void initPresenter() {
        mPresenter = new DevInfoPresenter(this, this);
        mPresenter.getData();
        // devId is assigned after getData has been called; updateData does not read it.
        devId = getIntent().getStringExtra(INTENT_DEVID);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(List<IThingItem> itemBeans) {
        L.e(TAG, "update origin data:" + itemBeans.size());
        AbsDeviceInfoCustomService service = (AbsDeviceInfoCustomService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceInfoCustomService.class.getName());
        if (service != null) {
            List<IThingItem> items = service.replaceDeviceInfo();
            if (items != null && items.size() != 0) {
                itemBeans.clear();
                itemBeans.addAll(items);
            }
            List<IThingItem> addItems = service.addDeviceInfoList();
            if (addItems != null && addItems.size() != 0) {
                for (IThingItem item : addItems) {
                    if (!itemBeans.contains(item)) {
                        itemBeans.add(item);
                    }
                }
            }
        }
        List<IThingItem> itemThingBeans = filterCustomAndHiddenItems(itemBeans);
        L.e(TAG, "update data:" + itemThingBeans.size());
        mAdapter.setItems(itemThingBeans);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list and leaves the input unchanged, but it sets flags on the shared item
     * objects. Items are matched to the service's lists by their target string.
     */
    private List<IThingItem> filterCustomAndHiddenItems(List<IThingItem> items) {
        List<IThingItem> newItems = new ArrayList<>();
        AbsDeviceInfoCustomService service = (AbsDeviceInfoCustomService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceInfoCustomService.class.getName());
        if (service != null) {
            // 处理隐藏
            List<String> hiddenItems = service.hiddenItems();
            // 处理自定义点击事件
            List<String> clickItems = service.customClick();
            // 处理自定义UI
            List<String> customUIItems = service.customUI();
            for (IThingItem item : items) {
                // The click and UI flags are set before the hidden check, so a hidden item is
                // still flagged even though it is left out of the result.
                if (clickItems != null && clickItems.contains(item.target)) {
                    item.customClick = true;
                }
                if (customUIItems != null && customUIItems.contains(item.target)) {
                    item.isCustomUI = true;
                }
                if (hiddenItems != null && hiddenItems.contains(item.target)) {
                    continue;
                }
                newItems.add(item);
            }
        } else {
            // Without a custom service, every item passes through unchanged and unflagged.
            newItems.addAll(items);
        }
        return newItems;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        timerCancel();
        loadingToast.dismiss();
        unregisterMQTTMessageListener();
    }

    @Override
    public void onOperationClick(BaseDeviceInfo bean) {
        if (TextUtils.equals(bean.target, "virtual_dev_id")
                || TextUtils.equals(bean.target, "iccid") || TextUtils.equals(bean.target, "mac_address")) {
            // Copy targets put the displayed subtitle on the clipboard, while the IP dialog below
            // uses the raw subtitle for both its text and its copy.
            mPresenter.clipDevInfo(bean.getSubTitle());
            ThingToast.show(DevInfoActivity.this, getString(R.string.thing_copy_success));
        }

        if (TextUtils.equals(bean.target, "ip_address")) {
            FamilyDialogUtils.showConfirmAndCancelDialog(DevInfoActivity.this,
                    getString(com.calverex.smart.device.info.R.string.device_info_show_ip_address_title),
                    String.format(getString(com.calverex.smart.device.info.R.string.device_info_show_ip_address_content), bean.getRawSubTitle())
                    , getString(R.string.thing_copy),
                    getString(R.string.cancel),
                    true,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            mPresenter.clipDevInfo(bean.getRawSubTitle());
                            ThingToast.show(DevInfoActivity.this, getString(R.string.thing_copy_success));
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {

                            return true;
                        }
                    });
        }

        if (TextUtils.equals(bean.target, "signal_strength_desc")) {
            // Looks the device up in the core cache by devId and builds a tip from capability bits
            // 0, 3 and 20. Each set bit appends its own paragraph. For example, capability
            // 0x100009 has all three bits set, so all three paragraphs are appended.
            DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            StringBuilder sb = new StringBuilder();
            sb.append(getString(com.calverex.smart.device.info.R.string.device_info_signal_strength_desc_tip));
            if ((devBean.getProductBean().getCapability() & 0x01) == 0x01) {
                sb.append("\n\n").append(getString(com.calverex.smart.device.info.R.string.device_info_signal_strength_desc_wifi));
            }
            if ((devBean.getProductBean().getCapability() & 0x08) == 0x08) {
                sb.append("\n\n").append(getString(com.calverex.smart.device.info.R.string.device_info_signal_strength_desc_nb));
            }
            // Shifts right by 20 and masks the lowest bit to test bit 20.
            if (((devBean.getProductBean().getCapability() >> 20) & 0x01) == 0x01) {
                sb.append("\n\n").append(getString(com.calverex.smart.device.info.R.string.device_info_signal_strength_desc_cat1));
            }
            showCustomDialog(DevInfoActivity.this, sb.toString());
        }
        // A channel change goes ahead only if the plugin and its cache exist, the device is not
        // reported offline in the cloud, and it has no sub-devices. A device missing from the
        // cache skips the offline check. The subtitle must parse as a decimal integer.
        if (TextUtils.equals(bean.target, "zig_channel_communication")) {
            IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
            if (iThingDevicePlugin != null && iThingDevicePlugin.getDevListCacheManager() != null) {
                DeviceBean dev = iThingDevicePlugin.getDevListCacheManager().getDev(devId);
                if (dev != null && !dev.isCloudOnline()) {
                    ThingToast.show(DevInfoActivity.this, getString(com.calverex.smart.device.info.R.string.channel_setting_device_cloud_offline_tip));
                    return;
                }
                List<DeviceBean> subDevs = iThingDevicePlugin.getDevListCacheManager().getSubDevList(devId);
                // Refusing here mirrors retCode 1 from the device, and both cases show the same
                // dialog.
                if (subDevs != null && subDevs.size() > 0) {
                    showUnChangeChannelDialog();
                    return;
                }
                showChangeChannelDialog(Integer.parseInt(bean.getSubTitle()));
            }
        }
    }

    /**
     * Informational dialog with no title and an empty cancel label; both callbacks return true and
     * simply close it.
     */
    private void showUnChangeChannelDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(DevInfoActivity.this, "",
                getString(R.string.channel_setting_sub_devices_exists),
                getString(R.string.thing_iknow),
                "",
                true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    /**
     * Builds a centred dialog from a custom layout that shows the given text with a single confirm
     * button that closes it. Touching outside or pressing back also closes it.
     */
    private void showCustomDialog(Context mContext, String title) {
        CustomDialog customDialog = new CustomDialog(mContext, R.style.FamilyDialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View customView = inflater.inflate(R.layout.signal_dialog, null);
        TextView tvTitle = customView.findViewById(R.id.tvContent);
        TextView tvConfirm = customView.findViewById(R.id.tvConfirm);
        tvTitle.setText(title);
        customDialog.setContentView(customView);
        tvConfirm.setOnClickListener(v -> {
            customDialog.dismiss();
        });
        Window dialogWindow = customDialog.getWindow();
        if (dialogWindow != null) {
            // The dim amount is the alpha of the theme's N8 colour scaled to 0–1; for example,
            // alpha 128 gives about 0.5.
            dialogWindow.setDimAmount((float) ColorUtil.INSTANCE.alpha(ThingTheme.INSTANCE.B1().getN8()) / 255F);
            dialogWindow.setWindowAnimations(R.style.dialogCenterAnimation);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.show();
    }

    /**
     * The seek bar works on indices 0–15, which map to channels 11–26 through an offset of 11. For
     * example, current channel 15 starts the bar at index 4.
     */
    private void showChangeChannelDialog(int content) {
        List<ContentViewPagerBean> data = new ArrayList<>();
        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
        contentViewPagerBean.setTitle(DevInfoActivity.this.getString(R.string.channel_setting) + "(11-26)");
        contentViewPagerBean.setShowFooter(true);
        ContentTypeSeekBarBean contentTypeSeekBarBean = new ContentTypeSeekBarBean();
        contentTypeSeekBarBean.setCurrent(content - 11);
        contentTypeSeekBarBean.setMin(0);
        contentTypeSeekBarBean.setMax(15);
        contentTypeSeekBarBean.setUnit("");
        contentTypeSeekBarBean.setType(0);
        contentTypeSeekBarBean.setTargetUnit("");
        ArrayList<Object> channels = new ArrayList<>();
        // Builds 16 options, 11 through 26, matching the bar range of 0 to 15.
        for (int i = 11; i < 27; i++) {
            channels.add(i);
        }
        contentTypeSeekBarBean.setOptionList(channels);
        contentViewPagerBean.setContentTypeViewBean(contentTypeSeekBarBean);
        data.add(contentViewPagerBean);
        ShortcutDialogUtil.showBottomTabDialog(this, data, new FamilyDialogUtils.SingleChooseConfirmAndCancelListener() {
            @Override
            public void onChoose(Object o) {

            }

            @Override
            public boolean onConfirm(Object o) {
                // The dialog returns the chosen index; adding 11 turns it back into a channel, so
                // index 4 sends channel 15.
                publishMqttMessage((Integer) o + 11);
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });
    }

    /**
     * The callback reports only whether the send itself succeeded. The actual result arrives
     * through mMQTTInterceptListener and is matched by the tid set here.
     */
    public void publishMqttMessage(int channelValue) {
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A send error ends the wait right away with a failure toast and cancels the
                // countdown.
                loadingToast.dismiss();
                timerCancel();
                ThingToast.show(DevInfoActivity.this, getString(R.string.channel_setting_fail));
            }

            @Override
            public void onSuccess() {
                // A successful send does not end the wait; the loading toast stays up until a
                // matching reply arrives or the countdown expires.
                System.out.println();
            }
        };

        // A new tid replaces the previous one, so replies to older requests no longer match.
        tid = "tid" + System.currentTimeMillis();
        HashMap<String, Object> data = new HashMap<>();
        data.put("reqType", "set_zig_channel");
        data.put("channel", channelValue);
        data.put("tId", tid);
        IThingMqttChannel iThingMqttChannel = PluginManager.service(IThingDevicePlugin.class).getMqttChannelInstance();
        if (iThingMqttChannel != null) {
            // The loading toast and countdown start before sending, so an onError arriving during
            // the send can cancel them. If the channel is missing, nothing is shown and nothing is
            // sent.
            loadingToast.show(this);
            startCountdownTimer();
            iThingMqttChannel.sendDeviceMqttMessage(devId, data, 64, callback);
        }
    }

    /**
     * Runs on the Timer's own thread, with the first tick at zero delay and one tick every 1000
     * ms. The first tick takes the count to 9, so the tenth tick reaches 0 about nine seconds
     * after the start and reports a timeout on the UI thread.
     */
    private void startCountdownTimer() {
        // Cancelling any earlier countdown ensures only one runs at a time, even after repeated
        // sends.
        timerCancel();
        countdownTimer = 10;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                countdownTimer--;
                if (countdownTimer == 0) {
                    // The count is cancelled from inside its own task, which is why the fields are
                    // cleared rather than reused.
                    timerCancel();
                    runOnUiThread(() -> {
                        loadingToast.dismiss();
                        ThingToast.show(DevInfoActivity.this, getString(R.string.channel_setting_time_out));
                    });
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Can be called repeatedly and from either thread; it nulls both fields so later calls do
     * nothing.
     */
    private void timerCancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void registerMQTTMessageListener() {
        IThingDevicePlugin instance = PluginManager.service(IThingDevicePlugin.class);
        if (instance == null) {
            return;
        }
        // Nothing is registered if the plugin returns no MQTT channel.
        IThingMqttChannel channel = instance.getMqttChannelInstance();
        if (channel != null) {
            channel.registerMqttRetainChannelListener(mMQTTInterceptListener);
        }
    }

    /**
     * Undoes registerMQTTMessageListener with the same listener instance and returns quietly if
     * the plugin or its channel is missing.
     */
    private void unregisterMQTTMessageListener() {
        IThingDevicePlugin instance = PluginManager.service(IThingDevicePlugin.class);
        if (instance == null) {
            return;
        }
        IThingMqttChannel channel = instance.getMqttChannelInstance();
        if (channel != null) {
            channel.unRegisterMqttRetainChannelListener(mMQTTInterceptListener);
        }
    }
}
