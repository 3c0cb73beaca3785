/*
 * Holds static state for dynamic string resources and hands out Contexts whose Resources read from
 * it. init stores the app context and copies every config field into static fields. It then
 * applies the app locale, builds the view transformers and string repository once, loads stored
 * strings and registers a WebviewActivityLifecycleCallback on the application. wrapContext and
 * wrapper also run the one-time setup, so whichever of init or a wrap call comes first creates the
 * repository. setStrings and setString dereference that repository and need one of those calls to
 * have run first.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.ContextWrapper;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dynamic.resource.api.IThingResource;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 动态资源管理器
 *
 */
public abstract class DynamicResource {

  /**
   * Guards initComponents so the repository and the original context are set only once, even
   * though init and both wrap methods call it.
   */
  private static boolean isInitialized = false;

  private static StringRepository stringRepository;

  private static ViewTransformerManager viewTransformerManager;

  private static IThingResource resourceExtend;

  private static ResourceLoader resourceLoader;

  private static Context appContext;

  private static Context mOriginAppContext;

  private static IDynamicInterceptor mInterceptor;

  static DebugModeManager mDebugModeManager;

  private static int needResetLang = 0;

  /**
   * Read only when the repository is built. If a wrap call builds it before init, the repository
   * stays a DiskRepository even when a later config turns persist off.
   */
  private static boolean persist = true;

  public interface ResourceLoader {

    void loadStringResource(StringRepository stringRepository);

    String getLanguage();
  }

  public interface IDynamicInterceptor {

    boolean intercept();
  }

  public static void init(Context context) {
    init(context, DynamicResourceConfig.getDefault());
  }

  /**
   * Config fields are replaced on every call, but components are created only on the first call;
   * loadString runs on each call.
   */
  public static void init(Context context, DynamicResourceConfig config) {
    appContext = context;
    initConfig(config);
    AppConfigurationSwitchUtil.changeAppLocale(context);
    initComponents(context);
    stringRepository.loadString();
    MicroContext.getApplication().registerActivityLifecycleCallbacks(new WebviewActivityLifecycleCallback());
  }

  private static void initComponents(Context context) {
    if (isInitialized) {
      return;
    }
    isInitialized = true;
    // Keeps the first context handed to setup; MMKVTool falls back to it when given no context.
    if (mOriginAppContext == null) {
      mOriginAppContext = context;
    }
    initViewTransformer();
    initStringRepository(context);
  }

  /**
   * Does nothing until components exist and a loader was configured. The loader fills the shared
   * repository, so every wrapped context built on it sees the new strings.
   */
  public static void refreshData() {
    if (resourceLoader != null && stringRepository != null) {
      resourceLoader.loadStringResource(stringRepository);
    }
  }

  public static Context getAppCtx() {
    return appContext;
  }

  public static IThingResource getResExtend() {
    return resourceExtend;
  }

  public static Context wrapContext(Context base) {
    base = AppConfigurationSwitchUtil.changeAppLocale(base);
    initComponents(base);
    return DynamicResourceContextWrapper
        .wrap(base, new ThingResources(base, stringRepository, resourceLoader), viewTransformerManager);
  }

  /**
   * The instanceof check is made on the locale-adjusted context, so an already wrapped theme
   * wrapper comes back without another layer.
   */
  public static ContextWrapper wrapper(Context base) {
    base = AppConfigurationSwitchUtil.changeAppLocale(base);
    initComponents(base);
    if (base instanceof DynamicResourceContextThemeWrapper) {
      return (ContextWrapper) base;
    }
    return DynamicResourceContextThemeWrapper
        .wrap(base, new ThingResources(base, stringRepository, resourceLoader), viewTransformerManager);
  }

  public static Context getBaseOriginContext() {
    return mOriginAppContext;
  }

  public static void setStrings(String language, Map<String, String> strings) {
    stringRepository.setStrings(language, strings);
  }

  public static void setString(String language, String key, String value) {
    stringRepository.setString(language, key, value);
  }

  static StringRepository getStringRepository() {
    return stringRepository;
  }

  /**
   * persist true gives a DiskRepository built on the context, false a MemoryRepository.
   */
  private static void initStringRepository(Context context) {
    stringRepository = persist ? new DiskRepository(context) : new MemoryRepository();
  }

  private static void initConfig(DynamicResourceConfig config) {
    resourceExtend = config.getCustomResource();
    resourceLoader = config.getStringsLoader();
    mInterceptor = config.getInterceptor();
    mDebugModeManager = config.getDebugModeManager();
    persist = config.isPersist();
  }

  /**
   * The null check lets both getViewTransformerManager and initComponents call this without
   * registering the four handlers twice.
   */
  private static void initViewTransformer() {
    if (viewTransformerManager != null) {
      return;
    }
    viewTransformerManager = new ViewTransformerManager();
    viewTransformerManager.registerTransformer(new TextViewHandler());
    viewTransformerManager.registerTransformer(new ToolbarHandler());
    viewTransformerManager.registerTransformer(new BottomNavigationViewHandler());
    viewTransformerManager.registerTransformer(new ImageViewHandler());
  }

  public static ViewTransformerManager getViewTransformerManager() {
    if (viewTransformerManager == null) {
      initViewTransformer();
    }
    return viewTransformerManager;
  }

  private static String getSystemProperty(String key) {
    String re = "";
    try {
      Class<?> classType = Class.forName("android.os.SystemProperties");
      Method getMethod = classType.getMethod("get", new Class<?>[]{String.class, String.class});
      re = (String) (getMethod.invoke(classType, new Object[]{key, ""}));

    } catch (Exception e) {
      e.printStackTrace();
    }
    return re;
  }

}
