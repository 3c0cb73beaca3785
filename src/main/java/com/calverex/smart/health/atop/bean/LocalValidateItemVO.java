package com.calverex.smart.health.atop.bean;

import java.util.ArrayList;

/**
 * The rule a dp's value must keep: its data type ("enum", "string", "decimal", "integer",
 * "boolean"), whether it is required (1) and its allowed values or range.
 */
public class LocalValidateItemVO {
    public String code;
    public String dataType;
    public int required;
    public Property property;

    public static class Property {
        public ArrayList<String> values;
        public int min;
        public int max;
    }
}
