/*
 * Builds and shows a bottom sheet for inviting a family member, with a horizontal list of share
 * channels and a tappable label for the invitee's role. Picking a channel closes the sheet and
 * hands the item to the caller's listener. Tapping the role opens the role picker; outside
 * re-invite mode, the role list is first loaded through the view model's flow. The view model is
 * shared state: its selectRoleData keeps the label current through an observer that is added while
 * the sheet is built and removed when it is dismissed.
 */
package com.calverex.smart.family.base.share

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.getResString
import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.familymember.activity.BaseRightSettingActivity
import com.calverex.smart.family.main.view.R
import com.calverex.smart.sharemanager.constant.ShareType
import com.calverex.smart.sharemanager.ui.ShareItemClickListener
import com.calverex.smart.sharemanager.ui.ShareToolHelper
import com.calverex.smart.sharemanager.ui.adapter.ShareWayDelegate
import com.calverex.smart.sharemanager.ui.widget.DividerListItemDecoration
import com.calverex.smart.uispec.list.manager.RecyclerViewManager
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

object ShareUtil {

    fun showShareInviteMemberDialog(
        activity: BaseRightSettingActivity,
        inviteMemberRoleViewModel: InviteMemberRoleViewModel,
        reInvite: Boolean = false,
        listener: ShareItemClickListener,
    ) {
        // Declared before the adapter so the channel click lambda can capture it; it is read only
        // at click time, after it has been assigned.
        var shareWayChooseDialog: ThingCommonDialog? = null
        val contentView =
            activity.layoutInflater.inflate(R.layout.family_layout_share_invite_member, null)
        val rcvShareWay = contentView.findViewById<RecyclerView>(R.id.rcvShareWay)
        rcvShareWay.addItemDecoration(DividerListItemDecoration(activity, 10))
        val mRecyclerViewManager = RecyclerViewManager()
        mRecyclerViewManager.init(
            rcvShareWay,
            listOf(
                ShareWayDelegate(activity) {
                    shareWayChooseDialog?.dismiss()
                    listener.onShareItemClick(it)
                },
            ),
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false),
        )
        // reInvite decides which share type items ShareToolHelper supplies to the list.
        mRecyclerViewManager.updateDataNotify(ShareToolHelper.getShareTypeItems(reInvite).toList())
        val tvRoleName = contentView.findViewById<TextView>(R.id.tvRoleName)
        // Set directly so the label shows the current role before selectRoleData emits anything.
        tvRoleName.text = inviteMemberRoleViewModel.getCurrRoleName()
        // Refreshes the label after a role is picked in the role dialog; observation is bound to
        // the activity lifecycle and removed when the dialog is dismissed.
        val roleObserver = Observer<Any?> {
            tvRoleName.text = inviteMemberRoleViewModel.getCurrRoleName()
        }
        inviteMemberRoleViewModel.selectRoleData.observe(activity, roleObserver)
        // 点击切换角色
        tvRoleName.setOnClickListener { _ ->
            if (reInvite) {
                // In re-invite mode the picker opens at once with whatever role data the view
                // model already holds; nothing is fetched.
                showRoleSelectDialog(activity, inviteMemberRoleViewModel)
            } else {
                // Each tap starts a new collection in the activity's scope. The loader shows
                // before the first emission and is hidden on every emission, so a non-success
                // result hides it without opening the picker.
                activity.lifecycleScope.launch {
                    inviteMemberRoleViewModel.familyRoleListFlow
                        .onStart { ProgressUtils.showLoadingViewFullPage(activity) }
                        .collect {
                            ProgressUtils.hideLoadingViewFullPage()
                            if (it is ThingResult.Success) {
                                // Stored on the view model first, because showRoleSelectDialog
                                // reads only view model properties.
                                inviteMemberRoleViewModel.homeRoleInfo = it.data
                                showRoleSelectDialog(activity, inviteMemberRoleViewModel)
                            }
                        }
                }
            }
        }

        // Because the sheet is not cancelable, it closes only through its button or a share
        // channel pick, and both paths run the dismiss listener.
        val dialog =
            ThingCommonDialog.Builder(activity)
                .setCustomView(contentView)
                .setFromBottom(true)
                .setCancelable(false)
                .setTitle(getResString(R.string.family_share_invite_title))
                .setPositiveButton(getResString(R.string.cancel))
                .setOnDismissListener {
                    // Without this, the observer would stay attached until the activity is
                    // destroyed and would keep updating a detached view.
                    inviteMemberRoleViewModel.selectRoleData.removeObserver(roleObserver)
                }
                .create()
        // Assigned before show so the delegate lambda can dismiss this instance.
        shareWayChooseDialog = dialog
        dialog.show()
    }

    /**
     * The custom role id is passed as null when the view model has no custom role.
     */
    private fun showRoleSelectDialog(activity: BaseRightSettingActivity, inviteMemberRoleViewModel: InviteMemberRoleViewModel) {
        activity.showRightSettingDialog(
            activity,
            inviteMemberRoleViewModel.editorRole,
            inviteMemberRoleViewModel.selectRole,
            inviteMemberRoleViewModel.customRole?.roleId,
            inviteMemberRoleViewModel.homeRoleList
        )
    }
}
