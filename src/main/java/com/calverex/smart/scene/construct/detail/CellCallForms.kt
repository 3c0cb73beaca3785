package com.calverex.smart.scene.construct.detail

import com.calverex.smart.widget.common.cell.ThingCommonCell

// The call forms the edit page's rows use for the cell's properties.
internal fun ThingCommonCell.setTitle(text: CharSequence?) {
    title = text
}

internal fun ThingCommonCell.setInfoText(text: CharSequence?) {
    infoText = text
}

internal fun ThingCommonCell.setInfoTextEllipsizeEnd(ellipsize: Boolean) {
    infoTextEllipsizeEnd = ellipsize
}

internal fun ThingCommonCell.setShowIcon(show: Boolean) {
    showIcon = show
}

internal fun ThingCommonCell.setShowArrow(show: Boolean) {
    showArrow = show
}
