/*
 * Shows a device's Matter pairing data and lets the user refresh, view or copy it. The data is a
 * setup code, a QR code URL that is kept for a dialog, the Wi-Fi name and an expiry countdown.
 * onCreate builds the views and then the presenter, and the first onResume asks that presenter for
 * a code. The IMatterShareView update methods each post their UI change to mHandler, which is
 * bound to the main looper. A status layer covers the code while it loads or has failed, and
 * updateQrCode hides it. onDestroy stops the spinner and releases the presenter.
 */
package com.calverex.smart.device.sharedevice.matter.activity;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.calverex.smart.device.sharedevice.matter.R;
import com.calverex.smart.device.sharedevice.matter.presenter.MatterDeviceSharePresenter;
import com.calverex.smart.device.sharedevice.matter.utils.MatterShareDataHelper;
import com.calverex.smart.device.sharedevice.matter.view.IMatterShareView;
import com.calverex.smart.device.sharedevice.matter.view.ShowMatterCodesDialog;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.widget.ThingImageView;
import com.calverex.smart.widget.ThingTextView;
import com.calverex.smart.widget.common.toast.ThingCommonToastManager;
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum;
import com.calverex.stencil.base.activity.BaseActivity;

public class MatterDeviceShareActivity extends BaseActivity implements IMatterShareView, View.OnClickListener {
    /**
     * Also returned by getPageName.
     */
    private static final String TAG = "MatterDeviceShareActivity";
    private Context mContext;
    private Handler mHandler;
    private ThingTextView mTvWifiInfo;
    private ThingTextView mPassShortCode;
    private ThingTextView mPassShortCodeCopy;
    private RelativeLayout mRlPasscodeLayer;
    private ThingImageView mIvStatusLoading;
    private ThingImageView mIvStatusRefresh;
    private ThingTextView mTvStatusDesc;
    private ThingTextView tvCountDown;
    private MatterDeviceSharePresenter mPresenter;
    /**
     * Set by updateQrCode and handed to each codes dialog; until then the dialog receives an empty
     * string.
     */
    private String viaQRUrl = "";
    private ObjectAnimator objectAnimator;


