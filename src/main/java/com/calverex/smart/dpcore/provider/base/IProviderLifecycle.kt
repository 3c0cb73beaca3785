package com.calverex.smart.dpcore.provider.base

import android.content.Context
import android.content.Intent
import com.calverex.smart.dpcore.bean.ExtParam
import com.calverex.smart.dpcore.container.base.IContainer

/**
 * The life cycle a container hands on to its providers and plugins.
 */
interface IProviderLifecycle {
    fun onCreate(context: Context?, iContainer: IContainer?, extParam: ExtParam)

    fun onViewCreated()

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
