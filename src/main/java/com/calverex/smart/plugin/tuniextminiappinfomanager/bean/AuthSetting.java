package com.calverex.smart.plugin.tuniextminiappinfomanager.bean;

import java.util.Map;

/**
 * The mini app's authorisation scopes and whether each is granted.
 */
public class AuthSetting {
    public Map<String, Boolean> scope;
}
