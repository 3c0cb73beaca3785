/*
 * Lays out the firmware upgrade page, binds its views, and implements IOtaUpdateView so that a
 * presenter can fill the page and react to the upgrade. The state that the methods share is
 * mOTAStatus, which only setOTAStatus writes; isUpdating, isOperateForCancelButton and
 * updateProgress read it. The auto-upgrade switch keeps a single listener instance, so the page
 * can set the switch from code without raising a user change. Subclasses supply the upgrade itself
 * through the abstract methods and the initData/initPresenter hooks.
 */
package com.calverex.smart.panel.newota.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calverex.ota.R;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.panel.newota.view.IOtaUpdateView;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * The older panels' firmware upgrade page: the version the device runs, the one offered with what
 * is new, the upgrade's progress and the operation button. Subclasses read their extras in
 * initData, then make their presenter in initPresenter.
 */
public abstract class BaseOtaUpdateActivity extends BaseActivity implements IOtaUpdateView {

    /**
     * The channel that the upgrade notification is posted to. On Android O and later,
     * showNotification creates it before notifying, because a notification needs an existing
     * channel there.
     */
    private static final String CHANNEL_ID = "ota_upgrade";
    /**
     * A fixed id, so a repeated showNotification replaces the earlier notification instead of
     * adding a second one.
     */
    private static final int NOTIFICATION_ID = 0x07a;

    protected String devId;
    protected boolean isNightTheme;
    /** see {@link IOtaUpdateView#setOTAStatus(int)} */
    protected int mOTAStatus;

