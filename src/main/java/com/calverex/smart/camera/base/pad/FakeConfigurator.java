package com.calverex.smart.camera.base.pad;

/**
 * A screen that lays itself out for landscape or portrait without a real configuration change
 * (a large screen's simulated rotation).
 */
public interface FakeConfigurator {
    void fakeConfigurationChanged(boolean landscape);
}
