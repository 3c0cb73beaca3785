package com.calverex.smart.activator.ui.kit.bean;

/**
 * One cell of the pairing home page's category grid: a second-level title (view type 0, spans the
 * row) or a product (view type 1) with its category bean.
 */
public class GrideData {
    private String title;
    private int spanCount;
    private int viewType;
    private com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean categoryLevelThirdBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean getCategoryLevelThirdBean() {
        return categoryLevelThirdBean;
    }

    public void setCategoryLevelThirdBean(com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean categoryLevelThirdBean) {
        this.categoryLevelThirdBean = categoryLevelThirdBean;
    }
}
