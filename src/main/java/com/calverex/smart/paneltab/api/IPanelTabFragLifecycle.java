package com.calverex.smart.paneltab.api;

/**
 * Told when the panel in the tab has drawn its first page (or given up).
 */
public interface IPanelTabFragLifecycle {
    void onRenderSuccess();
}
