/*
 * Shows the scene log list and lets the user page through it, refresh it, expand or collapse
 * entries, and open a scene or a log detail. onCreate inflates the binding, then initView wires
 * the adapter, the scroll pager, pull-to-refresh and the collectors of SceneLogsViewModel's flows,
 * and only then initData asks for the first page. Taps and scroll events go to the view model. Its
 * flows come back here and drive the list, the empty message, the refresh spinner, toasts and
 * navigation.
 */
package com.calverex.smart.scene.record.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.record.databinding.SceneLogsActivityBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SceneLogsActivity: Hilt_SceneLogsActivity() {

    private val viewModel by viewModels<SceneLogsViewModel>()
    /**
     * Assigned in onCreate; initView, the collectors and onDestroy all read it, so none of them
     * may run before onCreate.
     */
    lateinit var binding: SceneLogsActivityBinding

    companion object {
        /**
         * Starts the screen with no extras; everything it shows is loaded by the view model.
         */
        fun launchSceneLogs(context: Context) {
            Intent(context, SceneLogsActivity::class.java).let {
                context.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SceneLogsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Adapter, scroll listener and collectors are set up before the first load is requested.
        initView()
        initData()
    }

    private fun initData() {
        viewModel.loadSceneLogs()
    }

    private fun initView() {
        binding.toolbar
            .setTitle(R.string.thing_scene_menu_log)
            .addBackAction {
                finish()
            }

        // Both onItemClick overloads pass through adminWithRestrictionCheck first, so the view
        // model is only asked for the scene when that check runs the block; they differ only in
        // whether ruleStatus is forwarded.
        val sceneLogsAdapter = SceneLogsAdapter(object : SceneLogItemClickListenerV1() {
            override fun onItemClick(sceneId: String, ruleStatus: Int?) {
                RelationUtil.adminWithRestrictionCheck(this@SceneLogsActivity){
                    viewModel.checkSceneAndAutoDetail(sceneId, ruleStatus)
                }
            }

            override fun onItemClick(sceneId: String) {
                RelationUtil.adminWithRestrictionCheck(this@SceneLogsActivity){
                    viewModel.checkSceneAndAutoDetail(sceneId)
                }
            }

            // A null eventId, or a null log service, means nothing is launched.
            override fun onClickCheckLogDetail(eventId: String?) {
                eventId?.let {
                    L.d("SceneLogsViewModel", "onClickCheckLogDetail: $it")
                    MicroServiceUtil.getLogService()?.launchLogDetail(
                        this@SceneLogsActivity,
                        eventId
                    )
                }
            }

            // The collapse state is kept in the view model, which re-emits logStatusList, so the
            // adapter redraws from that flow rather than changing itself.
            override fun onCollapseClick(eventId: String?, isCollapse: Boolean) {
                eventId?.let {
                    viewModel.updateLogStatusList(it, isCollapse)
                }
            }
        })

        val linearLayoutManager = LinearLayoutManager(this)
        val onScrollListener = object: RecyclerView.OnScrollListener() {
            // Holds the direction of the most recent onScrolled call and is read when scrolling
            // settles.
            var isSlidingUpward = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个完全显示的ItemPosition
                    val lastVisibleItemPosition =
                        linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = linearLayoutManager.itemCount
                    // only request remote data on loading more logic
                    if (lastVisibleItemPosition == totalItemCount - 1 && isSlidingUpward) {
                        viewModel.loadSceneLogs(true)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 大于0表示正在向下滚动
                isSlidingUpward = dy > 0
            }
        }

        binding.rvMessage.apply {
            layoutManager = linearLayoutManager
            addOnScrollListener(onScrollListener)
            adapter = sceneLogsAdapter
        }

        // Each collector runs in lifecycleScope, is suspended while the lifecycle is below
        // CREATED, and is cancelled on destroy.
        lifecycleScope.launchWhenCreated {
            viewModel.normalScene.collect{
                it?.let{
                    // A null scene is skipped; otherwise the scene detail opens by its id.
                    MicroServiceUtil.getConstructService()?.launchSceneDetailActivity(this@SceneLogsActivity, it.id)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.logNavigationAction.collect{
                // The pair holds a string resource id and a toast style.
                UIUtil.showToast(this@SceneLogsActivity, getString(it.first), toastStyle = it.second)
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.logStatusList.collect {
                // The empty message follows the same list that is submitted, so the two stay in
                // step.
                binding.tvMessageNone.visibility = if(it.isEmpty()) View.VISIBLE else View.GONE
                sceneLogsAdapter.submitList(it)
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.loadState.collect {
                L.d("SceneLogsViewModel", "loadState on collect, loading: ${it.first}, loadMore: ${it.second}")
                // The pair is (loading, loadMore): only a full reload drives the pull-to-refresh
                // spinner, so paging at the bottom never shows it.
                if (!it.second) {
                    binding.refreshMessage.isRefreshing = it.first
                }
            }
        }

        binding.refreshMessage.setOnRefreshListener {
            L.d("SceneLogsViewModel", "OnRefresh")
            // Same call as initData, without the load-more flag.
            viewModel.loadSceneLogs()
        }

        binding.refreshMessage.setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_green_light,
            android.R.color.holo_blue_light,
            android.R.color.holo_orange_light
        )
    }

    override fun onDestroy() {
        // Removes the scroll listener so a late scroll event cannot request another page.
        binding.rvMessage.clearOnScrollListeners()
        super.onDestroy()
    }
}
