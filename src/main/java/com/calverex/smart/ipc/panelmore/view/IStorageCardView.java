package com.calverex.smart.ipc.panelmore.view;

import com.calverex.smart.camera.base.view.IBaseListView;

/**
 * A camera's SD card settings page: the list of its rows.
 */
public interface IStorageCardView extends IBaseListView {
}
