package com.calverex.smart.activator.panel.search.lightning.view;

import android.content.Intent;

import java.util.List;

/** The page of scanned devices waiting for confirmation. */
public interface IScanFindConfigView {

    /** The bind result page answered (its extras: devType, meshId, the paired and failed ids). */
    void onResultByBindDeviceSuccessPage(Intent data);

    /** These devices (uuids) are paired: their rows go. */
    void onSuccessedRefreshUI(List<String> uuids);

    void showLoading();

    void hideLoading();
}
