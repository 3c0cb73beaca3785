package com.calverex.smart.dynamic.string.debug;

import com.calverex.smart.dynamic.resource.StringRepository;

import java.util.Map;

/**
 * The debug tool's string package: all languages at once.
 */
public interface IDebugStringRepository extends StringRepository {
    Map<String, Map<String, String>> getStringResources();
}
