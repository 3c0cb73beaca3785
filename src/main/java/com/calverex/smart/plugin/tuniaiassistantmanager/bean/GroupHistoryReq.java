package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

import java.util.List;

/** History grouped by request: at most size rows before primaryId (all when 0), of these channels and sessions (all when empty). */
public class GroupHistoryReq {
    public int size;
    public long primaryId;
    public List<String> channels;
    public List<String> sessions;
}
