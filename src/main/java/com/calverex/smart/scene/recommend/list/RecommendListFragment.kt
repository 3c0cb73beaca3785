/*
 * Shows recommended scenes for one scene type as a grid, and sets up a second grid for collected
 * scenes. newInstance stores the type in the arguments, onCreateView reads it back and inflates
 * the layout, and onViewCreated builds each grid from a title adapter placed ahead of a card
 * adapter in a ConcatAdapter. Once the fragment is started, it collects the view model list that
 * matches the type and sends each non-null list through inputRecommendData, which decides whether
 * the title row shows and then submits the cards. Card clicks open a detail screen through the
 * recommend service, and exposure of recommend cards is reported for analysis.
 */
package com.calverex.smart.scene.recommend.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.scene.business.util.ExposeUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.OnItemExposeListener
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.recommend.databinding.RecommendListFragmentBinding
import com.calverex.smart.scene.recommend.service.RecommendAnalysisUtil
import com.calverex.smart.scene.recommend.widget.RecommendGridItemDecoration
import com.calverex.smart.theme.ThingTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Deprecated(
    level = DeprecationLevel.WARNING,
    message = "Not in using since scene tab optimize(since odm490)",
    replaceWith = ReplaceWith("SceneHomePageExtImpl", "com.calverex.smart.scene.recommend.optimize.SceneHomePageExtImpl")
)
class RecommendListFragment : Hilt_RecommendListFragment() {

    /**
     * Set in onCreateView and read by the collector launched in onViewCreated, so it is always
     * assigned before it is used.
     */
    private lateinit var sceneType: SceneType
    private lateinit var binding: RecommendListFragmentBinding
    /**
     * The adapters are created in onViewCreated, so inputRecommendData must not run before that
     * point or the lateinit access throws.
     */
    private lateinit var recommendListAdapter: RecommendListAdapter
    private lateinit var collectListAdapter: RecommendListAdapter
    private lateinit var recommendTitleAdapter: RecommendListTitleAdapter
    private lateinit var collectTitleAdapter: RecommendListTitleAdapter

    private val viewModel: RecommendListViewModel by viewModels()

    companion object {
        private const val EXTRA_RECOMMEND_TYPE = "extra_recommend_type"
        fun newInstance(sceneType: SceneType): RecommendListFragment {
            return RecommendListFragment().apply {
                val bundle = Bundle().apply {
                    // Only the type's Int value goes into the bundle, and onCreateView maps it
                    // back to a SceneType.
                    putInt(EXTRA_RECOMMEND_TYPE, sceneType.type)
                }
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If arguments are absent, getInt is never called and null is passed on; when getByValue
        // gives null, the type falls back to automation.
        sceneType = SceneType.getByValue(arguments?.getInt(EXTRA_RECOMMEND_TYPE)) ?: SceneType.SCENE_TYPE_AUTOMATION
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = RecommendListFragmentBinding.inflate(inflater, container, false)
        // Margins are adjusted before the view is handed back, so the first layout already uses
        // them.
        resizeContainerMargin(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each click is reported for analysis before the detail screen opens, and a missing
        // recommendId is passed as an empty string.
        recommendListAdapter = RecommendListAdapter(onRecommendClickListener = { recommend, position ->
            RecommendAnalysisUtil.sceneRecommendClick(recommend, position)
            launchRecommendDetail(recommend.recommendId ?: "")
        })
        // Collected cards open the detail screen with the whole scene object and -1L instead of a
        // recommend id.
        collectListAdapter = RecommendListAdapter(onRecommendClickListener = { recommend, position ->
            // 点击已采纳场景，打开场景详情
            launchCollectDetail(recommend)
        })

        recommendTitleAdapter = RecommendListTitleAdapter()
        collectTitleAdapter = RecommendListTitleAdapter()
        val collectMergeAdapter = ConcatAdapter(collectTitleAdapter, collectListAdapter)
        val recommendMergeAdapter = ConcatAdapter(recommendTitleAdapter, recommendListAdapter)

        // Both grids share this span count, which is worked out from pad mode and the decor view's
        // width at the time onViewCreated runs.
        val spanCount = PadSceneUtil.getRecommendCardSpanCount(requireActivity(), PadWrapperUtil.isPadMode(), requireActivity().window.decorView.width)

        // Exposure is tracked only on the recommend grid, and positions there count the title row
        // too.
        ExposeUtil().setRecyclerItemExposeListener (binding.rvRecommendList, object : OnItemExposeListener{
            override fun onItemViewVisible(logicVisible: Boolean, position: Int) {
                // The title rows come first in the ConcatAdapter, so they are subtracted. With one
                // title shown, adapter position 3 maps to card 2; with no title, position 3 is
                // card 3.
                val cardPosition = position - recommendTitleAdapter.itemCount
                // The range check skips the title row and any position beyond the current list, so
                // no card lookup is made out of bounds.
                if (cardPosition in 0 until recommendListAdapter.currentList.size) {
                    RecommendAnalysisUtil.exposeRecommendList(recommendListAdapter.currentList.get(cardPosition))
                }
            }
        })
        // collect
        binding.rvCollectList.apply {
            // Removing the animator makes submitted lists appear without item change animations.
            itemAnimator = null
            isNestedScrollingEnabled = false
            adapter = collectMergeAdapter
            // Cards get 20dp spacing in pad mode and 10dp otherwise, converted to pixels.
            addItemDecoration(
                RecommendGridItemDecoration(
                    requireActivity(),
                    UIUtil.dp2px(requireActivity(), if (PadWrapperUtil.isPadMode()) 20f else 10f)
                )
            )
            layoutManager = GridLayoutManager(requireActivity(), spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // With spanCount 3 and the title shown, position 0 spans 3 cells and positions
                    // 1 onward take 1 each.
                    override fun getSpanSize(position: Int): Int {
                        // A shown title spans the whole row so it sits on its own line, and
                        // every other item takes one cell.
                        return if (position < collectTitleAdapter.itemCount) spanCount else 1
                    }
                }
            }
        }
        binding.rvRecommendList.apply {
            itemAnimator = null
            isNestedScrollingEnabled = false
            adapter = recommendMergeAdapter
            addItemDecoration(
                RecommendGridItemDecoration(
                    requireActivity(),
                    UIUtil.dp2px(requireActivity(), if (PadWrapperUtil.isPadMode()) 20f else 10f)
                )
            )
            layoutManager = GridLayoutManager(requireActivity(), spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Same rule as the collect grid: while recommendTitleAdapter holds its
                        // single title, position 0 fills the row.
                        return if (position < recommendTitleAdapter.itemCount) spanCount else 1
                    }
                }
            }
        }

        // Collection suspends while the lifecycle is below STARTED and resumes once it is started
        // again. Types other than automation and manual collect nothing.
        lifecycleScope.launchWhenStarted {
            // 已采纳列表不在此监听
            when(sceneType) {
                SceneType.SCENE_TYPE_AUTOMATION -> {
                    viewModel.recommendAutomationList.collect {
                        // Null emissions are skipped, so the grid keeps the last list it received.
                        if (it != null) {
                            inputRecommendData(it)
                        }
                    }
                }
                SceneType.SCENE_TYPE_MANUAL -> {
                    viewModel.recommendManualList.collect {
                        if (it != null) {
                            inputRecommendData(it)
                        }
                    }
                }
                else -> {

                }
            }

        }
    }

