package com.calverex.smart.trctpanelmanager.inject.api;

import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/** What a host app adds to the panel manager: the home's sub-spaces (rooms) and moving a device into one. */
public interface ITRCTPanelManagerInject {
    List<SubSpaceBean> getSubSpacesByGid(long gid);

    void addDeviceInSubSpace(long roomId, String devId, IResultCallback callback);
}
