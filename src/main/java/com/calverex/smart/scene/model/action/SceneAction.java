/*
 * Models one scene action as a pair of objects: an ActionBase handed to the ScopesAction
 * superclass, and a SceneActionExtBean held in mExt. The ActionBase carries id, executor, entity
 * id and the executor and extra property maps, while mExt carries display, device and UI data.
 * Each getter and setter forwards to one of these two objects, so the class keeps no values of its
 * own beyond mExt. The standard-scene and convertTemp methods take their results from the
 * extraProperty map instead of stored fields. scopesExtBean gives mExt to the superclass.
 */
package com.calverex.smart.scene.model.action;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.scene.core.bean.ActionBase;
import com.calverex.scene.core.bean.ScopesAction;
import com.calverex.smart.sdk.bean.UiInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * fastjson skips the action, standardSceneInfo and convertTemp properties when serializing. The
 * wrapped ActionBase is therefore not emitted as a nested object, and values already inside
 * extraProperty are not written a second time as top-level properties. Circular-reference
 * detection is off, so repeated references are written out in full rather than as reference
 * markers.
 */
@JSONType(
    ignores = {"action", "standardSceneInfo", "convertTemp"},
    serialzeFeatures = {SerializerFeature.DisableCircularReferenceDetect}
)
public class SceneAction extends ScopesAction<SceneActionExtBean> implements Serializable {

    // Final and created with the instance, so every constructor fills this same bean and
    // scopesExtBean always returns it; it is only changed through its setters, never replaced.
    private final SceneActionExtBean mExt = new SceneActionExtBean();

    // Starts with a freshly constructed ActionBase and an empty extension bean; every value is
    // filled in afterwards through the setters.
    public SceneAction() {
        super(new ActionBase());
    }

    // Wraps the given ActionBase as is, but the extension bean starts empty, so display and device
    // values must be set separately.
    public SceneAction(ActionBase action) {
        super(action);
    }

    // The five base values go into a new ActionBase, then all sixteen extension values this class
    // exposes are read through the source's getters. The property maps are handed over exactly as
    // the source's getters return them.
    public SceneAction(SceneAction action) {
        // The double-brace initializer makes this an anonymous subclass of ActionBase whose
        // setters run before the object is passed on, so the ScopesAction constructor already
        // receives the base values filled in.
        super(new ActionBase() {{
            setId(action.getId());
            setActionExecutor(action.getActionExecutor());
            setEntityId(action.getEntityId());
            setExecutorProperty(action.getExecutorProperty());
            setExtraProperty(action.getExtraProperty());
        }});
        mExt.setActionDisplayNew(action.getActionDisplayNew());
        mExt.setDevDelMark(action.isDevDelMark());
        mExt.setEntityName(action.getEntityName());
        mExt.setDevIcon(action.getDevIcon());
        mExt.setDevOnline(action.isDevOnline());
        mExt.setUiid(action.getUiid());
        mExt.setProductId(action.getProductId());
        mExt.setProductPic(action.getProductPic());
        mExt.setDeleteDevIcon(action.getDeleteDevIcon());
        mExt.setDefaultIconUrl(action.getDefaultIconUrl());
        mExt.setUiInfo(action.getUiInfo());
        mExt.setI18nTime(action.getI18nTime());
        mExt.setPid(action.getPid());
        mExt.setAndroidUiInfo(action.getAndroidUiInfo());
        mExt.setActionDisplay(action.getActionDisplay());
        mExt.setRelationGroup(action.getRelationGroup());
    }

