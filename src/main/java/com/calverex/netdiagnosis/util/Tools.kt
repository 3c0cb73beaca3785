/*
 * Top-level Android helpers for the diagnosis screens: tinting drawables, reading status bar
 * height and app version, sharing text through the clipboard or an email app, and hashing a file
 * with MD5. Each function stands alone and shares no state, and the sharing helpers report their
 * outcome through ThingToast instead of throwing.
 */
package com.calverex.netdiagnosis.util

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.PersistableBundle
import android.util.TypedValue
import androidx.core.graphics.drawable.DrawableCompat
import com.calverex.netdiagnosis.R
import com.calverex.smart.uispecs.component.toast.ThingToast
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.math.BigInteger
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.security.MessageDigest

fun Drawable.tint(color: Int): Drawable {
    // The tint is set on the drawable returned by DrawableCompat.wrap, so callers should use the
    // return value rather than the receiver.
    val wrappedDrawable = DrawableCompat.wrap(this)
    DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color))
    return wrappedDrawable
}

fun getStatusBarHeight(context: Context): Int {
    val resId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resId > 0) {
        context.resources.getDimensionPixelSize(resId)
    } else {
        // Without the system dimen, 24dp is converted with the system display metrics; at density
        // 3.0 this gives 72 px, truncated by toInt.
        var result = 24
        result = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            result.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
        result
    }
}

fun getVersionName(context: Context): String {
    return context.applicationContext.packageManager
        .getPackageInfo(context.applicationContext.packageName, 0).versionName
}

fun copy2ClipBoard(context: Context, content: String) {
    val cm: ClipboardManager = context.getSystemService(
        Context.CLIPBOARD_SERVICE
    ) as ClipboardManager
    try {
        ClipData.newPlainText("text", content).also { clip ->
            // Flag the copied content as sensitive.
            clip.description.extras = PersistableBundle().also {
                it.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
            }
            cm.setPrimaryClip(clip)
            ThingToast.show(context, context.getString(R.string.copy_2_clipboard))
        }
    } catch (t: Throwable) {
        // Any Throwable from building or setting the clip ends here, and a null message falls back
        // to "error".
        ThingToast.show(context, t.message ?: "error")
    }
}

fun sendEmail(context: Context, content: String, emailAddress: String? = null) {
    val intent = Intent(Intent.ACTION_SENDTO)
    // The mailto: URI with ACTION_SENDTO limits the chooser to apps that handle email; if none
    // exists, startActivity throws ActivityNotFoundException and a toast is shown instead.
    intent.data = Uri.parse("mailto:")
    if (emailAddress != null) {
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(emailAddress))
    }
    intent.putExtra(Intent.EXTRA_CC, arrayOf<String>(""))
    intent.putExtra(Intent.EXTRA_BCC, arrayOf<String>(""))
    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.network_diagnosis_log))
    intent.putExtra(Intent.EXTRA_TEXT, content)
    try {
        context.startActivity(
            Intent.createChooser(
                intent,
                context.getString(R.string.choose_email_client)
            )
        )
    } catch (e: ActivityNotFoundException) {
        ThingToast.show(context, context.getString(R.string.no_email_client))
    }
}

@Throws(FileNotFoundException::class)
fun getFileMd5(file: File): String {
    var digest = ""
    // Opening the stream sits outside the try, so a missing file throws FileNotFoundException to
    // the caller; later errors are printed and yield an empty string.
    val inputStream: FileInputStream = FileInputStream(file)
    try {
        // The whole file is memory-mapped read-only from offset 0 and fed to MD5 in a single
        // update call.
        val buffer: MappedByteBuffer = inputStream.channel.map(
            FileChannel.MapMode.READ_ONLY,
            0,
            file.length()
        )
        val md: MessageDigest = MessageDigest.getInstance("MD5")
        md.update(buffer)
        // BigInteger drops leading zeros, so a digest whose first byte is 0x0a prints 31 hex
        // digits and padStart restores it to 32.
        digest = BigInteger(1, md.digest()).toString(16).padStart(32, '0')
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return digest
}
