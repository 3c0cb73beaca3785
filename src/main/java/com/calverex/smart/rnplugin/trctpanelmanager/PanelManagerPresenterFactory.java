/*
 * Holds a single static panel presenter, rebuilt only when the config carries a creation time
 * different from the one used for the last build. Otherwise the cached instance is returned,
 * whatever panel type or activity is passed.
 */
package com.calverex.smart.rnplugin.trctpanelmanager;

import android.app.Activity;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.calverex.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.panel.base.presenter.v2.RNMeshDevicePanelPresenter;
import com.calverex.smart.panel.base.presenter.v2.group.RNMeshGroupPanelPresenter;
import com.calverex.smart.rnplugin.trctpanelmanager.config.PanelConfig;

public class PanelManagerPresenterFactory {
    private static RNPanelPresenter panel;
    /**
     * The -1 starting value makes the first call build a presenter, provided the config's creation
     * time is not -1.
     */
    private static long mCreateTime = -1L;

    public static RNPanelPresenter getPanelPresenter(PanelConfig config, Activity activity) {
         L.i("Panel-no-callback", "PanelManagerPresenterFactory getPanelPresenter => {newPanelSwitch():" + ThingSmartNetWork.getNewPanelSwitch() + ",panelType:" + config.getPanelType() + "}");
        // For example, two calls with create time 5 return the same presenter even with different
        // activities, and a call with 6 builds a new one.
        if (mCreateTime != config.getCreateTIme()) {
            mCreateTime = config.getCreateTIme();
            // Panel type 1 builds a mesh device presenter, 2 a mesh group, and 3 a plain group.
            // Any other value builds a device presenter that also receives the virtual-device
            // flag.
            switch (config.getPanelType()) {
                case 1:
                    panel = new RNMeshDevicePanelPresenter(activity, config.getDeviceID());
                    break;
                case 2:
                    panel = new RNMeshGroupPanelPresenter(activity, config.getGroupID(), config.getDeviceID());
                    break;
                case 3:
                    panel = new RNGroupPanelPresenter(activity, config.getGroupID(), config.getDeviceID());
                    break;
                default:
                    panel = new RNDevicePanelPresenter(activity, config.getDeviceID(), config.isVDevice());
                    break;
            }
        }
        return panel;
    }

    /**
     * Only the presenter is dropped and the stored create time is kept. A later call with that
     * same create time therefore returns null until a different create time arrives.
     */
    public static void clear() {
        if (panel != null) {
            panel = null;
        }
    }
}
