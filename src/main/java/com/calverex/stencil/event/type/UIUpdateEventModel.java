package com.calverex.stencil.event.type;

/**
 * A page's data changed: the type says which data (the sender's and the subscriber's own constant).
 */
public class UIUpdateEventModel {

    private final int tpye;

    public UIUpdateEventModel(int tpye) {
        this.tpye = tpye;
    }

    public int getTpye() {
        return tpye;
    }
}
