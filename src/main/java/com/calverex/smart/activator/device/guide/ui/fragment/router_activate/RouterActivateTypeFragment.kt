/*
 * Lets the user pick how a router connects to the network (DHCP, static IP or PPPoE) and then
 * starts activation for that choice. After the view is inflated, initView shows a loading spinner,
 * wires the activate button and observes the shared view model's connectType. When connectType
 * arrives, the spinner stops and up to three option rows are filled: the first comes from the
 * layout and the others are inflated at run time. Tapping a row stores the choice in the view
 * model through changeConnectType, which also moves the check mark, and the activate button reads
 * that stored choice to pick between a view-model check and navigation. Errors collected from
 * errorInfoFlow while the view is resumed are passed to the view model's failureStep.
 */
package com.calverex.smart.activator.device.guide.ui.fragment.router_activate

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.FragmentActivatorRouterActivateTypeBinding
import com.calverex.smart.activator.device.guide.databinding.ItemRouterConnectTypeBinding
import com.calverex.smart.activator.device.guide.viewmodel.RouterActivateViewModel
import com.calverex.smart.uispecs.component.util.Utils
import com.calverex.stencil.base.fragment.BaseFragment

class RouterActivateTypeFragment : BaseFragment() {

    private val TAG = "RouterActivateTypeFragment"
    private lateinit var binding: FragmentActivatorRouterActivateTypeBinding
    /**
     * Scoped to the activity, so the chosen type and connection data are shared with the screens
     * the button navigates to.
     */
    internal val viewModel: RouterActivateViewModel by activityViewModels()
    /**
     * Time in milliseconds of the last initView run; initView returns early if called again within
     * 2000 ms of it.
     */
    private var btnClickLastTime: Long = 0
    /**
     * Rows for the second and third options stay null when the list has fewer entries, which is
     * why changeConnectType uses safe calls on them.
     */
    private var thirdTypeItem: ItemRouterConnectTypeBinding? = null
    private var secondTypeItem: ItemRouterConnectTypeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = FragmentActivatorRouterActivateTypeBinding.inflate(inflater, container, false)
        binding = inflate
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // On a fresh fragment the field is 0, so the first call always proceeds.
        if (System.currentTimeMillis() - btnClickLastTime <= 2000) {
            return
        }
        btnClickLastTime = System.currentTimeMillis()
        showLoadingType(true)
        binding.btnActivate.setOnClickListener {
            // Nothing happens until a type is stored, which in this class only changeConnectType
            // does.
            if (viewModel.getCurrentActivateType() == null) {
                return@setOnClickListener
            }
            when (viewModel.getCurrentActivateType()) {
                "DHCP" -> {
                    // DHCP needs no extra input, so the view model checks the connection info here
                    // instead of opening another screen.
                    viewModel.checkConnectInfoAvailable(requireContext())
                }
                "STATIC_IP" -> {
                    Navigation.findNavController(it)
                        .navigate(R.id.action_type_to_staticIp)
                }
                "PPPOE" -> {
                    Navigation.findNavController(it)
                        .navigate(R.id.action_type_to_board_band)
                }
                else -> {}
            }
        }

