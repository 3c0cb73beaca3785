package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The devices whose changes the page hears. */
public class DeviceListListenerParams {
    public List<String> deviceIdList;
}
