/*
 * An abstract micro service through which a bundle supplies its own value for a resource id. Each
 * getter takes an id as a Resources lookup does, and the overloads with a Theme match the themed
 * lookups.
 */
package com.calverex.android.dynamic_resource_api;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.calverex.smart.api.service.MicroService;

/**
 * A bundle's replacement resource values (e.g. a theme); null keeps the packaged value.
 */
public abstract class AbsThingResourceService extends MicroService {

    public abstract Integer getColor(int id);

    public abstract Integer getColor(int id, Resources.Theme theme);

    public abstract Float getDimension(int id);

    public abstract ColorStateList getColorStateList(int id);

    public abstract ColorStateList getColorStateList(int id, Resources.Theme theme);

    public abstract Drawable getDrawable(int id);

    public abstract Drawable getDrawable(int id, Resources.Theme theme);

    /**
     * These are kept apart from getDimension so that an override can give the pixel value for each
     * of the two integer dimension calls of Resources.
     */
    public abstract Integer getDimensionPixelOffset(int id);

    public abstract Integer getDimensionPixelSize(int id);

    public abstract Boolean getBoolean(int id);
}
