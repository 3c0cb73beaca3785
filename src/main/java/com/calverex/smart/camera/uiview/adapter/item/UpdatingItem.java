package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A row showing the progress of a running update (percent).
 */
public class UpdatingItem extends NormaItem {

    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
