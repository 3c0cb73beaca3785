/*
 * A null list and an empty list both count as empty, which spares callers a null check.
 */
package com.calverex.smart.pipelinemanager.core.utils;

import java.util.List;

public class BaseUtils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
