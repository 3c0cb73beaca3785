/*
 * Keeps a P2P connection to a sweeper device and downloads its album files into a local cache
 * folder, handing each file's bytes to a data callback. The intended order is initP2PSDK, then
 * connectDeviceByP2P, then startObserverSweeperDataByP2P. The album query gets its answer in
 * onP2pResponse, which calls downSweeperFile to request the listed files, and each finished file
 * arrives in onFileFinished. Network loss, a return to the foreground and session status changes
 * all lead to reConnectP2P unless stopReconnect(true) was called, and a successful reconnect
 * restarts the album query. deInitP2PSDK tears everything down and nulls the transfer interface,
 * so later calls fail early.
 */
package com.calverex.smart.sweepe.p2p.manager

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.base.event.NetWorkStatusEvent
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.android.common.task.ThingExecutor
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.p2p.ThingP2PSdk
import com.calverex.smart.p2p.api.IThingP2P
import com.calverex.smart.p2p.callback.IThingP2PCallback
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransSDKManager
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener
import com.calverex.smart.sweepe.p2p.bean.DownloadAlbumFiledBean2
import com.calverex.smart.sweepe.p2p.bean.LocalAlbumData
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback
import com.calverex.smart.sweepe.p2p.contact.P2PErrorCode
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Observes process lifecycle events and network status events so that it can drop and re-establish
 * the device connection on its own.
 */
class SweeperP2P : LifecycleObserver, NetWorkStatusEvent {
    internal val SWEEPER_P2P_TAG = "SweeperP2P"
    /**
     * Set only by startObserverSweeperDataByP2P while null, and reused by every reconnect path;
     * deInitP2PSDK clears it.
     */
    var mSweeperP2PCallback: SweeperP2PCallback? = null
    var mSweeperP2PDataCallback: SweeperP2PDataCallback? = null
    private lateinit var mDevId: String

    /**
     * Handle from the last successful connect, 0 before any; used for disConnect and activeCheck,
     * and set as the file transfer session id.
     */
    var mHandle = 0
    /**
     * Its type value goes to downSweeperFile from onP2pResponse: 0 selects non-stream files, 1
     * selects ".stream" files, and any other value selects nothing.
     */
    var mDownloadType = DownloadType.P2PDownloadTypeOnce

    var mIThingP2P: IThingP2P? = null
    var mThingP2pFileTransInterface: ThingP2pFileTransInterface? = null

    private lateinit var sweeperCacheFile: String
    /**
     * Stays true until the first ON_STOP, so the ON_START delivered when the observer is first
     * added does not start a reconnect.
     */
    private var isFirstRegister = true
    private var isEnterForeground = false

    /**
     * Set when the network drops and cleared by the next available event, so a reconnect happens
     * once per outage.
     */
    @Volatile
    private var isNeedReconnect = false
    /**
     * When true, it blocks every automatic reconnect: network, foreground and session change.
     */
    private var isStopReconnect = false

    /**
     * Set instead of reconnecting when a session change arrives while in the background or while
     * reconnect is stopped.
     */
    @Volatile
    private var isSessionChange = false

    /**
     * the trace id
     */
    var traceId: String? = ""

    /**
     * Builds and prepares the cache folder, then, only for a non-empty devId, creates the file
     * transfer and P2P instances, registers for network events and adds the lifecycle observer.
     */
    fun initP2PSDK(devId: String, context: Context) {
        L.i(SWEEPER_P2P_TAG,"current Version: 4.8.0")
        // Resolves to <sd path>/Sweeper/Cache/map/ with a trailing separator, and
        // startDownloadFiles receives it as the target folder.
        sweeperCacheFile = "" + FileUtil.getSDPath(context) + File.separator + "Sweeper" +
                File.separator + "Cache" + File.separator + "map" + File.separator
        FileUtil.createDir(sweeperCacheFile)
        val file = File(sweeperCacheFile)
        FileUtil.deleteFile(file)
        // With an empty devId nothing else is set up: mDevId stays uninitialised and the transfer
        // interface stays null, so the other entry points report ErrorIsNoIPC or return.
        if (!TextUtils.isEmpty(devId)) {
            mDevId = devId    //必须
            //初始化sdk
            ThingP2pFileTransSDKManager.getBuilder().build()
            //获取sdk 实例
            mThingP2pFileTransInterface = ThingP2pFileTransManager.getP2pFileTransfer()

            val userPlugin = PluginManager.service<IThingUserPlugin>(IThingUserPlugin::class.java)
            mIThingP2P = ThingP2PSdk.getP2P()
            mIThingP2P?.apply {
                // Initialises P2P with the current user's uid, which is null when the user plugin
                // or user is absent.
                init(userPlugin?.userInstance?.user?.uid)
            }


            // Registration is what routes network status changes into onEvent; deInitP2PSDK undoes
            // it.
            ThingSmartSdk.getEventBus().register(this)


            //添加生命周期的观察者ProcessLifecycleOwner
            GlobalScope.launch(Dispatchers.Main) {
                L.i(SWEEPER_P2P_TAG,"add lifecycle Observer, at " + Thread.currentThread().name)
                // Adding an observer replays ON_START right away if the process is already
                // started, so the flag is reset just before it to keep that replay from
                // reconnecting.
                isFirstRegister = true
                // Lifecycle observers must be added on the main thread, hence the Main dispatcher.
                ProcessLifecycleOwner.get().lifecycle.addObserver(this@SweeperP2P)
            }
        }
    }

