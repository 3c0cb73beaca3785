package com.calverex.smart.health.atop.bean;

import java.util.ArrayList;

/**
 * One health type of a product: how it is worked out ("simple" dp mappings or an "algorithm"),
 * which dps map to which health codes, and which codes are counted.
 */
public class ConfigDetailVO {
    public String healthType;
    public String calType;
    public String algorithmCode;
    public ArrayList<SmartHealthSimpleVO> mappings;
    public ArrayList<StatisticsDimensionVO> statistics;
}
