/*
 * Theme-capable Context that serves resources and a layout inflater from a ThingResources-based
 * context. Its real base is a ThingResourceContextWrapper over the given Resources, with the empty
 * AppCompat theme applied. Layout inflater requests get one cached ThingLayoutInflater. The first
 * getResources call uses reflection to copy the hidden ResourcesImpl of the theme wrapper's own
 * resources into the base context's resources, so both share one implementation. Later calls
 * return the base resources directly.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class DynamicResourceContextThemeWrapper extends ContextThemeWrapper {

  private boolean hooked = false;
  private ViewTransformerManager viewTransformerManager;
  private Resources mThingResource;
  private Context origin;


  private ThingLayoutInflater layoutInflater;

  private DynamicResourceContextThemeWrapper(Context base, Resources resources, ViewTransformerManager viewTransformerManager) {
    super(new ThingResourceContextWrapper(base, resources), R.style.Base_Theme_AppCompat_Empty);
    mThingResource = resources;
    this.viewTransformerManager = viewTransformerManager;
    this.origin = base;
  }

  public static DynamicResourceContextThemeWrapper wrap(Context base, Resources resources, ViewTransformerManager viewTransformerManager) {
    return new DynamicResourceContextThemeWrapper(base, resources, viewTransformerManager);
  }

  @Override
  public void applyOverrideConfiguration(Configuration config) {
    super.applyOverrideConfiguration(config);
  }

  @Override
  public Object getSystemService(String name) {
    if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
      if (layoutInflater == null) {
        // Created on first request and reused, built from the base context's inflater with this
        // wrapper as its context.
        layoutInflater = new ThingLayoutInflater(LayoutInflater.from(getBaseContext()), this, viewTransformerManager, true);
      }
      return layoutInflater;
    }
    return super.getSystemService(name);
  }

  @Override
  public Resources getResources() {
    Resources thingRes = getBaseContext().getResources();
    Resources appRes = super.getResources();
    // Skips the copy once it is done, or when the theme wrapper's resources already are
    // ThingResources.
    if (hooked || appRes instanceof ThingResources) {
      return thingRes;
    }
    try {
      Object impl = getResourceImplInstance(appRes);
      setResourceImplInstance(thingRes, impl);

    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    } finally {
      // Set even when reflection fails, so a failure throws once and later calls return the base
      // resources without retrying.
      hooked = true;
    }
    return thingRes;
  }

  private Object getResourceImplInstance(Resources res)
      throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
    // getImpl and setImpl are hidden Resources methods, so they are looked up by name and made
    // accessible. If a platform lacks them, the NoSuchMethodException surfaces as the
    // RuntimeException in getResources.
    Method getImpl = Resources.class.getDeclaredMethod("getImpl");
    getImpl.setAccessible(true);
    return getImpl.invoke(res);
  }

  private void setResourceImplInstance(Resources res, Object impl)
      throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException {
    Method setImpl = Resources.class
        .getDeclaredMethod("setImpl", Class.forName("android.content.res.ResourcesImpl"));
    setImpl.setAccessible(true);
    setImpl.invoke(res, impl);
  }
}
