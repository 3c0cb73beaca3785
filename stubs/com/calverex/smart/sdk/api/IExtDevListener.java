// Stand-in for the device SDK's extended device listener: dp reports come with their report times.
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DpsInfoBean;

public interface IExtDevListener {
    void onDpUpdate(String devId, DpsInfoBean dpsInfoBean);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