    private TextView tvCurrentVersion;
    private TextView tvNewVersion;
    private TextView tvDesc;
    private TextView tvProgress;
    private ProgressBar pbProgress;
    private Button btnOperation;
    private CompoundButton swAutoUpgrade;
    /**
     * Kept in a field so that switchAutoUpgradeButtonState can reattach this same instance after a
     * silent change.
     */
    private final CompoundButton.OnCheckedChangeListener autoUpgradeListener =
            (button, isChecked) -> onAutoUpgradeSwitchChange(isChecked);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view field is bound before initData and initPresenter run, because a presenter
        // made there may call the view methods at once, and they dereference these fields.
        setContentView(R.layout.panel_ota_activity_update);
        initToolbar();
        setDisplayHomeAsUpEnabled(v -> onBackPressed());
        tvCurrentVersion = findViewById(R.id.tv_ota_current_version);
        tvNewVersion = findViewById(R.id.tv_ota_new_version);
        tvDesc = findViewById(R.id.tv_ota_desc);
        tvProgress = findViewById(R.id.tv_ota_progress);
        pbProgress = findViewById(R.id.pb_ota_progress);
        btnOperation = findViewById(R.id.btn_ota_operation);
        btnOperation.setOnClickListener(v -> onOperationButtonClick());
        swAutoUpgrade = findViewById(R.id.sw_ota_auto_upgrade);
        swAutoUpgrade.setOnCheckedChangeListener(autoUpgradeListener);
        // The button starts hidden. It appears only when a presenter calls showOperationButton,
        // for example when OTANormalPresenter finds offered firmware (status 1).
        hideOperationButton();
        initData();
        initPresenter();
    }

    @Override
    protected String getPageName() {
        // The runtime class's name, so each subclass reports as its own page.
        return getClass().getName();
    }

    protected void initData() {
    }

    protected void initPresenter() {
    }

    public abstract void startOTA();

    public abstract void onOperationButtonClick();

    public abstract boolean isForceUpdate();

    public abstract boolean isControl();

    protected boolean isUpdating() {
        // Status 2 means upgrading in the numbering used by setOTAStatus (0 idle, 1 offered, 2
        // upgrading, 3 done, 4 failed).
        return mOTAStatus == 2;
    }

    /** While upgrading, the operation button cancels the upgrade. */
    protected boolean isOperateForCancelButton() {
        return isUpdating();
    }

    public boolean useNightMode() {
        return isNightTheme;
    }

    /** The user turned the auto-upgrade switch. */
    protected void onAutoUpgradeSwitchChange(boolean isOpen) {
    }

    /** Sets the auto-upgrade switch without telling {@link #onAutoUpgradeSwitchChange(boolean)}. */
    protected void switchAutoUpgradeButtonState(boolean isOpen) {
        // Detaching first keeps setChecked from calling onAutoUpgradeSwitchChange. Without this,
        // showing the device's own state would be handled like a user toggle.
        swAutoUpgrade.setOnCheckedChangeListener(null);
        swAutoUpgrade.setChecked(isOpen);
        swAutoUpgrade.setOnCheckedChangeListener(autoUpgradeListener);
    }

    @Override
    public void showAutoUpgradeStateAfterChange(boolean isOpen) {
        // The switch becomes visible only after a state has been reported for it.
        swAutoUpgrade.setVisibility(View.VISIBLE);
        switchAutoUpgradeButtonState(isOpen);
    }

    @Override
    public void onStatusChanged(int status) {
    }

    /** The upgrade is over: the caller (started for a result) hears it. */
    @Override
    public void finishActivity() {
        // RESULT_OK is set before finishing, so a caller that started this page for a result
        // receives it.
        setResult(RESULT_OK);
        finish();
    }

    /** A back press while upgrading: the upgrade goes on, the page stays. */
    public void showBackDialog() {
        // The title and cancel text are empty and the listener is null, so dismissing the dialog
        // triggers nothing more.
        showDialog("", getString(R.string.thing_ota_ble_back_tip), "", getString(R.string.ota_I_know), null);
    }

    /** Tells the user outside the app that the device is still upgrading. */
    protected void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel API exists only from O onward. Creating the same channel id again does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.check_firmware_update), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.check_firmware_update))
                .setContentText(getString(R.string.thing_ota_upgrading_notice))
                .build());
    }

    protected DeviceBean getDeviceBean(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    @Override
    public void showDialog(String title, String tips, BooleanConfirmAndCancelListener listener) {
        showDialog(title, tips, "", getString(R.string.ota_I_know), listener);
    }

    @Override
    public void showDialog(String title, String tips, String cancel, String confirm, BooleanConfirmAndCancelListener listener) {
        // Presenter callbacks can come after the page has started closing, and a dialog on a
        // finishing or destroyed activity's window can throw.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(this, title, tips, confirm, cancel, false, listener);
    }

    @Override
    public void showFirmwareInfo(String currentVersion, String newVersion, String desc) {
        // A null current version is formatted as an empty string, so the label text still appears.
        tvCurrentVersion.setText(getString(R.string.thing_ota_current_version, currentVersion == null ? "" : currentVersion));
        // A null or empty new version shows the "latest version" text. OTANormalPresenter passes
        // null when nothing is offered (status 0).
        tvNewVersion.setText(TextUtils.isEmpty(newVersion) ? getString(R.string.thing_ota_latest_version)
                : getString(R.string.thing_ota_new_version, newVersion));
        tvDesc.setText(desc == null ? "" : desc);
    }

    @Override
    public void setOTAStatus(int status) {
        mOTAStatus = status;
        // The progress bar and text are shown only for 2 (upgrading) and 3 (done). Statuses 0, 1
        // and 4 hide them.
        boolean progress = status == 2 || status == 3;
        pbProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        tvProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        // Status 3 replaces the percentage with the done text. updateProgress does not overwrite
        // it, because it writes text only in status 2.
        if (status == 3) {
            tvProgress.setText(R.string.thing_ota_upgrade_done);
        }
    }

    @Override
    public void updateProgress(int progress) {
        // The bar always follows the value, but the text only changes while upgrading. For
        // example, updateProgress(40) in status 2 shows the 40 % text; in status 3 only the bar
        // moves.
        pbProgress.setProgress(progress);
        if (mOTAStatus == 2) {
            tvProgress.setText(getString(R.string.thing_ota_upgrading_progress, progress));
        }
    }

    @Override
    public void showLoadingView() {
        ProgressUtil.showLoading(this, R.string.loading);
    }

    @Override
    public void hideLoadingView() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void showOperationButton() {
        btnOperation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOperationButton() {
        btnOperation.setVisibility(View.GONE);
    }

    @Override
    public void setOperationButtonText(String text) {
        btnOperation.setText(text);
    }

    @Override
    public void refreshPage() {
        // recreate runs onCreate again, so initData and initPresenter run again and build a new
        // presenter.
        recreate();
    }
}
