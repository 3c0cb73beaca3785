// Stand-in for the home SDK's bean of a custom role: its name and the devices and scenes it may use.
package com.calverex.smart.home.sdk.bean;

import java.util.List;

public class CustomRoleBean {
    private long roleId;
    private String roleName;
    private List<RoleResourceBean> resourceList;

    public long getRoleId() { return roleId; }
    public void setRoleId(long roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public List<RoleResourceBean> getResourceList() { return resourceList; }
    public void setResourceList(List<RoleResourceBean> resourceList) { this.resourceList = resourceList; }

    /** One device or scene a role may use; resType 0 device, 1 scene, 2 automation. */
    public static class RoleResourceBean {
        private String resId;
        private int resType;

        public String getResId() { return resId; }
        public void setResId(String resId) { this.resId = resId; }
        public int getResType() { return resType; }
        public void setResType(int resType) { this.resType = resType; }
    }
}
