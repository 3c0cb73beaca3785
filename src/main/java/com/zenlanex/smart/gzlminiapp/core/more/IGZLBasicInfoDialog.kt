/*
 * Declares a chainable dialog builder: each add call returns the dialog so calls can be chained,
 * and show is the call that ends the chain.
 */
package com.zenlanex.smart.gzlminiapp.core.more

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager

interface IGZLBasicInfoDialog {

    /**
     * The default frameworkInfo comes from GZLFrameworkManager.getNewFrameworkInfo(), which is
     * evaluated anew at every call that omits it.
     */
    fun addBasicInfo(
        miniAppInfo: MiniAppInfo?,
        frameworkInfo: MiniAppFrameworkInfo? = GZLFrameworkManager.getNewFrameworkInfo(),
        userAgent: String?,
        jsEngineType: String?
    ): IGZLBasicInfoDialog

    fun addFunctionInfo(miniApp: MiniApp?): IGZLBasicInfoDialog
    fun addDebugMode(miniApp: MiniApp?): IGZLBasicInfoDialog
    fun show()

}
