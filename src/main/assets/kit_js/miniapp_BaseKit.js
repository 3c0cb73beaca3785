// The BaseKit kit of the mini-app runtime: its plugins as objects of the mini program's API; a method of a plugin
// calls the native plugin of that name through the service bridge (gzlJSBridge), a method ending in "Sync" at once.
(function (plugins) {
  var kit = { name: 'BaseKit', version: '1.0.0' };
  plugins.forEach(function (plugin) {
    kit[plugin] = new Proxy({}, {
      get: function (target, method) {
        return function (params) {
          params = params || {};
          if (/Sync$/.test(method)) return window.gzlJSBridge.invokeSync(plugin, method, params);
          window.gzlJSBridge.invoke(plugin, method, params, params.success, params.fail);
        };
      }
    });
  });
  window.__nativeRegisterKits = window.__nativeRegisterKits || {};
  window.__nativeRegisterKits['BaseKit'] = kit;
})([
  'TUNIPhoneVibrateManager', 'TUNIPhoneClipboardManager', 'TUNIPhoneCallManager', 'TUNIMemoryWarningManager',
  'TUNIPhoneScreenManager', 'TUNIAccelerometerManager', 'TUNICompassManager', 'TUNIGyroscopeManager',
  'TUNIDeviceMotionManager', 'TUNIPhoneBluetoothManager', 'TUNIKeyboardManager', 'TUNICountrySelectManager',
  'TUNIMiniPageRefreshManager', 'TUNINGManager', 'TUNILocalizationManager', 'TUNIStorageManager',
  'TUNIPhoneNetworkManager', 'TUNIShareManager', 'TUNILocalDebugManager', 'TUNIImageNetworkManager',
  'TUNIAPMManager', 'TUNIScrollManager', 'TUNINavigationBarManager', 'TUNIOnlineServiceManager',
  'TUNIExtMiniAppInfoManager', 'TUNISiriManager', 'TUNIFontManager', 'TUNIWidgetManager',
  'TUNIBaseMiniProgramManager', 'TUNIOpenExtApiManager', 'TUNIGZLTabBarManager', 'TUNIAPIRequestManager',
  'TUNINetworkManager', 'TUNIRouterManager', 'TUNILogManager', 'TUNIInteractionManager',
  'TUNIVirtualExperienceManager', 'TUNIFileManager', 'TUNIDownloadFileManager', 'TUNIUploadFileManager',
  'TUNINativeEventManager', 'TUNIUserInfoManager', 'TUNIDiffLayerManager', 'TUNIDLWebViewManager', 'TUNIMeshManager',
  'TUNIMiniHighwayManager', 'TUNIMQTTManager', 'TUNIOTAManager', 'TUNINavigatorManager', 'TUNIBasicManager',
  'TUNIAudioManager', 'TUNIIAPManager', 'TUNIPayManager', 'TUNIPhoneManager', 'TUniCallManager',
  'TUNIGroupControlManager', 'TUNIDeviceDetailInfoManager', 'TUNIImageEncryptUploadManager', 'TUNIAppInfoManager',
  'TUNIAuthorizeManager', 'TUNIScanCodeManager', 'TUNIRecordingManager', 'TUNIDeviceSceneManager',
  'TUNIOpenPageManager', 'TUNIMiniProgramManager', 'TUNIWebSocketManager', 'TUNIASRManager',
  'TUNIThingControlManager', 'TUNIMatterDeviceManager', 'TUNIDeviceActivationManager', 'TUNIImagePickerManager',
  'TUNIDeviceControlManager', 'TUNIDeviceDetailManager', 'TUNIAIAssistantManager', 'TUNICommonMediaManager',
  'TUNIBluetoothManager'
]);
