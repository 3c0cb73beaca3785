/*
 * Presenter behind the live panel's PTZ tab that forwards direction, zoom, focus, point, cruise,
 * tracking and cloud storage calls to two models, both built on this presenter's handler. Every
 * answer from either model comes back as a message to handleMessage. There the view is refreshed
 * from the models' stored state rather than from the message, and a failed cruise or tracking
 * change also calls setFailed. showDeviceState sets the tab from device state once after
 * construction and again on messages 2082 and 2097. The localRequest flag is set by addPoint and
 * only read or cleared through its accessors.
 */
package com.calverex.smart.camera.blackpanel.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.camera.blackpanel.bean.CameraCloudPlatformError;
import com.calverex.smart.camera.blackpanel.model.CameraCruiseModel;
import com.calverex.smart.camera.blackpanel.model.CloudPlatformModel;
import com.calverex.smart.camera.blackpanel.model.ICameraCruiseModel;
import com.calverex.smart.camera.blackpanel.model.ICloudPlatformModel;
import com.calverex.smart.camera.blackpanel.view.ICameraCloudPlatformView;
import com.calverex.smart.camera.devicecontrol.mode.CameraFocus;
import com.calverex.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.calverex.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.messagecenter.helper.CloudHelper;

/**
 * The live panel's PTZ tab: direction and zoom, collection points, cruise and motion tracking of
 * the camera (CloudPlatformModel, CameraCruiseModel), and its cloud storage events. The tab is
 * usable while the camera is online and not in privacy (sleep) mode.
 */
public class CameraCloudPlatformPresenter extends BasePresenter {
    /**
     * Log tag, used only when a point answer fails to parse.
     */
    private static final String TAG = "CameraCloudPlatformPresenter";
    /** How long the cloud storage expiry warning stays. */
    private static final long EXPIRED_TIP_MILLIS = 3000;

    private final Context mContext;
    private final String mDevId;
    private final ICameraCloudPlatformView mView;
    private final ICloudPlatformModel mModel;
    private final ICameraCruiseModel mCruiseModel;
    /**
     * Set to true only by addPoint. Nothing here clears it when the answer arrives, so the view
     * must reset it through setLocalRequest.
     */
    private boolean localRequest;

    public CameraCloudPlatformPresenter(Context context, String devId, ICameraCloudPlatformView view) {
        super(context);
        this.mContext = context;
        this.mDevId = devId;
        this.mView = view;
        this.mModel = new CloudPlatformModel(context, devId, mHandler);
        // Sharing mHandler with mModel sends both models' answers into the same handleMessage
        // switch.
        this.mCruiseModel = new CameraCruiseModel(context, devId, mHandler);
        // the view is set up after its creation ends (its point list is made after this presenter)
        mHandler.post(this::showDeviceState);
    }

    private void showDeviceState() {
        // The controls are enabled only when the camera is online and not in privacy mode. For
        // example, an online camera in privacy mode gets disabled buttons while the privacy view
        // is shown.
        boolean usable = mModel.inOnline() && !mModel.isPrivateMode();
        mView.btnClickable(usable);
        mView.updatePrivateModeView(mModel.isPrivateMode());
        // A shared device cannot reach the purchase button.
        mView.btnPurchaseClickable(!mModel.isShare());
        // The tracking and cruise rows are pushed only when the camera supports them, so
        // unsupported rows are never touched.
        if (isSupportMovingTrack()) {
            mView.setMovingTrack(mCruiseModel.isMotionTracking());
        }
        if (isSupportCruise()) {
            mView.setCruiseMode(cruiseMode());
            mView.setCameraCruise(mCruiseModel.isCameraCruiseOpen());
            showCruiseTime();
        }
    }

    private MemoryCruiseMode cruiseMode() {
        // Compares the model's cruise mode, as a string, with the memory mode's dp value. Any
        // other value maps to FULL_CURISE.
        return MemoryCruiseMode.MEMORY_CURISE.getDpValue().equals(String.valueOf(mCruiseModel.getCruiseMode()))
                ? MemoryCruiseMode.MEMORY_CURISE : MemoryCruiseMode.FULL_CURISE;
    }

    private void showCruiseTime() {
        // Same mapping for the time mode: only the schedule dp value gives SCHEDULE, and anything
        // else means ALL_DAY.
        MemoryTimeCruiseMode timeMode = MemoryTimeCruiseMode.SCHEDULE.getDpValue().equals(String.valueOf(mCruiseModel.getCruiseTimeMode()))
                ? MemoryTimeCruiseMode.SCHEDULE : MemoryTimeCruiseMode.ALL_DAY;
        mView.setCruiseCustomTime(timeMode, mCruiseModel.getCruiseCustomTime());
    }

    public boolean isPTZ() {
        return mModel.isPtz();
    }

    public boolean isDeviceShare() {
        return mModel.isShare();
    }

    public boolean isOnline() {
        return mModel.inOnline();
    }

    public boolean isShowCollection() {
        return mModel.isShowCollection();
    }

    public boolean isShowCruiseSet() {
        return mModel.isCruiseSet();
    }

    public boolean isSupportCruise() {
        return mCruiseModel.isSupportCameraCruiseOpen();
    }

    public boolean isSupportCruiseState() {
        return mModel.isSupportCruiseStates();
    }

    public boolean isSupportMovingTrack() {
        return mCruiseModel.isSupportMotionTracking();
    }

    public boolean isSupportFocus() {
        return mModel.isSupportFocus();
    }

    public void getCruiseState() {
        mModel.requestCruiseStatus();
    }

