package com.calverex.smart.camera.devicecontrol.operate.dp;

import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * The door bell's picture of the caller (dp doorbell_pic): supported whenever the schema has it,
 * even before the bell reported a picture.
 */
public class DpDoorBellPicture extends BaseDpOperator {
    public static final String CODE = "doorbell_pic";

    public DpDoorBellPicture(CameraDeviceBean cameraDeviceBean) {
        super(cameraDeviceBean);
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    protected String getDpId() {
        return dpOperateBean == null ? null : dpOperateBean.getDpId();
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.DOOR_BELL_PICTURE;
    }
}
