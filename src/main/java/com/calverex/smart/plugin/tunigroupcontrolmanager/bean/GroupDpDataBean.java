package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.Map;

/**
 * A group's dp values by id: sent to the group, or reported by it.
 */
public class GroupDpDataBean {
    public String groupId;
    public Map<String, Object> dps;
}
