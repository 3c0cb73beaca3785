/*
 * Plain holder filled by the three-argument constructor or by setters. The no-argument constructor
 * leaves type, nlg and skill null, so readers must allow for null.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** The content of a message: its type (TEXT_START, TEXT_MID, TEXT_FINISH, SKILL_FINISH, ...), text and skill. */
public class DataData {
    private String type;
    private String nlg;
    /**
     * Unlike Result.getSkill, which falls back to a default Skill, getSkill here returns null when
     * no skill is set.
     */
    private SkillData skill;

    public DataData() {
    }

    public DataData(String type, String nlg, SkillData skill) {
        this.type = type;
        this.nlg = nlg;
        this.skill = skill;
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getNlg() { return nlg; }
    public void setNlg(String nlg) { this.nlg = nlg; }
    public SkillData getSkill() { return skill; }
    public void setSkill(SkillData skill) { this.skill = skill; }
}
