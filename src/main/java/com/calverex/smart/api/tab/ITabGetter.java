package com.calverex.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A bundle's tab of the main screen: its bar item and its page.
 */
public interface ITabGetter extends ITabChangeListener {
    View getIndicatorView(Context context);

    Fragment getFragment();

    int getDeliveryCallbacks();

    boolean immersive();

    boolean autoPadding();
}
