package com.calverex.smart.uispecs.component.mask.listener;

/**
 * Tells the mask manager which mask (by layout id) was dismissed.
 */
public interface MaskDismissCallback {
    void onMaskDismiss(int layoutId);
}
