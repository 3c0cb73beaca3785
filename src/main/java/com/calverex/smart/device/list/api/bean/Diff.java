package com.calverex.smart.device.list.api.bean;

/** How a list item compares with its new version, for the list's diffing. */
public interface Diff {
    boolean isSameObject(Object newItem);

    boolean hasSameContent(Object newItem);

    /** The change payload, or null for a full rebind. */
    Object diff(Object newItem);
}
