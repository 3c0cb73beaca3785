/*
 * Sends device reboot requests over LAN or MQTT and turns the replies into listener callbacks on
 * the main thread. Each send wraps the caller's data in a "dev_reboot" request tagged with a
 * request id, records that id in mqTID or lanTID, starts a countdown for it and hands the request
 * to its channel. Three events can finish a request: the matching reply caught by an intercept
 * listener, the channel's error callback, or the countdown reaching zero. Only the event whose
 * removal of the id from its list succeeds reports to the listeners, so each request yields at
 * most one reported outcome. Listeners are kept per device id in listenerMap, and both intercept
 * listeners are registered when the lazily created singleton is constructed.
 */
package com.calverex.smart.device.restart.business

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.info.DeviceInfoBean
import com.calverex.smart.device.restart.bean.DeviceRestartBaseResponse
import com.calverex.smart.device.restart.bean.DeviceRestartDataResponse
import com.calverex.smart.device.restart.bean.DeviceRestartListResponse
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingHardwarePlugin
import com.calverex.smart.interior.hardware.IDevResponseWithoutDpDataListener
import com.calverex.smart.sdk.api.IResultCallback
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Tracks pending reboot requests per channel and routes their results to the listeners registered
 * for the device.
 */
class DeviceRestartManager {

    /**
     * Countdown timers and their tasks, keyed by request id and read and written only under the
     * instance lock.
     */
    private val timerMap = HashMap<String, Timer>()
    private val taskMap = HashMap<String, TimerTask>()

    /**
     * Every listener callback is posted through this handler, so listeners always run on the main
     * thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Besides holding callbacks, the keys of this map decide whether an incoming reply is
     * processed at all.
     */
    val listenerMap = HashMap<String, ArrayList<IDeviceRestartResultListener>>()

    /**
     * Ids of requests still awaiting a result; a successful remove is how one of the finishing
     * events claims the request.
     */
    val mqTID = arrayListOf<String>()
    val lanTID = arrayListOf<String>()

    companion object {
        // The Kotlin lazy delegate is synchronized by default, so concurrent first calls share one
        // instance.
        private val sInstance by lazy { DeviceRestartManager() }

        fun getInstance() = sInstance
    }

    private val devicePlugin: IThingDevicePlugin? =
        PluginManager.service(IThingDevicePlugin::class.java)

    private val mMQTTInterceptListener: IThingMqttInterceptListener =
        object : IThingMqttInterceptListener {
            // Only protocol 23 messages are handled, and only when listeners exist for their
            // dataId; the reboot payload sits two levels deep at data.data.
            override fun onMessageIntercept(bean: MqttMessageBean?): Boolean {
                if (bean != null && bean.protocol == 23 && listenerMap.containsKey(bean.dataId)) {
                    val data = bean.data
                    val basicResponse = data?.getJSONObject("data")
                    if (TextUtils.equals(basicResponse?.getString("reqType"), "dev_reboot")) {
                        // A "query" reply carries a timer list and is parsed as
                        // DeviceRestartListResponse; any other rebootType is parsed as
                        // DeviceRestartDataResponse.
                        val deviceRestartResponse: DeviceRestartBaseResponse? =
                            if (TextUtils.equals(
                                    basicResponse?.getJSONObject("data")?.getString("rebootType"),
                                    "query"
                                )
                            ) {
                                JSON.parseObject(
                                    JSON.toJSONString(basicResponse?.getJSONObject("data")),
                                    DeviceRestartListResponse::class.java
                                )
                            } else {
                                JSON.parseObject(
                                    JSON.toJSONString(basicResponse?.getJSONObject("data")),
                                    DeviceRestartDataResponse::class.java
                                )
                            }
                        // If the id was already removed by a timeout or error, the reply is
                        // dropped here and reported to nobody.
                        if (deviceRestartResponse != null && synchronized(this@DeviceRestartManager) {
                                mqTID.remove(deviceRestartResponse.rId)
                            }) {
                            timerCancel(deviceRestartResponse.rId)
                            dispatchDeviceRestartResult(deviceRestartResponse, bean.dataId)
                        }
                    }
                }
                // The method returns false in every case, including after a dispatch.
                return false
            }


