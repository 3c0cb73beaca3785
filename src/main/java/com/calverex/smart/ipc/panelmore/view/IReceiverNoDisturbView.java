package com.calverex.smart.ipc.panelmore.view;

import com.calverex.smart.ipc.panelmore.bean.CameraReceiverNotDisturbPeriodBean;

import java.util.List;

/**
 * The indoor receiver's quiet hours page as its presenter sees it: the switch and the periods.
 */
public interface IReceiverNoDisturbView {

    void changeNoDisturbStatus(boolean isOpen);

    void refreshNoDisturbList(List<CameraReceiverNotDisturbPeriodBean> list);
}
