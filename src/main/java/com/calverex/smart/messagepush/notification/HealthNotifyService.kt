/*
 * Turns a device's data-point map into a local Android notification. resolve reads the
 * reminder_notification entry, and when its integer value equals the sedentary reminder type it
 * posts a high-priority notification on an io thread. The NotificationManager is fetched lazily,
 * and the channel is created on that first access, before the first notify call.
 */
package com.calverex.smart.messagepush.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.messagepush.R
import com.calverex.smart.messagepush.notification.utils.HealthNotifyType
import com.calverex.smart.sdk.ThingBaseSdk

class HealthNotifyService {

    companion object{
        private const val CHANNEL_ID = "thing_common"

        const val REMINDER_NOTIFICATION = "reminder_notification"
    }

    /**
     * Starts at 2000 and rises by one after each post, so later notifications get new ids and do
     * not replace earlier ones.
     */
    private var notifyId = 2000

    fun resolve(devId:String,dpCodeMap:Map<String,Any>){
        L.i("MessagePush_TAG","HealthNotifyService resolve devId:$devId")
        if(dpCodeMap.containsKey(REMINDER_NOTIFICATION)) {
            val value = dpCodeMap[REMINDER_NOTIFICATION]
            if(value==null){
                L.w("MessagePush_TAG","HealthNotifyService resolve value is null")
                return
            }
            L.i("MessagePush_TAG","HealthNotifyService resolve value:$value")
            // The value is parsed with toString().toInt(), so an Int and a numeric String both
            // match, while a Double such as 1.0 becomes "1.0" and throws NumberFormatException.
            // Any other number is ignored.
            if (value.toString().toInt() == HealthNotifyType.SEDENTARY_REMINDER.type) {
                executeSedentaryReminderService()
            }
        }
    }

    private fun executeSedentaryReminderService(){
        ThreadEnv.io().execute {
            val notification = NotificationCompat.Builder(ThingBaseSdk.getApplication().applicationContext,
                CHANNEL_ID
            ).setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher_48)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(true)
                .setContentTitle(ThingBaseSdk.getApplication().applicationContext.getString(R.string.health_watch_sit_warn_sub_title))
                .setContentText(ThingBaseSdk.getApplication().applicationContext.getString(R.string.health_watch_sit_warn_body))
                .setWhen(System.currentTimeMillis())
                .build()

            manager.notify(notifyId,notification)

            notifyId++
        }
    }

    /**
     * On first access this fetches the system service and registers the channel, and later calls
     * reuse the same manager.
     */
    private val manager:NotificationManager by lazy {
        val manager =ThingBaseSdk.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createChannel(manager)
        manager
    }

    private fun createChannel(notificationManager: NotificationManager) {
        // Notification channels exist only from API 26 (O). Below that, NotificationCompat ignores
        // the channel id and takes importance from setPriority.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val mChannel = NotificationChannel(CHANNEL_ID,
            ThingBaseSdk.getApplication().getString(R.string.push_channel_common), NotificationManager.IMPORTANCE_HIGH)
        mChannel.enableLights(true)
        mChannel.lightColor = Color.WHITE
        mChannel.enableVibration(true)
        notificationManager.createNotificationChannel(mChannel)
    }
}
