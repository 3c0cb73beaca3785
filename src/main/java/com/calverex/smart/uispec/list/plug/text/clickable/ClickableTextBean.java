package com.calverex.smart.uispec.list.plug.text.clickable;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/**
 * A list item whose text opens something on a tap.
 */
public class ClickableTextBean extends TextBean {
}
