package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A list of strings. */
public class GeneralArrayStringResponse {
    public List<String> result;
}
