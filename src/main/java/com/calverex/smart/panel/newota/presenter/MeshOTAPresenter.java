package com.calverex.smart.panel.newota.presenter;

import android.content.Context;

import com.calverex.smart.panel.newota.view.IOtaUpdateView;

/**
 * The upgrade page of a mesh sub-device: the firmware travels over the mesh network, so the device has
 * no Wi-Fi signal to check before the upgrade.
 */
public class MeshOTAPresenter extends OTANormalPresenter {

    protected final String mMeshId;

    public MeshOTAPresenter(Context context, String devId, String meshId, IOtaUpdateView iView) {
        super(context, devId, iView);
        mMeshId = meshId;
    }

    @Override
    public void checkWifiSignal() {
        iView.hideLoadingView();
        confirm();
    }
}
