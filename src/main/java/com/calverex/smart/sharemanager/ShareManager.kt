/*
 * Routes share requests to WeChat, the clipboard, SMS, email or the system share chooser, and
 * exposes a shared instance through getInstance. WeChat calls look up the AbsChinaShareService
 * from MicroContext's service manager on each call rather than holding it. Email sharing picks a
 * mail package and compose activity by device brand from the three package arrays, and drops that
 * target when it does not resolve. Image and file sharing turn a path or file URI into a content
 * URI through ThingUniFileProvider and grant read access to the receiver. launchSharePlatform maps
 * a ShareType to one of these methods.
 */
package com.calverex.smart.sharemanager

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.thirdparty.duck.ThirdPartyTool
import com.calverex.smart.api.MicroContext
import com.calverex.smart.share.api.AbsChinaShareService
import com.calverex.smart.sharemanager.api.AbsShareManager
import com.calverex.smart.sharemanager.constant.ShareType
import com.calverex.smart.utils.ToastUtil
import java.io.File
import java.net.URI
import java.util.Locale

class ShareManager : AbsShareManager() {

    companion object {
        private val instance = ShareManager()

        fun getInstance(): ShareManager {
            return instance
        }
    }

    private val TAG = "ShareManager"

    /**
     * Index 0 is the mail package; indices 1 and 2 are compose activities tried in order for
     * Xiaomi brands, the second only when the first does not resolve.
     */
    private val MIUI_PHONE = arrayOf(
        "com.android.email",
        "com.kingsoft.mail.compose.ComposeActivity",
        "com.wps.multiwindow.main.HomeActivity"
    )

    /**
     * Index 0 is the package and index 1 the compose activity, used for any brand containing
     * samsung.
     */
    private val SAMSUNG_PHONE = arrayOf(
        "com.samsung.android.email.provider",
        "com.samsung.android.email.composer.activity.MessageCompose"
    )

    private val NARMAL_PHONE = arrayOf(
        "com.android.email",
        "com.android.email.activity.MessageCompose"
    )

    /**
     * An explicit key wins; a null key falls back to the wxAppKey value from ThirdPartyTool, and
     * when both are null nothing is initialised and only an error is logged.
     */
    override fun initWxShare(wxAppKey: String?) {
        val appKey: String? = wxAppKey ?: getWxAppId()
        if (appKey != null) {
            val service =
                MicroContext.getServiceManager().findServiceByInterface<AbsChinaShareService>(
                    AbsChinaShareService::class.java.name
                )
            service.wxShareInit(appKey, true)
            return
        }
        L.e(TAG, "wxAppKey is null， Please add WeChat's AppKey")
    }

    override fun isWxInstalled(): Boolean {
        return MicroContext.getServiceManager().findServiceByInterface<AbsChinaShareService>(
            AbsChinaShareService::class.java.name
        ).isWxInstalled
    }

    override fun doShareByWeChat(shareContent: String) {
        MicroContext.getServiceManager().findServiceByInterface<AbsChinaShareService>(
            AbsChinaShareService::class.java.name
        ).shareTextByWx(shareContent)
    }

    override fun doShareByCopy(shareContent: String) {
        val clipboardManager = MicroContext.getApplication()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label and replaces whatever was on the clipboard.
        val mClipData = ClipData.newPlainText(null, shareContent)
        clipboardManager.setPrimaryClip(mClipData)
        ToastUtil.showToast(MicroContext.getApplication(), R.string.thing_copied)
    }