            override fun onMessageReceived(messageBean: MqttMessageBean?) {
            }

        }

    /**
     * 拦截局域网返回的设备重启回复（帧类型 0x40），并分发结果
     */
    private val mLanInterceptListener = IDevResponseWithoutDpDataListener { devId,
                                                                            cmdType,
                                                                            code,
                                                                            data ->
        if (cmdType == 0x40 && listenerMap.containsKey(devId)) {
            // The payload is decoded as UTF-8 JSON with reqType at its top level, one level higher
            // than in the MQTT message.
            L.i("DeviceRestart", "order data: ${byteToString(data)}")
            val basicResponse = JSON.parseObject(byteToString(data))
            if (TextUtils.equals(basicResponse?.getString("reqType"), "dev_reboot")) {
                val deviceRestartResponse: DeviceRestartBaseResponse? =
                    if (TextUtils.equals(
                            basicResponse?.getJSONObject("data")?.getString("rebootType"),
                            "query"
                        )
                    ) {
                        JSON.parseObject(
                            JSON.toJSONString(basicResponse?.getJSONObject("data")),
                            DeviceRestartListResponse::class.java
                        )
                    } else {
                        JSON.parseObject(
                            JSON.toJSONString((basicResponse?.getJSONObject("data"))),
                            DeviceRestartDataResponse::class.java
                        )
                    }
                // The same claim as on the MQTT path, against lanTID, so a reply arriving after a
                // timeout is ignored.
                if (deviceRestartResponse != null && synchronized(this@DeviceRestartManager) {
                        lanTID.remove(deviceRestartResponse.rId)
                    }) {
                    timerCancel(deviceRestartResponse.rId)
                    dispatchDeviceRestartResult(deviceRestartResponse, devId)
                }
            }
        }
    }

    /**
     * Registering here means both intercept listeners are set up once, when getInstance first
     * creates the singleton.
     */
    init {
        registerMQTTMessageListener()
    }

    /**
     * A non-zero retCode goes to every listener's onError as its string form with an empty
     * message, for example retCode 5 becomes onError("5", ""). Otherwise rebootType picks the
     * success callback.
     */
    private fun dispatchDeviceRestartResult(
        response: DeviceRestartBaseResponse,
        devId: String
    ) {
        handler.post {
            if (response.retCode != 0) {

                listenerMap[devId]?.forEach {
                    it.onError(
                        response.retCode.toString(),
                        ""
                    )
                }
                L.i("DeviceRestart", "fail: ${response.retCode}")
                return@post
            }
            when (response.rebootType) {
                "add" -> {
                    // The timers are passed on only when the reply was parsed as the data type;
                    // otherwise the branch notifies no one.
                    if (response is DeviceRestartDataResponse) {
                        listenerMap[devId]?.forEach {
                            it.onAddTimersSuccess(response.timers)
                        }
                    }

                }
                "update" -> {
                    listenerMap[devId]?.forEach {
                        it.onUpdateTimersSuccess()
                    }
                }
                "delete" -> {
                    listenerMap[devId]?.forEach {
                        it.onDeleteTimersSuccess()
                    }
                }
                "query" -> {
                    // A "query" reply is always parsed as the list type, so this check passes for
                    // each reply that reaches this branch.
                    if (response is DeviceRestartListResponse) {
                        listenerMap[devId]?.forEach {
                            it.onQueryTimersSuccess(response.timers)
                        }
                    }
                }
                "immediate" -> {
                    listenerMap[devId]?.forEach {
                        it.onImmediateRestartDeviceSuccess()
                    }
                }

            }
        }
    }

