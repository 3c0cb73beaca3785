package com.calverex.smart.android.push.bean;

import java.util.Map;

/** A security alarm push: its business data ("bizType", "title", "devId", "dn", "t", "link", ...). */
public class PushAlarmBean {
    private Map<String, Object> datas;

    public Map<String, Object> getDatas() { return datas; }
    public void setDatas(Map<String, Object> datas) { this.datas = datas; }
}
