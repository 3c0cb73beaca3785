package com.calverex.smart.device.migration

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.migration.bean.MigrationInfo
import java.util.ArrayList

/**
 * Every query reports back through its ResultListener instead of returning a value.
 */
interface IDeviceMigrationManager {
    /**
     * start gateway migrate
     * @param sourcesGwId sourcesGwId
     * @param snOrGwId snOrGwId
     * @param gid gid
     */
    fun startMigrateGateway(sourcesGwId:String, snOrGwId: String, gid: Long, listener: Business.ResultListener<MigrationInfo>)
    /**
     * get gateways list that can be migrated
     * @param gwId gwId
     * @param gid gid
     * @param listener listener
     */
    fun getEnableMigratedGatewayList(gwId:String, gid: Long, listener: Business.ResultListener<ArrayList<String>>)

    /**
     * determine whether migration is supported
     * @param gwId gwId
     * @param listener listener
     */
    fun isSupportedMigrationWithGwId(gwId: String, listener: Business.ResultListener<Boolean>)

    /**
     * query migration state
     * @param gwId gwId
     * @param listener listener
     */
    fun getMigratedGwState(gwId: String, listener: Business.ResultListener<MigrationInfo>)

    /**
     * add listener
     */
    fun addMigratedStateListener(listener: IMigratedStateListener)

    /**
     * remove listener
     */
    fun removeMigratedStateListener(listener: IMigratedStateListener)

    /**
     * onDestroy
     */
    fun onDestroy()

    /**
     * Status names. MigrationInfo.status holds the raw transferStatus string, so it can be matched
     * against these with equals.
     */
    companion object {
        const val DEVICE_CONFIG_INIT = "DEVICE_CONFIG_INIT"
        const val DEVICE_DATA_INIT = "DEVICE_DATA_INIT"
        const val FAILED = "FAILED"
        const val FINISH = "FINISH"
        const val NONE = "NONE"
        const val OS_CONFIG_INIT = "OS_CONFIG_INIT"
    }
}