    override fun doShareBySms(context: Context, shareContent: String) {
        // smsto: with no recipient lets the messaging app ask for one, and sms_body prefills the
        // text. When no app handles the intent, the failure is only logged.
        val intent = Intent("android.intent.action.SENDTO", Uri.parse("smsto:"))
        intent.putExtra("sms_body", shareContent)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            L.e(TAG, e.message)
        }
    }

    override fun doShareBySms(context: Context, shareContent: String, phones: String) {
        // phones goes into the URI unchanged, so phones "5551234" gives "smsto:5551234".
        val intent = Intent("android.intent.action.SENDTO", Uri.parse("smsto:$phones"))
        intent.putExtra("sms_body", shareContent)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            L.e(TAG, e.message)
        }
    }

    override fun doShareByEmail(context: Context, shareContent: String) {
        doShareBySystemDefault(context, shareContent, true)
    }

    override fun doShareByEmail(context: Activity, shareTitle: String, shareContent: String?, emailUrl: String) {
        var intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$emailUrl")
            putExtra(Intent.EXTRA_SUBJECT, shareTitle)
            putExtra(Intent.EXTRA_TEXT, shareContent ?: "")
        }
        // The result comes back to the activity under request code 1001, the same code the image,
        // text and file shares use.
        intent = Intent.createChooser(intent, "email")
        context.startActivityForResult(intent, 1001)
    }

    override fun doShareBySystemDefault(context: Context, shareContent: String) {
        doShareBySystemDefault(context, shareContent, false)
    }

    /**
     * Builds a plain-text SEND intent; only when isEMail is true does it try to aim it at the
     * brand's mail compose activity before opening the chooser.
     */
    private fun doShareBySystemDefault(
        context: Context,
        shareContent: String,
        isEMail: Boolean,
    ) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, "")
        intent.putExtra(Intent.EXTRA_TEXT, shareContent)
        intent.type = "text/plain"
        try {
            if (isEMail) {
                when {
                    // Brand matching is a case-insensitive substring test, so BRAND "Samsung"
                    // lowercases to "samsung" and selects the Samsung composer.
                    Build.BRAND.lowercase(Locale.getDefault())
                        .contains("samsung") -> intent.setClassName(
                        SAMSUNG_PHONE[0], SAMSUNG_PHONE[1]
                    )
                    Build.BRAND.lowercase(Locale.getDefault()).contains("xiaomi") -> {
                        intent.setClassName(
                            MIUI_PHONE[0],
                            MIUI_PHONE[1]
                        )
                        // resolveActivity returns null when the named component is not installed,
                        // so the index 2 activity is tried next.
                        if (context.packageManager.resolveActivity(intent, 0) == null) {
                            intent.setClassName(MIUI_PHONE[0], MIUI_PHONE[2])
                        }
                    }
                    else -> intent.setClassName(NARMAL_PHONE[0], NARMAL_PHONE[1])
                }
                // If the targeted mail activity is not present, the chooser is offered all apps.
                if (context.packageManager.resolveActivity(intent, 0) == null) {
                    intent.component = null
                }
            }
        } catch (ignored: Exception) {
        }
        // Runs whether or not targeting threw, because any exception inside the try is swallowed.
        context.startActivity(Intent.createChooser(intent, ""))
    }

    override fun getWxAppId(): String? {
        return ThirdPartyTool.getString("wxAppKey")
    }

    /**
     * A null argument falls back to the brand's package from getEmailPackage; an empty name
     * returns false without a lookup.
     */
    override fun checkEmailApkExist(emailPackageName: String?): Boolean {
        val packageName = emailPackageName ?: getEmailPackage()
        var hasInstalled = false
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // getApplicationInfo throws NameNotFoundException for an unknown package, which
                // leaves hasInstalled false.
                MicroContext.getApplication().packageManager.getApplicationInfo(
                    packageName, PackageManager.GET_UNINSTALLED_PACKAGES
                )
                hasInstalled = true
            } catch (ignore: PackageManager.NameNotFoundException) {
            }
        }
        return hasInstalled
    }

    override fun getEmailPackage(): String {
        val brand = Build.BRAND.lowercase(Locale.getDefault())
        return when {
            brand.contains("samsung") -> SAMSUNG_PHONE[0]
            brand.contains("xiaomi") -> MIUI_PHONE[0]
            else -> NARMAL_PHONE[0]
        }
    }

    override fun doShareByImage(context: Activity, imagePath: String) {
        val intent = Intent(Intent.ACTION_SEND)
        var file: File
        try {
            file = File(URI(imagePath))
        } catch (e: Exception) {
            e.printStackTrace()
            file = File(imagePath)
        }
        val uri = try {
            ThingUniFileProvider.getUriForFileWithDefaultAuthor(context, file)
        } catch (e: Exception) {
            ThingUniFileProvider.getUriForFileWithDefaultAuthor(
                context, File(imagePath.replace("file://", ""))
            )
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // The MIME type is fixed to PNG whatever the file's actual format.
        intent.type = "image/png"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, context.getString(R.string.action_more))
        context.startActivityForResult(chooser, 1001)
    }

    override fun doShareByText(context: Activity, shareContent: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_TEXT, shareContent)
        intent.type = "text/plain"
        val chooser = Intent.createChooser(intent, context.getString(R.string.action_more))
        context.startActivityForResult(chooser, 1001)
    }

    override fun doShareByFile(
        context: Activity,
        filePath: String,
    ) {
        var file: File
        try {
            file = File(URI(filePath))
        } catch (e: Exception) {
            e.printStackTrace()
            file = File(filePath)
        }

        val contentFile = try {
            getFileUri(context, file)
        } catch (e: Exception) {
            getFileUri(context, File(filePath.replace("file://", "")))
        }
        val fileType = if ((file.extension.equals("mp4", true) || file.extension.equals("mov", true))) {
            "video/*"
        } else {
            "*/*"
        }
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_STREAM, contentFile)
            type = fileType
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // NEW_TASK sits on the inner share intent, while the chooser itself is started for a
            // result with code 1001.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        val chooser = Intent.createChooser(shareIntent, context.getString(R.string.action_more))
        context.startActivityForResult(chooser, 1001)
    }

    /**
     * shareContent is text for most types but a path or file URI for TYPE_IMAGE and TYPE_FILE; any
     * other type does nothing.
     */
    override fun launchSharePlatform(
        context: Activity,
        selectType: ShareType,
        shareContent: String,
    ) {
        when (selectType) {
            ShareType.TYPE_WX -> {
                doShareByWeChat(shareContent)
            }
            ShareType.TYPE_SMS -> {
                doShareBySms(context, shareContent)
            }
            ShareType.TYPE_COPY -> {
                doShareByCopy(shareContent)
            }
            ShareType.TYPE_EMAIL -> {
                // Uses the brand-targeted chooser path, not the mailto overload, as no address is
                // given here.
                doShareByEmail(context, shareContent)
            }
            ShareType.TYPE_IMAGE -> {
                doShareByImage(context, shareContent)
            }
            ShareType.TYPE_TEXT -> {
                doShareByText(context, shareContent)
            }
            ShareType.TYPE_MORE -> {
                doShareBySystemDefault(context, shareContent)
            }
            ShareType.TYPE_FILE -> {
                doShareByFile(context, shareContent)
            }
            else -> {

            }
        }
    }

    /**
     * Returns null only for a null file; provider exceptions propagate, which lets doShareByFile
     * fall back to its stripped path.
     */
    private fun getFileUri(context: Context, file: File?): Uri? {
        return file?.let { ThingUniFileProvider.getUriForFileWithDefaultAuthor(context, it) }
    }
}
