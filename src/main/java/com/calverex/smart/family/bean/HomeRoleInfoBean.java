package com.calverex.smart.family.bean;

import com.calverex.smart.home.sdk.bean.CustomRoleBean;

import java.util.List;

/**
 * The custom roles a family's owner defined.
 */
public class HomeRoleInfoBean {
    private List<CustomRoleBean> roleList;
    /** How many custom roles the family may have. */
    private int roleCreateLimit;

    public int getRoleCreateLimit() {
        return roleCreateLimit;
    }

    public void setRoleCreateLimit(int roleCreateLimit) {
        this.roleCreateLimit = roleCreateLimit;
    }

    public List<CustomRoleBean> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<CustomRoleBean> roleList) {
        this.roleList = roleList;
    }
}
