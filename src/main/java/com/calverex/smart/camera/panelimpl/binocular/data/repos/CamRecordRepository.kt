/*
 * Wraps local MP4 recording and snapshot capture on a camera in Async tasks that run on the io
 * thread and deliver on the ui thread. Every result is a Result whose Boolean marks success and
 * whose String holds either the callback data or the error code as text. The isRecording field
 * follows the recording calls: it becomes true only after a successful start, and any stop outcome
 * or start failure clears it. The snapshot overloads build a path from a device id and then
 * delegate to the path-based variant, which sends the play mode fixed at construction.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import com.calverex.smart.asynclib.Async
import com.calverex.smart.asynclib.rx.Attaches.Promise
import com.calverex.smart.asynclib.rx.data.Result
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.panelimpl.mvvm.BaseRepository
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.IPCCameraUtils

class CamRecordRepository(
    val mThingSmartCamera: IThingSmartCameraP2P<Any>?, val mPlayMode: ICameraP2P.PLAYMODE
) :  BaseRepository(){
    /**
     * Set only inside SDK callbacks, so it does not change until the camera answers.
     */
    var isRecording: Boolean = false

    fun startVideoRecord(rotateInt: Int, path: String?):Async<Result<Boolean,String>>{
        return Async.action<Result<Boolean,String>>(object : Promise<Result<Boolean,String>>{
            override fun call(resolve: Promise.Resolve<Result<Boolean, String>>) {
                mThingSmartCamera?.startRecordLocalMp4(path,AppUtils.getContext(),rotateInt,object :
                    OperationDelegateCallBack{
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        isRecording = true
                        // data is passed through unchanged as the success payload.
                        resolve.resolve(Result(true,data))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        isRecording = false
                        // The error code becomes text, for example -3 becomes "-3", which keeps
                        // the Result's String type.
                        resolve.resolve(Result(false,"$errCode"))
                    }

                })
            }

        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui())
    }

    fun stopVideoRecord():Async<Result<Boolean,String>>{
        return Async.action<Result<Boolean,String>>(object : Promise<Result<Boolean,String>>{
            override fun call(resolve: Promise.Resolve<Result<Boolean, String>>) {
                mThingSmartCamera?.stopRecordLocalMp4(object : OperationDelegateCallBack{
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        isRecording = false
                        resolve.resolve(Result(true,data))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        // A failed stop still clears the flag, so after any stop attempt the
                        // repository no longer reports an active recording.
                        isRecording = false
                        resolve.resolve(Result(false,"$errCode"))
                    }

                })
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui())
    }
    /**
     * Take Snapshot
     * @param devId devId
     */
    fun snapShot(devId: String?): Async<Result<Boolean,String>> {
        // Uses rotation 0. The path comes from recordSnapshotPath for this devId.
        val realPath = IPCCameraUtils.recordSnapshotPath(devId)
        return snapShot(0,realPath)
    }
    /**
     * Take Snapshot
     * @param devId devId
     */
    fun snapShot(devId: String?,rotateInt: Int): Async<Result<Boolean,String>> {
        val realPath = IPCCameraUtils.recordSnapshotPath(devId)
        return snapShot(rotateInt,realPath)
    }

    /**
     * Take Snapshot
     * @param path where the snapshot is saved
     */
    fun snapShot(rotateInt: Int, path:String):Async<Result<Boolean,String>>{
        return Async.action<Result<Boolean,String>>(object : Promise<Result<Boolean,String>>{
            override fun call(resolve: Promise.Resolve<Result<Boolean, String>>) {
                // Snapshots use the repository's mPlayMode, so every capture from this instance
                // uses the same mode.
                mThingSmartCamera?.snapshot(path,AppUtils.getContext(),mPlayMode,rotateInt,object :
                    OperationDelegateCallBack{
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        resolve.resolve(Result(true, data))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        // Failure returns the error code as text, in the same format as the
                        // recording methods.
                        resolve.resolve(Result(false, "$errCode"))
                    }

                })
            }

        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui())
    }

}
