/*
 * Turns the callback-based FamilyPermissionBusiness calls into cold Flows of ThingResult. Each
 * method opens a callbackFlow and starts one request with an anonymous listener. The listener maps
 * success to ThingResult.Success with the parsed value and failure to ThingResult.Failure with the
 * error code and message. A single FamilyPermissionBusiness, created lazily on first use, is
 * shared by all three flows.
 */
package com.calverex.smart.family.main.model.impl

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.bean.FamilyPermissionBean
import com.calverex.smart.family.business.FamilyPermissionBusiness
import com.calverex.smart.family.main.model.IFamilyPermissionUseCase
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class FamilyPermissionUseCase : IFamilyPermissionUseCase {

    /**
     * Built on the first collection of any flow and then reused for every later request from this
     * instance.
     */
    private val famPermissionBusiness by lazy {
        FamilyPermissionBusiness()
    }

    override fun getFamilyPermissionType(homeId: Long): Flow<ThingResult<FamilyPermissionBean>> =
        callbackFlow {
            famPermissionBusiness.getFamilyPermissionType(homeId, object :
                Business.ResultListener<FamilyPermissionBean> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: FamilyPermissionBean?,
                    apiName: String?
                ) {
                    // The response may be null, so the code and message are read with safe calls
                    // and can reach Failure as nulls.
                    trySend(ThingResult.Failure(bizResponse?.errorCode, bizResponse?.errorMsg))
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: FamilyPermissionBean?,
                    apiName: String?
                ) {
                    // bizResult is forwarded as-is, so a Success can carry null if the server
                    // returned no body.
                    trySend(ThingResult.Success(bizResult))
                }
            })

            // Keeps the flow open after the single emission until the collector cancels. Nothing
            // here closes the channel or removes the listener.
            awaitClose()
        }

    override fun verifyFamilyPermission(homeId: Long, pwd: String): Flow<ThingResult<Boolean>> =
        callbackFlow {
            // The password goes straight to the business call. Whether it is valid comes back as a
            // Boolean in the Success value, not as a Failure.
            famPermissionBusiness.verifyFamilyPermission(homeId, pwd,
                object : Business.ResultListener<Boolean> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        Api: String?
                    ) {
                        trySend(ThingResult.Failure(bizResponse?.errorCode, bizResponse?.errorMsg))
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        Api: String?
                    ) {
                        trySend(ThingResult.Success(bizResult))
                    }

                })

            awaitClose()
        }

    override fun closeFamilyPermission(homeId: Long): Flow<ThingResult<Boolean>> =
        callbackFlow {
            // Built the same way as the two flows above: one request, one emitted result, and the
            // flow then waits in awaitClose.
            famPermissionBusiness.closeFamilyPermission(homeId, object :
                Business.ResultListener<Boolean> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    Api: String?
                ) {
                    trySend(ThingResult.Failure(bizResponse?.errorCode, bizResponse?.errorMsg))
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    Api: String?
                ) {
                    trySend(ThingResult.Success(bizResult))
                }
            })

            awaitClose()
        }
}