    override fun onEvent(eventModel: NetWorkStatusEventModel) {
        if (eventModel.isAvailable) {
            L.i(SWEEPER_P2P_TAG,"onEvent network available")
            if (isNeedReconnect) {
                // A drop before connect still leaves the flag set, so the first later available
                // event with a device id and reconnect allowed will reconnect.
                if (TextUtils.isEmpty(mDevId) || isStopReconnect) {
                    return;
                }
                // Cleared before reconnecting so repeated "available" events do not start parallel
                // reconnects.
                isNeedReconnect = false
                reConnectP2P(mDevId, mSweeperP2PCallback)
            }
        } else {
            // On loss the current handle is dropped at once and the reconnect is put off until the
            // network returns.
            mIThingP2P?.disConnect(mHandle)
            this.isNeedReconnect = true
            L.i(SWEEPER_P2P_TAG,"onEvent network not available")
        }
    }

    /**
     * 应用进入前台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        // Reconnects on every return to the foreground after the first, unless no device id is
        // stored or reconnect is stopped.
        L.i(SWEEPER_P2P_TAG,"OnLifecycleEvent onEnterForeground")
        if (!isFirstRegister) {
            if (!TextUtils.isEmpty(mDevId) && !isStopReconnect) {
                reConnectP2P(mDevId, mSweeperP2PCallback)
            }
        }
        isEnterForeground = true
    }

    /**
     * 应用进入后台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        // Going to the background only flips the flags; the connection is left open.
        L.i(SWEEPER_P2P_TAG,"OnLifecycleEvent onEnterBackground")
        isEnterForeground = false
        isFirstRegister = false
    }

    /**
     * P2P预览扫地机
     *
     * @param devId    设备的devId
     * @param callback 回调对象
     */
    fun connectDeviceByP2P(devId: String, callback: SweeperP2PCallback?) {
        // Blocks the calling thread for 200 ms before doing any work.
        Thread.sleep(200L)
        L.i(SWEEPER_P2P_TAG,"connectDeviceByP2P")
        // Null when initP2PSDK got an empty devId or deInitP2PSDK already ran.
        if (mThingP2pFileTransInterface == null) {
            callback?.onFailure(P2PErrorCode.ErrorIsNoIPC.code)
            return
        }
        mThingP2pFileTransInterface?.apply {
            if (TextUtils.isEmpty(devId)) {
                callback?.onFailure(P2PErrorCode.ErrorIsNoDevice.code)
            } else {
                // 创建p2p传输通道
                createP2pFileTransfer(devId, object : ThingP2pFileTransListener {
                    //p2p通道监听
                    override fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {
                        L.i(
                            SWEEPER_P2P_TAG,
                            "onSessionStatusChanged sessionId=$sessionId sessionStatus=$sessionStatus"
                        )
                        // A negative status reports a failure, yet control still falls through to
                        // the reconnect decision below.
                        if (sessionStatus < 0) {
                            //session失败
                            callback?.onFailure(P2PErrorCode.ErrorSessionStatus.code)
                        }
                        // 前台时直接重连，否则只标记session发生变化
                        if (isEnterForeground && !isStopReconnect) {
                            reConnectP2P(mDevId, mSweeperP2PCallback)
                        } else {
                            isSessionChange = true
                        }
                    }

                    //文件下载完成
                    override fun onFileFinished(
                        event: Int,
                        filename: String,
                        index: Int,
                        errCode: Int
                    ) {
                        L.i(
                            SWEEPER_P2P_TAG,
                            "onFileFinished event=$event filename=$filename index=$index errCode=$errCode"
                        )
                        // Negative codes go to the data callback as failures, zero means success,
                        // and positive codes are ignored.
                        if (errCode < 0) {
                            mSweeperP2PDataCallback?.onFailure(errCode)
                        } else {
                            if (errCode == 0) {
                                //获取文件成功
                                val file = cacheFileOf(filename)
                                if (file != null && file.exists()) {
                                    val type = SweeperP2pUtil.fileType(filename)
                                    L.i(
                                        SWEEPER_P2P_TAG,
                                        "onFileFinished file exists, type=$type"
                                    )
                                    // Files that SweeperP2pUtil.fileType marks as -1 are dropped
                                    // from the cache and never reported.
                                    if (type == -1) {
                                        //删掉不需要的文件
                                        file.delete()
                                    } else {
                                        if (mSweeperP2PDataCallback != null) {
                                            L.i(
                                                SWEEPER_P2P_TAG,
                                                "onFileFinished sweeperP2PDataCallback not null, receiveData"
                                            )
                                            mSweeperP2PDataCallback?.receiveData(
                                                type,
                                                SweeperP2pUtil.fileToByte(devId, type, file)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onFileProgress(event: Int, progress: Int, filename: String) {
                        // 文件下载进度
                        if (progress % 5 == 0) {
                            L.i(
                                SWEEPER_P2P_TAG,
                                "onFileProgress event=$event progress=$progress filename=$filename"
                            )
                        }
                    }

                    override fun onP2pResponse(event: Int, errCode: Int, data: String?) {
                        // 文件列表
                        L.i(SWEEPER_P2P_TAG, "onP2pResponse event=$event errCode=$errCode")
                        // Parsing and the download request run through the shared executor instead
                        // of the listener callback.
                        ThingExecutor.getInstance().submitCallerRunsPolicy {
                            // Any nonzero errCode skips parsing, so the failure branch below
                            // reports that errCode itself.
                            val datas: LocalAlbumData? = if (errCode != 0) null else JSON.parseObject<LocalAlbumData>(
                                data, LocalAlbumData::class.java
                            )
                            //下载列表中的文件
                            if (datas != null && datas.count > 0) {
                                // Uses this call's devId, but the stored download type and stored
                                // data callback, both set by startObserverSweeperDataByP2P.
                                downSweeperFile(devId, mDownloadType.type, datas, mSweeperP2PDataCallback)
                            } else {
                                if (callback != null) {
                                    // A successful reply with no files gives ErrorIsNoFile;
                                    // otherwise the device's errCode is passed on unchanged.
                                    callback.onFailure(if (errCode != 0) errCode else P2PErrorCode.ErrorIsNoFile.code)
                                }
                            }

                        }
                    }
                })
            }
        }
        // Connects only after the transfer listener is registered, so session events from this
        // connection reach it.
        connectP2P(devId, callback)
    }

    /**
     * 连接p2p
     */
    private fun connectP2P(devId: String, callback: SweeperP2PCallback?) {
        // Connects with a 15000 timeout and keeps the returned traceId so that reConnectP2P and
        // deInitP2PSDK can break a pending attempt.
        L.i(SWEEPER_P2P_TAG,"start connect")
        traceId = mIThingP2P?.connect(devId, 1, 15000, object : IThingP2PCallback {
            override fun onResult(handle: Int) {
                L.i(SWEEPER_P2P_TAG,"mIThingP2P connect=$handle")
                // A negative handle is itself the failure code handed to the callback.
                if (handle < 0) {
                    callback?.onFailure(handle)
                } else {
                    mHandle = handle
                    // Binds the file transfer channel to this connection's handle; transfers need
                    // it before any query.
                    mThingP2pFileTransInterface?.setSessionId(handle)
                    callback?.onSuccess()
                }
            }
        })
    }

    /**
     * 重连p2p
     */
    private fun reConnectP2P(devId: String, callback: SweeperP2PCallback?) {
        // Breaks any attempt still pending and closes the old handle before connecting again, so
        // only one connection stays live.
        if (!TextUtils.isEmpty(traceId)) {
            L.i(SWEEPER_P2P_TAG,"connectBreak=${traceId}")
            mIThingP2P?.connectBreak(traceId)
        }
        L.i(SWEEPER_P2P_TAG,"disConnect=$mHandle")
        mIThingP2P?.disConnect(mHandle)
        traceId = mIThingP2P?.connect(devId, 1, 15000, object : IThingP2PCallback {
            override fun onResult(handle: Int) {
                L.i(SWEEPER_P2P_TAG,"mIThingP2P reConnectP2P=$handle")
                if (handle < 0) {
                    callback?.onFailure(handle)
                } else {
                    mHandle = handle
                    mThingP2pFileTransInterface?.setSessionId(handle)
                    // Both callbacks exist only after startObserverSweeperDataByP2P has run, so
                    // observing resumes only if it had been started.
                    if (mSweeperP2PCallback != null && mSweeperP2PDataCallback != null) {
                        GlobalScope.launch {
                            L.i(SWEEPER_P2P_TAG,"mIThingP2P  restartObserverSweeperDataByP2P=${handle}, at thread:" + Thread.currentThread().name)
                            // Waits 500 ms off the main thread before re-querying the album, which
                            // restarts the download chain.
                            delay(500L)
                            startObserverSweeperDataByP2P(
                                mDevId, mDownloadType,
                                mSweeperP2PCallback, mSweeperP2PDataCallback
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * 开始监听扫地机p2p功能
     *
     * @param devId    设备id
     * @param callback 设备p2p连接回调
     */
    fun startObserverSweeperDataByP2P(
        devId: String,
        downloadType: DownloadType, callback: SweeperP2PCallback?,
        callback2: SweeperP2PDataCallback?
    ) {
        // Checks that the device is known and online, stores the callbacks and type, then asks the
        // device for its album list; the list arrives later in onP2pResponse.
        L.i(SWEEPER_P2P_TAG,"mIThingP2P startObserverSweeperDataByP2P, devId = $devId")
        if (mThingP2pFileTransInterface == null) {
            return
        }

        val dev = PluginManager.service(IThingDevicePlugin::class.java)
            ?.getThingSmartDeviceInstance()?.getDev(devId)
        if (dev == null) {
            callback?.onFailure(P2PErrorCode.ErrorIsNoDevice.code)
            return
        }

        if (!dev.isOnline) {
            callback?.onFailure(P2PErrorCode.ErrorIsOffline.code)
            return
        }

        // Only the first non-null callbacks are kept; later ones still get this call's results but
        // not file data or reconnect results.
        if (mSweeperP2PCallback == null) {
            mSweeperP2PCallback = callback
        }
        if (mSweeperP2PDataCallback == null) {
            mSweeperP2PDataCallback = callback2
        }
        mDownloadType = downloadType

        // The query is asynchronous, so onSuccess below means only that it was sent, not that
        // files exist.
        val queryHandler = mThingP2pFileTransInterface!!.queryAlbumFile(SweeperP2pUtil.ALBUM_NAME)
        L.i(SWEEPER_P2P_TAG,"mIThingP2P queryAlbumFile, queryHandler = $queryHandler")
        callback?.onSuccess()
    }


    /**
     * 停止监听扫地机p2p功能
     *
     * @param callback 设备p2p连接回调
     */
    fun stopObserverSweeperDataByP2P(callback: SweeperP2PCallback) {
        // Cancels uploads and downloads in progress but leaves the connection, the stored
        // callbacks and reconnect handling untouched.
        L.i(SWEEPER_P2P_TAG,"mITuyaP2P stopObserverSweeperDataByP2P")
        if (mThingP2pFileTransInterface == null) {
            callback?.onFailure(P2PErrorCode.ErrorIsNoIPC.code)
            return
        }
        //取消文件上传下载
        mThingP2pFileTransInterface!!.cancelUpDownloadFile()
        callback?.onSuccess()
    }

    /**
     * 通过获取的文件列表，下载模型文件与流文件
     *
     * @param devId 设备id
     * @param type 要下载的文件的类型
     * @param datas 获取到的文件列表
     * @param callback 回调对象
     */
    fun downSweeperFile(
        devId: String,
        type: Int,
        datas: LocalAlbumData,
        callback: SweeperP2PDataCallback?
    ) {
        // Turns the album list into a download request for the files that match the type, deleting
        // old cached copies first.
        if (mThingP2pFileTransInterface == null) {
            callback?.onFailure(P2PErrorCode.ErrorIsNoIPC.code)
            return
        }
        L.i(SWEEPER_P2P_TAG,"start down Sweeper File, devId=$devId")
        val unCachedList: MutableList<String> = ArrayList()
        // An empty list returns without calling the callback.
        if (datas.items == null || datas.items.size == 0) {
            return
        }
        for (itemBean in datas.items) {
            if (!TextUtils.isEmpty(itemBean.filename)) {
                // Names that resolve outside the cache folder are skipped entirely.
                val file = cacheFileOf(itemBean.filename!!) ?: continue
                // An old copy is deleted so that a file found in the cache after onFileFinished
                // comes from this download.
                if (file.exists()) {
                    file.delete()
                }
                // For items "a.bin" and "b.stream", type 0 requests only "a.bin", type 1 requests
                // only "b.stream", and other types request nothing.
                when (type) {
                    0 -> {
                        if (itemBean.filename != null && !itemBean.filename
                                .endsWith(".stream")
                        ) {
                            unCachedList.add(itemBean.filename!!)
                        }
                    }
                    1 -> {
                        if (itemBean.filename!!.endsWith(".stream")) {
                            unCachedList.add(itemBean.filename!!)
                        }
                    }
                }
            }
        }
        if (unCachedList.size > 0) {
            // The names are wrapped in a bean and sent as JSON; each finished file is reported
            // through onFileFinished on the listener.
            val innerBean = DownloadAlbumFiledBean2(unCachedList)
            val filed = JSON.toJSONString(innerBean)
            mThingP2pFileTransInterface!!.startDownloadFiles(
                SweeperP2pUtil.ALBUM_NAME, sweeperCacheFile, filed
            )
        }
    }


    /**
     * P2P反初始化
     *
     */
    fun deInitP2PSDK(devId: String) {
        // Does nothing if never set up or already torn down; otherwise it unregisters events,
        // removes the observer, breaks or closes the connection and shuts down both SDK instances.
        if (mThingP2pFileTransInterface == null) {
            return
        }
        L.i(SWEEPER_P2P_TAG,"deInitP2PSDK")
        ThingSmartSdk.getEventBus().unregister(this)

        GlobalScope.launch(Dispatchers.Main) {
            L.i(SWEEPER_P2P_TAG,"remove lifecycle Observer, at " + Thread.currentThread().name)
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this@SweeperP2P)
        }

        if (!TextUtils.isEmpty(traceId)) {
            L.i(SWEEPER_P2P_TAG,"deInitP2PSDK traceId=${traceId}")
            mIThingP2P?.connectBreak(traceId)
        }

        // The transfer channel is destroyed before the P2P link it uses is disconnected and
        // de-initialised.
        mThingP2pFileTransInterface!!.destroyP2pFileTransfer()
        mIThingP2P?.disConnect(mHandle)
        mIThingP2P?.deInit()

        // Nulling the interface is what makes a second call, and the other entry points, stop
        // early afterwards.
        mThingP2pFileTransInterface = null
        mSweeperP2PCallback = null
        mSweeperP2PDataCallback = null

        ThingP2pFileTransSDKManager.getP2pFileTransSDK().deInitP2pFileTransSDK()
    }

    /**
     * True only when activeCheck on the current handle returns zero or more; with no P2P instance
     * it yields -1 and so false.
     */
    fun checkP2PActive(): Boolean = (mIThingP2P?.activeCheck(mHandle) ?: -1) >= 0

    /**
     * Compares canonical paths: with base /x/map, "a.bin" gives /x/map/a.bin and is accepted,
     * "../a" gives /x/a and is rejected, and the added separator also rejects a sibling such as
     * /x/map2.
     */
    private fun cacheFileOf(filename: String): File? {
        val base = File(sweeperCacheFile).canonicalFile
        val file = File(base, filename).canonicalFile
        return if (file.path.startsWith(base.path + File.separator)) file else null
    }

    /**
     * Affects only automatic reconnects; explicit connectDeviceByP2P calls still connect.
     */
    fun stopReconnect(isStopReconnect: Boolean) {
        this.isStopReconnect = isStopReconnect
    }
}
