/*
 * Drives the personal "me" screen. Each onResume refreshes the nickname from UserInfo and asks
 * MeViewModel whether new messages exist. The observed result swaps the message icon. Click
 * listeners open the profile, settings, feedback and manual activities directly, and open family
 * management and the message centre through UrlRouter by string key.
 */
package com.ty.treeow.ui.fragment

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.api.router.UrlRouter
import com.ty.treeow.R
import com.ty.treeow.base.BaseFragment
import com.ty.treeow.databinding.FragmentHomeMyBinding
import com.ty.treeow.ui.activity.me.FeedBackActivity
import com.ty.treeow.ui.activity.me.ProductDescActivity
import com.ty.treeow.ui.activity.me.SettingActivity
import com.ty.treeow.ui.activity.me.UserInfoActivity
import com.ty.treeow.utlis.UserInfo
import com.ty.treeow.viewmodel.MeViewModel

class MeFragment : BaseFragment<MeViewModel, FragmentHomeMyBinding>(FragmentHomeMyBinding::inflate) {


    override fun initViewModel(): MeViewModel {
        return ViewModelProvider(this)[MeViewModel::class.java]
    }

    override fun initView() {
        super.initView()

    }

    /**
     * Runs on every resume, not only at creation, so the nickname and message icon are refreshed
     * each time the fragment comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        setNickName()
        mViewModel.requestMessageNew()
    }

    /**
     * A null or empty nickname leaves the text view unchanged, keeping whatever it showed before.
     */
    fun setNickName(){
        if (!TextUtils.isEmpty(UserInfo.user?.nickName)){
            rootBinding.tvSetNickname.text =  UserInfo.user?.nickName
        }
    }

    override fun initListener() {
        /**
         * 消息中心是否有新消息
         * 切换消息图标
         */
        mViewModel.messageNewResult.observe(this) { msg->
            msg?.apply {
                // The badged icon is shown if any one of the alarm, family or notification flags
                // is set. A null result skips the block and leaves the icon as it is.
                if (isAlarm() || isFamily() || isNotification()){
                    rootBinding.ivMessageIcon.setImageResource(R.drawable.msg_center_bar_news)
                }else{
                    rootBinding.ivMessageIcon.setImageResource(R.drawable.msg_center_bar)
                }
            }
        }
        /**
         * 我的界面
         *点击头像跳转个人信息界面
         */
        rootBinding.rlhomeMyhead.setOnClickListener {
            startActivity(Intent(requireContext(), UserInfoActivity::class.java))
        }
        /**
         * 设置按钮 SettingActivity
         *
         */
        rootBinding.homeMysetting.setOnClickListener {
            startActivity(Intent(requireContext(), SettingActivity::class.java))
        }
        /**
         * 家庭管理
         */
        rootBinding.llivFamilyMy.setOnClickListener {
            val closeBuilder = UrlRouter.makeBuilder(requireActivity(), "family_manage")
            UrlRouter.execute(closeBuilder)
        }

        /**
         * 消息中心
         */
        rootBinding.llivMessageMy.setOnClickListener {
            val closeBuilder = UrlRouter.makeBuilder(requireContext(), "messageCenter")
            UrlRouter.execute(closeBuilder)
        }
        /**
         * 意见反馈 FeedBackActivity
         */
        rootBinding.llivFeedbackMy.setOnClickListener {
            startActivity(Intent(requireContext(), FeedBackActivity::class.java))
        }
        /**
         * 产品说明书 ProductDescActivity
         */
        rootBinding.llProductInstructions.setOnClickListener{
            startActivity(Intent(requireContext(), ProductDescActivity::class.java))
        }
    }

}
