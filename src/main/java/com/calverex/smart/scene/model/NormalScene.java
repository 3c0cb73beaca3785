/*
 * Plain bean for one scene, carried as JSON through fastjson and by Java serialization, with
 * actionList and bizType held in memory only. The copy constructor builds a separate NormalScene
 * from another. sceneType() derives manual versus automation from ruleGenre or, failing that, from
 * conditions. Match types, linkage type and panel type start from set defaults, so a scene read
 * from JSON that lacks them keeps those values.
 */
package com.calverex.smart.scene.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.calverex.scene.core.model.ILinkageRule;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.constant.ConditionMatch;
import com.calverex.smart.scene.model.constant.LinkageType;
import com.calverex.smart.scene.model.constant.PanelType;
import com.calverex.smart.scene.model.constant.SceneType;
import com.calverex.smart.scene.model.edit.PreCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A scene of a home as the cloud keeps it: a manual scene (actions only) or an automation
 * (conditions, status conditions, effective period and actions), with its look and flags.
 */
public class NormalScene implements ILinkageRule, Serializable {
    /**
     * The default is the type number of ConditionMatch.MATCH_TYPE_OR; subMatchType below starts
     * the same but is kept separately.
     */
    private int matchType = ConditionMatch.MATCH_TYPE_OR.getType();
    private int subMatchType = ConditionMatch.MATCH_TYPE_OR.getType();
    private String ownerId;
    private String id;
    private String coverIcon;
    private String name;
    /**
     * Only this list, not statusConditions, decides the fallback in sceneType().
     */
    private List<SceneCondition> conditions;
    private List<SceneCondition> statusConditions;
    private String displayColor;
    /**
     * The list that is serialized; actionList is kept apart from it.
     */
    private List<SceneAction> actions;
    /** The actions a device page last saved into the scene being edited (not sent to the cloud). */
    private transient List<SceneAction> actionList;
    private boolean enabled;
    private boolean boundForPanel;
    private boolean stickyOnTop;
    private boolean boundForWiFiPanel;
    private boolean newLocalScene;
    private boolean localLinkage;
    /**
     * Starts at LinkageType.CLOUD's value until the JSON or a setter changes it.
     */
    private int linkageType = LinkageType.CLOUD.getValue();
    private String arrowIconUrl;
    private List<PreCondition> preConditions;
    /**
     * Stores the enum's ordinal, so reordering PanelType's constants shifts the meaning of stored
     * and received numbers.
     */
    private int panelType = PanelType.NOT_ALL_DEVICES.ordinal();
    private long disableTime;
    private boolean fullData;
    private int outOfWork;
    private List<String> roomIds;
    /**
     * Looked up through SceneType.getByValue in sceneType(); any value it maps wins over the
     * conditions check.
     */
    private int ruleGenre;
    private List<String> categorys;
    private String gwId;
    /** Whether the Zigbee scene ids on gateways are cleared when the scene is modified. */
    private Boolean needCleanGidSid;
    /** Whether a saved scene is kept in the local scene table (null: yes). */
    private Boolean scenarioRule;
    /** Whether the scene's devices are checked before it runs on the phone. */
    private boolean validateDevice;
    /** The business the scene was edited for (4: the public scene pages). */
    private transient int bizType;

    /**
     * Declared explicitly because declaring the copy constructor removes Java's implicit
     * no-argument one, which new NormalScene() relies on.
     */
    public NormalScene() {
    }

    /** A copy whose lists are new lists of the same conditions and actions. */
    public NormalScene(NormalScene other) {
        // actionList and bizType are not copied, so the copy starts with actionList null and
        // bizType 0.
        matchType = other.matchType;
        subMatchType = other.subMatchType;
        ownerId = other.ownerId;
        id = other.id;
        coverIcon = other.coverIcon;
        name = other.name;
        // The copy is shallow: the new list holds the same SceneCondition objects. Editing a
        // condition in the copy changes the original too, while adding or removing entries does
        // not.
        conditions = copy(other.conditions);
        statusConditions = copy(other.statusConditions);
        displayColor = other.displayColor;
        actions = copy(other.actions);
        enabled = other.enabled;
        boundForPanel = other.boundForPanel;
        stickyOnTop = other.stickyOnTop;
        boundForWiFiPanel = other.boundForWiFiPanel;
        newLocalScene = other.newLocalScene;
        localLinkage = other.localLinkage;
        linkageType = other.linkageType;
        arrowIconUrl = other.arrowIconUrl;
        preConditions = copy(other.preConditions);
        panelType = other.panelType;
        disableTime = other.disableTime;
        fullData = other.fullData;
        outOfWork = other.outOfWork;
        roomIds = copy(other.roomIds);
        ruleGenre = other.ruleGenre;
        categorys = copy(other.categorys);
        gwId = other.gwId;
        // Boxed Booleans are copied as references, so null stays null and does not turn into
        // false.
        needCleanGidSid = other.needCleanGidSid;
        scenarioRule = other.scenarioRule;
        validateDevice = other.validateDevice;
    }

