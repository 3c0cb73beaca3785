package com.calverex.smart.widget.common.dialog.api;

import android.view.View;

/**
 * The common dialog as its content providers and listeners see it: its texts, custom view, button
 * labels and listeners. Button indices: 0 positive, 1 negative, 2 neutral.
 */
public interface IThingCommonDialog {

    CharSequence getTitle();

    CharSequence getMessage();

    View getCustomView();

    int getMessageGravity();

    CharSequence getPositiveButton();

    CharSequence getNegativeButton();

    CharSequence getNeutralButton();

    OnClickListener getOnPositiveButtonClickListener();

    OnClickListener getOnNegativeButtonClickListener();

    OnClickListener getOnNeutralButtonClickListener();

    OnClickListener getOnButtonClickListener();

    boolean getDismissOnAction();

    void show();

    void dismiss();

    boolean isShowing();

    interface OnClickListener {
        void onClick(IThingCommonDialog dialog, int which);
    }

    interface OnShowListener {
        void onShow(IThingCommonDialog dialog);
    }

    interface OnDismissListener {
        void onDismiss(IThingCommonDialog dialog);
    }
}
