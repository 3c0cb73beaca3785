/*
 * Base presenter that turns OTA status callbacks and handler messages into view updates, leaving
 * the handling of each stage to subclasses. The three-argument constructor asks the subclass for
 * its model through getModel. onStatusChanged then routes numeric status codes to the abstract
 * otaWaitWaking, otaStart, otaProgress, otaFailed and otaSuccess hooks. checkWifiSignal queries
 * the model and, after any weak-signal prompt, hands over to confirm(), which subclasses override
 * to continue the upgrade. countDownLatch is shared with handleMessage, where an OTA_QUERY_RSSI
 * message can release it and call confirm() instead; onDestroy clears it and destroys the model.
 */
package com.calverex.smart.panel.newota.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.ota.R;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panel.newota.model.OTABaseModel;
import com.calverex.smart.panel.newota.model.OTANormalModel;
import com.calverex.smart.panel.newota.view.IOTAView;
import com.calverex.smart.panel.newota.view.IOtaUpdateView;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.utils.ActivityStackUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.concurrent.CountDownLatch;

/**
 * Base presenter for OTA pages
 *
 */
public abstract class OTAPresenter extends BasePresenter implements IOTAView.IOTAControlModel {

    /**
     * Handler message code; handleMessage uses it to release countDownLatch and go on to confirm()
     * while the latch is still open.
     */
    public static final int OTA_QUERY_RSSI = 100;

    /**
     * Handler message code whose obj must be a Result; handleMessage shows its error text in a
     * dialog.
     */
    public static final int OTA_CANCEL_FAILED = 18;

    /**
     * Handler message code that makes handleMessage refresh the page.
     */
    public static final int OTA_CANCEL_SUCCESS = 19;

    /**
     * Taken from the runtime class, so log lines carry the concrete subclass name rather than
     * OTAPresenter.
     */
    protected final String TAG = getClass().getSimpleName();

    protected OTABaseModel mModel;

    protected IOtaUpdateView iView;

    protected Context mContext;

    protected String mDevId;

    /**
     * Not assigned here; handleMessage counts it down only while its count is above zero, and
     * onDestroy nulls it.
     */
    protected CountDownLatch countDownLatch;

    /**
     * Leaves mDevId, iView and mModel null, so methods that touch the view or model need the
     * three-argument constructor or fields assigned by a subclass.
     */
    public OTAPresenter(Context context) {
        mContext = context;
    }

    public OTAPresenter(Context context, String devId, IOtaUpdateView iView) {
        this.mContext = context;
        this.mDevId = devId;
        this.iView = iView;
        // getModel is called from the constructor, so a subclass override runs before that
        // subclass's own field initialisers and should rely only on its parameters.
        this.mModel = getModel(context, devId, iView);
    }

    @Override
    public void onStatusChanged(int status, int code, String devId, Object message) {
        // Status codes not listed reach default and are ignored; code, device id and payload are
        // passed to the chosen hook unchanged.
        switch (status) {
            case 5:
                otaWaitWaking(code, devId, message);
                break;
            case 100:
                otaStart(code, devId, message);
                break;
            case 2:
                otaProgress(code, devId, message);
                break;
            case 4:
                otaFailed(code, devId, message);
                break;
            case 3:
                otaSuccess(code, devId, message);
                break;
            default:
                break;
        }
    }

    /**
     * load OTA Model
     *
     * @param context base context
     * @param devId   device id
     * @param iView   OTA view
     * @return base Model
     */
    public abstract OTABaseModel getModel(Context context, String devId, IOtaUpdateView iView);

    /**
     * OTA Waiting status [ OTA Waking...]
     *
     * @param devId   device Id
     * @param code    OTA type
     * @param message status payload
     */
    public abstract void otaWaitWaking(int code, String devId, Object message);

    /**
     * OTA Starting status
     *
     * @param otaCode  OTA type
     * @param devId    device Id
     * @param o        status payload
     */
    public abstract void otaStart(int otaCode, String devId, Object o);

    /**
     * OTA Upgrading status
     *
     * @param otaCode  OTA type
     * @param devId    device Id
     * @param o        status payload
     */
    public abstract void otaProgress(int otaCode, String devId, Object o);

    /**
     * OTA Failed status
     *
     * @param otaCode  OTA type
     * @param devId    device Id
     * @param o        status payload
     */
    public abstract void otaFailed(int otaCode, String devId, Object o);

    /**
     * OTA Success status
     *
     * @param otaCode  OTA type
     * @param devId    device Id
     * @param o        status payload
     */
    public abstract void otaSuccess(int otaCode, String devId, Object o);

