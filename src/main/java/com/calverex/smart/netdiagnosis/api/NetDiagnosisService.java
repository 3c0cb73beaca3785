package com.calverex.smart.netdiagnosis.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/** The network diagnosis bundle: the app's and a device's network checks. */
public abstract class NetDiagnosisService extends MicroService {

    public abstract void gotoNetDiagnosis(Context context);

    public abstract void showNetDiagnosisDialog(Context context);

    public abstract void gotoPanelNetDiagnosis(Context context, String devId);

    public abstract boolean isSupportDeviceNetworkCheck(String devId);
}
