package com.calverex.stencil.bean;

/**
 * A device row of a room page ({@link com.calverex.stencil.adapter.BaseRoomDevAdapter}): its id, a
 * copy for the adapter's cache and an update of a cached row from a newer one.
 */
public interface IDevUIBean {
    String getId();

    Object getCopy();

    void updateByOther(Object o);
}
