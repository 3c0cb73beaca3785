package com.calverex.smart.plugin.tunimemorywarningmanager.bean;

/**
 * The memory warning sent to pages: 5 moderate, 10 low, 15 critical.
 */
public class MemoryWarningLevel {
    public float level;
}
