// Stand-in for the WeChat open SDK (not served): a request the app hands to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
