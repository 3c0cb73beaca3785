package com.calverex.smart.api.tab;

/**
 * A page part that takes the back key first: true means it handled it.
 */
public interface BackPressObserver {
    boolean onBackPressed();
}
