package com.calverex.smart.xplatform;

import java.util.List;
import java.util.Map;

/**
 * assets/x_platform_config.json: React Native packages by business type and hybrid plugin classes.
 */
public class XPlatformConfigBean {
    public Map<String, List<String>> rct_packages;
    public List<String> hybrid_plugins;
}
