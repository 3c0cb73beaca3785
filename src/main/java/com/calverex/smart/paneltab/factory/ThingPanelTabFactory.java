/*
 * Picks a panel tab fragment by trying each registered class in turn. Each class is loaded by
 * name, instantiated, and asked for its panel type for the given device and group. The first one
 * whose type equals the requested type is returned.
 */
package com.calverex.smart.paneltab.factory;

import com.calverex.smart.paneltab.api.IHybirdContainerTabFragment;
import com.calverex.smart.paneltab.api.IPanelTabFragment;

import java.util.Arrays;
import java.util.List;

public class ThingPanelTabFactory {
    /**
     * Candidates are probed in list order, so when two classes report the same type the earlier
     * entry wins.
     */
    private static List<String> panelTabInstanceClz = Arrays.asList(ThingMiniAppPanelTab.class.getName(),
            ThingRNPanelTab.class.getName());

    public static IPanelTabFragment getPanelTabFragInstance(String type, String deviceId, long groupId) {
        for (String fragClzName : panelTabInstanceClz) {
            try {
                Class fragClz = Class.forName(fragClzName);
                IPanelTabFragment panelTabFragment = (IPanelTabFragment) fragClz.newInstance();
                // A failure to load or create one class, including a null type, is caught and
                // logged, and the loop moves on to the next class.
                if (type.equals(panelTabFragment.getPanelType(deviceId, groupId))) {
                    return panelTabFragment;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when no class reports a matching type or every attempt threw.
        return null;
    }

    public static IHybirdContainerTabFragment getHybirdContainerTabFragmnet(String clientId) {
        // A new instance is created on every call.
        return new ThingMiniAppTab();
    }
}
