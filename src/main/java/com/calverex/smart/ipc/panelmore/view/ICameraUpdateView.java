package com.calverex.smart.ipc.panelmore.view;

/**
 * A camera settings screen that redraws itself from its presenter, with loading and toasts.
 */
public interface ICameraUpdateView {

    void updateView();

    void showToast(int resId);

    void showLoading();

    void hideLoading();
}
