/*
 * Fetches the first page of product descriptions from the app's backend and publishes the parsed
 * rows for observers.
 */
package com.ty.treeow.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSON
import com.ty.treeow.model.AdMode
import com.ty.treeow.model.AdResulModel
import com.ty.treeow.utlis.OKHttpUtils

class ProductDescViewModel : ViewModel() {

    var productDescResult = MutableLiveData<List<AdMode>>()


    fun queryProduct() {
        // Requests page 1 with a page size of 10, so at most ten descriptions are fetched.
        val params = HashMap<String, Any>()
        params["pageNum"] = 1
        params["pageSize"] = 10
        OKHttpUtils.build().postOkHttpByJson(
            "description/list",
            JSON.toJSONString(params)
        ).setCallback(object : OKHttpUtils.OkHttpCallback {
            // Network failures are only printed, and productDescResult is not posted.
            override fun onError(e: Exception?) {
                e?.printStackTrace()
            }

            override fun onResponse(result: String?) {
                Log.e("queryProduct", "$result ")
                val adResulModel = JSON.parseObject(
                    result,
                    AdResulModel::class.java
                )
                // If parsing yields null, observers receive null rather than an empty list.
                productDescResult.postValue(adResulModel?.rows)
            }
        })
    }

}
