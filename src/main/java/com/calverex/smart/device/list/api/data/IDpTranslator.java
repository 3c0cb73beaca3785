package com.calverex.smart.device.list.api.data;

/** The unit a device's values are shown in (e.g. the temperature unit the user chose). */
public interface IDpTranslator {
    String getDst(String entityId);
}
