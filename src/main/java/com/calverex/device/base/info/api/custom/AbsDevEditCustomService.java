package com.calverex.device.base.info.api.custom;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.api.IResultCallback;

/**
 * A host app's own handling of the device edit page's room and group icon changes.
 */
public abstract class AbsDevEditCustomService extends MicroService {

    public abstract void setDeviceToRoom(long roomId, String devId, IResultCallback callback);

    public abstract void setGroupToRoom(long roomId, long groupId, IResultCallback callback);

    /** Whether the room chooser hides its default (no room) choice. */
    public abstract boolean getDefaultChosenStatus();

    public abstract void setGroupImage(Context context, long groupId, OnGroupImageSetListener listener);

    /** Told the url of the group's new icon. */
    public interface OnGroupImageSetListener {
        void onImageSet(String imgUrl);
    }
}
