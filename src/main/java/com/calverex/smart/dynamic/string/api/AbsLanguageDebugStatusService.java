package com.calverex.smart.dynamic.string.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

import java.util.Locale;

/**
 * Whether the language debug mode is on, and what it shows.
 */
public abstract class AbsLanguageDebugStatusService extends MicroService {

    public abstract boolean isDebugMode();

    public abstract boolean showStringEntryName();

    public abstract Locale getAppLocale(Context context);
}
