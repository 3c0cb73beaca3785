package com.calverex.smart.android.mvp.view;

/**
 * A page of the MVP pages: its presenter hands it results through the page's own interface,
 * which extends this one.
 */
public interface IView {
}
