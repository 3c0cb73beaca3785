package com.calverex.smart.dpcore.backendng.bean

/**
 * The UI component config asset: the general components and the home page's.
 */
class UIComponentWrapper {
    var uiComponentList: List<UIComponent>? = null
    var home: List<UIComponent>? = null
}
