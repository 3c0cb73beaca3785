/*
 * Runs a network check screen for one device and lets the user upload device and panel logs.
 * onCreate builds the toolbar and views, then four presenters (each given the activity and its
 * launch intent), then the data, and the presenters report back through the view callbacks. The
 * upload path runs from the upload button through a storage permission check to startUpload, which
 * either reuses a cached log or asks the MQTT or LAN presenter for one. Each result arrives in
 * receiveDeviceLogResult, which uploads directly or opens a confirmation dialog. deviceLogFile,
 * receiveState and dialog are shared between that callback and the dialog buttons.
 */
package com.calverex.netdiagnosis.panel.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.netdiagnosis.R;
import com.calverex.netdiagnosis.panel.adapter.NetworkCheckAdapter;
import com.calverex.netdiagnosis.panel.bean.NetworkCheckBean;
import com.calverex.netdiagnosis.panel.presenter.NetworkCheckPresenter;
import com.calverex.netdiagnosis.panel.presenter.ObtainLogByLanPresenter;
import com.calverex.netdiagnosis.panel.presenter.ObtainLogByMQTTPresenter;
import com.calverex.netdiagnosis.panel.presenter.UploadLogPresenter;
import com.calverex.netdiagnosis.panel.view.INetworkCheck;
import com.calverex.netdiagnosis.util.FileManagerUtils;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.base.utils.ThingFileUtils;
import com.calverex.smart.permission.ui.ThingPermissionUI;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.widget.loading.ThingLoadingToastController;
import com.calverex.smart.widget.loading.api.IThingLoadingToastController;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.utilscore.thingpermission.ThingPermission;

import java.io.File;
import java.util.List;

public class NetworkCheckActivity extends BaseActivity implements INetworkCheck.INetworkCheckView  {

    private NetworkCheckPresenter mPresenter;

    private RelativeLayout mNetStateLayout;
    private RelativeLayout mCheckingLayout;
    private ImageView mCheckNetResultIv;
    private RelativeLayout mCheckResultLayout;
    private Button checkAgainBtn;
    private RecyclerView mCheckStateRecycler;
    private NetworkCheckAdapter mAdapter;
    private IThingLoadingToastController loadingToastController;

    private ObtainLogByLanPresenter mObtainLogByLanPresenter;
    private ObtainLogByMQTTPresenter mObtainLogByMQTTPresenter;
    private UploadLogPresenter mUploadLogPresenter;

    /**
     * Read from the launch intent in initData, and used to find this device's panel log file when
     * no device log arrived.
     */
    private String mDevId;
    /**
     * The state from the previous receiveDeviceLogResult call, starting at 0. A value of 1 makes
     * the dialog's confirm only show a loading tip, and it lets a later state 3 upload directly.
     */
    private int receiveState;
    /**
     * The last file reported to receiveDeviceLogResult; startUpload reuses it when it is not empty
     * instead of fetching again.
     */
    private File deviceLogFile = null;
    /**
     * Null until the first upload dialog is shown, so receiveDeviceLogResult cannot upload
     * directly before any dialog has appeared.
     */
    private Dialog dialog;

    private ImageView rorateLineIv;
    private TextView mNetState;
    private TextView mUploadLog;

    private static final String TAG_LOG = "DEVICE_LOG";
    private static final String TAG = "NetworkCheckActivity";

    /**
     * The order matters: initView must run before initPresenter, which sets a listener on
     * checkAgainBtn. initPresenter must run before initData, which calls the LAN presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_network_check);
        CommonUtil.initSystemBarColor(this, getResources().getColor(R.color.panel_check_net_toobar),false,false);
        initToolbar();
        initView();
        initPresenter();
        initData();
    }

    /**
     * Gives the bottom system bar inset to the content view as bottom padding and the top inset to
     * the toolbar parent as top padding. Returning CONSUMED keeps the insets from being applied
     * again further down the view tree.
     */
    @Override
    protected void setSystemBarsPadding(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systembars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systembars.bottom);

                View toolBar = getToolBarParent();
                if (toolBar != null) {
                    toolBar.setPadding(toolBar.getPaddingLeft(), systembars.top, toolBar.getPaddingRight(), toolBar.getPaddingBottom());
                }
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    private void initData() {
        mDevId = getIntent().getStringExtra("devId");
        // Called here with false; startUpload calls the same method with true when it needs a log
        // over the LAN.
        mObtainLogByLanPresenter.isVoluntaryObtainDeviceLog(false);
    }

