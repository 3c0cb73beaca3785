// Stand-in for the device SDK's product bean: a product's category and its dp schema, made from the
// device bean's schema JSON.
package com.calverex.smart.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.Map;

public class ProductBean {
    private final String productId;
    private final String category;
    private final SchemaInfo schemaInfo;
    /** capability bit of products that send and learn infrared codes */
    public static final int CAPABILITY_INFRARED = 8192;
    private UiInfo uiInfo;
    private int capability;
    private boolean infraredSubDevDisplayInList;
    /** the product makes standard groups (one list of members the cloud keeps) */
    private boolean supportSGroup;
    private long i18nTime;
    private String ver;
    private String meshCategory;
    private String categoryCode;
    private StandSchema sSchema;
    private java.util.Map<String, Object> panelConfig;
    /** capability bit of products with a Wi-Fi radio */
    public static final int CAPABILITY_WIFI = 1;
    /** capability bit of products with a cellular (Cat.1) radio */
    public static final int CAPABILITY_CAT1 = 1 << 15;
    /** capability bit of products with a Bluetooth LE radio */
    public static final int CAPABILITY_BLUETOOTH = 1 << 10;

    public ProductBean(String productId, String category, String schema) {
        this.productId = productId;
        this.category = category;
        this.schemaInfo = new SchemaInfo(schema);
    }

    public String getId() {
        return productId;
    }

    public String getCategory() {
        return category;
    }

    /** The product's category code (the category itself unless a finer code is set). */
    public String getCategoryCode() {
        return categoryCode != null ? categoryCode : category;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /** The panel the product opens; null when the cloud names none. */
    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    /** When the product's panel texts last changed (ms). */
    /** The product's attribute and business attribute bits. */
    private long attribute;
    private long bizAttribute;

    public long getAttribute() {
        return attribute;
    }

    public long getBizAttribute() {
        return bizAttribute;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public boolean hasInfrared() {
        return (capability & CAPABILITY_INFRARED) != 0;
    }

    /** Whether the home's device list shows this (infrared gateway) product's sub devices. */
    public boolean isSupportSGroup() {
        return supportSGroup;
    }

    public void setSupportSGroup(boolean supportSGroup) {
        this.supportSGroup = supportSGroup;
    }

    public boolean isInfraredSubDevDisplayInList() {
        return infraredSubDevDisplayInList;
    }

    public void setInfraredSubDevDisplayInList(boolean infraredSubDevDisplayInList) {
        this.infraredSubDevDisplayInList = infraredSubDevDisplayInList;
    }

    /** A sig-mesh product's four-character category code (pcc), e.g. "1F03"; null for other products. */
    public String getMeshCategory() {
        return meshCategory;
    }

    public void setMeshCategory(String meshCategory) {
        this.meshCategory = meshCategory;
    }

    /** The product's version. */
    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    /** The product's version (the same as getVer). */
    public String getProductVer() {
        return ver;
    }

    /** The product's standard dp mapping; null until the cloud's standard configuration is read. */
    public StandSchema getsSchema() {
        return sSchema;
    }

    public void setsSchema(StandSchema sSchema) {
        this.sSchema = sSchema;
    }

    public java.util.Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public boolean hasBluetooth() {
        return (capability & CAPABILITY_BLUETOOTH) != 0;
    }

    public boolean hasWifi() {
        return (capability & CAPABILITY_WIFI) != 0;
    }

    public boolean hasCat1() {
        return (capability & CAPABILITY_CAT1) != 0;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public static class SchemaInfo {
        private final Map<String, SchemaBean> schemaMap = new HashMap<>();
        private final Map<String, SchemaBean> dpCodeSchemaMap = new HashMap<>();
        private final String schema;

        SchemaInfo(String schema) {
            this.schema = schema;
            JSONArray list = schema == null ? null : JSON.parseArray(schema);
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                JSONObject o = list.getJSONObject(i);
                SchemaBean bean = new SchemaBean();
                bean.id = o.getString("id");
                bean.code = o.getString("code");
                bean.name = o.getString("name");
                bean.mode = o.getString("mode");
                bean.type = o.getString("type");
                Object property = o.get("property");
                bean.property = property == null ? null : JSON.toJSONString(property);
                schemaMap.put(bean.id, bean);
                dpCodeSchemaMap.put(bean.code, bean);
            }
        }

        /** by dp id */
        public Map<String, SchemaBean> getSchemaMap() {
            return schemaMap;
        }

        /** by dp code */
        public Map<String, SchemaBean> getDpCodeSchemaMap() {
            return dpCodeSchemaMap;
        }

        /** the schema as the cloud sent it (a JSON array of dps) */
        public String getSchema() {
            return schema;
        }

        private String schemaExt;

        /** the schema's extensions (a JSON array), when the product has any */
        public String getSchemaExt() {
            return schemaExt;
        }

        public void setSchemaExt(String schemaExt) {
            this.schemaExt = schemaExt;
        }
    }

    private ShortCutBean shortcut = new ShortCutBean();
    private boolean standard;
    private boolean supportGroup;

    /** the product's shortcut dps (switch, display, quick operation, faults) */
    public ShortCutBean getShortcut() { return shortcut; }
    public void setShortcut(ShortCutBean shortcut) { this.shortcut = shortcut; }
    /** whether the product follows its category's standard dp codes */
    public boolean isStandard() { return standard; }
    public void setStandard(boolean standard) { this.standard = standard; }
    public boolean isSupportGroup() { return supportGroup; }
    public void setSupportGroup(boolean supportGroup) { this.supportGroup = supportGroup; }
}
