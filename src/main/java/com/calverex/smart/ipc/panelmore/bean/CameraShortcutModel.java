/*
 * Presents a camera device to the shortcut DeviceModel contract by supplying its owner context,
 * label and icon, with no extra parameters. The context is held through a weak reference so this
 * model does not keep it alive, which means getOwnerContext can return null once it is gone.
 */
package com.calverex.smart.ipc.panelmore.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

import java.lang.ref.WeakReference;

public class CameraShortcutModel extends DeviceModel {
    private final WeakReference<Context> contextWeakReference;
    private Bitmap icon;
    private String name;

    public CameraShortcutModel(Context context, String devId) {
        // Leaves name and icon null, so getLabel and icon() return null for models built this way.
        this(context, devId, null, null);
    }

    public CameraShortcutModel(Context context, String devId, String name, Bitmap icon) {
        super();
        this.contextWeakReference = new WeakReference<>(context);
        // devId is a field inherited from DeviceModel.
        this.devId = devId;
        this.name = name;
        this.icon = icon;
    }

    @Override
    public void parseExtParams() {

    }

    @Override
    public Context getOwnerContext() {
        return contextWeakReference.get();
    }

    @Override
    public Bundle getExtParams() {
        return null;
    }

    @Override
    public Bitmap icon() {
        return this.icon;
    }

    @Override
    public String getLabel() {
        return this.name;
    }
}
