package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A slider nested under another row.
 */
public class SeekBarSubItem extends SeekBarItem {

    public SeekBarSubItem(String id, int progress) {
        super(id, progress);
    }
}
