package com.calverex.smart.sharedevice.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells a page when the soft keyboard shows or hides (the visible part of its window shrinks by
 * more than a fifth of the screen), starting with the state its first layout finds (the scene value page skips that
 * first hide), and hides the keyboard.
 */
public class KeyboardStateObserver {

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private final View mContentView;
    private OnKeyboardVisibilityListener mListener;
    /** Null until the first layout, which tells the listener the state the page opens with. */
    private Boolean mShown;

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayout);
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        mListener = listener;
    }

    /** Stops telling the listener (the page is going away). */
    public void removekeyboardVisibilityListener() {
        mListener = null;
    }

    private void onLayout() {
        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);
        int screen = mContentView.getRootView().getHeight();
        boolean shown = screen - rect.bottom > screen / 5;
        if (mShown != null && shown == mShown) {
            return;
        }
        mShown = shown;
        if (mListener != null) {
            if (shown) {
                mListener.onKeyboardShow();
            } else {
                mListener.onKeyboardHide();
            }
        }
    }

    /** Whether the soft keyboard covers the page now (the same test as the listener's). */
    public static boolean isSoftShowing(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        Rect rect = new Rect();
        content.getWindowVisibleDisplayFrame(rect);
        int screen = content.getRootView().getHeight();
        return screen - rect.bottom > screen / 5;
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
