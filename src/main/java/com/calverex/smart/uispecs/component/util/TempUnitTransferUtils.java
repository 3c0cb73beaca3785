/*
 * Converts a temperature sent as a scaled integer string between Celsius and Fahrenheit with exact
 * decimal arithmetic and returns it with the same number of decimals. Any other pair of units
 * leaves the value as it is.
 */
package com.calverex.smart.uispecs.component.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shows a temperature sent in one unit (°C or °F, with scale decimals) in another.
 */
public class TempUnitTransferUtils {

    public static String showOriginToTransfer(String originUnit, String targetUnit, String value, int scale) {
        // Scale 1 reads "250" as 25.0; a negative scale counts as 0.
        BigDecimal origin = new BigDecimal(value).movePointLeft(Math.max(scale, 0));
        boolean fromC = isCelsius(originUnit);
        boolean toC = isCelsius(targetUnit);
        BigDecimal shown = origin;
        if (fromC && isFahrenheit(targetUnit)) {
            // With scale 1, 25.0 °C gives 25.0 × 1.8 + 32 = 77.00, shown as "77.0".
            shown = origin.multiply(new BigDecimal("1.8")).add(new BigDecimal(32));
        } else if (isFahrenheit(originUnit) && toC) {
            // Six decimals keep the division from throwing on results such as 1/1.8 that never
            // end.
            shown = origin.subtract(new BigDecimal(32)).divide(new BigDecimal("1.8"), 6, RoundingMode.HALF_UP);
        }
        return shown.setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean isCelsius(String unit) {
        return unit != null && (unit.contains("C") || unit.contains("c") || unit.contains("℃"));
    }

    private static boolean isFahrenheit(String unit) {
        return unit != null && (unit.contains("F") || unit.contains("f") || unit.contains("℉"));
    }
}
