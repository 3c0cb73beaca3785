/*
 * Shows a grid of devices being activated onto a Wi-Fi network and lets the user stop, finish or
 * retry. State comes from an activity-scoped ActivatorViewModel through LiveData. A list emission
 * sorts the beans with online devices first, resets them to LOADING, builds the adapter and starts
 * activation if Bluetooth is supported and on. Per-device results, network errors and Bluetooth
 * changes then update the same bean objects in place, and the adapter and title are refreshed
 * after each change. The Bluetooth receiver lives from onCreate to onDestroy, and activation is
 * stopped whenever the view is destroyed.
 */
package com.calverex.smart.activator.activation.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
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
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.activator.ui.kit.utils.BluetoothUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.base.activity.PadFrameLayoutWrapper
import com.calverex.stencil.utils.BaseActivityUtils
import java.util.concurrent.atomic.AtomicBoolean

class ActivatorFragment: Fragment() {

    /**
     * Scoped to the activity, so other users of the same activity share this instance. It is lazy,
     * so it is first built in onCreate and needs an attached activity.
     */
    private val mActivatorViewModel: ActivatorViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ActivatorModelFactory()
        ).get(ActivatorViewModel::class.java)
    }

    private var tvRight: TextView? = null
    private var tvTitle: TextView? = null
    private var recyclerview: RecyclerView? = null

    private var mAdapter: ActivatorListAdapter? = null
    private var deviceErrorDialog: Dialog? = null
    /**
     * These bean objects are shared with the adapter. State changes made here only appear on
     * screen after notifyDataSetChanged.
     */
    private var activatorList: List<ActivatorBean> = ArrayList()
    /**
     * The device count from the last non-empty list, shown as the total in the title.
     */
    private var activatorSize = 0
    private var wifiName = ""
    private var wifiPwd = ""
    /**
     * Set once any activation result arrives as null. onClickRight reads it to decide whether to
     * fire the cloud response callback.
     */
    private var isActivatorSuccess = AtomicBoolean(false)

    companion object {
        @JvmStatic
        fun newInstance(): ActivatorFragment {
            return ActivatorFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance and unregistered in onDestroy.
        mActivatorViewModel.registerBlueReceiver(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        var rootView =
            inflater.inflate(R.layout.config_fragment_activator, container, false)
        // In pad layout the view gets a 16dp top padding and is then wrapped, so the wrapper is
        // what gets returned.
        if (ActivatorLargeScreenWrapper.showAsNormalPad(requireContext())) {
            rootView.setPadding(0, resources.getDimensionPixelSize(
                R.dimen.thing_dp_16
            ), 0, 0)
            rootView = PadFrameLayoutWrapper(0).modify(requireContext(), rootView)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvRight = view.findViewById(R.id.tvRight)
        tvTitle = view.findViewById(R.id.tvTitle)
        recyclerview = view.findViewById(R.id.recyclerview)
        tvRight?.setOnClickListener { onClickRight() }

        // The Triple carries the Wi-Fi name, the password and the beans. The beans are sorted here
        // and sorted again by the same key in updateActivatorList; the sort is stable, so the
        // order does not change.
        mActivatorViewModel.activatorList.observe(viewLifecycleOwner) {
            val activatorListInner = sortByOnLine(it.third)
            updateActivatorList(activatorListInner)
            startActivatorList(it.first, it.second, activatorListInner)
            updateTitle()
        }

        mActivatorViewModel.activatorResult.observe(viewLifecycleOwner) {
            // A null result counts as one successful activation and saves the Wi-Fi credentials.
            // Any other value only triggers the refresh below.
            if (it == null) {
                //成功激活一个
                isActivatorSuccess.set(true)
                updateWifiInformation()
            }
            mAdapter?.notifyDataSetChanged()
            updateTitle()
        }

        mActivatorViewModel.deviceNetWorkError.observe(viewLifecycleOwner) {
            stopActivatorList()
            showDeviceNetworkErrorDialog()
            updateTitle()
        }

        mActivatorViewModel.bleStateChange.observe(viewLifecycleOwner) {
            L.i("ActivatorViewModel", "bleStateChange =  ${it}")
            // Only a true value stops the running activation; false is only logged.
            if (it) {
                stopActivatorList()
                updateTitle()
            }
        }
    }

    /**
     * 将列表按在线状态排序，重置为加载状态并刷新显示
     */
    private fun updateActivatorList(data: List<ActivatorBean>) {
        // An empty list keeps the previous list and adapter. This also means GridLayoutManager
        // never gets a span count of 0, which it rejects.
        if (data.isEmpty()) {
            return
        }
        activatorList = data.let {
            it.sortedByDescending { bean ->
                bean.deviceBean?.let { device -> mActivatorViewModel.isDeviceOnline(device) } ?: false
            }
        }
        activatorList.forEach {
            it.checkState = CheckEnum.NONE
            it.activatorState = ActivatorStateEnum.LOADING
        }
        // The span count is the device count capped at 3. For example, 5 devices give
        // activatorSize 5 and 3 columns, and 2 devices give 2 columns.
        var spanCount = activatorList.size
        activatorSize = spanCount
        spanCount = if (spanCount >= 3) 3 else spanCount
        mAdapter = ActivatorListAdapter(requireContext(), activatorList, true)
        recyclerview?.layoutManager = GridLayoutManager(context, spanCount)
        recyclerview?.adapter = mAdapter
    }

    private fun startActivatorList(wifiName: String, wifiPwd: String, data: List<ActivatorBean>) {
        this.wifiName = wifiName
        this.wifiPwd = wifiPwd
        // Without Bluetooth support or with Bluetooth off, nothing starts. Every LOADING bean is
        // marked FAIL instead.
        if (ActivatorContext.isSupportBluetooth() && BluetoothUtils.isBluetoothEnabled()) {
            mActivatorViewModel.startActivator(wifiName, wifiPwd, data)
            updateTitle()
        } else {
            stopActivatorList()
        }
    }

    private fun restartActivatorList(wifiName: String, wifiPwd: String, data: List<ActivatorBean>) {
        // COMPLETE beans are left alone. For example, with states [COMPLETE, FAIL, LOADING], only
        // the last two are reset to LOADING and sent to activation again.
        val list = data.filter {
            it.activatorState == ActivatorStateEnum.LOADING
                    || it.activatorState == ActivatorStateEnum.FAIL
        }
        list.forEach {
            it.activatorState = ActivatorStateEnum.LOADING
        }
        mAdapter?.notifyDataSetChanged()
        startActivatorList(wifiName, wifiPwd, list)
    }

    /**
     * 停止激活任务
     */
    private fun stopActivatorList() {
        // The whole list is passed to stopActivator. Then any bean still LOADING is marked FAIL,
        // so the title switches the button to its complete label.
        mActivatorViewModel.stopActivator(activatorList)
        activatorList.filter {
            it.activatorState == ActivatorStateEnum.LOADING
        }.forEach {
            it.activatorState = ActivatorStateEnum.FAIL
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun updateTitle() {
        // For example, with 5 devices and 2 COMPLETE, the title format receives 5 and 2, in that
        // order.
        val enableTime = activatorList.filter {
            it.activatorState == ActivatorStateEnum.COMPLETE
        }.size
        tvTitle?.text = String.format(
            getString(R.string.thing_activator_wifichannel_activation),
            activatorSize, enableTime
        )
        val loadingTime = activatorList.filter {
            it.activatorState == ActivatorStateEnum.LOADING
        }.size
        // The right button reads complete when nothing is loading and stop otherwise; onClickRight
        // branches on the same count.
        if (loadingTime == 0) {
            tvRight?.text = getString(R.string.thing_activator_complete)
        } else {
            tvRight?.text = getString(R.string.thing_activator_stop)
        }
    }

    private fun onClickRight() {
        val loadingTime = activatorList.filter {
            it.activatorState == ActivatorStateEnum.LOADING
        }.size
        // When nothing is loading the screen leaves at once. Otherwise a confirmation dialog
        // decides.
        if (loadingTime == 0) {
            stopActivatorList()
            BaseActivityUtils.back(activity, 4)
        } else {
            showStopActivatorDialog()
        }
        // This runs whichever branch was taken above, even while the stop dialog is still open. It
        // does nothing if no response is set.
        if(isActivatorSuccess.get()) {
            ActivatorConnectCloudManager.response?.onResponse()
        }
    }

    /**
     * 弹框提示 wifi 输入错误，是否重新输入
     */
    private fun showDeviceNetworkErrorDialog() {
        // Prevents a second error emission from stacking another dialog on top of the first.
        if (deviceErrorDialog?.isShowing == true) {
            return
        }
        deviceErrorDialog = FamilyDialogUtils.showConfirmAndCancelDialog(activity,
            getString(R.string.thing_activator_wifi_pwd_error_dialog_tip), null,
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancelClick() {
                    // Clearing the reference lets a later error open a fresh dialog.
                    deviceErrorDialog = null
                }

                override fun onConfirmClick() {
                    deviceErrorDialog = null
                    // The user re-enters Wi-Fi details, and the callback restarts the unfinished
                    // devices.
                    startInputWifiActivity()
                }
            })
        deviceErrorDialog?.show()
    }

    private fun showStopActivatorDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity,
            getString(R.string.thing_activator_stop_tip), null,
            getString(R.string.thing_activator_continue),getString(R.string.thing_activator_cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancelClick() {
                }

                // Confirming stops all loading devices and leaves, the same as the no-loading
                // branch of onClickRight.
                override fun onConfirmClick() {
                    stopActivatorList()
                    BaseActivityUtils.back(activity, 4)
                }
            }
        ).show()
    }

    /**
     * A Boolean sort key sorts descending with true first, so online devices come first. A bean
     * with no deviceBean counts as offline, and equal keys keep their input order.
     */
    private fun sortByOnLine(data: List<ActivatorBean>): List<ActivatorBean> {
        return data.let {
            it.sortedByDescending { bean ->
                bean.deviceBean?.let { device -> mActivatorViewModel.isDeviceOnline(device) } ?: false
            }
        }
    }

    private fun startInputWifiActivity() {
        // A null ssid or password becomes an empty string. The full current list is passed, and
        // restartActivatorList picks the unfinished beans from it.
        ActivatorInputWifiManager.launchInputWifi(requireContext(), wifiCallback = object : InputWifiCallback{
            override fun wifiInfo(
                ssid: String?,
                password: String?,
                clickType: InputWifiClickTypeEnum
            ) {
                wifiName = ssid ?: ""
                wifiPwd = password ?: ""
                restartActivatorList(wifiName, wifiPwd, activatorList)
            }

        })
    }

    private fun updateWifiInformation() {
        // Credentials are stored only when both the name and the password are non-empty. The key
        // is the fixed prefix followed by the Wi-Fi name, so each network keeps its own entry.
        if (!TextUtils.isEmpty(wifiPwd) && !TextUtils.isEmpty(wifiName)) {
            ThingSecurityPreferenceGlobalUtil.set("THING_WIFI_PASSWD" + wifiName, wifiPwd)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops activation and marks loading beans FAIL when the view goes away. Observers are
        // tied to viewLifecycleOwner, so nothing would report results back to this view.
        stopActivatorList()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in onCreate.
        mActivatorViewModel.unRegisterReceiver(requireContext())
        super.onDestroy()
    }
}
