package com.calverex.smart.message.base.model.nodisturb;

import com.calverex.smart.sdk.bean.push.PushType;
import com.calverex.stencil.bean.MenuBean;

import java.util.List;

/**
 * The notification settings page's model: the switch state of each push type and the three menus
 * built from it.
 */
public interface INodisturbSwitchModel {

    boolean getAlarm();

    void init();

    void onDestroy();

    void switchPushStatusByType(PushType pushType, boolean open);

    List<MenuBean> getAlarmSwitchList();

    List<MenuBean> getSystemSwitchList();

    List<MenuBean> getNotifySwitchList();
}
