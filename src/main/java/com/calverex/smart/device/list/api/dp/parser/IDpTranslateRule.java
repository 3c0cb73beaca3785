package com.calverex.smart.device.list.api.dp.parser;

import com.calverex.smart.device.list.api.data.IDpTranslator;
import com.calverex.smart.dp.parser.api.INumDp;

/** Turns a numeric dp's value into the text a device card shows (in the unit the user chose). */
public interface IDpTranslateRule {

    void setTranslator(IDpTranslator translator);

    String translate(String entityId, INumDp dp, int value);

    String translateNoUnit(String entityId, INumDp dp, int value);

    String getUnit(String entityId, INumDp dp);
}
