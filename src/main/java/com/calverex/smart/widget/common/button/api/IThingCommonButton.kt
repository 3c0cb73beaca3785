package com.calverex.smart.widget.common.button.api

/**
 * The common button's style: [buttonType] 0 primary, 1 secondary (outlined), 2 guide, 3 guide
 * outlined; [buttonSize] 0 large, 1 small.
 */
interface IThingCommonButton {
    var buttonSize: Int

    var buttonType: Int
}
