/*
 * Ties each standard toolbar icon to a drawable resource id, fixed when the constant is built and
 * read back through getResId by the views that draw it.
 */
package com.calverex.smart.uispecs.component.toolbar;

import com.calverex.smart.uispecs.R;

/** The standard toolbar icons. */
public enum ToolbarIcon {
    BACK(R.drawable.uispecs_toolbar_back),
    BACK_WHITE(R.drawable.uispecs_toolbar_back_white),
    CLOSE(R.drawable.uispecs_toolbar_close),
    ADD_PRIMARY_COLOR(R.drawable.uispecs_toolbar_add);

    private final int resId;

    ToolbarIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
