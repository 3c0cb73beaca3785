package com.calverex.smart.homepage.popview.api;

/**
 * A pop view of the home page (dialog or popup window) that the pop view queue shows one at a
 * time; a view crowded out by another is dismissed with isCrowdOut true.
 */
@Deprecated
public interface IPopView {
    boolean isCanShow();

    void show();

    void dismiss(boolean isCrowdOut);

    void setOnDismissListener(OnPopViewDismissListener listener);

    void setOnShowListener(OnPopViewShowListener listener);
}
