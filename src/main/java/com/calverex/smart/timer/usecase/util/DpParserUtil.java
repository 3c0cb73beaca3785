/*
 * Converts a JSON map of data-point ids to values into three index-aligned lists of ids, type
 * codes and encoded payloads, using the device's schema to choose each encoding. buildCombine
 * walks the map in its JSON order, looks each id up in the schema and dispatches to one of the
 * private encoders. Ids with no schema entry or an unsupported type are dropped. The resulting
 * Combine is read by BleProtocolUtil.buildDpPacket, which relies on the three lists having equal
 * length.
 */
package com.calverex.smart.timer.usecase.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.sdk.ble.core.bean.EnumSchemaExBean;
import com.calverex.sdk.ble.core.bean.RequestPackage;
import com.calverex.smart.android.common.utils.ByteUtils;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.enums.DataTypeEnum;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum DpParserUtil {
    INSTANCE;

    private static final Charset charset = Charset.forName("UTF-8");

    /**
     * 按设备schema解析dps
     * 类型: 0 raw, 1 bool, 2 value, 3 string, 4 enum
     *
     * @param dps dpId到值的json字符串
     */
    public Combine buildCombine(String dps, DeviceBean bean) {

        // Parsing into a LinkedHashMap keeps the key order of the JSON text, which becomes the
        // order of the data points in the packet.
        Map<String, Object> values = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });

        if (bean == null || values == null) {
            return null;
        }

        Map<String, SchemaBean> schemaBeanMap = bean.getSchemaMap();

        Combine combine = new Combine();
        List<Integer> dpIds = new ArrayList<>();
        List<Integer> dpTypes = new ArrayList<>();
        List<RequestPackage> packages = new ArrayList<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String id = entry.getKey();
            Object value = entry.getValue();
            // Keys absent from the schema are skipped without error.
            SchemaBean item = schemaBeanMap.get(id);
            if (item == null) {
                continue;
            }

            // The id is added before the type is known, so each branch that rejects the type must
            // remove it again to keep the lists aligned. A schema key that is not a decimal
            // integer throws NumberFormatException here.
            dpIds.add(Integer.valueOf(id));

            if (TextUtils.equals(item.getType(), DataTypeEnum.OBJ.getType())) {
                switch (item.getSchemaType()) {
                    case "bool":
                        dpTypes.add(1);
                        packages.add(boolPackage(value));
                        break;
                    case "value":
                        dpTypes.add(2);
                        packages.add(valuePackage(value));
                        break;
                    case "enum":
                        packages.add(enumPackage(item, value));
                        dpTypes.add(4);
                        break;
                    case "string":
                        packages.add(stringPackage(value));
                        dpTypes.add(3);
                        break;
                    default:
                        // 不支持的类型，保持三个列表一一对应
                        dpIds.remove(dpIds.size() - 1);
                        break;
                }
            } else if (TextUtils.equals(item.getType(), DataTypeEnum.RAW.getType())) {
                dpTypes.add(0);
                RequestPackage rawPackage = rawPackage(value);
                packages.add(rawPackage);
            } else {
                dpIds.remove(dpIds.size() - 1);
            }
        }

        combine.dpIds = dpIds;
        combine.dpTypes = dpTypes;
        combine.packages = packages;
        return combine;
    }

    /**
     * 枚举值
     */
    private RequestPackage enumPackage(SchemaBean schemaBean, Object value) {
        // The schema property is parsed as JSON to get the allowed range, and the value is sent as
        // its position in that range. With range ["low","high"] the value "high" becomes 1; a
        // value not in the range gives index -1, stored as byte 0xFF.
        EnumSchemaExBean enumSchemaExBean = JSONObject.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        ArrayList<String> enumList = new ArrayList<>();
        enumList.addAll(enumSchemaExBean.getRange());
        int index = enumList.indexOf(value);

        RequestPackage requestPackage = new RequestPackage(1);
        byte[] bytes = requestPackage.getData();
        bytes[0] = (byte) index;
        return requestPackage;
    }

    /**
     * bool参数
     */
    private RequestPackage boolPackage(Object value) {
        RequestPackage requestPackage = new RequestPackage(1);
        byte[] bytes = requestPackage.getData();
        // A value that is not a Boolean throws ClassCastException.
        bytes[0] = (byte) (((Boolean) value) ? 1 : 0);
        return requestPackage;
    }

    /**
     * raw参数
     */
    private RequestPackage rawPackage(Object value) {
        // The value's string form is read as a hex string and sent as those bytes.
        return new RequestPackage(HexUtil.hexStringToBytes(String.valueOf(value)));
    }

    /**
     * string参数
     */
    private RequestPackage stringPackage(Object value) {
        String strValue = String.valueOf(value);
        // The string is sent as its UTF-8 bytes, so a non-ASCII character takes more than one
        // byte.
        byte[] strData = strValue.getBytes(charset);
        return new RequestPackage(strData);
    }

    /**
     * 值参数
     */
    private RequestPackage valuePackage(Object value) {
        // Only an Integer value is accepted; any other number type throws ClassCastException.
        byte[] dpValueByte = ByteUtils.intToBytes2((Integer) value);
        return new RequestPackage(dpValueByte);
    }

    /**
     * Holds the result of buildCombine; entries at the same index in all three lists describe the
     * same data point.
     */
    public static class Combine {
        public List<Integer> dpIds;
        public List<Integer> dpTypes;
        public List<RequestPackage> packages;
    }
}
