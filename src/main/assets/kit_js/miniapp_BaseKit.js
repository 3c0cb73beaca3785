// The BaseKit kit of the mini-app runtime: its plugins as objects of the mini program's API; a method of a plugin
// calls the native plugin of that name through the service bridge (gzlJSBridge), a method ending in "Sync" at once.
// A method that takes parameters gets them as its bean (className: the plugin's bean package and the bean named in
// beans, data: the parameters); a method that takes none gets no parameters.
(function (plugins, beans) {
  var kit = { name: 'BaseKit', version: '1.0.0' };
  plugins.forEach(function (plugin) {
    var bean = {};
    (beans[plugin] || '').split(' ').forEach(function (pair) { bean[pair.split(':')[0]] = pair.split(':')[1]; });
    kit[plugin] = new Proxy({}, {
      get: function (target, method) {
        return function (params) {
          params = params || {};
          var arg = bean[method] ? { className: 'com.calverex.smart.plugin.' + plugin.toLowerCase() + '.bean.' + bean[method], data: params } : null;
          if (/Sync$/.test(method)) return window.gzlJSBridge.invokeSync(plugin, method, arg);
          window.gzlJSBridge.invoke(plugin, method, arg, params.success, params.fail);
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
], {
  // the methods that take parameters, each with its bean (a class of its plugin's bean package)
  TUNIPhoneVibrateManager: 'vibrateShort:TUNIVibrateBean',
  TUNIPhoneClipboardManager: 'setClipboardData:ClipboradSetReqBean',
  TUNIPhoneCallManager: 'makePhoneCall:PhoneCallBean',
  TUNIPhoneScreenManager: 'setKeepScreenOn:SetKeepScreenOnParam setScreenBrightness:ScreenBean',
  TUNIAccelerometerManager: 'startAccelerometer:AccelerometerBean',
  TUNIGyroscopeManager: 'startGyroscope:GyroscopeBean',
  TUNIDeviceMotionManager: 'startDeviceMotionListening:DeviceMotionBean',
  TUNINGManager: 'getNgRawData:NGRequestBean',
  TUNIStorageManager: 'getStorage:StorageKeyBean getStorageSync:StorageKeyBean removeStorage:StorageKeyBean ' +
    'removeStorageSync:StorageKeyBean setStorage:StorageDataBean setStorageSync:StorageDataBean',
  TUNIShareManager: 'share:ShareInformationBean shareDirectly:ShareContentParams showSharePanel:SharePanelParams',
  TUNILocalDebugManager: 'setDebugLangCodes:DebugCodes',
  TUNIImageNetworkManager: 'uploadImage:UploadParams uploadVideo:VideoUploadParams',
  TUNIAPMManager: 'beginEvent:TrackEventBean endEvent:TrackEventBean event:EventBean eventLink:EventLinkBean ' +
    'performanceEvent:PerformanceBean trackEvent:TrackEventBean',
  TUNINavigationBarManager: 'setNavigationBarColor:NavigationBarColorParams ' +
    'setNavigationBarTitle:NavigationBarLoadingParams',
  TUNIExtMiniAppInfoManager: 'changeDebugMode:DebugModeSetting',
  TUNISiriManager: 'handleShortcut:ShortcutParams isAssociatedShortcut:ShortcutAssociatedParams',
  TUNIWidgetManager: 'widgetRemove:MiniWidgetRemoveBean',
  TUNIBaseMiniProgramManager: 'dismissMiniWidget:MiniWidgetDialogBean navigateToMiniProgram:ToMiniProgramBean ' +
    'offWidgetDismiss:MiniWidgetDialogBean onWidgetDismiss:MiniWidgetDialogBean openMiniWidget:MiniWidgetDeploysBean',
  TUNIOpenExtApiManager: 'extApiCanIUse:CanIUseBean extApiCanIUseSync:CanIUseBean extApiInvoke:ExtApiBean ' +
    'extApiInvokeSync:ExtApiBean',
  TUNIGZLTabBarManager: 'hideTabBar:OperateTabBarParams hideTabBarRedDot:TabBarIndexBean ' +
    'removeTabBarBadge:TabBarIndexBean setTabBarBadge:TabBarBadgeParams setTabBarItem:TabBarItemParams ' +
    'setTabBarStyle:TabBarStyleParams showTabBar:OperateTabBarParams showTabBarRedDot:TabBarIndexBean',
  TUNIAPIRequestManager: 'apiRequestByAtop:ApiRequestByAtopParams apiRequestByHighwayRestful:HighwayReq',
  TUNINetworkManager: 'abort:RequestContext offHeadersReceived:RequestContext onHeadersReceived:RequestContext ' +
    'request:HTTPRequest',
  TUNIRouterManager: 'canIUseRouter:RouterBean goDeviceAlarm:AlarmBean goDeviceDetail:DeviceDetailBean ' +
    'router:RouterBean',
  TUNILogManager: 'debug:ManagerReqContext error:ManagerReqContext feedback:ManagerReqContext ' +
    'getLogManager:ManagerContext log:ManagerReqContext',
  TUNIInteractionManager: 'showActionSheet:ActionSheet showLoading:LoadingBean showModal:ModalBean showToast:ToastBean',
  TUNIVirtualExperienceManager: 'initVirtualDevice:InitReq',
  TUNIFileManager: 'access:AccessFileParams getFileInfo:FileInfoParams mkdir:MakeDirParams mkdirSync:MakeDirParams ' +
    'readFile:FileReadFileReqBean readFileSync:FileReadFileReqBean removeSavedFile:RemoveFileParams ' +
    'rmdir:RemoveDirParams rmdirSync:RemoveDirParams saveFile:SaveFileSyncParams saveFileSync:SaveFileSyncParams ' +
    'stat:FileStatsParams statSync:FileStatsParams writeFile:WriteFileParams writeFileSync:WriteFileParams ' +
    'writeLogFile:LogFileParams',
  TUNIDownloadFileManager: 'abort:RequestBean downloadFile:DownLoadBean offHeadersReceived:RequestBean ' +
    'offProgressUpdate:RequestBean onHeadersReceived:RequestBean onProgressUpdate:RequestBean',
  TUNIUploadFileManager: 'abort:RequestBean offHeadersReceived:RequestBean offProgressUpdate:RequestBean ' +
    'onHeadersReceived:RequestBean onProgressUpdate:RequestBean uploadFile:UpLoadBean',
  TUNINativeEventManager: 'createNativeEventManager:CreateReq offListener:ObserverReq offerListener:ObserverReq ' +
    'onListener:ObserverReq',
  TUNIUserInfoManager: 'changeDiyHomeStatus:DiyHomeStatusParam',
  TUNIDiffLayerManager: 'nativeDisabled:NativeDisabledParam nativeInovke:NativeParams',
  TUNIMeshManager: 'getDpDataByMesh:DpDataParams getMeshDeviceId:NodeParams getMeshDeviceIdHex:NodeParams',
  TUNIMiniHighwayManager: 'apiRequestByHighway:HighwayRequestBean',
  TUNIMQTTManager: 'connect:ConnectBean disconnect:ClientBean offMessage:ClientBean offStateChange:ClientBean ' +
    'onMessage:ClientBean onStateChange:ClientBean publish:PublishBean subscribe:SubscribeBean ' +
    'unsubscribe:SubscribeBean',
  TUNIOTAManager: 'checkOTAUpgradeStatus:CheckOTAUpgradeStatusParams openOTAUpgrade:OpenOTAUpgradeParams ' +
    'otaStatus:CheckOTAUpgradeStatusParams',
  TUNINavigatorManager: 'navigateBack:BackRouteBean navigateTo:RouteBean reLaunch:ReLaunchBean redirectTo:RedirectBean ' +
    'switchTab:SwitchTabBean',
  TUNIBasicManager: 'canIUse:SchemaBean canIUseSync:SchemaBean',
  TUNIAudioManager: 'destroy:InnerAudioContextBean destroyPlayer:InnerAudioContextBean ' +
    'getAudioFileDuration:AudioFileParams onTimeUpdate:InnerAudioContextBean pause:InnerAudioContextBean ' +
    'play:InnerAudioBean resume:InnerAudioContextBean seek:InnerAudioSeekBean stop:InnerAudioContextBean',
  TUNIIAPManager: 'iapPay:PaymentParam',
  TUNIPayManager: 'addOrderStatusListener:OrderReq iapPayReady:iapPayReadyReq pay:payReq ' +
    'queryProductDetails:ProductQueryReq removeOrderStatusListener:OrderReq',
  TUNIPhoneManager: 'getConnectedWifi:GetConnectedWifiParams getCurrentVolumeByMode:CurrentVolumeParams ' +
    'updateVolume:UpdateVolumeParams',
  TUniCallManager: 'launchCall:Call',
  TUNIGroupControlManager: 'getDeviceNumWithDpCode:DpCodeParams getGroupDeviceList:GroupBean ' +
    'getGroupDeviceNum:GroupBean getGroupInfo:GroupBean getGroupInfoList:GroupIdListBean getGroupProperty:GroupBean ' +
    'getGroupSupportDPCodeDeviceCount:GetGroupSupportDPCodeDeviceCountParams openMeshLocalGroup:MeshLocalGroupParams ' +
    'publishGroupDpCodes:GroupDpCodeBean publishGroupDps:GroupDpDataBean ' +
    'publishSigMeshMultiDps:SigMeshMultiDpDataParams registerGroupChange:GroupIdListBean ' +
    'setGroupProperty:SetGroupPropertyBean',
  TUNIDeviceDetailInfoManager: 'getDeviceDetailInfo:DeviceDetailInfoReq',
  TUNIImageEncryptUploadManager: 'cancelUploadFileToDevice:CancelUploadBean compressImage:CompressImageBean ' +
    'cropImages:CropImageBean initializeUploadFile:InitBean uploadFileToDevice:UploadFileBean',
  TUNIAppInfoManager: 'getConfigByKeys:ConfigParams getNGConfigByKeys:NGConfigParams ' +
    'getThirdPartyServiceInfo:ThirdPartyServiceParams openThirdPartyMiniProgram:ThirdPartyMiniProgramParams',
  TUNIAuthorizeManager: 'authorize:AuthorizeBean authorizePolicy:AuthorizePolicyReqBean ' +
    'authorizePolicyStatus:AuthorizePolicyStatusReqBean authorizeStatus:AuthorizeBean',
  TUNIScanCodeManager: 'scanCode:ScanCodeBean showScanLogin:ScanLoginBean',
  TUNIRecordingManager: 'pause:AudioRecordContext resume:AudioRecordContext start:AudioStart ' +
    'startRecording:AudioRecordingRequest stop:AudioRecordContext stopRecording:AudioRecordContext',
  TUNIDeviceSceneManager: 'createAction:ActionParams createCondition:ConditionParams editAction:EditActionParams ' +
    'editCondition:ConditionParams openDeviceExecutionAndAnutomation:OpenDeviceExecutionAndAnutomationParams ' +
    'openPreConditionPage:PreConditionPageParams openRecommendSceneDetail:RecommendSceneParams ' +
    'saveSceneAction:SaveSceneActionParams showSceneDialog:SceneDialogParams',
  TUNIOpenPageManager: 'backToHomeAndOpenPanel:PanelParams emitChannel:EventEmitChannelParams ' +
    'openAppSystemSettingPage:SettingPageBean openInnerH5:WebViewBean openPanel:PanelParams openRNPanel:PanelBean ' +
    'openSystemSettingPage:SettingPageBean openThirdApp:ThirdAppBean openThirdAppSync:ThirdAppBean ' +
    'openUrlForceDefaultBrowser:OpenDefaultBrowserUrlBean preloadPanel:PreloadPanelParams ' +
    'registerChannel:EventChannelParams setActivityResult:ActivityResultBean unRegisterChannel:EventOffChannelParams',
  TUNIMiniProgramManager: 'canOpenURL:OpenURLBean canOpenURLSync:OpenURLBean hiddenRedBot:RedBodReq login:LoginBean ' +
    'navigateBackMiniProgram:BackMiniProgramBean openURL:OpenURLBean preDownloadMiniApp:PreDownloadMiniAppParams ' +
    'resetBoardMenus:BoardMenusBean resetSystemMenus:BoardMenusBean setBackgroundColor:BackgroundColorBean ' +
    'setBackgroundImage:BackgroundImageBean setBoardIcon:BoardIconBean setBoardIconSync:BoardIconBean ' +
    'setBoardTitle:BoardBean setBoardTitleSync:BoardBean setPageOrientation:OrientationBean showRedBot:RedBodReq',
  TUNIASRManager: 'getAsrActive:AsrManagerContext getAsrListenerManager:ManagerContext offDetect:AsrManagerContext ' +
    'onDetect:AsrManagerContext startDetect:AsrManagerContext stopDetect:AsrManagerContext',
  TUNIThingControlManager: 'deviceIsSupportThingModel:DeviceIsSupportThingModelParams ' +
    'getDeviceThingModelInfo:GetDeviceThingModelInfoParams publishThingModelMessage:PublishThingModelMessageParams ' +
    'subscribeReceivedThingModelMessage:SubscribeReceivedThingModelMessageParams ' +
    'unSubscribeReceivedThingModelMessage:UnSubscribeReceivedThingModelMessageParams ' +
    'updateDeviceThingModelInfo:UpdateThingModelInfoParams',
  TUNIMatterDeviceManager: 'changeDeviceAdvMatterState:Device checkCanJoinMatter:Device ' +
    'checkShowMatterMutilpleShare:Device fetchAvailableMatterGatewayList:Space pairDeviceIntoHomeKit:MatterManualCode ' +
    'pairMatterDevice:MatterActivatorParam',
  TUNIDeviceActivationManager: 'getDeviceWifiActivatorStatus:Device openReconnectPage:Device ' +
    'startDeviceWifiActivator:Device startDirectlyConnectedDeviceActivator:DirectlyConnectedActivationBean ' +
    'startDirectlyConnectedSearchDevice:DirectlyConnectedActivationBean startGWActivation:ActivationInfoBean ' +
    'stopDirectlyConnectedDeviceActivator:DirectlyConnectedActivationBean ' +
    'stopDirectlyConnectedSearchDevice:DirectlyConnectedActivationBean stopGWActivation:Gateway',
  TUNIImagePickerManager: 'chooseCropImage:ChooseCropImageBean chooseImage:ChooseImageBean chooseMedia:ChooseMediaBean ' +
    'cropImage:CropImageBean fetchImageThumbnail:ImageThumbnailBean getImageInfo:GetImageInfoParams ' +
    'getVideoInfo:GetVideoInfoParams previewImage:PreviewImageBean saveImageToPhotosAlbum:SaveImageParams ' +
    'saveVideoToPhotosAlbum:SaveVideoParams',
  TUNIDeviceControlManager: 'dpTranslateAdvancedCapability:TranslateAdvancedCapabilityParams ' +
    'fetchReplaceableSubDevicesDeviceModel:ReplaceDeviceModel fetchReplacementOutcomeJobModel:JobIdModel ' +
    'getDeviceInfo:Device getDeviceListByDevIds:DeviceListReq getDeviceOnlineType:Device getDeviceProperty:Device ' +
    'getProductInfo:Product getSubDeviceInfoList:Mesh isYuDeviceOnline:Device isYuDeviceOnlineSync:Device ' +
    'lowPowerDeviceAwake:LowPowerDeviceAwakeParams publishCommands:DpsPublish publishDps:DpsPublish ' +
    'publishDpsWithPipeType:DpsPublish publishLanMessage:LanMessageParams publishMqttMessage:MqttMessage ' +
    'publishSocketMessage:SocketMessage queryDps:QueryDps ' +
    'queryGatewayReplacementCapabilityDeviceModel:ReplaceDeviceModel ' +
    'registerDeviceListListener:DeviceListListenerParams registerGateWaySubDeviceListener:Device ' +
    'registerMQTTDeviceListener:MQTTDeviceListenerParams registerMQTTProtocolListener:MQTTProtocolListenerParams ' +
    'registerTopicListListener:TopicListListenerParams registerZigbeeGateWaySubDeviceListener:Device ' +
    'removeDevice:Device renameDeviceName:DeviceNameParams requestAdvancedCapability:AdvancedCapabilityParams ' +
    'requestWifiSignal:Device resetFactory:Device sendMqttMessage:MqttMessage setDeviceProperty:DeviceProperty ' +
    'subDeviceReplace:SubDeviceReplaceParams subscribeDeviceRemoved:SubscribeDeviceRemovedParams ' +
    'syncDeviceInfo:SyncDeviceInfoParams syncDeviceMeshDps:Device ' +
    'unSubscribeDeviceRemoved:UnSubscribeDeviceRemovedParams unregisterGateWaySubDeviceListener:Device ' +
    'unregisterMQTTDeviceListener:MQTTDeviceListenerParams unregisterMQTTProtocolListener:MQTTProtocolListenerParams ' +
    'unregisterZigbeeGateWaySubDeviceListener:Device validDeviceOnline:DeviceOnlineParam ' +
    'validDeviceOnlineType:DeviceOnline wakeUpDevice:Device yuChannelQueryNodes:Device ' +
    'yuChannelSaveState:YuNetStateParams yuChannelSyncSingle:Device yuChannelSyncSingleSync:Device',
  TUNIDeviceDetailManager: 'addDeviceToDesk:AddDeviceToDeskParams addTimer:AddTimerParams ' +
    'checkOTAUpdateInfo:OTAUpdateInfoParams dispatchDataResult:SubFunctionParams ' +
    'dispatchSubFunctionTouchEvent:SubFunctionParams getDeviceOfflineReminderState:GetDeviceOfflineReminderStateParams ' +
    'getOTAUpdateInfo:GetOTAUpdateInfoParams getRemoteRebootTimers:GetRemoteRebootTimersParams ' +
    'getShareDeviceInfo:GetShareDeviceInfoParams getSubFunctionExtShowData:SubFunctionExtShowData ' +
    'getSubFunctionShowState:SubFunctionShowParams getSupportedThirdPartyServices:GetSupportedThirdPartyServicesParams ' +
    'isDeviceSupportOfflineReminder:IsDeviceSupportOfflineReminderParams openDeviceDetailPage:DeviceDetailParams ' +
    'openDeviceEdit:OpenDeviceEditParams openDeviceInfo:OpenDeviceInfoParams openDeviceQuestionsAndFeedback:Device ' +
    'openDeviceWifiNetworkMonitorPage:WifiNetworkParams openGroupDetailPage:GroupDetailParams ' +
    'openGroupEdit:OpenGroupEditParams openGroupTimerPage:GroupTimerParams openShareDevice:OpenShareDeviceParams ' +
    'openTimerPage:TimerParams removeShareDevice:RemoveShareDeviceParams removeTimer:RemoveTimerParams ' +
    'syncTimerTask:SyncTimerParams toggleDeviceOfflineReminder:ToggleDeviceOfflineReminderParams ' +
    'updateTimer:UpdateTimerParams updateTimerStatus:UpdateTimerStatusParams',
  TUNIAIAssistantManager: 'deleteAIAssistant:DeleteReq deleteAIAssistantDbSource:CloseDbSourceReq ' +
    'getAIAssistantGroupHistory:GroupHistoryReq getAIAssistantHistory:HistoryReq getSingleAIAssistant:SingleReq ' +
    'insertAIAssistantInfo:InsertInfo sendAIAssistant:SendReq updateAIAssistantInfo:UpdateInfo',
  TUNICommonMediaManager: 'clearVideoThumbnails:ClearVideoThumbnailsBean clipVideo:VideoClipBean ' +
    'fetchVideoThumbnails:VideoThumbnailsBean',
  TUNIBluetoothManager: 'activeDeviceExtendModule:ActiveDeviceExtendModuleParams ' +
    'bluetoothCapabilityIsSupport:ThingBLECapabilitySupportParams bluetoothCapabilityOfBLEBeacon:Device ' +
    'cancelBLEFileTransfer:ThingBLEFileTransferParams connectBLECommRodDevice:CommRodConnectParams ' +
    'connectBLEDevice:Device connectBTBond:BTBondParams connectBluetoothDevice:BluetoothConnectReq ' +
    'directConnectBLEDevice:Device disconnectBLECommRodDevice:CommRodDeviceModel disconnectBLEDevice:Device ' +
    'disconnectBTBond:BTBondParams disconnectBluetoothDevice:BluetoothDisconnectReq getBLEDeviceRSSI:Device ' +
    'getBLEOnlineState:Device getBTDeviceInfo:Device getEncryptLocalKeyWithData:ThingBLEEncryptDeviceBean ' +
    'localDeviceEntry:LocalDeviceEntryParams localDeviceExit:LocalDeviceExitParams ' +
    'postBLEBigDataChannelWithProgress:ThingBLEBigDataBean postBLEFileTransfer:ThingBLEFileTransferParams ' +
    'publishBLECommRodDps:CommRodDpsPublish publishBLETransparentData:ThingBLETransparentDataBean ' +
    'publishMeshCustomDataEvent:ThingMeshVendorControlEventParams readBeaconFenceConfig:Device ' +
    'recordBleConnectEvent:RecordBleConnectEventParams registerLeaveBeaconFenceEvent:BeaconFenceParams ' +
    'startBLEMeshLowPowerConnection:BleMeshLowPowerConnectionParams startBLEScanBeacon:Device ' +
    'startBLEScanBindDevice:ThingBLEScanParams stopBLEMeshLowPowerConnection:BleMeshLowPowerConnectionParams ' +
    'stopBLEScanBeacon:Device subscribeBLEConnectStatus:Device subscribeBLETransparentDataReport:Device ' +
    'unregisterLeaveBeaconFenceEvent:BeaconFenceParams unsubscribeBLEConnectStatus:Device ' +
    'unsubscribeBLETransparentDataReport:Device updateMeshProxyState:MeshProxyOrRelayStateParams ' +
    'updateMeshRelayState:MeshProxyOrRelayStateParams writeBeaconFenceConfig:BeaconFenceConfigParams'
});
