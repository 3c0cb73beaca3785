/*
 * Provides identity and content comparisons for room list items (devices, scenes, hints) and add
 * entries. In each pair, sameId decides whether two entries are the same item and sameContent
 * whether their shown fields match. A different runtime type always gives false.
 */
package com.calverex.smart.home.adv.api.bean.room

import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.api.bean.add.EmptyAddEntryBean

/**
 * 设备相同
 */
fun RoomDeviceItemBean.sameId(roomItemBean: RoomItemBean): Boolean {
    if (roomItemBean is RoomDeviceItemBean) {
        // Two devices whose uiBean is null on both sides count as the same item, since null equals
        // null.
        return this.uiBean?.id == roomItemBean.uiBean?.id
    }
    return false
}

/**
 * 判断内容是否相同
 */
fun RoomDeviceItemBean.sameContent(roomItemBean: RoomItemBean): Boolean {
    if (roomItemBean is RoomDeviceItemBean) {
        if (this.isVisible != roomItemBean.isVisible) return false
        // A null uiBean on this side gives false even when visibility matches.
        return this.uiBean?.hasSameContent(roomItemBean.uiBean) ?: false
    }
    return false
}

/**
 * 场景相同
 */
fun RoomSceneItemBean.sameId(roomItemBean: RoomItemBean): Boolean {
    if (roomItemBean is RoomSceneItemBean) {
        // A scene is identified only by ruleId, so null scene data on both sides counts as a
        // match.
        return this.sceneInRoom?.ruleId == roomItemBean.sceneInRoom?.ruleId
    }
    return false
}

/**
 * 判断内容是否相同
 */
fun RoomSceneItemBean.sameContent(roomItemBean: RoomItemBean): Boolean {
    if (roomItemBean is RoomSceneItemBean) {
        return this.sceneInRoom?.ruleName == roomItemBean.sceneInRoom?.ruleName
                && this.sceneInRoom?.icon == roomItemBean.sceneInRoom?.icon
                && this.sceneInRoom?.backgroundColor == roomItemBean.sceneInRoom?.backgroundColor
    }
    return false
}

/**
 * 提示词相同
 */
fun RoomHintItemBean.sameId(roomItemBean: RoomItemBean): Boolean {
    if (roomItemBean is RoomHintItemBean) {
        // Hints are told apart only by isDevice, so any two hints with equal isDevice are the same
        // item.
        return this.isDevice == roomItemBean.isDevice
    }
    return false
}

/**
 * 判断提示词内容是否相同
 */
fun RoomHintItemBean.sameContent(roomItemBean: RoomItemBean): Boolean {
    if (roomItemBean is RoomHintItemBean) {
        return roomItemBean.isOpen == this.isOpen
                && roomItemBean.hint == this.hint
    }
    return false
}

/**
 * 添加相同
 */
fun AddEntryBean.sameId(data: Any): Boolean {
    if (data is AddEntryBean) {
        return this.key == data.key
    }
    return false
}

/**
 * 添加内容是否相同
 */
fun AddEntryBean.sameContent(data: Any): Boolean {
    if (data is AddEntryBean) {
        // The key is not rechecked here; selection and enable state count as content.
        return data.icon == this.icon
                && data.name == this.name
                && data.roomName == this.roomName
                && data.isSelected == this.isSelected
                && data.background == this.background
                && data.isEnable == this.isEnable
    }
    return false
}

/**
 * hint item 相同
 */
fun EmptyAddEntryBean.sameId(data: Any): Boolean {
    if (data is EmptyAddEntryBean) {
        // Every EmptyAddEntryBean counts as the same item, because there is no key to compare.
        return true
    }
    return false
}

/**
 * 返回内容是否相同
 */
fun EmptyAddEntryBean.sameContent(data: Any): Boolean {
    if (data is EmptyAddEntryBean) {
        return data.hint == this.hint
                && data.isFilter == this.isFilter
    }
    return false
}
