/*
 * Adds an IoT card recharge row to the device detail list. onCreate fetches the shared
 * DeviceDetailViewModel and looks up the card flow service and its logic object. onBindView stores
 * the context and sets a click handler. A tap runs two async checks in a chain: real-name auth,
 * which yields an ICCID, then the card data recharge check, and only after both succeed does it
 * open the value-added page. show hides the row for third-party Matter devices and otherwise asks
 * the service whether the device supports an IoT card.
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
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device.iotcard.bean.IotCardInfoBean
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sim.api.AbsIotCardFlowService
import com.calverex.smart.sim.api.listener.IAuthorizationResultCallback
import com.calverex.smart.sim.api.plugin.IIotCardLogic
import com.calverex.smart.sim.api.util.IotCardStatUtils
import com.calverex.smart.utils.ToastUtil

@ArcherCell(name = "iot_card_recharge", type = CellType.DEFAULT)
class IOTCardRechargeArcherCell:IArcherCell {
    val TAG = "DeviceInfoArcherCell"
    lateinit var viewModel: DeviceDetailViewModel
    lateinit var dataBinding:DetailItemDeviceInfoBinding
    /**
     * Stays null when the service lookup fails, and every ?. call on it is then silently skipped,
     * so taps do nothing.
     */
    var iotCardLogic: IIotCardLogic? = null
    var iotCardService: AbsIotCardFlowService? = null
    /**
     * Set only in onBindView, so show passes null to isSupportIotCard if it runs before the view
     * is bound.
     */
    var mContext:Context? = null
    /**
     * Compared only against the error code from the recharge check, not the auth check.
     */
    val CARD_NOT_EXIT = "CARD_NOT_EXIT"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        
    }

    override fun onCreate(context: Context) {
        viewModel =
            ViewModelProvider(context as AppCompatActivity).get(DeviceDetailViewModel::class.java)
        L.e(TAG,"onCreate${viewModel}")
        // The service is found by its interface class name and may be null.
        iotCardService = MicroContext.findServiceByInterface(AbsIotCardFlowService::class.java.name)
        iotCardLogic = iotCardService?.obtainLogic(context)
    }

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.detail_item_device_info,parent,false);
    }

    /**
     * bind view
     */
    override fun onBindView(view: View): IThingBaseData? {
        mContext = view.context
        val context = view.context
        dataBinding = DetailItemDeviceInfoBinding.bind(view)
        dataBinding.let {
            it.menuListTitle.text = context.resources.getString(R.string.thing_device_detail_iot_card_recharge)
            it.root.setOnClickListener {
                StatUtil.setSubFunctionEvent("iot_card_recharge", viewModel, viewModel.deviceBean)
                onClick(context)
            }
        }

        return null
    }

    private fun onClick(context: Context) {
        // The device id comes from the view model, so onCreate must have run before a tap.
        iotCardLogic?.checkRealNameAuthStatus(viewModel.mDevId,object: IAuthorizationResultCallback{
            override fun onSuccess(authBean: RealNameAuthBean?) {
                // A null auth result ends the flow with no message to the user.
                if (authBean == null) {
                    return
                }
                if (authBean.iccid.isNullOrEmpty()) {
                    ToastUtil.shortToast(context, context.getString(R.string.thing_iot_card_iccid_not_found))
                    return
                }
                // The ICCID from the auth result is required here; an empty one was already caught
                // above.
                iotCardLogic?.checkCardDataRecharge(viewModel.mDevId, authBean.iccid,
                    object: IThingDataCallback<IotCardInfoBean>{
                        override fun onSuccess(result: IotCardInfoBean?) {
                            // The entrance stat is uploaded only when deviceBean exists, but the
                            // page-open event is always recorded.
                            viewModel.deviceBean?.let { IotCardStatUtils.uploadRechargeEntranceSource("1", it.productId) }
                            com.calverex.smart.homepage.utils.StatUtil.setStatOpenPageEvent(
                                "device_iotcard_page"
                            )
                            iotCardLogic?.navigateToValueAddedUrl(viewModel.mDevId)
                        }

                        override fun onError(errorCode: String?, errorMessage: String?) {
                            // Any other error code gives no feedback to the user.
                            if (CARD_NOT_EXIT == errorCode) {
                                ToastUtil.shortToast(context, context.getString(R.string.thing_iot_card_iccid_not_found))
                            }
                        }
                    })
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // Auth check failures go to the shared network error handler.
                NetworkErrorHandler.showErrorTip(context, errorCode, errorMessage)
            }
        })

    }
    override fun onDestroy() {
        
    }

    override fun onPause() {
        
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        
    }

    override fun onResume() {
        
    }

    override fun onSaveInstanceState(outState: Bundle) {
        
    }

    override fun onStop() {
        
    }

    override suspend fun show(): Boolean {
        // A null deviceBean skips this block, and show returns false.
        viewModel.deviceBean?.let {
            if (it.isThirdPartMatter()) {
                return false
            }
            // A missing service yields false through the elvis, which hides the row.
            return iotCardService?.isSupportIotCard(mContext, viewModel.mDevId) ?: false
        }
        return false;
    }
}
