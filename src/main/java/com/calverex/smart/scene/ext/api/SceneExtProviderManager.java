package com.calverex.smart.scene.ext.api;

import com.calverex.smart.scene.ext.api.bridge.ISceneFamilyProvider;
import com.calverex.smart.scene.ext.api.bridge.ISceneLocationProvider;
import com.calverex.smart.scene.ext.api.bridge.ISceneMapProvider;

/**
 * What a host that embeds the scene bundle provides to it: the current home, the phone's location
 * and a map; each is null until the host sets it.
 */
public class SceneExtProviderManager {

    public static final SceneExtProviderManager instance = new SceneExtProviderManager();

    private volatile ISceneFamilyProvider sceneFamilyProvider;
    private volatile ISceneLocationProvider sceneLocationProvider;
    private volatile ISceneMapProvider sceneMapProvider;

    public static SceneExtProviderManager getInstance() {
        return instance;
    }

    public ISceneFamilyProvider getSceneFamilyProvider() {
        return sceneFamilyProvider;
    }

    public void setSceneFamilyProvider(ISceneFamilyProvider provider) {
        sceneFamilyProvider = provider;
    }

    public ISceneLocationProvider getSceneLocationProvider() {
        return sceneLocationProvider;
    }

    public void setSceneLocationProvider(ISceneLocationProvider provider) {
        sceneLocationProvider = provider;
    }

    public ISceneMapProvider getSceneMapProvider() {
        return sceneMapProvider;
    }

    public void setSceneMapProvider(ISceneMapProvider provider) {
        sceneMapProvider = provider;
    }
}
