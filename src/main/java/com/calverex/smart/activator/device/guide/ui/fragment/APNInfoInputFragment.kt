/*
 * Collects APN settings typed by the user (company, APN name, user name and password) and hands
 * them on to the hotspot connection step. On Next, the four values are wrapped in an
 * ApnInfoActiveBean and stored in the activity-scoped HotspotConnectViewModel. The activity's
 * frame container is then switched to HotspotConnectFragment, which can read the bean from the
 * same view model. The binding is created in onCreateView, and onViewCreated relies on it to set
 * up the toolbar and the button listener.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.calverex.smart.activator.core.kit.bean.ApnInfoActiveBean
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentApninfoInputBinding
import com.calverex.smart.activator.device.guide.viewmodel.HotspotConnectViewModel
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment

class APNInfoInputFragment : BaseFragment() {
    private lateinit var binding: ActivatorFragmentApninfoInputBinding
    private val TAG = javaClass.simpleName
    /**
     * The view model is scoped to the host activity, so the bean stored here outlives this
     * fragment after it is replaced.
     */
    private val viewModel: HotspotConnectViewModel by activityViewModels()
    override fun getPageName(): String {
        return javaClass.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivatorFragmentApninfoInputBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()

        initView()

    }

    private fun initView() {
        binding.btnNext.setOnClickListener {
            // Text is taken exactly as typed, with no trimming or checks, so a blank field reaches
            // the bean as an empty string.
            var company = binding.etCommpany.text.toString()
            var apnname = binding.etApnname.text.toString()
            var usename = binding.etUsename.text.toString()
            var password = binding.etPwd.text.toString()
            viewModel.setApnInfoActiveBean(
                ApnInfoActiveBean(
                    company,
                    apnname,
                    usename,
                    password
                )
            )
            // The bean is stored before this transaction runs. commitNow applies the swap at once,
            // and nothing is added to the back stack, so Back does not return to this form.
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(
                    R.id.frame,
                    HotspotConnectFragment.newInstance(),
                )
                .commitNow()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        fun newInstance() =
            APNInfoInputFragment()
    }

    /**
     * 初始化头布局状态
     */
    private fun initToolbar() {
        // The close icon finishes the whole host activity rather than stepping back one fragment.
        binding.toolbar.addLeftAction(
            ToolbarBean(
                ToolbarActionType.Icon,
                ToolbarIcon.CLOSE.resId,
                action = {
                    finishActivity()
                }
            )
        ).hideTitleBarLine()
        binding.toolbar.setToolbarBackgroundColor(getActivatorColor(requireContext()))
    }
}
