package com.calverex.smart.family.main.view.api.view;

/**
 * The first-family guide page as its presenter drives it.
 */
public interface IFamilyGuideView {
    void showExitText(String text);

    void showSkipTip();
}
