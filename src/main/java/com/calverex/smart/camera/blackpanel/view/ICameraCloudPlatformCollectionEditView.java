package com.calverex.smart.camera.blackpanel.view;

import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.camera.blackpanel.bean.CameraCloudPlatformError;

import java.util.List;

/**
 * The collection point editor (rename, delete) as its presenter drives it.
 */
public interface ICameraCloudPlatformCollectionEditView {
    void notifyPointList(List<CollectionPointBean> cloudPlatformPoints);

    void notifyModify();

    void showResultToast(CameraCloudPlatformError lastError);
}
