/*
 * Router interceptor that renames route targets: each incoming UrlBuilder whose target is a key of
 * the map has its target replaced in place by the mapped name. Other targets and null builders
 * pass through unchanged.
 */
package com.calverex.smart.anonymous

import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.api.router.RouterInterceptor
import com.calverex.smart.api.router.UrlBuilder

class AnonymousRouterInterceptor : RouterInterceptor {
    companion object {
        const val TAG = "AnonymousRouterInterceptor"
    }
    /**
     * Keys are matched exactly and case-sensitively. For example, "ty_add_scene" becomes
     * "thing_add_scene", while "ty_add_scene_x" is left untouched.
     */
    private val interceptorRouteMap = mapOf<String, String>(
        "ty_add_scene" to "thing_add_scene",
        "ty_url_plugin_muti_route" to "thing_url_plugin_muti_route",
        "ty_user_center" to "thing_user_center",
        "ty_emergency_select" to "thing_emergency_select",
        "ty_emergency_edit" to "thing_emergency_edit",
        "ty_emergency_notification" to "thing_emergency_notification",
        "ty_google_binding" to "thing_google_binding",
        "ty_light_scene_mini_app" to "thing_light_scene_mini_app",
        "ty_single_device_share" to "thing_single_device_share",
        "ty_single_group_share" to "thing_single_group_share",
        "ty_home_security_page" to "thing_home_security_page",
        "tysh_receive_share" to "thingsh_receive_share",
        "tysh_family_add_member_rn" to "thingsh_family_add_member_rn",
        "tysh_family_link_member_rn" to "thingsh_family_link_member_rn",
        "tysh_family_setting" to "thingsh_family_setting"
    )

    override fun intercept(origin: UrlBuilder?): UrlBuilder? {
        LogUtil.i(TAG, "intercept target: -> ${origin?.target}")
        origin?.run {
            val oriTarget = this.target
            if (interceptorRouteMap.containsKey(oriTarget)) {
                this.target = interceptorRouteMap[oriTarget]
                LogUtil.e(TAG, "Redirect $oriTarget to ${this.target}")
            }
        }
        // Returns the same object it received, whether or not it was changed; a null input gives a
        // null output.
        return origin
    }
}
