package com.calverex.smart.camera.base.view;

import android.content.Intent;
import android.os.Handler;

import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * A camera settings list screen as its presenter sees it.
 */
public interface IBaseListView {

    void updateSettingList(List<IDisplayableItem> items);

    /** Closes the screen shortly (after a choice was saved), through the given handler. */
    void delayToFinish(Handler handler);

    void gotoActivity(Intent intent);

    void showLoading();

    void hideLoading();
}