    private View getToolBarParent() {
        return findViewById(R.id.main_content);
    }

    private void initPresenter() {
        Intent intent = getIntent();
        mPresenter = new NetworkCheckPresenter(this, intent,this);
        mObtainLogByLanPresenter = new ObtainLogByLanPresenter(this, intent,this);
        mObtainLogByMQTTPresenter = new ObtainLogByMQTTPresenter(this, intent,this);
        mUploadLogPresenter = new UploadLogPresenter(this, intent,this);
        // On retry, puts back the normal toolbar background and bar color, undoing the failure
        // colors that setUIAndAnimation sets after a bad result.
        mPresenter.setOnRetryListener(() -> {
            getToolBarParent().setBackground(getResources().getDrawable(R.drawable.panel_check_net_tool_bar_background));
            //设置状态栏颜色
            CommonUtil.initSystemBarColor(this,getResources().getColor(R.color.panel_check_net_toobar),false,false);
        });

        // The button's view id is passed to the check presenter, which decides what the click
        // does.
        checkAgainBtn.setOnClickListener(v -> mPresenter.onClick(v.getId()));
    }

    private void initView() {
        hideTitleBarLine();
        mNetStateLayout = findViewById(R.id.rl_net_state_start);
        mCheckingLayout = findViewById(R.id.rl_checking);
        mCheckNetResultIv = findViewById(R.id.iv_panel_check_net_result_iv);
        mCheckResultLayout = findViewById(R.id.rl_check_result);
        checkAgainBtn = findViewById(R.id.btn_check_again);
        mCheckStateRecycler = findViewById(R.id.rv_recycler_net_check);
        rorateLineIv = findViewById(R.id.iv_rorate_line);
        mNetState = findViewById(R.id.tv_net_state);
        mUploadLog = findViewById(R.id.tv_upload_log);
        mUploadLog.setOnClickListener(v -> {
            L.i(TAG_LOG, "click upload btn");
            // Storage permission is checked only below API 33. If it is missing, a permission UI
            // asks for it and the upload starts only when every requested permission is granted; a
            // denial leaves the screen as it is.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                    !ThingPermission.hasPermissions(NetworkCheckActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                L.i(TAG_LOG, "no permission");
                ThingPermissionUI thingPermissionUI = new ThingPermissionUI.Builder(NetworkCheckActivity.this)
                        .addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setListener(new PermissionUIListener() {
                            @Override
                            public void onPermissionOriginResult(String[] requestPermissions, int[] grantResults) {

                            }

                            @Override
                            public void onGranted(List<String> grantedList, boolean isAllGranted) {
                                if (isAllGranted) {
                                    L.i(TAG_LOG, "get permission");
                                    startUpload();
                                }
                            }

                            @Override
                            public void onDenied(List<String> deniedList) {

                            }
                        }).create();
                thingPermissionUI.showPermissionUI();
            } else {
                startUpload();
            }
        });
        mAdapter = new NetworkCheckAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mCheckStateRecycler.setLayoutManager(linearLayoutManager);
        mCheckStateRecycler.setAdapter(mAdapter);

