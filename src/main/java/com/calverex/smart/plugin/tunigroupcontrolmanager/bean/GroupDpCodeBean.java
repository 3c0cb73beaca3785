package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.Map;

/**
 * A group's dp values by code: sent to the group, or reported by it.
 */
public class GroupDpCodeBean {
    public String groupId;
    public Map<String, Object> dpCodes;
}
