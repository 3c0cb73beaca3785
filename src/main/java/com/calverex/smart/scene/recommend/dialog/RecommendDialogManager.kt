/*
 * Loads AI-generated scene recommendations for a device on a main-thread coroutine and hands the
 * caller a show callback instead of opening a dialog directly. The dialog fragment opens only when
 * the caller invokes that callback. The use case comes from the Hilt singleton component through
 * an entry point, because this class is not injected. One shared instance lives until onDestroy
 * clears it and cancels its scope, so the next getInstance call builds a fresh manager.
 */
package com.calverex.smart.scene.recommend.dialog

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.interfaces.ILoadDataListener
import com.calverex.smart.scene.business.interfaces.IShowDialog
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.recommend.LoadDeviceAIGCRecommendListUseCase
import com.calverex.smart.scene.core.domain.recommend.LoadDeviceRecommendListUseCase
import com.calverex.smart.scene.model.recommend.AIGCRecommendScene
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.scene.recommend.aigc.DeviceRecommendDialogFragment
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RecommendDialogManager {

    companion object {
        /**
         * Held until onDestroy resets it to null, after which getInstance creates a new manager.
         */
        private var mManager: RecommendDialogManager? = null
        private const val TAG = "DeviceRecommendDialogManager"

        fun getInstance(): RecommendDialogManager {
            if (mManager == null) {
                mManager = RecommendDialogManager()
            }
            return mManager!!
        }
    }

    /**
     * Created on first use. Coroutines launched here run on the main dispatcher until onDestroy
     * cancels the scope, after which this instance launches nothing.
     */
    private val scope by lazy { MainScope() }

    /**
     * 通过查询是否有需要推荐的场景
     * @param activity 获取上下文环境变量
     * @param devId 设备id
     * @param showDialogListener 显示弹框回调同步给交互模块, 每次显示记得调用 show 方法
     */
    fun loadRecommendData(activity: Activity, devId: String, showDialogListener: ILoadDataListener?) {
        scope.launch {
            // The use case takes the current relation id, the device id and the fixed value 10 as
            // one Triple.
            val params = Triple(RelationUtil.getRelationId_2(), devId, 10)

            val useCase = getDeviceRecommendListUseCase(activity)
            val result =
                useCase.invoke(params)
            // On failure the listener is not notified at all. On success the caller decides when
            // to call show, and only then does showDialog run with the loaded data.
            if (result.succeeded) {
                showDialogListener?.canShow(object : IShowDialog {
                    override fun show() {
                        showDialog(activity, result.data, devId)
                    }
                })
            }
        }
    }

    /**
     * Lets this non-injected class pull use cases from the Hilt singleton component. The older
     * getter is deprecated at ERROR level, so Kotlin callers cannot use it.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DeviceRecommendListUseCase {
        @Deprecated("There is no need to call it from 5.18.0 onwards, it will be discarded and the call will be invalid.", replaceWith = ReplaceWith("loadDeviceAIGCRecommendListUseCase()"), level = DeprecationLevel.ERROR)
        fun loadDeviceRecommendListUseCase(): LoadDeviceRecommendListUseCase
        fun loadDeviceAIGCRecommendListUseCase(): LoadDeviceAIGCRecommendListUseCase
    }

    /**
     * Resolves the entry point from the application component on every load rather than caching
     * it.
     */
    private fun getDeviceRecommendListUseCase(context: Context): LoadDeviceAIGCRecommendListUseCase {
        val hiltEntryPoint =
            EntryPointAccessors.fromApplication(context, DeviceRecommendListUseCase::class.java)
        return hiltEntryPoint.loadDeviceAIGCRecommendListUseCase()
    }

    private fun showDialog(
        activity: Activity,
        devRecommendSceneList: List<AIGCRecommendScene.RecommendSceneData>?,
        devId: String) {

        // A null or empty list only logs, so show can be called safely even when nothing was
        // recommended.
        if (devRecommendSceneList.isNullOrEmpty()) {
            L.i(TAG, "showDialog: devRecommendSceneList is null or empty")
            return
        }

        val fragment = DeviceRecommendDialogFragment.newInstance(devId, devRecommendSceneList)
        // The activity must be a FragmentActivity or the cast throws. The fragment is added under
        // the tag "scene_dialog".
        fragment.show((activity as FragmentActivity).supportFragmentManager, "scene_dialog")
    }

    @Deprecated("There is no need to call it from 5.10.0 onwards, it will be discarded and the call will be invalid.")
    fun matchScene(activity: Activity) {
    }

    /**
     * Clears the shared instance and cancels any loads still running in this manager's scope.
     */
    fun onDestroy() {
        mManager = null
        scope.cancel()
    }
}
