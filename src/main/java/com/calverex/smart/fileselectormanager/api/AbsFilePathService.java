package com.calverex.smart.fileselectormanager.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * The file selector service (found through MicroContext): creates a file selector for a context.
 */
public abstract class AbsFilePathService extends MicroService {
    public abstract IFileSelectorListenerManager create(Context context);
}
