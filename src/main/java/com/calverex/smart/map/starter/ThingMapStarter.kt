/*
 * Packs map-page options into a Bundle, opens that page through UrlRouter, and lets the page read
 * the options back and report the chosen location to a registered callback. Setters on
 * ThingMapStarter return the same instance so calls chain, and start() copies every field into the
 * Bundle under the EXTRA_ keys. The companion getters read those same keys with the same defaults
 * as the fields. A callback is stored in a process-wide map under a random UUID, and that id
 * travels in the Bundle so the page can hand its result to callbackMapResult.
 */
package com.calverex.smart.map.starter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.map.bean.ThingMapResult
import com.calverex.smart.map.marker.IThingMapMarkerIcon
import com.calverex.smart.map.marker.ThingMapMarkerBitmapIcon
import com.calverex.smart.map.marker.ThingMapMarkerResIdIcon
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.UUID

class ThingMapStarter(private val context: Context) {

    interface Callback {
        fun onLocationConfirm(result: ThingMapResult)
    }

    /**
     * Adds onDestroy so the registry can drop an entry when the callback is replaced or its owner
     * goes away.
     */
    interface DestroyableCallback : Callback {
        fun onDestroy()
    }

    fun setTitle(title: String): ThingMapStarter {
        this.title = title
        return this
    }

    fun setTitle(@StringRes titleResId: Int): ThingMapStarter {
        return setTitle(context.getString(titleResId))
    }

    fun setAutoLocate(autoLocate: Boolean): ThingMapStarter {
        this.autoLocate = autoLocate
        return this
    }

    /**
     * Null latitude or longitude becomes 0.0 and a null name becomes "", so setLocation(null,
     * 31.2) sends latitude 0.0 and longitude 31.2.
     */
    @JvmOverloads
    fun setLocation(latitude: Double?, longitude: Double?, name: String? = ""): ThingMapStarter {
        this.latitude = latitude ?: 0.0
        this.longitude = longitude ?: 0.0
        this.locationName = name ?: ""
        return this
    }

    /**
     * Unlike the nullable overload, this one leaves locationName as it was.
     */
    fun setLocation(latitude: Double, longitude: Double): ThingMapStarter {
        this.latitude = latitude
        this.longitude = longitude
        return this
    }

    fun setCallback(callback: Callback): ThingMapStarter {
        // A second call reuses the existing id, so the page keeps the id it was given; the old
        // wrapper is destroyed first, which clears its delegate and removes its entry before the
        // new one is stored.
        val newCallbackId = callbackId ?: generateCallbackId()
        mapCallbacks[newCallbackId]?.onDestroy()

        // A lifecycle-owning context gets a wrapper that unregisters itself on ON_DESTROY. Any
        // other context gets a wrapper that holds the callback only weakly.
        val realCallback = if (context is LifecycleOwner) {
            LifecycleAwareCallback(newCallbackId, callback).also {
                context.lifecycle.addObserver(it)
            }
        } else WeakRefCallback(newCallbackId, callback)

        mapCallbacks[newCallbackId] = realCallback
        // Without a setCallback call, callbackId stays null, the Bundle carries no usable id, and
        // callbackMapResult ignores any result.
        callbackId = newCallbackId
        return this
    }

    fun showConfirmButton(show: Boolean): ThingMapStarter {
        this.showConfirmButton = show
        return this
    }

    fun showSearchForGoogleMap(show: Boolean): ThingMapStarter {
        this.showSearchForGoogleMap = show
        return this
    }

    fun setGeofence(flag: Boolean): ThingMapStarter {
        this.setGeofence = flag
        return this
    }

    fun setGeofenceRadiusMeters(meters: Int): ThingMapStarter {
        this.geofenceRadiusMeters = meters
        return this
    }

    fun setGeofenceMinRadiusMeters(meters: Int): ThingMapStarter {
        this.geofenceMinRadiusMeters = meters
        return this
    }

    fun setUseSimpleAddress(flag: Boolean): ThingMapStarter {
        this.useSimpleAddress = flag
        return this
    }

    fun setConfirmButtonText(@StringRes textResId: Int): ThingMapStarter {
        return setConfirmButtonText(context.resources.getString(textResId))
    }

    fun setConfirmButtonText(text: String?): ThingMapStarter {
        this.confirmButtonText = text ?: ""
        return this
    }

    fun setCustomMarkerIcon(@DrawableRes iconResId: Int): ThingMapStarter {
        this.markerIcon = ThingMapMarkerResIdIcon(iconResId)
        return this
    }

