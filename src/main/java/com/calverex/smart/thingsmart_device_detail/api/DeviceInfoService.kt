/*
 * Implements IDeviceInfoService by forwarding each query to one of three managers taken from
 * DeviceBusinessDataManager at construction, and adapting their Business.ResultListener replies to
 * IResultCallback. Every adapter turns a failure into onError with the response's error code and
 * message, or two nulls when no response came. Success results pass through unchanged except in
 * two cases. Migration state is reshaped from a bean into a map. The third-party control list is
 * converted to ThirdControlTTTBean items, some with extra query parameters on their url, and then
 * filtered by the device's attribute bits.
 */
package com.calverex.smart.thingsmart_device_detail.api

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.common.IDeviceCommonManager
import com.calverex.smart.device.detail.bean.InstructionBean
import com.calverex.smart.device.detail.bean.RecommendGoodsBean
import com.calverex.smart.device.detail.bean.ThirdControlInnerBean
import com.calverex.smart.device.group.IDeviceDetailManager
import com.calverex.smart.device.migration.IDeviceMigrationManager
import com.calverex.smart.device.migration.bean.MigrationInfo
import com.calverex.smart.thingsmart_device_detail.api.bean.ThirdControlTTTBean
import com.calverex.smart.thingsmart_device_detail.domain.R
import com.calverex.stencil.app.Wgine
import java.util.ArrayList
import java.util.Locale

class DeviceInfoService : IDeviceInfoService {
    /**
     * The three managers are read from the DeviceBusinessDataManager singleton once, in init, and
     * each public query uses exactly one of them.
     */
    private val deviceDetailManager: IDeviceDetailManager
    private val commonManager: IDeviceCommonManager
    private val deviceMigrationManager: IDeviceMigrationManager

    init {
        deviceDetailManager = DeviceBusinessDataManager.getInstance().deviceDetailManager
        commonManager = DeviceBusinessDataManager.getInstance().commonManager
        deviceMigrationManager = DeviceBusinessDataManager.getInstance().migrationManager
    }

