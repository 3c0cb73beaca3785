package com.calverex.smart.commonbiz.shortcut.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * The shortcut service: makes the plugin of a kind of shortcut (1: device).
 */
public abstract class AbsShortcutService extends MicroService {

    public abstract IShortcutPlugin factory(Context ctx, int type);
}
