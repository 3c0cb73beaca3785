/*
 * Flattens a link record. It removes the landmark list, copies each landmark's entries into the
 * record, and sets beginTime and endTime from the first and last landmark timestamps.
 */
package com.calverex.smart.statsdk.intercept;

import com.calverex.smart.statsdk.bean.LinkKey;
import com.calverex.smart.statsdkapi.intercept.ILinkInterceptor;

import java.util.List;
import java.util.Map;

public class DefaultLinkInterceptor implements ILinkInterceptor {

    @Override
    public Map<String, Object> onInterceptor(Map<String, Object> data) {

        List<Map<String, Object>> list = (List<Map<String, Object>>) data.remove(LinkKey.KEY_APM);
        if (list == null) {
            return data;
        }

        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = list.get(i);
            //开始事件
            if (i == 0) {
                // With a single landmark only beginTime is set, since index 0 never reaches the
                // endTime branch.
                data.put(LinkKey.KEY_BEGIN_TIME, map.get(LinkKey.KEY_TIMESTAMP));
            } else if (i == list.size() - 1) {
                //结束事件
                data.put(LinkKey.KEY_END_TIME, map.get(LinkKey.KEY_TIMESTAMP));
            }
            // Later landmarks overwrite earlier values that have the same key.
            data.putAll(map);
        }
        // Drops the timestamp copied in from the landmarks, along with any timestamp the record
        // had of its own.
        data.remove(LinkKey.KEY_TIMESTAMP);
        return data;
    }
}
