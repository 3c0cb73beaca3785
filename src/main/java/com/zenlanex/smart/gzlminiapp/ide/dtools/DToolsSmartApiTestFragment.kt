/*
 * Runs a fixed set of checks against the GZLWrapper adapter APIs and shows the results as one text
 * report, which the Copy button can put on the clipboard. Until the mock button is tapped, the
 * TextView holds only an intro line. The tap hides the button and replaces that text with the
 * joined output of the twelve test methods. Each method builds one section: a header line, then
 * one line per API, then a blank line. A result is either the raw return value, a PASS/FAIL from a
 * comparison, or WARN for an API that is only listed and never called.
 */
package com.zenlanex.smart.gzlminiapp.ide.dtools

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLColorUtil
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * 自定义的 miniapp_gzl_smart 单元测试案例
 */
class DToolsSmartApiTestFragment : DToolsBaseFragment() {

    /**
     * PASS and FAIL are written only where a check compares a result with an expected value. WARN
     * marks APIs that are not invoked here, as the intro text explains.
     */
    private val PASS = "✅PASS"
    private val FAIL = "❌FAIL"
    private val WARN = "⚠️WARN"
    /**
     * Every report line is TAG_START + API name + TAG_RESULT + result with no extra spacing, so
     * isPad on a phone prints as "  ● isPad--> false".
     */
    private val TAG_START = "  ● "
    private val TAG_RESULT = "--> "

    /**
     * attachToRoot is false, so the layout is returned unattached and parent only supplies its
     * layout params.
     */
    override fun getContentView(parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(
            R.layout.dtools_layout_smart_api_test,
            parent, false
        )
    }

    /**
     * Labels the positive button; its click is handled by onPositiveClick.
     */
    override val positiveButtonText: String get() {
        return "Copy"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The intro stays in the TextView until the tests run, so a Copy before that copies only
        // this text.
        requireView().findViewById<TextView>(R.id.tv_smart_api_test).text =
            "Custom miniapp_gzl_smart module, test case verification：\n${WARN}：Indicates that developers need to determine their own reliability"
        // 点击后执行全部测试用例并展示结果
        requireView().findViewById<Button>(R.id.btn_dtools_mock).setOnClickListener {
            // The button is hidden once clicked, so the tests run at most once per view instance.
            requireView().findViewById<Button>(R.id.btn_dtools_mock).apply {
                visibility = View.GONE
            }
            // The sections appear in the order of this concatenation. All adapter calls run
            // synchronously inside the click listener on the UI thread.
            requireView().findViewById<TextView>(R.id.tv_smart_api_test).text =
                testDeviceCoreAdapter()+
                testDomainServiceAdapter()+
                testEnvSettingAdapter()+
                testEventLogReportAdapter()+
                testMarketingBoothAdapter()+
                testMMKVAdapter()+
                testNetworkAdapter()+
                testNetworkHighWayAdapter()+
                testRouterAdapter()+
                testThemeAdapter()+
                testToolsAdapter()+
                testUserAdapter()
        }
    }

    /**
     * Copies whatever the TextView holds at the time: the intro text, or the full report once the
     * tests have run.
     */
    override fun onPositiveClick(): Boolean {
        // 获取剪贴板系统服务
        val clipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 将文本内容放到系统剪贴板里
        val clipData = ClipData.newPlainText(
            "Small program local debugging tool information",
            requireView().findViewById<TextView>(R.id.tv_smart_api_test).text.toString()
        )
        // 标记为敏感内容
        clipData.description.extras = PersistableBundle().apply {
            // EXTRA_IS_SENSITIVE marks the clip as sensitive, so newer Android versions can hide
            // its content in clipboard previews. The report can include the user id and access
            // token.
            putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
        }
        clipboardManager.setPrimaryClip(clipData)
        ToastUtils.show("Copied to the paste board")
        return true
    }

