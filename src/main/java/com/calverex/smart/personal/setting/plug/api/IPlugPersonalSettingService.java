package com.calverex.smart.personal.setting.plug.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The personal settings bundle's service for other bundles: switches the DIY home mode and tells
 * how it went (error code and message on failure).
 */
public interface IPlugPersonalSettingService {
    void saveDiyHomeModeSwitch(boolean on, Function0<Unit> success, Function2<String, String, Unit> failure);
}
