/*
 * Gives one shared entry point for the scene extension providers and for opening the scene detail
 * screen. Each provider getter and setter hands straight through to the SceneExtProviderManager
 * singleton, which holds the provider, so this class keeps no state of its own and a getter
 * returns whatever was set there last. The four launch methods fetch the construct service from
 * MicroServiceUtil, and when it is absent they do nothing, so no result ever arrives for the
 * request code. The add methods pass a null scene id and the edit methods pass the scene's id. The
 * deprecated pair passes "createBizScene" and the newer pair passes "createBizScene2".
 */
package com.calverex.smart.scene.ext;

import android.app.Activity;

import com.calverex.smart.home.sdk.bean.scene.SceneBean;
import com.calverex.smart.scene.business.util.MicroServiceUtil;
import com.calverex.smart.scene.ext.api.SceneExtProviderManager;
import com.calverex.smart.scene.ext.api.bridge.ISceneFamilyProvider;
import com.calverex.smart.scene.ext.api.bridge.ISceneLocationProvider;
import com.calverex.smart.scene.ext.api.bridge.ISceneMapProvider;
import com.calverex.smart.scene.model.NormalScene;

public class SceneBusinessManager {

    /**
     * Holder-class idiom: the JVM builds INSTANCE the first time getInstance touches this class,
     * once and under class-initialisation locking, so no explicit synchronisation is needed.
     */
    private static class SingleInstance {
        private static final SceneBusinessManager INSTANCE = new SceneBusinessManager();
    }

    public static SceneBusinessManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Only forwards; the provider itself is stored in SceneExtProviderManager.
     */
    public ISceneFamilyProvider getSceneFamilyProvider() {
        return SceneExtProviderManager.getInstance().getSceneFamilyProvider();
    }

    public void setSceneFamilyProvider(ISceneFamilyProvider provider) {
        SceneExtProviderManager.getInstance().setSceneFamilyProvider(provider);
    }

    public ISceneLocationProvider getSceneLocationProvider() {
        return SceneExtProviderManager.getInstance().getSceneLocationProvider();
    }

    public void setSceneLocationProvider(ISceneLocationProvider provider) {
        SceneExtProviderManager.getInstance().setSceneLocationProvider(provider);
    }

    public ISceneMapProvider getSceneMapProvider() {
        return SceneExtProviderManager.getInstance().getSceneMapProvider();
    }

    public void setSceneMapProvider(ISceneMapProvider provider) {
        SceneExtProviderManager.getInstance().setSceneMapProvider(provider);
    }

    /**
     * 启动SceneDetail界面
     */
    @Deprecated
    public void addScene(Activity activity, int requestCode) {
        if (MicroServiceUtil.INSTANCE.getConstructService() != null) {
            MicroServiceUtil.INSTANCE.getConstructService().launchSceneDetailActivity(activity, null, "createBizScene", null, requestCode);
        }
    }

    @Deprecated
    public void editScene(Activity activity, SceneBean sceneBean, int requestCode) {
        if (MicroServiceUtil.INSTANCE.getConstructService() != null) {
            // sceneBean must be non-null, since its id is read before the launch call.
            MicroServiceUtil.INSTANCE.getConstructService().launchSceneDetailActivity(activity, sceneBean.getId(), "createBizScene", null, requestCode);
        }
    }

    /**
     * Same launch as addScene, but tagged "createBizScene2" instead of "createBizScene".
     */
    public void addSceneBean(Activity activity, int requestCode) {
        if (MicroServiceUtil.INSTANCE.getConstructService() != null) {
            MicroServiceUtil.INSTANCE.getConstructService().launchSceneDetailActivity(activity, null, "createBizScene2", null, requestCode);
        }
    }

    public void editSceneBean(Activity activity, NormalScene normalScene, int requestCode) {
        if (MicroServiceUtil.INSTANCE.getConstructService() != null) {
            // normalScene must be non-null; its id selects the scene that opens for editing.
            MicroServiceUtil.INSTANCE.getConstructService().launchSceneDetailActivity(activity, normalScene.getId(), "createBizScene2", null, requestCode);
        }
    }
}
