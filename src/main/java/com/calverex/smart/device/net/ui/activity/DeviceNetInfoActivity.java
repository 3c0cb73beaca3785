/*
 * Screen that shows a device's current network connection and offers links to the backup-network
 * and network-list pages. DeviceNetInfoPresenter loads the data and handles navigation. It calls
 * back through IDeviceNetInfoView with showWifiInfo or showOfflineDialog. onResume asks the
 * presenter for fresh info on every resume. showWifiInfo records the network type, which the
 * signal-strength row later uses to pick its explanation text.
 */
package com.calverex.smart.device.net.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.device.net.ui.R;
import com.calverex.smart.device.net.ui.presenter.DeviceNetInfoPresenter;
import com.calverex.smart.device.net.ui.view.IDeviceNetInfoView;
import com.calverex.smart.device.net.ui.view.NetPoolInstructionsDialog;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.util.ColorUtil;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.CustomDialog;
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.base.activity.BaseActivity;

public class DeviceNetInfoActivity extends BaseActivity implements IDeviceNetInfoView {

    private DeviceNetInfoPresenter presenter;

    private ImageView ivNet;
    private LinearLayout llIntensityWrapper;
    private LinearLayout llDeviceNetWrapper;
    private LinearLayout llStandbyWrapper;
    private TextView tvDeviceNet;
    private TextView tvIntensity;
    private TextView tvInstructions;

    private String tip1 = "";
    private String tip2 = "";
    /**
     * -1 means no info has arrived yet, and the signal-strength click is ignored until
     * showWifiInfo stores a value of 0 or more.
     */
    private int netWorkType = -1;


    @Override
    protected String getPageName() {
        return DeviceNetInfoActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first because initInstructions and initView look up views.
        // initClick must follow initView because it binds listeners to the views that initView
        // finds.
        setContentView(R.layout.net_pool_activity_deveice_info);
        initToolbar();
        initPresenter();
        initInstructions();
        initView();
        initClick();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        setTitle(getString(R.string.thing_net_pool_device_net_info));
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including returning from the pages opened by the click handlers,
        // so the displayed info is requested again each time.
        super.onResume();
        if (presenter != null) {
            presenter.getDeviceNetInfo();
        }
    }

    private void initPresenter() {
        presenter = new DeviceNetInfoPresenter(this, this, getIntent());
    }

    private void initView() {

        llStandbyWrapper = findViewById(R.id.ll_standby_wrapper);
        llDeviceNetWrapper = findViewById(R.id.ll_device_net_wrapper);
        llIntensityWrapper = findViewById(R.id.ll_device_net_intensity);
        tvIntensity = findViewById(R.id.tv_device_net_intensity);
        tvDeviceNet = findViewById(R.id.tv_device_net_name);
        ivNet = findViewById(R.id.iv_net);
    }

