/*
 * A dialog pinned to the bottom of the screen that shows two rows: one to grant the Bluetooth scan
 * permission and one to switch Bluetooth on. Tapping the permission row starts a permission
 * request, and each result callback re-reads the Bluetooth state. Tapping the other row asks the
 * system to enable Bluetooth and then notifies the optional listener. updateBlueState reads the
 * current state through AutoScanActivatorHelper and passes it to updateUI, which sets each row's
 * text, colour, icon and clickability. This refresh also runs each time the dialog window regains
 * focus, such as after a system prompt closes.
 */
package com.calverex.smart.activator.ui.kit.widgets;

import static com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt.logi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState;
import com.calverex.smart.activator.ui.kit.monitor.BluetoothHardwareStateMonitor;
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper;
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper;
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil;
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.utils.BLEUtil;

import java.util.List;

public class DialogBleTip extends Dialog {

    private static final String TAG = "DialogBleTip";

    public DialogBleTip(Context context) {
        super(context);
        // The field must be set before initView, because checkAndroid12Blue reads this.context;
        // without it that call would throw a NullPointerException.
        this.context = context;
        initView(context);
    }

    public interface OnPermissionItemClick{
        void onClickBlueToothPermisson();
    }

    /**
     * REQUEST_OPEN_BLE is passed to BLEUtil.checkBLEEnabled so the hosting activity can match the
     * enable-Bluetooth result by this code.
     */
    public static final int REQUEST_OPEN_BLE = 273;
    public static final int REQUEST_BLE_PERMISSION = 274;

    /**
     * 蓝牙权限状态文本
     */
    private TextView tvBluePermissionState;
    /**
     * 同意蓝牙权限/系统设置
     */
    private LinearLayout llGoSetting;
    /**
     * 开启蓝牙
     */
    private LinearLayout llOpenBlue;
    /**
     * 蓝牙权限状态图标
     */
    private ImageView imgBlue;
    /**
     * 开启蓝牙
     */
    private ImageView imgOpenBlue;

    /**
     * 开启蓝牙
     */
    private TextView tvOpenBlue;
    /**
     * 同意蓝牙权限/系统设置
     */
    private TextView tvGoSetting;
    /**
     * 同意蓝牙权限/系统设置
     */
    private ImageView ivGoSetting;
    /**
     * 关闭弹窗
     */
    private ImageView ivClose;

    private OnPermissionItemClick mPermissionListener;

    private BluetoothHardwareStateMonitor bluetoothHardwareStateMonitor;
    private Context context;

