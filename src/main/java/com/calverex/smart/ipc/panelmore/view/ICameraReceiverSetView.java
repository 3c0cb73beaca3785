package com.calverex.smart.ipc.panelmore.view;

import com.calverex.smart.camera.base.view.IBaseListView;

/**
 * The indoor receiver page as its presenter sees it: the list and the receiver pairing steps.
 */
public interface ICameraReceiverSetView extends IBaseListView {

    void showConnectReceiverDialog();
}