    /**
     * Forwards the detail manager's Int answer for the device as it is, null included.
     */
    override fun checkDeviceSupportShare(devId: String, callback: IResultCallback<Int>) {
        deviceDetailManager.isSupportShareByDeviceId(devId, object : Business.ResultListener<Int> {

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Int?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Int?, apiName: String?) {
                callback.onSuccess(bizResult)
            }

        })
    }

    override fun checkSupportRemoteControl(devId: String, callback: IResultCallback<Boolean>) {
        deviceDetailManager.isSupportRemoteControlByDeviceId(devId, object: Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback.onSuccess(bizResult)
            }
        })
    }

    override fun querySupportRecommendGoods(site: String, pid: String, callback: IResultCallback<RecommendGoodsBean>) {
        deviceDetailManager.isSupportMall(site, pid, object : Business.ResultListener<RecommendGoodsBean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: RecommendGoodsBean?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: RecommendGoodsBean?, apiName: String?) {
                callback.onSuccess(bizResult)
            }
        })
    }

    /**
     * The gateway check goes to the migration manager, not the detail manager, and its Boolean
     * answer is forwarded untouched.
     */
    override fun queryGatewayEnable(gwId: String, callback: IResultCallback<Boolean>) {
        deviceMigrationManager.isSupportedMigrationWithGwId(gwId, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback.onSuccess(bizResult)
            }
        })
    }

    /**
     * Unlike the other queries, the success value is reshaped: fastjson's toJSON turns the
     * MigrationInfo bean into a JSONObject, which implements Map, so the cast gives callers the
     * bean's properties keyed by name.
     */
    override fun getMigrationDeviceState(gwId: String, callback: IResultCallback<Map<String, Any>>) {
        deviceMigrationManager.getMigratedGwState(gwId, object : Business.ResultListener<MigrationInfo> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: MigrationInfo?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: MigrationInfo, apiName: String?) {
                // the manager answers the gateway's state as a MigrationInfo; callers read it as a map
                @Suppress("UNCHECKED_CAST")
                callback.onSuccess(JSON.toJSON(bizResult) as Map<String, Any>)
            }
        })
    }

    /**
     * Asks the detail manager by product id, and the InstructionBean answer, possibly null, is
     * forwarded untouched.
     */
    override fun queryShowInstruction(pid: String, callback: IResultCallback<InstructionBean>) {
        deviceDetailManager.isContainProductSpecification(pid, object : Business.ResultListener<InstructionBean>{
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: InstructionBean?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: InstructionBean?, apiName: String?) {
                callback.onSuccess(bizResult)
            }
        })
    }

    /**
     * The manager call takes no device id, so the whole list is fetched and devId is used only
     * afterwards, to filter that list locally against the cached device.
     */
    override fun getThirdControlListForTTT(devId: String, callback: IResultCallback<List<ThirdControlTTTBean>>) {
        deviceDetailManager.getThirdControlList(object : Business.ResultListener<ArrayList<ThirdControlInnerBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ThirdControlInnerBean>?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ThirdControlInnerBean>?, apiName: String?) {
                // Conversion must run first: it drops entries with id 13 and fills url and json,
                // and the filter then reads attributeSign from the converted beans.
                val thirdControlBeans = transferThirdControlBeanTTT(bizResult)
                callback.onSuccess(getSupportTTTList(devId, thirdControlBeans))
            }
        })
    }

    /**
     * Uses the common manager rather than the detail one, and the JSONObject reply is forwarded as
     * it is.
     */
    override fun getServiceAgreement(callback: IResultCallback<JSONObject>) {
        commonManager.getServiceAgreement(object : Business.ResultListener<JSONObject?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                callback.onSuccess(bizResult)
            }
        })
    }

    /**
     * Passes teardown on to the detail, migration and common managers, in that order.
     */
    override fun onDestroy() {
        deviceDetailManager.onDestroy()
        deviceMigrationManager.onDestroy()
        commonManager.onDestroy()
    }

    /**
     * 获取支持的三方控制列表，用于TTT
     */
    internal fun getSupportTTTList(devId: String, thirdControlBeans: ArrayList<ThirdControlTTTBean>): List<ThirdControlTTTBean> {
        // The result keeps the input order and holds only the beans whose attribute bit is set on
        // the device.
        val resultThirdControlBeans = ArrayList<ThirdControlTTTBean>()
        // A device missing from the core cache yields an empty list rather than an error.
        val devBean = BusinessInjectManager.getInstance().deviceCoreCache.getDeviceBean(devId)
        if (devBean != null) {
            for (i in thirdControlBeans.indices) {
                // attributeSign is a bit index into the device's attribute mask. For example, sign
                // 3 gives mask 8, and attribute 10 (binary 1010) AND 8 is 8, so that control is
                // kept; attribute 5 (binary 0101) gives 0 and drops it.
                if (devBean.attribute and (1L shl thirdControlBeans[i].attributeSign) != 0L) {
                    resultThirdControlBeans.add(thirdControlBeans[i])
                }
            }
        }
        return resultThirdControlBeans
    }

    /**
     * 将三方控制数据转换为TTT数据，需要处理的路由拼接参数
     */
    internal fun transferThirdControlBeanTTT(thirdControlInnerBeans: ArrayList<ThirdControlInnerBean>?): ArrayList<ThirdControlTTTBean> {
        val thirdControlBeans = ArrayList<ThirdControlTTTBean>()
        // A null list from the manager converts to an empty list.
        if (thirdControlInnerBeans == null) {
            return thirdControlBeans
        }
        // The try wraps the whole loop, so an exception from any single item discards every bean
        // converted so far and the method returns an empty list.
        try {
            for (thirdControlInnerBean in thirdControlInnerBeans) {
                //跳过id为13的三方控制
                if(thirdControlInnerBean.id==13) {
                    // Skipped entries get no TTT bean at all, so they never reach the attribute
                    // filter.
                    continue
                }
                val thirdControlBean = ThirdControlTTTBean()
                thirdControlBean.attributeKey = thirdControlInnerBean.attributeKey
                thirdControlBean.attributeSign = thirdControlInnerBean.attributeSign
                // iconV2 becomes iconUrl and remark becomes name; the other copied fields keep
                // their names.
                thirdControlBean.iconUrl = thirdControlInnerBean.iconV2
                thirdControlBean.name = thirdControlInnerBean.remark
                thirdControlBean.id = thirdControlInnerBean.id
                thirdControlBean.widgetUrl = thirdControlInnerBean.widgetUrl
                // Only items flagged isIsNeedDeal get the four extra query parameters; all others
                // keep the server url exactly as received.
                thirdControlBean.url =
                    if (thirdControlInnerBean.isIsNeedDeal) {
                        //拼接路由参数
                        val builder = Uri.parse(thirdControlInnerBean.url).buildUpon()
                        // Stays 0 when no AbsRelationService is registered, so homeId is then sent
                        // as 0.
                        var mCurrentId = 0L
                        val api = MicroServiceManager.getInstance()
                            .findServiceByInterface(AbsRelationService::class.java.name) as AbsRelationService?
                        if (api != null) {
                            mCurrentId = api.currentGid
                        }
                        // appendQueryParameter encodes each value and adds it after any query the
                        // url already has. appId is read from the R.integer.appId resource, and
                        // lang is the language code of the default locale.
                        builder.appendQueryParameter("clientId", Wgine.appId)
                            .appendQueryParameter(
                                "appId",
                                MicroContext.getApplication().resources.getInteger(R.integer.appId)
                                    .toString()
                            )
                            .appendQueryParameter("homeId", mCurrentId.toString())
                            .appendQueryParameter("lang", Locale.getDefault().language)
                        builder.build().toString()
                    } else {
                        thirdControlInnerBean.url
                    }
                // Serializing the inner bean with fastjson and parsing it back gives json a map of
                // all its serialized properties, including the raw url before any parameters were
                // appended.
                val json = JSON.toJSONString(thirdControlInnerBean)
                val jsonObject = JSON.parseObject(json)
                val map = jsonObject.toMutableMap()
                thirdControlBean.json = map
                thirdControlBeans.add(thirdControlBean)
            }
        }catch (e: Exception) {
            return ArrayList()
        }
        return thirdControlBeans
    }
}
