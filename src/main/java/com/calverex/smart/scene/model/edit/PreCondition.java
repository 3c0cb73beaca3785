/*
 * Adapts a stored precondition (id, type and expression) to the scene core's IPreCondition
 * interface. It keeps the expression typed as a PreConditionExpr.
 */
package com.calverex.smart.scene.model.edit;

import com.alibaba.fastjson.annotation.JSONType;
import com.calverex.scene.core.model.IPreCondition;

import java.io.Serializable;
import java.util.Map;

/**
 * A precondition of a scene; the one the app edits is the effective period ("timeCheck").
 */
@JSONType(ignores = {"exprMap"})
public class PreCondition implements IPreCondition, Serializable {
    private String id;
    private String condType;
    private PreConditionExpr expr;

    @Override
    public String id() { return id; }

    @Override
    public String condType() { return condType; }

    // Builds a new map through PreConditionExpr.transferToMap on each call, so edits to the
    // returned map do not reach expr. It returns null when expr is unset.
    @Override
    public Map<String, Object> expr() { return PreConditionExpr.transferToMap(expr); }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getCondType() { return condType; }
    public void setCondType(String condType) { this.condType = condType; }

    public PreConditionExpr getExpr() { return expr; }
    public void setExpr(PreConditionExpr expr) { this.expr = expr; }
}
