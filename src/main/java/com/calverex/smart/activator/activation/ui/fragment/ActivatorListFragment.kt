/*
 * Shows the devices returned by ActivatorConnectCloudManager.getDeviceList() as a grid the user
 * can check or uncheck, then asks for Wi-Fi credentials and hands the checked items to the
 * activity-scoped ActivatorViewModel. The bean list is built once in onCreate with every entry
 * checked. onViewCreated binds the views, then runs initView before initListener, because the item
 * listener is attached through mAdapter and would be skipped if the adapter did not exist yet.
 * Taps mutate the beans in place, and the title and right-button colour are recomputed from the
 * check states after each change.
 */
package com.calverex.smart.activator.activation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.activation.ui.ActivatorConnectCloudManager
import com.calverex.smart.activator.activation.ui.R
import com.calverex.smart.activator.activation.ui.adapter.ActivatorListAdapter
import com.calverex.smart.activator.activation.ui.data.bean.ActivatorBean
import com.calverex.smart.activator.activation.ui.data.bean.ActivatorStateEnum
import com.calverex.smart.activator.activation.ui.data.bean.CheckEnum
import com.calverex.smart.activator.activation.ui.state.ActivatorModelFactory
import com.calverex.smart.activator.activation.ui.state.ActivatorViewModel
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.utils.ToastUtil
import com.calverex.stencil.base.activity.PadFrameLayoutWrapper
import com.calverex.stencil.utils.BaseActivityUtils

class ActivatorListFragment: Fragment(){

    companion object {
        @JvmStatic
        fun newInstance() = ActivatorListFragment()
    }

    private var mAdapter: ActivatorListAdapter? = null
    private var tvLeft: TextView? = null
    private var tvRight: TextView? = null
    private var tvTitle: TextView? = null
    private var recyclerview: RecyclerView? = null
    /**
     * Filled in onCreate; it stays empty when the cloud manager returns null, and then initView
     * creates no adapter.
     */
    private var list: List<ActivatorBean> = mutableListOf()

    /**
     * Scoped to the activity, so anything that asks that activity for ActivatorViewModel sees the
     * posted list; it is first created inside the Wi-Fi callback.
     */
    private val mActivatorViewModel: ActivatorViewModel by lazy {
        ViewModelProvider(requireActivity(), ActivatorModelFactory())[ActivatorViewModel::class.java]
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivatorConnectCloudManager.getDeviceList()?.let {
            list = transformDeviceList(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var view = inflater.inflate(R.layout.config_fragment_activator_list, container, false)

        // On normal pad layouts a 16dp top padding is added and the view is wrapped; the wrapper
        // becomes the returned root, so onViewCreated searches it for the child views.
        if (ActivatorLargeScreenWrapper.showAsNormalPad(requireContext())) {
            view.setPadding(
                0,
                resources.getDimensionPixelSize(R.dimen.thing_dp_16),
                0,
                0
            )
            view = PadFrameLayoutWrapper(0).modify(requireContext(), view)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvLeft = view.findViewById(R.id.tvLeft)
        tvRight = view.findViewById(R.id.tvRight)
        tvTitle = view.findViewById(R.id.tvTitle)
        recyclerview = view.findViewById(R.id.recyclerview)

        initView()
        initListener()
    }

    private fun initView() {
        updateTitle()
        // The span count is the list size capped at 3: two devices give 2 columns, seven give 3.
        // With no devices it is 0, which GridLayoutManager cannot use, so setup stops after the
        // title.
        val cols = if (list.size < 3) list.size else 3
        if (cols == 0) {
            return
        }
        mAdapter = ActivatorListAdapter(requireContext(), list)
        recyclerview?.layoutManager = GridLayoutManager(requireContext(), cols)
        recyclerview?.adapter = mAdapter
    }

    private fun initListener() {
        tvLeft?.setOnClickListener {
            BaseActivityUtils.back(requireActivity(), 4)
        }

        tvRight?.setOnClickListener {
            // Tapping with nothing checked shows a hint toast instead of opening Wi-Fi input.
            if (activatorList.isEmpty()) {
                ToastUtil.showToast(activity, getString(R.string.thing_choose_device_tip))
                return@setOnClickListener
            }
            startInputWifiActivity()
        }

        mAdapter?.setOnItemClickListener { position ->
            val bean = list[position]
            // Only CHECK and UNCHECKED toggle; any other CheckEnum value ignores the tap.
            when (bean.checkState) {
                CheckEnum.CHECK -> {
                    bean.checkState = CheckEnum.UNCHECKED
                    mAdapter?.notifyItemChanged(position)
                    updateTitle()
                }
                CheckEnum.UNCHECKED -> {
                    bean.checkState = CheckEnum.CHECK
                    mAdapter?.notifyItemChanged(position)
                    updateTitle()
                }
                else -> {}
            }
        }
    }

    /**
     * 更新选择数量
     */
    private fun updateTitle() {
        // Counts checked beans; for example, five devices with two unchecked give 3, which is
        // formatted into the title, and the right button takes the muted colour only when the
        // count is 0.
        val selectSize = list.filter { it.checkState == CheckEnum.CHECK }.size
        tvTitle?.text = String.format(getString(R.string.thing_activator_wifichannel_description), selectSize)
        if (selectSize == 0) {
            tvRight?.setTextColor(resources.getColor(R.color.thing_theme_color_b6_n3))
        }else{
            tvRight?.setTextColor(resources.getColor(R.color.thing_theme_color_m2))
        }
    }


    /**
     * 选取默认选择全部
     */
    private fun transformDeviceList(devices: List<DeviceBean>?): List<ActivatorBean> {
        // A null device list yields an empty list rather than failing.
        if (devices == null) {
            return ArrayList()
        }
        return devices.map {
            ActivatorBean().apply {
                deviceBean = it
                // Every device starts selected with no activation state.
                checkState = CheckEnum.CHECK
                activatorState = ActivatorStateEnum.NONE
            }
        }.toList()
    }


    /**
     * 获取选择出来的数据
     */
    private val activatorList: List<ActivatorBean>
        get() {
            // Recomputed on each access, so it reflects the taps made up to the moment the Wi-Fi
            // callback fires.
            return list.filter { it.checkState == CheckEnum.CHECK }.toList()
        }


    /**
     * 跳转wifi配网
     */
    private fun startInputWifiActivity() {
        ActivatorInputWifiManager.launchInputWifi(requireContext(), wifiCallback = object : InputWifiCallback {
            override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
                // Null values become empty strings; an empty name posts nothing, while an empty
                // password is still posted, and clickType is not used.
                val wifiName = ssid ?: ""
                val wifiPwd = password ?: ""
                /**
                 * 提交选中的列表数据，用于后续批量配网
                 */
                if (wifiName.isNotEmpty()) {
                    mActivatorViewModel.postActivatorList(wifiName, wifiPwd, activatorList)
                }
            }

        })
    }
}
