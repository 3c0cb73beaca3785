/*
 * Connects phone events to selected BLE devices and carries device commands back to the phone.
 * startService finds BlueCommonService and subscribes to device-list changes. Each device whose
 * category is in CATEGORY_LIST gets an IThingDevice stored in listenerMap, with iDevListener
 * attached. When such a device comes online, startCreate starts the phone, SMS and notification
 * sources once, with this object as their ResultListener, and bleListener is registered for that
 * device. onResult filters and throttles each event, encodes it per device and sends it through
 * publishTransferData, while bytes arriving from devices are dispatched by processBleData to
 * AudioController or PhoneHelper; stopService undoes all of this.
 */
package com.calverex.smart.messagepush.impl

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.api.IGetCustomLocationWeather
import com.calverex.smart.android.ble.api.OnBleDataTransferListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.bluet.api.BlueCommonService
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener
import com.calverex.smart.home.sdk.api.IThingHomeDataManager
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.messagepush.IMessagePushManager
import com.calverex.smart.messagepush.api.SportManagerService
import com.calverex.smart.messagepush.controller.AudioController
import com.calverex.smart.messagepush.listener.ResultListener
import com.calverex.smart.messagepush.notification.HealthNotifyController
import com.calverex.smart.messagepush.phonelib.PhoneHelper
import com.calverex.smart.messagepush.service.IService
import com.calverex.smart.messagepush.service.TimeChangeService
import com.calverex.smart.messagepush.service.phone.PhoneService
import com.calverex.smart.messagepush.sport.SportDpsParse
import com.calverex.smart.messagepush.utils.FormatUtils
import com.calverex.smart.messagepush.utils.MusicUtils
import com.calverex.smart.messagepush.utils.SportUtils
import com.calverex.smart.messagepush.utils.UnicodeUtils
import com.calverex.smart.messagepush.utils.WeatherUtils
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements ResultListener so that the same instance receives every event from PhoneService,
 * mmsService and notifyService once startCreate has set it on them.
 */
class MessagePushImpl : IMessagePushManager, ResultListener {
    /**
     * Guards startCreate so the three event sources are started only once; only stopService sets
     * it back to false.
     */
    private var isCreateService = false
    /**
     * A single timestamp shared by all packages, while preMessage is kept per package, so the
     * throttle in onResult measures from the last accepted event of any package.
     */
    private var lastMessageTime: Long = 0

    private var mBlueServiceImpl: BlueCommonService? = null

    /**
     * Created in startService; before that, the ?. calls in addTimeReceiver and stopService do
     * nothing.
     */
    private var timeChangeService: TimeChangeService? = null

    /**
     * Lazy, so it is built on first access; stopService touches it only when isCreateService is
     * true, which means only startCreate ever creates it.
     */
    private val notifyService: IService by lazy {
        //通知栏服务
        createNotifyService()
    }

    private val mmsService: IService by lazy {
        createMmsService()
    }

    /**
     * The lazy result may be null, in which case the offline notification in onStatusChanged is
     * skipped.
     */
    private val sportManagerService: SportManagerService? by lazy {
        //创建运动管理类
        createSportManagerService()
    }

    /**
     * Keyed by devId; its keys are the set of devices that receive pushes and time sync. It is
     * concurrent because registration runs on a computation thread while onResult and the time
     * callback iterate it.
     */
    private val listenerMap = ConcurrentHashMap<String, IThingDevice>()
    /**
     * Last volume sent per device; it is seeded with -1 at registration, so the first comparison
     * in pushVolumeData is unequal unless the current volume also reads -1.
     */
    private val preSteamVolumeMap = ConcurrentHashMap<String, Int>()
    /**
     * Last content per packageName, used by onResult to detect repeats; it is cleared in
     * stopService.
     */
    private val preMessage = ConcurrentHashMap<String, String>()