    public void getPoints() {
        mModel.requestMemoryPointList(mDevId);
    }

    public void getCloudServiced() {
        mModel.getCloudServiced();
    }

    /** Opens the cloud storage purchase. */
    public void gotoHybridCloudActivity() {
        new CloudHelper().buyCloudStorage(mContext, mDevId);
    }

    public void addPoint(String name) {
        // The flag is set before the request is sent, so it is already true when the answer
        // message is handled.
        localRequest = true;
        mModel.addCollectionPoint(name);
    }

    public void modifyPoint(String name, String pointId, int position) {
        mModel.requestModifyPointName(name, pointId, position);
    }

    /** Turns the camera to the point. */
    public void clickPoint(CollectionPointBean point) {
        mModel.viewCollectionPoint(point);
    }

    public void dismissDelayedExpiredCloudTip() {
        // Each call queues its own dismissal after 3000 ms. onDestroy removes any dismissal still
        // pending.
        mHandler.postDelayed(mView::disMissCloudTip, EXPIRED_TIP_MILLIS);
    }

    /** Whether the last point was added from this panel (its answer then shows the add). */
    public boolean isLocalRequest() {
        return localRequest;
    }

    public void setLocalRequest(boolean localRequest) {
        this.localRequest = localRequest;
    }

    /** Answers are toasted only while the panel is in front. */
    public boolean isShowToast() {
        return mModel.isFont();
    }

    public void setCruiseMode(MemoryCruiseMode mode) {
        mCruiseModel.setCruiseMode(mode);
    }

    public void switchCameraCruise(boolean open) {
        mCruiseModel.enableCameraCruiseSwitch(open);
    }

    public void switchMovingTrack(boolean open) {
        mCruiseModel.enableMotionTracking(open);
    }

    public void setPointDirection(PTZDirection direction) {
        mModel.startPtz(direction);
    }

    public void stopPTZ() {
        mModel.stopPtz();
    }

    public void setFocus(CameraFocus focus) {
        // Focus commands are dropped without notice when the camera lacks focus support.
        if (mModel.isSupportFocus()) {
            mModel.setFocus(focus);
        }
    }

    public void stopFocus() {
        // Stopping checks its own support flag, separate from setFocus.
        if (mModel.isSupportStopFocus()) {
            mModel.stopFocus();
        }
    }

    public void onResume() {
        mModel.onResume();
        mCruiseModel.onResume();
        // Every resume also asks again for the cloud storage service state.
        getCloudServiced();
    }

    public void onPause() {
        mModel.onPause();
        mCruiseModel.onPause();
    }

    @Override
    public void onDestroy() {
        mModel.onDestroyBusiness();
        mModel.onDestroy();
        mCruiseModel.onDestroy();
        // Drops every pending message and runnable on the handler, including the delayed tip
        // dismissal, so none reach the view after teardown.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // An add (7001) and a rename (7002) both redraw the whole point list from the model.
            case 7001:
            case 7002:
                if (msg.arg1 == 0) {
                    mView.notifyPointList(mModel.getMemoryPointList());
                } else {
                    mView.showResultToast(null);
                }
                break;
            case 7003:
                // The answer is parsed only when arg1 is 0. A failed answer shows a null error.
                mView.showResultToast(msg.arg1 == 0 ? parseAnswer(msg.obj) : null);
                break;
            case 7004:
                // obj is cast to String and passed on as it is.
                mView.updateCruiseState((String) msg.obj);
                break;
            case 7101:
                // For the cruise and tracking answers below, a failure first calls setFailed. The
                // control is then reset from the model in either case. For example, a failed
                // attempt to open cruise shows the failure and puts the switch back to the model's
                // stored state.
                if (msg.arg1 != 0) {
                    mView.setFailed();
                }
                mView.setCameraCruise(mCruiseModel.isCameraCruiseOpen());
                break;
            case 7102:
                if (msg.arg1 != 0) {
                    mView.setFailed();
                }
                mView.setCruiseMode(cruiseMode());
                break;
            // Messages 7103 and 7104 both redraw the cruise time from the model.
            case 7103:
            case 7104:
                if (msg.arg1 != 0) {
                    mView.setFailed();
                }
                showCruiseTime();
                break;
            case 7011:
                if (msg.arg1 != 0) {
                    mView.setFailed();
                }
                mView.setMovingTrack(mCruiseModel.isMotionTracking());
                break;
            case 2087:
                // obj must be an Integer here, or the cast throws.
                int layout = (Integer) msg.obj;
                mView.updateCloudMotionLayout(layout);
                // Only layouts 10003 and 10004 also refill the event list, from the model's cloud
                // service key and time ranges.
                if (layout == 10003 || layout == 10004) {
                    mView.updateMotionRecycleView(mModel.getCloudServiceKey(), mModel.getTimeRangeBeanList());
                }
                break;
            // Messages 2082 and 2097 both redraw the whole tab from the current device state.
            case 2082:
            case 2097:
                showDeviceState();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /** The camera's answer to a collection point command (memory_point_set {type, data}). */
    private CameraCloudPlatformError parseAnswer(Object answer) {
        // A non-String or empty answer returns null without logging. Only a parse failure is
        // logged.
        if (!(answer instanceof String) || TextUtils.isEmpty((String) answer)) {
            return null;
        }
        try {
            return JSON.parseObject((String) answer, CameraCloudPlatformError.class);
        } catch (RuntimeException e) {
            L.e(TAG, "bad point answer " + answer);
            return null;
        }
    }
}
