package com.calverex.smart.plugin.tunidifflayermanager.bean;

import java.util.Map;

public class NativeParams {
    /**
     * 原生调用名称
     */
    public String apiName;
    /**
     * 区域id, 按区域id区区分视图实例
     */
    public String pageId;
    /**
     * 视图id, 按视图id视图区分视图实例
     */
    public String id;
    /**
     * 视图类型，见字典 0为地图， 2为综合体， 1为video
     */
    public Integer type = 0;
    /**
     * 调用时所需参数
     */
    public Map<String,String> params;

}
