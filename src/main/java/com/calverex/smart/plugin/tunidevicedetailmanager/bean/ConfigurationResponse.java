package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The device detail page's custom configuration and the functions the app implements. */
public class ConfigurationResponse {
    public List<Object> customConfiguration;
    public List<String> hasImplFunctionList;
}
