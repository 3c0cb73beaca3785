/*
 * Shows one device share: the shared user's avatar and name, how long the share stays valid, and
 * actions to change validity, edit permissions or remove the user. The activity reads all of this
 * from DevShareDetailPresenter and serves as its IDevShareDetailView, so the presenter reports
 * back through showErrorToast, showSuccessToast and isShowPermissionSetting. Editing validity
 * opens ShareValidationDialog over the same presenter. Removal goes through a confirm dialog whose
 * RemoveUserListener calls the presenter.
 */
package com.calverex.smart.sharedevice.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean
import com.calverex.smart.sharedevice.R
import com.calverex.smart.sharedevice.presenter.DevShareDetailPresenter
import com.calverex.smart.sharedevice.ui.fragment.ShareValidationDialog
import com.calverex.smart.sharedevice.view.IDevShareDetailView
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.ToastUtil
import com.calverex.stencil.base.activity.BaseActivity

class DevShareDetailActivity : BaseActivity(), IDevShareDetailView {
    lateinit var mTvRemoveUser: TextView
    lateinit var mLlPermissionSetting: LinearLayout
    lateinit var mLlValid: LinearLayout
    lateinit var mTvValid: TextView
    lateinit var mTvUserName: TextView
    lateinit var mIvHeadPic: SimpleDraweeView
    lateinit var mPresenter: DevShareDetailPresenter
    /**
     * Held so showSuccessToast can dismiss the validation sheet; it stays null until the row is
     * tapped or a recreated sheet is found.
     */
    private var dialog: DialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sharedevice_activity_dev_share_detail)
        mIvHeadPic = findViewById(R.id.iv_head_icon)
        mTvUserName = findViewById(R.id.tv_username)
        mLlPermissionSetting = findViewById(R.id.ll_permission_setting)
        mLlValid = findViewById(R.id.ll_valid)
        mTvValid = findViewById(R.id.tv_valid)
        mTvRemoveUser = findViewById(R.id.tv_remove_share)

        initToolbar()
        initTitle()
        // The presenter must exist before showView, which reads it at once; mPresenter is
        // lateinit, so the reverse order would throw.
        initPresenter()
        showView()
        initClick()
        // A sheet the system recreated (rotation, restored process) is the one a save closes.
        dialog = supportFragmentManager.findFragmentByTag("share_validation_dialog") as? DialogFragment

    }

    private fun initClick() {
        mLlValid.setOnClickListener {
            dialog = ShareValidationDialog(mPresenter)
            // DialogFragment.show commits a fragment transaction, which throws once state is
            // saved, so a tap arriving then opens nothing.
            if (!supportFragmentManager.isStateSaved) {
                dialog?.show(supportFragmentManager, "share_validation_dialog")
            }
        }

        mTvRemoveUser.setOnClickListener {
            // Fills the removal tip with the presenter's user name; only a confirm click reaches
            // removeUser.
            val tip = String.format(
                getString(R.string.thing_sharedevice_remove_share_tip),
                mPresenter.getUserName()
            )
            FamilyDialogUtils.showConfirmAndCancelDialog(
                this, tip, "",
                RemoveUserListener(this)
            )
        }
        mLlPermissionSetting.setOnClickListener{
            val sharedUserInfoExtBean = intent.getSerializableExtra("user_info") as? SharedUserInfoExtBean
            val bundle = Bundle()
            // The dev_id extra must be in the launching intent, or !! throws here.
            bundle.putString("devId", intent.getStringExtra("dev_id")!!)
            bundle.putString("url", "godzilla://tyuaowsp5umhoexlm4")
            // memberId is added only when user_info holds a SharedUserInfoExtBean; otherwise the
            // bundle carries just devId and url.
            sharedUserInfoExtBean?.let {
                bundle.putLong("memberId", it.id)
            }
            UrlRouter.execute(this,"thingSmart://miniApp",bundle)
        }

    }

    private fun initPresenter() {
        mPresenter = DevShareDetailPresenter(this, this)
    }

    private fun initTitle() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.thing_sharedevice_share_detail)
    }

    fun showView() {
        // isEmpty covers both null and an empty string, so either case falls back to the bundled
        // default avatar.
        if (!TextUtils.isEmpty(mPresenter.getHead())) {
            mIvHeadPic.setImageURI(mPresenter.getHead())
        } else {
            mIvHeadPic.setActualImageResource(R.drawable.personal_user_icon_default)
        }
        mTvUserName.text = mPresenter.getUserName()
        showTimeView()

        // The permission row's visibility changes only in isShowPermissionSetting(Boolean) below.
        mPresenter.isShowPermissionSetting()
    }

    fun showTimeView() {
        if (mPresenter.isShareForever()) {
            mTvValid.text = getString(R.string.thing_sharedevice_valid_forever)
        } else {
            // The end time is appended straight after the label, with no separator added here.
            mTvValid.text = getString(R.string.thing_sharedevice_valid_until) + mPresenter.getValidTime()
        }
    }


    override fun showErrorToast(tip: String) {
        ToastUtil.shortToast(this, tip)
    }

    /**
     * Shows no toast itself: it re-reads validity from the presenter and dismisses the held
     * dialog, if any.
     */
    override fun showSuccessToast() {
        showTimeView()
        dialog?.dismiss()
    }

    override fun isShowPermissionSetting(isShow: Boolean) {
        mLlPermissionSetting.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun getPageName(): String {
        return "DevShareDetailActivity"
    }

    override fun onDestroy() {
        mPresenter?.onDestroy()
        super.onDestroy()
    }
}
