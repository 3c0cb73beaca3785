/*
 * Shows why a device activation failed and offers a way to retry. The arguments supply a failure
 * code, a gateway id and a third-party-shared flag. The error info looked up from that code and
 * the shared view model's link mode decides how the code and title are laid out and which reason
 * rows the list shows. Retrying opens a scan page for Matter or the device guide for other modes,
 * and the page closes either way. A contact-service entry appears only when the service URL
 * callback runs inside the common app.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.databinding.ActivatorFragmentActivatorFailureBinding
import com.calverex.smart.activator.search.result.ui.adapter.ActivateFailureAdapter
import com.calverex.smart.activator.search.result.ui.control.ErrorCodeMappingController
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.utils.CommonServiceManager
import com.calverex.smart.activator.ui.kit.utils.UrlUtil
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.utils.ThingCommonUtil
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment

class ActivatorFailureFragment : BaseFragment() {
    private val activityViewModel: SearchActiveViewModel by activityViewModels()
    private lateinit var binding: ActivatorFragmentActivatorFailureBinding
    private var errorCodeText: String? = null
    private var gwId: String? = ""
    private var isThirdPartyShared: Boolean = false
    override fun getPageName(): String {
        return javaClass.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivatorFragmentActivatorFailureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBundle()
        initView()
    }

    private fun initBundle() {
        // Falls back to "-1" when the key is missing; with no arguments bundle at all the field
        // stays null, and either value goes to the error-code lookup unchanged.
        errorCodeText = arguments?.getString("failure_code", "-1")
        gwId = arguments?.getString("config_gwid","")
        // The elvis keeps the flag false when no arguments bundle was set.
        isThirdPartyShared = arguments?.getBoolean("config_matter_third_party_shared",false)?:false
    }

    private fun initView() {
        val toolbarBean = ToolbarBean(
            ToolbarActionType.Icon,
            ToolbarIcon.CLOSE.resId,
            View.OnClickListener {
                finishActivity()
            }
        )
        binding.toolbar.addLeftAction(toolbarBean)
        binding.activeAgainTv.setOnClickListener {
            // Matter pairing restarts from the scan page, carrying the gateway id plus flags for
            // keyboard entry and a matter source; other modes return to the guide for the current
            // link mode and target category.
            if (activityViewModel.linkmode == ConfigModeEnum.MATTER.type){
                val mBuilder = UrlRouter.makeBuilder(context, "scan")
                val bundle = Bundle()
                bundle.putBoolean("isShowKeyBoardItem", true)
                bundle.putString("source", "matter")
                bundle.putString("gwId", gwId)
                UrlRouter.execute(mBuilder.putExtras(bundle))
            } else {
                RouterOperator.goToDeviceGuide(requireContext(),activityViewModel.linkmode,ActivatorContext.targetActivatorCategory)
            }
            // Runs after either route has been launched, so the failure page closes in both cases.
            finishActivity()
        }
        initContractCustomService()
        // INVISIBLE hides the retry button for shared third-party devices but keeps its space in
        // the layout.
        if (isThirdPartyShared){
            binding.activeAgainTv.visibility = View.INVISIBLE
        }
        //数据驱动
        val errorBean = ErrorCodeMappingController.getErrorInfoByCode(errorCodeText, activityViewModel.linkmode)
        // A displayType other than 0, 1 or 2 matches no branch and leaves both text views as
        // inflated.
        when(errorBean.displayType){
            // error title shown in the code position
            0 -> {
                binding.errorCodeTv.setTextColor(resources.getColor(R.color.thing_theme_color_b3_n1))
                binding.errorCodeTv.setTextSize(22f)
                binding.errorCodeTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.errorCodeTv.text = errorBean.errorTitle
                binding.errorTitleTv.text = getString(R.string.thing_activator_check_reason)
            }
            // no error code shown
            1 -> {
                binding.errorCodeTv.visibility = View.GONE
                binding.errorTitleTv.text = errorBean.errorTitle
            }
            // error code shown as text
            2 -> {
                binding.errorCodeTv.text = "${getString(R.string.error)} ${errorBean.errorCode}"
                binding.errorTitleTv.text = errorBean.errorTitle
            }
        }
        // Without reason rows the list gets no adapter or layout manager and stays empty.
        if(errorBean.errorContents.isNullOrEmpty()){
            return
        }
        // The non-null assertion holds because the check above already returned for null.
        val adapter = ActivateFailureAdapter(requireContext(), errorBean.errorContents!!)
        binding.errorContentRv.adapter = adapter
        binding.errorContentRv.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun initContractCustomService() {
        // The view is touched only inside this callback and only when the running app is the
        // common app; otherwise the contact entry keeps the visibility it was inflated with.
        CommonServiceManager.getCommonServiceUrl { url ->
            if (ThingCommonUtil.isThingCommonApp(requireContext())) {
                binding.contactCustomTv.visibility = View.VISIBLE
                binding.contactCustomTv.setOnClickListener {
                    UrlUtil.gotoStepHelp(context, url, "", false)
                }
            }
        }
    }

}
