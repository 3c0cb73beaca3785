package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The group a call is about. */
public class OpenGroupEditParams {
    public String groupId;
}
