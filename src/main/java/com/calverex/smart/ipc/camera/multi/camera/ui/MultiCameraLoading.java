/*
 * Keeps a full-size loading or error overlay in a camera cell's video frame and reports when it is
 * shown or hidden to an OnVisibleListener. showStatus maps a status code to loading text, plain
 * error text or an error with a retry label. hideLoadingView removes the overlay only when the
 * last status was 12.
 */
package com.calverex.smart.ipc.camera.multi.camera.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.ipc.camera.multi.utils.ViewUtil;
import com.calverex.smart.ipc.camera.ui.R;

public class MultiCameraLoading implements IMultiCameraLoading {
    private final LoadingImageView mLoadingView;
    private final OnVisibleListener onVisibleListener;
    private int status;
    private Context mContext;

    public MultiCameraLoading(Context context, ViewGroup videoFrameLayout, OnVisibleListener onVisibleListener) {
        mContext = context;
        this.onVisibleListener = onVisibleListener;
        // -1 is MATCH_PARENT for both sides, so the overlay covers the whole frame. It is added at
        // ViewUtil's LOW level, while the tip views use HIGH.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        mLoadingView = new LoadingImageView(context, true);
        mLoadingView.setLayoutParams(layoutParams);
        mLoadingView.setBackgroundColor(0xFF323232);
        ViewUtil.addView(videoFrameLayout, mLoadingView, ViewUtil.ViewLevel.LOW);
    }

    @Override
    public void showStatus(int status) {
        // The code is stored even when no case matches, and the view then keeps its previous
        // state; hideLoadingView checks this stored value.
        this.status = status;
        switch (status) {
            // Codes 1, 9 and 11 share one error text, codes 5 and 10 share one loading text, and
            // codes 6 and 12 share the generic stream loading text.
            case 1:
            case 9:
            case 11:
                errorLoading(R.string.ipc_multi_view_unsupport_hint);
                break;
            case 2:
                errorLoading(R.string.equipment_offline);
                break;
            case 3:
                errorLoading(R.string.ipc_errmsg_device_sleep_tip);
                break;
            case 4:
                showLoading(R.string.ipc_status_awake);
                break;
            case 5:
            case 10:
                showLoading(R.string.ipc_errmsg_stream_connect);
                break;
            case 6:
            case 12:
                showLoading();
                break;
            case 7:
                // Codes 7 and 8 use the error state with a retry label instead of plain state 4.
                errorState(mContext.getString(R.string.ipc_errmsg_stream_connectfail));
                break;
            case 8:
                errorState(mContext.getString(R.string.ipc_status_stream_failed));
                break;
            default:
        }

    }

    @Override
    public void hideLoadingView() {
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            // Only status 12 hides the overlay; with any other last status a hide request leaves
            // it on screen.
            if (status == 12) {
                mLoadingView.setVisibility(View.GONE);
                setVisible(false);
            }
        }
    }

    @Override
    public void setViewSize(int size) {
        mLoadingView.setViewSize(size);
    }

    private void showLoading() {
        // State 1 with a text is the loading look; the error paths go through setState with state
        // 4.
        mLoadingView.setState(1, mContext.getString(R.string.ipc_status_stream));
        setVisible(true);
    }

    private void showLoading(int resId) {
        mLoadingView.setState(1, mContext.getString(resId));
        setVisible(true);
    }

    private void errorState(String str) {
        mLoadingView.setErrorState(str, mContext.getString(R.string.ipc_video_call_retry));
        setVisible(true);
    }

    private void errorLoading(int resString) {
        setState(4, mContext.getString(resString));
    }

    private void errorLoading(String resString) {
        setState(4, resString);
    }

    private void setState(int state, String tip) {
        mLoadingView.setState(state, tip);
        setVisible(true);
    }

    /**
     * Only notifies the listener, and a null listener is allowed.
     */
    private void setVisible(boolean visible) {
        if (onVisibleListener != null) {
            onVisibleListener.onVisible(visible);
        }
    }

    public interface OnVisibleListener {
        void onVisible(boolean isVisible);
    }
}
