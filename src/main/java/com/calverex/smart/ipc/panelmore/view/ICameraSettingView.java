package com.calverex.smart.ipc.panelmore.view;

import android.content.Intent;

import com.calverex.smart.camera.base.view.IBaseListView;

/**
 * The camera settings page as its presenter sees it: the list, the pages it opens, a toast, and
 * leaving with a result code (11102: the device was removed, 11103: it restarts).
 */
public interface ICameraSettingView extends IBaseListView {

    void gotoActivity(Intent intent, int requestCode);

    void showToast(int resId);

    void exit(int resultCode);

    void finishActivity();
}
