package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;

/**
 * The title part of a {@link FamilyDialog}: its text, and whether it is shown bold.
 */
public class TitleManager {
    private final Context context;
    private final CharSequence title;
    private final boolean bold;

    public TitleManager(Context context, CharSequence title, boolean bold) {
        this.context = context;
        this.title = title;
        this.bold = bold;
    }

    public Context getContext() {
        return context;
    }

    public CharSequence getTitle() {
        return title;
    }

    public boolean isBold() {
        return bold;
    }
}
