/*
 * isFeature parses group as an integer and returns false for 1, null or non-numeric text, and true
 * for any other integer, such as "2".
 */
package com.calverex.smart.dsl.usecase.intellgencebiz.model;

public class ThingThirdIntegrationBean {
    private String group;

    public boolean isFeature() {
        try {
            int featureNum = Integer.parseInt(group);
            if (featureNum == 1) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
