/*
 * Pairs a protocol ConditionBase with the app-only display fields of one scene condition. The id,
 * condType, entity and expr accessors read and write straight through to the wrapped base.
 * extraInfo is held twice: as a typed ConditionExtraInfo here and as a map inside the base, and
 * setExtraInfo writes both. The ICondition methods answer from the base, except extraInfo(), which
 * rebuilds a map from the typed form on each call. The class annotation leaves the wrapped base
 * out of fastjson serialization.
 */
package com.calverex.smart.scene.model.condition;

import com.alibaba.fastjson.annotation.JSONType;
import com.calverex.scene.core.bean.ConditionBase;
import com.calverex.scene.core.model.ICondition;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A condition of a scene: the protocol condition it wraps plus what the app shows for it (name,
 * icon, expression text). extraInfo is kept as ConditionExtraInfo; extraInfo() gives its map form.
 */
@JSONType(ignores = {"condition"})
public class SceneCondition implements ICondition, Serializable {

    // Final and never null, because every constructor ends in the one-argument constructor, which
    // replaces a null base with a new ConditionBase.
    private final ConditionBase condition;
    private ConditionExtraInfo extraInfo;
    private String defaultIconUrl;
    private String iconUrl;
    private String entityName;
    private String exprDisplay;
    private String productId;
    private String productPic;
    private boolean devDelMark;
    private String deleteDevIcon;

    public SceneCondition() {
        this(new ConditionBase());
    }

    public SceneCondition(ConditionBase condition) {
        this.condition = condition == null ? new ConditionBase() : condition;
        // Derives the typed extra info from the base's map only at construction; changing that map
        // later through getCondition() does not update this field.
        this.extraInfo = ConditionExtraInfo.createFromMap(this.condition.getExtraInfo());
    }

    public SceneCondition(SceneCondition other) {
        // Starts from its own new ConditionBase rather than sharing other's, then fills it field
        // by field through the setters, so setExtraInfo also writes the base's map; other must not
        // be null.
        this(new ConditionBase());
        setId(other.getId());
        setCondType(other.getCondType());
        setEntityType(other.getEntityType());
        setEntityId(other.getEntityId());
        setEntitySubIds(other.getEntitySubIds());
        setExpr(other.getExpr());
        setExtraInfo(other.getExtraInfo());
        defaultIconUrl = other.defaultIconUrl;
        iconUrl = other.iconUrl;
        entityName = other.entityName;
        exprDisplay = other.exprDisplay;
        productId = other.productId;
        productPic = other.productPic;
        devDelMark = other.devDelMark;
        deleteDevIcon = other.deleteDevIcon;
    }

    public ConditionBase getCondition() {
        return condition;
    }

    @Override
    public String id() {
        return condition.id();
    }

    @Override
    public Integer condType() {
        return condition.condType();
    }

    @Override
    public int entityType() {
        return condition.entityType();
    }

    @Override
    public String entityId() {
        return condition.entityId();
    }

    @Override
    public String entitySubIds() {
        return condition.entitySubIds();
    }

    @Override
    public List<Object> expr() {
        return condition.expr();
    }

    @Override
    public Map<String, Object> extraInfo() {
        // Converts the typed extra info on every call, and a null field gives null.
        return extraInfo == null ? null : ConditionExtraInfo.transferToMap(extraInfo);
    }

    // These accessors keep no state of their own and go straight to the wrapped ConditionBase.
    public String getId() { return condition.getId(); }
    public void setId(String id) { condition.setId(id); }

    public Integer getCondType() { return condition.getCondType(); }
    public void setCondType(Integer condType) { condition.setCondType(condType); }

    public int getEntityType() { return condition.getEntityType(); }
    public void setEntityType(int entityType) { condition.setEntityType(entityType); }

    public String getEntityId() { return condition.getEntityId(); }
    public void setEntityId(String entityId) { condition.setEntityId(entityId); }

    public String getEntitySubIds() { return condition.getEntitySubIds(); }
    public void setEntitySubIds(String entitySubIds) { condition.setEntitySubIds(entitySubIds); }

    public List<Object> getExpr() { return condition.getExpr(); }
    public void setExpr(List<Object> expr) { condition.setExpr(expr); }

    // Returns the held object; only setExtraInfo writes the base's map, while extraInfo() converts
    // afresh on each call.
    public ConditionExtraInfo getExtraInfo() { return extraInfo; }

    public void setExtraInfo(ConditionExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
        // Keeps the two forms together: the base gets the map form of the same value, or null when
        // the value is cleared.
        condition.setExtraInfo(extraInfo == null ? null : ConditionExtraInfo.transferToMap(extraInfo));
    }

    // From here on the fields exist only in this wrapper, not in ConditionBase, and the copy
    // constructor copies each one directly.
    public String getDefaultIconUrl() { return defaultIconUrl; }
    public void setDefaultIconUrl(String defaultIconUrl) { this.defaultIconUrl = defaultIconUrl; }

    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }

    public String getExprDisplay() { return exprDisplay; }
    public void setExprDisplay(String exprDisplay) { this.exprDisplay = exprDisplay; }

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }

    public String getProductPic() { return productPic; }
    public void setProductPic(String productPic) { this.productPic = productPic; }

    public boolean isDevDelMark() { return devDelMark; }
    public void setDevDelMark(boolean devDelMark) { this.devDelMark = devDelMark; }

    public String getDeleteDevIcon() { return deleteDevIcon; }
    public void setDeleteDevIcon(String deleteDevIcon) { this.deleteDevIcon = deleteDevIcon; }
}
