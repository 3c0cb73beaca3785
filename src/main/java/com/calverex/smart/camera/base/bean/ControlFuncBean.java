/*
 * Holds one cell's id, label, icon resource and state; only the spoken description and the state
 * can change after construction.
 */
package com.calverex.smart.camera.base.bean;

/**
 * One function cell of a panel's control grid: the function id its click sends on, its label,
 * icon, spoken description and state.
 */
public class ControlFuncBean {

    public enum STATUS {
        SELECT, UN_SELECT, ENABLE, UN_ENABLE
    }

    private String id;
    private String name;
    private int funcRes;
    private String contentDescription;
    /**
     * The UN_SELECT default is always replaced by the constructor's argument, so the status is
     * whatever the caller passed.
     */
    private STATUS status = STATUS.UN_SELECT;

    public ControlFuncBean(String id, String name, int funcRes, STATUS status) {
        this.id = id;
        this.name = name;
        this.funcRes = funcRes;
        this.status = status;
        // The spoken description starts as the label until setContentDescription replaces it.
        this.contentDescription = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFuncRes() {
        return funcRes;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