    /**
     * Queries device, group and panel lookups with one fixed deviceId/groupId pair. Return values
     * are appended as they come, so a null result prints as "null" rather than FAIL.
     */
    private fun testDeviceCoreAdapter(): String {
        val deviceId = "vdevo165275612661961"
        val groupId = 12500042L
        val sb = StringBuilder()
        sb.append("DeviceCoreAdapter\n")
        sb.append(TAG_START).append("hasDeviceBean")
            .append(TAG_RESULT).append(GZLWrapper.hasDeviceBean(deviceId)).append("\n")
        sb.append(TAG_START).append("hasGroupBean")
            .append(TAG_RESULT).append(GZLWrapper.hasGroupBean(groupId)).append("\n")
        sb.append(TAG_START).append("hasPanelBean")
            .append(TAG_RESULT).append(GZLWrapper.hasPanelBean(deviceId, groupId)).append("\n")

        sb.append(TAG_START).append("getPanelI18nTime")
            .append(TAG_RESULT).append(GZLWrapper.getPanelI18nTime(deviceId, groupId)).append("\n")

        sb.append(TAG_START).append("getPanelName")
            .append(TAG_RESULT).append(GZLWrapper.getPanelName(deviceId, groupId)).append("\n")

        sb.append(TAG_START).append("getPanelProductId")
            .append(TAG_RESULT).append(GZLWrapper.getPanelProductId(deviceId, groupId)).append("\n")

        sb.append(TAG_START).append("getPanelUIString")
            .append(TAG_RESULT).append(GZLWrapper.getPanelUIString(deviceId, groupId)).append("\n")

        // The panelInit variants and the two entries after them are not called; each is listed
        // with WARN only.
        sb.append(TAG_START).append("panelInit(activity,deviceId,bundle)")
            .append(TAG_RESULT).append(WARN).append("\n")

        sb.append(TAG_START).append("panelInit(activity,deviceId,bundle)")
            .append(TAG_RESULT).append(WARN).append("\n")

        sb.append(TAG_START).append("panelInit(activity,groupId,bundle)")
            .append(TAG_RESULT).append(WARN).append("\n")

        sb.append(TAG_START).append("panelInit(activity,deviceId,bundle,miniAppId)")
            .append(TAG_RESULT).append(WARN).append("\n")

        sb.append(TAG_START).append("panelInit(activity,groupId,bundle,miniAppId)")
            .append(TAG_RESULT).append(WARN).append("\n")

        sb.append(TAG_START).append("panelInitGoMiniApp")
            .append(TAG_RESULT).append(WARN).append("\n")

        // The final entry of each section ends with "\n\n", which leaves a blank line before the
        // next section header.
        sb.append(TAG_START).append("panelInitByPanelUiBean")
            .append(TAG_RESULT).append(WARN).append("\n\n")

        return sb.toString()
    }

    /**
     * Passes type -1 to both isBlackType and isGrayType, and prints the booleans they return
     * without judging them.
     */
    private fun testDomainServiceAdapter(): String {
        val miniAppId = "your_mini_app_id"
        val miniAppVersion = "3.0.8"
        val domain = "images.cdn.example"
        val accessType = 1
        val type = -1
        val sb = StringBuilder()
        sb.append("DomainServiceAdapter\n")
        sb.append(TAG_START).append("checkDomainAndReport")
            .append(TAG_RESULT).append(GZLWrapper.checkDomainAndReport(miniAppId, miniAppVersion, domain, accessType)).append("\n")
        sb.append(TAG_START).append("isBlackType")
            .append(TAG_RESULT).append(GZLWrapper.isBlackType(type)).append("\n")
        sb.append(TAG_START).append("isGrayType")
            .append(TAG_RESULT).append(GZLWrapper.isGrayType(type)).append("\n\n")
        return sb.toString()
    }

