package com.zenlanex.smart.gzlminiapp.core.check;

/**
 * What an entrance check answers: go on to the next check now, wait for its asynchronous result,
 * or the chain ended with success or failure.
 */
public enum CheckAction {
    TO_NEXT,
    WAITING,
    SUCCESS,
    FAIL
}
