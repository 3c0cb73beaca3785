/*
 * Routes invoke calls by reflection to subclass methods marked with DLCMethod whose name equals
 * the apiName, passing params as the only argument.
 */
package com.zenlanex.smart.gzlminiapp.core.api.difflayer

import com.zenlanex.smart.gzlminiapp.anno.difflayer.DLCMethod
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.ThingPluginResult
import kotlin.reflect.full.declaredFunctions
import kotlin.reflect.full.findAnnotation

/**
 * 差异化原生view类 - 支持多方法实现。
 *
 * 使用说明：
 * 继承该类，实现类的方法上标注@DLCMethod注解即可将该方法暴露给js，
 * 方法名与调用的apiName一致时，以调用参数params作为唯一入参被调用。
 */
abstract class BaseDiffLayerViewModule(ctx: TUNIContext): BaseDiffLayerView(ctx) {
    override fun invoke(
        invokeParams: InvokeParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
    ) {
        // A missing view is reported through fail here, and the dispatch below is skipped.
        super.invoke(invokeParams, success, fail)
        if (getView() == null) return

        // declaredFunctions lists only functions declared in the runtime class itself, so
        // annotated methods in an intermediate superclass are not found. Every match is called, so
        // overloads sharing the name all run. A method whose parameters do not fit a single params
        // argument makes call throw. No result is sent through success here.
        this::class.declaredFunctions
            .filter { func -> func.findAnnotation<DLCMethod>() != null }
            .filter { invokeParams.apiName == it.name }
            .forEach {
                it.call(this@BaseDiffLayerViewModule, invokeParams.params)
            }
    }
}