    private fun testEnvSettingAdapter(): String {
        val type = "miniApp:ReleaseRule"
        val key = "ReleaseRule"

        val sb = StringBuilder()
        sb.append("EnvSettingAdapter\n")
        // Only getApplication is reduced to PASS/FAIL, by a null check; the object itself is not
        // printed.
        sb.append(TAG_START).append("getApplication")
            .append(TAG_RESULT).append(if (GZLWrapper.getApplication() != null) PASS else FAIL).append("\n")
        sb.append(TAG_START).append("getConfigCenterJson")
            .append(TAG_RESULT).append(GZLWrapper.getConfigCenterJson(type, key)).append("\n")
        sb.append(TAG_START).append("log")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("getLang")
            .append(TAG_RESULT).append(GZLWrapper.getLang(activity as Context)).append("\n")
        sb.append(TAG_START).append("getAppVersionName")
            .append(TAG_RESULT).append(GZLWrapper.getAppVersionName(activity as Context)).append("\n")
        sb.append(TAG_START).append("getTimeZone")
            .append(TAG_RESULT).append(GZLWrapper.getTimeZone()).append("\n")
        sb.append(TAG_START).append("getCountryCode")
            .append(TAG_RESULT).append(GZLWrapper.getCountryCode(activity as Context, null)).append("\n")
        sb.append(TAG_START).append("isAppDebug")
            .append(TAG_RESULT).append(GZLWrapper.isAppDebug()).append("\n")
        sb.append(TAG_START).append("isPad")
            .append(TAG_RESULT).append(GZLPadUtil.isPad()).append("\n")
        sb.append(TAG_START).append("openHelpCenter")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("openPanelHelpCenter")
            .append(TAG_RESULT).append(WARN).append("\n\n")
        return sb.toString()
    }

    /**
     * This section and the marketing booth section only list their APIs with WARN; nothing is
     * called.
     */
    private fun testEventLogReportAdapter(): String {

        val sb = StringBuilder()
        sb.append("EventLogReportAdapter\n")
        sb.append(TAG_START).append("reportJSError")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("event")
            .append(TAG_RESULT).append(WARN).append("\n\n")
        return sb.toString()
    }

    private fun testMarketingBoothAdapter(): String {
        val sb = StringBuilder()
        sb.append("MarketingBoothAdapter\n")
        sb.append(TAG_START).append("showBoothView")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("putExpandRequestParams")
            .append(TAG_RESULT).append(WARN).append("\n\n")
        return sb.toString()
    }

