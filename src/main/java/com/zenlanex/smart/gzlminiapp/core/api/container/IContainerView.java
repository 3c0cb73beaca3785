package com.zenlanex.smart.gzlminiapp.core.api.container;

import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem;

import java.util.List;

/**
 * A mini-app page as the mini program plugin acts on it: its menu button, status bar, board (more)
 * panel with its menus and red dots, loading view and background.
 */
public interface IContainerView {
    void showMenuButton();

    void hideMenuButton();

    void showStatusBar();

    void hideStatusBar();

    void showBoard();

    void resetBordMenus(boolean onlyCurrent, List<GZLBoardItem> items);

    void resetSystemMenus(boolean onlyCurrent, List<GZLBoardItem> items);

    void showRedBot(String key, boolean onlyCurrent);

    void hideRedBot(String key, boolean onlyCurrent);

    void hideCustomMiniAppPageLoading();

    /** A background image url, or a colour when {@code isColor}. */
    void setMiniAppPageBackground(String value, boolean isColor);

    /** The launch extras of the page shown. */
    Bundle getCurrentBundle();

    /** The id of the page shown. */
    String getCurrentPageId();
}
