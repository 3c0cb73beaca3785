package com.zenlanex.smart.gzlminiapp.widget.api;

import android.view.View;

/**
 * A built mini widget: the view to put in a screen and how many widgets it holds.
 */
public interface IGZLMiniWidget {

    View getWidgetView();

    int getWidgetSize();
}
