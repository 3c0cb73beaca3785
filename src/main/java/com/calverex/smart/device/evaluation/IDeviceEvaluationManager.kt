/*
 * Handles device rating over the network: it fetches the label sets offered for each star score,
 * and sends a user's score, chosen labels and recommend value for a product and device. It also
 * reads a user's last rating for a device back as a UserEvaluationBean.
 */
package com.calverex.smart.device.evaluation

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.evaluation.bean.EvaluationLabelBean
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean

interface IDeviceEvaluationManager {

    fun getEvaluationLabels(listener : Business.ResultListener<ArrayList<EvaluationLabelBean>>)

    fun updateEvaluation(
        productId: String,
        devId: String,
        score: Int,
        labels: List<String>,
        recommend: Int,
        listener: Business.ResultListener<Any>
    )

    fun getLastEvaluation(
        uid: String,
        devId: String,
        listener: Business.ResultListener<UserEvaluationBean>
    )

    fun onDestroy()
}
