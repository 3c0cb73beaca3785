package com.calverex.smart.paneltab.api;

import androidx.fragment.app.Fragment;

/**
 * A panel shown in the panel tab: its fragment, told when the tab is entered and left.
 */
public interface IContainerFragment {
    void onEnter();

    void onLeave();

    Fragment getContainerFrag();
}
