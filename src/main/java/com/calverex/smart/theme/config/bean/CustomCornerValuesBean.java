/*
 * JSON bean holding two maps of corner sizes, one under the key "phone" and one under "pad", each
 * keyed by a string name.
 */
package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;

/**
 * 将phone/pad 分开，提供自己设置corner大小
 */
public class CustomCornerValuesBean {

    /**
     * 手机端圆角大小
     */
    @JSONField(name = "phone")
    private HashMap<String, UIThemeCornerSizeBean> phone = new HashMap<>();

    /**
     * pad端圆角大小
     */
    @JSONField(name = "pad")
    private HashMap<String, UIThemeCornerSizeBean> pad = new HashMap<>();

    public CustomCornerValuesBean() {
    }

    /**
     * Stores the given maps as they are, while the setters copy theirs; a null argument leaves
     * that field null.
     */
    public CustomCornerValuesBean(HashMap<String, UIThemeCornerSizeBean> phone, HashMap<String, UIThemeCornerSizeBean> pad) {
        this.phone = phone;
        this.pad = pad;
    }

    public HashMap<String, UIThemeCornerSizeBean> getPhone() {
        return phone;
    }

    /**
     * Copies the map, so later changes to the argument don't reach this bean; a null map throws
     * NullPointerException.
     */
    public void setPhone(HashMap<String, UIThemeCornerSizeBean> phone) {
        this.phone = new HashMap<>(phone);
    }


    public HashMap<String, UIThemeCornerSizeBean> getPad() {
        return pad;
    }

    public void setPad(HashMap<String, UIThemeCornerSizeBean> pad) {
        this.pad = new HashMap<>(pad);
    }
}
