/*
 * Converts nullable lists of group beans, device beans or group response beans into
 * GroupDeviceDetailBean or GroupDeviceBean lists. Every function maps element by element and
 * returns an empty ArrayList when the receiver is null. The detail variants fill home and room
 * names through ThingGroupCoreKit for each element. The response-based variants look up the device
 * bean by devId through ThingGroupCoreKit. Each variant decides the online flag by its own rule.
 */
package com.calverex.smart.group.usecase.ext

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.android.device.bean.GroupDeviceRespBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupDeviceBean

fun List<GroupDeviceBean>?.toGroupDeviceDetail(): List<GroupDeviceDetailBean> {
	return this?.map { bean ->
		val mBean = GroupDeviceDetailBean()
		mBean.isChecked = bean.isChecked
		mBean.deviceBean = bean.deviceBean
		mBean.productId = bean.productId
		// Online when either flag is set: the group bean's own flag, or else the device bean's
		// flag. For example, false and true gives true.
		mBean.isOnline =
			if (!bean.isOnline) {
				bean.deviceBean.isOnline
			} else {
				true
			}
		mBean.belongHomeName = ThingGroupCoreKit.getHomeName()
		mBean.belongRoomName = ThingGroupCoreKit.getRoomName(bean.deviceBean.devId)
		mBean
	}?.toList() ?: ArrayList()
}

/**
 * Every resulting entry gets the same checked state, isCheck.
 */
fun List<DeviceBean>?.toGroupDeviceDetail(isCheck: Boolean): List<GroupDeviceDetailBean> {
	return this?.map { bean ->
		val mBean = GroupDeviceDetailBean()
		mBean.isChecked = isCheck
		mBean.deviceBean = bean
		mBean.productId = bean.productId
		mBean.isOnline = bean.isOnline
		mBean.belongHomeName = ThingGroupCoreKit.getHomeName()
		mBean.belongRoomName = ThingGroupCoreKit.getRoomName(bean.devId)
		mBean
	}?.toList() ?: ArrayList()
}

/**
 * Same mapping as the isCheck variant, except isChecked is not set. It keeps whatever default
 * GroupDeviceDetailBean gives it.
 */
fun List<DeviceBean>?.toGroupDeviceDetail2(): List<GroupDeviceDetailBean> {
	return this?.map { bean ->
		val mBean = GroupDeviceDetailBean()
		mBean.deviceBean = bean
		mBean.productId = bean.productId
		mBean.isOnline = bean.isOnline
		mBean.belongHomeName = ThingGroupCoreKit.getHomeName()
		mBean.belongRoomName = ThingGroupCoreKit.getRoomName(bean.devId)
		mBean
	}?.toList() ?: ArrayList()
}

fun List<GroupDeviceRespBean>?.toZigbeeGroupDeviceDetail(): List<GroupDeviceDetailBean> {
	return this?.map { bean ->
		val mBean = GroupDeviceDetailBean()
		mBean.isChecked = bean.isChecked
		mBean.deviceBean = ThingGroupCoreKit.getDeviceBean(bean.devId)
		mBean.productId = bean.productId
		// An offline gateway forces the entry offline whatever the device flag says. With the
		// gateway online, the device flag decides. For example, gateway false and device true
		// gives false.
		mBean.isOnline = if (!bean.isGwOnline) false else bean.isDevOnline
		mBean.belongHomeName = ThingGroupCoreKit.getHomeName()
		mBean.belongRoomName = ThingGroupCoreKit.getRoomName(bean.devId)
		mBean
	}?.toList() ?: ArrayList()
}

fun List<GroupDeviceRespBean>?.toMeshGroupDeviceDetail(): List<GroupDeviceDetailBean> {
	return this?.map { bean ->
		val mBean = GroupDeviceDetailBean()
		mBean.isChecked = bean.isChecked
		mBean.deviceBean = ThingGroupCoreKit.getDeviceBean(bean.devId)
		mBean.productId = bean.productId
		// Online if either the local device bean or the response reports it online
		mBean.isOnline = mBean.deviceBean?.isOnline == true || bean.isDevOnline
		mBean.belongHomeName = ThingGroupCoreKit.getHomeName()
		mBean.belongRoomName = ThingGroupCoreKit.getRoomName(bean.devId)
		mBean
	}?.toList() ?: ArrayList()
}

fun List<GroupDeviceRespBean>?.toGroupDeviceBeanList(): List<GroupDeviceBean> {
	return this?.map { resp ->
		val bean = GroupDeviceBean()
		bean.deviceBean = ThingGroupCoreKit.getDeviceBean(resp.devId)
		bean.isChecked = resp.isChecked
		bean.productId = resp.productId
		// Only the response's device flag is used here. Neither the gateway flag nor the looked-up
		// device bean affects it.
		bean.isOnline = resp.isDevOnline
		bean
	}?.toList() ?: ArrayList()
}
