/*
 * Holds the state behind one mini-app widget host: the deploys gathered by Builder, a lazily
 * created MiniWidgetMainView that renders them, and load and ready flags. The constructor sets up
 * the environment, copies the builder settings and indexes deploys by appId plus page path.
 * Deploys being downloaded are tracked by appId and registered with GZLMiniWidgetManager under
 * their hashCode, which release() undoes on onDestroy. Resume, pause, destroy and refresh reach
 * the view only after setOneLoad(true), and errors are routed to the error callback of the
 * matching deploy.
 */
package com.zenlanex.smart.gzlminiapp.widget.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniWidgetManager;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.widget.api.IGZLMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.api.IGZLMiniWidgetCallback;
import com.zenlanex.smart.gzlminiapp.widget.api.IWidgetLifecycle;
import com.zenlanex.smart.gzlminiapp.widget.cache.LoadCache;
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetErrorCallback;
import com.zenlanex.smart.gzlminiapp.widget.error.GodzillaMiniWidgetError;
import com.zenlanex.smart.gzlminiapp.widget.view.MiniWidgetMainView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GodzillaMiniWidget implements IWidgetLifecycle, IGZLMiniWidget {

  private Context mContext;
  private GodzillaWidgetConfig widgetConfig;
  private MiniAppFrameworkInfo frameworkInfo; //小程序框架
  private int displayMode = 1;
  private int customWidth = 0;
  private int customHeight = 0;
  private int widgetParentLayoutType = 0;

  private Map<String, GodzillaMiniWidgetDeploy> mapDownloadWidgetDeploys; //当前在下载的widgetDeploy
  private Map<String, GodzillaMiniWidgetDeploy> mapAllDeploys; //所有小程序组件widget

  /**
   * Builds an empty config on first access when the builder supplied none, so callers never get
   * null here.
   */
  public GodzillaWidgetConfig getWidgetConfig() {
    if (widgetConfig==null) widgetConfig = new GodzillaWidgetConfig();
    return widgetConfig;
  }

  public int getCustomWidth() {
    return customWidth;
  }

  public int getCustomHeight() {
    return customHeight;
  }

  public int getWidgetParentLayoutType() {
    return widgetParentLayoutType;
  }

  public int getWidgetDisplayMode() {
    return displayMode;
  }

  /**
   * Falls back to the application context when none was given or after onDestroy has cleared
   * mContext, logging each time that happens.
   */
  public Context getContext() {
    if (mContext==null) {
      GZLLog.e("", "-------getContext() is Null---GodzillaMiniWidget---");
      return GZLMiniAppUtil.getAppContext();
    }
    return mContext;
  }

  private MiniWidgetMainView widgetView;
  /**
   * Gates forwarding of onResume, onPause, onDestroy and onRefresh to the view; until it is set to
   * true those calls do nothing.
   */
  private boolean isOneLoad = false;
  /**
   * Once true, each hidePlaceholder call also saves a cache image of the widget view.
   */
  private boolean isAllReady = false;
  private IGZLMiniWidgetCallback mWidgetCallback;
  private List<GodzillaMiniWidgetDeploy> listAllWidgetDeploys;

  public MiniWidgetMainView getTruthWidget() {
    return getTruthWidget(null);
  }

  /**
   * The view is created only once, so miniAppInfo matters only on the first call; later calls
   * return the existing view whatever is passed, and the no-argument form passes null.
   */
  private MiniWidgetMainView getTruthWidget(MiniAppInfo miniAppInfo) {
    if (widgetView==null) {
      widgetView = new MiniWidgetMainView(this, miniAppInfo);
    }
    return widgetView;
  }

  @Override
  public View getWidgetView() {
    return getTruthWidget().getWidgetView();
  }

  @Override
  public int getWidgetSize() {
    // Counts every deploy in the list, including those with an empty page path that were left out
    // of mapAllDeploys; it reads 0 after release() clears the list.
    if (listAllWidgetDeploys==null) return 0;
    return listAllWidgetDeploys.size();
  }

  public View getWidgetView(MiniAppInfo miniAppInfo) {
    return getTruthWidget(miniAppInfo).getWidgetView();
  }

  /**
   * Reachable only through Builder.build(); the environment is initialized from the builder
   * context before anything else, and initMapDeploy runs last because it needs
   * listAllWidgetDeploys and mContext already assigned.
   */
  GodzillaMiniWidget(GodzillaMiniWidget.Builder builder) {
    GZLConstantEnv.getInstance().initEnv(builder.context);
    mContext = builder.context;
    widgetConfig = builder.widgetConfig;
    listAllWidgetDeploys = builder.listWidgetDeploys;
    displayMode = builder.widgetDisplayMode;
    mWidgetCallback = builder.mWidgetCallback;
    customWidth = builder.customWidth;
    customHeight = builder.customHeight;
    widgetParentLayoutType = builder.widgetParentLayoutType;
    initMapDeploy();
  }

  public IGZLMiniWidgetCallback getWidgetCallback() {
    return mWidgetCallback;
  }

  /**
   * The cache image is skipped until isAllReady is set, so hiding the placeholder early does not
   * store a snapshot of a widget that is still loading.
   */
  public void hidePlaceholder() {
    if (widgetView!=null) {
      widgetView.clearAnimation();
      widgetView.hidePlaceholderImage();
    }
    if (isAllReady) {
      saveCacheImage();
    }
  }

  public void saveCacheImage() {
    // Goes through getWidgetView(), which creates the view if it does not exist yet.
    LoadCache.saveCacheImage(this, getWidgetView());
  }

  public int[] getViewSize() {
    // Returns {0, 0} both when no view exists and when the view reports no size.
    if (widgetView!=null && widgetView.getViewSize()!=null) return widgetView.getViewSize();
    return new int[]{0, 0};
  }

  public String getUserAgentString() {
    if (widgetView==null) return "";
    return widgetView.getUserAgentString();
  }

  public List<GodzillaMiniWidgetDeploy> getAllWidgetDeploys() {
    if (listAllWidgetDeploys==null) listAllWidgetDeploys = new ArrayList<>();
    return listAllWidgetDeploys;
  }

  /**
   * Builds a new list on each call, in deploy order and keeping duplicate appIds.
   */
  public List<String> getWidgetAppIds() {
    if (listAllWidgetDeploys==null) return new ArrayList<>();
    List<String> list = new ArrayList<>();
    for (GodzillaMiniWidgetDeploy widgetDeploy : listAllWidgetDeploys) {
      list.add(widgetDeploy.getMiniAppId());
    }
    return list;
  }

  public static final class Builder {

    private final Context context;
    private GodzillaWidgetConfig widgetConfig;
    /**
     * The built widget takes this same list object, so it is the list that release() later clears.
     */
    private final List<GodzillaMiniWidgetDeploy> listWidgetDeploys;
    private int widgetDisplayMode = 1;
    private int customWidth = 0;
    private int customHeight = 0;
    private int widgetParentLayoutType = 0;
    private IGZLMiniWidgetCallback mWidgetCallback;

    public Builder(Context context) {
      this.context = context;
      listWidgetDeploys = new ArrayList<>();
    }

    public GodzillaMiniWidget build() {
      return new GodzillaMiniWidget(this);
    }

    public GodzillaMiniWidget.Builder addWidget(GodzillaMiniWidgetDeploy widgetDeploy) {
      if (widgetDeploy!=null) {
        // The callback field is read when the deploy fires, not when it is added, so
        // setWidgetCallback may be called before or after addWidget; the lambda parameter is the
        // value supplied by the deploy, not the builder field.
        widgetDeploy.setInnerWidgetCallback(widgetDisplayMode -> {
          if (mWidgetCallback!=null) mWidgetCallback.onRemove(widgetDisplayMode);
        });
        listWidgetDeploys.add(widgetDeploy);
      }
      return this;
    }

    public GodzillaMiniWidget.Builder addWidgetConfig(GodzillaWidgetConfig widgetConfig) {
      this.widgetConfig = widgetConfig;
      return this;
    }

    public GodzillaMiniWidget.Builder addWidget(List<GodzillaMiniWidgetDeploy> listWidgetDeploys) {
      // A null or empty list adds nothing and leaves the builder unchanged.
      if (listWidgetDeploys!=null && !listWidgetDeploys.isEmpty()) {
        for (GodzillaMiniWidgetDeploy widgetDeploy : listWidgetDeploys) {
          widgetDeploy.setInnerWidgetCallback(widgetDisplayMode -> {
            if (mWidgetCallback!=null) mWidgetCallback.onRemove(widgetDisplayMode);
          });
        }
        this.listWidgetDeploys.addAll(listWidgetDeploys);
      }
      return this;
    }

    public int widgetDisplayMode() {
      return widgetDisplayMode;
    }

    public GodzillaMiniWidget.Builder setWidgetDisplayMode(int widgetDisplayMode) {
      this.widgetDisplayMode = widgetDisplayMode;
      return this;
    }

    public GodzillaMiniWidget.Builder setWidgetCallback(IGZLMiniWidgetCallback widgetCallback) {
      this.mWidgetCallback = widgetCallback;
      return this;
    }

    public GodzillaMiniWidget.Builder setCustomHeight(int customHeight) {
      this.customHeight = customHeight;
      return this;
    }

    public GodzillaMiniWidget.Builder setCustomWidth(int customWidth) {
      this.customWidth = customWidth;
      return this;
    }

    public GodzillaMiniWidget.Builder setWidgetParentLayoutType(int widgetParentLayoutType) {
      this.widgetParentLayoutType = widgetParentLayoutType;
      return this;
    }
  }

  /**************数据部分**************************************/

  private void initMapDeploy() {
    // Every deploy receives the context, but only deploys with a non-empty real page path are
    // indexed; if two share the same appId and path, the later one overwrites the earlier.
    mapAllDeploys = new ConcurrentHashMap<>();
    for (GodzillaMiniWidgetDeploy widgetDeploy : listAllWidgetDeploys) {
      widgetDeploy.setContext(mContext);
      if (!TextUtils.isEmpty(widgetDeploy.getRealPagePath())) {
        String key = getKey(widgetDeploy.getMiniAppId(), widgetDeploy.getRealPagePath());
        mapAllDeploys.put(key, widgetDeploy);
      }
    }
  }

  /**
   * Downloads are keyed by appId alone, so a second deploy with the same appId replaces the first
   * in this map. The manager entry is keyed by the deploy's hashCode; a replaced deploy's entry is
   * removed here and release() removes the rest.
   */
  public void addDownloadWidgetDeploy(GodzillaMiniWidgetDeploy widgetDeploy) {
    if (mapDownloadWidgetDeploys==null) mapDownloadWidgetDeploys = new ConcurrentHashMap<>();
    if (widgetDeploy!=null) {
      // put returns the deploy this one replaces, if any, so its manager entry can be dropped.
      GodzillaMiniWidgetDeploy previous = mapDownloadWidgetDeploys.put(widgetDeploy.getMiniAppId(), widgetDeploy);
      // Re-adding the same instance skips removal; it is simply registered again under the same
      // hashCode.
      if (previous!=null && previous!=widgetDeploy) {
        GZLMiniWidgetManager.getInstance().removeMiniWidget(previous.hashCode());
      }
      GZLMiniWidgetManager.getInstance().addMiniWidgetAppInfo(widgetDeploy.hashCode(), widgetDeploy.getMiniAppInfo());
    }
  }

  /**
   * 根据appId获取小程序组件
   */
  public GodzillaMiniWidgetDeploy getDownloadWidgetDeploy(String appId) {
    // Returns null before any download deploy has been added or for an unknown appId.
    return mapDownloadWidgetDeploys!=null ? mapDownloadWidgetDeploys.get(appId) : null;
  }

  public GodzillaMiniWidgetDeploy getWidgetDeploy(String appId, String realPagePath) {
    String key = getKey(appId, realPagePath);
    return mapAllDeploys!=null ? mapAllDeploys.get(key) : null;
  }

  public void putWidgetDeploy(GodzillaMiniWidgetDeploy deploy) {
    String key = getKey(deploy.getMiniAppId(), deploy.getRealPagePath());
    // Unlike initMapDeploy, this keeps the first deploy for a key and ignores later ones with the
    // same appId and path.
    if (mapAllDeploys!=null && mapAllDeploys.get(key)==null) mapAllDeploys.put(key, deploy);
  }

  private String getKey(String appId, String pagePath) {
    // Plain concatenation with no separator: appId "a1" and path "pages/x" give "a1pages/x", and a
    // null part becomes the text "null".
    return appId + pagePath;
  }

  /**
   * 根据appId获取对应的miniAppInfo
   */
  public MiniAppInfo getMiniAppInfo(String appId) {
    // Looks only in the download map, so a deploy that was never passed to addDownloadWidgetDeploy
    // yields null here.
    GodzillaMiniWidgetDeploy deploy = getDownloadWidgetDeploy(appId);
    return deploy!=null ? deploy.getMiniAppInfo() : null;
  }

  public void setFrameworkInfo(MiniAppFrameworkInfo frameworkInfo) {
    // The first non-null value is kept and later calls are ignored; a null argument leaves the
    // field open for the next call.
    if (this.frameworkInfo!=null) return;
    this.frameworkInfo = frameworkInfo;
  }

  public MiniAppFrameworkInfo getFrameworkInfo() {
    return frameworkInfo;
  }

  public void setOneLoad(boolean oneLoad) {
    this.isOneLoad = oneLoad;
  }

  /**
   * The flag is set before hidePlaceholder runs, so that call also saves the cache image;
   * widgetView is dereferenced directly, so the view must already exist whichever value is passed.
   */
  public void setAllReady(boolean allReady) {
    this.isAllReady = allReady;
    if (allReady) {
      hidePlaceholder();
    }
    widgetView.preloadDOMJS();
  }

  public boolean isAllReady() {
    return isAllReady;
  }

  @Override
  public void onResume() {
    if (isOneLoad && widgetView!=null) widgetView.onResume();
  }

  @Override
  public void onPause() {
    if (isOneLoad && widgetView!=null) widgetView.onPause();
  }

  @Override
  public void onDestroy() {
    // The view is destroyed before the context is dropped, and from then on getContext returns the
    // application context.
    if (isOneLoad && widgetView!=null) widgetView.onDestroy();
    mContext = null;
    release();
  }

  @Override
  public void onRefresh() {
    if (isOneLoad && widgetView!=null) widgetView.onRefresh();
  }

  /**
   * 释放内存
   */
  private void release() {
    // Clearing the list makes getWidgetSize return 0 and getWidgetAppIds return an empty list.
    listAllWidgetDeploys.clear();
    if (mapDownloadWidgetDeploys!=null) {
      for (Map.Entry<String, GodzillaMiniWidgetDeploy> entry : mapDownloadWidgetDeploys.entrySet()) {
        GodzillaMiniWidgetDeploy deploy = entry.getValue();
        if (deploy!=null) {
          // Removes each deploy under its hashCode, the same key addDownloadWidgetDeploy used when
          // registering it.
          GZLMiniWidgetManager.getInstance().removeMiniWidget(deploy.hashCode());
        }
      }
      mapDownloadWidgetDeploys.clear();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Unlike the lifecycle calls, this is forwarded whenever the view exists, whether or not
    // setOneLoad was called.
    if (widgetView==null) return;
    widgetView.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (widgetView==null) return;
    widgetView.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 若有错误，回调给业务层
   */
  public void callbackError(String appId, String realPagePath, GodzillaMiniWidgetError.WidgetErrorType errorType, String message, Map<String, Object> extraMap) {
    // The deploy is found by the same appId plus page path key as mapAllDeploys; if nothing
    // matches, the error is dropped without notice.
    GodzillaMiniWidgetDeploy deploy = getWidgetDeploy(appId, realPagePath);
    callbackError(deploy, errorType, message, extraMap);
  }

  /**
   * 若有错误，回调给业务层
   */
  public void callbackError(GodzillaMiniWidgetDeploy deploy, GodzillaMiniWidgetError.WidgetErrorType errorType, String message, Map<String, Object> extraMap) {
    // Only the message and error type reach the business callback, and nothing is reported when
    // the deploy or its callback is missing.
    if (deploy!=null) {
      IGodzillaMiniWidgetErrorCallback errorCallback = deploy.getErrorCallback();
      if (errorCallback!=null) {
        GodzillaMiniWidgetError error = new GodzillaMiniWidgetError();
        error.setMessage(message);
        error.setErrorType(errorType);
        errorCallback.onWidgetError(error);
      }
    }
  }

}
