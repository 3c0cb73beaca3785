/*
 * A read-only row holding an id and an information text, both fixed at construction.
 */
package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A block of information text.
 */
public class TextItem implements IDisplayableItem {

    private final String id;
    private final String info;

    public TextItem(String id, String info) {
        this.id = id;
        this.info = info;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }
}
