package com.calverex.smart.ipc.messagecenter.bean;

import java.util.Objects;

/** An AI tag of a camera's messages (person, pet, ...): two tags are the same when their codes are. */
public class AITagBean {
    private String code;
    private String description;
    private String iconUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AITagBean && Objects.equals(code, ((AITagBean) o).code);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }
}
