/*
 * Lets the user choose devices, one-click scenes or automations for family permission settings,
 * where the view model's resourceType 0, 1 or 2 picks which kind is shown. The view model reads
 * the intent and pushes the item list, the select-all state, the filter result count, the number
 * of active filter conditions and the save-button state through LiveData, which initData observes.
 * Row taps, select-all, filter and done are handed back to the view model. The toolbar switches
 * between the select-all and done buttons and a plain back icon, depending on whether a list or an
 * empty or error state is showing.
 */
package com.calverex.smart.family.main.view.activity.pms

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.base.utils.ThingSizeUtils
import com.calverex.smart.family.base.BaseStateActivity
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.FamilyPmsSelectResAdapter
import com.calverex.smart.family.main.view.adapter.role.cell.SelectTextBean
import com.calverex.smart.family.main.view.adapter.role.cell.select.OnSelectChangeListener
import com.calverex.smart.family.main.view.adapter.role.cell.select.SelectTextDelegate
import com.calverex.smart.family.main.view.adapter.role.cell.tip.TipTextDelegate
import com.calverex.smart.family.main.view.databinding.FamilyActivityPmsSetDevOrSceneBinding
import com.calverex.smart.family.main.vm.FamilyPmsSetDeviceOrSceneViewModel
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback
import com.calverex.smart.home.adv.api.service.AbsSearchConditionUIService
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader
import com.calverex.smart.utils.CommonUtil

/**
 * 家庭管理-权限管理-选择资源
 */
class FamilyPmsSetDevOrSceneActivity : BaseStateActivity() {

    /**
     * viewModel
     */
    private val viewModel: FamilyPmsSetDeviceOrSceneViewModel by viewModels<FamilyPmsSetDeviceOrSceneViewModel>()

    /**
     * Created on first use, by a filter tap; the ?. call in onFilterClick means a null service
     * makes filter taps do nothing.
     */
    private val absSearchConditionUIService by lazy {
        loadAbsSearchConditionUIService()
    }

    /**
     * binding
     */
    private lateinit var binding: FamilyActivityPmsSetDevOrSceneBinding

    /**
     * 选择全部
     */
    private lateinit var tvSelect: TextView

    /**
     * 完成
     */
    private lateinit var tvComplete: TextView

    /**
     * back
     */
    private var ivBack: ImageView? = null

    /**
     * 资源 adapter
     */
    private val resourceAdapter = FamilyPmsSelectResAdapter()

    override fun getPageName() = this::class.java.simpleName

    /**
     * The binding is assigned before super.onCreate, and initView, initData and the state
     * callbacks all read this lateinit binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = FamilyActivityPmsSetDevOrSceneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // This must run before the title switch below, because it is what sets resourceType.
        viewModel.parseIntent(intent)
        initToolbar()
        getToolBar().setBackgroundColor(ThingTheme.b1)
        CommonUtil.initSystemBarColor(
            this,
            ThingTheme.b1,
            true,
            ThingTheme.isLightColor(ThingTheme.b1)
        )
        hideTitleBarLine()
        // Any resourceType other than 0, 1 or 2 leaves the title unset.
        when (viewModel.resourceType) {
            0 -> setTitle(R.string.family_perms_select_device)
            1 -> setTitle(R.string.family_perms_select_one_click)
            2 -> setTitle(R.string.family_perms_select_automation)
        }
        // The left toolbar slot is reused as the select-all toggle; its isSelected flag records
        // whether everything is currently selected.
        tvComplete = setDisplayRightRedSave { onCompleteBtnClick() }
        tvComplete.text = getString(R.string.done)
        tvSelect = setDisplayHomeAsCancel { onSelectBtnClick() }
        tvSelect.isSelected = false
        tvSelect.setText(R.string.family_perms_select_all_resource)
        resourceAdapter.initDelegates(generateUIDelegateList())
        binding.rcv.layoutManager = LinearLayoutManager(this)
        // With no item animator, each setItems update and each selection change redraws without
        // animation.
        binding.rcv.itemAnimator = null
        binding.rcv.adapter = resourceAdapter
        binding.layoutFilter.setOnClickListener { onFilterClick() }
    }

    override fun initData() {
        initStateObserver(viewModel)
        // Each new list shows the recycler and brings back the select and done buttons, which the
        // empty and error states hide.
        viewModel.cellData.observe(this) {
            binding.rcv.visibility = View.VISIBLE
            updateToolbar(true)
            resourceAdapter.setItems(it)
        }
        // Only the toggle and its text follow the view model's value here; toggleSelectAll is not
        // called, so this update is not sent back.
        viewModel.selectAllData.observe(this) {
            tvSelect.isSelected = it
            updateSelectTxt()
        }
        viewModel.currFilterResCountData.observe(this) {
            binding.tvSize.text = String.format(getString(R.string.home_adv_card_filter_result), it)
        }
        viewModel.saveBtnEnableData.observe(this) {
            updateSaveBtnEnable(it)
        }
        viewModel.filterCountData.observe(this) {
            updateFilterCount(it)
        }
    }

    /**
     * The adapter gets two delegates, one for tip rows and one for selectable rows; every row
     * selection change is forwarded to updateSelectRes.
     */
    private fun generateUIDelegateList(): ArrayList<BaseUIDelegate<*, *>> {
        return arrayListOf(TipTextDelegate(this), SelectTextDelegate(this).apply {
            listener = (object : OnSelectChangeListener {
                override fun onSelectChange(dataBean: SelectTextBean) {
                    viewModel.updateSelectRes(dataBean)
                }
            })
        })
    }

