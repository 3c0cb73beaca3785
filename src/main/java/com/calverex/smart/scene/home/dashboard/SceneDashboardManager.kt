/*
 * Connects a scene dashboard fragment to a view model obtained from the scene tab service. init
 * starts lifecycle-scoped collectors that pass manual and recommended scene lists to the callback,
 * run navigation actions and show a toast when a dislike succeeds. The same collectors refresh
 * both lists when a new non-zero relation id appears. getSceneDashboardController builds a
 * controller whose lambdas send scene clicks, activity results and recommendation option choices
 * back to that view model. Every view model call goes through a nullable field, so these calls are
 * skipped before init and after onDestroy.
 */
package com.calverex.smart.scene.home.dashboard

import android.app.Activity
import android.content.Context
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.dpc.ISceneDashboardCallBack
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewController
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewManager
import com.calverex.smart.scene.business.util.DpcUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.home.exposure.SceneDashboardExposureManager
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.getSucceeded
import com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet
import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import kotlinx.coroutines.flow.collectLatest

class SceneDashboardManager : ISceneDashboardViewManager {

    private var viewModel: SceneDashboardDPCViewModel? = null

    override fun init(
        mFragment: Fragment,
        mContext: Context,
        callBack: ISceneDashboardCallBack
    ) {
        // The safe cast gives null when the service is absent or returns another type. Then each
        // collector below ends at once, having nothing to collect.
        viewModel =
            DpcUtil.getSceneTabViewModelService()
                ?.getViewModel(
                    mFragment,
                    mContext
                ) as? SceneDashboardDPCViewModel

        //监听 relationID 变化
        mFragment.lifecycleScope.launchWhenStarted {
            L.d(TAG, "launchWhenStarted, collect relationId.")
            // collectLatest drops handling of an older id when a newer one arrives. Zero is
            // ignored, and a refresh runs only if the id differs from the last refreshed one: with
            // last id 5, a new 5 does nothing but 7 refreshes.
            viewModel?.relationId?.collectLatest {
                L.i(TAG, "on collect relationId: $it")
                if (it != 0L) {
                    if (viewModel == null) {
                        refreshData()
                    } else if (viewModel!!.lastRefreshRelationId.get() != it) {
                        L.d(TAG, "relationId changed, refresh data")
                        refreshData()
                    }
                }
            }
        }

        mFragment.lifecycleScope.launchWhenCreated {
            L.d(TAG, "launchWhenCreated, collect dashboardManualList")
            viewModel?.dashboardManualList?.collect {
                L.i(TAG, "on collect dashboardManualList, size: ${it.size}")
                // The manual list always goes in the second callback argument with null in the
                // first, which lets the callback tell the two sources apart.
                callBack.onResult(null, it)
            }
        }

        mFragment.lifecycleScope.launchWhenCreated {
            L.d(TAG, "launchWhenCreated, collect dashboardRecommendList")
            viewModel?.dashboardRecommendList?.collect {
                L.i(TAG, "on collect dashboardRecommendList, size: ${it?.size ?: 0}")
                // The recommended list may itself be null, so its size is logged as 0 in that
                // case.
                callBack.onResult(it, null)
            }
        }

        mFragment.lifecycleScope.launchWhenStarted {
            viewModel?.navigationActions?.collect {
                // The child fragment manager is passed so that navigation can attach dialogs or
                // fragments under this fragment.
                it.navigation(mContext, mFragment.childFragmentManager)
            }
        }

        mFragment.lifecycleScope.launchWhenStarted {
            viewModel?.unlikeRecommendResult?.collect {
                if (it.getSucceeded()) {
                    UIUtil.showToast(
                        mContext,
                        mContext.getString(R.string.thing_scene_recom_not_interest_toast),
                        ThingCommonToastStyleEnum.SUCCESS
                    )
                }
            }
        }

        mFragment.lifecycleScope.launchWhenStarted {
            // Both the unlike and dislike result flows show the same toast, and only for succeeded
            // results; failures show nothing.
            viewModel?.dislikeRecommendResult?.collect {
                if (it.getSucceeded()) {
                    UIUtil.showToast(
                        mContext,
                        mContext.getString(R.string.thing_scene_recom_not_interest_toast),
                        ThingCommonToastStyleEnum.SUCCESS
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        viewModel?.onDestroy()
        viewModel = null
    }

    /**
     * Both loads are started back to back without waiting, and their results come back only
     * through the flows collected in init.
     */
    override fun refreshData() {
        L.i(TAG, "try refreshData, manual list & recommend list")
        viewModel?.refreshManualList()
        viewModel?.loadDashboardRecommendList()
    }

    override fun getSceneDashboardController(
        mContext: Context,
        mFragment: Fragment
    ): ISceneDashboardViewController {
        // The arguments are the scene click handler, the activity result launcher, a null slot and
        // the handler that opens the recommendation options.
        return SceneDashBoardController(
            { normalScene: NormalScene, _: Int ->
                viewModel?.validateExecuteData(mContext, normalScene.id, "home")
                SceneDashboardExposureManager.getInstance().clickToExpose(normalScene)
            },
            mFragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        viewModel?.loadDashboardRecommendList()
                        RouterManager.launchSceneTab(mContext)
                    }
                    // RESULT_FIRST_USER clears the recommendations instead of reloading them, and
                    // any other result code is ignored.
                    Activity.RESULT_FIRST_USER -> viewModel?.emptyDashboardRecommendList()
                }
            },
            null,
            { recommendId, recommendSource ->
                val arr = if (RelationUtil.isAdmin()) {
                    listOf<String>(
                        mContext.getString(R.string.scene_un_interest),
                        mContext.getString(R.string.thing_home_dont_show_again)
                    )
                } else {
                    listOf<String>(mContext.getString(R.string.scene_un_interest))
                }
                showBottomDialog(mContext, arr, recommendId, recommendSource)
            })
    }

    private fun showBottomDialog(
        mContext: Context, arr: List<String>, recommendId: String,
        recommendSource: String
    ) {
        ThingCommonActionSheet.Builder(mContext).setOptionsAllCaps(false)
            .setOptions(arr, object : IThingCommonActionSheet.OnSelectListener {
                override fun onSelect(
                    actionSheet: IThingCommonActionSheet,
                    index: Int,
                    option: CharSequence
                ) {
                    // Option indexes follow the order of arr: 0 dislikes the given recommendation
                    // and 1 hides the recommendations without using its ids.
                    if (index == 0) {
                        viewModel?.dislikeRecommendScene(recommendId, recommendSource)
                    }
                    if (index == 1) {
                        viewModel?.neverShowScene()
                    }

                }

            }).show()
    }

    companion object {
        const val TAG = "SceneDashboardManager"
    }
}
