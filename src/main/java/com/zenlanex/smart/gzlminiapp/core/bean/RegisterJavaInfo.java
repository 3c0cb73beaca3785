package com.zenlanex.smart.gzlminiapp.core.bean;

import java.util.List;

/**
 * A Java object handed to the JS engine under a global name, with the methods the script may call.
 */
public class RegisterJavaInfo {
    public Object javaObject;
    public String javaObjectName;
    public List<RegisterMethodInfo> methods;

    public static class RegisterMethodInfo {
        public String javaMethodName;
        public String jsFunctionName;
        public Class<?>[] parameterTypes;

        public RegisterMethodInfo(String javaMethodName, String jsFunctionName, Class<?>[] parameterTypes) {
            this.javaMethodName = javaMethodName;
            this.jsFunctionName = jsFunctionName;
            this.parameterTypes = parameterTypes;
        }
    }
}
