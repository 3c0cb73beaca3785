// Stand-in for the SDK's dp parser plugin: keeps, for each device or group the app hands it, the
// data points of its product's schema with the values the device (group) reports.
package com.calverex.smart.dp.parser.local;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.dp.parser.api.IDeviceDpParser;
import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IAppDpParserPlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.StandSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalDpParsers implements IAppDpParserPlugin {
    private final Map<String, IDeviceDpParser> parsers = new ConcurrentHashMap<>();

    @Override
    public IDeviceDpParser getParser(String devId) {
        return devId == null ? null : parsers.get(devId);
    }

    @Override
    public IDeviceDpParser update(DeviceBean bean) {
        IDeviceDpParser parser = build(bean.getProductBean(), bean.getDps());
        parsers.put(bean.getDevId(), parser);
        return parser;
    }

    @Override
    public IDeviceDpParser update(GroupBean bean) {
        IDeviceDpParser parser = build(ThingHomeSdk.getDataInstance().getProductBean(bean.getProductId()), bean.getDps());
        parsers.put(String.valueOf(bean.getId()), parser);
        return parser;
    }

    @Override
    public void remove(String id) {
        if (id != null) parsers.remove(id);
    }

    /** The dps of the product's schema; values are read from the live dps map; "ro" dps are not operable. */
    private static IDeviceDpParser build(ProductBean product, Map<String, Object> dps) {
        List<IDpParser<Object>> all = new ArrayList<>();
        List<IDpParser<Object>> operable = new ArrayList<>();
        if (product != null && product.getSchemaInfo() != null && product.getSchemaInfo().getSchemaMap() != null) {
            Map<String, String> showTypes = new HashMap<>();
            JSONArray ext = product.getSchemaInfo().getSchemaExt() == null ? null : JSONArray.parseArray(product.getSchemaInfo().getSchemaExt());
            if (ext != null) {
                for (int i = 0; i < ext.size(); i++) {
                    JSONObject o = ext.getJSONObject(i);
                    if (o != null && o.getString("inputType") != null) showTypes.put(String.valueOf(o.get("id")), o.getString("inputType"));
                }
            }
            for (Map.Entry<String, SchemaBean> e : product.getSchemaInfo().getSchemaMap().entrySet()) {
                String dpId = e.getKey();
                SchemaBean schema = e.getValue();
                String showType = showTypes.containsKey(dpId) ? showTypes.get(dpId) : "plain";
                IDpParser<Object> dp = new IDpParser<Object>() {
                    @Override public String getDpId() { return dpId; }
                    @Override public Object getValue() { return dps == null ? null : dps.get(dpId); }
                    @Override public SchemaBean getSchema() { return schema; }
                    @Override public String getDpShowType() { return showType; }
                    @Override public StandSchema.FunctionSchemaListBean getStandardSchema() { return null; }
                };
                all.add(dp);
                if (!"ro".equals(schema.getMode())) operable.add(dp);
            }
        }
        return new IDeviceDpParser() {
            @Override public List<IDpParser<Object>> getOperableDp() { return operable; }
            @Override public List<IDpParser<Object>> getAllDp() { return all; }
        };
    }
}
