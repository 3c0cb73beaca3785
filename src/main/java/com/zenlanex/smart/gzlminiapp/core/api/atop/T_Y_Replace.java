package com.zenlanex.smart.gzlminiapp.core.api.atop;

/**
 * The platform's brand word in kit names (a kit "ThingKit" is the container's "BizKit"; the IDE
 * lists it as "thing-kit").
 */
public final class T_Y_Replace {

    private T_Y_Replace() {
    }

    public static String T_Y() {
        return "Thing";
    }

    public static String t_y() {
        return "thing";
    }
}
