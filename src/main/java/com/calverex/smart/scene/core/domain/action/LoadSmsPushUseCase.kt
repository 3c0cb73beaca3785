/*
 * Fetches the SMS quota and, only when some remain and a parameter is given, the SMS push details,
 * returning the remaining count, the package description and the recipient usernames as one
 * string.
 */
package com.calverex.smart.scene.core.domain.action

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.ActionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * 加载SMS推送信息用例
 * 负责获取短信推送的剩余次数和接收人信息
 */
class LoadSmsPushUseCase @Inject constructor(
    private val actionRepository: ActionRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<String?, Triple<Long, String, String>>(dispatcher) {

    /**
     * @param parameters 查询SMS推送信息所用的参数
     * @return Triple(剩余次数, 套餐描述, 接收人名称列表)
     */
    override suspend fun execute(parameters: String?): Triple<Long, String, String> {
        // 首先获取SMS余量信息
        val smsLeftTimes = actionRepository.getSMSLeftTimes()

        // 如果没有余量或参数为空，直接返回不获取用户信息
        if (smsLeftTimes == null || smsLeftTimes.remainingTimes <= 0 || parameters == null) {
            // Early exit: a null quota gives (0, "", ""); zero or negative remaining times still
            // report the real count and description, but with no recipients.
            return Triple(
                smsLeftTimes?.remainingTimes ?: 0L,
                smsLeftTimes?.packageDesc ?: "",
                ""
            )
        }

        // 获取SMS推送信息
        val smsPushInfo = actionRepository.getSMSInfo(parameters)

        // Usernames are joined with the default ", " separator; a null info or user list gives an
        // empty string.
        return Triple(
            smsLeftTimes.remainingTimes,
            smsLeftTimes.packageDesc ?: "",
            smsPushInfo?.userList?.map { it.username }?.joinToString { it } ?: ""
        )
    }

}
