package com.calverex.smart.uispec.list.plug.text;

/**
 * Hears a tap on a text item of a list; the bean (its tag) says which one.
 */
public interface OnTextItemClickListener {
    void onItemClick(TextBean bean);
}
