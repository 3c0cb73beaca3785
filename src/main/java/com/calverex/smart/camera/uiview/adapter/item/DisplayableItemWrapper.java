package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A settings row drawn by a view delegate from outside the panel: the row's tag and the
 * delegate's class name.
 */
public class DisplayableItemWrapper implements IDisplayableItem {

    private final String id;
    private final String delegateName;

    public DisplayableItemWrapper(String id, String delegateName) {
        this.id = id;
        this.delegateName = delegateName;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getDelegateName() {
        return delegateName;
    }
}
