package com.calverex.smart.api.tab;

import com.calverex.smart.api.tab.bar.INavBar;

/**
 * Makes the main screen's tab bar.
 */
public interface INavBarProvider {
    INavBar makeNavBar();
}
