package com.calverex.smart.family.usecase.interf

import com.calverex.smart.family.base.BizResponseData
import com.calverex.smart.family.bean.CreateFamilyRequestBean
import com.calverex.smart.family.bean.FamilyBean
import com.calverex.smart.family.bean.LocationCityBean
import com.calverex.smart.family.bean.MemberBean
import com.calverex.smart.family.callback.IFamilyDataCallback

/**
 * The user's families: list, create, detail, update, members, owner transfer.
 */
@JvmSuppressWildcards
interface IFamilyUseCase : BaseUseCase {

    fun getFamilyList(callback: IFamilyDataCallback<BizResponseData<List<FamilyBean>>>)

    /** The families as last fetched, without a request; null or empty when none were. */
    fun getFamilyListCache(): List<FamilyBean>?

    fun createFamily(request: CreateFamilyRequestBean, callback: IFamilyDataCallback<BizResponseData<FamilyBean>>)

    /** A family with the given name and no place or rooms. */
    fun createDefaultFamily(name: String?, callback: IFamilyDataCallback<BizResponseData<FamilyBean>>)

    fun getFamilyDetail(homeId: Long, callback: IFamilyDataCallback<BizResponseData<FamilyBean>>)

    fun updateFamily(
        homeId: Long,
        request: CreateFamilyRequestBean,
        callback: IFamilyDataCallback<BizResponseData<FamilyBean>>
    )

    /** The family's members; the list may be added to. */
    fun getFamilyMemberList(homeId: Long, callback: IFamilyDataCallback<BizResponseData<List<MemberBean>>>)

    /** The family's open invitations by code, as members with their invitation id. */
    fun getInvitationMemberList(homeId: Long, callback: IFamilyDataCallback<BizResponseData<List<MemberBean>>>)

    /** The cached family, or null; no request. */
    fun getDefaultFamilyBean(homeId: Long): FamilyBean?

    fun transferOwner(homeId: Long, memberId: Long, callback: IFamilyDataCallback<Boolean>)

    fun getCityByLatLon(lon: Double, lat: Double, callback: IFamilyDataCallback<LocationCityBean>)
}