    @Override
    public boolean handleMessage(Message msg) {
        // Each branch only drives the view; afterwards the message is always passed on to
        // super.handleMessage, and that result is returned.
        switch (msg.what) {
            case OTA_CANCEL_FAILED:
                Result result = (Result) msg.obj;
                iView.showDialog("", result.error, "", mContext.getString(R.string.Confirm), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object selected) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object selected) {
                        return false;
                    }
                });
                break;
            case OTA_CANCEL_SUCCESS:
                iView.refreshPage();
                break;

            case OTA_QUERY_RSSI:
                L.d(TAG, "OTA_QUERY_RSSI");
                // Acts only while the latch is still open; once it reaches zero, repeated messages
                // do nothing. Counting down here ends the wait, hides loading and proceeds to
                // confirm() without a signal reply.
                if (countDownLatch != null && countDownLatch.getCount() > 0) {
                    L.d(TAG, "not received signal");
                    countDownLatch.countDown();
                    iView.hideLoadingView();

                    confirm();
                }

                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Uses 1024-based units with two decimals rounded half up. 512 gives "512B"; 1536 gives
     * 1536/1024 = 1.5, formatted as "1.50KB"; 1500 gives 1.4648, formatted as "1.46KB"; 1048576
     * gives "1.00MB". Every value from 1048576 up stays in MB.
     */
    public String getFileSizeMB(long i) {
        if (i >= 0 && i < 1024) {
            return i + "B";
        } else if (i >= 1024 && i < 1048576) {
            double kb = i / 1024.0;
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(kb) + "KB";
        } else {
            double mb = i / 1048576.0;
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(mb) + "MB";
        }
    }

    /**
     * Hook reached once the Wi-Fi check, the weak-signal prompt or the RSSI message lets the
     * upgrade go on; it is empty here, so subclasses override it to start the work.
     */
    public void confirm() {

    }

    /**
     * Returning false forces the weak-signal dialog in checkWifiSignal even when the signal is
     * reported good.
     */
    public boolean moduleCheckSupport() {
        return true;
    }

    /**
     * Check Wi-Fi signal strength
     */
    public void checkWifiSignal() {
        // Every path hides the loading view. Paths that go ahead call confirm(), while a query
        // error or the dialog's cancel puts the upgrade button back.
        mModel.queryWifiSignal(new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean signalState) {
                // A null signal result raises no prompt and continues straight to confirm().
                if (signalState != null) {
                    if (!signalState || !moduleCheckSupport()) { // 信号过弱，弹窗提示
                        iView.showDialog(null, mContext.getString(R.string.ota_wifi_signal_weak_tips)
                                , mContext.getString(R.string.ota_I_know)
                                , mContext.getString(R.string.ota_still_update), new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object selected) {
                                        iView.hideLoadingView();

                                        confirm();
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object selected) {
                                        iView.hideLoadingView();
                                        iView.showOperationButton();
                                        iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
                                        return true;
                                    }
                                });

                    } else {
                        iView.hideLoadingView();

                        confirm();
                    }
                } else {
                    iView.hideLoadingView();
                    confirm();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The upgrade button is restored before the error dialog, so the page stays usable
                // after dismissing it.
                iView.hideLoadingView();
                iView.showOperationButton();
                iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
                iView.showDialog("", errorMessage, "", mContext.getString(R.string.ota_I_know), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object selected) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object selected) {
                        return true;
                    }
                });

            }
        });
    }

    public void checkForAutoUpgradeSwitchState() {
        // Only an OTANormalModel supports the auto-upgrade switch; any other model, or a null one,
        // leaves the view unchanged.
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).getAutoUpgradeState(new IThingDataCallback<Integer>() {
                @Override
                public void onSuccess(Integer state) {
                    // A state of 1 shows the switch on; any other value shows it off.
                    iView.showAutoUpgradeStateAfterChange(state == 1);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // A failed read shows the switch off and an error tip.
                    iView.showAutoUpgradeStateAfterChange(false);
                    NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                }
            });
        }
    }

    public void modifyAutoUpgradeSwitchState(final boolean isOpen) {
        // The loading overlay is shown before the model check and hidden only inside the
        // callbacks.
        ProgressUtils.showLoadViewInPage(mContext, mContext.getString(R.string.loading));

        // The flag is sent as 1 or 0, matching the state == 1 test in
        // checkForAutoUpgradeSwitchState.
        int state = isOpen ? 1 : 0;

        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).switchAutoUpgradeState(state, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // On failure the switch is shown in its previous position; success only hides
                    // the overlay and does not touch the switch.
                    iView.showAutoUpgradeStateAfterChange(!isOpen);
                    ProgressUtils.hideLoadingViewInPage();
                    NetworkErrorHandler.showErrorTip(mContext, code, error);
                }

                @Override
                public void onSuccess() {
                    ProgressUtils.hideLoadingViewInPage();
                }
            });
        }
    }

    /**
     * Returns true when the activity stack reports any foreground activity.
     */
    public boolean isForeground(Context context, String className) {
        return ActivityStackUtil.getForeActivity() != null;
    }

    @Override
    public void onDestroy() {
        // Runs super first, then the model, then drops the latch, so a later OTA_QUERY_RSSI
        // message finds no latch and skips confirm().
        super.onDestroy();

        if (mModel != null) {
            mModel.onDestroy();
        }
        countDownLatch = null;
    }

}
