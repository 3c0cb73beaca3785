package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/**
 * A device's upload config: the prefix of the task's cloud file names, the credentials the url signs
 * take, and what the device can take (maxFs: the largest file, bigger ones go in fragments; 0 keeps
 * the current size).
 */
public class Config {
    private String prefix;
    private Object credentials;
    private Skill skill = new Skill();

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public Object getCredentials() {
        return credentials;
    }

    public void setCredentials(Object credentials) {
        this.credentials = credentials;
    }

    public Skill getSkill() {
        return skill;
    }

    public void setSkill(Skill skill) {
        this.skill = skill;
    }

    public static class Skill {
        private int maxFs;

        public int getMaxFs() {
            return maxFs;
        }

        public void setMaxFs(int maxFs) {
            this.maxFs = maxFs;
        }
    }
}
