/*
 * Implements IThingResource as a lazily created singleton that forwards each resource lookup by id
 * to the AbsThingResourceService found through MicroContext's service manager.
 * DynamicStartPipeLine registers it as the custom resource source for DynamicResource. Each getter
 * returns the service's result, or null when no service can be found. That is why every return
 * type is a nullable boxed or reference type rather than a primitive.
 */
package com.calverex.smart.dynamic.string;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.calverex.android.dynamic_resource_api.AbsThingResourceService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dynamic.resource.api.IThingResource;

public class ThingResourceApi implements IThingResource {

    /**
     * Cached service, which stays null until a lookup succeeds, so the lookup is repeated on each
     * call while no service is available.
     */
    AbsThingResourceService service = null;

    @Nullable
    @Override
    public Integer getColor(int id) {
        // getResourceServiceImpl is called twice; once a lookup has succeeded, both calls return
        // the same cached service, and every getter below follows this pattern.
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getColor(id);
        }
        return null;
    }

    @Nullable
    @Override
    public Integer getColor(int id, @Nullable Resources.Theme theme) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getColor(id, theme);
        }
        return null;
    }

    @Nullable
    @Override
    public Float getDimension(int id) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getDimension(id);
        }
        return null;
    }

    @Nullable
    @Override
    public ColorStateList getColorStateList(int id) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getColorStateList(id);
        }
        return null;
    }

    @Nullable
    @Override
    public ColorStateList getColorStateList(int id, @Nullable Resources.Theme theme) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getColorStateList(id, theme);
        }
        return null;
    }

    @Nullable
    @Override
    public Drawable getDrawable(int id) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getDrawable(id);
        }
        return null;
    }

    @Nullable
    @Override
    public Drawable getDrawable(int id, @Nullable Resources.Theme theme) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getDrawable(id, theme);
        }
        return null;
    }

    @Nullable
    @Override
    public Integer getDimensionPixelOffset(int id) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getDimensionPixelOffset(id);
        }
        return null;
    }

    @Nullable
    @Override
    public Integer getDimensionPixelSize(int id) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getDimensionPixelSize(id);
        }
        return null;
    }

    @Nullable
    @Override
    public Boolean getBoolean(int id) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getBoolean(id);
        }
        return null;
    }

    private ThingResourceApi() {
    }

    public static ThingResourceApi getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Looks the service up by its interface class name on first use, and again on later calls
     * until one is found; after that it returns the cached instance without further lookups.
     */
    public AbsThingResourceService getResourceServiceImpl() {
        if (service == null) {
            service = (AbsThingResourceService) MicroContext.getServiceManager().findServiceByInterface(AbsThingResourceService.class.getName());
        }
        return service;
    }

    /**
     * The holder class delays creating the singleton until getInstance is first called, relying on
     * class initialization to create it once.
     */
    private static final class InstanceHolder {
        private static final ThingResourceApi INSTANCE = new ThingResourceApi();
    }
}
