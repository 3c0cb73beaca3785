/*
 * Owns one P2P camera for a device id, created by UICameraFactory and tagged with this
 * repository's hash code. It exposes connect and disconnect as async actions that run on the io
 * thread env and deliver on the ui thread env. Lifecycle callbacks control the camera listener:
 * resume stores the owner and registers the lazily built CamP2pCameraListener, pause removes it,
 * and destroy unregisters from the event bus and destroys the camera business and P2P layers.
 * Network-available events drop a connection still in progress and notify cameraListener only
 * while the owner is resumed.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.base.event.NetWorkStatusEvent
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.asynclib.Async
import com.calverex.smart.asynclib.rx.Attaches.Promise
import com.calverex.smart.asynclib.rx.data.Result
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory
import com.calverex.smart.camera.panelimpl.binocular.data.listener.CamP2pCameraListener
import com.calverex.smart.camera.panelimpl.mvvm.BaseRepository

/**
 * 摄像头P2P相关仓库层
 */
class CamCameraRepository(
    /**
     * id
     */
    val devId: String?
) : BaseRepository(), DefaultLifecycleObserver, NetWorkStatusEvent {

    /**
     * 监听器回调
     */
    var cameraListener: CamCameraListener? = null

    /**
     * 生命周期容器
     */
    private var mLifecycleOwner: LifecycleOwner? = null

    /**
     * 监听器实例
     */
    private val mP2pCameraListener: CamP2pCameraListener by lazy {
        // Built on first use, at the first onResume or onPause, with the cameraListener value at
        // that moment; assigning cameraListener later does not change the instance already passed
        // in.
        CamP2pCameraListener(devId, cameraListener)
    }

    /**
     * 摄像头实例
     */
    private var mThingSmartCamera: IThingSmartCameraP2P<Any>? = null

    /**
     * 是否在前台
     */
    private fun isFront() = mLifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED

    init {
        mThingSmartCamera = UICameraFactory.createCameraP2P(devId)?.apply {
            // The tag links the created camera to this repository instance through its hash code.
            setCameraTag(this@CamCameraRepository.hashCode())
        }
        // Registered in init, so onEvent can arrive before any resume; isFront is false then, so
        // cameraListener is not told.
        ThingSmartSdk.getEventBus().register(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        //取消设备监听
        mThingSmartCamera?.removeOnP2PCameraListener(mP2pCameraListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        mLifecycleOwner = owner
        // Registering here and removing in onPause means P2P callbacks reach the listener only
        // between resume and pause.
        mThingSmartCamera?.registerP2PCameraListener(mP2pCameraListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ThingSmartSdk.getEventBus().unregister(this)
        // Camera business is destroyed before the P2P layer.
        mThingSmartCamera?.destroyCameraBusiness()
        mThingSmartCamera?.destroyP2P()
    }

    /**
     * 获取摄像头实例
     */
    fun obtainCameraP2P() = mThingSmartCamera

    /**
     * 生成预览窗口
     */
    fun generateMonitor(monitor: IRegistorIOTCListener?) {
        mThingSmartCamera?.generateCameraView(monitor)
    }

    /**
     * 是否在连接中
     */
    fun isConnecting() = mThingSmartCamera?.isConnecting == true

    /**
     * 连接摄像头
     */
    fun connect(): Async<Result<Boolean, Int>> {
        return Async.action(object : Promise<Result<Boolean, Int>> {
            override fun call(resolve: Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.connect(devId, object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        // Success always carries 0 as the second value; failure carries the SDK
                        // error code instead, so callers read Result(false, errCode).
                        resolve.resolve(Result(true, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resolve.resolve(Result(false, errCode))
                    }
                })
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui())
    }

    /**
     * 断开连接
     */
    fun disConnect(): Async<Result<Boolean, Int>> {
        // Works like connect, but through disconnect, with the same success and error-code
        // mapping.
        return Async.action(object : Promise<Result<Boolean, Int>> {
            override fun call(resolve: Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.disconnect(object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        resolve.resolve(Result(true, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resolve.resolve(Result(false, errCode))
                    }
                })
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui())
    }

    override fun onEvent(eventModel: NetWorkStatusEventModel?) {
        if (eventModel?.isAvailable == true) {
            // A connect attempt still in progress on the old network is dropped with
            // disconnectDirect and no callback, so a fresh connect can follow.
            if (mThingSmartCamera?.isConnecting == true) {
                mThingSmartCamera?.disconnectDirect(null)
            }
            // Background screens are not told; the next resume re-registers the listener instead.
            if (isFront()) {
                cameraListener?.onPhoneNetworkAvailable()
            }
        }
    }
}
