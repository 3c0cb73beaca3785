package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.Map;

/**
 * A group's properties as the cloud keeps them.
 */
public class GetGroupPropertyResponse {
    public Map result;
}
