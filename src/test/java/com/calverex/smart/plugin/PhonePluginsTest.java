/*
 * Drives the universal phone plugins through TUNIApiManager the way a page would, and checks their
 * answers and the Android state they change under Robolectric. Each test gets a fresh PluginCalls
 * from setUp. Its success and fail lists collect the JSON answers: successes are read through the
 * data object of the newest entry, and failures through the errorCode of a fail entry. Side
 * effects are checked on Robolectric shadows of the page, its window and the system services.
 * Event plugins are observed on the ThingLiveBus channel named by the context's hash, after idling
 * the main looper so posted work runs.
 */
package com.calverex.smart.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.vibrator.StepSegment;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVibrator;

import java.util.List;

/** The phone plugins of the universal plugin API, called as a mini app or web page calls them. */
@RunWith(RobolectricTestRunner.class)
public class PhonePluginsTest {
    /**
     * Shared helper for the page, its registered context and the answer lists; setUp rebuilds it
     * before every test.
     */
    private PluginCalls calls;
    private Activity page;
    /**
     * Tests may replace this field with a context of no page, and later calls through call() then
     * use that context.
     */
    private TUNIContext context;
    /**
     * These are the same list objects the callbacks append to, so assertions see every answer
     * without copying.
     */
    private List<String> success;
    private List<String> fail;

    @Before
    public void setUp() {
        // Passing null means no extra bundle is put on the context.
        calls = new PluginCalls(null);
        page = calls.page;
        context = calls.context;
        success = calls.success;
        fail = calls.fail;
    }

    /**
     * Uses this test's context field rather than calls.context, so reassigning the field redirects
     * later calls while answers still land in the same lists.
     */
    private void call(String module, String method, String beanClass, String data) {
        calls.call(context, module, method, beanClass, data);
    }

    /**
     * Parses the newest success answer and returns its data object; with an empty success list,
     * get(-1) throws, so a failed call surfaces as an exception here.
     */
    private JSONObject lastData() {
        return JSON.parseObject(success.get(success.size() - 1)).getJSONObject("data");
    }

    @Test
    public void volumeSetByAPageIsReadBackAndOutOfRangeIsRefused() {
        String bean = "com.calverex.smart.plugin.tuniphonemanager.bean.";
        // Sets volume 1 for mode 3, then reads mode 3 back; the fail list is the assertion
        // message, so any refusal shows its reason.
        call("TUNIPhoneManager", "updateVolume", bean + "UpdateVolumeParams", "{\"value\":1,\"volumeMode\":[3]}");
        call("TUNIPhoneManager", "getCurrentVolumeByMode", bean + "CurrentVolumeParams", "{\"volumeMode\":3}");
        assertEquals(fail.toString(), 1.0, lastData().getDoubleValue("value"), 0.001);
        // A value of 2 is out of range, so this call is expected to be the only failure after two
        // successful calls.
        call("TUNIPhoneManager", "updateVolume", bean + "UpdateVolumeParams", "{\"value\":2,\"volumeMode\":[3]}");
        assertEquals(1, fail.size());
    }

    @Test
    public void callPluginAnswersThatNoCallIsRunningAndRefusesACallWithNoScreenForIt() {
        // Takes no parameters; the answer's result flag is expected to be true.
        call("TUniCallManager", "canLaunchCall", null, null);
        assertTrue(fail.toString(), lastData().getBooleanValue("result"));
        // This launch is expected to fail, giving the test's single fail entry.
        call("TUniCallManager", "launchCall", "com.calverex.smart.plugin.tunicallmanager.bean.Call",
                "{\"targetId\":\"dev1\",\"timeout\":30,\"extra\":{\"category\":\"none\"}}");
        assertEquals(1, fail.size());
    }

    @Test
    public void clipboardTextSetByOnePageIsReadBack() {
        call("TUNIPhoneClipboardManager", "setClipboardData",
                "com.calverex.smart.plugin.tuniphoneclipboardmanager.bean.ClipboradSetReqBean",
                "{\"data\":\"code 1234\",\"isSensitive\":true}");
        // Reads Android's own clipboard to show the plugin wrote to the system clip, not only to
        // plugin state.
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Reading back through the plugin must return the same text.
        call("TUNIPhoneClipboardManager", "getClipboardData", null, null);
        assertEquals("code 1234", lastData().getString("data"));
    }