    // Builds the same state from loose values. actionDisplay and relationGroup have no parameter,
    // so they are set to null explicitly.
    @Deprecated
    public SceneAction(Map<String, List<String>> actionDisplayNew,
                       final Map<String, Object> extraProperty,
                       final String actionExecutor,
                       final String entityId,
                       boolean isDevDelMark,
                       String entityName,
                       final Map<String, Object> executorProperty,
                       final String id,
                       String devIcon,
                       boolean isDevOnline,
                       String uiid,
                       String productId,
                       String productPic,
                       String deleteDevIcon,
                       String defaultIconUrl,
                       UiInfo uiInfo,
                       UiInfo android,
                       long i18nTime,
                       String pid) {
        super(new ActionBase() {{
            setId(id);
            setActionExecutor(actionExecutor);
            setEntityId(entityId);
            setExecutorProperty(executorProperty);
            setExtraProperty(extraProperty);
        }});
        mExt.setActionDisplayNew(actionDisplayNew);
        mExt.setDevDelMark(isDevDelMark);
        mExt.setEntityName(entityName);
        mExt.setDevIcon(devIcon);
        mExt.setDevOnline(isDevOnline);
        mExt.setUiid(uiid);
        mExt.setProductId(productId);
        mExt.setProductPic(productPic);
        mExt.setDeleteDevIcon(deleteDevIcon);
        mExt.setDefaultIconUrl(defaultIconUrl);
        mExt.setUiInfo(uiInfo);
        mExt.setI18nTime(i18nTime);
        mExt.setPid(pid);
        mExt.setAndroidUiInfo(android);
        mExt.setActionDisplay(null);
        mExt.setRelationGroup(null);
    }

    /* -------------------- Ext 字段 -------------------- */

    public UiInfo getUiInfo() { return mExt.getUiInfo(); }
    public void setUiInfo(UiInfo uiInfo) { mExt.setUiInfo(uiInfo); }

    public UiInfo getAndroidUiInfo() { return mExt.getAndroidUiInfo(); }
    public void setAndroidUiInfo(UiInfo info) { mExt.setAndroidUiInfo(info); }

    public long getI18nTime() { return mExt.getI18nTime(); }
    public void setI18nTime(long i18nTime) { mExt.setI18nTime(i18nTime); }

    public String getPid() { return mExt.getPid(); }
    public void setPid(String pid) { mExt.setPid(pid); }

    public String getActionDisplay() { return mExt.getActionDisplay(); }
    public void setActionDisplay(String actionDisplay) { mExt.setActionDisplay(actionDisplay); }

    public Map<String, List<String>> getActionDisplayNew() { return mExt.getActionDisplayNew(); }
    public void setActionDisplayNew(Map<String, List<String>> v) { mExt.setActionDisplayNew(v); }

    /* -------------------- ScopesAction 基类字段 -------------------- */

    public Map<String, Object> getExtraProperty() { return getAction().extraProperty(); }
    // From here the base accessors go through getAction() instead of mExt. Replacing extraProperty
    // also changes what the standard-scene and convertTemp methods below read.
    public void setExtraProperty(Map<String, Object> extraProperty) { getAction().setExtraProperty(extraProperty); }

    public String getActionExecutor() { return getAction().actionExecutor(); }
    public void setActionExecutor(String actionExecutor) { getAction().setActionExecutor(actionExecutor); }

    public String getEntityId() { return getAction().entityId(); }
    public void setEntityId(String entityId) { getAction().setEntityId(entityId); }


    public boolean isDevDelMark() { return mExt.isDevDelMark(); }
    public void setDevDelMark(boolean devDelMark) { mExt.setDevDelMark(devDelMark); }

    public String getEntityName() { return mExt.getEntityName(); }
    public void setEntityName(String entityName) { mExt.setEntityName(entityName); }


    public Map<String, Object> getExecutorProperty() { return getAction().executorProperty(); }
    public void setExecutorProperty(Map<String, Object> p) { getAction().setExecutorProperty(p); }

    public String getId() { return getAction().id(); }
    public void setId(String id) { getAction().setId(id); }

    public String getDevIcon() { return mExt.getDevIcon(); }
    public void setDevIcon(String devIcon) { mExt.setDevIcon(devIcon); }

    public boolean isDevOnline() { return mExt.isDevOnline(); }
    // Same value as isDevOnline, read from mExt.
    public boolean getDevOnline() { return mExt.isDevOnline(); }
    public void setDevOnline(boolean devOnline) { mExt.setDevOnline(devOnline); }

    public String getUiid() { return mExt.getUiid(); }
    public void setUiid(String uiid) { mExt.setUiid(uiid); }

    public String getProductId() { return mExt.getProductId(); }
    public void setProductId(String productId) { mExt.setProductId(productId); }

    public String getProductPic() { return mExt.getProductPic(); }
    public void setProductPic(String productPic) { mExt.setProductPic(productPic); }

