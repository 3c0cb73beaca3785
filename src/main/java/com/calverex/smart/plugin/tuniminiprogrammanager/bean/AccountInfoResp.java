package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * The mini program's account info.
 */
public class AccountInfoResp {
    public MiniProgramAccountInfo miniProgram;
}
