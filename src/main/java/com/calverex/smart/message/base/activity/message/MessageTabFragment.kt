/*
 * Shows message categories as pages of a ViewPager with a PagerTab strip, fed by a
 * MessageContainerModel shared across the host activity. onViewCreated sets up the toolbar, window
 * insets and adapter, then observes the model: initBeans fills the pager and picks the first page,
 * beans updates red dots, and showAlarmRemindTip toggles a tip banner. The model's initData is
 * called only after those observers exist. MessageInEdit and MessageEditComplete events switch
 * between edit mode and normal mode. Edit mode locks paging, hides the tabs and settings icon, and
 * shows a Done button.
 */
package com.calverex.smart.message.base.activity.message

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter

import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.common.ktx.simpleEventBusB
import com.calverex.smart.message.R
import com.calverex.smart.message.base.adapter.ViewPagerAdapter
import com.calverex.smart.message.base.bean.MessageContainerBean
import com.calverex.smart.message.base.event.MessageEditComplete
import com.calverex.smart.message.base.event.MessageInEdit
import com.calverex.smart.message.base.event.RefreshMsgTab
import com.calverex.smart.message.base.lifecycle.model.MessageContainerModel
import com.calverex.smart.message.custom.IMessageViewPagerAdapter
import com.calverex.smart.message.custom.MessageCustomService
import com.calverex.smart.message.databinding.FragmentMessageTabBinding
import com.calverex.smart.message.utils.StatUtils
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.tab.PagerTab
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.fragment.BaseFragment

class MessageTabFragment : BaseFragment() {

    private lateinit var binding: FragmentMessageTabBinding

    private lateinit var pagerTab: PagerTab

    /**
     * The model is scoped to the activity, not the fragment, so other fragments in the same
     * activity share it. The lazy property must not be read before the fragment is attached.
     */
    private val viewModel by lazy {
        requireActivity().run {
            ViewModelProvider(this).get(MessageContainerModel::class.java)
        }
    }

    private lateinit var adapter: IMessageViewPagerAdapter

    /**
     * Set by onEnter and cleared by onLeave or by the beans observer. Only the first red-dot index
     * in the next beans emission after onEnter is selected automatically.
     */
    private var autoSelect = false

    /**
     * Read only in onViewCreated, where it is reset before initStatusBar, so each true value
     * triggers one status bar setup.
     */
    private var shouldInitStatusBar = false

