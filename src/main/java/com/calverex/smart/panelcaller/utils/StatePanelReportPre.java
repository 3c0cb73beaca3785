/*
 * Singleton for panel statistics, created lazily through a holder class. eventDevicePanelOpen
 * builds a map of string fields and sends it to the stat service under a fixed event id whenever
 * that service is found. getCurrentHomeId reads the current home from the family service.
 */
package com.calverex.smart.panelcaller.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatePanelReportPre {
    private static final String TAG = "StatePanelReportPre";
    private final StatService statService;

    private StatePanelReportPre() {
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    public static StatePanelReportPre getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initializes Holder only on first access, so the constructor and its service lookup
     * run once, then, under class-initialization locking.
     */
    static class Holder {
        final static StatePanelReportPre INSTANCE = new StatePanelReportPre();

    }


    public void eventPreLaunchEntrance(String entranceName) {
    }

    public void eventPanelType(String type) {
    }

    public void eventDevicePanelOpen(String homeId, String devId, long groupId, String miniAppId, String uiid, ProductBean productBean) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("homeId", homeId);
        map.put("uiid", uiid);
        map.put("mini_id", miniAppId);

        // productBean must be non-null, because the category codes and the product id are read
        // from it.
        map.put("category_code_2", productBean.getCategory());

        map.put("category_code_3", productBean.getCategoryCode());
        map.put("product_id", productBean.getId());
        // groupId -1 marks a device panel: devid is filled and group_id is empty. Any other value
        // fills group_id and clears devid, so groupId 42 gives group_id "42" and devid "".
        map.put("devid", groupId == -1 ? devId : "");
        map.put("group_id", groupId != -1 ? groupId + "" : "");

        // The stat service is looked up again on every call, and the event is dropped without
        // notice when it is not found.
        StatService statService = (StatService) MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());

        if (statService != null) {
            statService.event("thing_ry0cwkh01s68auu7ke73lridtadmaq4a", map);
        }

    }

    public static long getCurrentHomeId() {
        // The family service is looked up on every call and must be registered for this to return
        // a value.
        AbsFamilyService service = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return service.getCurrentHomeId();
    }
}
