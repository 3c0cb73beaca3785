package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * Gives a script's text when it is about to run (read from the package, or cached).
 */
public interface IJSProvider {

    String providerJS();
}
