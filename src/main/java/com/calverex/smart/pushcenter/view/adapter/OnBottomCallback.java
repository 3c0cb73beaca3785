package com.calverex.smart.pushcenter.view.adapter;

/** Told whether the alarm rows are scrolled to their end (the fade mask then goes). */
public interface OnBottomCallback {
    void onBottom();

    void onOntBotton();
}
