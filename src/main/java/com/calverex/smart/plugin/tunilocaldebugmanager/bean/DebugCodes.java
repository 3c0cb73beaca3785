package com.calverex.smart.plugin.tunilocaldebugmanager.bean;

import java.util.List;

/**
 * The language codes a developer debugs the mini app's texts with.
 */
public class DebugCodes {
    public List<String> codes;
}
