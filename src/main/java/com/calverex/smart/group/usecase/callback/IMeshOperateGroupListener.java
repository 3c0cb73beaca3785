package com.calverex.smart.group.usecase.callback;

import com.calverex.group_usecase_api.bean.MeshGroupFailBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * Follows a group's devices being added and removed one by one: each device's 1-based position
 * when it is tried or has failed for good, then the devices that failed.
 */
public interface IMeshOperateGroupListener {
    void operateSuccess(DeviceBean bean, int index);

    void operateFail(DeviceBean bean, int index);

    void operateFinish(ArrayList<MeshGroupFailBean> failList);
}
