package com.calverex.smart.home.adv.api.bean;

import java.util.List;

/**
 * The device search conditions of a family: its device categories.
 */
public class SearchConditionBean {
    private List<DeviceCategoryConditionBean> deviceCategoryConditions;

    public List<DeviceCategoryConditionBean> getDeviceCategoryConditions() {
        return deviceCategoryConditions;
    }

    public void setDeviceCategoryConditions(List<DeviceCategoryConditionBean> deviceCategoryConditions) {
        this.deviceCategoryConditions = deviceCategoryConditions;
    }

    public static class DeviceCategoryConditionBean {
        private String categoryId;
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
