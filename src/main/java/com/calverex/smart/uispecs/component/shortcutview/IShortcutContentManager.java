package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.uispecs.component.dialog.IContentManager;

/**
 * A page of a shortcut dialog: besides its view and value it takes the device's new value while
 * shown, and lets go of what it holds when the dialog closes.
 */
public abstract class IShortcutContentManager extends IContentManager {

    public IShortcutContentManager(Context context, int layoutId, ViewGroup root) {
        super(context, layoutId, root);
    }

    protected IShortcutContentManager(Context context, View contentView) {
        super(context, contentView);
    }

    public abstract void setData(Object data, IDpParser dpParseBean);

    public void onDestroy() {
    }
}
