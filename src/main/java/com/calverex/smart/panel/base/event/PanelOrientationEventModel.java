package com.calverex.smart.panel.base.event;

/** A panel's orientation change, posted on the SDK event bus: 0 portrait, 1 landscape. */
public class PanelOrientationEventModel {
    public final int orientation;

    public PanelOrientationEventModel(int orientation) {
        this.orientation = orientation;
    }
}
