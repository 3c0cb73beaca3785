/*
 * Plain holder of a skill, set by constructor or setters. Its fields default to null, unlike the
 * protobuf Skill, whose getters give empty strings when unset.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** The skill an answer of the assistant carries: its type, name and data. */
public class SkillData {
    private String type;
    private String name;
    private String data;

    public SkillData() {
    }

    public SkillData(String type, String name, String data) {
        this.type = type;
        this.name = name;
        this.data = data;
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
