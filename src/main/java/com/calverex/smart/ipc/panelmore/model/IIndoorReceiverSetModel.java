package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The indoor receiver page's model: its rows, a row's click or switch, and pairing the receiver.
 */
public interface IIndoorReceiverSetModel extends IPanelMoreModel {

    List<IDisplayableItem> getListShowData();

    void onOperateClick(String id);

    void onOperateSwitch(String id, boolean isOpen);

    void sendDingDongPair();
}
