package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** Whether a function row shows. */
public class SubFunctionShowResponse {
    public String id;
    public boolean isShow;
}
