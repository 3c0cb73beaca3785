package com.calverex.smart.uibizcomponents.bean;

import java.util.List;

/**
 * One constraint of a sub-component: the sub-component it goes to, that one's side, the offset
 * (a size expression) and the sub-components bound into a chain with it.
 */
public class AttributesBean {
    private String to;
    private String side;
    private String offset;
    private List<String> bind;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public List<String> getBind() {
        return bind;
    }

    public void setBind(List<String> bind) {
        this.bind = bind;
    }
}
