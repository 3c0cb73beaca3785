// Stand-in for the camera SDK's answer to a month's record query (the P2P camera's
// queryRecordDaysByMonth: {"DataDays": ["03", "17", ...]}).
package com.calverex.smart.camera.ipccamerasdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MonthDays {
    @JSONField(name = "DataDays")
    private List<String> dataDays;

    public List<String> getDataDays() {
        return dataDays;
    }

    public void setDataDays(List<String> dataDays) {
        this.dataDays = dataDays;
    }
}
