/*
 * Declares the abstract MicroService contract for the intelligence page's view side: the red-dot
 * indicator view, its visibility, and getting or replacing the page fragment.
 */
package com.calverex.smart.intelligence.api

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.calverex.smart.api.service.MicroService

/**
 * onTabEnter and onTabLeave have empty open bodies, so a subclass overrides them only when it has
 * per-tab work to do.
 */
abstract class AbsSmartViewService : MicroService() {

    /**
     * 获取智能页红点view
     */
    abstract fun getIndicatorView(context: Context?): View?

    /**
     * 红点view初始化后,初始化红点显示状态
     */
    abstract fun changeRedDotVisibility(visible: Boolean)

    /**
     * 获取智能页对应的fragment
     */
    abstract fun getFragment(): Fragment?

    /**
     * 更新智能页对应的fragment
     */
    abstract fun updateFragment(fragment: Fragment?)

    /**
     * 进入tab页才进行创建，切走的时候释放相关资源
     */
    open fun onTabEnter(fragment: Fragment?) {

    }

    /**
     * 进入tab页才进行创建，切走的时候释放相关资源
     */
    open fun onTabLeave(fragment: Fragment?) {

    }


}
