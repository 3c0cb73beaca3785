package com.calverex.smart.commonbiz.shortcut.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * A home-screen shortcut plugin for one kind of target ({@link Params}).
 */
public interface IShortcutPlugin<T extends IShortcutPlugin.Params> {

    boolean canPinShortcut(Context context, T model);

    void requestPinShortcut(Context context, T model);

    /**
     * What a shortcut points at: its id, label, icon and the intent it launches.
     */
    interface Params {

        String shortcutId();

        Intent launchIntent();

        Context getOwnerContext();

        Bundle getExtParams();

        Bitmap icon();

        String getLabel();
    }
}
