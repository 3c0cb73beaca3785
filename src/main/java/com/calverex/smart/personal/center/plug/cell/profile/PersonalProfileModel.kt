/*
 * Wraps MedalBusiness for the presenter. checkMedalInfo starts the request, and a success is
 * handed to BaseModel.resultSuccess under WHAT_REFRESH so that it reaches the handler passed in at
 * construction. A failure sends no message, so the view keeps what it already shows.
 */
package com.calverex.smart.personal.center.plug.cell.profile

import android.content.Context
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.uibizcomponents.profilePicture.bean.MedalInfoBean

class PersonalProfileModel(context: Context, handler: SafeHandler) : BaseModel(context, handler),
    PersonalProfileContract.IModel {

    /**
     * Built on first use; onDestroy also reads it, so destroying before any check still constructs
     * an instance only to destroy it.
     */
    private val business: MedalBusiness by lazy { MedalBusiness() }

    companion object{
        const val TAG = "PersonalProfileModel"
        /**
         * Message code that the presenter matches in handleMessage, so both sides must use this
         * same constant.
         */
        const val WHAT_REFRESH=0X24
    }

    override fun onDestroy() {
        business.onDestroy()
    }

    override fun checkMedalInfo() {

        business.getMedalInfo(object :
            Business.ResultListener<MedalInfoBean>{
            override fun onSuccess(
                response: BusinessResponse?,
                result: MedalInfoBean?,
                apiName: String?
            ) {
                // result may be null; it is forwarded unchanged, and the presenter drops a null
                // bean.
                resultSuccess(WHAT_REFRESH,result);
            }

            override fun onFailure(
                response: BusinessResponse?,
                result: MedalInfoBean?,
                apiName: String?
            ) {
                L.e(TAG,"checkMedalInfo onFailure  error = ${response?.errorMsg},code = ${response?.errorCode}");
            }

        })
    }
}
