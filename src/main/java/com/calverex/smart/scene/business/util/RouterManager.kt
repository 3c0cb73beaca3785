/*
 * Starts other pages for scene screens. Most methods build a UrlBuilder with a route name plus
 * optional extras or request code and hand it to UrlRouter. Others pass a scheme-prefixed URL,
 * drive ThingMapStarter directly, or open a comment guide. Home values such as id, name and
 * coordinates are read from RelationUtil at call time, so each launch follows the current home.
 * The object holds no mutable state.
 */
package com.calverex.smart.scene.business.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.tangram.api.ConfigValueGetter
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.google.comment.api.ThingGoogleCommentManager
import com.calverex.smart.map.bean.ThingMapResult
import com.calverex.smart.map.starter.ThingMapStarter
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.model.condition.ConditionExtraInfo
import com.calverex.smart.thingtangramapi.TangramApiService
import java.util.Locale

object RouterManager {
    private const val TAG: String = "RouterManager"

    /**
     * Route names resolved by UrlRouter; each launch method pairs one of these with its own
     * extras.
     */
    private const val HOME_ROUTER: String = "home"
    private const val SPEECH_VOICE_ROUTER: String = "speech"
    private const val IPC_ROUTER: String = "camera_mutli_panel"
    private const val FAMILY_UPDATE_MAP_ROUTER: String = "family_location_setting"
    private const val LOCATION_SETTING_ROUTER: String = "map_location_setting"
    private const val GEO_PERMISSION_ROUTER: String = "request_permission_activity"
    private const val BIND_MOBILE_ROUTER: String = "completeInformation"
    private const val PERSON_INFO_ROUTER: String = "personal_info"

    private const val WEB_CONTENT_ROUTER: String = "thingweb"
    private const val LOGIN_ROUTER: String = "activity_login"

    //Geofencing
    private const val GEOFENCING_MAP_ROUTER: String = "map_geofence"

    fun launchLogin(context: Context) {
        val builder = UrlBuilder(context, LOGIN_ROUTER)
        UrlRouter.execute(builder)
    }

    /**
     * Opens the app through its own scheme with an empty host. Lowercasing with Locale.ROOT keeps
     * the scheme independent of the device locale. setPackage limits resolution to this package,
     * and FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
     */
    fun launchApp(context: Context) {
        try {
            val uri = Uri.parse(
                UrlRouter.getScheme()
                    .lowercase(Locale.ROOT) + "://"
            )
            val it = Intent(Intent.ACTION_VIEW, uri)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.setPackage(context.applicationInfo.packageName)
            context.startActivity(it)
        } catch (e: ActivityNotFoundException) {
            // fall back to the splash activity when the scheme cannot be resolved
            L.e(TAG, "scheme: " + UrlRouter.getScheme() + " activity not found. cause: " + e.cause)
            // The fallback starts the splash activity by component name as a launcher main intent;
            // any exception here is logged and swallowed.
            try {
                val componentName = ComponentName(context, "com.smart.ThingSplashActivity")
                val it = Intent.makeMainActivity(componentName)
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.setPackage(context.applicationInfo.packageName)
                context.startActivity(it)
            } catch (ex: Exception) {
                L.e(TAG, "main activity can not launch. cause: " + ex.cause)
            }
        }
    }

    fun launchGeoPermission(context: Context, requestCode: Int) {
        val builder = UrlBuilder(context, GEO_PERMISSION_ROUTER)
        builder.setRequestCode(requestCode)

        UrlRouter.execute(builder)
    }

