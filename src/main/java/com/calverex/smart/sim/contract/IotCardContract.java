package com.calverex.smart.sim.contract;

import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

public interface IotCardContract {

    interface IIotCardPresenter {
        void requestIotCardData(String devId, String iccid, IThingDataCallback<IotCardInfoBean> callback);

        void requestValueAddedUrl(String devId);

        void requestRealNameAuthData(String devId, IThingDataCallback<RealNameAuthBean> callback);

        void queryCertificationResult(String iccid, String devId);

        void gotoCertification(String url);

        void backToHome();

        boolean supportDataRecharge(String devId);

        boolean needRealNameCertification(String devId);

        DeviceBean getDeviceInfo(String devId);

        void onDestroy();
    }

    interface IIotCardDataView {
        /**
         * The card's data has run out: offers the recharge page (a shared device's user is only told).
         */
        void showRechargeTip(String devId, boolean isShared);

        void showErrorTip(String errorCode, String errorMessage);

        /**
         * The card needs real-name certification: offers the certification page at url.
         */
        void showCertificationTip(String url);

        void showToast(String message);
    }
}
