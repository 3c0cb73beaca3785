package com.calverex.smart.commonbiz.api;

/** Told of a group's changes that the device service watches: its info and dps. */
public interface OnGroupStatusListener {
    void onGroupInfoUpdate(long groupId);

    void onDpUpdate(long groupId, String data);
}
