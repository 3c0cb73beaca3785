/*
 * Shows the message notification settings: a push switch (ivEnable), three switches for warn,
 * family and notify messages, and a row that opens MessageScheduleActivity. Current values are
 * requested from MessageSettingViewModel in initView. Each result LiveData sets the selected state
 * of one icon. A tap asks the view model to store the opposite of that icon's state. The icon
 * itself is not flipped on click; it changes only when the matching LiveData emits.
 */
package com.ty.treeow.ui.activity.me

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.MessageNotificationBinding
import com.ty.treeow.viewmodel.MessageSettingViewModel

/**
 * 消息设置
 */
class MessageSettingActivity :
    BaseActivity<MessageSettingViewModel, MessageNotificationBinding>({
        MessageNotificationBinding.inflate(it)
    }), View.OnClickListener {

    override fun initViewModel(): MessageSettingViewModel =
        ViewModelProvider(this)[MessageSettingViewModel::class.java]

    override fun initListener() {
        rootBinding.systemSettingBack.setOnClickListener {
            finish()
        }

        // Push status arrives as an object whose isPushEnable is a string. Only the exact value
        // "1" marks the switch selected, so any other value, including null, shows it off.
        mViewModel.modifyPushStatusResult.observe(this) {
            rootBinding.ivEnable.isSelected = it.isPushEnable == "1"
        }
        mViewModel.modifyWarnResult.observe(this) {
            rootBinding.ivMessageAlarmEnable.isSelected = it
        }
        mViewModel.modifyFamilyResult.observe(this) {
            rootBinding.ivMessageFamilyEnable.isSelected = it
        }
        mViewModel.modifyNotifyResult.observe(this) {
            rootBinding.ivMessageNoticeEnable.isSelected = it
        }

        rootBinding.ivEnable.setOnClickListener(this)
        rootBinding.rlMessageDndSchedule.setOnClickListener(this)
        rootBinding.ivMessageAlarmEnable.setOnClickListener(this)
        rootBinding.ivMessageFamilyEnable.setOnClickListener(this)
        rootBinding.ivMessageNoticeEnable.setOnClickListener(this)
    }

    override fun initView() {

        // Four separate status queries. Their answers reach the icons only through the observers
        // registered in initListener.
        mViewModel.getNotifyMessageStatus()
        mViewModel.getFamilyMessageStatus()
        mViewModel.getWarnMessageStatus()
        mViewModel.getPushStatus()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_message_alarm_enable ->{
                mViewModel.setWarnMessageStatus(!rootBinding.ivMessageAlarmEnable.isSelected)
            }
            R.id.iv_enable -> {
                mViewModel.setPushStatus(!rootBinding.ivEnable.isSelected)
            }
            R.id.iv_message_family_enable ->{
                mViewModel.setFamilyMessageStatus(!rootBinding.ivMessageFamilyEnable.isSelected)
            }
            R.id.iv_message_notice_enable ->{
                mViewModel.setNotifyMessageStatus(!rootBinding.ivMessageNoticeEnable.isSelected)
            }
            R.id.rl_message_dnd_schedule ->{
                val intent = Intent(this, MessageScheduleActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