    /**
     * Null stays null instead of becoming an empty list, so a copy keeps the difference between an
     * absent list and an empty one. For example, null conditions copy to null and still make
     * sceneType() fall back.
     */
    private static <T> List<T> copy(List<T> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    /** The genre the cloud gave, else a manual scene when it has no conditions. */
    public SceneType sceneType() {
        // A null result means ruleGenre maps to no type, which hands the decision to the
        // conditions.
        SceneType type = SceneType.getByValue(ruleGenre);
        if (type != null) {
            return type;
        }
        // Null and empty count alike. No conditions gives SCENE_TYPE_MANUAL and one or more gives
        // SCENE_TYPE_AUTOMATION; for example, an unmapped ruleGenre with two conditions yields
        // automation.
        return conditions == null || conditions.isEmpty() ? SceneType.SCENE_TYPE_MANUAL : SceneType.SCENE_TYPE_AUTOMATION;
    }

    public int getMatchType() { return matchType; }
    public void setMatchType(int matchType) { this.matchType = matchType; }
    public int getSubMatchType() { return subMatchType; }
    public void setSubMatchType(int subMatchType) { this.subMatchType = subMatchType; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCoverIcon() { return coverIcon; }
    public void setCoverIcon(String coverIcon) { this.coverIcon = coverIcon; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<SceneCondition> getConditions() { return conditions; }
    public void setConditions(List<SceneCondition> conditions) { this.conditions = conditions; }
    public List<SceneCondition> getStatusConditions() { return statusConditions; }
    public void setStatusConditions(List<SceneCondition> statusConditions) { this.statusConditions = statusConditions; }
    public String getDisplayColor() { return displayColor; }
    public void setDisplayColor(String displayColor) { this.displayColor = displayColor; }
    /**
     * Returns the stored list itself, so changes made through it show in the scene.
     */
    public List<SceneAction> getActions() { return actions; }
    /** The actions a device page last saved (its save adds them to the actions through the edit repository). */
    @JSONField(serialize = false)
    public List<SceneAction> getActionList() { return actionList; }
    /**
     * Kept in memory only: transient keeps it out of Java serialization, and the getter's
     * serialize = false keeps it out of fastjson output.
     */
    public void setActionList(List<SceneAction> actionList) { this.actionList = actionList; }
    @JSONField(serialize = false)
    public int getBizType() { return bizType; }
    /**
     * Transient like actionList, so a scene read back from Java serialization has bizType 0.
     */
    public void setBizType(int bizType) { this.bizType = bizType; }
    /** Whether the scene being edited from a Zigbee gateway runs on it locally (bound to its panel). */
    @JSONField(serialize = false)
    public boolean isZigbeeLocalInEdit() { return boundForPanel; }
    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setActions(List<SceneAction> actions) { this.actions = actions; }
    public boolean isEnabled() { return enabled; }
    /**
     * Reads the same field as isEnabled; setEnabled changes both.
     */
    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isBoundForPanel() { return boundForPanel; }
    /**
     * Also changes what isZigbeeLocalInEdit returns, since both read boundForPanel.
     */
    public void setBoundForPanel(boolean boundForPanel) { this.boundForPanel = boundForPanel; }
    public boolean isStickyOnTop() { return stickyOnTop; }
    public void setStickyOnTop(boolean stickyOnTop) { this.stickyOnTop = stickyOnTop; }
    public boolean isBoundForWiFiPanel() { return boundForWiFiPanel; }
    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) { this.boundForWiFiPanel = boundForWiFiPanel; }
    public boolean isNewLocalScene() { return newLocalScene; }
    public void setNewLocalScene(boolean newLocalScene) { this.newLocalScene = newLocalScene; }
    public boolean isLocalLinkage() { return localLinkage; }
    public void setLocalLinkage(boolean localLinkage) { this.localLinkage = localLinkage; }
    public int getLinkageType() { return linkageType; }
    public void setLinkageType(int linkageType) { this.linkageType = linkageType; }
    public String getArrowIconUrl() { return arrowIconUrl; }
    public void setArrowIconUrl(String arrowIconUrl) { this.arrowIconUrl = arrowIconUrl; }
    public List<PreCondition> getPreConditions() { return preConditions; }
    public void setPreConditions(List<PreCondition> preConditions) { this.preConditions = preConditions; }
    public int getPanelType() { return panelType; }
    /**
     * Expects a PanelType ordinal, matching how the default is set.
     */
    public void setPanelType(int panelType) { this.panelType = panelType; }
    public long getDisableTime() { return disableTime; }
    public void setDisableTime(long disableTime) { this.disableTime = disableTime; }
    public boolean isFullData() { return fullData; }
    public void setFullData(boolean fullData) { this.fullData = fullData; }
    public int getOutOfWork() { return outOfWork; }
    public void setOutOfWork(int outOfWork) { this.outOfWork = outOfWork; }
    public List<String> getRoomIds() { return roomIds; }
    public void setRoomIds(List<String> roomIds) { this.roomIds = roomIds; }
    public int getRuleGenre() { return ruleGenre; }
    /**
     * Changing the genre can change what sceneType() returns even when conditions stay the same.
     */
    public void setRuleGenre(int ruleGenre) { this.ruleGenre = ruleGenre; }
    public List<String> getCategorys() { return categorys; }
    public void setCategorys(List<String> categorys) { this.categorys = categorys; }
    /**
     * A primitive, so a scene whose JSON lacks the flag reads false.
     */
    public boolean isValidateDevice() { return validateDevice; }
    public void setValidateDevice(boolean validateDevice) { this.validateDevice = validateDevice; }
    public String getGwId() { return gwId; }
    public void setGwId(String gwId) { this.gwId = gwId; }
    /**
     * May return null; unboxing it straight into a boolean throws NullPointerException when the
     * value is unset.
     */
    public Boolean getNeedCleanGidSid() { return needCleanGidSid; }
    public void setNeedCleanGidSid(Boolean needCleanGidSid) { this.needCleanGidSid = needCleanGidSid; }
    /**
     * Can be null as well, so test for null before unboxing.
     */
    public Boolean getScenarioRule() { return scenarioRule; }
    public void setScenarioRule(Boolean scenarioRule) { this.scenarioRule = scenarioRule; }
}
