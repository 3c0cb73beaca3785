/*
 * Each getter takes no argument and answers one role's color as an int, so a caller needs only
 * this interface and the role name, not where the theme's colors come from.
 */
package com.calverex.smart.theme.open;

/** The theme colors that other components ask for by their role. */
public interface IThingThemeManager {
    int getThemeColor();

    int getWarningColor();

    int getTipsColor();

    int getGuideColor();

    int getTabBarSelectedColor();

    int getBackgroundColor();

    int getNavigatorBgColor();

    int getBottomTabBarBgColor();

    int getCardBgColor();

    int getAlertBgColor();

    int getAlertMaskColor();

    int getListCellBgColor();

    int getHeadLineColor();

    int getSubHeadColor();

    int getAuxiLibiaryColor();

    int getDisableColor();

    int getThemeTextColor();

    int getWarningTextColor();

    int getTipsTextColor();

    int getGuideTextColor();

    int getNavigatorTextColor();
}
