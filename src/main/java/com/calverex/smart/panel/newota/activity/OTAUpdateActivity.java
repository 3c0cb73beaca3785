/*
 * Drives the firmware-update page for one device. A static launcher decides how to open the
 * details screen. The activity builds an OTANormalPresenter from the devId extra, asks it for OTA
 * info and the auto-upgrade switch state, and turns button clicks into confirmation dialogs whose
 * confirm handlers call back into the presenter. The presenter reports progress through
 * setOTAStatus and onStatusChanged, and isUpdating treats status 2 as an update in progress.
 * Dialogs are tracked in two maps: dismissDialogMap holds those on screen so they can be closed
 * together, and dialogMap parks those raised while the page was in the background until onResume
 * shows them again.
 */
package com.calverex.smart.panel.newota.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.ota.R;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity;
import com.calverex.smart.ota.ui.kit.stat.OTALogRecorder;
import com.calverex.smart.panel.newota.presenter.OTANormalPresenter;
import com.calverex.smart.panel.newota.utils.OTACheckUtils;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OTAUpdateActivity extends BaseOtaUpdateActivity {

    public static final int OTA_START = 5;
    public static final int OTA_NB_SEND_COMMAND = 4;
    /**
     * Request code used when the page is started for a result; the mesh launcher reuses it.
     */
    public static final int OTA_UPGRADE_FINISHED = 1002;
    protected OTANormalPresenter otaNormalPresenter;
    public static final String INTENT_KEY_OTA_UPGRADE_STATE = "ota_upgrade_state";

    /**
     * Dialogs hidden because they were raised while the page was not in the foreground, keyed by
     * creation time in milliseconds; handleDialog shows them again and empties the map.
     */
    protected Map<String, Dialog> dialogMap = new HashMap<>();
    /**
     * Dialogs tracked as shown, keyed by creation time in milliseconds; each removes itself
     * through its dismiss listener, and dismissAllDialog closes whatever remains.
     */
    protected Map<String, Dialog> dismissDialogMap = new HashMap<>();
    /**
     * True until the first onResume, which must not recreate the page.
     */
    private boolean isFirstRequest = true;

    /**
     * Opens FirmwareUpgradeDetailsActivity rather than this class. A product capability of exactly
     * 8 starts it without a result, and any other value requests OTA_UPGRADE_FINISHED. With no
     * plugin or no cached device, only an error is logged.
     */
    public static void gotoOTAActivity(Activity activity, String devId, boolean isNightTheme) {
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (null != iThingDevicePlugin && iThingDevicePlugin.getDevListCacheManager().getDev(devId) != null) {
            DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(devId);
            if (deviceBean.getProductBean().getCapability() == 8) {
                Intent intent = new Intent(activity, FirmwareUpgradeDetailsActivity.class);
                intent.putExtra("devId", devId);
                intent.putExtra("isNight", isNightTheme);
                ActivityUtils.startActivity(activity, intent, 0, false);
            } else {
                Intent intent = new Intent(activity, FirmwareUpgradeDetailsActivity.class);
                intent.putExtra("devId", devId);
                intent.putExtra("isNight", isNightTheme);
                ActivityUtils.startActivityForResult(activity, intent, OTA_UPGRADE_FINISHED, 0, false);
            }
        } else {
            L.e("BaseOtaUpdateActivity", "deviceBean =null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.check_firmware_update);
    }

    @Override
    protected void initData() {
        super.initData();
        // initPresenter returns early when this is null, so the page then runs without a
        // presenter.
        devId = getIntent().getStringExtra("devId");
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        // Without devId no presenter is built and otaNormalPresenter stays null; onDestroy checks
        // for that case.
        if (null == devId) return;
        // Built through the overridable getOtaNormalPresenter so a subclass can supply its own
        // presenter, and only then queried for OTA info and the auto-upgrade switch state.
        otaNormalPresenter = getOtaNormalPresenter();
        otaNormalPresenter.checkOTAInfo();
        otaNormalPresenter.checkForAutoUpgradeSwitchState();
    }

    public OTANormalPresenter getOtaNormalPresenter() {
        return new OTANormalPresenter(this, devId, this);
    }

    @Override
    public boolean useNightMode() {
        // Reads the isNight extra, false when absent, and also stores it in isNightTheme.
        isNightTheme = getIntent().getBooleanExtra("isNight", false);
        return isNightTheme;
    }

    @Override
    protected void onAutoUpgradeSwitchChange(boolean isOpen) {
        super.onAutoUpgradeSwitchChange(isOpen);
        // Turning the switch on needs confirmation in a dialog on the UI thread; turning it off
        // goes straight to the presenter.
        if (isOpen) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    FamilyDialogUtils.showConfirmAndCancelDialog(
                            OTAUpdateActivity.this,
                            "",
                            getString(R.string.thing_firmware_auto_upgrade_switch_open_tip),
                            getString(R.string.thing_confirm),
                            getString(R.string.thing_cancel),
                            false,
                            new BooleanConfirmAndCancelListener() {

                                @Override
                                public boolean onConfirm(Object data) {
                                    Map<String, Object> recorderMap = new HashMap<>();
                                    recorderMap.put("position", "auto");
                                    OTALogRecorder.getInstance().recordOtaEventV2("thing_q0hmmdlvzzhf4k42c07071h09v5fexv4", recorderMap);

                                    // The event is logged with position auto before the presenter
                                    // is asked to enable the switch.
                                    otaNormalPresenter.modifyAutoUpgradeSwitchState(true);
                                    return true;
                                }

                                @Override
                                public boolean onCancel(Object data) {
                                    // Cancelling only sets the switch button back to off; the
                                    // presenter is not called.
                                    switchAutoUpgradeButtonState(false);
                                    return true;
                                }
                            });
                }
            });
        } else {
            otaNormalPresenter.modifyAutoUpgradeSwitchState(false);
        }
    }

    @Override
    public void showDialog(final String title, final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the activity is finishing, nothing is shown or tracked.
                if (OTAUpdateActivity.this.isFinishing()) return;

                final Dialog dialog =
                        FamilyDialogUtils.showConfirmAndCancelDialog(
                                OTAUpdateActivity.this,
                                title,
                                tips,
                                getString(R.string.ota_I_know),
                                "",
                                false,
                                new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object data) {
                                        // Acknowledging this notice asks the presenter to check
                                        // OTA info again.
                                        otaNormalPresenter.checkOTAInfo();
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object data) {
                                        return false;
                                    }
                                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // When the dialog closes, findKey looks up its key and the entry is
                        // removed from dismissDialogMap; a dialog not in the map is ignored.
                        if (dismissDialogMap.containsValue(dialog)) {
                            String keyString = findKey(dismissDialogMap, dialog);
                            if (!TextUtils.isEmpty(keyString)) {
                                dismissDialogMap.remove(keyString);
                            }
                        }
                    }
                });
                // The key is the current time in milliseconds as text, so two dialogs made in the
                // same millisecond share a key and the later one replaces the earlier entry.
                dismissDialogMap.put(System.currentTimeMillis() + "", dialog);
                String className = OTAUpdateActivity.this.getClass().getName();
                try {
                    Class<?> pageClassName = Class.forName(className);
                    // The foreground check uses the runtime class name, so a subclass such as
                    // MeshOtaUpdateActivity is matched under its own name.
                    boolean isOnResume = otaNormalPresenter.isForeground(OTAUpdateActivity.this, pageClassName.getName());
                    // Page in background: hide the dialog and show it again on resume
                    if (!isOnResume) {
                        dialog.dismiss();
                        // Parked so onResume can show it again. The dismiss listener is already
                        // set, so this dismiss also drops the dialog from dismissDialogMap.
                        dialogMap.put(System.currentTimeMillis() + "", dialog);
                    }
                } catch (ClassNotFoundException e) {
                }
            }
        });
    }

    @Override
    public void showDialog(String title, String tips, BooleanConfirmAndCancelListener listener) {
        // Shorthand with empty cancel text and the ota_I_know label as the confirm button.
        showDialog(title, tips, "", getString(R.string.ota_I_know), listener);
    }

    @Override
    public void showDialog(
            final String title,
            final String tips,
            final String cancel,
            final String confirm,
            final BooleanConfirmAndCancelListener listener) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (OTAUpdateActivity.this.isFinishing()) return;
                // Unlike the two-argument form, this one also stops when the activity is already
                // destroyed.
                if (isDestroyed()) return;
                // The caller's listener is passed through unchanged; the tracking and background
                // parking below match the two-argument form.
                final Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                        OTAUpdateActivity.this,
                        title, tips,
                        confirm,
                        cancel,
                        false,
                        listener);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (dismissDialogMap.containsValue(dialog)) {
                            String keyString = findKey(dismissDialogMap, dialog);
                            if (!TextUtils.isEmpty(keyString)) {
                                dismissDialogMap.remove(keyString);
                            }
                        }
                    }
                });
                dismissDialogMap.put(System.currentTimeMillis() + "", dialog);
                String className = OTAUpdateActivity.this.getClass().getName();
                try {
                    Class<?> pageClassName = Class.forName(className);
                    boolean isOnResume = otaNormalPresenter.isForeground(OTAUpdateActivity.this, pageClassName.getName());
                    // Page in background: hide the dialog and show it again on resume
                    if (!isOnResume) {
                        dialog.dismiss();
                        dialogMap.put(System.currentTimeMillis() + "", dialog);
                    }
                } catch (ClassNotFoundException e) {
                }
            }
        });
    }

    @Override
    public void setOTAStatus(int status) {
        L.d("BaseOtaUpdateActivity", "setOTAStatus: new status is: " + status);
        // The value is only stored here; isUpdating and the mesh subclass compare it with 2.
        mOTAStatus = status;
    }

    @Override
    public boolean isForceUpdate() {
        return otaNormalPresenter.isForceUpdate();
    }

    @Override
    public boolean isControl() {
        return otaNormalPresenter.canControl();
    }

    @Override
    protected boolean isUpdating() {
        return mOTAStatus == 2;
    }

    @Override
    public void onOperationButtonClick() {
        // isOperateForCancelButton decides whether the single operation button currently means
        // cancel or upgrade.
        if (isOperateForCancelButton()) {
            onCancelButtonClick();
        } else {
            onUpgradeButtonClick();
        }
    }

    private void onUpgradeButtonClick() {
        String warningContent = "";
        // Warning text is chosen in this order: a device that cannot keep alive gets the inactive
        // warning even if it can be controlled, a controllable device gets the can-control text,
        // and any other device gets the default warning. For example, canKeepAlive false and
        // canControl true gives ota_update_inactivite_warning_txt.
        if (!otaNormalPresenter.canKeepAlive()) {
            warningContent = getString(R.string.ota_update_inactivite_warning_txt);
        } else if (otaNormalPresenter.canControl()) {
            warningContent = getString(R.string.ota_update_warning_text_can_control);
        } else {
            warningContent = getString(R.string.ota_update_warning_txt);
        }
        showDialog(getString(R.string.ota_update_warning), warningContent, getString(R.string.cancel), getString(R.string.ota_update_begin), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                Map<String, Object> recorderMap = new HashMap<>();
                recorderMap.put("position", "mannul");
                // Logged with position mannul; the same event id is used for the auto-upgrade
                // switch with position auto.
                OTALogRecorder.getInstance().recordOtaEventV2("thing_q0hmmdlvzzhf4k42c07071h09v5fexv4", recorderMap);
                startOTA();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    protected void onCancelButtonClick() {
        showDialog(getString(R.string.ota_update_confirm_cancel_title), getString(R.string.ota_update_confirm_cancel_content), getString(R.string.cancel), getString(R.string.Confirm), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                Map<String, Object> recorderMap = new HashMap<>();
                // The event is recorded with an empty map before the presenter cancels the
                // upgrade.
                OTALogRecorder.getInstance().recordOtaEventV2("thing_2btrz77fzedhwq6phad2fiw4thing3vfqxc", recorderMap);
                otaNormalPresenter.cancelUpgrade();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    @Override
    public void startOTA() {

        // With no device bean, nothing starts and no dialog is shown.
        DeviceBean deviceBean = getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        // Sub-devices of a dynamic gateway go through election OTA; every other device first has
        // its Wi-Fi signal checked by the presenter.
        if (OTACheckUtils.isSubOfDynamicGateway(deviceBean)) {
            otaNormalPresenter.startElectionOta();
        } else {
            otaNormalPresenter.checkWifiSignal();
        }
    }

    @Override
    public void onStatusChanged(int status) {
        switch (status) {
            // Status 2, which isUpdating treats as updating, and 5, the value of OTA_START, both
            // close all tracked dialogs and the loading view; other statuses are ignored here.
            case 2:
            case 5:
                dismissAllDialog();
                hideLoadingView();
                break;
            default:
                break;
        }
    }

    private void dismissAllDialog() {
        // Dialogs are closed only while the page is in the foreground; otherwise dismissDialogMap
        // is left as it is.
        boolean isOnResume = otaNormalPresenter.isForeground(OTAUpdateActivity.this, this.getClass().getName());
        if (isOnResume) {
            if (null != dismissDialogMap && !dismissDialogMap.isEmpty()) {
                Set<Map.Entry<String, Dialog>> entrySet = dismissDialogMap.entrySet();
                Iterator<Map.Entry<String, Dialog>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Dialog> entry = iterator.next();
                    Dialog dialog = entry.getValue();
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Scans in iteration order and returns the key of the first entry whose dialog equals mDialog,
     * or null for a null or empty map or when nothing matches.
     */
    private String findKey(Map<String, Dialog> dialogMap, Dialog mDialog) {
        if (null == dialogMap || dialogMap.isEmpty()) return null;

        Set<Map.Entry<String, Dialog>> entrySet = dialogMap.entrySet();
        Iterator<Map.Entry<String, Dialog>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Dialog> entry = iterator.next();
            Dialog dialog = entry.getValue();
            if (dialog.equals(mDialog)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public void finishActivity() {
        // Releases the presenter as part of finishing, in addition to the release in onDestroy.
        super.finishActivity();
        otaNormalPresenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dialogs parked while the page was in the background are shown again first.
        if (dialogMap.size() > 0) {
            handleDialog();
        }
        // The first resume follows onCreate, so it only clears the flag. Each later resume closes
        // the tracked dialogs and recreates the activity.
        if (isFirstRequest) {
            isFirstRequest = false;
            return;
        }
        L.d("BaseOtaUpdateActivity", "----> onResume => Recreate page ...");
        dismissAllDialog();
        recreate();
    }

    private void handleDialog() {
        Set<Map.Entry<String, Dialog>> entrySet = dialogMap.entrySet();
        Iterator<Map.Entry<String, Dialog>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Dialog> entry = iterator.next();
            Dialog dialog = entry.getValue();
            if (null != dialog) {
                dialog.show();
            }
            // Removed through the iterator so the map can change while it is walked; each parked
            // dialog is shown once and dialogMap ends empty.
            iterator.remove();
        }
    }

    @Override
    protected String getPageName() {
        // Uses the runtime class's simple name, so subclasses report their own page name.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != otaNormalPresenter) {
            otaNormalPresenter.onDestroy();
        }
    }
}
