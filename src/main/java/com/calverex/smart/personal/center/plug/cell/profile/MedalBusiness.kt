/*
 * Reads a game code from pack configuration and, when one is set, sends an asynchronous request
 * that needs a session to the achievement summary API, with the result parsed into a MedalInfoBean
 * for the caller's listener.
 */
package com.calverex.smart.personal.center.plug.cell.profile

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uibizcomponents.profilePicture.bean.MedalInfoBean

internal class MedalBusiness : Business() {

    /**
     * Read fresh from PackConfig on every access and is an empty string when no gamecode entry
     * exists.
     */
    val gameCode: String
        get() {
            val code = PackConfig.getString("gamecode", "")
            L.i("Business", "getGameCode  code=$code")
            return code
        }

    fun getMedalInfo(listener: ResultListener<MedalInfoBean>){
        val gameCode = gameCode
        // A blank code ends the call: no request is sent, and the listener gets neither onSuccess
        // nor onFailure.
        if (gameCode.isBlank()){
            return
        }
        val apiParams = ApiParams("m.ug.achievement.app.summary", "1.0")
        apiParams.putPostData("gameCode",gameCode)
        apiParams.putPostData("limitCount",3)
        apiParams.sessionRequire = true
        asyncRequest(apiParams, MedalInfoBean::class.java, listener);
    }

}
