package com.calverex.smart.ipc.panelmore.contract;

import com.calverex.smart.camera.base.view.IBaseListView;

/**
 * The page that offers the choices of one enum dp of a camera.
 */
public interface CameraSettingCommonEnumContract {

    interface ICameraSettingCommonEnumView extends IBaseListView {
    }
}
