package com.calverex.smart.rnplugin;

import com.calverex.smart.rnplugin.frescomodule.FrescoModule;
import com.calverex.smart.rnplugin.trctactivatormanager.TRCTActivatorManager;
import com.calverex.smart.rnplugin.trctactivatormanager.ThingRCTActivatorManager;
import com.calverex.smart.rnplugin.trctalexawebauthmanager.TRCTAlexaWebAuthManager;
import com.calverex.smart.rnplugin.trctalexawebauthmanager.ThingRCTAlexaWebAuthManager;
import com.calverex.smart.rnplugin.trctapmeventmanager.TRCTAPMEventManager;
import com.calverex.smart.rnplugin.trctapmtrackmanager.TRCTAPMTrackManager;
import com.calverex.smart.rnplugin.trctaudioplayermanager.TRCTAudioPlayerManager;
import com.calverex.smart.rnplugin.trctaudioplayermanager.ThingRCTAudioPlayerManager;
import com.calverex.smart.rnplugin.trctbeaconscanadvmanager.TRCTBeaconScanAdvManager;
import com.calverex.smart.rnplugin.trctchartsmanager.TRCTChartsManager;
import com.calverex.smart.rnplugin.trctdigitalfunbitmapview.TRCTDigitalFunBitmapView;
import com.calverex.smart.rnplugin.trctfiledownloadmanager.TRCTFileDownloadManager;
import com.calverex.smart.rnplugin.trctfilemanager.TRCTFileManager;
import com.calverex.smart.rnplugin.trctfiledownloadmanager.ThingRCTFileDownloadManager;
import com.calverex.smart.rnplugin.trctencryptimagemanager.TRCTEncryptImageManager;
import com.calverex.smart.rnplugin.trctgidmanager.TRCTGIDManager;
import com.calverex.smart.rnplugin.trctgidmanager.ThingRCTGIDManager;
import com.calverex.smart.rnplugin.trcthealthcentermanager.TRCTHealthCenterManager;
import com.calverex.smart.rnplugin.trcthealthcentermanager.ThingRCTHealthCenterManager;
import com.calverex.smart.rnplugin.trcthomedevmanager.TRCTHomeDevManager;
import com.calverex.smart.rnplugin.trcthomedevmanager.ThingRCTHomeDevManager;
import com.calverex.smart.rnplugin.trcthomemanager.TRCTHomeManager;
import com.calverex.smart.rnplugin.trctiotcardmanager.TRCTIoTCardManager;
import com.calverex.smart.rnplugin.trctiotcardmanager.ThingRCTIoTCardManager;
import com.calverex.smart.rnplugin.trctmeshpanelmanager.TRCTMeshPanelManager;
import com.calverex.smart.rnplugin.trctmeshpanelmanager.ThingRCTMeshPanelManager;
import com.calverex.smart.rnplugin.trctnewtopbar.TRCTNewTopBar;
import com.calverex.smart.rnplugin.trctofficialgeofencemanager.TRCTOfficialGeofenceManager;
import com.calverex.smart.rnplugin.trctofficialgeofencemanager.ThingRCTOfficialGeofenceManager;
import com.calverex.smart.rnplugin.trctqqwebview.TRCTQQWebView;
import com.calverex.smart.rnplugin.trctrnstackmanager.TRCTRNStackManager;
import com.calverex.smart.rnplugin.trctrnstackmanager.ThingRCTRNStackManager;
import com.calverex.smart.rnplugin.trctsharemanager.TRCTShareManager;
import com.calverex.smart.rnplugin.trctsharemanager.ThingRCTShareManager;
import com.calverex.smart.rnplugin.trctslider.TRCTSlider;
import com.calverex.smart.rnplugin.trctnumberpicker.TRCTNumberPicker;
import com.calverex.smart.rnplugin.trctswitch.TRCTSwitch;
import com.calverex.smart.rnplugin.trctspeakermanager.TRCTSpeakerManager;
import com.calverex.smart.rnplugin.trctsysutilsmanager.TRCTSysUtilsManager;
import com.calverex.smart.rnplugin.trctsysutilsmanager.ThingRCTSysUtilsManager;
import com.calverex.smart.rnplugin.trctthememanager.TRCTThemeManager;
import com.calverex.smart.rnplugin.trctthememanager.ThingRCTThemeManager;
import com.calverex.smart.rnplugin.trctusermanager.TRCTUserManager;
import com.calverex.smart.rnplugin.trctvolumemanager.TRCTVolumeManager;
import com.calverex.smart.rnplugin.trctvolumemanager.ThingRCTVolumeManager;
import com.calverex.smart.rnplugin.trctzigbeeeventmanager.TRCTZigbeeEventManager;
import com.calverex.smart.rnplugin.trctzigbeeeventmanager.ThingRCTZigbeeEventManager;
import com.calverex.smart.rnplugin.trctavsmanager.TRCTAVSManager;
import com.calverex.smart.rnplugin.trctjsbundleloadermanager.TRCTJSBundleLoaderManager;
import com.calverex.smart.rnplugin.trctjsbundleloadermanager.ThingRCTJSBundleLoaderManager;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.TRCTLocalAlarmManager;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.ThingRCTLocalAlarmManager;
import com.calverex.smart.rnplugin.trctmqttmanager.TRCTMqttManager;
import com.calverex.smart.rnplugin.trctmultilinechartview.TRCTMultiLineChartView;
import com.calverex.smart.rnplugin.trctmusicmanager.TRCTMusicManager;
import com.calverex.smart.rnplugin.trctmusicmanager.ThingRCTMusicManager;
import com.calverex.smart.rnplugin.trctpicker.TRCTPicker;
import com.calverex.smart.rnplugin.trctpublicblebeaconmanager.TRCTPublicBLEBeaconManager;
import com.calverex.smart.rnplugin.trctpublicblelockmanager.TRCTPublicBLELockManager;
import com.calverex.smart.rnplugin.trctroutegatewaymanager.TRCTRouteGatewayManager;
import com.calverex.smart.rnplugin.trctroutegatewaymanager.ThingRCTRouteGatewayManager;
import com.calverex.smart.rnplugin.trctsensorsdbmanager.TRCTSensorsDBManager;
import com.calverex.smart.rnplugin.trctmqttmanager.ThingRCTMqttManager;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.TRCTPanelDeviceManager;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.ThingRCTPanelDeviceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * The React Native panel's plug-in modules and views (x_platform_config.json, business type
 * "panel"): each module under its TYRCT name and, where it has one, its TRCT name.
 */
