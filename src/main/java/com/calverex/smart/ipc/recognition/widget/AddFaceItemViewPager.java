package com.calverex.smart.ipc.recognition.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The add-face page's pager: one page per face the camera saw, the next ones peeking at the side. */
public class AddFaceItemViewPager extends ViewPager {

    public AddFaceItemViewPager(Context context) {
        this(context, null);
    }

    public AddFaceItemViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(2);
    }
}
