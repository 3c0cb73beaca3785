/*
 * Overlay that shows one of three stacked full-size layers: a wake-up button, a loading indicator,
 * or an error message with an optional underlined retry button. setState hides all three and then
 * shows the one matching the state code, making the view itself visible; STOP_LOADING instead
 * hides the whole overlay and drops both button listeners. Callers get the two buttons through
 * getChildView to attach listeners, and setViewSize scales text and the progress bar for 9- or
 * 16-view grids.
 */
package com.calverex.smart.camera.uiview.loading;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

public class LoadingImageView extends RelativeLayout {

    /**
     * State codes for setState; any other value leaves all three layers hidden without changing
     * this view's own visibility.
     */
    public static final int WAKE_UP = 0;
    public static final int LOADING = 1;
    /**
     * 手动暂停加载，直接显示背景图
     */
    public static final int STOP_LOADING = 2;

    public static final int ERROR = 3;

    public static final int ERROR_NO_RETRY = 4;

    private View mWakeButtonLayout;
    private View mLoadingLayout;
    private View mErrorLayout;
    private TextView mErrorTxt;
    private TextView mRetryBtn;
    private TextView mWakeUpBtn;
    private TextView loadTxt;
    private ProgressBar loadPb;

    public LoadingImageView(Context context) {
        super(context);
        init(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * isOrigin true selects the loading layout that has a progress bar; the other constructors
     * pass false.
     */
    public LoadingImageView(Context context, boolean isOrigin) {
        super(context);
        init(context, isOrigin);
    }

    private void init(Context context) {
        init(context,false);
    }

    private void init(Context context, boolean isOrigin) {
        // Each layer is inflated without a parent and given MATCH_PARENT params, so all three
        // overlap the whole view and later children draw over earlier ones.
        setBackgroundResource(R.color.black);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWakeButtonLayout = layoutInflater.inflate(R.layout.camera_newui_wake_up_layout, null);
        mWakeUpBtn = mWakeButtonLayout.findViewById(R.id.tv_wake_up);
        mWakeButtonLayout.setLayoutParams(layoutParams);
        addView(mWakeButtonLayout);

        // Edit mode also takes this branch, so layout previews show the progress-bar layout.
        // loadPb stays null on the other branch, which setViewSize checks.
        if(isOrigin || isInEditMode()){
            mLoadingLayout = layoutInflater.inflate(R.layout.camera_multi_loading_layout, null);
            loadPb = mLoadingLayout.findViewById(R.id.pb_loading);
        }else{
            mLoadingLayout = layoutInflater.inflate(R.layout.camera_newui_loading_layout, null);
        }
        loadTxt = mLoadingLayout.findViewById(R.id.tv_loading);
        mLoadingLayout.setLayoutParams(layoutParams);
        addView(mLoadingLayout);

        mErrorLayout = layoutInflater.inflate(R.layout.camera_newui_error_layout, null);
        mErrorTxt = mErrorLayout.findViewById(R.id.tv_loading_err);
        mRetryBtn = mErrorLayout.findViewById(R.id.tv_error);
        mRetryBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mErrorLayout.setLayoutParams(layoutParams);
        addView(mErrorLayout);
    }

    /**
     * Hiding every layer first leaves at most one visible after the call.
     */
    public void setState(int state, String errorMsg) {
        mWakeButtonLayout.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        switch (state) {
            case WAKE_UP:
                showWakeUp(errorMsg);
                break;
            case STOP_LOADING:
                stopLoading(errorMsg);
                break;
            case LOADING:
                showLoading(errorMsg);
                break;
            case ERROR:
                showError(errorMsg);
                break;
            case ERROR_NO_RETRY:
                showErrorNoRetry(errorMsg);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the error layer directly without going through setState; an empty or null retryMsg
     * hides the retry button, and its click listener is left as it was.
     */
    public void setErrorState(String errorMsg, String retryMsg) {
        mWakeButtonLayout.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(VISIBLE);
        mErrorTxt.setText(errorMsg);
        mRetryBtn.setVisibility(VISIBLE);
        mRetryBtn.setText(retryMsg);
        if (TextUtils.isEmpty(retryMsg)) {
            mRetryBtn.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }

    private void showErrorNoRetry(String errorMsg) {
        mErrorLayout.setVisibility(VISIBLE);
        mErrorTxt.setText(errorMsg);
        setVisibility(VISIBLE);
        // The retry listener is cleared here. A later setState(ERROR) shows the button again, and
        // its caller sets the listener again.
        mRetryBtn.setOnClickListener(null);
        mRetryBtn.setVisibility(GONE);
    }

    private void showError(String errorMsg) {
        // The retry button is shown; its listener is left as it was before.
        mErrorLayout.setVisibility(VISIBLE);
        mErrorTxt.setText(errorMsg);
        mRetryBtn.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    private void stopLoading(String errorMsg) {
        // errorMsg is ignored here. Unlike showErrorNoRetry, the wake-up listener is cleared as
        // well.
        mWakeButtonLayout.setVisibility(GONE);
        mWakeUpBtn.setOnClickListener(null);
        mLoadingLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        mRetryBtn.setOnClickListener(null);
        setVisibility(GONE);
    }

    private void showLoading(String errorMsg) {
        mLoadingLayout.setVisibility(VISIBLE);
        if (loadTxt != null) {
            loadTxt.setText(errorMsg);
        }
        setVisibility(VISIBLE);
    }

    private void showWakeUp(String errorMsg) {
        mWakeButtonLayout.setVisibility(VISIBLE);
        mWakeUpBtn = mWakeButtonLayout.findViewById(R.id.tv_wake_up);
        mWakeUpBtn.setText(errorMsg);
        setVisibility(VISIBLE);
    }

    public View getChildView(int id) {
        // Only the wake-up and retry ids are recognized; any other id returns null.
        if (R.id.tv_wake_up == id) {
            return mWakeUpBtn;
        } else if (R.id.tv_error == id) {
            return mRetryBtn;
        }
        return null;
    }

    public void setViewSize(int screenVideoSize) {
        // Sizes are raw pixels and text sizes are sp, the unit TextView.setTextSize(float) uses.
        // The 24x24 start is overwritten by every branch below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(24,24);

        int textSize=13;
        // 9-screen and 16-screen layouts use smaller loading views
        if (screenVideoSize == 9){
            lp.width = 64;
            lp.height = 64;
            textSize=10;
        }else if(screenVideoSize == 16){
            lp.width = 48;
            lp.height = 48;
            textSize=8;
        }else{
            // Any other grid value uses the largest size: 96 px and 13 sp.
            lp.width = 96;
            lp.height = 96;
            textSize=13;
        }

        mWakeUpBtn.setTextSize(textSize);
        mRetryBtn.setTextSize(textSize);
        mErrorTxt.setTextSize(textSize);
        loadTxt.setTextSize(textSize);
        // Only the progress-bar layout has loadPb, so the other loading layout keeps its own
        // sizing.
        if (loadPb != null) {
            loadPb.setLayoutParams(lp);
        }

    }

}
