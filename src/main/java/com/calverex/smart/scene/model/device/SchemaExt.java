package com.calverex.smart.scene.model.device;

/** A device dp's schema extension: how the app shows its value (countdown, percent, ...). */
public class SchemaExt {
    private int id;
    private String inputType;
    /** How a value dp's slider is drawn: "bright", "temp" or plain. */
    private String inputStyle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(String inputStyle) {
        this.inputStyle = inputStyle;
    }
}
