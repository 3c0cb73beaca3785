/*
 * Holds one condition in its protocol form as a mutable bean, and the ICondition methods and the
 * get/set pairs share the same seven fields. The condition builders create it empty, then set the
 * entity, the expression, condType and the extra info, and return it.
 */
package com.calverex.scene.core.bean;

import com.calverex.scene.core.model.ICondition;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The protocol form of a condition: entity (type, id, sub ids such as the dp id or weather type),
 * the match expression and extra info (units, city name, ...).
 */
public class ConditionBase implements ICondition, Serializable {
    private String id;
    /**
     * condType is a boxed Integer and stays null until it is set, while entityType is an int that
     * reads 0 when it was never set. Unboxing a null condType throws.
     */
    private Integer condType;
    private int entityType;
    private String entityId;
    /**
     * entitySubIds is one plain string, such as "geofence" or "timer" from the builders.
     */
    private String entitySubIds;
    /**
     * The shape of expr depends on the kind of condition: the geofence builder stores one nested
     * triple, [["$action", "==", type]], while the timer builder stores one map.
     */
    private List<Object> expr;
    private Map<String, Object> extraInfo;

    @Override
    public String id() {
        return id;
    }

    @Override
    public Integer condType() {
        return condType;
    }

    @Override
    public int entityType() {
        return entityType;
    }

    @Override
    public String entityId() {
        return entityId;
    }

    @Override
    public String entitySubIds() {
        return entitySubIds;
    }

    @Override
    public List<Object> expr() {
        return expr;
    }

    @Override
    public Map<String, Object> extraInfo() {
        return extraInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getCondType() {
        return condType;
    }

    public void setCondType(Integer condType) {
        this.condType = condType;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }
}