    private val weatherUtils: WeatherUtils = WeatherUtils()
    /**
     * Set while a delayed music read from MUSIC_PLAY is pending, so repeated play commands within
     * the 300 ms delay schedule only one read.
     */
    private val isMusicPlay = AtomicBoolean(false)

    private val blueServiceListener: ThingCombineDeviceUpdateListener =
        object : ThingCombineDeviceUpdateListener {
            // Runs off the caller's thread; devices that are already registered are skipped by
            // registerTransferListener, so repeated list updates do not attach duplicate
            // listeners.
            override fun onFamilyDeviceListUpdate(homeId: Long, beanList: List<DeviceBean>?) {
                //更新设备状态
                ThreadEnv.computation().execute {
                    beanList?.forEach {
                        registerTransferListener(it)
                    }
                }
            }

            override fun onDeviceAdd(deviceBean: DeviceBean?) {
                registerTransferListener(deviceBean)
            }

            // Removes the device from every per-device structure, so it no longer receives pushes
            // or time sync.
            override fun onDeviceDelete(devId: String) {
                clearItemDevice(devId)
            }
        }

    private val iDevListener: IDevListener = object : IDevListener {
        override fun onRemoved(devId: String) {
            //设备被删除
        }

        // startCreate is a no-op after the first call, so each online event only adds the BLE
        // listener for this device and, 2 s later, pushes the current music info. Going offline
        // removes just the BLE listener and keeps the IDevListener, so a later online event fires
        // again.
        override fun onStatusChanged(devId: String, online: Boolean) {
            // 设备在线状态发生变化
            L.i("MessagePush_TAG", "devId: $devId, online: $online")
            if (online) {
                startCreate()
                getBleManager()?.registerTransferListener(devId, bleListener)
                postMusicInfo()
            } else {
                getBleManager()?.unregisterTransferListener(devId, bleListener)
                // 通知运动管理类固件连接状态
                sportManagerService?.notifyDeviceOffline(devId)
            }
        }

        override fun onNetworkStatusChanged(devId: String, status: Boolean) {
            // 网络状态发生变化
        }

        override fun onDevInfoUpdate(devId: String) {
            //设备信息被更新
        }

        // Rewrites the JSON keys from dp ids into dp codes via SportUtils and passes the same map
        // to both resolvers; a null devId or an empty payload is ignored.
        override fun onDpUpdate(devId: String?, dpStr: String?) {
            if (devId != null && !TextUtils.isEmpty(dpStr)) {
                var payloadJo: JSONObject = JSONObject.parseObject(dpStr)
                val dps: HashMap<String, Any> = HashMap()
                for ((key, value) in payloadJo) {
                    val dpCode: String = SportUtils.getDpToDpCode(devId, key)
                    val dpValue = value
                    dps[dpCode] = dpValue
                }
                //运动展示 dps 的解析
                SportDpsParse.resolve(devId, dps)
                // 通知类的告警高级版dps解析
                HealthNotifyController.resolve(devId, dps)
            }
        }
    }

    /**
     * If MicroServiceManager has no BlueCommonService, the method returns early: no device
     * listener is registered and timeChangeService stays null.
     */
    override fun startService(context: Context) {
        L.i("MessagePush_TAG", "mBlueServiceImpl start add Listener")
        mBlueServiceImpl =
            MicroServiceManager.getInstance()
                .findServiceByInterface(BlueCommonService::class.java.name)
                    as BlueCommonService? ?: return
        mBlueServiceImpl?.registerCombineDeviceListener(blueServiceListener)
        timeChangeService = TimeChangeService()
    }

    /**
     * Detaches the three event sources first, so no new onResult calls arrive while state is
     * cleared. preMessage and all device listeners are then cleared whether or not the sources
     * were started.
     */
    override fun stopService(context: Context) {
        L.i("MessagePush_TAG", "stopService: $isCreateService")
        if (isCreateService) {
            //销毁通话状态检测
            isCreateService = false
            PhoneService.stopService(context)
            PhoneService.setResultListener(null)
            //短信服务通知栏
            mmsService.stopService(context)
            mmsService.setResultListener(null)
            //通知栏服务
            notifyService.stopService(context)
            notifyService.setResultListener(null)
        }
        preMessage.clear()
        mBlueServiceImpl?.unregisterCombineDeviceListener(blueServiceListener)
        unregisterTransferListener()

        timeChangeService?.onDestroy()
    }

