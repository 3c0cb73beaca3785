package com.calverex.smart.panel.base.event;

/** The React Native panel's page stack position, posted on the SDK event bus. */
public class RNStackEventModel {
    private final int position;

    public RNStackEventModel(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
