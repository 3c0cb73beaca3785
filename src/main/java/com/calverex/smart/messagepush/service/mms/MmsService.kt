package com.calverex.smart.messagepush.service.mms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.provider.Telephony
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.impl.AppPackage
import com.calverex.smart.messagepush.listener.ResultListener
import com.calverex.smart.messagepush.service.IService
import com.calverex.smart.messagepush.utils.PhoneUtils

/** The SMS watcher: each received text is reported with its sender (the contact's name when known). */
object MmsService : IService {
    private var resultListener: ResultListener? = null
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent) ?: return
            if (messages.isEmpty()) return
            val sender = messages[0].originatingAddress ?: ""
            val body = messages.joinToString("") { it.messageBody ?: "" }
            resultListener?.onResult(body, AppPackage.MMS, PhoneUtils.getPhoneName(sender) ?: sender)
        }
    }

    override fun startService(context: Context) {
        L.i("MessagePush_TAG", "MmsService startService")
        if (!registered) {
            registered = true
            val filter = IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }
    }

    override fun stopService(context: Context) {
        if (registered) {
            registered = false
            context.unregisterReceiver(receiver)
        }
    }

    override fun setResultListener(resultListener: ResultListener?) {
        this.resultListener = resultListener
    }
}
