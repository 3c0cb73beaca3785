/*
 * Shows the remote-reboot entry in the device detail list, visible only when the device supports
 * restart. On each resume, getCellShow sends a "query" request through DeviceRestartManager with
 * the listener field, then reads the device's restart support. The listener's timer callback sets
 * whether the subtitle shows and asks the container to redraw the cell. restartCellBean holds the
 * results between these async steps and the next onBindView. onCreate must run first, because the
 * other hooks read the lateinit viewModel.
 */
package com.calverex.smart.device_detail.cell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.device.restart.bean.DeviceTimerWrapperBean
import com.calverex.smart.device.restart.business.DeviceRestartManager
import com.calverex.smart.device.restart.business.IDeviceRestartResultListener
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.bean.RestartCellBean
import com.calverex.smart.device_detail.databinding.DetailItemRightSubtitleBinding
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel

import kotlinx.coroutines.launch

@ArcherCell(name = "remote_reboot", type = CellType.DEFAULT)
class DeviceRestartCell : AbsBaseArcherCell() {

    val TAG = "DeviceRestartCell"

    /**
     * Fetched from the hosting activity in onCreate. Until then, the click handler, onResume and
     * onDestroy would throw UninitializedPropertyAccessException.
     */
    lateinit var viewModel: DeviceDetailViewModel

    lateinit var dataBinding: DetailItemRightSubtitleBinding

    var mContext: Context? = null

    /**
     * 缓存定时状态信息
     */
    var restartCellBean: RestartCellBean = RestartCellBean(false, false)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.detail_item_right_subtitle, parent, false)
    }

    /**
     * Built only from the cached restartCellBean, so it shows whatever the last query produced. It
     * returns null, so the cell supplies no data object.
     */
    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        dataBinding = DetailItemRightSubtitleBinding.bind(view)
        dataBinding.menuListTitle.text = context.resources.getString(R.string.remote_reboot)
        // isShowSubTitle starts false and is set only by onQueryTimersSuccess, so the first bind
        // before a query answer hides the subtitle.
        if (restartCellBean.isShowSubTitle) {
            dataBinding.menuListSubTitle.visibility = View.VISIBLE
            dataBinding.menuListSubTitle.text = context.resources.getString(R.string.remote_reboot_timer)
        } else {
            dataBinding.menuListSubTitle.visibility = View.GONE
        }
        // The device id is read when the row is tapped, so it uses the view model's value at that
        // moment.
        dataBinding.root.setOnClickListener {
            val arguments = Bundle()
            arguments.putString("device_restart_devId", viewModel.mDevId)
            val urlBuilder = UrlRouter.makeBuilder(context, "remote_reboot", arguments)
            UrlRouter.execute(urlBuilder)
        }
        return null
    }

    override fun onCreate(context: Context?) {
        // The context must be an AppCompatActivity. A null or other context makes this cast throw.
        viewModel = ViewModelProvider(context as AppCompatActivity)[DeviceDetailViewModel::class.java]
        mContext = context
        L.e(TAG, "onCreate" + viewModel)
    }

    override fun onDestroy() {
        // Removes the same listener instance that getCellShow passes to deviceRestart. The check
        // skips removal when no device id was ever set.
        if (viewModel.mDevId != null) {
            DeviceRestartManager.getInstance().removeDeviceRestartResultListener(viewModel.mDevId!!, listener)
        }
    }

    override fun onPause() {
    }

    override fun onResume() {
        // Reruns the support check and timer query each time the screen resumes, so visibility and
        // the subtitle follow the current device state.
        getCellShow()
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onStop() {
    }

    /**
     * 判断当前cell是不是展示
     */
    override suspend fun show(): Boolean {
        // restartCellBean.show starts false, so the cell stays hidden until getCellShow finds the
        // device supports restart.
        return restartCellBean.show
    }

    /**
     * If mDevId is null, no request is sent and show keeps its previous value. updateCell is
     * called only when show ended up true.
     */
    private fun getCellShow() {
        viewModel.viewModelScope.launch {
            viewModel.mDevId?.let {
                val value: HashMap<String, Any> = HashMap<String, Any>()
                value["rebootType"] = "query"
                DeviceRestartManager.getInstance().deviceRestart(viewModel.mDevId!!, value, listener)
                // This is read right after the query is sent. The query's timer answer arrives
                // separately through the listener.
                restartCellBean.show = DeviceRestartManager.getInstance().deviceIsSupportRestart(viewModel.mDevId!!)
            }
            if (restartCellBean.show) {
                //刷新列表
                containerControl.updateCell(this@DeviceRestartCell)
            }
        }
    }

    /**
     * Kept as a single field so that adding and removing use the same object. Only the query
     * callback does anything.
     */
    private val listener = object : IDeviceRestartResultListener {
        override fun onAddTimersSuccess(timers: List<String>?) {

        }

        override fun onUpdateTimersSuccess() {

        }

        override fun onDeleteTimersSuccess() {

        }

        override fun onQueryTimersSuccess(timers: List<DeviceTimerWrapperBean?>?) {
            // Only the first timer decides the subtitle. For example, [timer with isStatus true,
            // timer with isStatus false] shows it, while a null or empty list hides it.
            if (timers.isNullOrEmpty()) {
                restartCellBean.isShowSubTitle = false
            } else {
                try {
                    restartCellBean.isShowSubTitle = timers[0]?.isStatus == true
                } catch (e: Exception) {
                    restartCellBean.isShowSubTitle = false
                }
            }
            // Requests a rebind so onBindView applies the new subtitle flag.
            containerControl.updateCell(this@DeviceRestartCell)
        }

        override fun onImmediateRestartDeviceSuccess() {

        }

        override fun onError(errorCode: String?, errorMessage: String?) {

        }
    }
}
