package com.calverex.smart.plugin.tuniappinfomanager.bean;

import java.util.List;

/**
 * Pack config switches asked for by name.
 */
public class NGConfigParams {
    public List<String> keys;
}
