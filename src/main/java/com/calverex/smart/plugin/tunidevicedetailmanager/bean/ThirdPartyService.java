package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** A third-party service (voice assistant, ...) the device works with. */
public class ThirdPartyService {
    public int serviceId;
    public String name;
    public String iconUrl;
    public String url;
    public String attributeKey;
    public int attributeSign;
    public Map<String, Object> originJson;
    public String widgetUrl;
}
