package com.calverex.smart.camera.utils.event;

import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * A subscriber of camera results on the event bus (delivered on the main thread).
 */
public interface CameraNotifyEvent {
    void onEventMainThread(CameraNotifyModel model);
}