    private fun launchRecommendDetail(recommendId: String) {
        // Does nothing when the recommend service is unavailable; "smart" is passed as the source
        // argument.
        MicroServiceUtil.getRecommendService()?.launchRecommendDetail(
            requireActivity(),
            recommendId,
            "smart"
        )
    }

    private fun launchCollectDetail(recommendScene: RecommendScene) {
        MicroServiceUtil.getRecommendService()?.launchRecommendDetail(
            requireActivity(),
            -1L,
            recommendScene,
            "smart"
        )
    }

    internal fun inputRecommendData(recommendList: List<RecommendScene>?) {
        // The title shows only when the template flag is on and the list is non-empty; in every
        // other case the title adapter is emptied.
        val isUselessTpl = UIUtil.isUiTemplateEnabled("sceneRecommend")
        if (isUselessTpl) {
            if (recommendList?.isNotEmpty() == true) {
                recommendTitleAdapter.submitList(
                    listOf(getString(com.calverex.smart.base.R.string.recommend))
                )
            } else {
                recommendTitleAdapter.submitList(emptyList())
            }
        } else {
            recommendTitleAdapter.submitList(emptyList())
        }

        // The cards are submitted after the title, whatever the flag says.
        recommendListAdapter.submitList(recommendList)
    }

    private fun inputCollectData(collectList: List<RecommendScene>?) {
        // Follows the same title rule as inputRecommendData, using the collected-scene title
        // string for the collect grid.
        val isUselessTpl = UIUtil.isUiTemplateEnabled("sceneRecommend")
        if (isUselessTpl) {
            if (collectList?.isNotEmpty() == true) {
                collectTitleAdapter.submitList(
                    listOf(getString(com.calverex.smart.scene.business.R.string.scene_collected))
                )
            } else {
                collectTitleAdapter.submitList(emptyList())
            }
        } else {
            collectTitleAdapter.submitList(emptyList())
        }

        collectListAdapter.submitList(collectList)
    }

    private fun resizeContainerMargin(container: View?) {
        container?.let {
            val layoutParams = it.layoutParams
            // Margins are set only when the parent gave FrameLayout params; both sides use the
            // theme's P4 dimension converted to pixels.
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.marginStart = ThingThemeUtil.dp2px(it.context, ThingTheme.getDimen("P4"))
                layoutParams.marginEnd = ThingThemeUtil.dp2px(it.context, ThingTheme.getDimen("P4"))
            }
            // Assigning the params again makes the view request a new layout with the changed
            // margins.
            it.layoutParams = layoutParams
        }
    }

}
