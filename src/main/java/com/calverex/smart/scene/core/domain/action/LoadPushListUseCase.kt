/*
 * Builds the push notification choices: a message entry always comes first, then one entry with
 * its URL for each added service whose key matches the SMS or mobile push type.
 */
package com.calverex.smart.scene.core.domain.action

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.action.PushItemData
import com.calverex.smart.scene.model.constant.PushType
import com.calverex.smart.scene.repository.api.ActionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * 加载推送列表用例
 * 负责获取推送通知类型列表和相关信息
 */
class LoadPushListUseCase @Inject constructor(
    private val actionRepository: ActionRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Unit, List<PushItemData>>(dispatcher) {

    override suspend fun execute(parameters: Unit): List<PushItemData> {
        val pushList = mutableListOf<PushItemData>()

        // 添加默认推送消息类型
        pushList.add(
            PushItemData(
                type = PushType.PUSH_TYPE_MESSAGE
            )
        )

        val addServices = actionRepository.getAddServiceAll()
        // Keeps only services whose key equals the SMS or mobile type string, in repository order;
        // duplicate services each yield their own entry.
        val extendPush = addServices.filter {
            it.nameKey == PushType.PUSH_TYPE_SMS.type
                    || it.nameKey == PushType.PUSH_TYPE_MOBILE.type
        }.map {
            // If the key can't be resolved back to a PushType, the entry falls back to the message
            // type instead of being dropped.
            PushItemData(
                type = PushType.getByValue(it.nameKey) ?: PushType.PUSH_TYPE_MESSAGE,
                url = it.url,
            )
        }

        pushList.addAll(extendPush)
        // Returns a new list rather than the mutable list built above.
        return pushList.toList()
    }

}
