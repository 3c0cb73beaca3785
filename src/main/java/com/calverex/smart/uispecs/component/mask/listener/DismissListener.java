package com.calverex.smart.uispecs.component.mask.listener;

/**
 * Hears that the guide mask it was added with was dismissed.
 */
public interface DismissListener {
    void onDismiss();
}
