/*
 * Carries the parameters of a group operation: device, mesh, vendor, local and product ids, device
 * lists to add, remove or select, category and code lists, mesh type, a low-power flag and a room
 * id. Callers fill a nested Builder with chained setters and call build, whose private constructor
 * copies each value by reference, so lists passed in stay shared with the caller. The outer object
 * stays mutable through its own setters. Most getters swap a null string for an empty string and a
 * null list for a new empty list, so readers need not null-check them.
 */
package com.calverex.group_usecase_api.builder;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class GroupBuilder {
    String devId;
    long groupId;
    String meshId;
    String vendorId;
    String localId;
    String productId;
    ArrayList<DeviceBean> addBeans;
    ArrayList<DeviceBean> removeBeans;

    String groupName;
    ArrayList<DeviceBean> allSelectedBeans;

    String categoryCode;
    List<String> pccList;
    List<String> codeList;
    private String meshType;
    boolean supportLowPowerDevice;
    /**
     * The constructor always overwrites this -1L initializer with the Builder's field. That field
     * has no default, so getGroupBindRoomid returns null unless the Builder's setGroupBindRoomid
     * was called.
     */
    Long groupBindRoomid =-1L;

    /**
     * Private, so instances come only from Builder.build; every field, including meshType, is
     * taken from the builder as it stands at that call.
     */
    private GroupBuilder(Builder builder) {
        this.devId = builder.devId;
        this.groupId = builder.groupId;
        this.meshId = builder.meshId;
        this.vendorId = builder.vendorId;
        this.localId = builder.localId;
        this.productId = builder.productId;
        this.addBeans = builder.addBeans;
        this.removeBeans = builder.removeBeans;
        this.groupName = builder.groupName;
        this.allSelectedBeans = builder.allSelectedBeans;
        this.categoryCode = builder.categoryCode;
        this.pccList = builder.pccList;
        this.codeList = builder.codeList;
        this.meshType = builder.meshType;
        this.supportLowPowerDevice = builder.supportLowPowerDevice;
        this.groupBindRoomid = builder.groupBindRoomid;
    }

    public static class Builder {
        String devId;
        /**
         * Stays -1L when setGroupId is never called, and getGroupId returns it unchanged.
         */
        long groupId = -1L;
        String meshId;
        /**
         * Default vendor id, kept unless setVendorId replaces it; setting null makes getVendorId
         * return an empty string.
         */
        String vendorId = "FFFF";
        String localId;
        String productId;
        ArrayList<DeviceBean> addBeans;
        ArrayList<DeviceBean> removeBeans;

        String groupName;
        ArrayList<DeviceBean> allSelectedBeans;

        String categoryCode;
        List<String> pccList;
        List<String> codeList;
        private String meshType;
        boolean supportLowPowerDevice = false;
        public Long groupBindRoomid;

        public Builder setMeshType(String meshType) {
            this.meshType = meshType;
            return this;
        }

        public Builder setPccList(List<String> pccList) {
            this.pccList = pccList;
            return this;
        }

        public Builder setCodeList(List<String> codeList) {
            this.codeList = codeList;
            return this;
        }


        public Builder setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
            return this;
        }

        public Builder setAllSelectedBeans(ArrayList<DeviceBean> allSelectedBeans) {
            this.allSelectedBeans = allSelectedBeans;
            return this;
        }

        /**
         * Despite its is-prefix, this is a chained setter that returns the builder, not a query.
         */
        public Builder isSupportLowPowerDevice(boolean supportLowPowerDevice) {
            this.supportLowPowerDevice = supportLowPowerDevice;
            return this;
        }


        public Builder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }


        public Builder setDevId(String devId) {
            this.devId = devId;
            return this;
        }


        public Builder setGroupId(long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setMeshId(String meshId) {
            this.meshId = meshId;
            return this;
        }

        public Builder setVendorId(String vendorId) {
            this.vendorId = vendorId;
            return this;
        }

        public Builder setLocalId(String localId) {
            this.localId = localId;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setAddBeans(ArrayList<DeviceBean> addBeans) {
            this.addBeans = addBeans;
            return this;
        }

        public Builder setRemoveBeans(ArrayList<DeviceBean> removeBeans) {
            this.removeBeans = removeBeans;
            return this;
        }

        /**
         * Unlike the other Builder setters this returns void, so it cannot sit inside a setter
         * chain and must be called as its own statement before build.
         */
        public void setGroupBindRoomid(Long groupBindRoomid) {
            this.groupBindRoomid = groupBindRoomid;
        }

        public Long getGroupBindRoomid() {
            return groupBindRoomid;
        }




        /**
         * Each call makes a new GroupBuilder from the current builder values; lists are shared,
         * not copied, between the builder and every result.
         */
        public GroupBuilder
        build() {
            return new GroupBuilder(this);
        }
    }

    public boolean isSupportLowPowerDevice() {
        return supportLowPowerDevice;
    }

    public String getMeshType() {
        // A null meshType, which is the case when the Builder never set it, is reported as an
        // empty string.
        if (null == meshType) {
            return "";
        } else {
            return meshType;
        }
    }

    public void setMeshType(String meshType) {
        this.meshType = meshType;
    }

    public List<String> getPccList() {
        // The new empty list is not stored, so adding to it does not change this object; a
        // non-null list is returned as the same instance, so edits to it do.
        if (null == pccList) {
            return new ArrayList<>();
        } else {
            return pccList;
        }
    }

    public void setPccList(List<String> pccList) {
        this.pccList = pccList;
    }

    public List<String> getCodeList() {
        if (null == codeList) {
            return new ArrayList<>();
        } else {
            return codeList;
        }
    }

    public void setCodeList(List<String> codeList) {
        this.codeList = codeList;
    }

    public String getCategoryCode() {
        if (null == categoryCode) {
            return "";
        } else {
            return categoryCode;
        }
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public ArrayList<DeviceBean> getAllSelectedBeans() {
        if (null == allSelectedBeans) {
            return new ArrayList<>();
        } else {
            return allSelectedBeans;
        }
    }

    public void setAllSelectedBeans(ArrayList<DeviceBean> allSelectedBeans) {
        this.allSelectedBeans = allSelectedBeans;
    }

    public String getDevId() {
        if (null == devId) {
            return "";
        } else {
            return devId;
        }
    }

    /**
     * Primitive, so there is no null handling; -1 remains when the Builder's setGroupId was never
     * called.
     */
    public long getGroupId() {
        return groupId;
    }

    public String getMeshId() {
        if (null == meshId) {
            return "";
        } else {
            return meshId;
        }
    }

    public String getVendorId() {
        if (null == vendorId) {
            return "";
        } else {
            return vendorId;
        }
    }

    public String getLocalId() {
        if (null == localId) {
            return "";
        } else {
            return localId;
        }
    }

    public String getProductId() {
        if (null == productId) {
            return "";
        } else {
            return productId;
        }
    }

    /**
     * Same null rule as the other list getters: a fresh empty list when unset, otherwise the
     * stored list itself.
     */
    public ArrayList<DeviceBean> getAddBeans() {
        if (null == addBeans) {
            return new ArrayList<>();
        } else {
            return addBeans;
        }
    }

    public ArrayList<DeviceBean> getRemoveBeans() {
        if (null == removeBeans) {
            return new ArrayList<>();
        } else {
            return removeBeans;
        }
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAddBeans(ArrayList<DeviceBean> addBeans) {
        this.addBeans = addBeans;
    }

    public void setRemoveBeans(ArrayList<DeviceBean> removeBeans) {
        this.removeBeans = removeBeans;
    }

    /**
     * No fallback here: returns null when no name was set, unlike the id getters.
     */
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupBindRoomid(Long groupBindRoomid){
        this.groupBindRoomid=groupBindRoomid;
    }

    /**
     * Returns the boxed Long, which may be null as noted on the field.
     */
    public Long getGroupBindRoomid() {
      return groupBindRoomid;
    }
}
