package com.calverex.smart.panel.react_native.utils;

/**
 * Tells a panel page that the system recreates whether what it loaded is still in this process's
 * memory: a page marks it when its state is saved; a new process starts without it.
 */
public class ConstructLocalInfoHelper {
    private static final ConstructLocalInfoHelper INSTANCE = new ConstructLocalInfoHelper();

    private volatile boolean mMemorySetUp;

    private ConstructLocalInfoHelper() {
    }

    public static ConstructLocalInfoHelper getInstance() {
        return INSTANCE;
    }

    public void setupMemory() {
        mMemorySetUp = true;
    }

    public boolean isMemoryValidated() {
        return mMemorySetUp;
    }
}
