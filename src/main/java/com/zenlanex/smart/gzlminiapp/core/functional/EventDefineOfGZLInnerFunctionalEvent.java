/*
 * Four ThingLiveData channels report on a functional package: its download, its script injection
 * and its language result, each as a GZLCheckResult of FunctionResultBean, plus a GZLCheckResult
 * of MiniApp once the host kit's script is injected.
 */
package com.zenlanex.smart.gzlminiapp.core.functional;

import com.calverex.android.eventbus.ThingLiveData;
import com.zenlanex.smart.gzlminiapp.core.app.FunctionResultBean;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult;

/**
 * Event channels defined by GZLInnerFunctionalEvent (one channel a field, same name and type).
 */
public interface EventDefineOfGZLInnerFunctionalEvent {
    ThingLiveData<GZLCheckResult<FunctionResultBean>> functionalDownload();

    ThingLiveData<GZLCheckResult<FunctionResultBean>> functionalJSInject();

    ThingLiveData<GZLCheckResult<FunctionResultBean>> functionI18nResult();

    ThingLiveData<GZLCheckResult<MiniApp>> hostKitJsInjectSuccess();
}
