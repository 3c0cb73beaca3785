package com.calverex.smart.scene.device.datapoint

/** Where the struct data point's pages go: a property's detail, or back to the property list. */
sealed class Navigation {
    data class NavigateToStructPropertyDetail(val propertyKey: String, val propertyName: String) : Navigation()

    data class NavigateBackToStructPropertyList(val propertyKey: String, val needPopBack: Boolean) : Navigation()
}

/** A calculated condition's page: how long a presence (PIR) state of [datapointKey] lasts. */
sealed class CalTypeNav {
    data class CalTypePir(val datapointKey: String) : CalTypeNav()
}
