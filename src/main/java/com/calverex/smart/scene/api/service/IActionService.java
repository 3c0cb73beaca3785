package com.calverex.smart.scene.api.service;

import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.model.action.LinkLightScene;
import com.calverex.smart.scene.model.action.SMSServiceInfo;
import com.calverex.smart.scene.model.action.ServiceInfo;
import com.calverex.smart.scene.model.action.ServiceLeftTime;
import com.calverex.smart.scene.model.action.VoiceServiceInfo;
import com.calverex.smart.scene.model.ext.ExtendItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What a scene can do besides devices: the cloud's extra action kinds, the phone-call and SMS
 * notification services (left times, purchase list, a scene's settings), lighting scenes that can
 * be linked, and whether security-mode actions are offered.
 */
public interface IActionService {
    void getActionsExtendList(long relationId, IResultCallback<List<ExtendItem>> callback);

    void getMobileLeftTimes(IResultCallback<ServiceLeftTime> callback);

    void getSMSLeftTimes(IResultCallback<ServiceLeftTime> callback);

    void getAddServiceAll(IResultCallback<List<ServiceInfo>> callback);

    void getMobileInfo(String sceneId, IResultCallback<VoiceServiceInfo> callback);

    void getSMSInfo(String sceneId, IResultCallback<SMSServiceInfo> callback);

    void getLinkShowLightScene(long relationId, IResultCallback<ArrayList<LinkLightScene>> callback);

    void getSupportSecurity(IResultCallback<Boolean> callback);
}
