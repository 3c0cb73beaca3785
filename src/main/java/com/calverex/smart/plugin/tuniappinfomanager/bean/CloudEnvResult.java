package com.calverex.smart.plugin.tuniappinfomanager.bean;

/**
 * The cloud environment the app runs against (0 public cloud).
 */
public class CloudEnvResult {
    public int env;
}
