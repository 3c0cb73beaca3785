package com.calverex.smart.plugin.tuniappinfomanager.bean;

/**
 * Answer of opening a third-party mini program (the call is deprecated and does nothing).
 */
public class ThirdPartyMiniProgramResult {
    public String extMsg;
}
