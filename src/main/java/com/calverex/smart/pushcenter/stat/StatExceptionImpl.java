/*
 * Reports a push error as a statistics event. It looks up the StatService registered with the
 * service manager and packs the error code, message and any extra entries into one map. It then
 * sends that map under a fixed event id. When no service is registered, nothing is sent.
 */
package com.calverex.smart.pushcenter.stat;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.pushcenter.error.AbsErrorStatService;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatExceptionImpl extends AbsErrorStatService {
    @Override
    public void statException(String code, String errorMsg, Map<String, String> extraData) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != service) {
            Map<String, String> statMap = new HashMap<>(2);
            statMap.put("errorCode", code);
            statMap.put("errorMsg", errorMsg);
            // Extra entries are copied after the two fixed keys, so an extra key named errorCode
            // or errorMsg overwrites them.
            if (null != extraData && extraData.size() > 0) {
                statMap.putAll(extraData);
            }

            //统计推送异常事件、详细的错误原因
            service.event("e5b13f8776e899efc301e7a9148e88fc", statMap);

        }
    }
}
