package com.calverex.smart.widget.exposure.api;

import android.view.View;

import java.util.List;

/**
 * Told which list positions (and their views) became visible long enough to count as seen.
 */
public interface OnExposeCallback {

    void onExpose(List<Integer> exposePosition, List<View> exposeView);
}
