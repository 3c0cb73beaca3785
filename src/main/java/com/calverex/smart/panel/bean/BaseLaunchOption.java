/*
 * Collects device launch parameters as key/value pairs in one Bundle for a panel. The individual
 * setters and setBaseLaunchOption fill that Bundle; setBaseLaunchOption converts schema, standard
 * schema, panel config and UI info through the helper methods. getBundle then wraps it under
 * "devInfo" and stamps per-call values such as the timestamp, app key and timezone. Because each
 * call writes into the same Bundle, a later call overwrites an earlier value under the same key.
 */
package com.calverex.smart.panel.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.panel.reactnative.utils.TypesUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.StandSchema;
import com.calverex.smart.sdk.bean.UiInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class BaseLaunchOption {
    /**
     * The single Bundle shared by every setter; getDevInfo hands it out directly.
     */
    protected Bundle bundle = new Bundle();

    /**
     * The device bundle is placed in the wrapper before the time, app key, timezone, panel config
     * and package name are added. Those keys still appear in the result because the wrapper holds
     * the same Bundle object, and each call refreshes the timestamp.
     */
    public Bundle getBundle() {
        Bundle thingStartInfo = new Bundle();
        thingStartInfo.putBundle("devInfo", bundle);
        bundle.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
        bundle.putString("appKey", ThingSmartNetWork.mAppId);
        bundle.putString("timezoneId", ThingCommonUtil.getTimeZoneId());
        bundle.putString("panelCommonConfig", ThingSecurityPreferenceGlobalUtil.getString("panel_common_config"));
        bundle.putString("bundleId", LauncherApplicationAgent.getInstance().getPackageName());
        return thingStartInfo;
    }

    public Bundle getDevInfo() {
        return bundle;
    }

    public void setIsTab(boolean isTab) {
        bundle.putBoolean("isTab", isTab);
    }

    public void isVDevice(boolean mIsTasteData) {
        bundle.putBoolean("isVDevice", mIsTasteData);
    }
    
    /**
     * Home and room ids are stored as doubles, while the group id below is stored as a string.
     */
    public void setHomeId(long homeId) {
        bundle.putDouble("homeId", homeId);
    }

    public void setRoomId(long roomId) {
        bundle.putDouble("roomId", roomId);
    }

    public void setGroupId(long groupId) {
        bundle.putString("groupId", String.valueOf(groupId));
    }

    public void isLocalOnline(boolean isLocalOnline) {
        bundle.putBoolean("isLocalOnline", isLocalOnline);
    }

    public void isAdmin(boolean isAdmin) {
        bundle.putBoolean("isAdmin", isAdmin);
    }

    public void setRole(int role) {
        bundle.putInt("role", role);
    }

    public void setName(String name) {
        bundle.putString("name", name);
    }

    public void setNetworkType(String type) {
        bundle.putString("networkType", type);
    }

    public void isOnline(boolean isOnline) {
        bundle.putBoolean("isOnline", isOnline);
    }

    /**
     * Each value in the device's schema map must be non-null, because schemaToBundle calls getters
     * on it. When the product bean is null, capability, standSchemaModel, UI info and bizAttribute
     * are left out and category is set to an empty string.
     */
    public void setBaseLaunchOption(DeviceBean deviceBean) {
        bundle.putBundle("schema", schemaToBundle(deviceBean.getSchemaMap()));
        bundle.putBundle("dps", TypesUtil.mapToBundle(deviceBean.getDps()));
        bundle.putLong("attribute", deviceBean.getAttribute());
        bundle.putLong("protocolAttribute", deviceBean.getProtocolAttribute());
        if (deviceBean.getProductBean() != null) {
            bundle.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        // dpName is added only when the map is non-empty, so a panel may find the key absent.
        if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
            bundle.putBundle("dpName", TypesUtil.mapToBundle(deviceBean.getDpName()));
        }
        bundle.putString("devTimezoneId", deviceBean.getTimezoneId());
        bundle.putInt("ability", deviceBean.getAbility());
        bundle.putString("icon", deviceBean.getIconUrl());
        bundle.putString("devId", deviceBean.getDevId());
        // gwId carries the same value as devId.
        bundle.putString("gwId", deviceBean.getDevId());
        bundle.putString("verSw", deviceBean.getVerSw());
        bundle.putBoolean("isShare", deviceBean.getIsShare());
        bundle.putString("bv", deviceBean.getBv());
        bundle.putString("uuid", deviceBean.getUuid());
        bundle.putBundle("panelConfig", panelConfigToBundle(deviceBean.getPanelConfig()));
        bundle.putDouble("activeTime", deviceBean.getTime());
        bundle.putDouble("devAttribute", deviceBean.getDevAttribute());
        bundle.putString("pcc", "");
        // A null or empty node id is normalized to an empty string.
        bundle.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
        bundle.putString("parentId", deviceBean.getMeshId());
        if (deviceBean.getProductBean() != null) {
            bundle.putString("category", deviceBean.getProductBean().getCategory());
            bundle.putBundle("standSchemaModel", sSchemaToBundle(deviceBean.getProductBean().getsSchema()));
            setBaseUiInfo(deviceBean.getProductBean().getUiInfo());
            bundle.putLong("bizAttribute", deviceBean.getProductBean().getBizAttribute());
        } else {
            bundle.putString("category", "");
        }
        // The product id is written last, through setPid.
        setPid(deviceBean.getProductId());
    }

    /**
     * Does nothing when uiInfo is missing or its ui string is empty; otherwise it writes the four
     * ui keys together.
     */
    public void setBaseUiInfo(UiInfo uiInfo) {
        if (uiInfo == null || TextUtils.isEmpty(uiInfo.getUi())) {
            return;
        }
        bundle.putString("ui", uiInfo.getUi());
        bundle.putBundle("uiConfig", TypesUtil.mapToBundle(uiInfo.getUiConfig()));
        // The ui id is the part before the first underscore. For example, "abc_1.0" gives "abc",
        // and a string without an underscore is used whole.
        bundle.putString("uiId", uiInfo.getUi().split("_")[0]);
        bundle.putString("uiPhase", uiInfo.getPhase());
    }

    public void setPid(String pid) {
        bundle.putString("productId", pid);
    }

    /**
     * Returns an empty Bundle for a null schema. Either list key is added only when that list is
     * non-null, with each entry becoming a Bundle of four strings.
     */
    public Bundle sSchemaToBundle(StandSchema schema) {
        Bundle result = new Bundle();
        if (schema != null) {
            result.putBoolean("productCompatibled", schema.isProductCompatibled());
            List<StandSchema.FunctionSchemaListBean> funs = schema.getFunctionSchemaList();
            if (funs != null) {
                ArrayList<Bundle> fbs = new ArrayList<>();
                for (StandSchema.FunctionSchemaListBean f : funs) {
                    Bundle b = new Bundle();
                    b.putString("standardCode", f.getStandardCode());
                    b.putString("standardType", f.getStandardType());
                    b.putString("strategyCode", f.getStrategyCode());
                    b.putString("strategyValue", f.getStrategyValue());
                    fbs.add(b);
                }
                result.putParcelableArrayList("functionSchemaList", fbs);
            }
            List<StandSchema.StatusSchemaListBean> status = schema.getStatusSchemaList();
            if (status != null) {
                ArrayList<Bundle> sts = new ArrayList<>();
                for (StandSchema.StatusSchemaListBean f : status) {
                    Bundle b = new Bundle();
                    b.putString("dpCode", f.getDpCode());
                    b.putString("standardType", f.getStandardType());
                    b.putString("strategyCode", f.getStrategyCode());
                    b.putString("strategyValue", f.getStrategyValue());
                    sts.add(b);
                }
                result.putParcelableArrayList("statusSchemaList", sts);
            }
        }

        return result;
    }

    /**
     * Produces one nested Bundle per schema entry, keyed by the map key. passive is written only
     * when it is non-null, so a panel may find it absent.
     */
    public Bundle schemaToBundle(Map<String, SchemaBean> schemaMap) {
        Bundle bundle = new Bundle();
        if (schemaMap != null) {
            Iterator<Map.Entry<String, SchemaBean>> setIterator = schemaMap.entrySet().iterator();
            while (setIterator.hasNext()) {
                Map.Entry<String, SchemaBean> set = setIterator.next();
                String key = set.getKey();
                SchemaBean bean = set.getValue();
                Bundle b = new Bundle();
                b.putString("id", bean.getId());
                b.putString("code", bean.getCode());
                b.putString("name", bean.getName());
                b.putString("mode", bean.getMode());
                b.putString("type", bean.getType());
                b.putString("iconname", bean.getIconname());
                b.putString("schemaType", bean.getSchemaType());
                if (bean.getPassive() != null) {
                    b.putBoolean("passive", bean.getPassive().booleanValue());
                }
                b.putString("property", bean.getProperty());
                b.putString("extContent", bean.getExtContent());
                bundle.putBundle(key, b);
            }
        }
        return bundle;
    }

    /**
     * Each value is stored as a JSON string, and null becomes an empty string. For example, the
     * number 3 becomes "3" and the string x becomes "\"x\"" with its quotes.
     */
    public Bundle panelConfigToBundle(Map<String, Object> panelConfig) {
        Bundle bundle = new Bundle();
        if (panelConfig != null) {
            Iterator<Map.Entry<String, Object>> setIterator = panelConfig.entrySet().iterator();
            while (setIterator.hasNext()) {
                Map.Entry<String, Object> set = setIterator.next();
                String key = set.getKey();
                Object value = set.getValue();
                bundle.putString(key, value == null ? "" : JSONObject.toJSONString(value));
            }
        }
        return bundle;
    }
}
