/*
 * Wraps the remote queries behind a device panel's "more" screen and turns each business listener
 * into a result for the caller. Third-party control entries are fetched, copied into
 * ThirdControlBean (with extra query parameters on URLs when the entry asks for it), and then
 * filtered by the cached device's attribute bitmask. The offline support, status and warning calls
 * go through an OffLineInteractor built on the repository this class creates. The helpers are
 * created when the object is constructed, and onDestroy releases them, so call it once the screen
 * is finished. Several failure paths only log or do nothing, so the caller's callback gets no
 * answer in those cases.
 */
package com.calverex.smart.panel.usecase.panelmore.model

import android.net.Uri
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.base.bean.ThirdControlBean
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean
import com.calverex.smart.panel.usecase.panelmore.bean.RecommendGoodsBean
import com.calverex.smart.panel.usecase.panelmore.bean.ThirdControlInnerBean
import com.calverex.smart.panel.usecase.panelmore.business.EvaluationBusiness
import com.calverex.smart.panel.usecase.panelmore.business.MigrationBusiness
import com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness
import com.calverex.smart.panel.usecase.panelmore.data.OfflineStatusRepositoryImpl
import com.calverex.smart.panel.usecase.panelmore.interactor.OffLineInteractor
import com.calverex.smart.panel.usecase.panelmore.interactor.UploadOffLineStatusListener
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean
import com.calverex.smart.panel.usecase.panelmore.interactor.impl.OffLineInteractorImpl
import com.calverex.smart.panel.usecase.panelmore.interactor.repository.OfflineStatusRepository
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.stencil.app.Wgine
import java.util.ArrayList
import java.util.Locale

class PanelMoreApiModel {

    protected var thirdControlBeanList: MutableList<ThirdControlBean>? = null

    private var mPanelMoreBusiness: PanelMoreBusiness? = PanelMoreBusiness()

    private var mOfflineStatusRepository: OfflineStatusRepository? = OfflineStatusRepositoryImpl()

    /**
     * This relies on declaration order: mOfflineStatusRepository is declared above, so it is
     * already set when this initializer runs. Moving this line above it would pass null to the
     * interactor.
     */
    private var mOffLineInteractor: OffLineInteractor? = OffLineInteractorImpl(mOfflineStatusRepository)

    private var migrationBusiness: MigrationBusiness? = MigrationBusiness()

    private var evaluationBusiness: EvaluationBusiness? = EvaluationBusiness()

    fun updateThirdControl(
        devId: String,
        callback: IThingResultCallback<List<ThirdControlBean>>?
    ) {
        // devId is not sent with this query. The returned list is the same for every device and is
        // filtered for this device only after it arrives. On failure the callback is never
        // invoked; the error is just logged.
        mPanelMoreBusiness?.queryThirdControlList(object :
            Business.ResultListener<ArrayList<ThirdControlInnerBean?>?> {
            override fun onFailure(
                businessResponse: BusinessResponse,
                thirdControlBeans: java.util.ArrayList<ThirdControlInnerBean?>?,
                s: String?
            ) {
                L.i("queryThirdControlList...", s)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse,
                thirdControlBeans: java.util.ArrayList<ThirdControlInnerBean?>?,
                s: String?
            ) {
                // The order is convert, then filter. If the conversion throws, an empty list is
                // passed on, so the callback gets an empty result rather than an error.
                val mThirdControlList: ArrayList<ThirdControlBean> =
                    transferThirdControlBean(thirdControlBeans)
                callback?.onSuccess(getSupportThirdControlList(devId, mThirdControlList))
            }
        })
    }

