package com.calverex.smart.plugin.tunimeshmanager.bean;

import java.util.List;

/**
 * The dps of a mesh device whose values are asked for.
 */
public class DpDataParams {
    public String deviceId;
    public List<Object> dpIds;
}