        // The screen opens in checking mode: the checking layout is shown and the result layout is
        // hidden until setUIAndAnimation reports a finished check.
        mNetStateLayout.setBackground(getResources().getDrawable(R.drawable.panel_check_net_background));
        mCheckingLayout.setVisibility(View.VISIBLE);
        mCheckResultLayout.setVisibility(View.GONE);
        // Created up front; showUploadLoading creates a new one if this is null.
        loadingToastController = ThingLoadingToastController.newBuilder();
    }

    /**
     * Tries sources in priority order. First, a non-empty cached file is re-reported with state 0,
     * which leads to the dialog. Next, MQTT is used when both cloud and MQ report online, then LAN
     * when the device is locally online. Otherwise null with state 0 is reported, which ends in a
     * no-log toast or a dialog for the panel log alone.
     */
    private void startUpload() {
        if (!FileManagerUtils.fileIsEmpty(deviceLogFile)) {
            L.i(TAG_LOG, "device log file is exist");
            receiveDeviceLogResult(deviceLogFile, 0);
        } else {
            L.i(TAG_LOG, "isCloudOnline: " + mObtainLogByMQTTPresenter.isCloudOnline() + " isLocalOnline: " + mObtainLogByLanPresenter.isLocalOnline() + " isMqOnline: " + FileManagerUtils.isMqOnline());
            if (mObtainLogByMQTTPresenter.isCloudOnline() && FileManagerUtils.isMqOnline()){
                mObtainLogByMQTTPresenter.startUploadDeviceLog();
            } else {
                if (mObtainLogByLanPresenter.isLocalOnline()){
                    mObtainLogByLanPresenter.isVoluntaryObtainDeviceLog(true);
                } else {
                    receiveDeviceLogResult(null, 0);
                }
            }
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId(), false,view -> onBackPressed());
        hideTitleBarLine();
        getToolBarParent().setBackground(getResources().getDrawable(R.drawable.panel_check_net_tool_bar_background));
        TextView title1 = setReturnTitle(getString(R.string.thing_device_network_title));
        title1.setTextColor(getResources().getColor(R.color.white));

    }

    @Override
    protected String getPageName() {
        return "NetworkCheckActivity";
    }

    /**
     * Resets the header background to the normal one before handing the check items and the split
     * flag to the adapter.
     */
    @Override
    public void setCheckData(List<NetworkCheckBean> netWorkCheckData, boolean ipcSplitSwitch) {
        mNetStateLayout.setBackground(getResources().getDrawable(R.drawable.panel_check_net_background));
        mAdapter.setData(netWorkCheckData, ipcSplitSwitch);
    }

    /**
     * The two flags act separately. The first chooses between the checking view with its spinning
     * animation and the result view; the second chooses between good and bad text, icons and
     * colors. The upload button is hidden while checking, and afterwards the MQTT presenter
     * decides whether to show it through showUploadBtn.
     */
    @Override
    public void setUIAndAnimation(boolean isCheckingNetwork, boolean isNetworkOk) {
        if (isCheckingNetwork) {
            mCheckingLayout.setVisibility(View.VISIBLE);
            mCheckResultLayout.setVisibility(View.GONE);
            startWifiAnim();
            mUploadLog.setVisibility(View.GONE);
        } else {
            stopWifiAnim();
            mCheckingLayout.setVisibility(View.GONE);
            mCheckResultLayout.setVisibility(View.VISIBLE);
            mObtainLogByMQTTPresenter.checkIsShowUploadBtn();
        }

        if (isNetworkOk) {
            CommonUtil.initSystemBarColor(this,getResources().getColor(R.color.panel_check_net_toobar),false,false);
            mNetState.setText(getString(R.string.thing_dndr_good));
            mCheckNetResultIv.setBackground(getResources().getDrawable(R.drawable.panel_check_net_result_success));
            mCheckResultLayout.setBackground(getResources().getDrawable(R.drawable.panel_check_net_background));
        } else {
            CommonUtil.initSystemBarColor(this,getResources().getColor(R.color.panel_check_net_failure_tool_bar),false,false);
            mNetState.setText(getString(R.string.thing_dndr_bad));
            mCheckNetResultIv.setBackground(getResources().getDrawable(R.drawable.panel_check_net_result_failure));
            // The toolbar parent is only recolored if the view is found.
            if (getToolBarParent()!=null){
                getToolBarParent().setBackground(getResources().getDrawable(R.drawable.panel_check_net_failure_tool_bar_background));
            }
            mCheckResultLayout.setBackground(getResources().getDrawable(R.drawable.panel_check_net_failure_background));
        }
    }

    /**
     * Posted to the UI thread so presenters can call it from any thread. It also closes the upload
     * loading tip before showing the message.
     */
    @Override
    public void showBizToast(String content) {
        runOnUiThread(() -> {
            hideUploadLoading();
            ThingToast.show(this, content);
        });
    }

    @Override
    public void showUploadBtn(Boolean isShowBtn) {
        mUploadLog.setVisibility(isShowBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * Recreates the controller if it is missing, then replaces its tip text before showing it.
     */
    @Override
    public void showUploadLoading(String content) {
        if (loadingToastController == null) {
            loadingToastController = ThingLoadingToastController.newBuilder();
        }
        loadingToastController.setTips(content);
        loadingToastController.show(NetworkCheckActivity.this);
    }

    @Override
    public void hideUploadLoading() {
        if (loadingToastController != null) {
            loadingToastController.dismiss();
        }
    }

    /**
     * State 2 uploads the given file directly, as does state 3 when the previous state was 1, but
     * only once a dialog exists and is not showing. For example, a call with 1 and then a call
     * with 3 after the dialog closed uploads with state 3, while 3 after 0 opens the dialog
     * instead. Any other state opens the upload dialog, unless there is neither a device log nor a
     * panel log.
     */
    @Override
    public void receiveDeviceLogResult(File deviceLogFile, int receiveDeviceLogState) {
        // The file is stored before any branch, even on the early return, so startUpload and the
        // dialog's confirm always see the latest reported file.
        this.deviceLogFile = deviceLogFile;
        if (receiveDeviceLogState == 2 || (receiveDeviceLogState == 3 && receiveState == 1)) {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    mUploadLogPresenter.uploadLog(deviceLogFile, receiveDeviceLogState);
                }
            }
        } else {
            // 没有设备日志时，再检查本地面板日志
            if (receiveDeviceLogState == 0 && deviceLogFile == null && (!ThingFileUtils.isFileExists(FileManagerUtils.getPanelLogPath(mDevId)) || ThingFileUtils.getFileLength(FileManagerUtils.getPanelLogPath(mDevId)) <= 0)){
                L.i(TAG_LOG,"Panel and Device Log is empty");
                showBizToast(getString(R.string.device_network_no_log));
                // This return skips the update at the end, so receiveState keeps its earlier
                // value.
                return;
            }

            hideUploadLoading();
            // The dialog is posted to the UI thread because this callback may arrive from a
            // presenter.
            runOnUiThread(() -> {
                showUploadLogDialog(deviceLogFile);
            });
        }
        // Recorded after the branch, so the check above always compares against the previous
        // call's state rather than this one.
        receiveState = receiveDeviceLogState;
    }

    /**
     * The linear interpolator keeps the rotation at a constant speed; if the animation fails to
     * load, nothing spins.
     */
    private void startWifiAnim() {
        Animation circle_anim = AnimationUtils.loadAnimation(NetworkCheckActivity.this, R.anim.panel_rotate_wifi);
        LinearInterpolator interpolator = new LinearInterpolator();
        if (circle_anim != null) {
            circle_anim.setInterpolator(interpolator);
            rorateLineIv.startAnimation(circle_anim);
        }
    }

    private void stopWifiAnim(){
        rorateLineIv.clearAnimation();
    }

    /**
     * The dialog is stored in the field that receiveDeviceLogResult checks before uploading
     * directly.
     */
    private void showUploadLogDialog(File deviceLogFile) {
        dialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                "",
                getString(R.string.device_network_upload_tip),
                getString(R.string.device_network_upload),
                getString(R.string.thing_cancel),
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        L.i(TAG_LOG, "click Confirm");
                        // With state 1 the log is still arriving, so confirming only shows the
                        // loading tip; the upload happens when receiveDeviceLogResult later gets
                        // state 3.
                        if (receiveState == 1) {
                            showUploadLoading(getString(R.string.device_network_uploading_log));
                        } else {
                            // This uses the current field, so a log that arrived while the
                            // dialog was open is the one uploaded.
                            mUploadLogPresenter.uploadLog(NetworkCheckActivity.this.deviceLogFile, receiveState);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        // The stop order goes through the same channel startUpload would pick:
                        // MQTT when both cloud and MQ are online, otherwise LAN when the device is
                        // locally online, and no order at all when neither holds.
                        if (mObtainLogByMQTTPresenter.isCloudOnline() && FileManagerUtils.isMqOnline()){
                            mObtainLogByMQTTPresenter.putStopReceiveOrder();
                        } else {
                            if (mObtainLogByLanPresenter.isLocalOnline()) {
                                mObtainLogByLanPresenter.putStopReceiveOrder();
                            }
                        }
                        return true;
                    }
                });
        L.i(TAG_LOG, "Dialog is show");
    }


    /**
     * Each presenter is checked for null because they are only assigned in initPresenter; every
     * one that exists gets its own onDestroy call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mObtainLogByLanPresenter != null){
            mObtainLogByLanPresenter.onDestroy();
        }
        if (mObtainLogByMQTTPresenter != null){
            mObtainLogByMQTTPresenter.onDestroy();
        }
        if (mUploadLogPresenter != null){
            mUploadLogPresenter .onDestroy();
        }
    }
}
