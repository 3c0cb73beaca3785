/*
 * Plain row model with no logic. resId and title are set only by the three-argument constructor
 * and have no setters, so they stay fixed after construction.
 */
package com.calverex.smart.permission.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the permission dialog: icon, title, description, the permissions it stands for, its
 * group, a special note (e.g. only coarse location allowed) and whether it is held.
 */
public class PermissionBean {
    private int resId;
    private String title;
    private String desc;
    /**
     * Starts as an empty ArrayList, so a fresh bean returns a non-null list. getPermissions hands
     * out this list itself and setPermissions keeps the list it is given, so changes on either
     * side show in the bean.
     */
    private List<String> permissions = new ArrayList<>();
    private String group;
    private String specialIntro;
    private boolean hasPermission;

    /**
     * Leaves resId 0 and title and desc null; hasPermission starts false.
     */
    public PermissionBean() {
    }

    public PermissionBean(int resId, String title, String desc) {
        this.resId = resId;
        this.title = title;
        this.desc = desc;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getSpecialIntro() {
        return specialIntro;
    }

    public void setSpecialIntro(String specialIntro) {
        this.specialIntro = specialIntro;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }
}
