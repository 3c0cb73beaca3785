/*
 * Holds and edits one timer condition (date, time zone, loops, time) and hands the finished
 * condition back to its caller. The expression lives in a state flow. loadTimerCondition fills it
 * with one of three things: a default, a condition read from the scene being edited, or a
 * condition passed in by the caller. updateTime changes it, and saveTimerCondition turns it into a
 * SceneCondition. Load should run first, because updateTime falls back to a default and save does
 * nothing while the value is still null.
 */
package com.calverex.smart.scene.condition.timer

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.scene.core.protocol.b.usualimpl.TimingConditionBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.extensions.TimerExpression
import com.calverex.smart.scene.business.extensions.getDefaultTimer
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TimerViewModel @Inject constructor(
    private val loadEditSceneUseCase: LoadEditSceneUseCase,
    private val updateEditConditionUseCase: UpdateEditConditionUseCase,
    @ApplicationContext context: Context
): ViewModel(){



    /**
     * Null until a load or update sets it. Load emits from a coroutine, so the value may still be
     * null right after loadTimerCondition returns, while updateTime and save read it
     * synchronously.
     */
    private val _timerExpression: MutableStateFlow<TimerExpression?> = MutableStateFlow(null)

    val timerExpression: StateFlow<TimerExpression?> = _timerExpression

    /**
     * 加载保存的定时条件 当index为null或小于0时，代表是新定时条件。否则是旧定时条件
     */
    fun loadTimerCondition(index: Int?, bizType: Int? = null, condition: SceneCondition? = null){
        // A null or negative index, such as -1, always yields the default timer, and bizType and
        // condition are ignored.
        if(index == null || index <= -1){
            viewModelScope.launch {
                 _timerExpression.emit(
                        getDefaultTimer(
                            MicroContext.getApplication()
                        )
                    )
            }
            return
        }
        // bizType 为 128 时，从编辑中的场景读取条件
        if(bizType != null && bizType == 128){
            viewModelScope.launch {
                // For every value this flow emits, the condition is parsed again and re-emitted,
                // which replaces any change updateTime has made in between.
                loadEditSceneUseCase.invoke(Unit).collect{
                    val editScene = it.getData()
                    // Takes the condition at the given position in the edited scene, then only the
                    // first entry of its expr list.
                    val expr = editScene?.conditions?.
                    get(index)?.expr
                    // A missing condition, empty expr or null first entry leads to the default
                    // timer below; a first entry that is not a map makes this cast throw.
                    val timerMap = expr?.firstOrNull() as Map<String, Any?>?
                    val timerExpression = if (timerMap != null) {
                        // Keys that are absent or not strings become empty strings, except the
                        // time zone, which falls back to the device's default zone id.
                        val date = timerMap["date"] as? String ?: ""
                        val loops = timerMap["loops"] as? String ?: ""
                        val time = timerMap["time"] as? String ?: ""
                        val timeZoneId = timerMap["timeZoneId"] as? String ?: TimeZone.getDefault().id
                        TimerExpression(date, timeZoneId,loops, time )
                    } else {
                        val timer = getDefaultTimer(
                            MicroContext.getApplication())
                        L.e("TimerViewModel", "Timer condition lost, some error occur, use getDefaultTimer() fallback. pls check index or condition list.")
                        timer
                    }
                    _timerExpression.emit(timerExpression)

                }
            }
        }else{
            viewModelScope.launch {
                // Here the index only has to be non-negative; the caller's condition is parsed the
                // same way as in the branch above.
                val timerMap = condition?.expr?.firstOrNull() as Map<String, Any?>?
                val timerExpression = if (timerMap != null) {
                    val date = timerMap["date"] as? String ?: ""
                    val loops = timerMap["loops"] as? String ?: ""
                    val time = timerMap["time"] as? String ?: ""
                    val timeZoneId = timerMap["timeZoneId"] as? String ?: TimeZone.getDefault().id
                    TimerExpression(date, timeZoneId,loops, time )
                } else {
                    val timer = getDefaultTimer(
                        MicroContext.getApplication())
                    L.e("TimerViewModel", "Timer condition lost, some error occur, use getDefaultTimer() fallback. pls check index or condition list.")
                    timer
                }
                _timerExpression.emit(timerExpression)
            }
        }
    }


    /**
     * 比较两个 时间点的早晚  HH:mm
     * 返回 first >= other
     */
    private fun moreThanOrEqual(first: String, other: String): Boolean {
        // Identical strings count as equal without parsing, so for example "09:00" against "09:00"
        // gives true.
        if (first == other) return true
        
        // A side without a colon stays at 0 minutes, and a non-numeric hour or minute makes toInt
        // throw.
        var firstMinutes = 0
        var otherMinutes = 0
        
        val timeArray = first.split(":")
        if (timeArray.size >= 2) {
            val hour = timeArray[0].toInt()
            val minute = timeArray[1].toInt()
            // Converts to minutes since midnight, for example "08:05" becomes 8*60+5 = 485.
            firstMinutes = hour * 60 + minute
        }
        
        val otherTimeArray = other.split(":")
        if (otherTimeArray.size >= 2) {
            val hour = otherTimeArray[0].toInt()
            val minute = otherTimeArray[1].toInt()
            otherMinutes = hour * 60 + minute
        }
        
        // The check is strict because equal strings already returned true; for example "14:30"
        // (870) against "09:00" (540) gives true.
        return firstMinutes > otherMinutes
    }

    /**
     * 更新定时
     * @param time [null]则不更新
     */
    fun updateTime(time: String? = null, loops: String? = null){
        // The fallback is only stored if a time or loops value is also passed; otherwise the call
        // changes nothing.
        var originalTimer = _timerExpression.value
        if (originalTimer == null) {
            originalTimer = getDefaultTimer(MicroContext.getApplication())
            L.e("TimerViewModel", "_timerExpression.value is null, use getDefaultTimer() fallback. pls call loadTimerCondition(index) first.")
        }
        if(time != null) {
            val calendar = Calendar.getInstance()
            // Current hour and minute as zero-padded HH:mm with Locale.US, matching the format the
            // comparison expects.
            val curTime = String.format(Locale.US,"%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format(Locale.US,"%02d", calendar.get(
                Calendar.MINUTE))
            // 当前时间已到达或超过所选时间，日期需要+1。
            if (moreThanOrEqual(curTime, time)){
                // At 14:30, picking "14:30" or "09:00" moves the date to tomorrow, while picking
                // "15:00" keeps today.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            val dateFormatter = SimpleDateFormat("yyyyMMdd", Locale.US)
            // The date is an eight-digit yyyyMMdd string and is always recomputed, so any stored
            // date is replaced.
            val newDate = dateFormatter.format(calendar.time)
            L.d("TimerViewModel", "newDate: $newDate")
            val loops = originalTimer.loops
            val timeZoneId = originalTimer.timeZoneId
            val updateTimer = TimerExpression(newDate, timeZoneId, loops, time)
            // Set directly rather than emitted, so a following save or getLoops sees it
            // immediately.
            _timerExpression.value = updateTimer
            // Lets the loops branch below start from the new time and date.
            originalTimer = updateTimer
        }

        // This branch builds from the latest timer, including any time set above, keeping its
        // date, time and zone and replacing only the loops.
        if (loops != null) {
            val time = originalTimer.time
            val date = originalTimer.date
            val timeZoneId = originalTimer.timeZoneId
            val updateTimer = TimerExpression(date, timeZoneId,loops, time)
            _timerExpression.value = updateTimer
        }

    }

    fun getLoops(): String? {
        // Null when no timer has been loaded or set yet.
        return _timerExpression.value?.loops
    }

    /**
     * 保存定时条件
     * @param conditionName 条件名称
     * @param index 条件索引 用于边界判断
     */
    fun saveTimerCondition(activity: Activity, conditionName: String, index: Int?, bizType: Int? = null){
        val timerExpression =  _timerExpression.value
        // With nothing loaded, no result is set and the activity stays open.
        if(timerExpression == null){
            return
        }
        viewModelScope.launch {
            val time = timerExpression.time
            // 小于当前当天时， 日期需要 设置为当天+1
            val date = if (time != null) {
                val calendar = Calendar.getInstance()
                // curTime 格式： %02d:%02d
                val curTime = 
                    String.format(Locale.US,"%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + 
                    String.format(Locale.US,"%02d", calendar.get(Calendar.MINUTE))
                if(moreThanOrEqual(curTime, time)){
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    val dateFormatter = SimpleDateFormat("yyyyMMdd", Locale.US)
                    val newDate = dateFormatter.format(calendar.time)
                    L.d("TimerViewModel", "save newDate: $newDate")
                    newDate

                }else{
                    timerExpression.date ?: ""
                }
            }else{
                timerExpression.date ?: ""
            }
            // Builds a "timer" condition from the zone, loops, time and date; null loops or time
            // are passed as empty strings.
            val conditionExpr  = SceneBuildUtil.buildCondition(
                "timer",
                TimingConditionBuilder(
                    timerExpression.timeZoneId,
                    timerExpression.loops ?: "",
                    timerExpression.time ?: "",
                    date
                )
            )
            val timerCondition = SceneCondition(conditionExpr)
            timerCondition.entityName = conditionName
            val exprDisplay = timerExpression.time
            // The display text is the raw time string, or null if no time is set.
            timerCondition.exprDisplay = exprDisplay
            // For each map entry whose time and loops are both strings, sends an analytics event
            // with them under the keys openTime and hasRepeat.
            for (expr in timerCondition.expr) {
                if (expr is LinkedHashMap<*, *>) {
                    val openTime = expr["time"]
                    val loops = expr["loops"]
                    val stateValue = LinkedHashMap<String, String>()
                    if (openTime is String && loops is String) {
                        stateValue["openTime"] = openTime
                        stateValue["hasRepeat"] = loops
                        AnalysisUtil.eventMap("thing_nv37r34g0cdnw4pn6qgojb8vbwpi9te1", stateValue)
                    }
                }
            }

            // Only bizType 128 writes into the scene being edited; every other value, including
            // null, returns the condition as JSON through the activity result.
            if (bizType == null || bizType != 128) {

                val intent = Intent()
                intent.putExtra(
                    "extra_timer_condition_data_result",
                    JSON.toJSONString(
                        timerCondition
                    )
                )
                // The index extra is added only when the index is non-negative, so a caller can
                // tell a replacement apart from a new condition.
                if (index != null && index >= 0) {
                    intent.putExtra("extra_condition_index_result", index)
                }

                activity.setResult(Activity.RESULT_OK, intent)
            }else{
                // The index is passed unchanged and may be null here.
                updateEditConditionUseCase(Pair(timerCondition, index))
            }

            // The activity finishes after the result or the scene update has been issued.
            activity.finish()

            // The same condition JSON goes out under both the create key and the edit key, on both
            // router services, whether the condition is new or edited. A service that is null is
            // skipped.
            val map = mapOf(
                "condition" to timerCondition
            )
            MicroServiceUtil.rnRouterService?.callbackSuccess(
                "key_create_condition_router",
                JSON.toJSONString(map)
            )
            MicroServiceUtil.sceneRnRouterService?.callbackSuccess(
                "key_create_condition_router",
                JSON.toJSONString(map)
            )
            MicroServiceUtil.rnRouterService?.callbackSuccess(
                "key_edit_condition_router",
                JSON.toJSONString(map)
            )
            MicroServiceUtil.sceneRnRouterService?.callbackSuccess(
                "key_edit_condition_router",
                JSON.toJSONString(map)
            )

        }
    }


}
