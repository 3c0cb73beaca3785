package com.calverex.smart.uibizcomponents.homeRoomTab.api

import com.calverex.smart.uibizcomponents.api.IUiBizBase

/**
 * The home's room tab row ("homeRoomTab"), native or template: the tab row it holds.
 */
interface IHomeRoomTabContainer : IUiBizBase {
    val homeRoomTab: IThingHomeRoomTab
}