    /**
     * 发送设备重启命令
     *
     * @param devId 设备id
     * @param publishData data
     * @param listener 接收回复的监听器
     */
    fun deviceRestart(
        devId: String,
        publishData: HashMap<String, Any>,
        listener: IDeviceRestartResultListener? = null
    ) {
        // The device is looked up in the plugin's cached device list; a missing plugin or unknown
        // id gives null.
        val deviceBean = devicePlugin?.devListCacheManager?.getDev(devId)

        // The offline check runs only when a listener is passed; the error goes to every listener
        // registered for the device, not only the new one.
        if (listener != null) {
            addDeviceRestartResultListener(devId, listener)
            if (deviceBean?.isOnline == false) {
                handler.post {
                    listenerMap[devId]?.forEach {
                        it.onError("1001", "device is offLine")
                    }
                }
                return
            }
        }

        // A device online on the local network takes the LAN path; the cloud path is used only
        // when it is cloud online but not local online. A null device bean sends nothing and
        // reports nothing.
        if (deviceBean?.isLocalOnline == true) {
            deviceRestartByLan(devId, publishData)
        }

        if (deviceBean != null && deviceBean.isLocalOnline == false && deviceBean.isCloudOnline) {
            deviceRestartByMqtt(devId, publishData)
        }
    }

    fun deviceRestartByMqtt(devId: String, publishData: HashMap<String, Any>) {
        // The id prefix separates MQTT requests from LAN ones; the timestamp makes each id
        // distinct from earlier calls.
        val rId = "mqtt-${System.currentTimeMillis()}"
        synchronized(this) { mqTID.add(rId) }
        // The caller's map is changed in place: its "rId" entry is set before it is nested under
        // "data".
        publishData["rId"] = rId
        val dataMap = HashMap<String,Any>()
        dataMap["reqType"] = "dev_reboot"
        dataMap["data"] = publishData

        val callback: IResultCallback = object : IResultCallback {
            override fun onError(code: String, error: String) {
                // The timer is cancelled even if the request was already claimed, but listeners
                // hear the error only if this call claims it.
                timerCancel(rId)
                if (!synchronized(this@DeviceRestartManager) { mqTID.remove(rId) }) return

                handler.post {
                    listenerMap[devId]?.forEach {
                        it.onError(
                            code,
                            error
                        )
                    }
                }
            }

            override fun onSuccess() {
                L.i(
                    "DeviceRestart",
                    "Publish success by mqtt; deviceID:${devId}  data:$publishData"
                )

            }
        }
        val mqttChannelInstance =
            PluginManager.service(IThingDevicePlugin::class.java).mqttChannelInstance
        // The countdown is started before sending, so an error callback that fires during the send
        // finds the timer and can cancel it.
        startCountdownTimer(rId, devId, true)
        // The request goes out as MQTT message type 22, and replies come back through
        // mMQTTInterceptListener as protocol 23.
        mqttChannelInstance?.sendDeviceMqttMessage(devId, dataMap, 22, callback)
    }

    fun deviceRestartByLan(devId: String, publishData: HashMap<String, Any>) {
        val rId = "lan-${System.currentTimeMillis()}"
        synchronized(this) { lanTID.add(rId) }
        publishData["rId"] = rId
        val params = HashMap<String,Any>()
        params["reqType"] = "dev_reboot"
        params["data"] = publishData
        val callback: IResultCallback = object : IResultCallback {
            override fun onError(code: String, error: String) {
                timerCancel(rId)
                // The same claim as the MQTT error path, against lanTID.
                if (!synchronized(this@DeviceRestartManager) { lanTID.remove(rId) }) return

                handler.post {
                    listenerMap[devId]?.forEach {
                        it.onError(
                            code,
                            error
                        )
                    }
                }
            }

            override fun onSuccess() {
                L.i(
                    "DeviceRestart",
                    "Publish success by lan; deviceID:${devId}  data:$params"
                )

            }
        }
        startCountdownTimer(rId, devId, false)
        // 64 equals 0x40, the command type that mLanInterceptListener accepts as a reply.
        devicePlugin?.thingSmartDeviceInstance?.lanControl(
            devId,
            JSON.parseObject(JSON.toJSONString(params)),
            64,
            callback
        )
    }

    /**
     * A listener is added at most once per device, with duplicates detected by equals.
     */
    fun addDeviceRestartResultListener(
        devId: String,
        listener: IDeviceRestartResultListener
    ) {
        var listeners = listenerMap[devId]
        if (listeners == null) {
            listeners = ArrayList()
            listeners.add(listener)
            listenerMap[devId] = listeners
        } else {
            if (listeners.contains(listener).not()) listeners.add(listener)
        }
    }

