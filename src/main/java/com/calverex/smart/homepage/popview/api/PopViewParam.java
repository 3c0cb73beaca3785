/*
 * Bundles a pop view with its priority, show flags, id and crowd-out flag, and is built once
 * through the nested Builder, whose defaults fill any value not set. The constructor copies each
 * Builder field except isShowing, which starts false and changes only through setShowing. After
 * building, every field can still be changed through its setter.
 */
package com.calverex.smart.homepage.popview.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public class PopViewParam {

    /**
     * The priority levels sit four bits apart, from 1 << 28 = 268435456 down to 1 << 4 = 16, so
     * each level is 16 times the next lower one and comparing the ints orders them.
     */
    public static final int SYYSTEM_PRIORITY = 1<<28;
    public static final int APP_PRIORITY = 1<<24;
    public static final int ALERT_PRIORITY = 1<<20;
    public static final int GUIDE_PRIORITY = 1<<16;
    public static final int BUSSNISS_PRIORITY = 1<<12;
    public static final int AD_PRIORITY = 1<<8;
    public static final int OTHER_PRIORITY = 1<<4;

    /**
     * Marks priority parameters; with SOURCE retention it exists only in source and is not kept in
     * class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PopViewLevel{}

    /**
     * 封装实现了IPopView接口的视图
     */
    private IPopView        popView;
    private int             priority;
    private boolean         isShowing;
    private boolean        prepareShow;
    private String uid;
    private boolean isCrowdOutOtherView;
    private PopViewParam(Builder builder) {
        popView                 = builder.popView;
        priority                = builder.priority;
        prepareShow             = builder.prepareShow;
        uid                     = builder.uid;
        isCrowdOutOtherView     = builder.isCrowdOutOtherView;
    }

    public IPopView getPopView() {
        return popView;
    }

    public void setPopView(IPopView dialog) {
        this.popView = dialog;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public boolean isPrepareShow() {
        return prepareShow;
    }

    public void setPrepareShow(boolean prepareShow) {
        this.prepareShow = prepareShow;
    }

    public void setUid(String uuid) {
        this.uid = uuid;
    }

    public String getUid() {
        return uid;
    }

    public void setCrowdOutOtherView(boolean crowdOutOtherView) {
        isCrowdOutOtherView = crowdOutOtherView;
    }

    public boolean isCrowdOutOtherView() {
        return isCrowdOutOtherView;
    }

    public static class Builder {
        private IPopView    popView;
        /**
         * Stays 0 unless priority() is called, which is below OTHER_PRIORITY.
         */
        private int priority;
        private boolean         prepareShow = true;
        /**
         * The default id is the builder's creation time in milliseconds as a string, so two
         * builders made in the same millisecond share it unless uid() sets one.
         */
        private String uid = String.valueOf(System.currentTimeMillis());
        private boolean         isCrowdOutOtherView = false;

        public Builder dialog(IPopView dialog) {
            this.popView = dialog;
            return this;
        }

        public Builder priority(@PopViewLevel int priority) {
            this.priority = priority;
            return this;
        }

        public Builder prepareShow(boolean prepareShow) {
            this.prepareShow = prepareShow;
            return this;
        }

        /**
         * 展示这个view时是否需要通知其他view消失
         */
        public Builder crowdOutOtherView(boolean isCrowdOutOtherView) {
            this.isCrowdOutOtherView = isCrowdOutOtherView;
            return this;
        }

        public Builder uid(String uuid) {
            this.uid = uuid;
            return this;
        }

        public PopViewParam build() {
            return new PopViewParam(this);
        }
    }
}