    /**
     * Acts only on devices present in listenerMap, so deleting an unregistered device changes
     * nothing.
     */
    private fun clearItemDevice(devId: String) {
        if (listenerMap[devId] != null) {
            getBleManager()?.unregisterTransferListener(devId, bleListener)
            listenerMap[devId]?.unRegisterDevListener()
            listenerMap.remove(devId)
            preSteamVolumeMap.remove(devId)
        }
    }

    /**
     * The log line skips NONE and Volume. NONE, and Order with empty content, are dropped
     * entirely; every other event is fanned out to all registered devices.
     */
    override fun onResult(content: String, appPackage: AppPackage, phone: String) {
        val messageAll = "${appPackage.name} : ${UnicodeUtils.toUnicode(content)} : $phone"
        if (appPackage != AppPackage.NONE && AppPackage.Volume != appPackage) {
            L.i("MessagePush_TAG", messageAll)
        }
        val isMusic = appPackage == AppPackage.Order && TextUtils.isEmpty(content)
        if (appPackage == AppPackage.NONE || isMusic) {
            return
        }
        // 当前为微信短信或者电话时，消息间隔进行控制
        var timeOut = 1000
        if (appPackage == AppPackage.MMS) {
            timeOut = 10 * 1000
        } else if (appPackage == AppPackage.Music || appPackage == AppPackage.Volume) {
            timeOut = 0
        }

        val preContent = preMessage[appPackage.packageName]
        // Throttling applies only when this package's content equals its previous content; for
        // example, the same text from one package 500 ms after the last accepted event is dropped,
        // while at 1500 ms it is sent.
        if (preContent != null && preContent == content) {
            val time = System.currentTimeMillis()
            val timeIntervals = time - lastMessageTime
            L.d("MessagePush_TAG", "timeIntervals: $timeIntervals")
            if (lastMessageTime > 0 &&
                timeIntervals < timeOut
            ) {
                L.e("MessagePush_TAG", "pushNotifyData return")
                return
            }
        }
        // Recorded before the device loop, so the event counts as sent even when no device is
        // registered.
        lastMessageTime = System.currentTimeMillis()
        preMessage[appPackage.packageName] = content
        //遍历添加的设备，做消息推送
        for (entry in listenerMap) {
            val deviceBean = getDataInstance()?.getDeviceBean(entry.key)
            // Registered devices missing from the home data are skipped for this event only; they
            // stay in listenerMap.
            if (deviceBean == null) {
                L.e("MessagePush_TAG", "deviceBean is null")
                continue
            }

            when (appPackage) {
                AppPackage.Music -> {
                    // Both music payload formats are sent for each device, 1 s later on an io
                    // thread.
                    ThreadEnv.io().executeDelay({
                        //推送音乐数据
                        pushMusicDataNew(content, deviceBean)
                        //推送音乐数据
                        pushMusicData(content, deviceBean)
                    }, 1000)
                }
                AppPackage.Volume -> {
                    //推送音量数据
                    pushVolumeData(deviceBean)
                }
                else -> {
                    //推送通知数据
                    pushNotifyData(deviceBean, content, appPackage, phone)
                }
            }
        }
    }

