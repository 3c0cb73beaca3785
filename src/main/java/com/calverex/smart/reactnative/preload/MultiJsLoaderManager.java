/*
 * Process-wide singleton that maps a panel's required id, the "panel_required_id" string in a
 * Bundle, to that panel's JsLoaderManager. genLoaderManager creates and registers a manager seeded
 * with the base bundle, addJsBundle appends further bundles, load forwards to the registered
 * manager, and onDestroy drops the entry. The map is a plain HashMap with no synchronization.
 * Static helpers resolve a panel's bundle list from the id found in a Bundle.
 */
package com.calverex.smart.reactnative.preload;

import android.app.Application;
import android.os.Bundle;

import com.calverex.smart.reactnative.bean.ThingBundleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MultiJsLoaderManager {
  /**
   * Holder idiom: the instance is created when getInstance first touches this class.
   */
  static class Holder {
    static final MultiJsLoaderManager INSTANCE = new MultiJsLoaderManager();
  }

  private final Map<String, JsLoaderManager> mManagers = new HashMap<>();

  private MultiJsLoaderManager() {

  }

  public static MultiJsLoaderManager getInstance() {
    return Holder.INSTANCE;
  }

  public Map<String, JsLoaderManager> getManagers() {
    return mManagers;
  }

  public JsLoaderManager getJsLoaderManager(String requiredId) {
    return mManagers.get(requiredId);
  }

  public void addJsBundle(String requiredId, ThingBundleInfo bundleInfo) {
    // For an unregistered id the bundle is silently dropped, so genLoaderManager must run first.
    if(mManagers.get(requiredId) == null) {
      return;
    }
    mManagers.get(requiredId).addBundleInfos(bundleInfo);
  }

  public JsLoaderManager genLoaderManager(boolean debug, Bundle bundle, ThingBundleInfo subBundle) {

    JsLoaderManager jsLoaderManager = new JsLoaderManager();
    jsLoaderManager.setBundle(bundle);
    jsLoaderManager.setDebug(debug);
    jsLoaderManager.addBundleInfos(subBundle);
    // Registering an id that is already present replaces the previous manager.
    mManagers.put(bundle.getString("panel_required_id"), jsLoaderManager);

    return jsLoaderManager;
  }

  public void load(String required_id, Application application, String jsBundle, JsLoaderManager.ReactContextCallBack callback) {
    JsLoaderManager jsLoaderManager = mManagers.get(required_id);
    if(jsLoaderManager != null) {
      jsLoaderManager.load(application, jsBundle, callback);
    }
  }

  public static String getRequiredId(Bundle bundle) {
    return bundle.getString("panel_required_id");
  }

  public static String getMainComponentName(Bundle bundle) {
    List<ThingBundleInfo> bundleInfos = getThingBundleInfos(bundle);
    if(bundleInfos != null && bundleInfos.size() > 0) {
      // The main component comes from the last bundle added; with a base bundle then a business
      // bundle, the business bundle's name is returned.
      return bundleInfos.get(bundleInfos.size() - 1).getMainComponentName();
    }
    return "";
  }

  public static List<ThingBundleInfo> getThingBundleInfos(Bundle bundle) {
    JsLoaderManager jsLoaderManager = getInstance().getJsLoaderManager(bundle.getString("panel_required_id"));
    if(jsLoaderManager != null) {
      return jsLoaderManager.getBundleInfos();
    }
    // An unknown id yields a new empty list, which makes getMainComponentName return "".
    return new ArrayList<>();
  }

  public void onDestroy(String requiredId) {
    mManagers.remove(requiredId);
  }
}
