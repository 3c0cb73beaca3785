package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;

/**
 * The content part of a FamilyDialog that is a view the caller built; it holds no value.
 */
public class ContentCustomManager extends IContentManager {

    public ContentCustomManager(Context context, View contentView) {
        super(context, contentView);
    }

    @Override
    public Object getData() {
        return null;
    }
}