    /**
     * The flag is flipped first so the label and the view model see the new state, e.g. unselected
     * becomes selected, the label reads unselect all, and toggleSelectAll(true) is sent.
     */
    private fun onSelectBtnClick() {
        tvSelect.isSelected = !tvSelect.isSelected
        updateSelectTxt()
        viewModel.toggleSelectAll(tvSelect.isSelected)
    }

    private fun updateSelectTxt() {
        val resId =
            if (tvSelect.isSelected) R.string.family_perms_unselect_all_resource else R.string.family_perms_select_all_resource
        tvSelect.setText(resId)
    }

    /**
     * A disabled done button keeps its text but switches to the m1_1 colour instead of m1.
     */
    private fun updateSaveBtnEnable(enable: Boolean) {
        tvComplete.isEnabled = enable
        if (enable) {
            tvComplete.setTextColor(ThingTheme.m1)
        } else {
            tvComplete.setTextColor(ThingTheme.m1_1)
        }
    }

    private fun onCompleteBtnClick() {
        // 处理完成的点击事件
        viewModel.handleCompleteClick(this)
    }

    /**
     * The current selectConditionsBean is passed so the dialog opens with the conditions chosen
     * before; both scene kinds (1 and 2) use config 1.
     */
    private fun onFilterClick() {
        // 设备类型用 3，场景类型用 1
        val searchConfig = if (viewModel.resourceTypeIsDevice()) 3 else 1
        absSearchConditionUIService?.showSearchConditionDialog(
            this as FragmentActivity,
            viewModel.homeId,
            searchConfig,
            viewModel.selectConditionsBean,
            object : SearchConditionCallback {
                // New conditions change the shown set, so the select-all toggle is reset to
                // unselected before the view model applies them.
                override fun onCompleteSelected(data: DeviceSearchConditionsBean) {
                    tvSelect.isSelected = false
                    updateSelectTxt()
                    viewModel.handleCompleteSelectClick(data)
                }
            }
        )
    }

    /**
     * A positive count replaces the filter icon with a numeric badge, e.g. 2 shows "2"; zero or a
     * negative count restores the tinted icon and hides the badge.
     */
    private fun updateFilterCount(count: Int) {
        if (count > 0) {
            binding.tvFilter.setCompoundDrawables(null, null, null, null)
            binding.imvFilterCount.text = count.toString()
            binding.imvFilterCount.isVisible = true
        } else {
            ContextCompat.getDrawable(this, R.drawable.icon_action_filter)?.let {
                // setBounds takes pixels, so 22 by 13 dp are converted with the screen density.
                it.setBounds(0, 0, ThingSizeUtils.dip2px(this, 22), ThingSizeUtils.dip2px(this, 13))
                // 更新右边 color
                TextViewDrawableShader.setDrawable(
                    binding.tvFilter,
                    arrayOf(null, null, it, null),
                    ColorStateList.valueOf(ThingTheme.B1().n6)
                )
            }
            binding.imvFilterCount.isVisible = false
        }
    }

