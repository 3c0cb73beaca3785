package com.zenlanex.smart.gzlminiapp.core.api.debug;

/**
 * A mini-app container that runs a script from the debug kit in its page.
 */
public interface IDebugKitSpec {
    void evaluateScript(String script);
}
