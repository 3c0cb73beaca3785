/*
 * Adds a personal center tab entry that, when tapped, fetches the customer service phone list and
 * offers the numbers in a bottom choice dialog. show decides visibility from the pack config,
 * onBindViewHolder sets text and icons and makes the cell its own click listener, and onClick
 * starts the request through PhoneCustomerBusiness. A successful result flows through
 * showPhoneDialog into callPhone, which opens the dialer with the chosen number.
 */
package com.calverex.smart.personal.center.plug.cell

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

@ArcherCell(name = "personal_center_phone_customer_service", type = CellType.DEFAULT)
class PhoneCustomerServiceCell: PersonalTabCell("personal_center_phone_customer_service"), View.OnClickListener{

    override suspend fun show(): Boolean {
        // The resource boolean is only the fallback used when the pack config has no value for the
        // key.
        return PackConfig.getBoolean("phone_customer_service", ThingSdk.getApplication().resources.getBoolean(R.bool.phone_customer_service))
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        val data = TabCellBean().apply {
            text = viewHolder.itemView.context.getString(R.string.phone_call_title)
            iconResId = R.drawable.personal_icon_phone_customer_service
            colorIconResId = R.drawable.personal_icon_phone_customer_service6
        }
        viewHolder.update(data)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        //请求后台接口，显示电话，点击呼叫电话
        PhoneCustomerBusiness().apply {
            getPhoneList(object : Business.ResultListener<PhoneCustomerServiceCellData> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: PhoneCustomerServiceCellData?,
                    apiName: String?
                ) {
                    bizResult ?: return
                    showPhoneDialog(v, bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: PhoneCustomerServiceCellData?,
                    apiName: String?
                ) {
                    L.e(
                        "PhoneCustomerServiceCell",
                        "getPhoneList onFailure  error = " + bizResponse?.errorMsg + ",code = " + bizResponse?.errorCode
                    )
                }
            })
        }
    }

    private fun showPhoneDialog(v: View, phoneCustomerServiceCellData: PhoneCustomerServiceCellData) {
        //弹出dialog
        v.post {
            var phoneList = emptyArray<String>()
            // Entries with no phone number are dropped, so indexes into phoneList follow the
            // dialog rows, not the positions in the response list.
            phoneCustomerServiceCellData.phoneList.forEach {
                // Each entry is shown as country code (when given) and number separated by a space.
                val countryCode: String? = it.getString("countryCode")
                val phoneNumber: String? = it.getString("phoneNumber")
                if (!phoneNumber.isNullOrEmpty()) {
                    phoneList = phoneList + if (countryCode.isNullOrEmpty()) phoneNumber else "$countryCode $phoneNumber"
                }
            }
            // The description text appears only when remarkChecked is true; otherwise the subtitle
            // is an empty string.
            FamilyDialogUtils.showBottomChooseDialog(v.context, v.context.getString(R.string.phone_call_title),
                if (phoneCustomerServiceCellData.remarkChecked) v.context.getString(R.string.ipc_phone_service_description) else "", phoneList, object : FamilyDialogUtils.SingleChooseListener {
                    override fun onChoose(checkItem: Int) {
                        // checkItem is the row index, and the whole row string, country code and
                        // space included, becomes the dialed number.
                        callPhone(v.context, phoneList[checkItem])
                    }

                    override fun onCancelClick() {
                    }

                })
        }
    }

    internal fun callPhone(context: Context, phoneNumber: String?) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        val intent = Intent(Intent.ACTION_DIAL);
        val data = Uri.parse("tel:$phoneNumber");
        intent.data = data
        // Checking for a handling activity first avoids startActivity throwing on devices with no
        // dialer app.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "no phone app", Toast.LENGTH_SHORT).show()
        }
    }
}
