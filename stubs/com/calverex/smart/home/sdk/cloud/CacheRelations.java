// Stand-in for the SDK's cache plugin: its relation store answers from the cloud stand-in's homes of
// the signed-in account (kinds: a home 22, its SIG mesh networks 6).
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.api.cache.ISmartCacheManager;
import com.calverex.smart.sdk.api.cache.IThingCachePlugin;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.LinkedHashSet;
import java.util.Set;

public class CacheRelations implements IThingCachePlugin, ISmartCacheManager, ISmartCacheManager.IRelation {
    public static final int HOME = 22;
    public static final int SIG_MESH = 6;

    @Override
    public ISmartCacheManager getCacheManager() {
        return this;
    }

    @Override
    public IRelation relation() {
        return this;
    }

    @Override
    public Set<String> get(int type, String id, int childType) {
        if (type != HOME || childType != SIG_MESH || id == null) return null;
        HomeBean home;
        try {
            home = LocalCloud.get(com.calverex.smart.home.sdk.ThingHomeSdk.getApplication()).home(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
        if (home == null) return null;
        Set<String> ids = new LinkedHashSet<>();
        for (SigMeshBean mesh : home.getSigMeshList()) ids.add(mesh.getMeshId());
        return ids;
    }
}
