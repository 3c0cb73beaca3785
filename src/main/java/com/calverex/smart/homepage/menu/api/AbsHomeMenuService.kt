package com.calverex.smart.homepage.menu.api

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.service.MicroService

/**
 * The home page's menu entries (such as "home_menu_health"): whether an entry is shown for the
 * current home, reported to observers after [checkMenuVisibility], and its detail page. The home
 * page bundle implements it; none is in the tree, so the cells that ask for it stay hidden.
 */
abstract class AbsHomeMenuService : MicroService() {

    abstract fun observe(menuName: String, owner: LifecycleOwner, observer: (Boolean) -> Unit)

    abstract fun checkMenuVisibility(menuName: String)

    abstract fun gotoMenuDetail(context: Context, menuName: String)
}