    /**
     * Round-trips each value type through a dedicated store. It then checks remove, contains,
     * clear and getAllKeys on the same store, and each of these builds on the earlier steps.
     */
    private fun testMMKVAdapter(): String {
        val keyString = "test_string"
        val keyBoolean = "test_boolean"
        val keyInt = "test_int"
        val keyFloat = "test_float"
        val keyLong = "test_long"

        val valueString = "test_string_value"
        val valueBoolean = true
        val valueInt = 1
        val valueFloat = 10f
        val valueLong = 100L

        // The store named "testtesttest" is cleared first, so keys left by an earlier run cannot
        // affect the contains and getAllKeys checks.
        val mmkvManager = GZLWrapper.newMMKVManager(
            requireActivity(),
            "testtesttest"
        )
        mmkvManager.clear()

        mmkvManager.set(keyString, valueString)
        mmkvManager.set(keyBoolean, valueBoolean)
        mmkvManager.set(keyInt, valueInt)
        mmkvManager.set(keyFloat, valueFloat)
        mmkvManager.set(keyLong, valueLong)

        // Each value is read back right after all five writes. A match counts as a pass for both
        // the setter and the getter.
        val valueStringFromLocal = mmkvManager.getString(keyString)
        val valueBooleanFromLocal = mmkvManager.getBoolean(keyBoolean)
        val valueIntFromLocal = mmkvManager.getInt(keyInt)
        val valueFloatFromLocal = mmkvManager.getFloat(keyFloat)
        val valueLongFromLocal = mmkvManager.getLong(keyLong)

        // isStringOk gates the contains, clear and getAllKeys checks. If the string round trip
        // failed, those three stay WARN instead of reporting results that depend on a working
        // setter.
        val isStringOk = valueStringFromLocal == valueString
        val resultString = if (valueStringFromLocal == valueString) PASS else FAIL
        val resultBoolean = if (valueBooleanFromLocal == valueBoolean) PASS else FAIL
        val resultInt = if (valueIntFromLocal == valueInt) PASS else FAIL
        // The float is compared with exact equality; 10f is exactly representable, so a correct
        // round trip compares equal.
        val resultFloat = if (valueFloatFromLocal == valueFloat) PASS else FAIL
        val resultLong = if (valueLongFromLocal == valueLong) PASS else FAIL

        val keyExistsRemove = "test_remove"
        val valueExistsRemove = "test_remove_value"
        // remove stays WARN unless the freshly written value reads back. Only then is it removed
        // and checked with contains.
        var resultRemoveOk = WARN
        mmkvManager.set(keyExistsRemove, valueExistsRemove)
        if (mmkvManager.getString(keyExistsRemove) == valueExistsRemove) {
            mmkvManager.remove(keyExistsRemove)
            resultRemoveOk =
                if (mmkvManager.contains(keyExistsRemove)) FAIL else PASS
        }

        val keyContains = "test_contains"
        val valueContains = "test_contains_value"
        var resultContainsOk = WARN
        if (isStringOk) {
            mmkvManager.set(keyContains, valueContains)
            // Writes a new key and expects contains to report it.
            resultContainsOk = if (mmkvManager.contains(keyContains)) PASS else FAIL
        }
        val keyClear = "test_clear"
        val valueClear = "test_clear_value"
        var resultClearOk = WARN
        if (isStringOk) {
            mmkvManager.set(keyClear, valueClear)
            // Writes a key, clears the store, and passes only if that key is gone afterwards.
            mmkvManager.clear()
            resultClearOk = if (mmkvManager.contains(keyClear)) FAIL else PASS
        }

        var resultGetAllKeysOk = WARN
        if (isStringOk) {
            // Clears the store and writes two keys; both must appear in getAllKeys. A null key
            // list fails, because "?.contains(...) == true" is false for null.
            mmkvManager.clear()
            mmkvManager.set("test_getallkeysok", "test_getallkeysok_value")
            mmkvManager.set("test_getallkeysok_1", "test_getallkeysok_value_1")
            resultGetAllKeysOk = if (mmkvManager.getAllKeys()?.contains("test_getallkeysok") == true) {
                if (mmkvManager.getAllKeys()?.contains("test_getallkeysok_1") == true) {
                    PASS
                } else FAIL
            } else FAIL
        }

        val sb = StringBuilder()
        sb.append("MMKVAdapter\n")
        // set and get share one result because a single write-then-read proves both or neither.
        sb.append(TAG_START).append("set(String)")
            .append(TAG_RESULT).append(resultString).append("\n")
        sb.append(TAG_START).append("get(String)")
            .append(TAG_RESULT).append(resultString).append("\n")

        sb.append(TAG_START).append("set(Boolean)")
            .append(TAG_RESULT).append(resultBoolean).append("\n")
        sb.append(TAG_START).append("get(Boolean)")
            .append(TAG_RESULT).append(resultBoolean).append("\n")

        sb.append(TAG_START).append("set(Int)")
            .append(TAG_RESULT).append(resultInt).append("\n")
        sb.append(TAG_START).append("get(Int)")
            .append(TAG_RESULT).append(resultInt).append("\n")

        sb.append(TAG_START).append("set(Float)")
            .append(TAG_RESULT).append(resultFloat).append("\n")
        sb.append(TAG_START).append("get(Float)")
            .append(TAG_RESULT).append(resultFloat).append("\n")

        sb.append(TAG_START).append("set(Long)")
            .append(TAG_RESULT).append(resultLong).append("\n")
        sb.append(TAG_START).append("get(Long)")
            .append(TAG_RESULT).append(resultLong).append("\n")

        sb.append(TAG_START).append("remove")
            .append(TAG_RESULT).append(resultRemoveOk).append("\n")

        sb.append(TAG_START).append("contains")
            .append(TAG_RESULT).append(resultContainsOk).append("\n")

        sb.append(TAG_START).append("clear")
            .append(TAG_RESULT).append(resultClearOk).append("\n")

        sb.append(TAG_START).append("getAllKeys")
            .append(TAG_RESULT).append(resultGetAllKeysOk).append("\n\n")

        return sb.toString()
    }

    /**
     * Lists the network calls with WARN only; no request is made.
     */
    fun testNetworkAdapter(): String {

        val sb = StringBuilder()
        sb.append("NetworkAdapter\n")
        sb.append(TAG_START).append("setContainerVersionHeader")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("syncRequest")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("asyncRequest")
            .append(TAG_RESULT).append(WARN).append("\n\n")
        return sb.toString()
    }

