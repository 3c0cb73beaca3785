/*
 * Shows a dialog that wraps a CircularProgressBar and a cancel text, and implements
 * IProgressDialog by passing each setProgress overload to the bar. The back key and touches
 * outside the dialog are swallowed, so the user can close it only with the cancel text. A listener
 * of the nested OnCancelListener type decides what that text does; without one, the dialog cancels
 * itself.
 */
package com.calverex.smart.camera.panelimpl.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.camera.panelimpl.R;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;

public class ProgressDialog extends Dialog implements IProgressDialog {

    protected CircularProgressBar mCircleProgressView;

    public ProgressDialog(Context context) {
        super(context, R.style.progressDialog);
        setContentView(R.layout.camera_progress_layout);
        mCircleProgressView = findViewById(R.id.circleView);
        cancelTxt = findViewById(R.id.tv_cancel);
        // The handler reads the listener field at click time, so a listener set after construction
        // still applies. Once a listener is set, the dialog is no longer cancelled automatically,
        // and the listener must close it.
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onCancel(ProgressDialog.this);
                } else {
                    cancel();
                }
            }
        });
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                switch (keyCode) {
                    // Returning true consumes the back key so it never closes the dialog; every
                    // other key is passed on.
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Set the visibility of cancel button.
     *
     * @param temp The visibility of cancel button.
     */
    public void isShowCancel(boolean temp) {
        if (cancelTxt!=null){
            cancelTxt.setVisibility(temp ? View.VISIBLE : View.GONE);
        }
    }

    protected TextView cancelTxt;

    /**
     * Hidden Text
     *
     * @param hideProgress Hidden Text
     */
    public void hideProgressTxt(boolean hideProgress) {
        if (mCircleProgressView != null) {
            // The bar does not redraw on this call, so the change shows only at its next draw,
            // such as the next progress update.
            mCircleProgressView.hideProgressText(hideProgress);
        }
    }

    private OnCancelListener onCancelListener;

    /**
     * Set the cancel click listener.
     *
     * @param listener The click listener of cancel button.
     */
    public void setOnCancelListener(OnCancelListener listener) {
        // This takes the nested interface, so it is an overload separate from Dialog's own cancel
        // listener and only changes what the cancel text click does.
        onCancelListener = listener;
    }

    @Override
    public void setProgress(int progress) {
        if(mCircleProgressView != null){
            mCircleProgressView.setProgress(progress);
        }
    }

    @Override
    public void setProgress(int progress, String txt) {
        if(mCircleProgressView != null){
            // The text is set first because only setProgress triggers a redraw. The bar clamps
            // progress to 0–100 and shows a completion icon at 100.
            mCircleProgressView.setText(txt);
            mCircleProgressView.setProgress(progress);
        }
    }

    @Override
    public void setProgress(int progress, long animationDuration) {
        if(mCircleProgressView != null){
            mCircleProgressView.setProgressWithAnimation(progress, (int) animationDuration);
        }
    }

    @Override
    public void setProgress(int progress, String txt, long animationDuration) {
        if(mCircleProgressView != null){
            mCircleProgressView.setText(txt);
            mCircleProgressView.setProgressWithAnimation(progress, (int) animationDuration);
        }
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    public interface OnCancelListener {
        void onCancel(Dialog dialog);
    }
}
