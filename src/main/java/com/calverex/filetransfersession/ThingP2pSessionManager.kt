/*
 * Holds one shared registry of P2P sessions keyed by device id, and wraps setup and teardown of
 * the P2P SDK. initSDK resolves a user id, falling back to the logged-in user from the user
 * plugin, and initialises the SDK. createP2PSession returns the cached session for a device, or
 * creates and stores one. destroyP2PSession removes a single entry and deInitSDK clears them all.
 * Outcomes are reported through success and fail callbacks, except for createP2PSession, which
 * returns the session or null for an empty device id.
 */
package com.calverex.filetransfersession

import android.text.TextUtils
import com.calverex.filetransfersession.bean.ThingInitConfig
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.p2p.ThingP2PSdk
import java.util.concurrent.ConcurrentHashMap

/**
 * ThingP2pSessionManager
 * p2p相关接口统一管理
 */
object ThingP2pSessionManager {

    private const val TAG = "ThingP2pSessionManager"

    /**
     * Map from device id to session; createP2PSession also locks on this map, so each device id
     * maps to at most one session.
     */
    private val p2pSessionMap = ConcurrentHashMap<String, IThingP2PSession>()

    /**
     * 初始化SDK
     * @param config
     * @param success
     * @param fail
     */
    fun initSDK(
        config: ThingInitConfig,
        success: () -> Unit,
        fail: (errCode: Int?, errMsg: String?) -> Unit
    ) {
        L.i(TAG, "initSDK enter")
        var userId = config.userId
        // An empty or null config.userId falls back to the current user's uid; if the plugin, the
        // user or the uid is missing, the safe calls yield null and the next check reports
        // INCORRECT_PARAM.
        if (TextUtils.isEmpty(userId)) {
            userId =
                PluginManager.service(IThingUserPlugin::class.java)?.userInstance?.user?.uid
        }
        L.i(TAG, "useId :$userId")

        if (TextUtils.isEmpty(userId)) {
            fail.invoke(
                FileTransferError.INCORRECT_PARAM.code,
                "userId is empty"
            )
            return
        }

        val thingP2p = ThingP2PSdk.getP2P()
        if (thingP2p == null) {
            fail.invoke(
                FileTransferError.P2P_CONNECT_P2P_SERVICE_NULL.code,
                "IThingP2P is null"
            )
            return
        }

        // success is invoked as soon as init returns.
        thingP2p.init(userId)
        success.invoke()
        L.i(TAG, "initSDK leave")
    }

    /**
     * 释放SDK, 清除所有会话
     *
     * @param success
     * @param fail
     */
    fun deInitSDK(success: () -> Unit, fail: (errCode: Int?, errMsg: String?) -> Unit) {
        L.i(TAG, "deInitSDK enter")
        try {
            val thingP2p = ThingP2PSdk.getP2P()
            // When the SDK instance is null the sessions stay in the map; an exception in this
            // block is only printed, and then neither callback is invoked.
            if (thingP2p == null) {
                fail.invoke(
                    FileTransferError.P2P_CONNECT_P2P_SERVICE_NULL.code,
                    "IThingP2P is null"
                )
                return
            }

            p2pSessionMap.clear()
            success.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        L.i(TAG, "deInitSDK leave")
    }

    /**
     * 创建p2p会话
     * @param deviceId
     * @return
     */
    fun createP2PSession(deviceId: String): IThingP2PSession? {
        L.i(TAG, "createP2PSession，deviceId=$deviceId")
        if (TextUtils.isEmpty(deviceId)) {
            L.i(TAG, "deviceId is empty")
            return null
        }
        // Holding the lock makes the lookup and the insert a single step, so concurrent callers
        // for the same device get the same instance.
        synchronized(p2pSessionMap) {
            var thingP2PSessionImpl = p2pSessionMap[deviceId]
            if (thingP2PSessionImpl == null) {
                thingP2PSessionImpl = ThingP2PSessionImpl(deviceId)
                p2pSessionMap[deviceId] = thingP2PSessionImpl
            }
            return thingP2PSessionImpl
        }
    }

    /**
     * 销毁会话
     * @param deviceId
     */
    fun destroyP2PSession(deviceId: String) {
        L.i(TAG, "destroyP2PSession，deviceId=$deviceId")
        if (TextUtils.isEmpty(deviceId)) {
            L.i(TAG, "deviceId is empty")
            return
        }
        // Removing an id that is not present does nothing; the removed session is only dropped
        // from the map and is not disconnected by this method.
        if (p2pSessionMap.containsKey(deviceId)) {
            p2pSessionMap.remove(deviceId)
        }
    }

}
