/*
 * Holds one panel's ordered list of bundle descriptions and lazily creates a single React Native
 * host from the first of them; later bundles are evaluated into that host's running JS context on
 * demand. load waits for the context, or starts creating it, and then loadBundle picks the named
 * entry not yet marked as in memory. That entry is evaluated from assets when it has an asset name
 * and from its file path otherwise, and it is marked as loaded once the call returns without
 * throwing. getReactNativeHost needs at least one bundle info to have been added, because it reads
 * index 0. In debug mode no context is created and no bundle is loaded, and callbacks fire at
 * once.
 */
package com.calverex.smart.reactnative.preload;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.nativehost.ThingReactNativeHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一个panel的ReactInstanceManager及其bundle的加载
 */
public class JsLoaderManager {

  /**
   * When true, load and createReactContext do no work and only run the callback.
   */
  private boolean mDebug;

  /**
   * Passed to the host constructor only on the first getReactNativeHost call, so it must be set
   * before that call; later changes do not reach the cached host.
   */
  private Bundle bundle;

  /**
   * Order matters: index 0 is the base bundle handed to the host, and getBundleInfos returns this
   * same live list rather than a copy.
   */
  private final List<ThingBundleInfo> mBundleInfos = new ArrayList<>();

  private ThingReactNativeHost mNativeHost;

  public void setBundle(Bundle bundle) {
    this.bundle = bundle;
  }


  public void addBundleInfos(ThingBundleInfo bundleInfo) {
    mBundleInfos.add(bundleInfo);
  }

  public List<ThingBundleInfo> getBundleInfos() {
    return mBundleInfos;
  }

  public boolean isDebug() {
    return mDebug;
  }

  public void setDebug(boolean debug) {
    mDebug = debug;
  }

  /**
   * 获取host，核心是管理创建ReactInstanceManager
   * @param app
   * @return
   */
  public ThingReactNativeHost getReactNativeHost(Application app) {
    // The host is built once; later calls return it even if the debug flag or bundle has since
    // changed.
    if(mNativeHost != null) {
      return mNativeHost;
    }
    //设定首个bundle内存已可用
    mBundleInfos.get(0).setMemoryLoaded(true);
    // Precondition: the list is non-empty, otherwise get(0) throws; the first entry is marked in
    // memory because the host itself loads it.
    return mNativeHost = new ThingReactNativeHost(app, mDebug, bundle, mBundleInfos.get(0));
  }

  /**
   * 创建ReactContext后加载指定名称的bundle到内存
   * @param app
   * @param jsBundle
   */
  public void load(Application app, String jsBundle) {
    load(app, jsBundle, null);
  }

  public void load(Application app, String jsBundle, ReactContextCallBack callBack) {
    if (mDebug) {
      if(callBack != null) {
        callBack.onInitialized();
      }
      return;
    }
    // The bundle is loaded inside the callback because getCatalyst returns null until a context
    // exists, and loadBundle would then quietly load nothing.
    createReactContext(app, () -> {
      loadBundle(app, jsBundle);
      if(callBack != null) {
        callBack.onInitialized();
      }
    });
  }

  private void createReactContext(Application app, final ReactContextCallBack callBack) {
    if (mDebug) {
      if(callBack != null) {
        callBack.onInitialized();
      }
      return;
    }
    ReactInstanceManager manager = getReactIM(app);
    // Context creation is started only once. If the context already exists, the callback runs
    // immediately instead of waiting for the listener.
    if(manager.getCurrentReactContext() == null) {
      // The listener removes itself after its first call, so repeated loads do not pile up
      // listeners that would rerun old callbacks.
      manager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
          if(callBack != null) {
            callBack.onInitialized();
          }
          manager.removeReactInstanceEventListener(this);
        }
      });
      // Avoids starting a second creation while one is already running; the listener added above
      // still fires when that creation finishes.
      if(!manager.hasStartedCreatingInitialContext()) {
        manager.createReactContextInBackground();
      }
    } else if(callBack != null) {
      callBack.onInitialized();
    }
  }

  public ReactInstanceManager getReactIM(Application app) {
    return getReactNativeHost(app).getReactInstanceManager();
  }

  /**
   * Returns null while the context has not been created yet, which makes the fromAssets and
   * fromFile methods return without loading.
   */
  public CatalystInstance getCatalyst(Application app) {
    ReactInstanceManager manager = getReactIM(app);
    if(manager == null) {
      return null;
    }

    ReactContext context = manager.getCurrentReactContext();
    if(context == null) {
      return null;
    }

    return context.getCatalystInstance();
  }

  private void loadBundle(Application app, String jsBundle) {
    for(ThingBundleInfo bundleInfo : mBundleInfos) {
      // Matches by name and stops at the first match; an entry already in memory is skipped, so a
      // repeated load of the same name does nothing.
      if(bundleInfo.getName().equals(jsBundle) && !bundleInfo.isMemoryLoaded()) {
          // An asset name takes precedence over a file path when both are set.
          if(!TextUtils.isEmpty(bundleInfo.getBundleAssetName())) {
            fromAssets(app, bundleInfo.getBundleAssetName());
          } else {
            fromFile(app, bundleInfo.getJsBundleFilePath());
          }
        break;
      }
    }
  }

  private void fromAssets(Application app, String bundlePath) {
    fromAssets(app, bundlePath, false);
  }

  /**
   * 从assets加载js
   * @param app
   * @param bundlePath
   * @param synchronously
   */
  private void fromAssets(Application app, String bundlePath, boolean synchronously) {
    // With no running instance the flag stays false, so a later load of the same name can try
    // again.
    CatalystInstance instance = getCatalyst(app);
    if(instance == null) {
      return;
    }
    try {
      instance.loadScriptFromAssets(app.getAssets(), bundlePath, synchronously);
      // Marks the first entry whose asset name equals the path; it is reached only when the load
      // call did not throw.
      for(ThingBundleInfo bundleInfo : mBundleInfos) {
        if(TextUtils.equals(bundlePath, bundleInfo.getBundleAssetName())) {
          bundleInfo.setMemoryLoaded(true);
          break;
        }
      }
    } catch (Exception e) {
      // On failure the entry stays unmarked.
      e.printStackTrace();
    }
  }

  private void fromFile(Application app, String bundlePath) {
    fromFile(app, bundlePath, false);
  }

  /**
   * 从文件加载js
   * @param app
   * @param bundlePath
   * @param synchronously
   */
  private void fromFile(Application app, String bundlePath, boolean synchronously) {
    CatalystInstance instance = getCatalyst(app);
    if(instance == null) {
      return;
    }
    try {
      // The file path is passed both as the source URL and as the file to read.
      instance.loadScriptFromFile(bundlePath, bundlePath, synchronously);
      for(ThingBundleInfo bundleInfo : mBundleInfos) {
        if(TextUtils.equals(bundlePath, bundleInfo.getJsBundleFilePath())) {
          bundleInfo.setMemoryLoaded(true);
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Runs when the context is ready, or at once in debug mode or when the context already exists.
   */
  public interface ReactContextCallBack {
    void onInitialized();
  }
}
