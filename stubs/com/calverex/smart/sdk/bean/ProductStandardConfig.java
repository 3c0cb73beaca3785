// Stand-in for the device SDK's standard configuration of a product (its standard dp set).
package com.calverex.smart.sdk.bean;

import java.util.List;

public class ProductStandardConfig {
    public String productId;
    public List<FunctionSchemaBean> functionSchemaList;
    public List<StatusSchemaBean> statusSchemaList;

    public static class FunctionSchemaBean {
        public String standardCode;
        public String standardType;
        public String strategyCode;
        public String strategyValue;
        /** The dps the standard function maps to: dp code -> dp id. */
        public java.util.Map<String, Integer> relationDpIdMaps;
    }

    public static class StatusSchemaBean {
        public String dpCode;
        public String standardType;
        public String strategyCode;
        public String strategyValue;
    }
}
