/*
 * Lets the do-not-disturb list page be handed the state of its switch and the schedules it should
 * show.
 */
package com.calverex.smart.message.base.view;

import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import java.util.List;

/**
 * The do-not-disturb schedule list page.
 */
public interface INoDisturbView {

    void changeNoDisturbStatus(boolean isCheck);

    void refreshNoDisturbList(List<DeviceAlarmNotDisturbVO> beans);
}
