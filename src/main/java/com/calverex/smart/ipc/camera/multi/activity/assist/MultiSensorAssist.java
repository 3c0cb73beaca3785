/*
 * Switches the activity between portrait and landscape from device orientation readings, but only
 * while the system auto-rotate setting is on. onResume replaces any old OrientationListener with a
 * new enabled one, and onPause disables it. After setOrientationEnable(false), both calls do
 * nothing. The two request flags, set by the activity, stop the sensor from calling the same
 * switch again; a reading of the opposite orientation clears the other flag.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.provider.Settings;

import com.calverex.smart.camera.utils.OrientationListener;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;

public class MultiSensorAssist {
    private OrientationListener mOrientationListener;
    private final CameraMultiActivity mMultiActivity;
    private final IMultiPresenter mPresenter;

    private boolean isRequestLandscape;
    private boolean isRequestPortrait;

    private final OrientationListener.OnChangedListener mOnChangedListener = new OrientationListener.OnChangedListener() {
        @Override
        public void onChanged(int orientation) {
            if (!isAutoRotateOn()) {
                return;
            }
            // 1: portrait, 2: landscape
            if (orientation == 1) {
                // A portrait reading clears any landscape request. It switches only when portrait
                // was not already requested. The landscape branch mirrors this.
                isRequestLandscape = false;
                if (!isRequestPortrait) {
                    mMultiActivity.switchToPortrait();
                }
            } else if (orientation == 2) {
                isRequestPortrait = false;
                if (!isRequestLandscape) {
                    mMultiActivity.switchToLandscape();
                }
            }
        }
    };

    public MultiSensorAssist(CameraMultiActivity multiActivity, IMultiPresenter presenter) {
        mMultiActivity = multiActivity;
        mPresenter = presenter;
    }

    private  boolean canOrientationListenerEnable = true;

    /**
     * 是否允许 orientation listener enable
     * @param enable
     */
    public void setOrientationEnable(boolean enable){
        this.canOrientationListenerEnable = enable;
        // onPause leaves the listener alone once disabled, so one enabled by onResume stops here.
        if (!enable && mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    public void onResume() {
        if(!canOrientationListenerEnable) return;

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        // The old listener is disabled before a new one is made, so only one listener delivers
        // callbacks.
        mOrientationListener = new OrientationListener(mMultiActivity, mOnChangedListener);
        mOrientationListener.enable();
    }

    public void onPause() {
        if(!canOrientationListenerEnable) return;
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    public void setRequestPortrait(boolean requestPortrait) {
        // Each setter clears the opposite flag, so at most one request flag is true after it
        // returns.
        isRequestPortrait = requestPortrait;
        isRequestLandscape = false;
    }

    public void setRequestLandscape(boolean requestLandscape) {
        isRequestLandscape = requestLandscape;
        isRequestPortrait = false;
    }

    /**
     * 判断系统是否打开了自动旋转
     * @return true 打开
     */
    protected boolean isAutoRotateOn() {
        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on. A missing setting reads as 0, which
        // means off.
        return Settings.System.getInt(mMultiActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
