package com.calverex.smart.ipc.camera.multi.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /** The item at index, or null for a null list or an index outside it. */
    public static <T> T getListObject(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /** The index of the item (by equals), or -1. */
    public static <T> int getIndexObject(List<T> list, T object) {
        if (list == null || object == null) {
            return -1;
        }
        return list.indexOf(object);
    }

    /** A copy of the items from start up to end (cut at the list's end), or null when start is outside the list. */
    public static <T> List<T> subList(List<T> list, int start, int end) {
        if (list == null || start < 0 || start >= list.size() || end <= start) {
            return null;
        }
        return new ArrayList<>(list.subList(start, Math.min(end, list.size())));
    }
}