    /**
     * Sends a notification only if the device has a string dp whose schema code is
     * BRACELET_DP_CODE and FormatUtils.isAppPackageMessage accepts this package for that dp value.
     * Empty content, or any exception while reading the schema, means nothing is sent.
     */
    private fun pushNotifyData(
        deviceBean: DeviceBean,
        content: String,
        appPackage: AppPackage,
        phone: String
    ) {
        if (TextUtils.isEmpty(content)) {
            L.e("MessagePush_TAG", "pushNotifyData ${appPackage.packageName} : content is null")
            return
        }

        val schemeMap = try {
            deviceBean.productBean?.schemaInfo?.schemaMap
        } catch (e: Exception) {
            null
        } ?: return

        val dps = deviceBean.dps
        if (dps != null) {
            for (entry in dps) {
                if (schemeMap.containsKey(entry.key)) {
                    val code = schemeMap[entry.key] ?: continue
                    if (TextUtils.equals(code.code, BRACELET_DP_CODE)) {
                        val value = when (entry.value) {
                            is String -> entry.value as String
                            else -> null
                        }
                        if (value != null) {
                            L.i(
                                "MessagePush_TAG",
                                "dps " + " value= $value" + " " + " device=${deviceBean.name}" +
                                        " devId=${deviceBean.devId}"
                            )
                            if (FormatUtils.isAppPackageMessage(appPackage, value)) {
                                val payload = FormatUtils.parseNotice(
                                    content,
                                    appPackage,
                                    phone
                                )
                                val devId = deviceBean.devId
                                publishTransferData(devId, payload)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Legacy music format: a 1 or 0 for playing state followed by the content cut to 100
     * characters, for example "1Song - Artist".
     */
    private fun pushMusicData(content: String, deviceBean: DeviceBean) {
        val isMusicActive =
            if (AudioController.getInstance().isMusicActive()) 1 else 0
        L.i("MessagePush_TAG", "pushMusicData isMusicActive: $isMusicActive")
        val musicText = if (content.length > 100) content.substring(0, 100) else content
        val contentVolume = "$isMusicActive$musicText"
        L.i("MessagePush_TAG", "dps device=${deviceBean.name} devId=${deviceBean.devId}")
        try {
            val payload = FormatUtils.parseNotice(contentVolume, AppPackage.Music, "")
            val devId = deviceBean.devId
            publishTransferData(devId, payload)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Splits on " - ", so "Song - Artist - Live" gives title "Song" and artist "Artist", and the
     * rest is dropped. Content with no separator becomes the title with an empty artist. Only the
     * title is cut to 100 characters.
     */
    private fun pushMusicDataNew(content: String, deviceBean: DeviceBean) {
        val isMusicActive =
            if (AudioController.getInstance().isMusicActive()) 1 else 0
        L.i(
            "MessagePush_TAG",
            "pushMusicDataNew content:$content, " +
                "isMusicActive: $isMusicActive, dps device=${deviceBean.name}, devId=${deviceBean.devId}"
        )
        val contentList = content.split(" - ")
        var title = ""
        var artist = ""
        if (contentList.size >= 2) {
            title = contentList[0].trim()
            artist = contentList[1].trim()
        } else if (contentList.size == 1) {
            title = contentList[0].trim()
        }
        title = if (title.length > 100) title.substring(0, 100) else title
        try {
            val payload = FormatUtils.parseMusic(isMusicActive, title, artist)
            val devId = deviceBean.devId
            publishTransferData(devId, payload)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends only when the current volume differs from the last value sent to this device, which
     * stops duplicate Volume events.
     */
    private fun pushVolumeData(deviceBean: DeviceBean) {
        val integer = preSteamVolumeMap[deviceBean.devId]
        if (integer == null || integer != AudioController.getInstance().getCurrentVolume()) {
            preSteamVolumeMap[deviceBean.devId] =
                AudioController.getInstance().getCurrentVolume()
        } else {
            return
        }
        // Encoded as current:max, for example "7:15" for volume 7 of 15.
        val contentVolume =
            "${AudioController.getInstance().getCurrentVolume()}:${AudioController.getInstance().getMaxVolume()}"
        L.i("MessagePush_TAG", "dps  device=${deviceBean.name} devId=${deviceBean.devId}")
        try {
            val payload = FormatUtils.parseNotice(contentVolume, AppPackage.Volume, "")
            val devId = deviceBean.devId
            publishTransferData(devId, payload)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends only if the home data marks the device online; the send result is ignored by the empty
     * callback.
     */
    private fun publishTransferData(devId: String, data: ByteArray) {
        L.i("MessagePush_TAG", "publishTransferData=" + FormatUtils.bytesToHexString(data, ":"))
        val deviceBean =
            getDataInstance()?.getDeviceBean(devId)
        if (deviceBean != null && deviceBean.isOnline == true) {
            getBleManager()?.publishTransferData(devId, data, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                }

                override fun onSuccess() {
                }
            })
        } else {
            L.w("MessagePush_TAG", "publishTransferData device is offline devId:$devId")
        }
    }

    /**
     * 注册设备监听
     */
    private fun registerTransferListener(deviceBean: DeviceBean?) {
        // A device is registered only once, and only if its category is listed in CATEGORY_LIST.
        deviceBean ?: return
        if (listenerMap[deviceBean.devId] == null &&
            CATEGORY_LIST.contains(deviceBean.deviceCategory)
        ) {
            val iThingDevice =
                ThingOSDevice.newDeviceInstance(deviceBean.devId)
            listenerMap[deviceBean.devId] = iThingDevice
            preSteamVolumeMap[deviceBean.devId] = -1
            iThingDevice.registerDevListener(iDevListener)
            L.i(
                "MessagePush_TAG",
                "registerTransferListener devId: ${deviceBean.devId}"
            )
        }
    }

    /**
     * Removes both the BLE data listener and the IDevListener from every device, then empties both
     * maps so later registrations start fresh.
     */
    private fun unregisterTransferListener() {
        for (entry in listenerMap) {
            //注销回调
            getBleManager()?.unregisterTransferListener(entry.key, bleListener)
            //关闭所有的IDevListener监听
            entry.value.unRegisterDevListener()
        }
        listenerMap.clear()
        preSteamVolumeMap.clear()
    }

    /**
     * Listeners are set before each service starts, so events produced right after startService
     * reach onResult.
     */
    private fun startCreate() {
        L.i("MessagePush_TAG", "startCreate: $isCreateService")
        if (!isCreateService) {
            //开启通话状态检测
            isCreateService = true
            addWeather()
            PhoneService.setResultListener(this)
            //短信服务
            mmsService.setResultListener(this)
            //通知栏服务
            notifyService.setResultListener(this)
            PhoneService.startService(MicroContext.getApplication())
            mmsService.startService(MicroContext.getApplication())
            notifyService.startService(MicroContext.getApplication())
            // 添加校时监听
            addTimeReceiver()
        }
    }

    // 添加校时Timer
    private fun addTimeReceiver() {
        timeChangeService?.init()
        timeChangeService?.addCallback {
            for (entry in listenerMap) {
                getBleManager()?.publishSystemTimeWithDeviceId(entry.key)
            }
        }
    }

    /**
     * Without permission, no weather provider is installed on the BLE manager.
     */
    private fun addWeather() {
        if (weatherUtils.hasPermission()) {
            // 添加天气
            getBleManager()?.setLocationWeatherAbility(
                IGetCustomLocationWeather { devId, isHours, operatorListener ->
                    L.i("MessagePush_TAG", "getCurrentLocationWeather")
                    weatherUtils.getCurrentLocationWeather(
                        devId,
                        isHours,
                        operatorListener
                    )
                }
            )
        }
    }

    /**
     * Maps the command type decoded from the device bytes to a phone action; types that are not
     * listed are ignored after logging.
     */
    private fun processBleData(data: ByteArray) {
        L.i("MessagePush_TAG", FormatUtils.bytesToHexString(data, ":"))
        if (BlePushPackage.PHONE == BlePushPackage.getBleType(data)) {
            //掐断来电
            PhoneHelper.get().rejectCall(MicroContext.getApplication())
        } else if (BlePushPackage.MUSIC_PREVIOUS == BlePushPackage.getBleType(data)) {
            //上一曲
            AudioController.getInstance().musicPrevious()
        } else if (BlePushPackage.MUSIC_PLAY_PAUSE == BlePushPackage.getBleType(data)) {
            //播放暂停
            AudioController.getInstance().musicPlayPause()
        } else if (BlePushPackage.MUSIC_NEXT == BlePushPackage.getBleType(data)) {
            //下一曲
            AudioController.getInstance().musicNext()
        } else if (BlePushPackage.MUSIC_STOP == BlePushPackage.getBleType(data)) {
            //stop
            AudioController.getInstance().musicPause()
            // After pausing, the current music info is sent back through onResult so devices
            // refresh their state.
            val musicInfo = MusicUtils.getMusicInfo()
            L.i("MessagePush_TAG", "stop musicInfo:$musicInfo")
            onResult(musicInfo, AppPackage.Music, "")
        } else if (BlePushPackage.MUSIC_PLAY == BlePushPackage.getBleType(data)) {
            //play
            AudioController.getInstance().musicPlay()
            // 0.3s后读取音乐信息
            // 防止频繁读取音乐信息
            if (isMusicPlay.get()) {
                return
            }
            isMusicPlay.set(true)
            ThreadEnv.io().executeDelay({
                isMusicPlay.set(false)
                val musicInfo = MusicUtils.getMusicInfo()
                L.i("MessagePush_TAG", "play musicInfo:$musicInfo")
                // Pushes music state after play only when no info was read; the empty Music event
                // passes the filters in onResult and sends just the playing flag.
                if (musicInfo.isEmpty()) {
                    onResult("", AppPackage.Music, "")
                }
            }, 300)
        } else if (BlePushPackage.VOLUME_UP == BlePushPackage.getBleType(data)) {
            //音量+
            AudioController.getInstance().volumeUp()
        } else if (BlePushPackage.VOLUME_DOWN == BlePushPackage.getBleType(data)) {
            //音量-
            AudioController.getInstance().volumeDown()
        } else if (BlePushPackage.MUSIC_PLAY_FOR_PHONE_SPEAKER == BlePushPackage.getBleType(data)) {
            //切换到扬声器
            AudioController.getInstance().changeToSpeaker()
        } else if (BlePushPackage.MUSIC_PLAY_FOR_BT == BlePushPackage.getBleType(data)) {
            //切换到蓝牙耳机
            AudioController.getInstance().changeToHeadSet()
        }
    }

    /**
     * A single shared instance, so every register call is paired with an unregister on the same
     * object.
     */
    private val bleListener = OnBleDataTransferListener {
        processBleData(it)
    }

    /**
     * Looked up on every call; if the plugin is absent, the callers' ?. chains skip the operation.
     */
    private fun getBleManager(): IThingBleManager? =
        PluginManager.service<IThingBlePlugin>(IThingBlePlugin::class.java)?.thingBleManager

    private fun getDataInstance(): IThingHomeDataManager? =
        PluginManager.service<IThingHomePlugin>(IThingHomePlugin::class.java)?.dataInstance

    /**
     * Reads music info 2 s after a device comes online and pushes it as a Music event.
     */
    private fun postMusicInfo() {
        ThreadEnv.io().executeDelay({
            val musicInfo = MusicUtils.getMusicInfo()
            onResult(musicInfo, AppPackage.Music, "")
        }, 2000)
    }

    /**
     * CATEGORY_LIST limits which device categories are registered, and BRACELET_DP_CODE names the
     * dp that pushNotifyData checks before sending notifications.
     */
    companion object {
        private const val CATEGORY_BRACELET = "sb"
        private const val BRACELET_DP_CODE = "notification_push"
        private val CATEGORY_LIST = listOf(
            "phc",
            "ddc",
            "ddzxc",
            "ddly",
            "hbc",
            "znddc",
            CATEGORY_BRACELET
        )
    }
}