    /**
     * The token key and the current access token are printed verbatim into the report, and Copy
     * places it on the clipboard.
     */
    fun testNetworkHighWayAdapter(): String {

        val sb = StringBuilder()
        sb.append("NetworkHighWayAdapter\n")
        sb.append(TAG_START).append("get_CONST_ACCESS_TOKEN_KEY")
            .append(TAG_RESULT).append(GZLWrapper.get_CONST_ACCESS_TOKEN_KEY()).append("\n")
        sb.append(TAG_START).append("getAccessToken")
            .append(TAG_RESULT).append(GZLWrapper.getAccessToken()).append("\n")
        sb.append(TAG_START).append("requestHighwayToken")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("asyncRequest")
            .append(TAG_RESULT).append(WARN).append("\n\n")
        return sb.toString()
    }

    /**
     * Routing is not triggered here; every entry is WARN.
     */
    fun testRouterAdapter(): String {

        val sb = StringBuilder()
        sb.append("RouterAdapter\n")
        sb.append(TAG_START).append("route(context,target,bundle)")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("route(context,url)")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("requestHighwayToken")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("asyncRequest")
            .append(TAG_RESULT).append(WARN).append("\n\n")
        return sb.toString()
    }

    /**
     * isAppCurrentDark and isDarkColor(Color.BLACK) print raw booleans. The theme colour ints are
     * turned into hex text by GZLColorUtil.intToHex2String before appending.
     */
    fun testThemeAdapter(): String {

        val sb = StringBuilder()
        sb.append("ThemeAdapter\n")
        sb.append(TAG_START).append("isAppCurrentDark")
            .append(TAG_RESULT).append(GZLWrapper.isAppCurrentDark()).append("\n")
        sb.append(TAG_START).append("getThemeConfigMap")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("isDarkColor(Color.BLACK)")
            .append(TAG_RESULT).append(GZLWrapper.isDarkColor(Color.BLACK)).append("\n")
        sb.append(TAG_START).append("get_B1_Color")
            .append(TAG_RESULT).append(GZLColorUtil.intToHex2String(GZLWrapper.get_B1_Color())).append("\n")
        sb.append(TAG_START).append("get_B1_N1_Color")
            .append(TAG_RESULT).append(GZLColorUtil.intToHex2String(GZLWrapper.get_B1_N1_Color())).append("\n")
        sb.append(TAG_START).append("get_B1_N3_Color")
            .append(TAG_RESULT).append(GZLColorUtil.intToHex2String(GZLWrapper.get_B1_N3_Color())).append("\n")
        sb.append(TAG_START).append("get_B4_Color")
            .append(TAG_RESULT).append(GZLColorUtil.intToHex2String(GZLWrapper.get_B4_Color())).append("\n")
        sb.append(TAG_START).append("get_B4_N1_Color")
            .append(TAG_RESULT).append(GZLColorUtil.intToHex2String(GZLWrapper.get_B4_N1_Color())).append("\n")
        sb.append(TAG_START).append("get_B4_N7_Color")
            .append(TAG_RESULT).append(GZLColorUtil.intToHex2String(GZLWrapper.get_B4_N7_Color())).append("\n")
        sb.append(TAG_START).append("get_B1_N7_Color")
            .append(TAG_RESULT).append(GZLColorUtil.intToHex2String(GZLWrapper.get_B1_N7_Color())).append("\n")

        sb.append(TAG_START).append("values/colors")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("values/dimens")
            .append(TAG_RESULT).append(WARN).append("\n\n")

        return sb.toString()
    }

    /**
     * The archive extraction API is listed with WARN only.
     */
    fun testToolsAdapter(): String {

        val sb = StringBuilder()
        sb.append("ToolsAdapter\n")
        sb.append(TAG_START).append("unTargzFile")
            .append(TAG_RESULT).append(WARN).append("\n\n")

        return sb.toString()
    }

    /**
     * getUid is printed as returned. The two callback registrations are listed with WARN and not
     * registered.
     */
    fun testUserAdapter(): String {

        val sb = StringBuilder()
        sb.append("UserAdapter\n")
        sb.append(TAG_START).append("getUid")
            .append(TAG_RESULT).append(GZLWrapper.getUid()).append("\n")
        sb.append(TAG_START).append("registerLoginEventCallbacks")
            .append(TAG_RESULT).append(WARN).append("\n")
        sb.append(TAG_START).append("registerRelationShiftObserver")
            .append(TAG_RESULT).append(WARN).append("\n\n")

        return sb.toString()
    }
}
