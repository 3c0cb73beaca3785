package com.calverex.smart.plugin.tuniapirequestmanager.bean;

import java.util.Map;

public class HighwayReq {

    /**
     * 待请求的 api name
     */
    public String api;
    /**
     * 待请求的 api 对应的 host
     */
    public String host;
    /**
     * 待请求的 api 对应的 method, 支持真实的 GET / POST / PUT / DELETE
     */
    public String method = "GET";

    /**
     * query的参数(GET方法的参数建议放在query中)
     */
    public Map<String, Object> query;

    /**
     * 扩展的请求header参数
     */
    public Map<String, Object> header;

    /**
     * 扩展的请求body参数(GET方法调用, 将不会传递body参数)
     */
    public Map<String, Object> body;
}
