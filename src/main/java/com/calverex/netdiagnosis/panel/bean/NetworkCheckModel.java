package com.calverex.netdiagnosis.panel.bean;

import android.content.Context;

import com.calverex.netdiagnosis.R;
import com.calverex.netdiagnosis.panel.view.INetworkCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * The device network check's rows. The result rows replace the steps once the device answered on
 * the LAN, its signal came and the cloud was reached: signal and cloud both normal. No source of
 * signal bounds is in the app, so the presenter keeps its default bound.
 */
public class NetworkCheckModel implements INetworkCheck.INetworkCheckModelView {

    private final Context mContext;

    public NetworkCheckModel(Context context) {
        mContext = context;
    }

    @Override
    public List<NetworkCheckBean> getCheckData() {
        List<NetworkCheckBean> list = new ArrayList<>();
        list.add(new NetworkCheckBean(mContext.getString(R.string.thing_dndr_check_network)));
        list.add(new NetworkCheckBean(mContext.getString(R.string.thing_dndr_check_signal)));
        list.add(new NetworkCheckBean(mContext.getString(R.string.thing_dndr_check_cloud)));
        return list;
    }

    @Override
    public void getRssiExtremity(String devId, INetworkCheck.GetRssiExtremityCallback callback) {
        if (callback != null) {
            callback.getRssiExtremityFailure();
        }
    }

    @Override
    public void getCheckResultData(String devId, INetworkCheck.CheckResultCallback callback) {
        List<NetworkCheckBean> list = new ArrayList<>();
        NetworkCheckBean signal = new NetworkCheckBean(mContext.getString(R.string.thing_dndr_check_signal));
        signal.setResultCheckName(mContext.getString(R.string.thing_dndr_device_signal_normal));
        NetworkCheckBean cloud = new NetworkCheckBean(mContext.getString(R.string.thing_dndr_check_cloud));
        cloud.setResultCheckName(mContext.getString(R.string.thing_dndr_network_normal));
        for (NetworkCheckBean bean : new NetworkCheckBean[]{signal, cloud}) {
            bean.setChecked(true);
            bean.setFinishedCheck(true);
            bean.setShowLeft(true);
            list.add(bean);
        }
        callback.onGetCheckResultSuccess(list);
    }
}
