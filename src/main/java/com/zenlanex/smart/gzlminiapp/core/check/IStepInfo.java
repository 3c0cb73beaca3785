package com.zenlanex.smart.gzlminiapp.core.check;

/**
 * Told which launch check runs now (the loading page shows it in debug).
 */
public interface IStepInfo {
    void onStepChanged(String stepInfo);
}
