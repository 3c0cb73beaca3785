/*
 * Shows a device-detail row that starts cloud activation for the current device, with a spinner
 * while it runs. onCreate fetches the activity-scoped view model and the tiny-business service,
 * then passes this cell to containerControl.updateCell right away and again on every room-name
 * change. A tap records a statistics event and starts activation. Both the service's callback and
 * external-module status events go through updateView, which stores the loading flag and passes
 * the cell to updateCell. onBindView reads that flag to show either the progress bar or the right
 * icon. show also registers this cell for external-module status changes with the BLE plugin.
 */
package com.calverex.smart.device_detail.cell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import com.calverex.device.tiny.business.plug.api.AbsDevTinyBusinessService
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.api.ExtModuleStatusListener
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemVerticalLoadingSubtitleBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.interior.api.IThingBlePlugin

@ArcherCell(
    name = "connect_cloud_activation",//cell name
    type = CellType.DEFAULT
)
class ConnectCloudActivationArcherCell : AbsBaseArcherCell(),ExtModuleStatusListener {

    lateinit var dataBinding: DetailItemVerticalLoadingSubtitleBinding

    lateinit var viewModel: DeviceDetailViewModel

    val TAG = "ConnectCloudActivationArcherCell"

    /**
     * Holds the activity given to onCreate, so the click handler and show can pass it to the
     * service.
     */
    var mContext: Context? = null

    var devTinyBusinessService: AbsDevTinyBusinessService? = null

    /**
     * Read by onBindView: true shows the progress bar and hides the right icon, and false does the
     * reverse.
     */
    var loading = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_item_vertical_loading_subtitle, parent, false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        val context: Context = view.context
        dataBinding = DetailItemVerticalLoadingSubtitleBinding.bind(view)
        dataBinding.menuListTitle.text =context.resources.getString(R.string.thing_device_connect_cloud_activation)
        dataBinding.menuListSubTitle.text =
            context.resources.getString(R.string.thing_device_connect_cloud_activation_tip)
        if (loading){
            dataBinding.pbProgress.visibility=View.VISIBLE
            dataBinding.ivRight.visibility= View.GONE
        }else{
            dataBinding.pbProgress.visibility=View.GONE
            dataBinding.ivRight.visibility= View.VISIBLE
        }


        dataBinding.root.setOnClickListener {
            StatUtil.setSubFunctionEvent(
                "connect_cloud_activation",
                viewModel,
                viewModel.deviceBean
            )
            devTinyBusinessService?.let {
                // The callback's flag becomes the loading state, so the service decides when the
                // spinner starts and stops.
                it.connectCloudActivation(mContext, viewModel.mDevId) { isShow: Boolean ->
                    updateView(isShow);
                }
            }
        }
        return null
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }


    //context is some activity
    override fun onCreate(context: Context?) {
        // Throws if context is null or is not an AppCompatActivity. Once this cast succeeds, the
        // LifecycleOwner cast below also holds.
        val viewModelProvider = ViewModelProvider(context as AppCompatActivity)
        viewModel = viewModelProvider[DeviceDetailViewModel::class.java]

        mContext = context
        devTinyBusinessService =
            MicroContext.findServiceByInterface(AbsDevTinyBusinessService::class.java.name)


        containerControl.updateCell(this)

        // The observer is bound to the activity's lifecycle. Each room-name change only triggers
        // another cell update; the new value is not read here.
        viewModel.currentRoomName.observe(context as LifecycleOwner){
            containerControl.updateCell(this)
        }

    }

    override suspend fun show(): Boolean {
        val deviceBean = viewModel.deviceBean
        deviceBean?.let {
            if (it.isThirdPartMatter()) {
                return false;
            }

            // Registration happens on every call to show for a device that is not third-party
            // Matter, not once in onCreate.
            PluginManager.service(IThingBlePlugin::class.java)?.getThingBleManager()
                ?.registerExtModuleStatus(this)
            // Returns false when no service was found.
            return devTinyBusinessService?.isSupportConnectCloudActivation(mContext,viewModel.mDevId) ?: false

        }
        return false;
    }

    fun updateView(loading : Boolean){
        this.loading = loading
        containerControl.updateCell(this)
    }

    override fun onExtModuleStatusChange(devId: String?, status: Int) {
        // Only events for this cell's device clear the spinner; a null devId never matches.
        if (viewModel.mDevId.equals(devId)){
            updateView(false)
        }
    }
}
