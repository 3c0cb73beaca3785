/*
 * Holds the app-side display and device details of one scene action as a plain Java bean. Each
 * private field has one getter and one setter that read or assign it directly, with no checks or
 * conversions. The class is Serializable, and the RelationGroup it holds is Serializable too.
 */
package com.calverex.smart.scene.model.action;

import com.calverex.smart.sdk.bean.UiInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What the app keeps with an action besides its protocol form: names, icons, device state and the
 * panel it opens.
 */
public class SceneActionExtBean implements Serializable {
    /**
     * Maps a key to several display strings; the getter returns this same map, so changes made to
     * it show up in the bean.
     */
    private Map<String, List<String>> actionDisplayNew;
    /**
     * Like devOnline, this reads false until its setter is called.
     */
    private boolean devDelMark;
    private String entityName;
    private String devIcon;
    private boolean devOnline;
    private String uiid;
    private String productId;
    private String productPic;
    private String deleteDevIcon;
    private String defaultIconUrl;
    /**
     * The general UiInfo and the android one are kept apart, and neither getter falls back to the
     * other when its own value is null.
     */
    private UiInfo uiInfo;
    private UiInfo androidUiInfo;
    private long i18nTime;
    /**
     * pid and productId are separate fields, and nothing here keeps them in step.
     */
    private String pid;
    /**
     * The single display string sits beside the map form in actionDisplayNew, and each is set on
     * its own.
     */
    private String actionDisplay;
    private RelationGroup relationGroup;

    public Map<String, List<String>> getActionDisplayNew() { return actionDisplayNew; }
    public void setActionDisplayNew(Map<String, List<String>> v) { this.actionDisplayNew = v; }
    public boolean isDevDelMark() { return devDelMark; }
    public void setDevDelMark(boolean devDelMark) { this.devDelMark = devDelMark; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public String getDevIcon() { return devIcon; }
    public void setDevIcon(String devIcon) { this.devIcon = devIcon; }
    public boolean isDevOnline() { return devOnline; }
    public void setDevOnline(boolean devOnline) { this.devOnline = devOnline; }
    public String getUiid() { return uiid; }
    public void setUiid(String uiid) { this.uiid = uiid; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductPic() { return productPic; }
    public void setProductPic(String productPic) { this.productPic = productPic; }
    public String getDeleteDevIcon() { return deleteDevIcon; }
    public void setDeleteDevIcon(String deleteDevIcon) { this.deleteDevIcon = deleteDevIcon; }
    public String getDefaultIconUrl() { return defaultIconUrl; }
    public void setDefaultIconUrl(String defaultIconUrl) { this.defaultIconUrl = defaultIconUrl; }
    public UiInfo getUiInfo() { return uiInfo; }
    public void setUiInfo(UiInfo uiInfo) { this.uiInfo = uiInfo; }
    public UiInfo getAndroidUiInfo() { return androidUiInfo; }
    public void setAndroidUiInfo(UiInfo androidUiInfo) { this.androidUiInfo = androidUiInfo; }
    public long getI18nTime() { return i18nTime; }
    public void setI18nTime(long i18nTime) { this.i18nTime = i18nTime; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getActionDisplay() { return actionDisplay; }
    public void setActionDisplay(String actionDisplay) { this.actionDisplay = actionDisplay; }
    public RelationGroup getRelationGroup() { return relationGroup; }
    /**
     * Stores the given instance itself; RelationGroup's copy constructor is the way to get an
     * independent copy of its group maps.
     */
    public void setRelationGroup(RelationGroup relationGroup) { this.relationGroup = relationGroup; }
}
