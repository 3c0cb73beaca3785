/*
 * Shows an offline-device dialog whose message ends in a clickable reconnect link, with buttons
 * that route to device activation or to the device home. Tapping the link starts a BLE
 * scan-and-connect through ThingTimerService, shows a loading dialog and registers this object as
 * the device listener. When the device reports online, both dialogs close. When the device is
 * removed, or 30 seconds pass with no result, a failure toast is shown. The listener is
 * unregistered when the device comes online, when it is removed, and when the timeout fires with
 * no result. isBleReconnectComplete is shared between the callbacks and the delayed runnable, so
 * the timeout does nothing once a callback has finished the attempt. showReconnectDialog must run
 * before the link is tapped, because the online callback dismisses mReconnectDialog.
 */
package com.calverex.smart.timer.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.timer.sdk.data.AbsTimerService;
import com.calverex.smart.timer.sdk.data.ThingTimerService;
import com.calverex.smart.timer.ui.R;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BleReconnectDialog implements BooleanConfirmAndCancelListener, IDevListener {

    private final Context mContext;
    private final String mDeviceId;

    private final AbsTimerService service;

    private IThingDevice mDevice;
    /**
     * Set by the callbacks and read by the timeout runnable to decide whether to report failure.
     */
    private boolean isBleReconnectComplete = false;
    private Dialog mProgressDialog, mReconnectDialog;

    public BleReconnectDialog(Context context, String devId) {
        mContext = context;
        mDeviceId = devId;
        service = new ThingTimerService();
    }

    public void showReconnectDialog() {
        View parentView = LayoutInflater.from(mContext).inflate(R.layout.panel_dialog_reconnect, null);
        TextView mReconnectView = parentView.findViewById(R.id.tvReconnect);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        String message = mContext.getResources().getString(R.string.thing_alarm_ble_alarm_alert_message);
        String text = mContext.getResources().getString(R.string.thing_alarm_ble_alarm_alert_reconnect);
        // The link text is added first, so the span range 0 to text.length covers it; inserting
        // the message at 0 then shifts the span. For example, a 20-character message and a
        // 9-character link leave the span on 20 to 29.
        spannableString.append(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the link color and removes the underline that ClickableSpan draws by
                // default.
                ds.setColor(Color.parseColor("#FF0090FF"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                bleReconnect();
            }
        };
        // The exclusive start keeps the later insert at offset 0 from growing the span, so the
        // message stays unclickable.
        spannableString.setSpan(clickableSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.insert(0, message);
        mReconnectView.setText(spannableString);
        // A highlight color of 0 is transparent, so tapping the link shows no background
        // highlight.
        mReconnectView.setHighlightColor(0);
        // LinkMovementMethod is what routes touches to the ClickableSpan; without it, the link
        // cannot be clicked.
        mReconnectView.setMovementMethod(LinkMovementMethod.getInstance());
        // Passing this as the listener means the confirm button goes to activation and the cancel
        // button goes to the device home, through onConfirm and onCancel below.
        mReconnectDialog = FamilyDialogUtils.showCustomDialog(mContext,
                mContext.getResources().getString(R.string.thing_alarm_ble_alarm_device_offline),
                null,
                mContext.getResources().getString(R.string.thing_alarm_ble_alarm_alert_activator),
                mContext.getResources().getString(R.string.thing_alarm_ble_alarm_alert_back_home),
                parentView,
                this);
    }

    @Override
    public boolean onConfirm(Object selectedItem) {
        gotoActivatorActivity();
        return false;
    }

    @Override
    public boolean onCancel(Object selectedItem) {
        gotoHomeActivity();
        return false;
    }

    private void gotoHomeActivity() {
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_details"));
    }

    private void gotoActivatorActivity() {
        // With no device id the generic device-configuration route opens; otherwise the
        // offline-reconnect route receives the id.
        if (TextUtils.isEmpty(mDeviceId)) {
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "config_device"));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", mDeviceId);
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_offline_reconnect", bundle));
        }
    }

    /* ************************ 蓝牙重连逻辑 ************************ */
    private void bleReconnect() {
        // The flag is reset so a completion from an earlier attempt cannot suppress this attempt's
        // timeout.
        isBleReconnectComplete = false;
        // If no device is returned, no listener is registered, and only the timeout ends the
        // attempt.
        mDevice = service.getIDevicePlugin(mDeviceId);
        registerDevListener();
        List<BleConnectBuilder> list = new ArrayList<>();
        BleConnectBuilder builder = new BleConnectBuilder()
                .setDevId(mDeviceId)
                .setDirectConnect(false)
                .setScanTimeout(30000);
        list.add(builder);
        service.connectBleDevice(list);
        mProgressDialog = ProgressUtils.showLoadingDialog(mContext);
        // Posting to the main looper keeps the dismiss and toast calls on the UI thread.
        SafeHandler handler = new SafeHandler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable always runs after 30 seconds but acts only if neither callback has
                // marked the attempt complete.
                if (!isBleReconnectComplete) {
                    mProgressDialog.dismiss();
                    ToastUtil.showToast(mContext, R.string.thing_alarm_ble_alarm_reconnect_fail);
                    unRegisterDevListener();
                }
            }
        }, 30000);
    }

    /**
     * 设备从云端移除监听的回调
     *
     * @param devId 设备ID
     */
    @Override
    public void onRemoved(String devId) {
        // Removal ends the attempt as a failure and sets the flag, so the pending timeout does not
        // repeat the toast.
        isBleReconnectComplete = true;
        mProgressDialog.dismiss();
        ToastUtil.showToast(mContext, R.string.thing_alarm_ble_alarm_reconnect_fail);
        unRegisterDevListener();
    }

    /**
     * 设备在线状态监听的回调
     *
     * @param devId  设备ID
     * @param online 是否在线
     */
    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Only events for the target device count; offline events are ignored and left to the
        // timeout.
        if (devId.equals(mDeviceId)) {
            if (online) {
                isBleReconnectComplete = true;
                mProgressDialog.dismiss();
                // On success the offline dialog closes as well, since the device is reachable
                // again.
                mReconnectDialog.dismiss();
                unRegisterDevListener();
            }
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    /**
     * dp数据更新的回调
     *
     * @param devId 设备ID
     * @param dpStr dp数据的JSON串数据
     */
    @Override
    public void onDpUpdate(String devId, String dpStr) {

    }

    /**
     * 注册设备监听
     */
    private void registerDevListener() {
        if (mDevice != null) {
            mDevice.registerDevListener(this);
        }
    }

    private void unRegisterDevListener() {
        if (mDevice != null) {
            // Unregistering takes no listener argument; it is skipped when no device was obtained.
            mDevice.unRegisterDevListener();
        }
    }
}