    private void initClick() {
        llStandbyWrapper.setOnClickListener((view) -> {
            if (presenter != null) {
                presenter.goStandbyNetActivity();
            }
        });

        llDeviceNetWrapper.setOnClickListener((view) -> {
            if (presenter != null) {
                presenter.goDeviceNetListActivity();
            }
        });

        llIntensityWrapper.setOnClickListener((view) -> {
            // Type 0 selects the Wi-Fi description. Any other non-negative type, including 1 and
            // 2, selects the other string.
            if (netWorkType >= 0) {

                String content = netWorkType == 0 ? getString(R.string.device_info_signal_strength_desc_wifi)
                        : getString(R.string.device_info_signal_strength_desc_cat1);

                showNetIntensityDialog(DeviceNetInfoActivity.this, content);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void setDisplayHomeAsUpEnabled() {
        // Uses the white back icon only when mTitleBarColor equals -1, and the default back icon
        // otherwise.
        if (-1 == mTitleBarColor) {
            setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId(), null);
        } else {
            setDisplayHomeAsUpEnabled(ToolbarIcon.BACK.getResId(), null);
        }
    }

    /**
     * Builds the instruction text as tip1 followed by tip2, with only the tip2 range made
     * clickable and colored. For example, a tip1 of 10 characters and a tip2 of 5 give the span
     * range [10, 15), and tapping it opens NetPoolInstructionsDialog.
     */
    private void initInstructions() {
        tip1 = getString(R.string.thing_net_pool_instructions1);
        tip2 = getString(R.string.thing_net_pool_instructions2);

        tvInstructions = findViewById(R.id.tv_wifi_switch_instructions);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(tip1 + tip2);

        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NetPoolInstructionsDialog dialog = new NetPoolInstructionsDialog(DeviceNetInfoActivity.this);
                dialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the underline that ClickableSpan draws by default. The link color comes
                // from the separate ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };

        int end = tip1.length() + tip2.length();
        style.setSpan(click, tip1.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInstructions.setText(style);
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(ThingTheme.INSTANCE.getM4());
        style.setSpan(colorSpan, tip1.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        tvInstructions.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again after the color span is added, so the displayed text carries both spans.
        tvInstructions.setText(style);
        // A transparent highlight hides the press background that would otherwise flash over the
        // tapped span.
        tvInstructions.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void showWifiInfo(CurrentWifiInfoBean data) {
        // Stored before the switch, so an unlisted type such as 3 changes no views. That value
        // still makes a later signal-strength click show the non-Wi-Fi text.
        netWorkType = data.network;

        switch (data.network) {
            // Wi-Fi shows every row and enables the network row. The signal is shown with a unit,
            // so a signal of -55 becomes "-55dbm".
            case 0:
                //0 wifi
                ivNet.setVisibility(View.VISIBLE);
                tvDeviceNet.setText(data.ssid);
                llDeviceNetWrapper.setEnabled(true);
                llIntensityWrapper.setVisibility(View.VISIBLE);
                tvIntensity.setText(data.signal + "dbm");
                tvInstructions.setVisibility(View.VISIBLE);
                llStandbyWrapper.setVisibility(View.VISIBLE);
                break;
            case 1:
                //1 网线
                ivNet.setVisibility(presenter.deviceNetSetManager.canSwitchDeviceWiFi(data) ?
                        View.VISIBLE : View.GONE);
                tvDeviceNet.setText(getString(R.string.thing_net_pool_wired_net));
                llDeviceNetWrapper.setEnabled(presenter.deviceNetSetManager.canSwitchDeviceWiFi(data));
                llIntensityWrapper.setVisibility(View.GONE);

                // The instructions and backup-network row appear only when the backup Wi-Fi list
                // can be updated.
                if (presenter.deviceNetSetManager.canUpdateDeviceBackupWiFiList(data)) {
                    tvInstructions.setVisibility(View.VISIBLE);
                    llStandbyWrapper.setVisibility(View.VISIBLE);
                } else {
                    tvInstructions.setVisibility(View.GONE);
                    llStandbyWrapper.setVisibility(View.GONE);
                }

                break;
            case 2:
                //2 2G/3G/4G
                ivNet.setVisibility(presenter.deviceNetSetManager.canSwitchDeviceWiFi(data) ?
                        View.VISIBLE : View.GONE);
                tvDeviceNet.setText(getString(R.string.thing_net_pool_4g_net));
                llDeviceNetWrapper.setEnabled(presenter.deviceNetSetManager.canSwitchDeviceWiFi(data));
                llIntensityWrapper.setVisibility(View.VISIBLE);
                tvIntensity.setText(data.signal + "dbm");

                if (presenter.deviceNetSetManager.canUpdateDeviceBackupWiFiList(data)) {
                    tvInstructions.setVisibility(View.VISIBLE);
                    llStandbyWrapper.setVisibility(View.VISIBLE);
                } else {
                    tvInstructions.setVisibility(View.GONE);
                    llStandbyWrapper.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Parses originJSONString and returns true only when the lowest bit of "flags" is set. For
     * example, flags 3 gives 3 & 1 = 1, so true, and flags 2 gives false. Null data, an empty
     * string, a parse error, or a missing "flags" (the null cast to int throws) all fall through
     * to false.
     */
    private static boolean isShowStandNetwork(CurrentWifiInfoBean data) {
        if (data != null && !TextUtils.isEmpty(data.originJSONString)) {
            try {
                JSONObject jObject = (JSONObject) JSON.parse(data.originJSONString);
                int flags = (int) jObject.get("flags");
                if ((flags & (1 << 0)) == 1) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void showOfflineDialog() {
        // Shows a dialog with no title and no cancel label. Its confirm button, labeled with the
        // back string, closes this screen with finish.
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                "",
                getString(R.string.thing_net_pool_offine_tip),
                getString(R.string.thing_net_pool_back),
                "",
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * Inflates a custom dialog whose confirm button only dismisses it. Touching outside the dialog
     * or pressing back also cancels it.
     */
    private void showNetIntensityDialog(Context context, String content) {
        final CustomDialog dialog = new CustomDialog(context, R.style.FamilyDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View customView = inflater.inflate(R.layout.net_intensity_dialog, null);
        TextView tvContent = customView.findViewById(R.id.tvContent);
        TextView tvConfirm = customView.findViewById(R.id.tvConfirm);

        tvContent.setText(content);

        dialog.setContentView(customView);

        tvConfirm.setOnClickListener(view12 -> dialog.dismiss());

        Window window = dialog.getWindow();
        if (window != null) {
            // The dim amount is the alpha of the theme's N8 color scaled from 0–255 to 0–1, so an
            // alpha of 128 gives about 0.502.
            window.setDimAmount(ColorUtil.INSTANCE.alpha(ThingTheme.INSTANCE.B1().getN8()) / 255.0f);
            window.setWindowAnimations(R.style.dialogCenterAnimation);
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }
}
