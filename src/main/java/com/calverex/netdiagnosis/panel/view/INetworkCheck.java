package com.calverex.netdiagnosis.panel.view;

import com.calverex.netdiagnosis.panel.bean.NetworkCheckBean;
import com.calverex.smart.panel.usecase.panelmore.bean.RssiExtremityBean;

import java.io.File;
import java.util.List;

/** The device network check page, its model and their callbacks. */
public interface INetworkCheck {

    interface INetworkCheckView {
        void setCheckData(List<NetworkCheckBean> netWorkCheckData, boolean ipcSplitSwitch);

        void setUIAndAnimation(boolean isCheckingNetwork, boolean isNetworkOk);

        void showBizToast(String content);

        void showUploadBtn(Boolean isShowBtn);

        void showUploadLoading(String content);

        void hideUploadLoading();

        /** State 0: a log file (or none), 1: the device is sending it, 2: the device uploaded it, 3: it timed out. */
        void receiveDeviceLogResult(File deviceLogFile, int receiveDeviceLogState);
    }

    interface INetworkCheckModelView {
        /** The check's rows: phone network, device signal, cloud connection. */
        List<NetworkCheckBean> getCheckData();

        void getRssiExtremity(String devId, GetRssiExtremityCallback callback);

        void getCheckResultData(String devId, CheckResultCallback callback);
    }

    interface GetRssiExtremityCallback {
        void getRssiExtremitySuccess(RssiExtremityBean rssiExtremityBean);

        void getRssiExtremityFailure();
    }

    interface CheckResultCallback {
        void onGetCheckResultSuccess(List<NetworkCheckBean> checkResultList);

        void onGetCheckResultFailure();
    }
}
