/*
 * Base class for extension API modules: the three lifecycle callbacks are empty no-ops, and
 * subclasses override the ones they need.
 */
package com.zenlanex.smart.gzlminiapp.core.extapi;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.ExtApiResult;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.IExtApiMiniAppLifeCycle;

import java.util.Map;

public abstract class BaseExtApiModule implements IExtApiMiniAppLifeCycle {

    @Override
    public void onMiniAppResume() {
    }

    @Override
    public void onMiniAppPause() {
    }

    @Override
    public void onMiniAppDestroy() {
    }

    /**
     * Subclasses must provide both a synchronous call that returns its result and an asynchronous
     * call that reports through the callback.
     */
    public abstract ExtApiResult invokeSync(Map<String, Object> params);

    public abstract void invoke(Map<String, Object> params, IGZLResultCallback<ExtApiResult> callback);
}
