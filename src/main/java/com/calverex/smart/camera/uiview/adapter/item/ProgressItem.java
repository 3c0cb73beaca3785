/*
 * An immutable progress row whose id, progress value and message are fixed at construction and
 * only read afterwards; nothing here bounds the progress value.
 */
package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A progress bar with a message (storage use, formatting).
 */
public class ProgressItem implements IDisplayableItem {

    private final String id;
    private final int progress;
    private final String msg;

    public ProgressItem(String id, int progress, String msg) {
        this.id = id;
        this.progress = progress;
        this.msg = msg;
    }

    @Override
    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public String getMsg() {
        return msg;
    }
}