        // Runs on each emission and reads broadConnType[0] without a size check, so it assumes the
        // list has at least one entry.
        viewModel.connectType.observe(viewLifecycleOwner) {
            showLoadingType(false)
            binding.btnActivate.isEnabled = true
            binding.llConnectType.visibility = VISIBLE
            //wire安装方式列表第一项打底显示
            binding.firstType.tvConnectName.text = getCurrentActiveType(it.broadConnType[0])
            // The first row shows the check mark by default, but this line stores no type in the
            // view model.
            binding.firstType.ivChoose.visibility = VISIBLE
            //第一项UI设置
            binding.firstType.root.setOnClickListener { _ ->
                changeConnectType(it.broadConnType[0], 0)
            }

            // For example, a list of DHCP and PPPOE adds one extra row and shows the other title;
            // three entries add two rows.
            if (it.broadConnType.size > 1) {
                binding.tvOtherTitle.visibility = VISIBLE

                secondTypeItem = ItemRouterConnectTypeBinding.inflate(layoutInflater, binding.llConnectType, false)
                secondTypeItem!!.tvConnectName.text = getCurrentActiveType(it.broadConnType[1])
                //第二项UI设置
                secondTypeItem!!.root.setOnClickListener { item ->
                    changeConnectType(it.broadConnType[1], 1)
                }
                binding.llConnectType.addView(secondTypeItem!!.root)
            }

            if (it.broadConnType.size > 2) {
                binding.tvOtherTitle.visibility = VISIBLE

                thirdTypeItem = ItemRouterConnectTypeBinding.inflate(layoutInflater, binding.llConnectType, false)
                (thirdTypeItem!!.root.layoutParams as LinearLayout.LayoutParams).setMargins(
                    0,
                    Utils.convertDpToPixel(context, 16f),
                    0,
                    0
                )
                thirdTypeItem!!.tvConnectName.text = getCurrentActiveType(it.broadConnType[2])
                //第三项UI设置
                thirdTypeItem!!.root.setOnClickListener { item ->
                    changeConnectType(it.broadConnType[2], 2)
                }
                binding.llConnectType.addView(thirdTypeItem!!.root)
            }
        }

        // Collection runs only while the view is resumed and ends with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.errorInfoFlow.collect {
                //activate fail
                viewModel.failureStep(requireContext())
            }
        }
    }
    /**
     * Maps a type code to its localized label; an unknown code gives an empty label.
     */
    private fun getCurrentActiveType(curName: String): String {
        when (curName) {
            "DHCP" -> {
                return getString(R.string.thing_activator_router_dhcp_text)
            }
            "PPPOE" -> {
                return getString(R.string.thing_activator_router_pppoe_text)
            }
            "STATIC_IP" -> {
                return getString(R.string.thing_activator_router_staticip_text)
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * True starts the loading animation; false stops it, hides the spinner with GONE so it takes
     * no space, and shows the option list.
     */
    private fun showLoadingType(showFlag: Boolean) {
        if (showFlag) {
            binding.ivLoading.visibility = VISIBLE
            val anim = AnimationUtils.loadAnimation(context, R.anim.activator_anim_loading)
            binding.ivLoading.startAnimation(anim)
        } else {
            binding.ivLoading.clearAnimation()
            binding.llConnectType.visibility = VISIBLE
            binding.ivLoading.visibility = GONE
        }
    }

    private fun changeConnectType(conntect: String, itemIndex: Int) {
        // Tapping the type that is already selected returns early, so the marks stay as they are.
        if (TextUtils.equals(conntect, viewModel.getCurrentActivateType())) {
            return
        }
        viewModel.setCurrentActivateType(conntect)
        // The row index, not the type code, decides which row gets the mark; the other rows become
        // INVISIBLE, so the layout keeps its size.
        when(itemIndex) {
            0 -> {
                binding.firstType.ivChoose.visibility = VISIBLE
                secondTypeItem?.ivChoose?.visibility = INVISIBLE
                thirdTypeItem?.ivChoose?.visibility = INVISIBLE
            }
            1 -> {
                binding.firstType.ivChoose.visibility = INVISIBLE
                secondTypeItem?.ivChoose?.visibility = VISIBLE
                thirdTypeItem?.ivChoose?.visibility = INVISIBLE
            }
            2 -> {
                binding.firstType.ivChoose.visibility = INVISIBLE
                secondTypeItem?.ivChoose?.visibility = INVISIBLE
                thirdTypeItem?.ivChoose?.visibility = VISIBLE
            }
        }
    }

    /**
     * Uses the class's simple name as the page name.
     */
    override fun getPageName(): String {
        return this.javaClass.simpleName
    }

}
