package com.calverex.smart.ipc.panelmore.view;

import android.content.Intent;

import com.calverex.smart.camera.base.view.IBaseListView;

/**
 * The ONVIF page as its presenter sees it: the list, and the pages it opens for a result
 * (password change, IP type, sign-in method).
 */
public interface ICameraOnVifView extends IBaseListView {

    void gotoActivityWithResult(Intent intent, int requestCode);
}
