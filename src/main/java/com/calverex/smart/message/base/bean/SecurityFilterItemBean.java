/*
 * A mutable holder for one filter choice, with no logic of its own. type decides what id and name
 * refer to, msgCode holds the message codes for the choice, and checked marks whether it is
 * selected. Until they are set, the fields stay 0, null or false.
 */
package com.calverex.smart.message.base.bean;

import java.util.List;

/** One choice of the security message filter: a home (type 1), a device (2) or a message kind (3). */
public class SecurityFilterItemBean {
    private int type;
    private String id;
    private String name;
    private List<String> msgCode;
    private boolean checked;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(List<String> msgCode) {
        this.msgCode = msgCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
