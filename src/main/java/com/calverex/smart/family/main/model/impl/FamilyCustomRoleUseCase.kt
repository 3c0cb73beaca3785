/*
 * Wraps the listener-based calls of one shared FamilyCustomRoleBusiness, used to list, rename,
 * save and remove home roles and to list home resources, as cold Kotlin flows of ThingResult. Each
 * method starts its request only when its flow is collected and turns the listener's success or
 * failure into a single emitted ThingResult. Failures carry the response's error code and message
 * when a response exists. No flow closes itself after emitting, so collectors that need completion
 * take the first value or cancel.
 */
package com.calverex.smart.family.main.model.impl

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.bean.HomeResourceBean
import com.calverex.smart.family.bean.HomeRoleInfoBean
import com.calverex.smart.family.bean.SaveRoleResultBean
import com.calverex.smart.family.business.FamilyCustomRoleBusiness
import com.calverex.smart.family.main.model.IFamilyCustomRoleUseCase
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class FamilyCustomRoleUseCase: IFamilyCustomRoleUseCase {

    /**
     * Built on the first call to any method and then reused by every later call on this instance.
     */
    private val business by lazy { FamilyCustomRoleBusiness() }

    /**
     * The request is sent once per collection, so collecting the same flow twice sends two
     * requests.
     */
    override fun getHomeRoleList(homeId: Long): Flow<ThingResult<HomeRoleInfoBean>> = callbackFlow {
        business.getHomeRoleList(homeId, object : Business.ResultListener<HomeRoleInfoBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: HomeRoleInfoBean?, apiName: String?) {
                // A null result is passed through unchanged, so collectors receive Success(null)
                // rather than a failure.
                trySend(ThingResult.Success(bizResult))
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: HomeRoleInfoBean?, apiName: String?) {
                trySend(ThingResult.Failure(bizResponse?.errorCode, bizResponse?.errorMsg))
            }
        })
        // Keeps the flow open after the callback fires; the empty block does not cancel or detach
        // the pending listener.
        awaitClose {  }
    }

    override fun updateRoleName(homeId: Long, roleId: Long, name: String): Flow<ThingResult<Boolean>> = callbackFlow {
        business.updateRoleName(homeId, roleId, name, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                // Reports true whatever Boolean the server returned, so a success callback alone
                // decides the outcome.
                trySend(ThingResult.Success(true))
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                trySend(ThingResult.Failure(bizResponse?.errorCode, bizResponse?.errorMsg))
            }
        })
        awaitClose {  }
    }

    /**
     * A null roleId and name are passed straight to the business call, which decides whether that
     * creates or updates a role.
     */
    override fun saveRole(homeId: Long, roleId: Long?, name: String?, permissionStr: String): Flow<ThingResult<Boolean>> = callbackFlow {
        business.saveRole(homeId, roleId, name, permissionStr, object : Business.ResultListener<SaveRoleResultBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: SaveRoleResultBean?, apiName: String?) {
                // A success callback still counts as failure unless a result arrived with a
                // non-negative code: resultCode 0 gives Success(true), while -1 or a null result
                // gives the generic failure below.
                if (bizResult != null && bizResult.resultCode >= 0) {
                    trySend(ThingResult.Success(true))
                } else {
                    // No error code is available here, so the failure has a null code and a fixed
                    // message.
                    trySend(ThingResult.Failure(null, "error"))
                }
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: SaveRoleResultBean?, apiName: String?) {
                trySend(ThingResult.Failure(bizResponse?.errorCode, bizResponse?.errorMsg))
            }
        })
        awaitClose {  }
    }

    override fun removeRole(homeId: Long, roleId: Long): Flow<ThingResult<Boolean>> = callbackFlow {
        business.removeRole(homeId, roleId, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                // As with renaming, the server's Boolean is ignored and success is always reported
                // as true.
                trySend(ThingResult.Success(true))
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                trySend(ThingResult.Failure(bizResponse?.errorCode, bizResponse?.errorMsg))
            }
        })
        awaitClose {  }
    }

    /**
     * All filters and noRoomFilter are forwarded unchanged; null lists are passed as null, not as
     * empty lists.
     */
    override fun getHomeResourceList(
        homeId: Long,
        classify: Int,
        roomIds: List<String>?,
        categoryIds: List<String>?,
        modeIds: List<String>?,
        noRoomFilter: Boolean
    ): Flow<ThingResult<ArrayList<HomeResourceBean>>> = callbackFlow {
        business.getHomeResourceList(
            homeId,
            classify,
            roomIds,
            categoryIds,
            modeIds,
            noRoomFilter,
            object : Business.ResultListener<ArrayList<HomeResourceBean>> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<HomeResourceBean>?,
                    apiName: String?
                ) {
                    // The list is emitted as received and may be null when the response has no
                    // body.
                    trySend(ThingResult.Success(bizResult))
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<HomeResourceBean>?,
                    apiName: String?
                ) {
                    trySend(ThingResult.Failure(bizResponse?.errorCode, bizResponse?.errorMsg))
                }
            })
        awaitClose {  }
    }
}
