package com.calverex.reactnativesweeper.util;

import java.util.Collection;

/** Collection checks of the sweeper views. */
public class CollectionUtils {

    /** True for null or no elements. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
