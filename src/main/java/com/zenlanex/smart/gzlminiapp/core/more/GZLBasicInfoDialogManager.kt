package com.zenlanex.smart.gzlminiapp.core.more

import android.app.Activity
import android.os.Build
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion

/**
 * Builds one dialog of version and environment details. Each add method fills part of the same
 * inflated layout and returns this, so calls can chain, and show comes last to display the result.
 */
class GZLBasicInfoDialogManager private constructor(val activity: Activity) : IGZLBasicInfoDialog {

    /**
     * Created lazily, but the init block touches it at construction, so the dialog and its view
     * both exist as soon as the instance does.
     */
    private val innerDialog by lazy { AlertDialog.Builder(activity).create() }

    private val contentView by lazy {
        LayoutInflater.from(activity).inflate(R.layout.dialog_miniapp_version_info, null)
    }

    /**
     * Attaches the inflated layout once. Later add calls only change text in that same view, so
     * they can run in any order before show.
     */
    init {
        innerDialog.setView(contentView)
    }

    companion object {
        /**
         * JvmStatic lets Java callers call createDialog(activity) directly rather than through
         * Companion.
         */
        @JvmStatic
        fun createDialog(activity: Activity): IGZLBasicInfoDialog {
            return GZLBasicInfoDialogManager(activity)
        }
    }

    override fun addBasicInfo(
        miniAppInfo: MiniAppInfo?,
        frameworkInfo: MiniAppFrameworkInfo?,
        userAgent: String?,
        jsEngineType: String?
    ): IGZLBasicInfoDialog {
        //TTT CBT特殊版本展示
        val cbtMap = GZLMiniAppVersion.getCBTGroupVersion()
        // Each CBT group entry becomes its own line, so a map of {a=1, b=2} gives "-a:1\n-b:2\n".
        // A null map leaves this empty.
        val cbtGroupContent = StringBuilder()
        cbtMap?.onEach { (key, value) ->
            cbtGroupContent.append("-${key}:${value}\n")
        }
        // Missing framework info gives an empty version string, which still gets a status suffix
        // below.
        val version = frameworkInfo?.jssdkVersion ?: ""
        val jssdkVersion = StringBuilder(version)
        // The status picks a fixed English suffix for preview, gray and product builds, and any
        // other status falls back to a localized label. For example, "1.2.3" with PRODUCT becomes
        // "1.2.3(Product)".
        when (GZLFrameworkManager.getFrameworkVersionStatus(frameworkInfo)) {
            GZLFrameworkManager.FrameworkVersionStatus.PREVIEW ->
                jssdkVersion.append("(Preview)")

            GZLFrameworkManager.FrameworkVersionStatus.GRAY ->
                jssdkVersion.append("(Gray)")

            GZLFrameworkManager.FrameworkVersionStatus.PRODUCT ->
                jssdkVersion.append("(Product)")

            else -> jssdkVersion.append("(${activity.getString(R.string.miniapp_basic_info_local_assignment)})")
        }
        val miniAppId = miniAppInfo?.miniProgramId
        var miniAppVersion = miniAppInfo?.versionCode
        // Preview takes priority over the version type, so a preview build never shows Develop or
        // Review. Version types other than 1 and 2 add no suffix.
        if (miniAppInfo != null) {
            if (GZLMiniAppUtil.isPreview(miniAppInfo)) {
                miniAppVersion += "(Preview)"
            } else {
                // 1: develop version, 2: review version
                when (miniAppInfo.versionType) {
                    1 -> miniAppVersion += "(Develop)"
                    2 -> miniAppVersion += "(Review)"
                }
            }
        }
        // trimIndent strips the shared leading spaces, so each label starts at the left edge of
        // the TextView.
        val content = """
            ${activity.getString(R.string.miniapp_basic_info_container_version)}: ${GZLMiniAppVersion.getContainerVersion()}
            ${activity.getString(R.string.miniapp_basic_info_framework_version)}: $jssdkVersion
            ${activity.getString(R.string.miniapp_basic_info_mini_app_version)}: $miniAppVersion
            ${activity.getString(R.string.miniapp_basic_info_mini_app_id)}: $miniAppId
            ${activity.getString(R.string.miniapp_basic_info_web_kernel)}: ${GZLMiniAppUtil.getChromeVersion(userAgent)}
            ${activity.getString(R.string.miniapp_basic_info_js_engine)}: $jsEngineType
            ${activity.getString(R.string.miniapp_basic_info_phone)}: ${Build.BRAND}, ${Build.PRODUCT}, ${Build.MODEL}, ${Build.VERSION.RELEASE}
            whiteMark: ${GZLMiniAppUtil.getUserMarker()}
            AppId: ${GZLMiniAppUtil.getAppId()}
            Kit Version: 
        """.trimIndent()
        contentView.findViewById<TextView>(R.id.info_title).text = activity.getString(R.string.miniapp_basic_info_app_basic_info)
        // The debug tools info is placed directly before the block, with no separator added here.
        contentView.findViewById<TextView>(R.id.info_base_content).text = (GZLDebugUtil.getDToolsInfo() + content)
        // The scrolling movement method lets a long CBT list scroll inside its own TextView.
        contentView.findViewById<TextView>(R.id.info_kit_content).apply {
            movementMethod =
                ScrollingMovementMethod.getInstance()
            text = cbtGroupContent
        }
        return this
    }

