/*
 * Gathers a product's description for the page as public fields: identity and version, category
 * codes, schema text, UI settings, dp display lists and support flags.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A product as the page sees it: schema, UI, display and quick dps, capabilities. */
public class ProductInfo {
    public String productId;
    public String productVer;
    public long attribute;
    public String attributeString;
    public int capability;
    public String category;
    public String categoryCode;
    public String pcc;
    /**
     * Typed as Object, so the shapes of displayDps, displayMsgs, faultDps and quickOpDps are not
     * fixed by this class.
     */
    public Object displayDps;
    public Object displayMsgs;
    public Object faultDps;
    public long i18nTime;
    public Map<String, Object> panelConfig;
    public Object quickOpDps;
    public String uiType;
    public String ui;
    public String uiId;
    public String uiVersion;
    public String uiName;
    public String uiPhase;
    public Object rnFind;
    public String schema;
    public String schemaExt;
    /**
     * Primitive booleans, so any flag never set reads false.
     */
    public boolean standard;
    public boolean supportGroup;
    public boolean supportSGroup;
}