    override fun getPageName(): String {
        return "message_tab"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        simpleEventBusB(viewLifecycleOwner, this)

        binding = FragmentMessageTabBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        initView(view)

        if (!isTab()) {
            setDisplayHomeAsUpEnabled()
        }

        if (shouldInitStatusBar) {
            shouldInitStatusBar = false
            initStatusBar()
        }

        // The first right-hand toolbar icon opens the push settings route and logs a stat event.
        // Edit mode hides it and MessageEditComplete shows it again.
        setDisplayRightIconFirst(R.drawable.personal_message_setting) {
            UrlRouter.execute(UrlBuilder(context, "push_setting"))
            StatUtils.event("4cIwfe6deeVcNzNdqL1SV")
        }

        val menuFirst = getToolBar().findViewById<ImageView>(R.id.iv_menu_first)
        menuFirst.setColorFilter(ThingTheme.getColor(requireContext(), R.color.thing_theme_color_b2_n5))

        // Uses the MessageCustomService's adapter when that service exists and returns one,
        // otherwise the default ViewPagerAdapter. Either one is cast to PagerAdapter on the next
        // line, so a custom adapter has to be a PagerAdapter.
        adapter = serviceOf(MessageCustomService::class)?.getCustomMessageViewPagerAdapter(childFragmentManager)
            ?: ViewPagerAdapter(childFragmentManager)
        binding.vpMessage.adapter = adapter as PagerAdapter
        pagerTab = setPagerTabShow(binding.vpMessage)
        pagerTab.setHasIndicator(false)
        pagerTab.setSelectTextColor(ContextCompat.getColor(requireContext(), R.color.primary_button_bg_color))
        pagerTab.setUnSelectTextColor(ContextCompat.getColor(requireContext(), R.color.person_msg_tab_layout_unselected_color))
        // The listener receives the clicked tab index, which picks the stat event name from the
        // adapter's current data.
        pagerTab.setOnItemTabClickListener {
            viewModel.onTabClick(requireContext())
            StatUtils.event(adapter.getData()[it].eventName)
        }

        // Tab selection, red dots and the optional category argument are applied only on this
        // initial list. With an empty, null or single-item list, execution falls through to hiding
        // the strip.
        viewModel.initBeans.observe(viewLifecycleOwner) { it ->
            adapter.setData(it)
            (adapter as PagerAdapter).notifyDataSetChanged()
            pagerTab.updateIndicator()
            if (!it.isNullOrEmpty()) {
                if (it.size != 1) {
                    var firstWithDotIndex = -1
                    it.forEachIndexed { index, bean ->
                        try {
                            if (bean.isShowRedDot) {
                                if (firstWithDotIndex == -1) {
                                    firstWithDotIndex = index
                                }
                                pagerTab.showTabDot(index)
                            } else {
                                pagerTab.hideTabDot(index)
                            }
                        } catch (_: Exception) {
                        }
                    }
                    // Example: three beans with dots at indexes 1 and 2 give firstWithDotIndex 1.
                    // Dots show on tabs 1 and 2 and are hidden on tab 0. Page 1 is the default.
                    val defaultTargetIdx = if (firstWithDotIndex == -1) 0 else firstWithDotIndex
                    var finalTargetIdx: Int = -1
                    // The activity's intent is only consulted when no category argument is set
                    val targetCategory: String? = arguments?.getString("category")
                        ?: activity?.intent?.extras?.getString("category")
                    // Category "5" with three beans is clamped to 2, and "-4" becomes 0. A
                    // non-numeric value throws, is caught and leaves -1, as does an empty string,
                    // so the default index is used.
                    if (targetCategory != null) {
                        try {
                            if (!TextUtils.isEmpty(targetCategory)) {
                                finalTargetIdx = Integer.parseInt(targetCategory)
                                if (finalTargetIdx < 0) {
                                    finalTargetIdx = 0
                                } else if (finalTargetIdx >= it.size) {
                                    finalTargetIdx = it.size - 1
                                }
                            }
                        } catch (_: Exception) {
                        }
                    }
                    pagerTab.onPageSelected(if (finalTargetIdx == -1) defaultTargetIdx else finalTargetIdx)
                    // Skips the code below, which hides the tab strip for lists with fewer than
                    // two items.
                    return@observe
                }
            }
            pagerTab.visibility = View.GONE
            if (!isTab()) {
                setTitle(getString(R.string.message_center))
            }
        }

        // Later updates only adjust red dots; they never change the adapter's data. With
        // autoSelect set, the first bean with a dot becomes the selected page, and the flag is
        // then cleared.
        viewModel.beans.observe(viewLifecycleOwner) {
            it.forEachIndexed { index, bean ->
                try {
                    if (bean.isShowRedDot) {
                        if (autoSelect) {
                            autoSelect = false
                            pagerTab.onPageSelected(index)
                        }
                        pagerTab.showTabDot(index)
                    } else {
                        pagerTab.hideTabDot(index)
                    }
                } catch (_: Exception) {
                }
            }
        }

        viewModel.showAlarmRemindTip.observe(viewLifecycleOwner) {
            binding.tvAlarmTip.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Called after all observers are registered.
        viewModel.initData(requireContext())
    }

    private fun initView(view: View) {
        val toolbarView = view.findViewById<View>(R.id.toolbar_top_view)
        // The top system-bar inset becomes the toolbar's top padding and the bottom inset becomes
        // the root's bottom padding. Returning CONSUMED stops the insets from reaching child
        // views.
        ViewCompat.setOnApplyWindowInsetsListener(toolbarView) { _, insets ->
            val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            toolbarView.setPadding(
                toolbarView.paddingLeft,
                inset.top,
                toolbarView.paddingRight,
                toolbarView.paddingBottom
            )
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                inset.bottom
            )
            return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Does nothing when the requested visibility is already set. A request to show the strip with
     * one page or none keeps it GONE. This requires the pager adapter to be assigned already.
     */
    private fun setTabLayoutVisibility(visibility: Int) {
        if (pagerTab.visibility == visibility) {
            return
        }
        val countSize = binding.vpMessage.adapter!!.count
        if (visibility == View.VISIBLE && countSize <= 1) {
            pagerTab.visibility = View.GONE
        } else {
            pagerTab.visibility = visibility
        }
    }

    /**
     * The Done button posts MessageEditComplete, which the handler below receives to leave edit
     * mode.
     */
    private fun setMenuItemDoneVisible(visible: Boolean) {
        val saveText = getToolBar().findViewById<TextView>(R.id.tv_right_color)
        saveText.setText(R.string.done)
        saveText.setTextColor(
            ThingTheme.getColor(
                requireContext(),
                R.color.thing_theme_color_m1
            )
        )
        saveText.setOnClickListener { ThingSdk.getEventBus().post(MessageEditComplete()) }
        saveText.isVisible = visible
    }

    /**
     * Returns to normal mode: unlocks paging, restores the settings icon and tabs, and hides Done.
     * The title is cleared in tab mode. Outside tab mode, the message-center title is shown only
     * for one page or none, and the home-up arrow that MessageInEdit removed is restored.
     */
    fun onEventMainThread(complete: MessageEditComplete) {
        binding.vpMessage.setLocked(false)
        getToolBar().findViewById<ImageView>(R.id.iv_menu_first).visibility = View.VISIBLE
        setTabLayoutVisibility(View.VISIBLE)
        setMenuItemDoneVisible(false)
        if (isTab()) {
            setTitle("")
        } else {
            if (binding.vpMessage.adapter!!.count <= 1) {
                setTitle(getString(R.string.message_center))
            } else {
                setTitle("")
            }
            setDisplayHomeAsUpEnabled()
        }
    }

    /**
     * Checks the initial bean list, not the later beans updates. On the first bean whose
     * fragmentTag matches the event type and that shows a red dot, onTabClick is called once and
     * the loop stops.
     */
    fun onEventMainThread(refreshMsgTab: RefreshMsgTab) {
        viewModel.initBeans.value?.let { beans ->
            beans.forEach {
                if (it.fragmentTag == refreshMsgTab.type && it.isShowRedDot) {
                    viewModel.onTabClick(requireContext())
                    return
                }
            }
        }
    }

    /**
     * With selectedNum 3, the title is the selected-count string formatted with 3. With 0 or
     * fewer, the title is the plain edit string. The navigation icon is removed here and restored
     * only outside tab mode when editing completes.
     */
    fun onEvent(msg: MessageInEdit) {
        val s: String = if (msg.selectedNum > 0) {
            String.format(
                resources.getString(R.string.thing_message_item_selected),
                msg.selectedNum
            )
        } else {
            getString(R.string.edit)
        }

        setTitle(s)
        binding.vpMessage.setLocked(true)
        getToolBar().findViewById<ImageView>(R.id.iv_menu_first).visibility = View.GONE
        setTabLayoutVisibility(View.GONE)
        setMenuItemDoneVisible(true)
        getToolBar().setNavigationIcon(null as Drawable?)
    }

    /**
     * Calling onTabClick makes the model emit beans again, so autoSelect lets the beans observer
     * jump to a tab with a red dot.
     */
    fun onEnter() {
        autoSelect = true
        viewModel.onTabClick(requireContext())
    }

    /**
     * Leaving the page posts MessageEditComplete, so any edit mode in progress is ended.
     */
    fun onLeave() {
        autoSelect = false
        ThingSdk.getEventBus().post(MessageEditComplete())
    }

    /**
     * Without arguments, or without the "asTab" key, the fragment behaves as a standalone page.
     */
    private fun isTab(): Boolean {
        return arguments?.getBoolean("asTab") ?: false
    }

    private fun initStatusBar() {
        activity?.run {
            val color = ContextCompat.getColor(this, R.color.themed_toolbar_bg_color)
            val bDark = ThingTheme.isDarkColor(color)
            // The final argument is true only when ThingTheme.isDarkColor reports that the toolbar
            // background is not dark.
            CommonUtil.initSystemBarColor(this as Activity, color, true, !bDark)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the model re-checks the notification listener state each time
        // the page returns to the foreground.
        viewModel.getNotificationListenerEnabled(context)
    }
}
