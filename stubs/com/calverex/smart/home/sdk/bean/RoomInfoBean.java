// Stand-in for the home SDK's bean of a room's contents: a scene shown in a room.
package com.calverex.smart.home.sdk.bean;

public class RoomInfoBean {
    public static class SceneInRoom {
        private String ruleId;
        private String ruleName;
        private String icon;
        private String backgroundColor;

        public String getRuleId() { return ruleId; }
        public void setRuleId(String ruleId) { this.ruleId = ruleId; }
        public String getRuleName() { return ruleName; }
        public void setRuleName(String ruleName) { this.ruleName = ruleName; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getBackgroundColor() { return backgroundColor; }
        public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
    }
}
