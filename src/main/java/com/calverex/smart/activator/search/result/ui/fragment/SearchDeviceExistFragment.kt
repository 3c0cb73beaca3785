/*
 * Page for a device found again during scanning, configured from its arguments: device id, a
 * family-change flag and a family name. If the family is unchanged and an id exists, it shows
 * duplicate-device text and its button opens the device panel through a service located via
 * MicroContext. Otherwise it names the other family and offers to go back home. Both the button
 * and the toolbar close icon call finishActivity.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.databinding.ActivatorFragmentSearchDeviceExistBinding
import com.calverex.smart.api.MicroContext
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment

/**
 * @description 重复配对页
 */
class SearchDeviceExistFragment : BaseFragment() {
    /**
     * Looked up once on first use. If no service is registered this is null, and the button then
     * only calls finishActivity.
     */
    private val absPanelCaller: AbsPanelCallerService? by lazy {
        MicroContext.getServiceManager()
            .findServiceByInterface<AbsPanelCallerService>(AbsPanelCallerService::class.java.name)
    }
    override fun getPageName() = "SearchDeviceExistFragment"

    private var devId = ""
    /**
     * Public, but initBundle overwrites it from arguments in onViewCreated, so values set earlier
     * are lost.
     */
    var familyChange = false
    private lateinit var binding: ActivatorFragmentSearchDeviceExistBinding
    var familyName = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivatorFragmentSearchDeviceExistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        // Must run before initView, which reads devId, familyChange and familyName.
        initBundle()
        initView()
    }

    private fun initBundle() {
        // Missing keys fall back to "" or false, which makes isOpenPanel false.
        devId = arguments?.getString("device_id") ?: ""
        familyChange = arguments?.getBoolean("device_family_change") ?: false
        familyName = arguments?.getString("device_family_name") ?: ""
    }


    private fun initToolbar() {
        binding.toolbar.addLeftAction(
            ToolbarBean(ToolbarActionType.Icon, ToolbarIcon.CLOSE.resId) {
                finishActivity()
            }
        )
    }

    private fun initView() {
        val openPanel = isOpenPanel()
        // With familyChange=false and devId "d1", the duplicate text shows. With
        // familyChange=true, or with an empty devId, the other-family string shows, using
        // familyName, or an empty name if it was absent.
        if (openPanel) {
            binding.content.text = getString(R.string.thing_activator_duplicate_scan_title)
            binding.tvCheck.text = getString(R.string.thing_activator_duplicate_confirm_text)
        } else {
            binding.content.text =
                getString(R.string.thing_activator_device_in_other_family, familyName)
            binding.tvCheck.text = getString(R.string.thing_activator_backHome)
        }
        // Loads the icon font from the app assets, and the glyph set below is drawn from that
        // font.
        binding.ivIcon.typeface = Typeface.createFromAsset(context?.assets, ICON_FONT)
        binding.ivIcon.text = "\uF157"
        binding.tvCheck.setOnClickListener {
            finishActivity()
            // Re-evaluates the same fields used for the text, so the panel opens only in the
            // duplicate case. finishActivity runs first, then the panel call still uses
            // requireActivity.
            if (isOpenPanel()){
                absPanelCaller?.goPanelWithCheckAndTip(requireActivity(), devId)
            }
        }
    }

    /**
     * True only when the family is unchanged and a device id was supplied.
     */
    private fun isOpenPanel() = !familyChange && !TextUtils.isEmpty(devId)

    companion object {
        private const val ICON_FONT = "iconfont.ttf"
    }

}
