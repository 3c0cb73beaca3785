/*
 * Forwards condition and location lookups to this object's SceneBusiness, wrapping callbacks in
 * listener or listListener. getLocalByCoordinate is the one method that can fail without sending a
 * request.
 */
package com.calverex.smart.scene.lib.service

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IConditionService
import com.calverex.smart.scene.model.condition.ConditionItemList
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.ext.ExtendItem

/**
 * The scene service's condition kinds and cities, from the cloud through the scene business.
 */
object ConditionService : IConditionService {

    private val business: SceneBusiness = SceneBusiness()

    override fun getConditionAll(
        relationId: Long, showFahrenheit: Boolean, windSpeedUnit: String?,
        callback: IResultCallback<ConditionItemList>?
    ) = business.getConditionAll(relationId, showFahrenheit, windSpeedUnit, listener(callback))

    override fun getExtendConditionsV2(
        relationId: Long, appVersion: String?, callback: IResultCallback<ArrayList<ExtendItem>>?
    ) = business.getExtendConditions(relationId, appVersion.orEmpty(), listListener(callback))

    /**
     * If lon or lat is null or empty, the call fails at once with code NO_LOCATION and sends
     * nothing, and with no callback it simply returns. Past the check both values are smart-cast
     * to non-null, as the business call needs.
     */
    override fun getLocalByCoordinate(lon: String?, lat: String?, callback: IResultCallback<LocationCity>?) {
        if (lon.isNullOrEmpty() || lat.isNullOrEmpty()) {
            callback?.onError("NO_LOCATION", "no coordinate given")
            return
        }
        business.getLocalByCoordinate(lon, lat, listener(callback))
    }

    /**
     * A null countryCode is sent as an empty string.
     */
    override fun getLocalCityAll(countryCode: String?, callback: IResultCallback<List<LocationCity>>?) =
        business.getLocalCityAll(countryCode.orEmpty(), listListener(callback))

    override fun getLocalByCityId(cityId: Long, callback: IResultCallback<LocationCity>?) =
        business.getLocalByCityId(cityId, listener(callback))

    /**
     * Fire and forget: there is no callback, and lon and lat go on as given, null included, unlike
     * in getLocalByCoordinate.
     */
    override fun reportPermissionAndLatlon(hasPositionPermission: Boolean, lon: String?, lat: String?) =
        business.reportPermissionAndLatlon(hasPositionPermission, lon, lat)
}
