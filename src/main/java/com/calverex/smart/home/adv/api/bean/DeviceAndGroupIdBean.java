/*
 * Pairs a business id with a type code and builds a prefixed id from them.
 */
package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;

/**
 * 设备和群组id对象Bean
 */
public class DeviceAndGroupIdBean implements Serializable {
    public String bizId = "";

    /**
     * 5: 群组, 6: 设备
     */
    public int bizType = -1;

    /**
     * HomeItemUIBean id
     */
    public String getUIBeanId() {
        // For example, bizType 5 with bizId "a1" gives "group-a1" and 6 gives "dev-a1". Any other
        // type, including the default -1, returns bizId unprefixed.
        switch (bizType) {
            case 5:
                return "group-" + bizId;
            case 6:
                return "dev-" + bizId;
        }
        return bizId;
    }
}