    /**
     * With an active filter the toolbar and filter bar stay visible so conditions can be changed;
     * without one only the back icon is left.
     */
    override fun showEmptyLayout() {
        binding.rcv.isVisible = false
        binding.layoutEmpty.root.isVisible = true
        binding.layoutFilter.isVisible = false
        if (viewModel.hasFilter()) {
            updateToolbar(true)
            binding.layoutFilter.isVisible = true
        } else {
            updateToolbar(false)
            binding.layoutFilter.isVisible = false
        }
        val emptyBinding = binding.layoutEmpty
        emptyBinding.ivEmpty.setImageResource(R.drawable.thing_list_empty)
        emptyBinding.tvEmpty.isVisible = true
        // The message depends on both type and filter, e.g. type 1 with a filter formats the
        // filter-empty text with the scene label, and without a filter shows the no-manual text.
        when (viewModel.resourceType) {
            0 -> {
                emptyBinding.tvEmpty.text = if (viewModel.hasFilter()) {
                    String.format(
                        getString(R.string.family_perms_select_filter_result_empty),
                        getString(R.string.device_title)
                    )
                } else {
                    getString(R.string.thing_no_device_tip)
                }
            }
            1 -> {
                emptyBinding.tvEmpty.text = if (viewModel.hasFilter()) {
                    String.format(
                        getString(R.string.family_perms_select_filter_result_empty),
                        getString(R.string.thing_scene)
                    )
                } else {
                    getString(R.string.thing_no_manual)
                }
            }
            2 -> {
                emptyBinding.tvEmpty.text = if (viewModel.hasFilter()) {
                    String.format(
                        getString(R.string.family_perms_select_filter_result_empty),
                        getString(R.string.thing_automatic)
                    )
                } else {
                    getString(R.string.thing_no_smart)
                }
            }
        }
        // The action button shows only when a filter is active; tapping it simulates a filter-bar
        // click, reopening the condition dialog rather than reloading.
        emptyBinding.tvRetry.isVisible = viewModel.hasFilter()
        if (viewModel.hasFilter()) {
            emptyBinding.tvRetry.setText(R.string.home_adv_card_filter_reset)
            emptyBinding.tvRetry.setOnClickListener {
                binding.layoutFilter.performClick()
            }
        }
    }

    /**
     * On a load error the list, filter bar and select/done buttons are hidden, and the action
     * button asks the view model to load again.
     */
    override fun showErrorLayout() {
        updateToolbar(false)
        binding.rcv.isVisible = false
        binding.layoutEmpty.root.isVisible = true
        binding.layoutFilter.isVisible = false
        val emptyBinding = binding.layoutEmpty
        emptyBinding.ivEmpty.setImageResource(R.drawable.family_load_error)
        emptyBinding.tvEmpty.isVisible = true
        emptyBinding.tvEmpty.setText(R.string.family_perms_load_failed)
        emptyBinding.tvRetry.isVisible = true
        emptyBinding.tvRetry.setText(R.string.home_adv_page_error_retry)
        emptyBinding.tvRetry.setOnClickListener {
            viewModel.retryLoad()
        }
    }

    /**
     * Only the empty/error panel is hidden here; the recycler becomes visible again when the next
     * cellData arrives.
     */
    override fun onLoading() {
        binding.layoutEmpty.root.isVisible = false
        binding.layoutFilter.isVisible = true
    }

    /**
     * The back icon is created once, on the first call with false, and afterwards only its
     * visibility changes; until then ivBack is null and the ?. skips it.
     */
    private fun updateToolbar(enableSelect: Boolean) {
        tvComplete.isVisible = enableSelect
        tvSelect.isVisible = enableSelect
        if (!enableSelect && ivBack == null) {
            ivBack = setDisplayLeftFirstIcon {
                onBackPressed()
            }
        }
        ivBack?.isVisible = !enableSelect
    }

}
