package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A group heading or a note between rows. Theme 1 is the main (larger) heading.
 */
public class TitleItem implements IDisplayableItem {

    private String id;
    private CharSequence title;
    private int theme;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
