/*
 * Settings object read by DynamicResource.initConfig: whether strings persist to disk, the strings
 * loader, an interceptor, a debug-mode manager and a custom resource. The private constructor
 * means instances come only from Builder.build, which copies the builder's current values, or from
 * getDefault. Unset builder fields stay null, and persist defaults to true.
 */
package com.calverex.smart.dynamic.resource;

import com.calverex.smart.dynamic.resource.api.IThingResource;

public class DynamicResourceConfig {

  private boolean persist = true;

  private DynamicResource.ResourceLoader stringsLoader;

  private DynamicResource.IDynamicInterceptor interceptor;

  private DebugModeManager debugModeManager;

  private IThingResource customResource;

  /**
   * Setters return the builder so calls chain. build can be called more than once, and each call
   * gives a separate config with the values at that moment.
   */
  public static class Builder {

    private boolean persist = true;

    private DynamicResource.ResourceLoader stringsLoader;

    private DynamicResource.IDynamicInterceptor interceptor;

    private DebugModeManager debugModeManager;

    private IThingResource customResource;

    public Builder() {
    }

    /**
     * 是否对数据打开持久化
     */
    public Builder persist(boolean persist) {
      this.persist = persist;
      return this;
    }

    /**
     * 配置数据来自哪里
     */
    public Builder stringsLoader(DynamicResource.ResourceLoader stringsLoader) {
      this.stringsLoader = stringsLoader;
      return this;
    }

    public Builder interceptor(DynamicResource.IDynamicInterceptor interceptor) {
      this.interceptor = interceptor;
      return this;
    }

    public Builder debugModeManager(DebugModeManager debugModeManager) {
      this.debugModeManager = debugModeManager;
      return this;
    }

    /**
     * 自定义的资源管理器
     */
    public Builder customResource(IThingResource customResource) {
      this.customResource = customResource;
      return this;
    }

    public DynamicResourceConfig build() {
      DynamicResourceConfig config = new DynamicResourceConfig();
      config.persist = persist;
      config.stringsLoader = stringsLoader;
      config.interceptor = interceptor;
      config.debugModeManager = debugModeManager;
      config.customResource = customResource;
      return config;
    }
  }

  public boolean isPersist() {
    return persist;
  }

  public DynamicResource.ResourceLoader getStringsLoader() {
    return stringsLoader;
  }

  public DynamicResource.IDynamicInterceptor getInterceptor() {
    return interceptor;
  }

  public DebugModeManager getDebugModeManager() {
    return debugModeManager;
  }

  public IThingResource getCustomResource() {
    return customResource;
  }

  private DynamicResourceConfig() {

  }

  /**
   * Same as new Builder().build(), since persist already defaults to true. Loader, interceptor,
   * debug manager and custom resource are all null, so refreshData does nothing under this config.
   */
  static DynamicResourceConfig getDefault() {
    return new DynamicResourceConfig.Builder()
        .persist(true)
        .build();
  }
}
