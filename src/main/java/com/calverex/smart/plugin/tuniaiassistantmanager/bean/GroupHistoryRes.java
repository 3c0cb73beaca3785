package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

import java.util.List;

/** The history groups, one array of rows per request. */
public class GroupHistoryRes {
    public int size;
    public List<GroupHistoryResItem[]> list;
}
