package com.calverex.smart.android.tangram.inner;

import android.util.Pair;

import com.calverex.smart.android.tangram.model.ChangeType;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.ConfigValue;

import java.util.Map;

/**
 * Receives the keys of a config path that an update changed: key to (new value, old value).
 */
public interface Push {
    void push(ChangeType type, ConfigPath path, Map<String, Pair<ConfigValue, ConfigValue>> keyvalue);
}