public class RNPluginPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new FrescoModule(reactContext),
                new TRCTAPMEventManager(reactContext),
                new TRCTActivatorManager(reactContext),
                new TRCTAlexaWebAuthManager(reactContext),
                new ThingRCTAlexaWebAuthManager(reactContext),
                new ThingRCTActivatorManager(reactContext),
                new TRCTAPMTrackManager(reactContext),
                new TRCTAVSManager(reactContext),
                new TRCTAudioPlayerManager(reactContext),
                new ThingRCTAudioPlayerManager(reactContext),
                new TRCTBeaconScanAdvManager(reactContext),
                new TRCTFileDownloadManager(reactContext),
                new ThingRCTFileDownloadManager(reactContext),
                new TRCTFileManager(reactContext),
                new TRCTGIDManager(reactContext),
                new ThingRCTGIDManager(reactContext),
                new TRCTHealthCenterManager(reactContext),
                new ThingRCTHealthCenterManager(reactContext),
                new TRCTHomeDevManager(reactContext),
                new ThingRCTHomeDevManager(reactContext),
                new TRCTHomeManager(reactContext),
                new TRCTIoTCardManager(reactContext),
                new ThingRCTIoTCardManager(reactContext),
                new TRCTJSBundleLoaderManager(reactContext),
                new ThingRCTJSBundleLoaderManager(reactContext),
                new TRCTLocalAlarmManager(reactContext),
                new ThingRCTLocalAlarmManager(reactContext),
                new TRCTMeshPanelManager(reactContext),
                new ThingRCTMeshPanelManager(reactContext),
                new TRCTMqttManager(reactContext),
                new ThingRCTMqttManager(reactContext),
                new TRCTMusicManager(reactContext),
                new ThingRCTMusicManager(reactContext),
                new TRCTOfficialGeofenceManager(reactContext),
                new ThingRCTOfficialGeofenceManager(reactContext),
                new TRCTPanelDeviceManager(reactContext),
                new ThingRCTPanelDeviceManager(reactContext),
                new TRCTRNStackManager(reactContext),
                new ThingRCTRNStackManager(reactContext),
                new TRCTPublicBLEBeaconManager(reactContext),
                new TRCTPublicBLELockManager(reactContext),
                new TRCTRouteGatewayManager(reactContext),
                new ThingRCTRouteGatewayManager(reactContext),
                new TRCTSensorsDBManager(reactContext),
                new TRCTShareManager(reactContext),
                new ThingRCTShareManager(reactContext),
                new TRCTSpeakerManager(reactContext),
                new TRCTSysUtilsManager(reactContext),
                new ThingRCTSysUtilsManager(reactContext),
                new TRCTThemeManager(reactContext),
                new ThingRCTThemeManager(reactContext),
                new TRCTUserManager(reactContext),
                new TRCTVolumeManager(reactContext),
                new ThingRCTVolumeManager(reactContext),
                new TRCTZigbeeEventManager(reactContext),
                new ThingRCTZigbeeEventManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new TRCTChartsManager(),
                new TRCTDigitalFunBitmapView(),
                new TRCTNewTopBar(),
                new TRCTQQWebView(),
                new TRCTSlider(),
                new TRCTSwitch(),
                new TRCTNumberPicker(),
                new TRCTPicker(),
                new TRCTEncryptImageManager(),
                new TRCTMultiLineChartView());
    }
}
