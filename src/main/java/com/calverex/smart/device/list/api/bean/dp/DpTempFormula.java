/*
 * Converts a numeric data point's raw integer into display text in the unit the translator picks
 * for an entity, or gives back the point's own display text when that unit is already the point's
 * unit. translate and getUnit read mTranslator, so setTranslator must be called before either one.
 * Conversion passes the value, the point's scale and this formula to DpHelperKt.calculate. format
 * then renders the result with a DecimalFormat cached per scale, rounding up or down by
 * upperRound. Only the two unit lists take part in equality; rules and the rounding flag do not.
 */
package com.calverex.smart.device.list.api.bean.dp;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.annotation.JSONField;
import com.calverex.smart.device.list.api.data.IDpTranslator;
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule;
import com.calverex.smart.dp.parser.api.INumDp;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public class DpTempFormula implements IDpTranslateRule {

    private List<String> srcUnits;

    private List<String> dstUnits;

    private List<Rule> rules;

    /**
     * Read only when a DecimalFormat is first built for a scale, so changing this flag later
     * leaves formats already cached with their old rounding mode.
     */
    private boolean upperRound; // 是否对数据向上取整,上取整： ceil  ,下取整： floor

    /**
     * Cache of formats keyed by scale, created on first use and kept out of JSON output.
     */
    @JSONField(serialize = false)
    private SparseArray<DecimalFormat> mDecimalFormatSparseArray;

    @JSONField(serialize = false)
    private IDpTranslator mTranslator;

    /**
     * Holds only the most recently built pattern and is overwritten on every cache miss in format.
     */
    @JSONField(serialize = false)
    private String pattern;

    @Override
    public void setTranslator(IDpTranslator translator) {
        this.mTranslator = translator;
    }

    @Override
    public String translate(String entityId, INumDp dp, int value) {
        String dst = mTranslator.getDst(entityId);
        // TextUtils.equals treats two nulls as equal, so a point with no unit and no destination
        // also skips conversion.
        if (TextUtils.equals(dst, dp.getUnit())) {
            return dp.getDisplayStatus();
        }
        double data = DpHelperKt.calculate(value, dp.getScale(), this);
        return format(data, dp.getScale(), dst);
    }

    @Override
    public String translateNoUnit(String entityId, INumDp dp, int value) {
        // Unlike translate, this never asks the translator and always converts, appending an empty
        // unit.
        double data = DpHelperKt.calculate(value, dp.getScale(), this);
        return format(data, dp.getScale(), "");
    }

    @Override
    public String getUnit(String entityId, INumDp dp) {
        String unit;
        String dst = mTranslator.getDst(entityId);
        // When the destination equals the point's unit (both null included), that unit is returned
        // as is; otherwise a non-empty destination wins and a null or empty one gives an empty
        // string.
        if (TextUtils.equals(dst, dp.getUnit())) {
            unit = dp.getUnit();
        } else {
            if (!TextUtils.isEmpty(dst)) {
                unit = dst;
            } else {
                unit = "";
            }
        }
        return unit;
    }

    /**
     * The pattern has one '#' after the point per scale step, e.g. scale 2 gives "#.##" and scale
     * 0 or below gives "#". With data 21.456, scale 1 and upperRound false, FLOOR yields "21.4".
     * CEILING rounds toward positive infinity, so -21.45 becomes "-21.4".
     */
    public String format(double data, int scales, String unit) {
        if (mDecimalFormatSparseArray == null) {
            mDecimalFormatSparseArray = new SparseArray<>(3);
        }
        DecimalFormat decimalFormat = mDecimalFormatSparseArray.get(scales);
        if (decimalFormat == null) {
            StringBuilder builder = new StringBuilder("#");
            for (int i = 0; i < scales; i++) {
                if (i == 0) {
                    builder.append(".");
                }
                builder.append("#");
            }
            pattern = builder.toString();
            decimalFormat = new DecimalFormat(pattern);
            mDecimalFormatSparseArray.put(scales, decimalFormat);
            // The rounding mode is set on the object already stored in the cache, so the cached
            // entry and this call share it.
            if (upperRound) {
                decimalFormat.setRoundingMode(RoundingMode.CEILING);
            } else {
                decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            }
        }
        return decimalFormat.format(data) + unit;
    }

    public List<String> getSrcUnits() {
        return srcUnits;
    }

    public void setSrcUnits(List<String> srcUnits) {
        this.srcUnits = srcUnits;
    }

    public List<String> getDstUnits() {
        return dstUnits;
    }

    public void setDstUnits(List<String> dstUnits) {
        this.dstUnits = dstUnits;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public boolean isUpperRound() {
        return upperRound;
    }

    public void setUpperRound(boolean upperRound) {
        this.upperRound = upperRound;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DpTempFormula that = (DpTempFormula) o;
        // Formulas with equal unit lists but different rules or rounding count as equal and hash
        // alike.
        return Objects.equals(srcUnits, that.srcUnits) && Objects.equals(dstUnits, that.dstUnits);
    }

    @Override
    public int hashCode() {
        return Objects.hash(srcUnits, dstUnits);
    }

    public static class Rule {
        private String action;

        private double value;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }

}
