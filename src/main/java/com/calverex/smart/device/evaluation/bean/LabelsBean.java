package com.calverex.smart.device.evaluation.bean;

import java.io.Serializable;

/** One evaluation label the user can pick: its id and the text shown. */
public class LabelsBean implements Serializable {
    private String id;
    private String label;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}
