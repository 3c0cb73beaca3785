package com.calverex.smart.homepage.popview.api;

/** Told when a pop view shows. */
public interface OnPopViewShowListener {
    void onShow();
}