    override fun addDebugMode(miniApp: MiniApp?): IGZLBasicInfoDialog {
        // With no mini app, the debug entry keeps whatever visibility the layout gives it.
        if (miniApp == null) return this
        contentView.findViewById<TextView>(R.id.info_set_debug).apply {
            // GONE rather than INVISIBLE, so the entry takes no space when debugging is
            // unsupported.
            visibility = if (GZLMiniAppUtil.isDebugSupport(miniApp)) View.VISIBLE else View.GONE
            GZLStorageManager.getConfigCacheManager().isVConsoleDebugOn(miniApp.miniAppId)
            text = context.getString(R.string.miniapp_debug_tools)
            setOnClickListener {
                // A new debug function dialog is built on every click.
                GZLDebugFunctionDialog(activity, miniApp).show()
            }
        }
        return this
    }

    override fun addFunctionInfo(miniApp: MiniApp?): IGZLBasicInfoDialog {
        // Returning early leaves the functions view with its layout text when there are no
        // dependencies.
        if (miniApp == null || miniApp.miniFunctionAppMap.isEmpty()) return this
        var functionInfos = ""
        // Each entry becomes "key : versionCode" on its own line. Only the first line gets the
        // two-space indent added below.
        miniApp.miniFunctionAppMap.onEach { (k, v) ->
            functionInfos +=("$k : ${v.miniFunctionInfo?.versionCode}\n")
        }
        contentView.findViewById<TextView>(R.id.info_functions).apply {
            text = activity.getString(R.string.miniapp_basic_info_depends) + ":\n  $functionInfos"
        }
        return this
    }

    override fun show() {
        innerDialog.show()
        // On devices not shown as a normal pad, the dialog keeps its default width.
        if (!GZLPadUtil.showAsNormalPad()) {
            return
        }
        val safeAreaSize = GZLPadUtil.getSafeAreaSize(activity)
        // Width is set only after show has run. With no safe area size, the width is left
        // unchanged.
        innerDialog.window?.let { dialogWindow ->
            if (safeAreaSize != null) {
                val layoutParams = dialogWindow.attributes ?: WindowManager.LayoutParams()
                // Subtracting 60 from the safe area width leaves a margin on both sides; for
                // example, 1200 becomes 1140.
                layoutParams.width = safeAreaSize[0] - 60 // 左右两侧留出边距
                innerDialog.window?.attributes = layoutParams
            }
        }
    }
}
