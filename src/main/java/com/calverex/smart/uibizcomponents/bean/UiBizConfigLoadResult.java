/*
 * Groups the outcome of loading component configuration: a ComponentsConfigBean plus the fallback
 * and specifyStyle flags, all given through the constructor and replaceable through the setters.
 */
package com.calverex.smart.uibizcomponents.bean;

public class UiBizConfigLoadResult {
    private ComponentsConfigBean componentsConfigBean;
    /**
     * Both flags are boxed Boolean, so null is a possible third state; unboxing a null flag into a
     * boolean throws NullPointerException.
     */
    private Boolean fallback;
    private Boolean specifyStyle;

    public UiBizConfigLoadResult(ComponentsConfigBean componentsConfigBean, Boolean isFallback, Boolean isSpecifyStyle) {
        this.componentsConfigBean = componentsConfigBean;
        this.fallback = isFallback;
        this.specifyStyle = isSpecifyStyle;
    }

    public ComponentsConfigBean getComponentsConfigBean() {
        return componentsConfigBean;
    }

    public void setComponentsConfigBean(ComponentsConfigBean componentsConfigBean) {
        this.componentsConfigBean = componentsConfigBean;
    }

    public Boolean getFallback() {
        return fallback;
    }

    public void setFallback(Boolean fallback) {
        this.fallback = fallback;
    }

    public Boolean getSpecifyStyle() {
        return specifyStyle;
    }

    public void setSpecifyStyle(Boolean specifyStyle) {
        this.specifyStyle = specifyStyle;
    }

}
