package com.calverex.smart.messagepush.utils

import android.content.ComponentName
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.provider.Settings
import com.calverex.smart.api.MicroContext

/**
 * The music app the phone plays from: the app of the first active media session, which the app may
 * read while its notification listener is enabled.
 */
object MusicUtils {

    /** The package of the app that holds the first active media session, or "" when none can be read. */
    @JvmStatic
    fun getMusicAppName(): String = firstActiveSession()?.packageName ?: ""

    /** What the first active media session plays, as "title - artist" ("title" without an artist), or "". */
    @JvmStatic
    fun getMusicInfo(): String {
        val metadata = firstActiveSession()?.metadata ?: return ""
        val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE) ?: return ""
        val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
        return if (artist.isNullOrEmpty()) title else "$title - $artist"
    }

    private fun firstActiveSession(): MediaController? {
        val context = MicroContext.getApplication()
        val manager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as? MediaSessionManager ?: return null
        return try {
            val listener = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
                ?.split(":")?.mapNotNull { ComponentName.unflattenFromString(it) }
                ?.firstOrNull { it.packageName == context.packageName } ?: return null
            manager.getActiveSessions(listener).firstOrNull()
        } catch (e: SecurityException) {
            null
        }
    }
}
