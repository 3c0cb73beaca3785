/*
 * A HorizontalScrollView that adds no behaviour of its own: each of its three constructors passes
 * straight to the platform's matching one, so it can be inflated from XML or built in code.
 */
package com.calverex.smart.ipc.panelmore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The privacy zone page's row of zones, scrolled sideways.
 */
public class AreaHorizontalScrollView extends HorizontalScrollView {

    public AreaHorizontalScrollView(Context context) {
        super(context);
    }

    public AreaHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreaHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
