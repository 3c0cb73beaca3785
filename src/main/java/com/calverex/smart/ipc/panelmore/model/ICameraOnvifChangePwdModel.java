package com.calverex.smart.ipc.panelmore.model;

import java.util.Map;

/**
 * Changes the camera's ONVIF password ("oldpwd", "newpwd").
 */
public interface ICameraOnvifChangePwdModel extends IPanelMoreModel {

    void changePwd(Map<String, String> pwd);
}
