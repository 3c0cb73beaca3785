/*
 * Plain ContextWrapper counterpart of the theme wrapper, used by DynamicResource.wrapContext. Its
 * base is a ThingResourceContextWrapper over the given Resources. Requests for the layout inflater
 * service return one ThingLayoutInflater built from the base context's inflater, this wrapper and
 * the view transformer manager, while other services come from the base context.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

class DynamicResourceContextWrapper extends ContextWrapper {

  private ViewTransformerManager viewTransformerManager;
  private Resources mAppRes;
  private Context origin;

  private ThingLayoutInflater layoutInflater;


  public static DynamicResourceContextWrapper wrap(Context base, Resources resources, ViewTransformerManager viewTransformerManager) {
    return new DynamicResourceContextWrapper(base, resources, viewTransformerManager);
  }

  private DynamicResourceContextWrapper(Context base, Resources resources, ViewTransformerManager viewTransformerManager) {
    super(new ThingResourceContextWrapper(base, resources));
    mAppRes = resources;
    this.viewTransformerManager = viewTransformerManager;
    this.origin = base;
  }

  @Override
  public Object getSystemService(String name) {
    if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
      // Cached so every inflater request on this context returns the same instance.
      if (layoutInflater == null) {
        layoutInflater = new ThingLayoutInflater(LayoutInflater.from(getBaseContext()), this, viewTransformerManager, true);
      }
      return layoutInflater;
    }
    return super.getSystemService(name);
  }
}
