/*
 * Decides whether the message-center and help-center cells are shown, each from the isShow flag of
 * the dynamic link config PersonalCore resolves for its key and router URI; the help cell is
 * hidden outright when PersonalCore reports no help-center support.
 */
package com.calverex.smart.personal

import com.calverex.smart.personal.center.plug.RouterConstants
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.config.PersonalLinkConfig

class CellConfig {
    companion object {
        /**
         * 判断消息中心是否显示
         */
        fun showMessageCell(): Boolean {
            val linkBean = PersonalCore
                .dynamicLinkConfig(PersonalLinkConfig.MESSAGE_CENTER, RouterConstants.getUri("messageCenter"))
            return linkBean.isShow
        }

        /**
         * 判断帮助中心是否显示
         */
        fun showHelpCell(): Boolean {
            if (!PersonalCore.isSupportHelpCenter()) {
                return false
            }
            val linkBean = PersonalCore
                .dynamicLinkConfig(PersonalLinkConfig.HELP_CENTER, RouterConstants.getUri("helpCenter"))
            return linkBean.isShow
        }
    }
}
