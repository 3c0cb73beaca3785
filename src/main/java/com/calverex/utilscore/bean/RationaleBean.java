/*
 * Holds the positive and negative button texts, the rationale message and a theme id for a
 * permission rationale dialog. The constructor fills the texts from the platform's OK and Cancel
 * strings and the app's default rationale string, and the setters replace them.
 */
package com.calverex.utilscore.bean;

import android.content.Context;

import com.ty.treeow.R;

/**
 * Texts and theme of a permission rationale dialog; the defaults come from the app's resources.
 */
public class RationaleBean {

    private String mPositiveButtonText;
    private String mNegativeButtonText;
    private String rationaleText;
    /**
     * Not set by the constructor, so it stays 0 until setmTheme is called.
     */
    private int mTheme;

    public RationaleBean(Context context) {
        mPositiveButtonText = context.getString(android.R.string.ok);
        mNegativeButtonText = context.getString(android.R.string.cancel);
        rationaleText = context.getString(R.string.permission_rationale_default);
    }

    public String getmPositiveButtonText() {
        return mPositiveButtonText;
    }

    public void setmPositiveButtonText(String text) {
        mPositiveButtonText = text;
    }

    public String getmNegativeButtonText() {
        return mNegativeButtonText;
    }

    public void setmNegativeButtonText(String text) {
        mNegativeButtonText = text;
    }

    public String getRationaleText() {
        return rationaleText;
    }

    public void setRationaleText(String text) {
        rationaleText = text;
    }

    public int getmTheme() {
        return mTheme;
    }

    public void setmTheme(int theme) {
        mTheme = theme;
    }
}
