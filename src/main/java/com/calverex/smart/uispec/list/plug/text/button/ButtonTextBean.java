package com.calverex.smart.uispec.list.plug.text.button;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/**
 * A list item that reads as a button: its text is the action.
 */
public class ButtonTextBean extends TextBean {
}
