/*
 * Joins the device ids of a list of link beans into one comma-separated string.
 */
package com.calverex.smart.device.multicontrol;

import com.calverex.smart.device.multicontrol.bean.DevLinkBean;

import java.util.List;

public class MultiControlUtils {
    /**
     * For example, ids "a" and "b" give "a,b", and an empty list gives "". Null entries are
     * skipped, but the separator depends only on the index. The list [a, b, null] therefore gives
     * "a,b,". A null devId is appended as the text "null".
     */
    public static String getEntityIds(List<DevLinkBean> linkBeans) {
        StringBuilder entityIds = new StringBuilder();
        for (int i = 0; i < linkBeans.size(); i++) {
            DevLinkBean bean = linkBeans.get(i);
            if (bean != null) {
                entityIds.append(bean.getDevId());
                if (i != linkBeans.size() - 1) {
                    entityIds.append(",");
                }
            }
        }
        return entityIds.toString();
    }
}
