/*
 * Finds the mini-app container for a context. It returns the activity itself when the activity is
 * already of the requested type. Otherwise it returns the fragment in that activity that reports
 * itself as the current mini app for the env id. Two overloads repeat the same lookup: one reads
 * the activity and env id from a TUNIContext, and the other takes them directly.
 */
package com.zenlanex.smart.gzlminiapp.core.api.container

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec
import com.calverex.android.universal.base.TUNIContext

/**
 * 小应用容器相关工具方法 如获取当前activity中的小应用fragment
 */
object MiniAppContainerUtil {
    /**
     * The activity is checked first, then the support fragment list. The loop stops at the first
     * IUniScrollManagerSpec fragment that claims envId. If that fragment is not a T, the result is
     * null and later fragments are not checked.
     */
    inline fun <reified T : Any> getCurrentContainerImp(pluginUniContext: TUNIContext): T? {
        val act = pluginUniContext.activity
        val envId = pluginUniContext.extraEnv.envId

        if (act != null) {
            if (T::class.java.isAssignableFrom(act.javaClass)) {
                return act as T
            }
            if (act is FragmentActivity) {
                val fragments = act.supportFragmentManager.fragments
                for (fragment in fragments) {
                    if (fragment is IUniScrollManagerSpec && fragment.isCurrentMiniAppFragment(
                            envId
                        )
                    ) {
                        return if (fragment is T) fragment as T? else null
                    }
                }
            }
        }
        return null
    }

    /**
     * Runs the same lookup as the overload above. A null activity gives null at once, and so does
     * an activity that is neither a T nor a FragmentActivity.
     */
    inline fun <reified T : Any> getCurrentContainerImp(act: Activity?, envId: String?): T? {
        if (act == null) {
            return null
        }
        if (T::class.java.isAssignableFrom(act.javaClass)) {
            return act as T
        }
        if (act is FragmentActivity) {
            val fragments = act.supportFragmentManager.fragments
            for (fragment in fragments) {
                if (fragment is IUniScrollManagerSpec && fragment.isCurrentMiniAppFragment(
                        envId
                    )
                ) {
                    return if (fragment is T) fragment as T? else null
                }
            }
        }
        return null
    }
}
