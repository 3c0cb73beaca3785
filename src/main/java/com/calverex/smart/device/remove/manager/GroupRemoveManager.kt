/*
 * Drives the user flow for removing a group: it asks for confirmation, runs the matching removal
 * path and reports the outcome through toasts, error tips and an optional callback. removeGroup is
 * the entry point. For a shared group it sends a server request that leaves the share. For any
 * other group it dismisses the group, unless a custom unbind service takes over the whole dialog.
 * All paths read the group id and context stored at construction. On success, the built-in paths
 * notify the device service that the group is dissolved and pass status 1013 to the callback when
 * one was given.
 */
package com.calverex.smart.device.remove.manager

import android.app.Activity
import android.content.Context

import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.device.device_remove.R
import com.calverex.smart.device.remove.api.callback.RemoveHandlerMessageCallback
import com.calverex.smart.device.remove.business.GroupRemoveBusiness
import com.calverex.smart.device.remove.proxy.DeviceCoreProxy
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.panel.base.event.SelfRemove
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class GroupRemoveManager {
    companion object {
        const val TAG: String = "GroupRemoveManager"
    }


    private var mContext: Context
    /**
     * Starts at -1, but both constructors overwrite it, so it holds the caller's id once the
     * object is built.
     */
    private var mGroupId: Long = -1
    /**
     * Stays null when the two-argument constructor is used, so every built-in success path checks
     * it before reporting status.
     */
    private var mHandlerCallback: RemoveHandlerMessageCallback? = null

    constructor(context: Context, groupId: Long) {
        mContext = context
        mGroupId = groupId
    }
    /**
     * Delegates to the two-argument constructor and then also stores the callback that receives
     * completion status.
     */
    constructor(context: Context, groupId: Long, handlerCallback: RemoveHandlerMessageCallback) : this(context, groupId) {
        mContext = context
        mGroupId = groupId
        mHandlerCallback = handlerCallback
    }

    /**
     * Whether the group is shared is read from the cached group record at call time. A group
     * missing from the cache counts as not shared and goes to the dismiss dialog.
     */
    fun removeGroup() {
        if (isSharedGroup()) {
            showUnBindShareGroupDialog(mGroupId)
        } else {
            showUnBindDialog()
        }
    }

    private fun isSharedGroup() : Boolean {
        val groupBean = DeviceCoreProxy.getGroupInfo(mGroupId)
        return groupBean?.isShare ?: false
    }

    private fun showUnBindDialog() {
        // A registered custom unbind service receives the context, group id and callback, and
        // replaces the default confirmation dialog.
        val customUnBindService = DeviceCoreProxy.getCustomUnBindService()
        if (customUnBindService != null) {
            customUnBindService.customGroupUnBindDialog(mContext, mGroupId, mHandlerCallback)
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                mContext,
                mContext.getString(R.string.thing_simple_confirm_title),
                mContext.getString(R.string.group_dismiss_dialog_title),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        // The group is looked up again on confirm. If it is no longer in the cache
                        // by then, confirming does nothing.
                        val groupBean = DeviceCoreProxy.getGroupInfo(mGroupId)
                        if (groupBean != null) {
                            // Group type 3 is dismissed through the SIG Mesh group instance
                            if (groupBean.getGroupType() == 3) {
                                // This branch creates a new mesh group instance for the id, while
                                // the other branch fetches the group object from the device core
                                // cache.
                                val mGroup =
                                    BusinessInjectManager.getInstance().deviceCoreCache.newSigMeshGroupInstance(
                                        mGroupId
                                    )
                                mGroup.dismissGroup(object : IResultCallback {
                                    override fun onSuccess() {
                                        ThingToast.show(
                                            mContext,
                                            mContext.getString(R.string.group_dismiss_success)
                                        )
                                        DeviceCoreProxy.getDeviceService()
                                            ?.onGroupDissolved(mGroupId)
                                        if (mHandlerCallback != null) {
                                            mHandlerCallback!!.handlerMessageStatus(1013)
                                        }
                                    }

                                    // s is passed to the error handler as the code and s1 is
                                    // appended after the localized failure text. Both are logged
                                    // together with the group type.
                                    override fun onError(s: String, s1: String) {
                                        L.e(
                                            TAG,
                                            "groupType=" + groupBean.getGroupType() + " dismissGroup fail, cause by errorCode: " + s + "; errorCode: " + s1
                                        )
                                        NetworkErrorHandler.showErrorTip(
                                            mContext, s,
                                            mContext.getString(R.string.fail) + " " + s1
                                        )
                                    }
                                })
                            } else {
                                // This branch posts SelfRemove on the event bus before the dismiss
                                // request starts, so listeners receive it even if the dismiss
                                // later fails. The mesh branch posts nothing.
                                ThingSmartSdk.getEventBus().post(SelfRemove())
                                val group =
                                    BusinessInjectManager.getInstance().deviceCoreCache
                                        .getThingGroup(mGroupId)
                                group.dismissGroup(object : IResultCallback {
                                    override fun onSuccess() {
                                        ThingToast.show(
                                            mContext,
                                            mContext.getString(R.string.group_dismiss_success)
                                        )
                                        DeviceCoreProxy.getDeviceService()
                                            ?.onGroupDissolved(mGroupId)
                                        if (mHandlerCallback != null) {
                                            mHandlerCallback!!.handlerMessageStatus(1013)
                                        }
                                    }

                                    override fun onError(s: String, s1: String) {
                                        L.e(
                                            TAG,
                                            "groupType=" + groupBean.getGroupType() + " dismissGroup fail, cause by errorCode: " + s + "; errorCode: " + s1
                                        )
                                        NetworkErrorHandler.showErrorTip(
                                            mContext, s,
                                            mContext.getString(R.string.fail) + " " + s1
                                        )
                                    }
                                })
                            }
                        }
                    }

                    override fun onCancelClick() {}
                })
        }
    }

    private fun showUnBindShareGroupDialog(groupId: Long) {
        // The context is cast to Activity here, so the shared-group path needs the manager to be
        // built with an Activity context.
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(
            mContext as Activity,
            R.string.thing_simple_confirm_title,
            R.string.device_confirm_removeshare,
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    unBindShareGroup(groupId)
                }

                override fun onCancelClick() {}
            })
    }
    private fun unBindShareGroup(groupId: Long) {
        // Posted before the request, so it goes out whether or not the server call succeeds.
        ThingSmartSdk.getEventBus().post(SelfRemove())
        // The Boolean payload is ignored. Only which listener method fires decides the outcome.
        GroupRemoveBusiness().removeShareGroup(groupId, object : Business.ResultListener<Boolean?> {
            override fun onFailure(businessResponse: BusinessResponse, data: Boolean?, error: String?) {
                L.e(
                    TAG,
                    "removeShareGroup fail, cause by errorCode: " + businessResponse.getErrorCode() + "; errorCode: " + businessResponse.getErrorMsg()
                )
                // The response's error code goes to the error handler, while the shown text
                // appends the listener's error string rather than the response message.
                NetworkErrorHandler.showErrorTip(
                    mContext,
                    businessResponse.getErrorCode(),
                    mContext.getString(R.string.fail) + " " + error
                )
            }

            override fun onSuccess(businessResponse: BusinessResponse, data: Boolean?, error: String?) {
                // Uses the field rather than the groupId argument. Both hold the same value
                // because removeGroup passes mGroupId down.
                DeviceCoreProxy.getDeviceService()?.onGroupDissolved(mGroupId)
                if (mHandlerCallback != null) {
                    mHandlerCallback!!.handlerMessageStatus(1013)
                }
            }
        })
    }
}
