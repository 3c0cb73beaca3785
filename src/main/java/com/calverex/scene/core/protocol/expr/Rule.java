package com.calverex.scene.core.protocol.expr;

import java.util.ArrayList;
import java.util.List;

/**
 * A match expression of a condition, e.g. ["$dp1", "==", true]; subclasses fill expr.
 */
public class Rule {
    protected final List<Object> expr = new ArrayList<>();

    public List<Object> getExpr() {
        return expr;
    }
}
