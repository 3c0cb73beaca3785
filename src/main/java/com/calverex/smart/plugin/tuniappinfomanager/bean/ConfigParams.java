package com.calverex.smart.plugin.tuniappinfomanager.bean;

import java.util.List;

/**
 * Config keys, each "type:feature:pageKey".
 */
public class ConfigParams {
    public List<String> keys;
}
