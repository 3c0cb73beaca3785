package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;

/**
 * The groups a page names.
 */
public class GroupIdListBean {
    public List<String> groupIdList;
}
