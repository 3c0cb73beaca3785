package com.calverex.smart.jsbridge.business.bean;

/**
 * The app's URL scheme as handed to a page: {"data": {"scheme": ...}}.
 */
public class Scheme {
    public Data data;

    public static class Data {
        public String scheme;
    }
}
