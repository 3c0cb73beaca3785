package com.calverex.smart.uispec.list.bean;

/**
 * An item of a delegate list (RecyclerViewManager): each BaseUIDelegate says which items it shows.
 */
public interface IUIItemBean {
}
