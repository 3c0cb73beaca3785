package com.calverex.smart.scene.construct.widget

/** The edit page's pad style: the scene home's [com.calverex.smart.scene.home.DefaultPadStyleAdapter], under the name the page imports. */
class DefaultPadStyleAdapter : com.calverex.smart.scene.home.DefaultPadStyleAdapter()