    @Test
    public void phoneCallOpensTheDiallerWithTheNumber() {
        call("TUNIPhoneCallManager", "makePhoneCall",
                "com.calverex.smart.plugin.tuniphonecallmanager.bean.PhoneCallBean", "{\"phoneNumber\":\"10086\"}");
        // The plugin is expected to start exactly this intent: ACTION_DIAL with a tel: URI opens
        // the dialler with the number instead of placing the call.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void screenBrightnessAndKeepOnActOnThePageWindow() {
        // Brightness is a fraction; 0.25 set here must come back as 0.25 within 0.001.
        call("TUNIPhoneScreenManager", "setScreenBrightness",
                "com.calverex.smart.plugin.tuniphonescreenmanager.bean.ScreenBean", "{\"value\":0.25}");
        call("TUNIPhoneScreenManager", "getScreenBrightness", null, null);
        assertEquals(0.25f, lastData().getFloatValue("value"), 0.001f);

        call("TUNIPhoneScreenManager", "setKeepScreenOn",
                "com.calverex.smart.plugin.tuniphonescreenmanager.bean.SetKeepScreenOnParam", "{\"keepScreenOn\":true}");
        // Keep-screen-on is checked as the FLAG_KEEP_SCREEN_ON bit of the page window's layout
        // flags.
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void vibrationRunsOnThePhoneVibrator() {
        // vibrateLong takes no parameters; one success plus the vibrator shadow reporting
        // isVibrating proves the phone vibrator was driven.
        call("TUNIPhoneVibrateManager", "vibrateLong", null, null);
        assertEquals(1, success.size());
        assertTrue(shadowOf((android.os.Vibrator) page.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    /** The steps the phone's vibrator was last asked to play. */
    private static class PlayedVibration extends ShadowVibrator {
        /**
         * Reads the segment list inherited from ShadowVibrator and casts its last entry to
         * StepSegment; it throws if nothing has been played or the last segment is of another
         * kind.
         */
        static float lastAmplitude() {
            return ((StepSegment) vibrationEffectSegments.get(vibrationEffectSegments.size() - 1)).getAmplitude();
        }
    }

    @Test
    public void shortVibrationsOfHeavyAndMediumAreFeltStrongly() {
        String bean = "com.calverex.smart.plugin.tuniphonevibratemanager.bean.TUNIVibrateBean";
        // Each short vibration is followed at once by reading its amplitude, because the list
        // keeps growing and only the last segment counts.
        call("TUNIPhoneVibrateManager", "vibrateShort", bean, "{\"type\":\"heavy\"}");
        float heavy = PlayedVibration.lastAmplitude();
        call("TUNIPhoneVibrateManager", "vibrateShort", bean, "{\"type\":\"medium\"}");
        float medium = PlayedVibration.lastAmplitude();
        // Both calls must succeed; a heavy tap plays at full amplitude 1, and a medium one at 0.5
        // or more but below heavy.
        assertEquals(fail.toString(), 2, success.size());
        assertEquals(1f, heavy, 0.001f);
        assertTrue(String.valueOf(medium), medium >= 0.5f && medium < heavy);
    }

    @Test
    public void screenCallsFromAPlainContextFailAndBadParamsAreRefused() {
        // A context built on the Application rather than an Activity has no page window, so screen
        // calls are expected to fail with ACTIVITY_IS_INVALID.
        context = new TUNIContext(page.getApplication(), TUNIChannelType.MiniAppWeb);
        call("TUNIPhoneScreenManager", "getScreenBrightness", null, null);
        assertEquals(TUNIPluginError.ACTIVITY_IS_INVALID.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));

        // A bean class name that cannot be resolved gives INCORRECT_PARAM; it is the second
        // failure, at index 1.
        call("TUNIPhoneCallManager", "makePhoneCall", "no.such.Bean", "{\"phoneNumber\":\"1\"}");
        assertEquals(TUNIPluginError.INCORRECT_PARAM.getCode(), JSON.parseObject(fail.get(1)).getIntValue("errorCode"));
    }

    @Test
    public void ngRawDataComesFromTheAppResourcesAndUnknownKeysFail() {
        // The raw key is looked up in the app's resources, and the answer is the string "false",
        // not a boolean.
        call("TUNINGManager", "getNgRawData", "com.calverex.smart.plugin.tuningmanager.bean.NGRequestBean",
                "{\"rawKey\":\"is_support_google_iap\"}");
        assertEquals("false", lastData().getString("rawData"));

        // An unknown key fails with BizKIT_NG_RAWKEY_ERROR, the first failure of this test.
        call("TUNINGManager", "getNgRawData", "com.calverex.smart.plugin.tuningmanager.bean.NGRequestBean",
                "{\"rawKey\":\"no_such_key\"}");
        assertEquals(TUNIPluginError.BizKIT_NG_RAWKEY_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    /** A dotted key whose middle part the asset lacks fails as an unknown key. */
    @Test
    public void ngDottedKeyThroughAMissingPartFails() {
        // The call goes through the same request bean as a plain key; only the dotted path
        // differs.
        call("TUNINGManager", "getNgRawData", "com.calverex.smart.plugin.tuningmanager.bean.NGRequestBean",
                "{\"rawKey\":\"app_config.scene.enabled\"}");
        assertEquals(TUNIPluginError.BizKIT_NG_RAWKEY_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void countrySelectPageOpensOnlyFromAPage() {
        // From the page's own context the country page opens and answers success once.
        call("TUNICountrySelectManager", "openCountrySelectPage", null, null);
        assertEquals(1, success.size());

        // Switching to an Application context makes the same call fail with ACTIVITY_IS_INVALID.
        context = new TUNIContext(page.getApplication(), TUNIChannelType.MiniAppWeb);
        call("TUNICountrySelectManager", "openCountrySelectPage", null, null);
        assertEquals(TUNIPluginError.ACTIVITY_IS_INVALID.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void languageKeyIsTheAppLanguage() {
        // Expected to match the language of the test run's default configuration, which is "en".
        call("TUNILocalizationManager", "getLangKey", null, null);
        assertEquals("en", lastData().getString("langKey"));
    }

    @Test
    public void constantsAskedAfterACallComeFromEveryPlugin() {
        // A plugin call is made first, then the constants are asked for through the same
        // callbacks, so the constants object is the newest success entry.
        call("TUNILocalizationManager", "getLangKey", null, null);
        TUNIApiManager.getPluginConstantsWithContext(context, success::add, fail::add);
        // Constants are keyed by plugin name; TUNIAppInfoManager being present is taken as proof
        // that every plugin contributed.
        assertTrue(fail.toString(), JSON.parseObject(success.get(success.size() - 1)).containsKey("TUNIAppInfoManager"));
    }

    /** A container whose extra bundle names no language file still gets every plugin's constants. */
    @Test
    public void constantsOfAContainerWithoutALanguageFileComeFromEveryPlugin() {
        // A separate PluginCalls with an empty extra bundle, so it has its own page, context and
        // answer lists, apart from setUp's.
        PluginCalls bundled = new PluginCalls(new android.os.Bundle());
        bundled.call("TUNILocalizationManager", "getLangKey", null, null);
        TUNIApiManager.getPluginConstantsWithContext(bundled.context, bundled.success::add, bundled.fail::add);
        assertTrue(bundled.fail.toString(), JSON.parseObject(bundled.success.get(bundled.success.size() - 1)).containsKey("TUNIAppInfoManager"));
    }

    @Test
    public void storageKeepsAPageValueUntilRemovedAndRefusesTooBigValues() {
        // MMKV is initialised with the page before any storage call in this test.
        com.calverex.smart.mmkv.MMKV.initialize(page);
        String dataBean = "com.calverex.smart.plugin.tunistoragemanager.bean.StorageDataBean";
        String keyBean = "com.calverex.smart.plugin.tunistoragemanager.bean.StorageKeyBean";
        call("TUNIStorageManager", "setStorage", dataBean, "{\"key\":\"theme\",\"data\":\"dark\"}");
        call("TUNIStorageManager", "getStorage", keyBean, "{\"key\":\"theme\"}");
        assertEquals("dark", lastData().getString("data"));

        call("TUNIStorageManager", "removeStorage", keyBean, "{\"key\":\"theme\"}");
        call("TUNIStorageManager", "getStorage", keyBean, "{\"key\":\"theme\"}");
        // After removal, getStorage still succeeds but its data field is absent, so it reads as
        // null.
        assertEquals(null, lastData().getString("data"));

        // Builds 1024*1024+1 = 1,048,577 characters, one more than 1 MiB, to fall just past the
        // size limit.
        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 1024 * 1024 + 1; i++) {
            big.append('x');
        }
        call("TUNIStorageManager", "setStorage", dataBean, "{\"key\":\"big\",\"data\":\"" + big + "\"}");
        // The oversized value gives INCORRECT_PARAM; it is the first failure because the earlier
        // storage calls all succeeded.
        assertEquals(TUNIPluginError.INCORRECT_PARAM.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void networkTypeIsReadFromThePhoneAndStatusChangesArePosted() {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes Wi-Fi the active connected network on the ConnectivityManager shadow before the
        // plugin reads it.
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        call("TUNIPhoneNetworkManager", "getNetworkType", null, null);
        assertEquals("wifi", lastData().getString("networkType"));

        // With no active network, the plugin must report "none".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        call("TUNIPhoneNetworkManager", "getNetworkType", null, null);
        assertEquals("none", lastData().getString("networkType"));

        // Subscribing registers exactly one network callback with ConnectivityManager, and
        // unsubscribing removes it, leaving zero.
        call("TUNIPhoneNetworkManager", "onNetworkStatusChange", null, null);
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        call("TUNIPhoneNetworkManager", "offNetworkStatusChange", null, null);
        assertEquals(0, shadowOf(connectivity).getNetworkCallbacks().size());
    }

    /** Moving from Wi-Fi to mobile data (the new network comes up before the old one is lost) keeps the page online. */
    @Test
    public void networkLostWhileAnotherIsUpKeepsThePageOnline() {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<Object> events = new java.util.ArrayList<>();
        // Events for this context are posted on the bus channel named by the string of
        // context.hashCode(); observeForever needs no lifecycle owner.
        com.calverex.android.eventbus.ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);
        call("TUNIPhoneNetworkManager", "onNetworkStatusChange", null, null);

        // Uses the callback the plugin registered to feed network events to it directly.
        android.net.ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        // Network 2 comes up before network 1 is lost, in that order, so the loss leaves a network
        // up and the page must stay connected.
        callback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(2));
        callback.onLost(org.robolectric.shadows.ShadowNetwork.newInstance(1));
        // Runs the main-looper work so the posted event reaches the observer before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        com.calverex.android.universal.base.TUNIEvent<?> last = (com.calverex.android.universal.base.TUNIEvent<?>) events.get(events.size() - 1);
        // The event data is serialised and parsed again to read isConnected without depending on
        // its class.
        assertTrue(JSON.parseObject(JSON.toJSONString(last.data)).getBooleanValue("isConnected"));
    }

    @Test
    public void shareListsThePhoneChannelsAndSendsMailThroughTheLocalShareService() {
        call("TUNIShareManager", "getShareChannelList", null, null);
        // In this environment the channel list is expected to hold only "More".
        assertEquals("[\"More\"]", lastData().getJSONArray("shareChannelList").toJSONString());

        call("TUNIShareManager", "share", "com.calverex.smart.plugin.tunisharemanager.bean.ShareInformationBean",
                "{\"type\":\"Email\",\"title\":\"Invite\",\"message\":\"Join\",\"recipients\":[\"a@example.test\"]}");
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:a@example.test;", mail.getDataString());

        // A share request with no type fails with ThingKIT_SHARE_FAILED.
        call("TUNIShareManager", "share", "com.calverex.smart.plugin.tunisharemanager.bean.ShareInformationBean", "{\"title\":\"x\"}");
        assertEquals(TUNIPluginError.ThingKIT_SHARE_FAILED.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void debugLanguageCodesAreThoseTheMiniAppStoredForThePage() {
        // The home SDK is initialised with the application before the debug plugin is called.
        com.calverex.smart.home.sdk.ThingHomeSdk.init(page.getApplication());
        // a page opened without debug codes
        context.putExtraBundle(new android.os.Bundle());
        call("TUNILocalDebugManager", "getDebugLangCodes", null, null);
        assertEquals("[]", lastData().getJSONArray("codes").toJSONString());

        // Stores a JSON array of codes under a cache key; the bundle below names that key through
        // i18nDebugCacheKey, and the plugin returns the stored codes.
        com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil.set("debug_langs_1", "[\"en\",\"fr\"]");
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("i18nDebugCacheKey", "debug_langs_1");
        context.putExtraBundle(extras);
        call("TUNILocalDebugManager", "getDebugLangCodes", null, null);
        assertEquals("[\"en\",\"fr\"]", lastData().getJSONArray("codes").toJSONString());
    }

    @Test
    public void appInfoNamesThisAppAndEmptyConfigKeysAreRefused() {
        call("TUNIAppInfoManager", "getAppInfo", null, null);
        // The bundle id and scheme are expected to come from the app's package and its app_scheme
        // string.
        assertEquals(fail.toString(), "com.ty.treeow", lastData().getString("appBundleId"));
        assertEquals(page.getString(com.ty.treeow.R.string.app_scheme), lastData().getString("appScheme"));

        // An empty keys array is expected to fail with INTERNAL_ERROR, checked on the newest fail
        // entry.
        call("TUNIAppInfoManager", "getConfigByKeys", "com.calverex.smart.plugin.tuniappinfomanager.bean.ConfigParams", "{\"keys\":[]}");
        assertEquals(TUNIPluginError.INTERNAL_ERROR.getCode(), JSON.parseObject(fail.get(fail.size() - 1)).getIntValue("errorCode"));
    }

    @Test
    public void cameraScopeIsAskedOfTheUserAndHisAnswerReachesThePage() {
        String bean = "com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizeBean";
        // Before any grant, the camera status check fails with APP_NO_PERMISSION_ERROR.
        call("TUNIAuthorizeManager", "authorizeStatus", bean, "{\"scope\":\"scope.camera\"}");
        assertEquals(TUNIPluginError.APP_NO_PERMISSION_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));

        call("TUNIAuthorizeManager", "authorize", bean, "{\"scope\":\"scope.camera\"}");
        // authorize asks the page for the camera permission; the request Robolectric recorded
        // supplies the code and permissions to answer with.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The grant goes back through TUNIApiManager with the same request code so the waiting
        // authorize call can be matched and answered.
        TUNIApiManager.onRequestPermissionsResult(context, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fail.toString(), 1, success.size());

        // An unknown scope fails with UNDEFINED_SCOPE_PERMISSION_ERROR, the second failure.
        call("TUNIAuthorizeManager", "authorize", bean, "{\"scope\":\"scope.unknown\"}");
        assertEquals(TUNIPluginError.UNDEFINED_SCOPE_PERMISSION_ERROR.getCode(), JSON.parseObject(fail.get(1)).getIntValue("errorCode"));
    }

    /** TUNIPhoneManager: the phone's volume changed while the page listens reaches it as a share of the stream's maximum. */
    @Test
    public void systemVolumeChangeReachesTheListeningPage() {
        List<Object> events = new java.util.ArrayList<>();
        com.calverex.android.eventbus.ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);
        // Registering makes the plugin listen for system volume broadcasts for this context.
        call("TUNIPhoneManager", "registerSystemVolumeChange", null, null);
        android.media.AudioManager audio = (android.media.AudioManager) page.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        // The stream is set to its maximum, so the reported share is max/max = 1.0.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, max, 0);
        // Sends the volume-changed broadcast with the stream type extra, then idles the looper so
        // the receiver runs and posts the event.
        page.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", android.media.AudioManager.STREAM_MUSIC));
        shadowOf(Looper.getMainLooper()).idle();
        com.calverex.android.universal.base.TUNIEvent<?> heard = (com.calverex.android.universal.base.TUNIEvent<?>) events.get(events.size() - 1);
        // The newest bus event must be the volume change event, carrying the share of the stream's
        // maximum.
        assertEquals("TUNIPhoneManager.onSystemVolumeChangeEvent", heard.eventName);
        assertEquals(1.0, JSON.parseObject(JSON.toJSONString(heard.data)).getDoubleValue("value"), 0.001);
    }
}
