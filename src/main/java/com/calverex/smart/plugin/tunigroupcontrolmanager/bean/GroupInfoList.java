package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.ArrayList;

/**
 * The info of several groups.
 */
public class GroupInfoList {
    public List<GroupInfo> groupInfoList = new ArrayList<>();
}
