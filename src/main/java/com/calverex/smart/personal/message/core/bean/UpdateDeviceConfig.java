package com.calverex.smart.personal.message.core.bean;

/** One alarm kind to be told by phone call or SMS, as saved (WarnNoticeExpr.noticeRuleList). */
public class UpdateDeviceConfig {
    private String ruleId;
    private String templateId;
    private String bizType;

    public UpdateDeviceConfig(String ruleId, String templateId, String bizType) {
        this.ruleId = ruleId;
        this.templateId = templateId;
        this.bizType = bizType;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getBizType() {
        return bizType;
    }
}