    fun querySupportRecommendGoods(
        site: String,
        pid: String,
        callback: IThingResultCallback<RecommendGoodsBean>?
    ) {
        // A non-null callback receives the bean as returned, possibly null. On failure only a log
        // line is written, and the callback hears nothing.
        mPanelMoreBusiness?.querySupportRecommendGoods(
            site, pid, object :
                Business.ResultListener<RecommendGoodsBean?> {
                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    recommendGoodsBean: RecommendGoodsBean?,
                    s: String?
                ) {
                    if (callback != null) {
                        callback.onSuccess(recommendGoodsBean)
                    }
                }

                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    recommendGoodsBean: RecommendGoodsBean?,
                    s: String?
                ) {
                    L.i("querySupportRecommendGoods...", s)
                }
            })
    }

    /**
     * Returns an empty list for null input and skips null entries. Every fetched field is copied
     * except the icon, which takes iconV2. The whole loop sits inside try, so an exception on any
     * entry drops the entries already converted and yields an empty list.
     */
    private fun transferThirdControlBean(thirdControlInnerBeans: java.util.ArrayList<ThirdControlInnerBean?>?): ArrayList<ThirdControlBean> {
        val list: ArrayList<ThirdControlBean> = ArrayList<ThirdControlBean>()
        return try {
            if (thirdControlInnerBeans == null) {
                return list
            }
            for (bean in thirdControlInnerBeans) {
                if (bean == null) {
                    continue
                }
                val thirdControlBean = ThirdControlBean()
                thirdControlBean.attributeKey = bean.attributeKey
                thirdControlBean.attributeSign = bean.attributeSign
                thirdControlBean.icon = bean.iconV2
                thirdControlBean.id = bean.id
                thirdControlBean.remark = bean.remark
                // For entries flagged this way, the URL is rebuilt with four parameters appended:
                // clientId, appId from the app's integer resource, homeId and the default locale's
                // language code. Other entries keep their URL unchanged.
                if (bean.isIsNeedDeal) {
                    val builder = Uri.parse(bean.url).buildUpon()
                    var homeId = 0L
                    val familyService = MicroServiceManager.getInstance()
                        .findServiceByInterface<AbsFamilyService?>(AbsFamilyService::class.java.name)
                    // If no AbsFamilyService is registered, homeId stays 0 and the URL carries
                    // homeId=0.
                    if (null != familyService) {
                        homeId = familyService.currentHomeId
                    }
                    // appendQueryParameter encodes each value and adds it even if the URL already
                    // has a parameter of the same name.
                    builder.appendQueryParameter("clientId", Wgine.appId)
                        .appendQueryParameter("appId", MicroContext.getApplication().resources.getInteger(R.integer.appId).toString())
                        .appendQueryParameter("homeId", homeId.toString())
                        .appendQueryParameter("lang", Locale.getDefault().language)
                    thirdControlBean.url = builder.build().toString()
                } else {
                    thirdControlBean.url = bean.url
                }
                thirdControlBean.group = bean.group
                list.add(thirdControlBean)
            }
            list
        } catch (e: java.lang.Exception) {
            ArrayList<ThirdControlBean>()
        }
    }

    fun getSupportThirdControlList(
        devId: String,
        thirdControlBeans: ArrayList<ThirdControlBean>
    ): List<ThirdControlBean> {
        // This is the public way in to the same filter, so a caller can reuse it on a list it
        // already holds.
        return getSupportList(devId, thirdControlBeans)
    }

    private fun getSupportList(
        devId: String,
        thirdControlBeans: ArrayList<ThirdControlBean>
    ): List<ThirdControlBean> {
        val list: MutableList<ThirdControlBean> = ArrayList<ThirdControlBean>()
        // If the device is not in the core cache, nothing is kept and an empty list is returned.
        val devBean: DeviceBean? = BusinessInjectManager.getInstance().deviceCoreCache.getDeviceBean(devId)
        devBean?.let {
            val size = thirdControlBeans.size
            for (i in 0 until size) {
                val bean = thirdControlBeans[i]
                // Entries with id 13 are always excluded, whatever the device attributes are.
                if (bean.id != 13) {
                    // attributeSign is a bit index into the device's attribute mask. For example,
                    // with attributeSign 3 the mask is 1L shl 3 = 8; an attribute of 10 (binary
                    // 1010) ANDed with 8 gives 8, so the entry is kept. An attribute of 5 (binary
                    // 0101) gives 0, so it is dropped.
                    if ((devBean.attribute and (1L shl bean.attributeSign)) != 0L) {
                        list.add(bean)
                    }
                }
            }
        }
        return list
    }

    /**
     * 获取是否支持离线控制
     */
    fun getIsSupportOffLine(
        devId: String?,
        callback: OffLineInteractor.IsSupportOffLineCallback
    ) {
        // Forwards the call directly. If the interactor were null, nothing would run and the
        // callback would never be called.
        mOffLineInteractor?.getIsSupportOffLine(devId, callback)
    }

    /**
     * 获取当前离线告警状态
     * @param devId 设备id
     * @param callback 回调
     */
    fun getOffLineStatus(devId: String, callback: OffLineInteractor.OffLineStatusCallback) {
        // The lambda passes the interactor's message to the caller's OffLineStatusCallback
        // unchanged.
        mOffLineInteractor?.getOffLineStatus(devId) { receiveMessage ->
            callback.offLineStatus(receiveMessage)
        }
    }

    /**
     * 上传告警
     * @param devId 设备id
     * @param isWarn 是否告警
     */
    fun uploadDevOfflineWarnStatus(
        devId: String,
        isWarn: Boolean,
        uploadOffLineStatusListener: UploadOffLineStatusListener?
    ) {
        // Maps the interactor's success and failure onto the caller's listener. A null listener
        // means the result is dropped silently.
        mOffLineInteractor?.updateOfflineStatus(
            devId,
            isWarn,
            object : OffLineInteractor.UpdateOfflineStatusListener {
                override fun onUpdateSuccess(updateOffLineBean: UpdateOffLineBean) {
                    uploadOffLineStatusListener?.onUploadOffLineWarnStatusSuccess(updateOffLineBean)
                }

                override fun onUpdateFailure(status: Boolean) {
                    uploadOffLineStatusListener?.onUploadOffLineWarnStatusFailure(status)
                }
            })
    }

    fun checkShareSupport(
        devId: String,
        callback: IThingResultCallback<Int?>?
    ) {
        mPanelMoreBusiness?.checkDeviceSupportShare(devId, object :
            Business.ResultListener<Int> {
            // The failure response is typed as non-null here, and its error code and message go to
            // onError.
            override fun onFailure(businessResponse: BusinessResponse, integer: Int?, s: String?) {
                callback?.onError(businessResponse.errorCode, businessResponse.errorMsg)
            }

            override fun onSuccess(businessResponse: BusinessResponse, integer: Int?, s: String?) {
                // The integer is passed through as received and may be null.
                callback?.onSuccess(integer)
            }
        })
    }

    /**
     * Releases each business helper and the repository. The fields are not set to null, so later
     * calls still reach the released objects.
     */
    fun onDestroy() {
        migrationBusiness?.onDestroy()
        mPanelMoreBusiness?.onDestroy()
        evaluationBusiness?.onDestroy()
        mOfflineStatusRepository?.onDestory()
    }

    fun checkSupportMigration(gwId: String?, callback: IThingResultCallback<Boolean>?) {
        // A null or empty gwId sends no request, and the callback is never called.
        if (!TextUtils.isEmpty(gwId)) {
            migrationBusiness?.queryGatewayEnable(gwId, object : Business.ResultListener<Boolean?> {
                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    bool: Boolean?,
                    s: String?
                ) {
                    callback?.onSuccess(bool)
                }

                // Failures are ignored, so the caller gets neither success nor error.
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    bool: Boolean?,
                    s: String?
                ) {
                }
            })
        }
    }

    fun checkSupportEvaluate(deviceBean: DeviceBean?, callback: IThingResultCallback<IsSupportEvaluateBean>?) {
        // A null device sends no request. Otherwise the device's devId and productId identify it
        // for the evaluation query.
        if (null != deviceBean) {
            evaluationBusiness?.queryEvaluationEnable(deviceBean.devId, deviceBean.productId, object :
                Business.ResultListener<IsSupportEvaluateBean?> {
                // The failure is swallowed, so the callback only ever hears about success.
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    isSupportEvaluateBean: IsSupportEvaluateBean?,
                    s: String?
                ) {
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    isSupportEvaluateBean: IsSupportEvaluateBean?,
                    s: String?
                ) {
                    callback?.onSuccess(isSupportEvaluateBean)
                }

            })
        }
    }

    fun checkSupportInfraredSubDev(devId: String, callback: IThingResultCallback<Boolean>?) {
        mPanelMoreBusiness?.checkSupportRemoteControl(devId, object : Business.ResultListener<Boolean?> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                // Unlike the migration and evaluation checks, failure is passed on to onError. The
                // code and message may be null because the response itself is nullable here.
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }
        })
    }
}
