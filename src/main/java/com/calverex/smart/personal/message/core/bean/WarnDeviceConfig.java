package com.calverex.smart.personal.message.core.bean;

/** One alarm kind of a device and whether it is told by phone call or SMS. */
public class WarnDeviceConfig {
    private String ruleId;
    private String templateId;
    private String nameKey;
    private String name;
    private String bizType;
    private boolean selected;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public boolean getSelected() {
        return selected;
    }

    /** The same flag, under the name the alarm list's select-all reads. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
