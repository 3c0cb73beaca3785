package com.calverex.smart.map.marker

import android.os.Parcelable

/** The icon the map page puts on the chosen place (handed to the page in its intent). */
interface IThingMapMarkerIcon : Parcelable
