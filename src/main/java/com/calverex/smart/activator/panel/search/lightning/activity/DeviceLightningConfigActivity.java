/*
 * Runs the lightning scan: initView hides the done button and starts the ripple and the
 * presenter's scan for the current space id as a string. The presenter reports each device found
 * through showScanResult with a rect for its card and a count, showSuccessView once pairing is
 * done, and showScanFailure on timeout. The popup's try again restarts the scan, and done, a
 * failure and onDestroy each stop it.
 */
package com.calverex.smart.activator.panel.search.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calverex.smart.activator.panel.search.R;
import com.calverex.smart.activator.panel.search.lightning.presenter.DeviceLightningConfigPresenter;
import com.calverex.smart.activator.panel.search.lightning.view.ILightningConfig;
import com.calverex.smart.activator.panel.search.presenter.DefaultBaseActivityImplWithPresenter;
import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.calverex.smart.activator.ui.kit.route.RouterOperator;
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager;
import com.calverex.smart.activator.ui.kit.viewutil.RippleView;
import com.calverex.smart.activator.ui.kit.viewutil.TimeoutPopupWindow;

/**
 * The lightning scan page: Wi-Fi devices near the phone that take the network from a device of the
 * home show where there is room; "done" goes on to pairing them.
 */
public class DeviceLightningConfigActivity extends DefaultBaseActivityImplWithPresenter<DeviceLightningConfigPresenter>
        implements ILightningConfig.View, TimeoutPopupWindow.OnClickTimeoutListener {

    private static final String GATEWAY_ID = "gateway_id";

    private RippleView mRippleView;
    private RelativeLayout rlRectContainer;
    private TextView tvConfigFreeTip;
    private TextView tvConfigSeeHelp;
    private Button btnComplete;

    /**
     * The gateway id rides in the "gateway_id" extra; from a context that is not an activity,
     * Android requires a new-task flag that this method does not add.
     */
    public static void startLightningAction(Context context, String gwId) {
        Intent intent = new Intent(context, DeviceLightningConfigActivity.class);
        intent.putExtra(GATEWAY_ID, gwId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_lightning_config;
    }

    @Override
    protected void initPresenter() {
        // initView's startScan calls mPresenter, so the presenter must exist by then.
        mPresenter = new DeviceLightningConfigPresenter(this, this);
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.thing_activator_lightning_search_title);
        hideTitleBarLine();
    }

    @Override
    protected void initView() {
        mRippleView = findViewById(R.id.mRippleView);
        rlRectContainer = findViewById(R.id.rlRectContainer);
        tvConfigFreeTip = findViewById(R.id.tvConfigFreeTip);
        tvConfigSeeHelp = findViewById(R.id.tvConfigSeeHelp);
        btnComplete = findViewById(R.id.btnComplete);
        // Kept hidden until the first result arrives.
        btnComplete.setVisibility(View.GONE);
        startScan();
    }

    @Override
    protected void initEvent() {
        btnComplete.setOnClickListener(v -> {
            mPresenter.stopScan();
            mPresenter.openFindDevicePage();
        });
        tvConfigSeeHelp.setOnClickListener(v -> mPresenter.openWebHelpPage());
    }

    private void startScan() {
        if (mRippleView != null) {
            mRippleView.startRippleAnimation();
        }
        mPresenter.startScan(String.valueOf(SDKOperateManager.INSTANCE.getSpaceId()));
    }

    @Override
    public void showScanResult(DeviceScanConfigBean bean, Rect rect, int size) {
        // A null rect adds no card, but the button, help link and tip still update.
        if (rect != null) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            View itemLayout = View.inflate(this, R.layout.config_item_free_device, null);
            ImageView ivScanImg = itemLayout.findViewById(R.id.config_scan_img);
            TextView tvScanName = itemLayout.findViewById(R.id.tv_config_scan_name);
            if (!TextUtils.isEmpty(bean.getDeviceConfigIcon())) {
                Glide.with(this).load(bean.getDeviceConfigIcon()).into(ivScanImg);
            }
            tvScanName.setText(bean.getDeviceConfigName());
            // Margins are pixels as given: rect.left 120 gives a left margin of 130, and the top
            // margin equals rect.top.
            param.setMargins(10 + rect.left, rect.top, 10, 0);
            rlRectContainer.addView(itemLayout, param);
        }
        btnComplete.setVisibility(View.VISIBLE);
        tvConfigSeeHelp.setVisibility(View.GONE);
        // The count fills the string's placeholder, e.g. size 3 shows three devices found.
        tvConfigFreeTip.setText(String.format(getString(R.string.config_sub_device_search_config_success_tip), size));
    }

    @Override
    public void showSuccessView() {
        // the devices found are paired already: the result page shows them
        RouterOperator.INSTANCE.goToSearchResultByDevId(this, mPresenter.successBeans, false, null);
        // Finishing closes the scan page so back returns to where it was opened from.
        finish();
    }

    @Override
    public void showScanFailure() {
        // The scan stops before the popup; the popup is skipped while finishing, because Android
        // cannot show a window over an activity that is going away.
        mPresenter.stopScan();
        if (mRippleView != null) {
            mRippleView.stopRippleAnimation();
        }
        if (!isFinishing()) {
            TimeoutPopupWindow.show(this, getString(R.string.thing_activator_lightning_device_timeout_content), this);
        }
    }

    @Override
    public void onClickTryAgain() {
        // Restarts both the ripple and the presenter's scan.
        startScan();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Null-checked because onDestroy can run when mPresenter was never set.
            mPresenter.stopScan();
        }
        super.onDestroy();
    }
}
