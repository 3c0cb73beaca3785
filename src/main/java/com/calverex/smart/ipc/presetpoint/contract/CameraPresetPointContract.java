package com.calverex.smart.ipc.presetpoint.contract;

import java.util.List;

/**
 * The preset points page: the ids of the points a PTZ camera keeps.
 */
public interface CameraPresetPointContract {

    interface ICameraPresetPointView {
        void updatePresetPoint(List<String> pointIds);
    }
}
