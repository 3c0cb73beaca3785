/*
 * Plain mutable bean holding an access flag and a jump URL.
 */
package com.calverex.smart.device.detail.bean;

public class RecommendGoodsBean {

    /**
     * Boxed Boolean, so it stays null until set, unlike a primitive flag.
     */
    public Boolean access;
    public String jumpUrl;

    public Boolean getAccess() {
        return access;
    }

    public void setAccess(Boolean access) {
        this.access = access;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

}
