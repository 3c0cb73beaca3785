/*
 * Builds the React package list for a panel host: MainReactPackage first, then a fresh instance of
 * each "panel" plugin package class registered with PlatformPluginManager, with two map packages
 * placed specially. Constructors are looked up once and cached in a static set, and each call
 * creates new package instances.
 */
package com.calverex.smart.reactnative.util;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.xplatform.PlatformPluginManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThingReactPackageUtils {
  /**
   * A HashSet does not keep registration order, so the order of plugin packages among themselves
   * is not fixed.
   */
  private final static Set<Constructor<ReactPackage>> sConstructorSet = new HashSet<>();

  public static List<ReactPackage> getPackages(Application application) {
    List<ReactPackage> reactPackage = new ArrayList<>();
    reactPackage.add(new MainReactPackage());
    // The cache is filled only while empty; if the plugin manager returns nothing, the lookup
    // repeats on every call. Classes without a public no-arg constructor are logged and skipped.
    if (sConstructorSet.size() == 0) {
      Set<Class> packageList = PlatformPluginManager.instance(application).getRctPackageByBizType("panel");
      if (packageList!=null && packageList.size() > 0) {
        for (Class clz : packageList) {
          try {
            Constructor<ReactPackage> constructor = clz.getConstructor();
            sConstructorSet.add(constructor);
          } catch (NoSuchMethodException e) {
            L.e("getPackages", e.getMessage());
          }
        }
      }
    }

    ReactPackage amapPackage = null;
    ReactPackage noMapPackage = null;

    if (sConstructorSet.size() > 0) {
      for (Constructor<ReactPackage> componentConstructor : sConstructorSet) {
        try {
          ReactPackage componentPackage = componentConstructor.newInstance();
          // Map packages are matched by simple class name and held back, so the AMap package is
          // added after all other plugin packages.
          if ("TYRCTAMapPackage".equals(componentPackage.getClass().getSimpleName())) {
            amapPackage = componentPackage;
          } else if ("ThingRCTSystemMapPackage".equals(componentPackage.getClass().getSimpleName())) {
            noMapPackage = componentPackage;
          } else {
            reactPackage.add(componentPackage);
          }

        } catch (InstantiationException e) {
          // A package that fails to instantiate is logged and left out, and the rest are still
          // added.
          L.e("getPackages", e.getMessage());
        } catch (IllegalAccessException e) {
          L.e("getPackages", e.getMessage());
        } catch (InvocationTargetException e) {
          L.e("getPackages", e.getMessage());
        }
      }
    }

    if (amapPackage != null) {
      reactPackage.add(amapPackage);
    }

    // The system-map package is added only for a non-foreign account with no AbsAmapService
    // registered; in every other case it is discarded.
    if (!ThingBaseSdk.isForeignAccount()) {
      AbsAmapService amapService = (AbsAmapService) MicroContext.getServiceManager().findServiceByInterface(AbsAmapService.class.getName());
      if (amapService == null && noMapPackage != null) {
        reactPackage.add(noMapPackage);
      }
    }

    return reactPackage;
  }

}
