package com.calverex.smart.panel.usecase.panelmore.service.panelitemmanager;

/**
 * Holds the host app's own menu items when no PanelMoreMenuService serves them.
 */
public class PanelItemManager {

    private static final PanelItemManager INSTANCE = new PanelItemManager();

    private IPanelItem panelItem;

    public static PanelItemManager getInstance() {
        return INSTANCE;
    }

    public IPanelItem getPanelItem() {
        return panelItem;
    }

    public void setPanelItem(IPanelItem panelItem) {
        this.panelItem = panelItem;
    }
}
