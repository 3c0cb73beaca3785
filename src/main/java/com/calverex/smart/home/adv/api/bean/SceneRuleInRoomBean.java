/*
 * Carries one scene rule of a room card as plain properties, read and written through its getters
 * and setters; it is Serializable, so it can travel whole, and unset fields stay null, or zero for
 * type.
 */
package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;

/**
 * A scene rule shown on a room card: its id, type, name, code, icon and background.
 */
public class SceneRuleInRoomBean implements Serializable {
    private String ruleId;
    private int type;
    private String ruleName;
    private String code;
    private String icon;
    private String background;

    /**
     * Setters store their value as given, so null strings and any int pass through unchanged.
     */
    public String getRuleId() { return ruleId; }
    public void setRuleId(String ruleId) { this.ruleId = ruleId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getRuleName() { return ruleName; }
    public void setRuleName(String ruleName) { this.ruleName = ruleName; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
}
