/*
 * Wraps one device's P2P camera object and exposes its callback-based operations as Async results
 * that carry a success flag and either an error code or a value. Most operations run their request
 * on the io thread and deliver the result on the UI thread. Listener events from the camera are
 * re-posted to the UI thread and forwarded to cameraListener, but only while the lifecycle owner
 * is resumed. The class shares a videoTalkConnected flag that only a successful startVideoTalk
 * sets; session changes, network events, stopping and disconnecting clear it. It registers with
 * the SDK event bus when built and unregisters in onDestroy; the camera itself is released only
 * through destroyP2P.
 */
package com.calverex.smart.camera.panelimpl.screen.repos

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.base.event.NetWorkStatusEvent
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.asynclib.Async
import com.calverex.smart.asynclib.rx.Attaches
import com.calverex.smart.asynclib.rx.data.Result
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory
import com.calverex.smart.camera.panelimpl.mvvm.BaseRepository
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.SharedPreferencesUtil
import java.nio.ByteBuffer

class CameraRepository(val devId: String) : BaseRepository(), DefaultLifecycleObserver,
    NetWorkStatusEvent {
    /**
     * Receives the forwarded camera and network events; while it is null those events are dropped.
     */
    var cameraListener: ScreenCameraListener? = null

    /**
     * Set only in onResume, so it stays null until the first resume and is never cleared
     * afterwards.
     */
    private var mLifecycleOwner: LifecycleOwner? = null

    private var sharedPreferencesUtil: SharedPreferencesUtil? = null

    /**
     * Becomes true only in the success callback of startVideoTalk; every other writer sets it to
     * false.
     */
    var videoTalkConnected: Boolean = false

    /**
     * Built during construction, before the init block runs; if the factory returns null, every
     * camera call below becomes a no-op.
     */
    private var mThingSmartCamera: IThingSmartCameraP2P<Any?>? =
        UICameraFactory.createCameraP2P(devId).apply {
            this?.let {
                // Tags the camera with this repository's hashCode.
                it.setCameraTag(this@CameraRepository.hashCode())
            }
        }

    /**
     * Returns false before the first onResume, because the stored owner is still null.
     */
    private fun isFront() = mLifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED

    init {
        // From here until onDestroy, network status events reach onEvent, even while the owner is
        // paused.
        ThingSmartSdk.getEventBus().register(this)
        // The preferences are scoped by devId, so getVideoNum reads values for this device only.
        sharedPreferencesUtil = SharedPreferencesUtil(AppUtils.getContext(), devId)
    }

    /**
     * Initialised after the init block, and attached to the camera only between onResume and
     * onPause.
     */
    private val mP2pCameraListener: AbsP2pCameraListener = object : AbsP2pCameraListener() {
        override fun onSessionStatusChanged(camera: Any?, sessionId: Int, sessionStatus: Int) {
            super.onSessionStatusChanged(camera, sessionId, sessionStatus)
            // Callbacks may arrive on an SDK thread, so the flag write and the forwarding both run
            // on the UI thread.
            ThreadEnv.ui().execute {
                // Any session status change drops the video talk connection
                videoTalkConnected = false

                cameraListener?.onSessionStatusChanged(
                    sessionId,
                    sessionStatus
                )
            }
        }

        override fun onLocalVideoFrameRecved(
            sessionId: Int,
            y: ByteBuffer?,
            u: ByteBuffer?,
            v: ByteBuffer?,
            width: Int,
            height: Int,
            firstFrame: Boolean
        ) {
            super.onLocalVideoFrameRecved(sessionId, y, u, v, width, height, firstFrame)
            // Only the buffer references are posted, so the listener reads y, u and v later, on
            // the UI thread.
            ThreadEnv.ui().execute {
                cameraListener?.onLocalVideoFrameRecved(
                    sessionId,
                    y,
                    u,
                    v,
                    width,
                    height,
                    firstFrame
                )
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // Detaches the listener, so frames and session changes that arrive while paused are not
        // forwarded.
        mThingSmartCamera?.removeOnP2PCameraListener(mP2pCameraListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Stores the owner before registering, so isFront reports RESUMED as soon as events can
        // arrive.
        mLifecycleOwner = owner
        mThingSmartCamera?.registerP2PCameraListener(mP2pCameraListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Only the event bus registration is undone here; the camera listener and P2P session are
        // left as they are.
        ThingSmartSdk.getEventBus().unregister(this)
    }

    /**
     * Tears down the camera business first and then the P2P layer, in that order.
     */
    fun destroyP2P() {
        mThingSmartCamera?.apply {
            destroyCameraBusiness()
        }
        mThingSmartCamera?.destroyP2P()
    }

    /**
     * Hands out the same instance this repository controls, so calls made through it share its
     * state and listener.
     */
    fun obtainCameraP2P(): IThingSmartCameraP2P<Any?>? {
        return mThingSmartCamera;
    }

    /**
     * Forwards the monitor to the camera so it can generate its view.
     */
    fun generateMonitor(monitor: IRegistorIOTCListener?) {
        mThingSmartCamera?.generateCameraView(monitor)
    }

    fun isConnecting(): Boolean {
        // Returns false when no camera was created.
        return mThingSmartCamera?.isConnecting ?: false
    }

    /**
     * Resolves Result(true, 0) on success or Result(false, errCode) on failure; when the camera is
     * null, no request is made and resolve is not called.
     */
    fun connect(): Async<Result<Boolean, Int>> {
        return Async.action<Result<Boolean, Int>>(object :
            Attaches.Promise<Result<Boolean, Int>> {
            override fun call(resolve: Attaches.Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.apply {
                    connect(devId, object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                            resolve.resolve(Result(true, 0))
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            resolve.resolve(Result(false, errCode))
                        }
                    })
                }
            }
        }).actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    fun getDefaultVideoClarity(): Int {
        // Returns the configured default definition when it is 0 or more, and 4 otherwise; for
        // example, a config value of 2 gives 2, while -1 or a missing config gives 4.
        return ThingIPCSdk.getCameraInstance()?.getCameraConfig(devId)?.getDefaultDefinition()?.takeIf{ it >= 0} ?: 4
    }

    /**
     * On success the value is data parsed as an Int, so "3" gives Result(true, 3) and null data
     * gives Result(true, null); a failure reports 0, not the error code.
     */
    fun getVideoClarity(): Async<Result<Boolean, Int?>> {
        return Async.action(object : Attaches.Promise<Result<Boolean, Int?>> {
            override fun call(resolve: Attaches.Promise.Resolve<Result<Boolean, Int?>>) {
                mThingSmartCamera?.apply {
                    getVideoClarity(object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                            resolve.resolve(Result(true, data?.toInt()))
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            resolve.resolve(Result(false, 0))
                        }
                    })
                }
            }
        }).actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    /**
     * On success the requested clarity is echoed back as the value, e.g. setVideoClarity(2)
     * resolves Result(true, 2) without reading the camera again.
     */
    fun setVideoClarity(clarity: Int): Async<Result<Boolean, Int>> {
        return Async.action(object : Attaches.Promise<Result<Boolean, Int>> {
            override fun call(resolve: Attaches.Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.apply {
                    setVideoClarity(clarity, object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                            resolve.resolve(Result(true, clarity))
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            resolve.resolve(Result(false, errCode))
                        }
                    })
                }
            }
        }).actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    /**
     * Uses the same result shape as connect, with 0 on success and the SDK error code on failure.
     */
    fun startPreview(clarity: Int): Async<Result<Boolean, Int>> {
        return Async.action(object : Attaches.Promise<Result<Boolean, Int>> {
            override fun call(resolve: Attaches.Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.startPreview(clarity, object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        resolve.resolve(Result(true, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resolve.resolve(Result(false, errCode))
                    }
                })
            }
        }).actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    fun stopPreview(): Async<Result<Boolean, Int>> {
        return Async.action(object : Attaches.Promise<Result<Boolean, Int>> {
            override fun call(resolve: Attaches.Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.stopPreview(object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        resolve.resolve(Result(true, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resolve.resolve(Result(false, errCode))
                    }
                })
            }
        }).actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    /**
     * Both callbacks report isMuted() as read when the callback runs, so the value reflects the
     * camera's mute state after the attempt, not the requested muteState.
     */
    fun setMute(muteState: Int): Async<Result<Boolean, Boolean>> {
        return Async.action(object : Attaches.Promise<Result<Boolean, Boolean>> {
            override fun call(resolve: Attaches.Promise.Resolve<Result<Boolean, Boolean>>) {
                mThingSmartCamera?.setMute(muteState, object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        resolve.resolve(Result(true, isMuted()))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resolve.resolve(Result(false, isMuted()))
                    }
                })
            }
        }).actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    fun isMuted(): Boolean {
        // Only a mute value of exactly 1 counts as muted; any other value, or a missing camera,
        // gives false.
        return mThingSmartCamera?.mute == 1
    }

    /**
     * The result is 0 on success and the error code on failure; isTalk reads the resulting talk
     * state.
     */
    fun startAudioTalk(): Async<Result<Boolean, Int>> {
        return Async.action(object : Attaches.Promise<Result<Boolean, Int>> {
            override fun call(resolve: Attaches.Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.startAudioTalk(object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        resolve.resolve(Result(true, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resolve.resolve(Result(false, errCode))
                    }
                })
            }
        }).actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    fun stopAudioTalk(): Async<Result<Boolean, Int>> {
        return Async.action(object : Attaches.Promise<Result<Boolean, Int>> {
            override fun call(resolve: Attaches.Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.stopAudioTalk(object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        resolve.resolve(Result(true, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resolve.resolve(Result(false, errCode))
                    }
                })
            }
        }).actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    /**
     * Returns false when no camera was created.
     */
    fun isTalk(): Boolean {
        return mThingSmartCamera?.isTalking ?: false
    }

    /**
     * No actionOn is applied here, so the request runs on whatever thread the Async action
     * defaults to; the result is still delivered on the UI thread.
     */
    fun startVideoTalk(): Async<Result<Boolean, Int>> {
        return Async.action(object : Attaches.Promise<Result<Boolean, Int>> {
            override fun call(resolve: Attaches.Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.startVideoTalk(object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        // This is the only place the flag becomes true.
                        videoTalkConnected = true
                        resolve.resolve(Result(true, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        videoTalkConnected = false
                        resolve.resolve(Result(false, errCode))
                    }
                });
            }
        }).nextOn(ThreadEnv.ui())
    }

    fun stopVideoTalk(): Async<Result<Boolean, Int>> {
        // The flag is cleared at once, before the request is even built, so it reads false even if
        // the stop later fails.
        videoTalkConnected = false
        return Async.action(object : Attaches.Promise<Result<Boolean, Int>> {
            override fun call(resolve: Attaches.Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.stopVideoTalk(object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        resolve.resolve(Result(true, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resolve.resolve(Result(false, errCode))
                    }
                });
            }
        }).actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    /**
     * Returns false when no camera was created.
     */
    fun startVideoCapture(): Boolean {
        return mThingSmartCamera?.startVideoCapture() ?: false
    }

    /**
     * Like startVideoTalk, this is only moved to the UI thread for delivery, and it leaves
     * videoTalkConnected unchanged.
     */
    fun pauseVideoTalk(): Async<Result<Boolean, Int>> {
        return Async.action(object : Attaches.Promise<Result<Boolean, Int>> {
            override fun call(resolve: Attaches.Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.pauseVideoTalk(object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        resolve.resolve(Result(true, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resolve.resolve(Result(false, errCode))
                    }
                })
            }
        }).nextOn(ThreadEnv.ui())
    }

    /**
     * Leaves videoTalkConnected unchanged; a paused-then-resumed talk keeps whatever value the
     * flag already had.
     */
    fun resumeVideoTalk(): Async<Result<Boolean, Int>> {
        return Async.action(object : Attaches.Promise<Result<Boolean, Int>> {
            override fun call(resolve: Attaches.Promise.Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.resumeVideoTalk(object : OperationDelegateCallBack {

                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        resolve.resolve(Result(true, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resolve.resolve(Result(false, errCode))
                    }
                })
            }
        }).nextOn(ThreadEnv.ui())
    }

    fun stopVideoCapture() {
        mThingSmartCamera?.stopVideoCapture()
    }

    /**
     * Returns false when no camera was created.
     */
    fun switchCamera(): Boolean {
        return mThingSmartCamera?.switchCamera() ?: false
    }

    fun disConnect() {
        // The flag is cleared before the request, and both callbacks are empty, so the disconnect
        // outcome is not reported to anyone.
        videoTalkConnected = false
        mThingSmartCamera?.disconnect(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
            }
        })
    }

    /**
     * Every network status event is treated the same way; the model, even null, is not inspected.
     */
    override fun onEvent(eventModel: NetWorkStatusEventModel?) {
        videoTalkConnected = false
        cameraListener?.onPhoneNetworkAvailable()
    }

    fun getVideoNum(): Int {
        // Returns -1 when the "video_num" key is absent or the preferences object is null.
        return sharedPreferencesUtil?.getIntValue("video_num", -1) ?: -1
    }

    companion object {
        private const val TAG = "ScreenCameraRepository"
    }
}
