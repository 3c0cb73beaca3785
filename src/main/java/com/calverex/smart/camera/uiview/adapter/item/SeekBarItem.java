package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A slider (0..100) whose moves go to the list's listener as progress changes.
 */
public class SeekBarItem implements IDisplayableItem {

    private final String id;
    private int progress;

    public SeekBarItem(String id, int progress) {
        this.id = id;
        this.progress = progress;
    }

    @Override
    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
