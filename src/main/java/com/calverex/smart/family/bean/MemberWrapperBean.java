/*
 * A request object with no public setters: its fields are filled only through Builder. Every field
 * is boxed, so a getter returns null for anything the builder never set, and a caller can tell an
 * unset field from 0 or false. The Builder writes straight into one bean it creates up front, and
 * build hands back that same bean.
 */
package com.calverex.smart.family.bean;

import java.util.List;

/**
 * What adding or changing a member sends; built with its Builder. Fields left unset stay null.
 */
public class MemberWrapperBean {
    private Long homeId;
    private Long memberId;
    private String nickName;
    private String headPic;
    private String countryCode;
    private String account;
    private Integer role;
    private Boolean admin;
    private Long customRoleId;
    private List<String> authSceneIds;
    private List<Long> authRoomIds;

    public Long getHomeId() {
        return homeId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAccount() {
        return account;
    }

    public Integer getRole() {
        return role;
    }

    public Boolean getAdmin() {
        return admin;
    }

    public Long getCustomRoleId() {
        return customRoleId;
    }

    public List<String> getAuthSceneIds() {
        return authSceneIds;
    }

    public List<Long> getAuthRoomIds() {
        return authRoomIds;
    }

    /**
     * Each setter returns the builder so calls chain, e.g. new
     * Builder().setHomeId(5L).setRole(1).build() gives homeId 5, role 1 and every other field
     * null.
     */
    public static class Builder {
        /**
         * Made once per Builder and returned by build without copying, so setters called after
         * build still change the returned bean, and a second build returns the same object.
         */
        private final MemberWrapperBean bean = new MemberWrapperBean();

        public Builder setHomeId(Long homeId) {
            bean.homeId = homeId;
            return this;
        }

        public Builder setMemberId(Long memberId) {
            bean.memberId = memberId;
            return this;
        }

        public Builder setNickName(String nickName) {
            bean.nickName = nickName;
            return this;
        }

        public Builder setHeadPic(String headPic) {
            bean.headPic = headPic;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            bean.countryCode = countryCode;
            return this;
        }

        public Builder setAccount(String account) {
            bean.account = account;
            return this;
        }

        public Builder setRole(Integer role) {
            bean.role = role;
            return this;
        }

        public Builder setAdmin(Boolean admin) {
            bean.admin = admin;
            return this;
        }

        public Builder setCustomRoleId(Long customRoleId) {
            bean.customRoleId = customRoleId;
            return this;
        }

        public Builder setAuthSceneIds(List<String> authSceneIds) {
            bean.authSceneIds = authSceneIds;
            return this;
        }

        /**
         * Stored as the given list, not a copy.
         */
        public Builder setAuthRoomIds(List<Long> authRoomIds) {
            bean.authRoomIds = authRoomIds;
            return this;
        }

        public MemberWrapperBean build() {
            return bean;
        }
    }
}
