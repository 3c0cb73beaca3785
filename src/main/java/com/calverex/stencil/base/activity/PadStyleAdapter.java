package com.calverex.stencil.base.activity;

import android.content.Context;
import android.view.View;

/** Wraps a page's content view for a pad screen (see PadFrameLayoutWrapper). */
public interface PadStyleAdapter {
    View modify(Context context, View contentView);
}
