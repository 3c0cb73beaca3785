package com.calverex.smart.outdoor.outdoor.plugin.values.add.api;

import java.util.Map;

/** The alarm channels picked: "choosePush", "choosePhone" and "chooseSms", each true or false. */
public interface ValuesAddCallback {
    void onCallback(Map<String, Boolean> map);
}
