/*
 * Adapts a DpTranslateRule to the IDpTranslateRule interface by forwarding each translation call
 * to the wrapped rule. No translator is stored, and the accept check, equality and hash code all
 * come from the wrapped rule.
 */
package com.calverex.smart.device.list.api.bean.dp;

import com.calverex.smart.device.list.api.data.IDpTranslator;
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule;
import com.calverex.smart.dp.extended.bean.DpTranslateRule;
import com.calverex.smart.dp.parser.api.INumDp;

import java.io.Serializable;
import java.util.Objects;

public final class DpTranslateRuleWrapper implements IDpTranslateRule, Serializable {

    private final DpTranslateRule mDpTranslateRule;

    public DpTranslateRuleWrapper(DpTranslateRule rule) {
        this.mDpTranslateRule = rule;
    }

    /**
     * No translator is kept; the wrapped rule receives the entity id and data point directly in
     * translate.
     */
    @Override
    public void setTranslator(IDpTranslator translator) {

    }

    @Override
    public String translate(String entityId, INumDp dp, int value) {
        return mDpTranslateRule.translate(entityId, dp, value);
    }

    @Override
    public String translateNoUnit(String entityId, INumDp dp, int value) {
        return mDpTranslateRule.translateWithoutUnit(entityId, dp, value);
    }

    @Override
    public String getUnit(String entityId, INumDp dp) {
        // The entity id and data point are ignored, so every entity gets the same unit from the
        // wrapped rule.
        return mDpTranslateRule.getUnit();
    }

    public boolean accept(String entityId, String entityType) {
        return mDpTranslateRule.accept(entityId, entityType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DpTranslateRuleWrapper that = (DpTranslateRuleWrapper) o;
        // Two wrappers are equal exactly when their wrapped rules are equal, matching hashCode
        // below.
        return that.mDpTranslateRule.equals(this.mDpTranslateRule);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mDpTranslateRule);
    }
}
