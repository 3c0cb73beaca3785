/*
 * Adapts gateway-migration requests for callers by forwarding each interface method to one
 * DeviceMigrationBusiness, which is created and initialised in the constructor. Starting a
 * migration and reading a gateway's migration state both get a raw map back from that object and
 * turn it into a MigrationInfo before calling the caller's listener. The other calls hand the
 * caller's listener straight through. State listeners and teardown go to the same business object
 * that served the earlier requests.
 */
package com.calverex.smart.device.migration

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.migration.bean.MigrationInfo
import java.util.ArrayList

class DeviceMigrationManager : IDeviceMigrationManager {
    private var migrationBusiness: DeviceMigrationBusiness? = null

    init {
        migrationBusiness =
            DeviceMigrationBusiness()
        // init() runs once, right after construction and before any request can be forwarded.
        migrationBusiness?.init()
    }

    override fun startMigrateGateway(
        sourcesGwId: String,
        snOrGwId: String,
        gid: Long,
        listener: Business.ResultListener<MigrationInfo>
    ) {
        // The business layer answers with a loosely typed map, and this adapter converts it so the
        // caller only sees MigrationInfo.
        migrationBusiness?.startMigrateGateway(sourcesGwId, snOrGwId, gid,
            object : Business.ResultListener<Map<String, Any>?> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Map<String, Any>?,
                    apiName: String?
                ) {
                    // The map-typed failure result cannot be passed on as MigrationInfo, so the
                    // caller gets null but keeps the response and API name.
                    listener.onFailure(bizResponse, null, apiName)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Map<String, Any>?,
                    apiName: String?
                ) {
                    // A success without a body is reported as a failure, so onSuccess always
                    // carries a non-null MigrationInfo.
                    if (bizResult == null)
                        listener.onFailure(bizResponse, null, apiName)
                    else {
                        val migrationInfo = MigrationInfo()
                        // Only these three keys are read, and a missing key gives null. Example:
                        // {transferStatus=X, sourceGwId=g1, targetGwId=g2} yields status X,
                        // sourceGwId g1 and targetGwId g2.
                        migrationInfo.status = bizResult["transferStatus"] as String?
                        migrationInfo.sourceGwId = bizResult["sourceGwId"] as String?
                        migrationInfo.targetGwId = bizResult["targetGwId"] as String?
                        listener.onSuccess(bizResponse, migrationInfo, apiName)
                    }
                }
            })
    }

    override fun getEnableMigratedGatewayList(
        gwId: String,
        gid: Long,
        listener: Business.ResultListener<ArrayList<String>>
    ) {
        migrationBusiness?.getEnableMigratedGatewayList(gwId, gid, listener)
    }

    override fun isSupportedMigrationWithGwId(
        gwId: String,
        listener: Business.ResultListener<Boolean>
    ) {
        migrationBusiness?.isSupportedMigrationWithGwId(gwId, listener)
    }

    override fun getMigratedGwState(
        gwId: String,
        listener: Business.ResultListener<MigrationInfo>
    ) {
        // Uses the same map-to-MigrationInfo conversion and null-body handling as
        // startMigrateGateway.
        migrationBusiness?.getMigratedGwState(gwId, object : Business.ResultListener<Map<String,Any>?>{
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Map<String,Any>?,
                apiName: String?
            ) {
                listener.onFailure(bizResponse, null, apiName)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Map<String,Any>?,
                apiName: String?
            ) {
                if (bizResult == null)
                    listener.onFailure(bizResponse, null, apiName)
                else {
                    val migrationInfo = MigrationInfo()
                    migrationInfo.status = bizResult["transferStatus"] as String?
                    migrationInfo.sourceGwId = bizResult["sourceGwId"] as String?
                    migrationInfo.targetGwId = bizResult["targetGwId"] as String?
                    listener.onSuccess(bizResponse, migrationInfo, apiName)
                }
            }
        })
    }

    override fun addMigratedStateListener(listener: IMigratedStateListener) {
        migrationBusiness?.addMigratedStateListener(listener)
    }

    override fun removeMigratedStateListener(listener: IMigratedStateListener) {
        migrationBusiness?.removeMigratedStateListener(listener)
    }

    /**
     * Teardown is delegated but the reference is kept, so later calls on this manager still reach
     * the same business object.
     */
    override fun onDestroy() {
        migrationBusiness?.onDestroy()
    }

}
