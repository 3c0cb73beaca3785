package com.calverex.smart.dynamic.resource;

import java.util.Map;

/**
 * Downloaded strings by language tag, read before the packaged strings.
 */
public interface StringRepository {

    void setStrings(String tag, Map<String, String> map);

    void setString(String tag, String key, String value);

    void loadString();

    String getString(String tag, String key);

    Map<String, String> getStrings(String tag);

    void clearString();
}
