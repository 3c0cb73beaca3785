/*
 * Adapts a PopupWindow, shown as a drop-down below an anchor view, to IPopView. Dismissal goes
 * through the window's own dismiss listener. The show listener is kept in a field, and show calls
 * it itself right after the window is shown.
 */
package com.calverex.smart.homepage.popview.api.view;

import android.view.View;
import android.widget.PopupWindow;

import com.calverex.smart.homepage.popview.api.IPopView;
import com.calverex.smart.homepage.popview.api.OnPopViewDismissListener;
import com.calverex.smart.homepage.popview.api.OnPopViewShowListener;

@Deprecated
public class PopUpView implements IPopView {
    private PopupWindow mPopupWindow;
    private View        anchor;
    private boolean     isCrowdOut;
    private OnPopViewShowListener mOnPopViewShowListener;

    public PopUpView(PopupWindow window, View anchor) {
        this.mPopupWindow   = window;
        this.anchor         = anchor;
    }

    /**
     * 显示 view
     */
    @Override
    public void show() {
        // Nothing is shown, and the show listener is not called, unless both the window and the
        // anchor are present.
        if (mPopupWindow != null && anchor != null){
            mPopupWindow.showAsDropDown(anchor);

            if (mOnPopViewShowListener != null) {
                mOnPopViewShowListener.onShow();
            }
        }
    }

    /**
     * dismiss 掉view
     *
     * @param isCrowdOut 当出现抢占时，isCrowdOut 才是 true
     */
    @Override
    public void dismiss(boolean isCrowdOut) {
        // Saved before dismissing so the window's dismiss callback reports it; dismissals made
        // elsewhere report the last saved value.
        this.isCrowdOut = isCrowdOut;
        if (mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }

    /**
     * 设置 dismiss 的监听器
     *
     * @param listener 被dimiss后的回调监听器
     */
    @Override
    public void setOnDismissListener(OnPopViewDismissListener listener) {
        if (mPopupWindow != null){
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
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
        if (mPopupWindow != null){
            // Kept only when a window exists; with no window, show never runs the listener anyway.
            mOnPopViewShowListener = listener;
        }
    }

    /**
     * 校验是否可以进行显示
     */
    @Override
    public boolean isCanShow() {
        return true;
    }
}