    fun launchGeofencingMap(
        context: Context,
        callback: (
            String?,
            Double?,
            Double?,
            Int?,
        ) -> Unit,
        extraInfo: ConditionExtraInfo? = null,
    ) {
        // Opens the geofence picker; the confirmed address, latitude, longitude and radius come
        // back only through callback, not as a return value.
        val mapStarter = ThingMapStarter(context)
        mapStarter.setTitle(context.getString(R.string.thing_geofence_maptitle))
        mapStarter.setAutoLocate(true)
        // A saved condition's center and radius take precedence and turn auto-locate off, so the
        // map opens on the existing fence; a missing latitude or longitude key becomes 0.0.
        if (extraInfo != null && extraInfo.center != null) {
            mapStarter.setLocation(extraInfo.center["latitude"] ?: 0.0, extraInfo.center["longitude"] ?: 0.0)
            mapStarter.setGeofenceRadiusMeters(extraInfo.radius)
            mapStarter.setAutoLocate(false)
        } else {
            // Otherwise the home coordinates are used, and only the exact pair 0.0, 0.0 turns
            // auto-locate on. For example, lat 0.0 and lon 0.0 gives true, while lat 30.2 and lon
            // 0.0 gives false.
            val lat=RelationUtil.getHomeLat()
            val lon=RelationUtil.getHomeLon()
            mapStarter.setLocation(lat, lon)
            if (lat==0.0&&lon==0.0){
                mapStarter.setAutoLocate(true)
            }else{
                mapStarter.setAutoLocate(false)
            }
        }

        // Fixed picker options: the radius cannot go below 100 meters, a confirm button is shown,
        // geofence mode is on and map search is hidden.
        mapStarter.setGeofenceMinRadiusMeters(100)
        mapStarter.showConfirmButton(true)
        mapStarter.setGeofence(true)
        mapStarter.showSearchForGoogleMap(false)

        // Only confirmation is forwarded; result fields are passed through as they are and may be
        // null, as the callback's types allow.
        mapStarter.setCallback(object : ThingMapStarter.Callback {

            override fun onLocationConfirm(result: ThingMapResult) {
                callback(result.address, result.latitude, result.longitude, result.geofenceRadiusMeters)
            }
        })
        mapStarter.start()

    }

    fun launchLocationMap(context: Context, requestCode: Int) {
        val builder = UrlBuilder(context, LOCATION_SETTING_ROUTER)
        builder.setRequestCode(requestCode)

        UrlRouter.execute(builder)
    }

    /**
     * Opens the family location editor for the current home with its name (empty if unknown), its
     * id and the familyUpdate flag.
     */
    fun launchFamilyUpdateMap(context: Context, requestCode: Int) {
        val mapBundle = Bundle()
        mapBundle.putString("familyName", RelationUtil.homeName ?: "")
        mapBundle.putLong("homeId", RelationUtil.getRelationId())
        mapBundle.putBoolean("familyUpdate", true)
        val builder = UrlBuilder(context, FAMILY_UPDATE_MAP_ROUTER)
        builder.setRequestCode(requestCode)
        builder.putExtras(mapBundle)
        UrlRouter.execute(builder)
    }

    fun launchSpeech(context: Context) {
        val builder = UrlBuilder(context, SPEECH_VOICE_ROUTER)
        UrlRouter.execute(builder)
    }

    /**
     * A blank url only shows a toast. Otherwise clientId from the appId resource, the device
     * language and the current home id are appended as query parameters, so a url without a query
     * gains ?clientId=<appId>&lang=en&homeId=42 before opening in the web container.
     */
    fun launchServiceShopping(context: Activity, url: String, requestCode: Int) {
        if (url.isBlank()) {
            UIUtil.showToast(context, context.getString(R.string.no_sms_or_call_services))
        } else {
            val fullUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("clientId", context.resources.getInteger(R.integer.appId).toString())
                .appendQueryParameter("lang", Locale.getDefault().language)
                .appendQueryParameter("homeId", RelationUtil.getRelationId().toString())
                .build().toString()
            launchWebContent(context, fullUrl, requestCode)
        }
    }

    /**
     * Prefix test only; any url beginning with http, including https, counts as a web page.
     */
    private fun isH5Url(url: String): Boolean {
        return url.startsWith("http") ||url.startsWith("https")
    }
    /**
     * The url travels under the extra key Uri; the request code is set only when given, so null
     * leaves the builder's default.
     */
    fun launchWebContent(context: Context, url: String, requestCode: Int? = null) {
        val pageExtras = Bundle()
        pageExtras.putString("Uri", url)
        val builder = UrlBuilder(context, WEB_CONTENT_ROUTER)
        requestCode?.let {
            builder.setRequestCode(it)
        }
        builder.putExtras(pageExtras)
        UrlRouter.execute(builder)
    }

    private fun isMiniAppUrl(url: String): Boolean {
        return url.startsWith("miniApp")
    }