    public String getDeleteDevIcon() { return mExt.getDeleteDevIcon(); }
    public void setDeleteDevIcon(String deleteDevIcon) { mExt.setDeleteDevIcon(deleteDevIcon); }

    public String getDefaultIconUrl() { return mExt.getDefaultIconUrl(); }
    public void setDefaultIconUrl(String defaultIconUrl) { mExt.setDefaultIconUrl(defaultIconUrl); }

    public RelationGroup getRelationGroup() { return mExt.getRelationGroup(); }
    public void setRelationGroup(RelationGroup g) { mExt.setRelationGroup(g); }

    // Reads sid, gid and gwId, in that order, from extraProperty. It returns null only when the
    // map itself is null; a missing key gives a null slot. Each value is cast to String, so a
    // non-String value under one of these keys throws ClassCastException.
    public String[] getStandardSceneInfo() {
        Map<String, Object> extraProperty = getAction().extraProperty();
        if (extraProperty == null) return null;
        return new String[]{(String) extraProperty.get("sid"),
                (String) extraProperty.get("gid"),
                (String) extraProperty.get("gwId")};
    }

    // Puts info[0], info[1] and info[2] into extraProperty as sid, gid and gwId, creating a
    // HashMap of capacity 4 when none exists; entries past index 2 are ignored. If info is null or
    // has fewer than three entries, the map is stored back unchanged, so a null extraProperty
    // becomes an empty map. Example: {"s1","g1","w1"} gives sid=s1, gid=g1, gwId=w1.
    public void setStandardSceneInfo(String[] info) {
        Map<String, Object> extraProperty = getAction().extraProperty();
        if (extraProperty == null) {
            extraProperty = new HashMap<>(4);
        }
        if (info == null || info.length < 3) {
            getAction().setExtraProperty(extraProperty);
            return;
        }
        extraProperty.put("sid", info[0]);
        extraProperty.put("gid", info[1]);
        extraProperty.put("gwId", info[2]);
        getAction().setExtraProperty(extraProperty);
    }

    // Checks only that all three keys are present, so a key mapped to null still counts.
    public boolean containStandardSceneInfo() {
        Map<String, Object> extraProperty = getAction().extraProperty();
        if (extraProperty != null
                && extraProperty.containsKey("gid")
                && extraProperty.containsKey("sid")
                && extraProperty.containsKey("gwId")) {
            return true;
        }
        return false;
    }

    // Stricter than containStandardSceneInfo: gid, sid and gwId must each also be a non-null,
    // non-empty String. Example: gid="g1", sid="s1", gwId="" returns false. Each requireNonNull
    // follows an explicit null check, so it does not throw here.
    public boolean validateStandardSceneInfo() {
        if (containStandardSceneInfo()) {
            Map<String, Object> extraProperty = getAction().extraProperty();
            if (extraProperty != null
                    && extraProperty.containsKey("gid") && extraProperty.get("gid") != null
                    && !((String) Objects.requireNonNull(extraProperty.get("gid"))).isEmpty()
                    && extraProperty.containsKey("sid") && extraProperty.get("sid") != null
                    && !((String) Objects.requireNonNull(extraProperty.get("sid"))).isEmpty()
                    && extraProperty.containsKey("gwId") && extraProperty.get("gwId") != null
                    && !((String) Objects.requireNonNull(extraProperty.get("gwId"))).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    // Takes the convertTemp entry of extraProperty, turns it into text with toString and parses
    // that as JSON into a String-to-Integer map; for example, the text {"a":1} gives a→1. Returns
    // null when extraProperty is null, the key is absent or parsing throws. A key mapped to null
    // makes requireNonNull throw inside the try, which also ends in null.
    public Map<String, Integer> getConvertTemp() {
        if (getExtraProperty() != null) {
            if (getExtraProperty().containsKey("convertTemp")) {
                try {
                    return JSONObject.parseObject(
                            Objects.requireNonNull(getExtraProperty().get("convertTemp")).toString(),
                            new TypeReference<Map<String, Integer>>() {}
                    );
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /* -------------------- ScopesAction 方法 -------------------- */

    @Override
    public SceneActionExtBean scopesExtBean() {
        // Gives the superclass the same bean that every extension accessor above reads and writes.
        return mExt;
    }
}