    /**
     * Lets only the first onResume request a code, so returning to this screen does not start
     * another request.
     */
    private boolean isFirstInit = true;
    /**
     * Holds only the most recently opened codes dialog, which updateLayerStatus dismisses when
     * loading starts.
     */
    ShowMatterCodesDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matter_share);
        initToolbar();
        initTitle();
        initView();
        // Runs after initView, so the view fields and mHandler exist before the presenter receives
        // this activity as its view.
        initPresenter();
    }


    protected void initTitle() {
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
        setTitle(getString(R.string.new_share));
        findViewById(R.id.v_title_down_line).setVisibility(View.GONE);
        setDisplayRightIconFirst(R.drawable.icon_helper, v -> {
            MatterShareDataHelper.gotoMatterHelpPage(this);
        });
    }


    private void initView() {
        mContext = this;
        mHandler = new Handler();
        mTvWifiInfo = findViewById(R.id.tv_mt_wifi);
        mPassShortCode = findViewById(R.id.tv_mt_pass_short_code);
        mPassShortCodeCopy = findViewById(R.id.tv_mt_pass_short_code_copy);
        mRlPasscodeLayer = findViewById(R.id.rl_passcode_layer);
        mIvStatusLoading = findViewById(R.id.iv_mt_status_change_loading);
        mIvStatusRefresh = findViewById(R.id.iv_mt_status_change_refresh);
        mTvStatusDesc = findViewById(R.id.iv_mt_status_change_desc);
        tvCountDown = findViewById(R.id.tv_count_down);
        mIvStatusRefresh.setOnClickListener(this);
        mPassShortCodeCopy.setOnClickListener(this);
        findViewById(R.id.iv_refresh_code).setOnClickListener(this);
        findViewById(R.id.tv_refresh_code).setOnClickListener(this);
        findViewById(R.id.tv_show_code).setOnClickListener(this);
    }

    private void initPresenter() {
        mPresenter = new MatterDeviceSharePresenter(this, this);
        ThingStatSdk.getInstance().event("thing_ozmp8t84dqc8862977iux28fy7acjhx7");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two refresh-code controls pass true as the first argument, while the status-layer
        // refresh button and onResume pass false.
        if (id == R.id.tv_refresh_code || id == R.id.iv_refresh_code) {
            if (mPresenter != null) {
                mPresenter.refreshPassCode(true, true);
            }
        } else if (id == R.id.tv_show_code) {
            // A fresh dialog is built on each tap with whatever viaQRUrl holds at that moment.
            dialog = new ShowMatterCodesDialog(this, viaQRUrl);
            dialog.showDialog();

        } else if (id == R.id.iv_mt_status_change_refresh) {
            if (mPresenter != null) {
                mPresenter.refreshPassCode(false, true);
            }
        } else if (id == R.id.tv_mt_pass_short_code_copy) {
            boolean isOk = copyShortCode();
            if (isOk) {
                ThingCommonToastManager.newBuilder(mContext).style(ThingCommonToastStyleEnum.SUCCESS)
                        .content(mContext.getString(R.string.thing_copied)).show();
            }
        }
    }

    private boolean copyShortCode() {
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Removes the dashes added by updateSetUpCode, so "1234-567-8901" is copied as
            // "12345678901".
            ClipData mClipData = ClipData.newPlainText("Label", mPassShortCode.getText().toString().replace("-", "").trim());
            cm.setPrimaryClip(mClipData);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void updateLayerStatus(int layerStatus, String statusDesc) {
        // Falls back to a main-looper handler if initView has not run yet; each update method
        // repeats this guard.
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper());
        }
        mHandler.post(() -> {
            if (mRlPasscodeLayer != null) {
                mRlPasscodeLayer.setVisibility(View.VISIBLE);
            }
            // Status 0 shows a spinning loader and closes any open codes dialog, and status 1
            // shows the refresh button instead. Any other value only reveals the layer and sets
            // its text.
            if (layerStatus == 0) {
                if (mIvStatusLoading != null) {
                    mIvStatusLoading.setVisibility(View.VISIBLE);
                    // Cancelling the previous animator keeps repeated status-0 calls from running
                    // several rotations on the same view.
                    if (objectAnimator != null) {
                        objectAnimator.cancel();
                    }
                    objectAnimator = ObjectAnimator.ofFloat(mIvStatusLoading, "rotation", 0f, 360f);
                    LinearInterpolator lin = new LinearInterpolator();
                    objectAnimator.setInterpolator(lin);
                    objectAnimator.setDuration(1000);
                    // A repeat count of -1 is ObjectAnimator.INFINITE, so the view turns once
                    // every 1000 ms until the animator is cancelled here or in onDestroy.
                    objectAnimator.setRepeatCount(-1);

                    if (!objectAnimator.isRunning()) {
                        objectAnimator.start();
                    }
                }
                if (mIvStatusRefresh != null) {
                    mIvStatusRefresh.setVisibility(View.GONE);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (layerStatus == 1) {
                if (mIvStatusRefresh != null) {
                    mIvStatusRefresh.setVisibility(View.VISIBLE);
                }
                if (mIvStatusLoading != null) {
                    mIvStatusLoading.setVisibility(View.INVISIBLE);
                }

            }
            if (mTvStatusDesc != null) {
                mTvStatusDesc.setText(statusDesc);
            }
        });

    }

    @Override
    public void updateQrCode(String qrCode) {
        // Only the layer change is posted; the URL is stored on the calling thread.
        viaQRUrl = qrCode;
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper());
        }
        mHandler.post(() -> {
            if (mRlPasscodeLayer != null) {
                mRlPasscodeLayer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void updateSetUpCode(String setUpCode) {
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper());
        }
        mHandler.post(() -> {
            // A null or empty code leaves the text shown before unchanged.
            if (mPassShortCode != null && !TextUtils.isEmpty(setUpCode)) {
                String temp = setUpCode;
                // Codes of 11 or more characters are grouped as 4, 3 and the rest, so
                // "12345678901" becomes "1234-567-8901". Shorter codes are shown as given.
                if (setUpCode.length() >= 11) {
                    temp = setUpCode.substring(0, 4) + "-" + setUpCode.substring(4, 7) + "-" + setUpCode.substring(7);
                }
                mPassShortCode.setVisibility(View.VISIBLE);
                mPassShortCode.setText(temp);
                if (mPassShortCodeCopy != null) {
                    mPassShortCodeCopy.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void updateCountDown(long timestamp) {
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper());
        }
        mHandler.post(() -> {
            // Reads timestamp as milliseconds left, and zero or negative keeps the last text. For
            // example, 125000 gives 125 s and shows "02:05", while 45000 takes the else branch and
            // shows "00:45". Minutes are not capped, so 6000000 shows "100:00".
            if (tvCountDown != null && timestamp > 0) {
                long totalSeconds = timestamp / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;

                if (minutes > 0) {
                    tvCountDown.setText(getString(R.string.matter_share_expired_time_tip) + " " + String.format("%02d:%02d", minutes, seconds));
                } else {
                    tvCountDown.setText(getString(R.string.matter_share_expired_time_tip) + " 00:" + String.format("%02d", seconds));
                }
            }
        });
    }

    @Override
    public void updateWifiName(String wifiName) {
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper());
        }
        mHandler.post(() -> {
            if (mTvWifiInfo != null) {
                if (!TextUtils.isEmpty(wifiName)) {
                    mTvWifiInfo.setVisibility(View.VISIBLE);
                    mTvWifiInfo.setText(String.format(mContext.getString(R.string.thing_matter_share_wifi_name), wifiName));
                } else {
                    // INVISIBLE keeps the line's space in the layout, so the views below it do not
                    // move.
                    mTvWifiInfo.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            if (isFirstInit) {
                // Each later resume skips the request because the flag is cleared right after it.
                mPresenter.refreshPassCode(false, true);
                isFirstInit = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the endless rotation so the animator no longer drives a view of the destroyed
        // activity.
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
            // Clearing the field makes any later onClick or onResume skip their presenter calls.
            mPresenter = null;
        }
    }

}