    /**
     * Builds the window and binds the views, and must run before any update method, since updateUI
     * writes to the fields set here.
     */
    public void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The view is inflated with a null parent, so it may carry no layout params; the fallback
        // fills the width and wraps the height.
        if(params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // On a large-screen layout the content gets a 20dp bottom margin and a centred-dialog
        // background, and the window is capped at the popup maximum width instead of filling the
        // screen.
        if (ActivatorLargeScreenWrapper.showAsNormalPad(context)) {
            params.bottomMargin = Utils.convertDpToPixel(context, 20f);
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        }
        setContentView(view, params);
        if (ActivatorLargeScreenWrapper.showAsNormalPad(context)) {
            int specs = ActivatorLargeScreenWrapper.getMaxWidthForPopup(context);
            getWindow().setLayout(specs, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Zero decor padding and a transparent window background leave the layout's own background
        // as the only visible frame.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Dialog.findViewById only finds these views after setContentView above, so these lookups
        // must stay below it.
        tvBluePermissionState = findViewById(R.id.tv_blue_permission_state);
        imgBlue = findViewById(R.id.img_blue_permission);
        imgOpenBlue = findViewById(R.id.iv_open_blue);
        tvOpenBlue = findViewById(R.id.tv_open_blue);
        tvGoSetting = findViewById(R.id.tvGoSetting);
        ivGoSetting = findViewById(R.id.ivGoSetting);
        ivClose = findViewById(R.id.iv_close);

        llGoSetting = findViewById(R.id.llGoSetting);
        llOpenBlue = findViewById(R.id.ll_open_blue);

        // Runs once at build time, so the label reflects the API level of the running device.
        checkAndroid12Blue();
        // The listener is called even when Bluetooth is unsupported and openDeviceBlue did
        // nothing.
        llOpenBlue.setOnClickListener(it -> {
            //调起系统权限或者系统开启蓝牙弹窗
            openDeviceBlue();
            if(mPermissionListener != null){
                mPermissionListener.onClickBlueToothPermisson();
            }
        });
        llGoSetting.setOnClickListener(it -> {
            requestBluePermission();
        });
        ivClose.setOnClickListener(it -> {
            dismiss();
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        logi("onWindowFocusChanged = " + hasFocus, TAG);
        if(hasFocus){
            updateBlueState();
        }
    }

    private void checkAndroid12Blue(){
        // From API 31 (Android 12), Bluetooth scanning falls under the nearby-devices permission,
        // so the label and icon switch to that wording.
        if (Build.VERSION.SDK_INT >= 31) {
            tvBluePermissionState.setText(context.getString(R.string.thing_activator_allow_nearby_devices_permission));
            imgBlue.setImageResource(R.drawable.thing_activator_near_device_permission);
        }
    }

    private void requestBluePermission(){
        // Granted, denied and raw-result callbacks all refresh the rows; the dismiss and
        // time-limit callbacks only log.
        PermissionUtil.requestBlueScanPermission(context, "activator_scene", false, new PermissionUIListener() {
            @Override
            public void onGranted(@NonNull List<String> result, boolean isAllGranted) {
                logi("onGranted = " + isAllGranted, TAG);
                updateBlueState();
            }

            @Override
            public void onDenied(@NonNull List<String> result) {
                logi("onDenied = " + result, TAG);
                updateBlueState();
            }

            @Override
            public void onPermissionOriginResult(@NonNull String[] permissions, @NonNull int[] results) {
                logi("onPermissionOriginResult = " + permissions, TAG);
                updateBlueState();
            }
        }, new PermissionUIDismissListener() {
            @Override
            public void onDismiss() {
                logi("onDismiss ", TAG);
            }

            @Override
            public void onDenyCancelClick() {
                logi("onDenyCancelClick ", TAG);
            }

            @Override
            public void onDenyConfirmClick() {
                logi("onDenyConfirmClick ", TAG);
            }
        }, new LimitTimeCallBack() {
            @Override
            public void ifHitTimeLimit(boolean b) {
                logi("ifHitTimeLimit " + b, TAG);
            }
        });
    }

    private void openDeviceBlue(){
        if (PermissionUtil.isBleSupported(context)) {
            // The context is cast to Activity, so a dialog built with a non-Activity context
            // throws ClassCastException here when Bluetooth is supported.
            BLEUtil.checkBLEEnabled((Activity) context, REQUEST_OPEN_BLE);
        }
    }

    public void updateBlueState(){
        HardwareModuleState state = AutoScanActivatorHelper.obtainBluetoothState(context);
        updateUI(context, state);
    }

    /**
     * Maps the state to the two rows; a null state or any state other than those tested below
     * leaves the views unchanged. For example, an Unavailable state whose error code is not 11
     * changes nothing.
     */
    public void updateUI(Context context, HardwareModuleState hardwareModuleState) {

        // Guards callers that pass a context of their own, since every branch below reads strings,
        // colours and drawables from it.
        if(context == null){
            return;
        }

        String goSetting = context.getString(R.string.thing_geofence_privacy_set);
        String hasSetting = context.getString(R.string.thing_activator_bleLimit_open);
        String goOpen = context.getString(R.string.thing_activator_go_open);
        String hasOpened = context.getString(R.string.thing_activator_opened);

        // Closed with BLE support: the permission row is shown as done and the open row as the
        // only action. Without BLE support: the permission row becomes the action and the open row
        // is hidden.
        if (hardwareModuleState instanceof HardwareModuleState.Closed) {
            if (PermissionUtil.isBleSupported(context)) {
                tvGoSetting.setText(hasSetting);
                tvGoSetting.setTextColor(context.getResources().getColor(R.color.thing_theme_color_b4_n3));
                ivGoSetting.setImageResource(R.drawable.thing_activator_bleenable);
                // setClickable(false) after setOnClickListener stops the row from reacting, so a
                // finished step cannot be tapped again.
                llGoSetting.setClickable(false);

                tvOpenBlue.setText(goOpen);
                tvOpenBlue.setTextColor(context.getResources().getColor(R.color.thing_theme_color_m4));
                imgOpenBlue.setImageResource(R.drawable.thing_activator_blelimit_arrow);
                llOpenBlue.setClickable(true);
                llOpenBlue.setVisibility(View.VISIBLE);
            } else {
                tvGoSetting.setText(goSetting);
                tvGoSetting.setTextColor(context.getResources().getColor(R.color.thing_theme_color_m4));
                ivGoSetting.setImageResource(R.drawable.thing_activator_blelimit_arrow);
                llGoSetting.setClickable(true);

                llOpenBlue.setVisibility(View.GONE);
            }
        } else if (hardwareModuleState instanceof HardwareModuleState.Unavailable
                && ((HardwareModuleState.Unavailable) hardwareModuleState).getErrorCode() == 11) {
            tvGoSetting.setText(goSetting);
            tvGoSetting.setTextColor(context.getResources().getColor(R.color.thing_theme_color_m4));
            ivGoSetting.setImageResource(R.drawable.thing_activator_blelimit_arrow);
            llGoSetting.setClickable(true);

            tvOpenBlue.setText(hasOpened);
            tvOpenBlue.setTextColor(context.getResources().getColor(R.color.thing_theme_color_b4_n3));
            imgOpenBlue.setImageResource(R.drawable.thing_activator_bleenable);
            llOpenBlue.setClickable(false);
            llOpenBlue.setVisibility(View.VISIBLE);
        } else if(hardwareModuleState instanceof HardwareModuleState.Available){
            tvGoSetting.setText(hasSetting);
            tvGoSetting.setTextColor(context.getResources().getColor(R.color.thing_theme_color_b4_n3));
            ivGoSetting.setImageResource(R.drawable.thing_activator_bleenable);
            llGoSetting.setClickable(false);

            tvOpenBlue.setText(hasOpened);
            tvOpenBlue.setTextColor(context.getResources().getColor(R.color.thing_theme_color_b4_n3));
            imgOpenBlue.setImageResource(R.drawable.thing_activator_bleenable);
            llOpenBlue.setClickable(false);
            llOpenBlue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces any earlier listener, and null clears it; it is called after openDeviceBlue on each
     * tap of the open row.
     */
    public void setOnPermissionItemClickListener(OnPermissionItemClick listener){
        this.mPermissionListener = listener;
    }
}
