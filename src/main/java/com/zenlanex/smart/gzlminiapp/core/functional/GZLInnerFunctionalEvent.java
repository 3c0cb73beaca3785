/*
 * Groups four interface constants: three are typed GZLCheckResult of FunctionResultBean and one is
 * typed GZLCheckResult of MiniApp. As interface fields they are implicitly public static final,
 * and all four are set to null here.
 */
package com.zenlanex.smart.gzlminiapp.core.functional;

import com.zenlanex.smart.gzlminiapp.core.app.FunctionResultBean;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult;

public interface GZLInnerFunctionalEvent {

    GZLCheckResult<FunctionResultBean> functionalDownload = null;

    /**
     * 注入js
     */
    GZLCheckResult<FunctionResultBean> functionalJSInject = null;

    /**
     * 校验多语言
     */
    GZLCheckResult<FunctionResultBean> functionI18nResult = null;

    /**
     * 设备的js注入成功
     */
    GZLCheckResult<MiniApp> hostKitJsInjectSuccess = null;

}
