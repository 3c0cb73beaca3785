package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A button in a given colour (firmware update and the like).
 */
public class ButtonUpdateItem extends ButtonItem {

    public enum ButtonColor {
        RED, BLUE, GRAY
    }

    private final ButtonColor buttonColor;

    public ButtonUpdateItem(String id, String title, ButtonColor buttonColor) {
        super(id, title);
        this.buttonColor = buttonColor;
    }

    public ButtonColor getButtonColor() {
        return buttonColor;
    }
}
