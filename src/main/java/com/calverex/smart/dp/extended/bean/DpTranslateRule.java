/*
 * Turns a raw integer data-point value into a display string using the key points of one
 * capability, and decides which entity and data-point type the rule applies to. accept filters by
 * entity id and type. translate and translateWithoutUnit compute the text through translateByType,
 * and translate also appends the unit of the first key point. The last input and output are cached
 * in transient fields.
 */
package com.calverex.smart.dp.extended.bean;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.dp.extended.ext.DpHelperKt;
import com.calverex.smart.dp.parser.api.INumDp;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public final class  DpTranslateRule implements Serializable{

    private String originId;
    private String capability;
    private String id;
    private List<DpKeyPoint> mKeyPoints;
    /**
     * Transient, so a deserialized rule starts with 0 and null, and its first call always
     * computes.
     */
    private transient int lastValue;
    private transient String lastTransform;

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<DpKeyPoint> getKeyPoints() {
        return mKeyPoints;
    }

    public void setKeyPoints(List<DpKeyPoint> mKeyPoints) {
        this.mKeyPoints = mKeyPoints;
    }

    public String translate(String dpType, INumDp value, int origin) {
        // The unit comes from the first key point, so the list must hold at least one entry.
        return translateWithoutUnit(dpType, value, origin) + getUnit();
    }

    public String translateWithoutUnit(String dpType, INumDp value, int origin) {
        // Reuse the cached result when the value has not changed
        if (lastValue == origin && lastTransform != null) {
            return lastTransform;
        }

        // The cache key is origin alone, so a later call with the same origin but another dpType
        // gets the cached text; a null result is never reused.
        lastValue = origin;
        lastTransform = translateByType(dpType, value, origin);
        return lastTransform;
    }

    private String translateByType(String dpType, INumDp value, int origin) {
        switch (capability) {
            case "temp":
            case "thousand":
                // The interpolated value is floored before printing, so 25.9 shows as "25".
                double v = DpHelperKt.calculateTemp(origin, getKeyPoints());
                return String.valueOf((int) Math.floor(v));
            case "mattertemp1":
            case "mattertemp": {
                DpKeyPoint keyPointCold = getKeyPoints().get(0);
                DpKeyPoint keyPointWarm = getKeyPoints().get(1);
                // Example: origin 250 gives 4000; with cold 6500 and warm 2700 the ratio is
                // 1300/3800, about 0.342, so "mattertemp" returns 34 and "mattertemp1" returns
                // round(33.9)+1 = 35.
                int colorTempValue = Math.round(1000000F / origin);
                float ratio = (colorTempValue - keyPointWarm.getDisplayValue()) /
                        Float.valueOf((keyPointCold.getDisplayValue() - keyPointWarm.getDisplayValue()));
                int progress;
                // While the ratio stays between 0 and 1, "mattertemp" spans 0 to 100 and
                // "mattertemp1" spans 1 to 100.
                if (capability.equals("mattertemp")) {
                    progress = Math.round(ratio * 100f);
                } else {
                    progress = Math.round(ratio * 99f) + 1;
                }
                L.d("DpTranslateRule", "matter progress:" + progress);
                return String.valueOf(progress);
            }
            default:
                return null;
        }
    }

    public String getUnit() {
        return mKeyPoints.get(0).getUnit();
    }

    public boolean accept(String entityId, String dpType) {
        if (TextUtils.isEmpty(dpType)) {
            return false;
        }
        // An empty dpType is rejected before any other check, and originId must be set.
        return originId.equals(entityId) && isSameType(dpType);
    }

    private boolean isSameType(String dpType) {
        switch (capability) {
            case "temp":
                return DpHelperKt.isColorTempDp(dpType);
            case "thousand":
                return DpHelperKt.isBrightDp(dpType);
            case "mattertemp":
            case "mattertemp1":
                return DpHelperKt.isMatterColorTempDp(dpType);
            default:
                return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DpTranslateRule that = (DpTranslateRule) o;
        // Equality and hashing use id only, so rules built by DpCapability.getRule for one device
        // count as equal.
        return TextUtils.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
