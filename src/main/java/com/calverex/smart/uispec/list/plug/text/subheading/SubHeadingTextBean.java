package com.calverex.smart.uispec.list.plug.text.subheading;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/**
 * A section heading of a list.
 */
public class SubHeadingTextBean extends TextBean {
}
