/*
 * Adapts an Android Dialog to IPopView: show and dismiss forward to the dialog, and the listener
 * setters wrap IPopView callbacks in the dialog's own show and dismiss listeners. With a null
 * dialog, show and both setters do nothing and isCanShow returns false.
 */
package com.calverex.smart.homepage.popview.api.view;

import android.app.Dialog;
import android.content.DialogInterface;

import com.calverex.smart.homepage.popview.api.IPopView;
import com.calverex.smart.homepage.popview.api.OnPopViewDismissListener;
import com.calverex.smart.homepage.popview.api.OnPopViewShowListener;

@Deprecated
public class DialogPopView implements IPopView {
    private Dialog mDialog;
    private boolean isCrowdOut;

    public DialogPopView(Dialog dialog) {
        this.mDialog = dialog;
    }

    /**
     * 显示 view
     */
    @Override
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * dismiss 掉view
     *
     * @param isCrowdOut 当出现抢占时，isCrowdOut 才是 true
     */
    @Override
    public void dismiss(boolean isCrowdOut) {
        // Stored before dismissing so the dismiss callback can pass it on; a dismissal not made
        // through this method reports the last stored value, which is false at first.
        this.isCrowdOut = isCrowdOut;
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 设置 dismiss 的监听器
     *
     * @param listener 被dimiss后的回调监听器
     */
    @Override
    public void setOnDismissListener(OnPopViewDismissListener listener) {
        if (mDialog != null && listener != null) {
            // Replaces any dismiss listener already on the dialog; a null listener leaves the
            // dialog's current listener unchanged.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss(isCrowdOut);
                }
            });
        }
    }

    /**
     * 设置 show 的监听器
     *
     * @param listener show后的回调监听器
     */
    @Override
    public void setOnShowListener(OnPopViewShowListener listener) {
        if (mDialog != null && listener != null) {
            // Replaces any show listener set on the dialog before.
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    listener.onShow();
                }
            });
        }
    }

    /**
     * 校验是否可以进行显示
     */
    @Override
    public boolean isCanShow() {
        // Showing is allowed only while the owner activity, when one is set, is not finishing.
        return mDialog != null && (mDialog.getOwnerActivity() == null
                || !mDialog.getOwnerActivity().isFinishing());
    }
}
