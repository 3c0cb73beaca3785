/*
 * Debug sheet that shows app, user, device and container version details in a selectable text
 * view, and copies them to the clipboard from the positive button. getContentView builds the
 * TextView in code and stores it in textView. onViewCreated fills it after the base class has
 * attached it, and the copy step reads the same field back, so both depend on getContentView
 * having run first. The copied clip is flagged as sensitive through the clip description extras.
 */
package com.zenlanex.smart.gzlminiapp.ide.dtools

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion

class DToolsInfoFragment: DToolsBaseFragment() {

    /**
     * Assigned in getContentView, which the base onViewCreated calls; reading it before then
     * throws because the property is lateinit.
     */
    private lateinit var textView: TextView

    override fun getContentView(parent: ViewGroup): View {
        textView = TextView(context)
        textView.setEnabled(true)
        textView.setTextIsSelectable(true)
        textView.setLongClickable(true)
        textView.setTextSize(14f)
        textView.setTextColor(resources.getColor(R.color.dtools_miniapp_main_color))
        textView.setLineSpacing(8f,1f)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        // The margin is applied in raw pixels, not dp, so its visual size varies with screen
        // density.
        val margin = 30
        layoutParams.setMargins(margin, margin, margin, margin)
        textView.layoutParams = layoutParams
        return textView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Joins brand, product, model and OS release in that order, each separated by a comma and
        // a space.
        val phoneInfo = StringBuilder().apply {
            append(Build.BRAND).append(", ")
            append(Build.PRODUCT).append(", ")
            append(Build.MODEL).append(", ")
            append(Build.VERSION.RELEASE)
        }.toString()
        val tttVersions = StringBuilder()
        // When the version map is null, no kit lines are added and the KitVersion line stays
        // empty; otherwise each entry becomes an indented line of the form "   - key: value".
        GZLMiniAppVersion.getCBTGroupVersion()?.run {
            for (info in this) {
                tttVersions.append("   - ").append(info.key).append(": ").append(info.value)
                    .append("\n")
            }
        }
        textView.text = "AppId: ${GZLMiniAppUtil.getAppId()}\n" +
                "User id: ${GZLMiniAppUtil.getUid()}\n" +
                "User id MD5: ${GZLMiniAppUtil.getUserMarker()}\n" +
                "PhoneInfo: $phoneInfo\n" +
                "SDK Version: ${GZLMiniAppVersion.getContainerVersion()}\n" +
                "KitVersion: \n$tttVersions"
    }

    override fun onPositiveClick(): Boolean {
        // Must run only while the fragment is attached, because a null activity makes the non-null
        // cast throw.
        val clipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Small program local debugging tool information", textView.text.toString())
        // Mark the copied content as sensitive
        clipData.description.extras= PersistableBundle().apply {
            //Build.VERSION_CODES#TIRAMISU
            putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
        }
        // The sensitive flag is placed in the description extras before this call, so it travels
        // with the clip.
        clipboardManager.setPrimaryClip(clipData)
        ToastUtils.show("Copied to the paste board")
        // Returning true dismisses the sheet once the text has been copied.
        return true
    }

    /**
     * The label is a fixed English string rather than a resource.
     */
    override val positiveButtonText: String
        get() = "Copy"
}
