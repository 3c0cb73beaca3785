package com.calverex.smart.panelcaller.event.type;

/** The user left the panel loading page. */
public class PanelLoadCancelEventModel {
}
