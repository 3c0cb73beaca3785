/*
 * Builds the device card model for one product from its shortcut configuration: a switch model
 * over one or more switch data points, a list of display data points and a list of quick-operation
 * data points. update, which the constructor also runs, takes the shortcut, the schema and the
 * schema extensions from the product and the standard function schemas from the device core cache.
 * It then creates a data point bean for each listed id according to its schema type and names it
 * from the user names or the display messages. Callers read the switch state as SWITCH_* constants
 * and the lists through their getters.
 */
package com.calverex.smart.commonbiz.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import com.calverex.smart.sdk.bean.ShortCutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientParseBean implements IClientParseBean<DpParseBean, DpParseBean> {
    private static final String TAG = "ClientParseBean";

    private List<DpParseBean> dpOperateBeanList;
    private List<DpParseBean> dpDisplayBeanList;
    private List<ProductStandardConfig.FunctionSchemaBean> functionSchemaBeans;
    /**
     * Results of getSwitchStatus: none when there is no switch model, otherwise on or off from the
     * model's current value.
     */
    public static final int SWITCH_NONE = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 2;

    /**
     * Null when the shortcut names no switch data point. It is rebuilt on every update that has
     * both a shortcut and schema info.
     */
    private IMultiBoolDpParseBean mSwitchDpParseBean;

    /**
     * Flipped only by toggleLastWriteOnlyStatus and read by getLastWriteOnlyStatus. The write-only
     * switch model is given this object, so it can reach the flag.
     */
    private boolean lastWriteOnly = false;
    /**
     * Per-data-point names keyed by dp id. A non-empty entry here takes priority over names from
     * the display messages.
     */
    private Map<String, String> dpNameMap;

    public ClientParseBean(ProductBean deviceBean, Map<String, Object> dps, Map<String, String> dpName) {
        update(deviceBean, dps, dpName);
    }

    public boolean getLastWriteOnlyStatus() {
        return lastWriteOnly;
    }

    public void toggleLastWriteOnlyStatus() {
        lastWriteOnly = !lastWriteOnly;
    }

    @Override
    public boolean isDeviceClose() {
        // Returns false when there is no switch, because SWITCH_NONE is not SWITCH_OFF.
        return getSwitchStatus() == SWITCH_OFF;
    }

    @Override
    public boolean hasDpOperate() {
        return dpOperateBeanList != null && !dpOperateBeanList.isEmpty();
    }

    @Override
    public List<DpParseBean> getDpDisplayBeanList() {
        return dpDisplayBeanList;
    }

    @Override
    public boolean hasSwitch() {
        return mSwitchDpParseBean != null;
    }

    @Override
    public int getSwitchType() {
        if (mSwitchDpParseBean == null) {
            // -1 marks that there is no switch model; any other value comes from the model.
            return -1;
        }

        return mSwitchDpParseBean.getSwitchType();
    }

    @Override
    public String getSwitchDpId() {
        if (mSwitchDpParseBean == null) {
            return "";
        }

        List<Integer> dpIdsList = mSwitchDpParseBean.getDpIdList();
        // Returns only the first id when several switch data points are configured, e.g. [1, 2]
        // gives "1".
        return (dpIdsList == null || dpIdsList.isEmpty()) ? "" : dpIdsList.get(0).toString();
    }

    @Override
    public int getSwitchStatus() {
        if (mSwitchDpParseBean == null) {
            return SWITCH_NONE;
        }

        return mSwitchDpParseBean.getCurSwitchValue() ? SWITCH_ON : SWITCH_OFF;
    }

    @Override
    public IMultiBoolDpParseBean getSwitchDpParseBean() {
        return mSwitchDpParseBean;
    }

    @Override
    public void update(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpName) {
        // Stored before the lists are built, because getDpParseBeanList reads it.
        this.dpNameMap = dpName;

        ShortCutBean shortCutBean = null;
        ProductBean.SchemaInfo schemaInfo = null;
        L.d(TAG, "update:ProductBean is null" + (productBean == null));
        if (productBean != null) {
            shortCutBean = productBean.getShortcut();
            schemaInfo = productBean.getSchemaInfo();
            ProductStandardConfig productStandardConfig = BusinessInjectManager.getInstance().getDeviceCoreCache().getStandardProductConfig(productBean.getId());
            L.d(TAG, "update:productStandardConfig is null : " + (productStandardConfig == null));
            if (productStandardConfig != null) {
                // When no standard config is cached, functionSchemaBeans keeps whatever an earlier
                // update stored, or null on first use.
                functionSchemaBeans = productStandardConfig.functionSchemaList;
            }
        }

        // Without both a shortcut and schema info, the switch model and both lists stay as they
        // were.
        if (shortCutBean != null && schemaInfo != null) {
            Map<String, SchemaExt> schemaExtMap = new HashMap<>();
            // Schema extensions arrive as a JSON array. They are indexed by their id as a string
            // so that they match the dp ids in the shortcut lists.
            List<SchemaExt> schemaExtList = JSONArray.parseArray(schemaInfo.getSchemaExt(), SchemaExt.class);
            if (schemaExtList != null) {
                for (SchemaExt schemaExt : schemaExtList) {
                    schemaExtMap.put(String.valueOf(schemaExt.getId()), schemaExt);
                }
            }
            Map<String, SchemaBean> schemaBeanMap = schemaInfo.getSchemaMap();
            updateSwitchDp(shortCutBean, schemaBeanMap, dps);

            HashMap<String, String> displayMsgs = shortCutBean.getDisplayMsgs();
            List<String> quickOpDps = shortCutBean.getQuickOpDps();
            List<String> displayDps = shortCutBean.getDisplayDps();

            // An empty or missing id list clears the existing list in place rather than replacing
            // it. If no list was ever built, the getter keeps returning null.
            if (displayDps != null && !displayDps.isEmpty()) {
                setDpDisplayBeanList(getDpParseBeanList(schemaBeanMap, schemaExtMap, dps, displayMsgs, displayDps));
            } else if (dpDisplayBeanList != null) {
                dpDisplayBeanList.clear();
            }

            if (quickOpDps != null && !quickOpDps.isEmpty()) {
                setDpParseBeanList(getDpParseBeanList(schemaBeanMap, schemaExtMap, dps, displayMsgs, quickOpDps));
            } else if (dpOperateBeanList != null){
                dpOperateBeanList.clear();
            }
        }
    }

    private void updateSwitchDp(ShortCutBean shortCutBean, Map<String, SchemaBean> schemaBeanMap, Map<String, Object> dps) {
        // The switchDps list takes precedence. The single switchDp is used only when that list is
        // null or empty and the id is positive; otherwise the switch model becomes null.
        if (shortCutBean == null || shortCutBean.getSwitchDps() == null
                || shortCutBean.getSwitchDps().size() <= 0) {
            if (shortCutBean != null && shortCutBean.getSwitchDp() > 0) {
                Map<String, Object> switchMap = new HashMap<>();
                boolean writeOnly = false;
                if (dps != null) {
                    writeOnly = parseSwitchDp(shortCutBean.getSwitchDp(), dps, switchMap, schemaBeanMap);
                }

                // When dps is null, the switch map stays empty and the model is created as not
                // write-only.
                mSwitchDpParseBean = createSwitchParseBean(writeOnly, switchMap);
            } else {
                mSwitchDpParseBean = null;
            }
            return;
        }

        Map<String, Object> switchMap = new HashMap<>();
        boolean writeOnly = false;
        if (dps != null) {
            List<Integer> switchDps = shortCutBean.getSwitchDps();
            for (Integer switchDpId : switchDps) {
                // The results are OR-combined, so one data point in mode wr makes the whole switch
                // write-only. E.g. switchDps [1, 2] with dp 2 in wr mode gives a
                // WriteOnlySwitchDpParseBean.
                writeOnly |= parseSwitchDp(switchDpId, dps, switchMap, schemaBeanMap);
            }
        }

        mSwitchDpParseBean = createSwitchParseBean(writeOnly, switchMap);
    }

    private boolean parseSwitchDp(int dp, Map<String, Object> dps, Map<String, Object> switchMap, Map<String, SchemaBean> schemaBeanMap) {
        String dpId = String.valueOf(dp);
        Object dpValue = dps.get(dpId);
        // The id is stored even when dps lacks it, so the switch map can map an id to null.
        switchMap.put(dpId, dpValue);
        SchemaBean schemaBean = schemaBeanMap.get(dpId);
        // Only the exact mode string wr counts as write-only; a dp with no schema counts as not
        // write-only.
        return schemaBean != null && "wr".equals(schemaBean.mode);
    }

    private IMultiBoolDpParseBean createSwitchParseBean(boolean writeOnly, Map<String, Object> switchMap) {
        if (writeOnly) {
            return new WriteOnlySwitchDpParseBean(this, switchMap);
        }
        return new MultiSwitchDpParseBean(switchMap);
    }

    private List<DpParseBean> getDpParseBeanList(Map<String, SchemaBean> schemaBeanMap, Map<String, SchemaExt> schemaExtMap, Map<String, Object> dps,
                                                 HashMap<String, String> displayMessage, List<String> quickDpIdList) {
        DpParseBean dpOperateBean;
        List<DpParseBean> deviceDpParseBeanList = new ArrayList<>();
        if (quickDpIdList != null && !quickDpIdList.isEmpty()) {
            for (String dpId : quickDpIdList) {
                SchemaBean curSchema = schemaBeanMap.get(dpId);
                ProductStandardConfig.FunctionSchemaBean functionSchemaBean =  getFunctionSchemaBeans(dpId);
                // Data points without a schema or without a current value are skipped. The result
                // can therefore be shorter than the id list, while keeping its order.
                if (curSchema == null || dps == null || dps.get(dpId) == null) {
                    continue;
                }
                Object dpValue = dps.get(dpId);
                dpOperateBean = null;
                L.d(TAG, "getDpParseBeanList:functionSchemaBean is null : " + (functionSchemaBean == null));

                // Names are looked up in this order: a non-empty user name from dpNameMap, then
                // the display message under the lowercased quickop_dp_<code> key, then that key
                // itself. E.g. code Temp_Set gives the key quickop_dp_temp_set.
                String curDpNameKey = "quickop_dp_" + curSchema.getCode();
                curDpNameKey = curDpNameKey.toLowerCase();
                String curDpName = "";
                if (displayMessage != null) {
                    curDpName = displayMessage.get(curDpNameKey);
                }
                if (dpNameMap != null && dpNameMap.containsKey(dpId)
                        && !TextUtils.isEmpty(dpNameMap.get(dpId))) {
                    curDpName = dpNameMap.get(dpId);
                }
                if (TextUtils.isEmpty(curDpName)) {
                    curDpName = curDpNameKey;
                }
                SchemaExt schemaExt = schemaExtMap.get(dpId);
                // Defaults to plain when the dp has no schema extension; otherwise the extension's
                // input type is used.
                String showType = "plain";
                if (schemaExt != null) {
                    showType = schemaExt.getInputType();
                }

                // Schema types other than bool, enum, value and string produce no bean, so that dp
                // is left out of the list.
                switch (curSchema.getSchemaType()) {
                    case "bool":
                        dpOperateBean = new BoolDpParseBean(dpId, dpValue, curSchema, functionSchemaBean, showType, displayMessage);
                        break;
                    case "enum":
                        dpOperateBean = new EnumDpParseBean(dpId, dpValue, curSchema, functionSchemaBean,showType, displayMessage);
                        break;
                    case "value":
                        dpOperateBean = new NumDpParseBean(dpId, dpValue, curSchema, functionSchemaBean,showType, displayMessage);
                        break;
                    case "string":
                        String dpCode = curSchema.getCode();
                        // A non-empty standard code from the matched function schema replaces the
                        // raw code. A dp whose standard code is colour_data_v2 therefore gets the
                        // light bean whatever its raw code is.
                        if (functionSchemaBean != null && !TextUtils.isEmpty(functionSchemaBean.standardCode)) {
                            dpCode = functionSchemaBean.standardCode;
                        }
                        switch (dpCode) {
                            case "colour_data":
                            case "colour_data_v2":
                                dpOperateBean = new StringLightDpParseBean(dpId, dpValue, curSchema, functionSchemaBean,showType, displayMessage);
                                break;
                            default:
                                dpOperateBean = new StringDpParseBean(dpId, dpValue, curSchema, functionSchemaBean,showType, displayMessage);
                                break;
                        }
                        break;
                }

                if (dpOperateBean != null) {
                    dpOperateBean.setName(curDpName);
                    deviceDpParseBeanList.add(dpOperateBean);
                }
            }
        }
        return deviceDpParseBeanList;
    }

    private ProductStandardConfig.FunctionSchemaBean  getFunctionSchemaBeans(String dpId){
        if(functionSchemaBeans != null && functionSchemaBeans.size() >0){
            for(ProductStandardConfig.FunctionSchemaBean functionSchemaBean : functionSchemaBeans){
                // Returns the first function schema whose relation map has this dp id among its
                // values. dpId is parsed as an integer for the comparison.
                if(functionSchemaBean.relationDpIdMaps != null && functionSchemaBean.relationDpIdMaps.size() > 0 && functionSchemaBean.relationDpIdMaps.containsValue(Integer.valueOf(dpId))){
                    return functionSchemaBean;
                }
            }
        }
        return null;
    }

    @Override
    public List<DpParseBean> getDpParseBeanList() {
        return dpOperateBeanList;
    }

    /**
     * Swaps in a new list, so references returned earlier keep their old contents. The clear path
     * in update, by contrast, empties the current list in place.
     */
    private void setDpParseBeanList(List<DpParseBean> dpOperateBeanList) {
        this.dpOperateBeanList = dpOperateBeanList;
    }

    private void setDpDisplayBeanList(List<DpParseBean> dpOperateBeanList) {
        this.dpDisplayBeanList = dpOperateBeanList;
    }
}