    /**
     * Prepends the UrlRouter scheme and :// to url; a null request code becomes -1.
     */
    fun launchMiniApp(context: Context, url: String, bundle: Bundle? = null, requestCode: Int ?= null) {
        UrlRouter.execute(context, UrlRouter.getScheme() + "://" + url, bundle, requestCode ?: -1)
    }

    private fun isRnPageUrl(url: String): Boolean {
        return url.startsWith("rnContainer")
    }

    /**
     * Same scheme prefixing and -1 default as launchMiniApp, applied to RN container paths.
     */
    fun launchRN(context: Context, url: String, bundle: Bundle? = null, requestCode: Int ?= null) {
        UrlRouter.execute(context, UrlRouter.getScheme() + "://" + url, bundle, requestCode ?: -1)
    }

    /**
     * Dispatches by prefix in a fixed order: miniApp, then rnContainer, then http. Any other
     * string goes to UrlRouter as is, without the scheme being added. In the web branch the bundle
     * is not passed on, since launchWebContent takes no bundle.
     */
    fun launchUrlInUnified(context: Context, url: String, bundle: Bundle? = null, requestCode: Int ?= null) {
        if (isMiniAppUrl(url)) {
            L.i(TAG, "launchMiniApp url: $url")
            launchMiniApp(context, url, bundle, requestCode)
        } else if (isRnPageUrl(url)) {
            L.i(TAG, "launchRN url: $url")
            launchRN(context, url, bundle, requestCode)
        } else if (isH5Url(url)) {
            L.i(TAG, "launchWebContent url: $url")
            launchWebContent(context, url, requestCode)
        } else {
            L.i(TAG, "launchUrlInUnified url: $url")
            UrlRouter.execute(
                context,
                url,
                bundle,
                requestCode ?: -1
            )
        }
    }

    fun launchBindMobile(context: Context) {
        val extra = Bundle()
        extra.putString("mobile", "")
        extra.putInt("viewType", 7)
        val builder = UrlBuilder(context, BIND_MOBILE_ROUTER)
        builder.putExtras(extra)
        UrlRouter.execute(builder)
    }

    fun launchShoppingDevice(context:Context,shopUrl:String){
        UrlRouter.execute(context,shopUrl)
    }

    /** Opens the app's own mall at [shopUrl] (the mall page [url] on the mall's domain). */
    fun launchShoppingOem(context: Context, url: String, shopUrl: String) {
        L.i("RouterManager", "launchShoppingOem, page: $url")
        UrlRouter.execute(context, shopUrl)
    }
    /**
     * 切换底部tab
     */
    fun launchSceneTab(context: Context, tab: String = "thing_scene") {
        val extras = Bundle()
        extras.putString("tab", tab)
        val builder = UrlBuilder(context, HOME_ROUTER)
        builder.putExtras(extras)
        UrlRouter.execute(builder)
    }

    fun launchPersonInfo(context: Context) {
        UrlRouter.execute(UrlBuilder(context, PERSON_INFO_ROUTER))
    }

    /**
     * Shows the comment guide with type 2 only when the remote switch checked by isReport is on.
     */
    fun launchGoogleComment(context: Context) {
        if (isReport()) {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            ThingGoogleCommentManager.getInstance().launchGoogleCommentGuide(context, bundle)
        }
    }

    /**
     * Reads sceneSwitch from the googleComment:config path of the Tangram service; a missing
     * service, a missing config or a missing key all yield false.
     */
    private fun isReport(): Boolean {
        val tangramService = MicroContext.findServiceByInterface<TangramApiService?>(
            TangramApiService::class.java.getName()
        )
        var isReport = false
        if (null != tangramService) {
            val configValueGetter: ConfigValueGetter? = tangramService.path("googleComment:config")
            if (null != configValueGetter) {
                isReport = configValueGetter.valueBoolean("sceneSwitch", false)
            }
        }
        return isReport
    }
    /**
     * Does nothing while the current home id is 0; otherwise opens the multi-camera panel for that
     * home.
     */
    fun launchIPC(context: Context) {
        if (RelationUtil.getRelationId()!=0L){
            val ipcBundle=Bundle()
            ipcBundle.putLong("homeId",RelationUtil.getRelationId())
            val builder=UrlBuilder(context, IPC_ROUTER)
            builder.putExtras(ipcBundle)
            UrlRouter.execute(builder)
        }

    }
}
