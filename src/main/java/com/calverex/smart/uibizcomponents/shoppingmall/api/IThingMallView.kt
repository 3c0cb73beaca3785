package com.calverex.smart.uibizcomponents.shoppingmall.api

import com.calverex.smart.uibizcomponents.api.IUiBizBase

/**
 * The mall card, native or template: what it shows is set through its describer.
 */
interface IThingMallView : IUiBizBase {
    val describer: IThingMallDescriber
}
