package com.calverex.smart.scene.ext.api.bridge;

/**
 * The host's current home; 0 when it has none.
 */
public interface ISceneFamilyProvider {
    long getCurrentHomeId();
}
