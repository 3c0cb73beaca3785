package com.calverex.smart.panel.ota.listener;

import com.calverex.smart.rnplugin.trctblemanager.ThingEmptyDevListener;

/**
 * A device listener that hears nothing until a subclass overrides what it needs (the same as the RN
 * BLE module's empty listener, under the name the OTA checkers use).
 */
public abstract class ThingDevListener extends ThingEmptyDevListener {
}
