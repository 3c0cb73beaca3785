package com.ty.treeow.base

import android.content.Context
import android.content.Intent
import com.calverex.smart.api.loginapi.LoginService
import com.ty.treeow.ui.activity.user.CancelAccoutActivity

/**
 * The account actions other bundles start (a web page's "user.logoff"), served by the app's own
 * account pages: log-off opens the account cancellation page.
 */
class LoginServiceImpl : LoginService() {

    override fun logoffUser(context: Context) {
        context.startActivity(Intent(context, CancelAccoutActivity::class.java))
    }
}