    fun setCustomMarkerIcon(bitmap: Bitmap): ThingMapStarter {
        this.markerIcon = ThingMapMarkerBitmapIcon(bitmap)
        return this
    }

    fun start() {
        // The Bundle is named intent but is passed to UrlRouter as the route's parameters.
        val intent = Bundle().apply {
            putCharSequence(EXTRA_TITLE, title)
            putBoolean(EXTRA_AUTO_LOCATE, autoLocate)
            putDouble(EXTRA_LOCATION_LATITUDE, latitude)
            putDouble(EXTRA_LOCATION_LONGITUDE, longitude)
            putString(EXTRA_LOCATION_NAME, locationName)
            putBoolean(EXTRA_SHOW_CONFIRM_BUTTON, showConfirmButton)
            putBoolean(EXTRA_SHOW_SEARCH_FOR_GOOGLE_MAP, showSearchForGoogleMap)
            putBoolean(EXTRA_SET_GEOFENCE, setGeofence)
            putInt(EXTRA_GEOFENCE_RADIUS_METERS, geofenceRadiusMeters)
            putInt(EXTRA_GEOFENCE_MIN_RADIUS_METERS, geofenceMinRadiusMeters)
            putString(EXTRA_CALLBACK_ID, callbackId)
            putBoolean(EXTRA_USE_SIMPLE_ADDRESS, useSimpleAddress)
            putString(EXTRA_CONFIRM_BUTTON_TEXT, confirmButtonText)
            // The icon must implement Parcelable or this cast throws; a null icon passes through
            // as null.
            putParcelable(EXTRA_CUSTOM_MARKER_ICON, markerIcon as Parcelable?)
        }
        // The receiving page is expected to read these keys back with the getExtra functions in
        // the companion object.
        UrlRouter.execute(
            UrlRouter.makeBuilder(
                context,
                ROUTER_TARGET_THING_MAP_ACTIVITY,
                intent
            )
        )
    }

    /**
     * These defaults match the getter defaults, so an unset option and a missing extra read the
     * same, e.g. autoLocate and showConfirmButton are both true.
     */
    private var title: String = ""
    private var autoLocate: Boolean = true
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var locationName: String = ""
    private var showConfirmButton: Boolean = true
    private var showSearchForGoogleMap: Boolean = false
    private var setGeofence: Boolean = false
    private var geofenceRadiusMeters: Int = 0
    private var geofenceMinRadiusMeters: Int = 0
    private var callbackId: String? = null
    private var useSimpleAddress: Boolean = false
    private var confirmButtonText: String = ""
    private var markerIcon: IThingMapMarkerIcon? = null

    /**
     * Nested rather than inner, so it keeps no reference to the starter or its context, and the
     * callback itself is held only weakly.
     */
    class WeakRefCallback(
        private val callbackId: String,
        delegate: Callback,
    ) : DestroyableCallback {

        private val weakReference = WeakReference(delegate)

        override fun onLocationConfirm(result: ThingMapResult) {
            // The elvis branch runs only when the referent has been collected, since a delivered
            // call returns Unit and not null; a stale entry is then removed on its first result.
            weakReference.get()?.onLocationConfirm(result)
                ?: mapCallbacks.remove(callbackId)
        }

        override fun onDestroy() {
            weakReference.clear()
            mapCallbacks.remove(callbackId)
        }
    }

