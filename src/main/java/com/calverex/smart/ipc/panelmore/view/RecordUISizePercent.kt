package com.calverex.smart.ipc.panelmore.view

/**
 * The record button's geometry as fractions of the view width: the ring's radius and width, the
 * inner shape's half side and its corner radius.
 */
class RecordUISizePercent(
    var ringRadius: Float,
    var ringWidth: Float,
    var circleWidth: Float,
    var circleCornersRadius: Float
) {
    fun clone(): RecordUISizePercent = RecordUISizePercent(ringRadius, ringWidth, circleWidth, circleCornersRadius)
}
