/*
 * Holds helpers shared by the condition tests. idleUntil drives Robolectric's main looper while
 * waiting on work posted from other threads. signInWithHome registers a user with LocalCloud,
 * creates a home and makes it the current relation. It waits between steps, so each step's
 * callback has run before the next step needs its result.
 */
package com.calverex.smart.scene.condition

import android.app.Application
import android.os.Looper
import com.calverex.smart.android.user.api.IRegisterCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.commonbiz.relation.RelationServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.wrapper.api.ThingWrapper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until done (or ms pass). */
internal fun idleUntil(ms: Long = 5_000, done: () -> Boolean) {
    // The deadline uses wall-clock time. A condition that never comes true makes the function
    // return after `ms` without failing, so callers assert afterwards.
    val deadline = System.currentTimeMillis() + ms
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep lets background threads post their results before the next idle.
        Thread.sleep(5)
    }
}

/** A user of the stand-in cloud signed up with this e-mail, with a home "Flat" made current; its id. */
internal fun signInWithHome(app: Application, email: String): Long {
    ThingHomeSdk.init(app)
    ThingWrapper.init(app, { _, _ -> }, { })
    // The verify code must be sent before registration, which reads it back with lastCode.
    ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, object : IResultCallback {
        override fun onError(code: String?, error: String?) {}
        override fun onSuccess() {}
    })
    // `done` is always false here, so this only idles for 50 ms, long enough for the code to be
    // stored.
    idleUntil(50) { false }
    // Errors from registration and home creation are ignored. If the home is not created, homeId
    // stays 0, and the function returns 0 after idleUntil's 5 s.
    ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1",
        LocalCloud.get(app).lastCode(email, 1), object : IRegisterCallback {
            override fun onSuccess(user: User?) {}
            override fun onError(code: String?, error: String?) {}
        })
    var homeId = 0L
    ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0.0, 0.0, "", listOf("Hall"), object : IThingHomeResultCallback {
        override fun onSuccess(bean: HomeBean) {
            homeId = bean.homeId
        }

        override fun onError(errorCode: String?, errorMsg: String?) {}
    })
    // homeId is written by the creation callback, which runs while the main looper is idled.
    idleUntil { homeId != 0L }
    val relation = RelationServiceManager()
    // The relation service is registered with ThingWrapper and then switched to the new home. Code
    // that asks for the current home then finds this one.
    ThingWrapper.registerService(AbsRelationService::class.java, relation)
    relation.shiftCurrentRelation(homeId, "Flat")
    return homeId
}
