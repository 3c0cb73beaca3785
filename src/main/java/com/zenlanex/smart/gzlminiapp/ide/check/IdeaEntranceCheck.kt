package com.zenlanex.smart.gzlminiapp.ide.check

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.ide.mqtt.ConnectCallBack
import com.zenlanex.smart.gzlminiapp.ide.mqtt.IDEMessageService
import com.zenlanex.smart.gzlminiapp.ide.mqtt.MqttClientService

/**
 * The checks of a mini app opened from the IDE (route addIDEMiniApp): connect to the IDE (MQTT with
 * the scanned token, or the LAN web socket), then token, framework, package, i18n, functional
 * packages, open. [panelNext] resumes the package check after the device panel came back.
 */
class IdeaEntranceCheck(private val token: String?, private val needToken: Boolean) : IDEBaseEntranceCheck() {

    private var packageCheck: IdeaMiniAppPackageCheck? = null

    override fun onCheck(builder: CheckBuilder, callback: IGZLResultCallback<GZLCheckResult<*>>?): CheckAction {
        val first = IdeaTokenCheck(token ?: "", needToken)
        val packageCheck = IdeaMiniAppPackageCheck().also { this.packageCheck = it }
        first.setNextCheck(IdeaFrameworkCheck()).setNextCheck(packageCheck).setNextCheck(IdeaI18nCheck())
            .setNextCheck(IdeaFunctionalMiniAppPackageCheck()).setNextCheck(IdeaOpenMiniAppCheck())
        setNextCheck(first)
        IDEMessageService.INSTANCE.startConnect(token ?: MqttClientService.wsToken, object : ConnectCallBack {
            override fun success() {
                first.checkEntrance(builder, callback)
            }

            override fun fail(msg: String) {
                GZLLog.e(IDEConstants.TAG_IDE, "connect IDE fail: $msg")
                callback?.callback(GZLCheckResult<Any>(false, "10001", msg))
            }
        })
        return CheckAction.WAITING
    }

    fun panelNext() {
        packageCheck?.panelNext()
    }
}
