package com.calverex.smart.uibizcomponents.basecontainer

/** The side of a sub-component that a layout constraint starts from or ends at. */
enum class ConstraintSide { LEFT, RIGHT, TOP, BOTTOM, CENTERX, CENTERY }

/** How a layout size applies: exactly, as a minimum, a maximum or a range. */
enum class SizeMode { EXACTLY, MIN, MAX, RANGE }

/** A parsed layout size in pixels; [range] holds the bounds of a RANGE. */
data class Size(val mode: SizeMode, val value: Float, val range: Pair<Float, Float>)
