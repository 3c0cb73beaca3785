package com.calverex.smart.ipc.panelmore.view;

import android.graphics.Bitmap;

/**
 * The single-rectangle detection area page: the camera's last picture, the rectangle over it (in
 * the page's pixels), loading while the area is sent, and closing once the camera took it.
 */
public interface IScreenNapShotView {

    void renderBitmap(Bitmap bitmap);

    void setNapShotView(int left, int top, int right, int bottom);

    void showLoading();

    void hideLoading();

    void finish();
}
