package com.zenlanex.smart.gzlminiapp.core.thread;

/**
 * A piece of work for the mini app's JS thread (JSWorkerThread).
 */
public interface JSWorkerTask extends Runnable {
}
