package com.calverex.basic.split

import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.router.UrlBuilder

/**
 * Every member has a default, so an implementation overrides only what it needs. The default tag
 * is the simple class name, such as "NoSplit", and the default interceptors intercept nothing.
 */
interface SplitRuleContainer {

    /**
     * this container tag
     */
    fun getTag(): String = this::class.java.simpleName

    /**
     * life cycle - 1
     * container initialization moment
     */
    fun create() {}

    /**
     * life cycle - 2
     */
    fun destroy() {}

    /**
     * Router Interceptor 1
     */
    fun interceptRouter(origin: UrlBuilder): UrlBuilder = origin

    /**
     * Router Interceptor 2
     * intercept startActivity
     */
    fun interceptStartActivity(
        intent: Intent,
        requestCode: Int, bundle: Bundle?
    ): Boolean {
        return false
    }

    /**
     * new Intent Interceptor 1
     */
    fun interceptNewIntent(intent: Intent, top: Int): Boolean {
        return false
    }

    /**
     * whether the container can be finished
     */
    fun canFinish(): Boolean = true


}
