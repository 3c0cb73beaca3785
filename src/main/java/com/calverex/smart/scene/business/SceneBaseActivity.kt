package com.calverex.smart.scene.business

import com.calverex.stencil.base.activity.BaseActivity

/** The scene bundle's screens' base: a stencil screen named by its class. */
open class SceneBaseActivity : BaseActivity() {
    override fun getPageName(): String = javaClass.simpleName
}
