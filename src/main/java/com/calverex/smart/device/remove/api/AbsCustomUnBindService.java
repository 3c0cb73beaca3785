package com.calverex.smart.device.remove.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.device.remove.api.callback.RemoveHandlerMessageCallback;

/**
 * A host app's own dismissal of a group: when one is registered, it replaces the default confirm
 * dialog of the group removal (none in this app).
 */
public abstract class AbsCustomUnBindService extends MicroService {

    public abstract void customGroupUnBindDialog(Context context, long groupId, RemoveHandlerMessageCallback callback);
}
