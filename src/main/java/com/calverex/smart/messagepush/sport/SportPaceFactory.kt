/*
 * Turns a stream of sport samples into per-kilometer times. putSportData adds each sample's
 * distance and duration to buckets in PerKilometer; each full 1000 m of distance becomes a
 * SportTrendPaceBean with a running mileage number. Time for the sample that crosses a kilometer
 * boundary is split in proportion to distance. plunderPerKilometerPace hands out new records once,
 * and getPaceRecord returns all of them.
 */
package com.calverex.smart.messagepush.sport

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.api.bean.SportTrendPaceBean
import com.calverex.smart.messagepush.impl.ExerciseType
import com.calverex.smart.messagepush.utils.SportUtils

class SportPaceFactory {
    private val perKilometer = PerKilometer()

    @Synchronized
    fun putSportData(
        exerciseType: String, distance: Int,
        interval: Long, allStep: Int,
        height: Int
    ) {
        var step = 0
        // Outside outdoor cycling, a positive running step total turns the step delta since the
        // last sample into an estimated distance; otherwise the given distance is kept and a step
        // count is estimated from it.
        var lDistance = distance
        //如果是户外骑行或没有步数则根据里程计算预估步数，否则根据步数计算预估里程
        if (allStep > 0 && ExerciseType.OUTDOOR_CYCLING.forPanel != exerciseType) {
            step = allStep - perKilometer.preAllStep
            perKilometer.preStep = step
            lDistance = SportUtils.getStepToDistance(step, height)
            perKilometer.distanceBucket += lDistance
        } else {
            perKilometer.preStep = SportUtils.getStepCount(distance, height)
            perKilometer.distanceBucket += distance
        }
        perKilometer.timeBucket += interval
        // Stored in both branches, so the next delta is measured from this sample.
        perKilometer.preAllStep = allStep
        // lDistance is exactly the amount just added to distanceBucket, which the interval split
        // relies on.
        processPerKilometer(lDistance, interval)
    }

    /**
     * Each record is returned by at most one call, because it is marked as reported when handed
     * out.
     */
    @Synchronized
    fun plunderPerKilometerPace(): List<SportTrendPaceBean> {
        val paces: MutableList<SportTrendPaceBean> = ArrayList()
        if (perKilometer.paceRecord.size > 0) {
            for (sportTrendPaceBean in perKilometer.paceRecord) {
                if (!sportTrendPaceBean.isReport) {
                    paces.add(sportTrendPaceBean)
                    sportTrendPaceBean.isReport = true
                }
            }
        }
        return paces
    }

    /**
     * Returns the last sample's step count once; later calls return 0 until putSportData runs
     * again.
     */
    fun getAndClearPreStep() :Int {
        val temp = perKilometer.preStep
        perKilometer.preStep = 0
        return temp
    }

    @Synchronized
    fun getPaceRecord():List<SportTrendPaceBean> {
        // A copy, so that a caller's loop never meets a record added meanwhile.
        return perKilometer.paceRecord.toList()
    }

    private fun processPerKilometer(distance: Int, interval: Long) {
        L.d(
            "MessagePush_TAG",
            "putSportData distance:$distance, interval:$interval, perKilometer:$perKilometer"
        )
        // Example: bucket 900 plus a sample of 200 over 100, with timeBucket then 600, gives
        // bucket 1100, split (200-100)*100/200 = 50, pace 600-100+50 = 550, leaving bucket 100 and
        // timeBucket 50.
        if (perKilometer.distanceBucket > 1000) {
            val timeQualifiedBlock =
                (distance - (perKilometer.distanceBucket - 1000)) * interval / distance
            perKilometer.pace = perKilometer.timeBucket - interval + timeQualifiedBlock
            perKilometer.distanceBucket -= 1000
            perKilometer.timeBucket = interval - timeQualifiedBlock
            recordPace()
            surplusBucket()
        } else if (perKilometer.distanceBucket == 1000) {
            // Exactly one kilometer: the whole time bucket is its pace.
            val perKilometerPace = perKilometer.timeBucket
            // clear resets only pace and the two buckets; steps, records and currentMileage are
            // kept.
            perKilometer.clear()
            perKilometer.pace = perKilometerPace
            recordPace()
        }
    }

    /**
     * Handles a sample long enough to finish more kilometers, splitting the remaining time in
     * proportion to distance, e.g. bucket 1200 with time 600 gives pace 500 and leaves 200 with
     * 100.
     */
    private fun surplusBucket() {
        if (perKilometer.distanceBucket >= 1000) {
            val surplusTimeBucket =
                (perKilometer.distanceBucket - 1000) * perKilometer.timeBucket / perKilometer.distanceBucket
            perKilometer.pace = perKilometer.timeBucket - surplusTimeBucket
            perKilometer.timeBucket = surplusTimeBucket
            perKilometer.distanceBucket -= 1000
            recordPace()
            surplusBucket()
        }
    }

    private fun recordPace() {
        val sportTrendPaceBean = SportTrendPaceBean()
        // Mileage numbers start at 1 and rise by one per record.
        sportTrendPaceBean.mileage = perKilometer.currentMileage
        sportTrendPaceBean.time = perKilometer.pace.toInt()
        perKilometer.paceRecord.add(sportTrendPaceBean)
        perKilometer.currentMileage += 1
        L.d("MessagePush_TAG", "paceRecord:" + JSONObject.toJSONString(perKilometer.paceRecord))
    }

    private data class PerKilometer(
        var pace: Long = 0,
        var distanceBucket: Int = 0,
        var timeBucket: Long = 0,
        var preAllStep: Int = 0,
        var preStep:Int = 0,
        var paceRecord: MutableList<SportTrendPaceBean> = mutableListOf(),
        var currentMileage:Int = 1
    ){
        fun clear() {
            pace = 0
            distanceBucket = 0
            timeBucket = 0
        }
    }
}
