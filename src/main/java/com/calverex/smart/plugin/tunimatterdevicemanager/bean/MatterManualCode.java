package com.calverex.smart.plugin.tunimatterdevicemanager.bean;

/** A Matter setup code (manual pairing code or QR content). */
public class MatterManualCode {
    public String matterCode;
}
