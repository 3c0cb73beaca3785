package com.calverex.smart.uispec.list.operate;

/**
 * Told the item of a delegate list's row that was tapped.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T bean);
}
