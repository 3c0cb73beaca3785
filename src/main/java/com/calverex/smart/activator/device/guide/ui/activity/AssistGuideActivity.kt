/*
 * Shows a step-by-step guide as ViewPager2 pages in a full-size window anchored to the bottom,
 * built from a GuideListItemBean list and button labels that openPage passes as intent extras.
 * onCreate must read the extras before it sets the adapter, because the adapter and setCheckbox
 * both read guideList. Only the back and next buttons change pages, and each selected page goes
 * through the callback into setCheckbox. Finishing the last step sets RESULT_OK; the close button
 * sets no result here.
 */
package com.calverex.smart.activator.device.guide.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorActivityAssistGuideBinding
import com.calverex.smart.activator.device.guide.ui.adapter.AssistGuideStepAdapter
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils
import java.io.Serializable

/**
 * @ClassName AssistGuideActivity
 * @Description 辅助指引
 */
class AssistGuideActivity : BaseActivity() {

    private lateinit var binding: ActivatorActivityAssistGuideBinding
    /**
     * Set in initData from the "guide_list" extra, and it must be assigned before initAdapter or
     * setCheckbox reads it.
     */
    private lateinit var guideList: List<GuideListItemBean>
    private var firstTitleText: String? = null
    /**
     * Button labels from the extras; initData replaces a null or empty one with a string resource.
     */
    private var preBtnText: String? = null
    private var nextBtnText: String? = null
    private var confirmBtnText: String? = null

    override fun getPageName(): String {
        return this.javaClass.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivatorActivityAssistGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        reSize()
        initData()
        initAdapter()
        initListener()
    }

    /**
     * Returns before the base system bar coloring only when the device runs exactly
     * VANILLA_ICE_CREAM.
     */
    override fun initSystemBarColor() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return
        }
        super.initSystemBarColor()
    }

    /**
     * Clears the decor padding and gives the window full width and height with bottom gravity.
     */
    private fun reSize() {
        window.decorView.setPadding(0, 0, 0, 0)
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        //底部展示.
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }

    private fun initData() {
        // The extra must be present, because a missing value makes the unchecked cast to a
        // non-null List fail.
        guideList = intent.extras?.getSerializable("guide_list") as List<GuideListItemBean>
        firstTitleText = intent.getStringExtra("first_title_tag")
        preBtnText = intent.getStringExtra("pre_btn_text")
        if (preBtnText.isNullOrEmpty()) {
            preBtnText = getString(R.string.config_reset_go_back)
        }
        nextBtnText = intent.getStringExtra("next_btn_text")
        if (nextBtnText.isNullOrEmpty()) {
            nextBtnText = getString(R.string.config_reset_go_next)
        }
        confirmBtnText = intent.getStringExtra("confirm_btn_text")
        if (confirmBtnText.isNullOrEmpty()) {
            confirmBtnText = getString(R.string.done)
        }
        binding.tvTitle.text = firstTitleText
        // Sets up the buttons for the first page directly, because the page callback is not
        // registered yet.
        setCheckbox(0)
    }

    private fun  initListener() {
        binding.tvNext.setOnClickListener {
            val currentItem = binding.viewpager.currentItem
            // On the last index the flow ends with RESULT_OK. An empty list also ends here, since
            // size - 1 is -1. With 3 steps, index 2 finishes and indices 0 and 1 move forward one
            // page with smooth scrolling.
            if (currentItem >= guideList.size - 1) {
                setResult(Activity.RESULT_OK)
                BaseActivityUtils.back(this, 3)
            } else {
                binding.viewpager.setCurrentItem(binding.viewpager.currentItem + 1, true)
            }
        }
        binding.tvBack.setOnClickListener {
            // setCheckbox hides this button on page 0, so a tap only comes from index 1 or higher.
            binding.viewpager.setCurrentItem(binding.viewpager.currentItem - 1, true)
        }
        binding.ivClose.setOnClickListener {
            BaseActivityUtils.back(this, 3)
        }
    }

    private val onPageChangeCallback: OnPageChangeCallback = object : OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            setCheckbox(position)
        }
    }

    private fun initAdapter() {
        val viewPager = binding.viewpager
        // With swiping turned off, pages change only through the buttons. Up to three pages on
        // each side of the current one stay built.
        viewPager.isUserInputEnabled = false
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = AssistGuideStepAdapter(this, guideList)
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    private fun setCheckbox(position: Int) {
        if (position == 0) {
            binding.tvBack.visibility = View.GONE
            binding.viewMiddle.visibility = View.GONE
        } else {
            binding.tvBack.visibility = View.VISIBLE
            binding.viewMiddle.visibility = View.VISIBLE
        }
        // On the last page only the next label changes, so the back label keeps the text set on
        // earlier pages. With one step, position 0 is also the last page, which gives a hidden
        // back button and the confirm label.
        if (position >= guideList.size - 1) {
            binding.tvNext.text = confirmBtnText
        } else {
            binding.tvBack.text = preBtnText
            binding.tvNext.text = nextBtnText
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the callback that initAdapter registered.
        binding.viewpager.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    companion object {
        fun openPage(activity: Activity, firstTitle: String?, preBtnText: String?, nextBtnText: String?,
                     confirmBtnText: String?, guideList: List<GuideListItemBean>, requestCode: Int = -1) {
            val intent = Intent(activity, AssistGuideActivity::class.java)
            intent.putExtra("first_title_tag", firstTitle)
            intent.putExtra("pre_btn_text", preBtnText)
            intent.putExtra("next_btn_text", nextBtnText)
            intent.putExtra("confirm_btn_text", confirmBtnText)
            val extras = Bundle()
            // This cast throws at runtime if the class of the passed list is not Serializable.
            extras.putSerializable("guide_list", guideList as Serializable)
            intent.putExtras(extras)
            BaseActivityUtils.startActivityForResult(activity, intent, requestCode, 3, false)
        }
    }
}
