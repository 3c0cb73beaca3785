/*
 * Holds a dialog's title and whether to centre it, both fixed at construction; the title is read
 * through ITitleManager and the flag through isCenter.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;

/**
 * A FamilyDialog's text.
 */
public class TitleManager implements ITitleManager {

    private final CharSequence title;

    private final boolean center;

    public TitleManager(Context context, CharSequence title, boolean center) {
        this.title = title;
        this.center = center;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    public boolean isCenter() {
        return center;
    }
}
