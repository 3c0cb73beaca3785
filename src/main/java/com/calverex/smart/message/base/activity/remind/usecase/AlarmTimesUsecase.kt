/*
 * Fetches alarm-reminder data by handing every call to AlarmRemindRepository inside the inherited
 * execute helper, which yields a Result. ServerType decides which count query runs, and onDestroy
 * passes teardown on to the same repository instance.
 */
package com.calverex.smart.message.base.activity.remind.usecase

import com.calverex.smart.message.base.activity.remind.repository.AlarmRemindRepository
import com.calverex.smart.message.base.activity.remind.usecase.base.ErrorException
import com.calverex.smart.message.base.activity.remind.usecase.base.Result
import com.calverex.smart.message.base.activity.remind.usecase.base.UseCase
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount

class AlarmTimesUsecase(private val repo: AlarmRemindRepository) : UseCase() {

    /**
     * PHONE and SMS go to separate repository queries, and only the SMS query receives the type's
     * value string; NONE returns Result.Error at once without touching the repository.
     */
    suspend fun getAlarmTimesCount(serverType: ServerType): Result<AlarmTimesCount> {
        return when (serverType) {
            ServerType.PHONE -> execute { repo.getAlarmPhoneTimesCount() }
            ServerType.SMS -> execute { repo.getAlarmSMSTimesCount(serverType.value) }
            ServerType.NONE -> Result.Error(ErrorException("", ""))
        }
    }

    suspend fun sendAlarmPhoneAudition(gid: String): Result<Int> =
        execute { repo.sendAlarmPhoneAudition(gid) }

    suspend fun getAlarmMiniAppCode(gid: String, serverType: ServerType): Result<String> =
        execute { repo.getAlarmMiniAppCode(gid, serverType.value) }

    suspend fun getThirdIntegration(): Result<List<ThirdIntegrationBean>> =
        execute { repo.getThirdIntegration() }

    /**
     * Forwards teardown to the repository, which this use case receives through its constructor
     * and shares with every method above.
     */
    override fun onDestroy() {
        repo.onDestroy()
    }

}