    /**
     * An emptied list stays in the map, so the intercept listeners still pass their containsKey
     * check for that device.
     */
    fun removeDeviceRestartResultListener(
        devId: String,
        listener: IDeviceRestartResultListener
    ) {
        val listeners = listenerMap[devId]
        if (listeners != null && listeners.isNotEmpty()) {
            listeners.remove(listener)
        }
    }


    /**
     * The LAN listener is installed through a setter on the hardware instance rather than added to
     * a list.
     */
    private fun registerMQTTMessageListener() {
        devicePlugin?.mqttChannelInstance?.registerMqttRetainChannelListener(mMQTTInterceptListener)

        val hardwarePlugin =
            PluginManager.service(IThingHardwarePlugin::class.java)
        hardwarePlugin?.hardwareInstance?.setDevResponseWithoutDpDataListener(
            mLanInterceptListener
        )

    }

    /**
     * Only the MQTT listener is unregistered here; the LAN listener set in
     * registerMQTTMessageListener is not touched.
     */
    private fun unregisterMQTTMessageListener() {
        devicePlugin?.mqttChannelInstance?.unRegisterMqttRetainChannelListener(
            mMQTTInterceptListener
        )
    }

    /**
     * The task first runs immediately and then once a second; countdownTimer drops from 10 to 9 on
     * the first run and hits 0 on the tenth, about nine seconds after start. Each request gets its
     * own Timer.
     */
    private fun startCountdownTimer(rId: String, devId: String, isMq: Boolean) {
        var timer = Timer()
        var countdownTimer = 10
        var countdownTask = object : TimerTask() {
            override fun run() {
                countdownTimer--
                if (countdownTimer == 0) {
                    timerCancel(rId)
                    // The timeout claims the request the same way as a reply or error, so it
                    // reports "1002" only if neither came first.
                    val pending = synchronized(this@DeviceRestartManager) {
                        if (isMq) mqTID.remove(rId) else lanTID.remove(rId)
                    }
                    if (pending) handler.post {
                        listenerMap[devId]?.forEach {
                            it.onError(
                                "1002",
                                "time out"
                            )
                        }
                    }
                }
            }

        }
        timer.schedule(countdownTask, 0, 1000)

        // The timer is stored after scheduling, so for a very short moment timerCancel on this id
        // finds no entry.
        synchronized(this) {
            timerMap[rId] = timer
            taskMap[rId] = countdownTask
        }
    }

    /**
     * 外部api接口   查看设备是否支持重启
     * @param devId 设备id
     *
     * @return 是否支持
     */
    suspend fun deviceIsSupportRestart(devId: String): Boolean {
        // Fetches device info and resumes with the meta flag "supportDevReboot". Failure, missing
        // meta, or a value that is not a Boolean all give false. The isActive check keeps a
        // cancelled coroutine from being resumed.
        return suspendCancellableCoroutine {
            DeviceBusinessDataManager.getInstance().deviceInfoManager.queryDeviceInfo(
                devId,
                object : Business.ResultListener<DeviceInfoBean> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: DeviceInfoBean?,
                        apiName: String?
                    ) {
                        try {
                            if (it.isActive) {
                                it.resume(false)
                                it.cancel()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: DeviceInfoBean?,
                        apiName: String?
                    ) {
                        try {
                            if (it.isActive) {
                                if (bizResult?.meta == null) {
                                    it.resume(false)
                                } else {
                                    it.resume(bizResult.meta!!["supportDevReboot"] as? Boolean ?: false)
                                }
                                it.cancel()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        }

    }

    /**
     * Cancels both the Timer and its task for the id; an unknown id does nothing, and the map
     * entries are kept.
     */
    internal fun timerCancel(rId: String) {
        try {
            synchronized(this) {
                timerMap[rId]?.cancel()
                taskMap[rId]?.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Null or empty data becomes an empty string instead of throwing.
     */
    private fun byteToString(data: ByteArray?): String {
        return if (data != null && data.isNotEmpty()) {
            String(data, Charsets.UTF_8)
        } else {
            ""
        }
    }

    /**
     * Undoes the MQTT registration made in init.
     */
    fun onDestroy() {
        unregisterMQTTMessageListener()
    }
}
