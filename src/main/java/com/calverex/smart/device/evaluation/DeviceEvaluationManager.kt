/*
 * Implements IDeviceEvaluationManager by forwarding each call unchanged to a
 * DeviceEvaluationBusiness, where the requests are built.
 */
package com.calverex.smart.device.evaluation

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.evaluation.bean.EvaluationLabelBean
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean

/**
 * DeviceEvaluationManager
 */
class DeviceEvaluationManager : IDeviceEvaluationManager {

    /**
     * Public and nullable; when it is null every call is skipped by ?. and the listener is never
     * invoked.
     */
    var deviceEvaluationBusiness: DeviceEvaluationBusiness? = DeviceEvaluationBusiness()

    override fun getEvaluationLabels(listener : Business.ResultListener<ArrayList<EvaluationLabelBean>>) {
        deviceEvaluationBusiness?.getEvaluationLabels(listener)
    }

    override fun updateEvaluation(
        productId: String,
        devId: String,
        score: Int,
        labels: List<String>,
        recommend: Int,
        listener: Business.ResultListener<Any>
    ) {
        deviceEvaluationBusiness?.updateEvaluation(productId, devId, score, labels, recommend, listener)
    }

    override fun getLastEvaluation(
        uid: String,
        devId: String,
        listener: Business.ResultListener<UserEvaluationBean>
    ) {
        deviceEvaluationBusiness?.getLastEvaluation(uid, devId, listener)
    }

    override fun onDestroy() {
        // The field stays set after teardown, so later calls still reach the same instance.
        deviceEvaluationBusiness?.onDestroy()
    }


}
