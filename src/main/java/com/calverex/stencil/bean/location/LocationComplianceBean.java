/*
 * Splits a raw latitude or longitude into a coarse value with two decimal places and, when the
 * input is more precise, a fine value with six decimal places, storing both on a bean. Callers
 * create the bean and pass it with each coordinate to complianceLat and complianceLon. These judge
 * precision by counting decimal places in the number's string form through isCoarse, and round
 * with preciseDecimalPoints. Latitude and longitude are handled independently, so one can be
 * filled while the other stays at its default 0.0.
 */
package com.calverex.stencil.bean.location;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.IBean;

import java.math.BigDecimal;

public class LocationComplianceBean implements IBean {

    private static final String TAG = "LocationComplianceBean";

    /**
     * Zero written with many decimal places; BigDecimal.compareTo ignores scale, so any zero
     * input, including -0.0, compares equal to it.
     */
    private static final String DOUBLE_0_DOT_0_STR = "0.0000000000000";

    private double coarseLon;
    private double coarseLat;

    private double fineLon;
    private double fineLat;

    public double getCoarseLon() {
        return coarseLon;
    }

    public void setCoarseLon(double coarseLon) {
        this.coarseLon = coarseLon;
    }

    public double getCoarseLat() {
        return coarseLat;
    }

    public void setCoarseLat(double coarseLat) {
        this.coarseLat = coarseLat;
    }

    public double getFineLon() {
        return fineLon;
    }

    public void setFineLon(double fineLon) {
        this.fineLon = fineLon;
    }

    public double getFineLat() {
        return fineLat;
    }

    public void setFineLat(double fineLat) {
        this.fineLat = fineLat;
    }

    @Override
    public String toString() {
        return "LocationComplianceBean{" +
                "coarseLon=" + coarseLon +
                ", coarseLat=" + coarseLat +
                ", fineLon=" + fineLon +
                ", fineLat=" + fineLat +
                '}';
    }

    /**********************************************Utils********************************************************/

    public static double preciseDecimalPoints(double value) {
        return preciseDecimalPoints(value, BigDecimal.ROUND_HALF_UP);
    }

    public static double preciseDecimalPoints(double value, int roundingModeHalfUp) {
        return preciseDecimalPoints(value, 2, roundingModeHalfUp);
    }

    /**
     * BigDecimal.valueOf goes through the double's shortest string form, so 2.675 rounds half-up
     * to 2.68 at scale 2 rather than to the 2.67 its exact binary value would give. The last int
     * is passed to setScale as the rounding mode, not as a scale.
     */
    public static double preciseDecimalPoints(double value, int targetScale, int roundingModeHalfUp) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        return bigDecimal.setScale(targetScale, roundingModeHalfUp).doubleValue();
    }

    /**
     * Inputs already at one or two decimals are stored unchanged as coarse, and the fine field
     * keeps whatever it held. For example, 30.25 sets only coarseLat to 30.25, while 30.2745678
     * sets coarseLat to 30.27 and fineLat to 30.274568. A zero latitude is only logged and writes
     * nothing.
     */
    public static void complianceLat(LocationComplianceBean complianceBean, double lat) {
        L.d(TAG, "complianceLat, lat: " + String.valueOf(lat));
        BigDecimal bigDecimal = BigDecimal.valueOf(lat);
        BigDecimal DOUBLE_0_DOT_0_VALUE = new BigDecimal(DOUBLE_0_DOT_0_STR);
        int result = bigDecimal.compareTo(DOUBLE_0_DOT_0_VALUE);
        if (result == 0) {
            L.e(TAG, "complianceLat, NO LAT VALUE.");
        } else if (LocationComplianceBean.isCoarse(lat)) {
            complianceBean.setCoarseLat(lat);
        } else {
            complianceBean.setCoarseLat(LocationComplianceBean.preciseDecimalPoints(lat));
            complianceBean.setFineLat(LocationComplianceBean.preciseDecimalPoints(lat, 6, BigDecimal.ROUND_HALF_UP));
        }
    }

    public static void complianceLon(LocationComplianceBean complianceBean, double lon) {
        L.d(TAG, "complianceLon, lon: " + String.valueOf(lon));
        BigDecimal bigDecimal = BigDecimal.valueOf(lon);
        BigDecimal DOUBLE_0_DOT_0_VALUE = new BigDecimal(DOUBLE_0_DOT_0_STR);
        int result = bigDecimal.compareTo(DOUBLE_0_DOT_0_VALUE);
        if (result == 0) {
            L.e(TAG, "complianceLon, NO LON VALUE.");
        } else if (LocationComplianceBean.isCoarse(lon)) {
            complianceBean.setCoarseLon(lon);
        } else {
            complianceBean.setCoarseLon(LocationComplianceBean.preciseDecimalPoints(lon));
            complianceBean.setFineLon(LocationComplianceBean.preciseDecimalPoints(lon, 6, BigDecimal.ROUND_HALF_UP));
        }

    }

    /**
     * Whole-valued doubles print with a trailing .0 (30.0 gives scale 1), so they count as coarse;
     * values with three or more decimals do not.
     */
    public static boolean isCoarse(double value) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
        return bigDecimal.scale() > 0 && bigDecimal.scale() <= 2;
    }

    public static boolean isFine(double value) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
        return bigDecimal.scale() > 4 && bigDecimal.scale() <= 6;
    }
}
