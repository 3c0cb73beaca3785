package com.calverex.smart.appshell.view;

/**
 * The main screen shell as its presenter drives it.
 */
public interface IAppShellView {
    void onItem(int index, boolean anim);
}
