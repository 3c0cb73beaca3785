/*
 * Handler for BottomNavigationView that walks the view's menu and sets each item's title again
 * from its current value, so every titled item passes its text through MenuItem.setTitle once more
 * after inflation. The same view instance is always returned.
 */
package com.calverex.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calverex.smart.dynamic.resource.api.ViewAttributesHandler;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Re-reads the bottom navigation's item titles through the dynamic resources.
 */
class BottomNavigationViewHandler implements ViewAttributesHandler {

    @Override
    public Class<? extends View> getViewType() {
        return BottomNavigationView.class;
    }

    @Override
    public View transform(View view, AttributeSet attrs) {
        // ViewTransformerManager already filters by getViewType, but a direct call with another
        // view type gets its view back untouched.
        if (!(view instanceof BottomNavigationView)) {
            return view;
        }
        Menu menu = ((BottomNavigationView) view).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            CharSequence title = item.getTitle();
            if (title != null) {
                item.setTitle(title);
            }
        }
        return view;
    }
}
