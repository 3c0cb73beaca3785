// Stand-in for the Matter SDK's bean of one fabric (controller app) a Matter device belongs to.
package com.calverex.smart.sdk.bean;

public class OperationalFabricInfo {
    public int fabricIndex;
    public String label;
    /** the fabric of this app */
    public boolean isCurrent;

    @Override
    public String toString() {
        return "OperationalFabricInfo{fabricIndex=" + fabricIndex + ", label=" + label + ", isCurrent=" + isCurrent + "}";
    }
}
