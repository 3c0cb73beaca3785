/*
 * Holds a title, a tip and a centring flag, all fixed at construction. The title is read through
 * ITitleManager; the tip and the flag are read through this class's own getters.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;

/**
 * A FamilyDialog's title with a tip under it.
 */
public class TitleAndTipManager implements ITitleManager {

    private final CharSequence title;

    private final CharSequence tip;

    /**
     * Only stored here and read back by isCenter.
     */
    private final boolean center;

    public TitleAndTipManager(Context context, CharSequence title, CharSequence tip, boolean center) {
        this.title = title;
        this.tip = tip;
        this.center = center;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getTip() {
        return tip;
    }

    public boolean isCenter() {
        return center;
    }
}
