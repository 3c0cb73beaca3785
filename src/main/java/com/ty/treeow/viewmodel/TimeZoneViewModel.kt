/*
 * Loads every time zone ID the ICU runtime reports, turns each into a TimeZone and publishes the
 * list through LiveData.
 */
package com.ty.treeow.viewmodel

import android.icu.util.TimeZone
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TimeZoneViewModel : ViewModel() {
    var timeZonesResult = MutableLiveData<MutableList<TimeZone>>()
    var showData = mutableListOf<TimeZone>()
    var timeZones = mutableListOf<TimeZone>()
    /**
     * Clears both lists first, so repeated calls replace rather than append; the posted value is
     * the same list object a later call clears and refills.
     */
    fun getTimeZones() {
        showData.clear()
        timeZones.clear()
        TimeZone.getAvailableIDs().let { allZones ->
            allZones.forEach {
                timeZones.add(TimeZone.getTimeZone(it))
            }
        }
        timeZonesResult.postValue(timeZones)

    }
}