    /**
     * Inner class, so each instance also holds its ThingMapStarter and that starter's context
     * while it stays in the map.
     */
    inner class LifecycleAwareCallback(
        private val callbackId: String,
        delegate: Callback?,
    ) : LifecycleObserver, DestroyableCallback {

        var delegate: Callback? = delegate

        override fun onLocationConfirm(result: ThingMapResult) {
            delegate?.onLocationConfirm(result)
        }

        /**
         * Runs on the owner's ON_DESTROY and also directly from setCallback when the callback is
         * replaced.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        override fun onDestroy() {
            delegate = null
            mapCallbacks.remove(callbackId)
        }
    }

    companion object {
        private const val TAG = "ThingMapStarter"

        private const val EXTRA_TITLE = "title"
        private const val EXTRA_AUTO_LOCATE = "autoLocate"
        private const val EXTRA_LOCATION_LATITUDE = "locationLatitude"
        private const val EXTRA_LOCATION_LONGITUDE = "locationLongitude"
        private const val EXTRA_LOCATION_NAME = "locationName"
        private const val EXTRA_SHOW_CONFIRM_BUTTON = "showConfirmButton"
        private const val EXTRA_SHOW_SEARCH_FOR_GOOGLE_MAP = "showSearchForGoogleMap"
        private const val EXTRA_SET_GEOFENCE = "isSetGeofence"
        private const val EXTRA_GEOFENCE_RADIUS_METERS = "geofenceRadiusMeters"
        private const val EXTRA_GEOFENCE_MIN_RADIUS_METERS = "geofenceMinRadiusMeters"
        private const val EXTRA_CALLBACK_ID = "callbackId"
        private const val EXTRA_USE_SIMPLE_ADDRESS = "simplifiedAddress"
        private const val EXTRA_CONFIRM_BUTTON_TEXT = "confirmButtonText"
        private const val EXTRA_CUSTOM_MARKER_ICON = "markerIcon"

        // Registered callbacks, keyed by the callback id passed to the map page
        private val mapCallbacks: HashMap<String, DestroyableCallback> = hashMapOf()

        /**
         * Route name handed to UrlRouter by start() to open the map page.
         */
        const val ROUTER_TARGET_THING_MAP_ACTIVITY = "thing_map_tool_cmp"

        /**
         * A random UUID keeps ids from separate starters from colliding in the shared map.
         */
        private fun generateCallbackId(): String = UUID.randomUUID().toString()


        fun getExtraTitle(intent: Intent?): String {
            return intent?.getStringExtra(EXTRA_TITLE) ?: ""
        }

        fun getExtraAutoLocate(intent: Intent?): Boolean {
            // The default is true both for a null intent and a missing extra, matching the field
            // default.
            return intent?.getBooleanExtra(EXTRA_AUTO_LOCATE, true) ?: true
        }

        /**
         * first is latitude and second is longitude. Each falls back to 0.0 on its own, so a
         * missing extra and a stored 0.0 cannot be told apart.
         */
        fun getExtraLocationCoordinate(intent: Intent?): Pair<Double, Double> {
            return Pair(
                intent?.getDoubleExtra(EXTRA_LOCATION_LATITUDE, 0.0)
                    ?: 0.0, intent?.getDoubleExtra(EXTRA_LOCATION_LONGITUDE, 0.0) ?: 0.0
            )
        }

        fun getExtraLocationName(intent: Intent?): String {
            return intent?.getStringExtra(EXTRA_LOCATION_NAME) ?: ""
        }

        fun getExtraShowConfirmButton(intent: Intent?): Boolean {
            return intent?.getBooleanExtra(EXTRA_SHOW_CONFIRM_BUTTON, true) ?: true
        }

        fun getExtraShowSearchForGoogleMap(intent: Intent?): Boolean {
            return intent?.getBooleanExtra(EXTRA_SHOW_SEARCH_FOR_GOOGLE_MAP, false) ?: false
        }

        fun getExtraIsSetGeofence(intent: Intent?): Boolean {
            return intent?.getBooleanExtra(EXTRA_SET_GEOFENCE, false) ?: false
        }

        fun getExtraGeofenceRadiusMeters(intent: Intent?): Int {
            return intent?.getIntExtra(EXTRA_GEOFENCE_RADIUS_METERS, 0) ?: 0
        }

        fun getExtraGeofenceMinRadiusMeters(intent: Intent?): Int {
            return intent?.getIntExtra(EXTRA_GEOFENCE_MIN_RADIUS_METERS, 0) ?: 0
        }

        fun getExtraUseSimpleAddress(intent: Intent?): Boolean {
            return intent?.getBooleanExtra(EXTRA_USE_SIMPLE_ADDRESS, false) ?: false
        }

        fun getExtraConfirmButtonText(intent: Intent?): String {
            return intent?.getStringExtra(EXTRA_CONFIRM_BUTTON_TEXT) ?: ""
        }

        fun getExtraCustomMarkerIcon(intent: Intent?): IThingMapMarkerIcon? {
            // Reads a Parcelable and casts it to the icon interface; a missing extra or null
            // intent yields null.
            return intent?.getParcelableExtra<Parcelable>(EXTRA_CUSTOM_MARKER_ICON) as IThingMapMarkerIcon?
        }

        fun getExtraCallbackId(intent: Intent?): String? {
            return intent?.getStringExtra(EXTRA_CALLBACK_ID)
        }

        /**
         * A null id or unknown id drops the result silently. A found entry is not removed after
         * delivery, so repeated confirmations reach the same callback until its wrapper is
         * destroyed.
         */
        fun callbackMapResult(callbackId: String?, result: ThingMapResult) {
            if (callbackId == null) return
            val callback: DestroyableCallback? = mapCallbacks[callbackId]
            if (callback != null) {
                callback.onLocationConfirm(result)
            }
        }

    }

}
