/*
 * Routes the device activation flow between pages. Most methods pack their arguments into an
 * Android Bundle under the string keys declared below, build a route with UrlRouter.makeBuilder
 * and hand it to UrlRouter.execute. Most overloads target the "activator-search-result" route and
 * differ in which keys they fill and whether they set NAV_TYPE to 1, 2 or 3. The other methods
 * open the device guide, QR scan, home and assist guide routes. Several thin overloads convert or
 * default their arguments and then delegate to a fuller overload, so the keys a page receives
 * depend on which entry point the caller used. The object holds only constants, so calls are
 * independent and can come in any order.
 */
package com.calverex.smart.activator.ui.kit.route

import android.content.Context
import android.os.Bundle
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.core.kit.bean.ApnInfoActiveBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.DeviceBean
import java.io.Serializable

object RouterOperator {
    /**
     * These are the Bundle keys the methods below store extras under. The stored string, not the
     * constant name, is what travels: LINK_MODE is stored as "config_mode" and SSID as
     * "config_ssid". Any code reading these extras must use the same constants or the exact
     * strings, case included (GUIDE_INFO_BEAN is "guide_Info_bean").
     */
    const val DISPLAY_DEVICE_LIST = "display_device_list"
    const val LIMIT_DEVICE_LIST = "limit_device_list"
    const val NAV_TYPE = "nav_type"
    const val LINK_MODE = "config_mode"
    const val SSID = "config_ssid"
    const val PASS = "config_pass"
    const val TOKEN = "config_token"
    const val UUID = "config_uuid"
    const val MAC = "config_mac"
    const val GWID = "config_gwid"
    const val GWINFO = "gw_info"
    const val REQUEST_CODE = "request_code"
    const val AP_SECURITY_CONFIG = "config_ap_security_config"
    const val THING_4G_APN_INFO = "device_apn_info_config"
    const val MATTER_CONNECT_RESULT = "config_matter_connect_result"
    const val MATTER_QRCODE_BEAN = "config_matter_qrcode_bean"
    const val MATTER_DEVICE_TYPE = "matter_device_type"
    const val MATTER_THIRD_PARTY_SHARED = "config_matter_third_party_shared"
    const val CONFIG_BLE_TEMPLATE_AUTO_CONFIG_ID = "ble_template_auto_config_id"

    const val SCAN_DEVICE_LIST = "scan_device_list"
    const val IS_SHOW_KEYBOARD = "isShowKeyBoardItem"
    const val DEVICE_NAME = "device_name"
    const val ACTIVE_TIMEOUT = "active_timeout"
    const val IS_OPEN_RESULT_PAGE_SEARCH_BLE = "is_open_result_page_search_ble"
    const val IS_AUTO_START_FIRST_DEVICE_ACTIVE = "is_auto_start_first"
    const val IS_OPEN_RESULT_PAGE_MQTT = "is_open_mqtt"


    const val IS_SUB_DEVICE_SUPPORT_ROOM = "is_sub_devices_support_room"
    const val SUCCESS_DEVICEID_LIST = "device_id_list"
    const val SUCCESS_INFO_BEAN = "success_info_bean"
    const val LEVEL_THIRD_DETAIL = "level_third_detail"
    const val DEVICE_ID = "device_id"
    const val PRE_BTN_TEXT = "pre_btn_text"
    const val NEXT_BTN_TEXT = "next_btn_text"
    const val CONFIRM_BTN_TEXT = "confirm_btn_text"
    const val GUIDE_LIST = "guide_list"
    const val FIRST_TITLE_TAG = "first_title_tag"

    const val DEVICE_FAMILY_CHANGE = "device_family_change"
    const val DEVICE_FAMILY_NAME = "device_family_name"
    const val GUIDE_INFO_BEAN = "guide_Info_bean"

    const val FAILURE_CODE = "failure_code"
    const val FAILURE_MSG = "config_failure_msg"
    const val SOURCE_FROM = "extra_source_from"
    const val MORE_PRODUCT_INFO_TAG = "more_product_info"
    const val SCAN_FROM = "matter_scan_from"
    const val INSTALL_CODE = "config_install_code"
    const val SUB_DEV_MAC = "config_sub_dev_mac"
    const val PID = "config_pid"

    const val FLAG_IPC_ENTRANCE = "ipc_entrance"

    fun goToSearchResult(
        context: Context,
        deviceBean: DeviceBean,
        isNeedMoreProductInfo: Boolean = false,
    ) {
        // Wraps the single device id in a one-item list under the same key the multi-device forms
        // use. This form sets neither NAV_TYPE nor LINK_MODE.
        val bundle = Bundle().apply {
            putStringArrayList(SUCCESS_DEVICEID_LIST, arrayListOf(deviceBean.devId))
            putBoolean(MORE_PRODUCT_INFO_TAG, isNeedMoreProductInfo)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", bundle))
    }

    /**
     * Maps each device to its devId in input order. A null or empty input yields an empty list,
     * never null, so the overload using it always sends a list.
     */
    private fun getDeviceIdList(scanDeviceBeans: List<DeviceBean>?): java.util.ArrayList<String> {
        val devIdList = ArrayList<String>()
        scanDeviceBeans?.forEach {
            devIdList.add(it.devId)
        }

        return devIdList
    }

    fun goToSearchResult(
        context: Context,
        deviceDisplayList: List<DeviceBean>?,
        isSubDevicesSupportRoom: Boolean
    ) {
        // Delegates with sourceFrom left at its null default, so SOURCE_FROM is stored with a null
        // value.
        goToSearchResultByDevId(
            context,
            getDeviceIdList(deviceDisplayList),
            isSubDevicesSupportRoom
        )
    }

    fun goToSearchResultByDevId(
        context: Context,
        deviceIdList: java.util.ArrayList<String>?,
        isSubDevicesSupportRoom: Boolean,
        sourceFrom: String? = null,
    ) {
        // Stores the id list as given, so a null argument puts a null value under
        // SUCCESS_DEVICEID_LIST rather than an empty list. NAV_TYPE is fixed at 2 whatever the
        // caller passes.
        val bundle = Bundle().apply {
            putStringArrayList(SUCCESS_DEVICEID_LIST, deviceIdList)
            putInt(NAV_TYPE, 2)
            putBoolean(IS_SUB_DEVICE_SUPPORT_ROOM, isSubDevicesSupportRoom)
            putString(SOURCE_FROM, sourceFrom)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", bundle))
    }

    fun goToSearchResult(context: Context, linkMode: Int, uuid: String?, mac: String?) {
        // Only the link mode, uuid and mac are sent, and no NAV_TYPE key is put. The ssid form
        // below sets it to 1.
        val bundle = Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putString(UUID, uuid)
            putString(MAC, mac)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", bundle))
    }

    fun goToSearchResult(
        context: Context,
        linkMode: Int,
        ssid: String?,
        pwd: String?,
        token: String?,
        gwId: String?
    ) {
        val bundle = Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putString(SSID, ssid)
            putString(PASS, pwd)
            putString(TOKEN, token)
            putString(GWID, gwId)
            // NAV_TYPE is 1 here, while the scan-list form that follows uses 2 with the same
            // credential keys.
            putInt(NAV_TYPE, 1)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", bundle))
    }

    fun goToSearchResult(
        context: Context,
        linkMode: Int,
        ssid: String?,
        pwd: String?,
        token: String?,
        scanDeviceBeans: List<ThingActivatorScanDeviceBean>?,
        timeout: Long,
    ) {
        val bundle = Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putString(SSID, ssid)
            putString(PASS, pwd)
            putString(TOKEN, token)
            putLong(ACTIVE_TIMEOUT, timeout)
            // A null or empty scan list leaves SCAN_DEVICE_LIST absent instead of storing an empty
            // list. The cast requires the caller's list to implement Serializable, as ArrayList
            // does.
            if (scanDeviceBeans?.isNotEmpty() == true) {
                putSerializable(SCAN_DEVICE_LIST, scanDeviceBeans as Serializable)
            }
            putInt(NAV_TYPE, 2)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", bundle))

    }

    /** The hotspot pages' form: searchType is the result page's start (1 pairing, 2 the found devices' list). */
    fun goToSearchResult(
        context: Context,
        linkMode: Int,
        ssid: String?,
        password: String?,
        token: String?,
        uuid: String?,
        timeout: Long,
        scanList: List<ThingActivatorScanDeviceBean>? = null,
        securityConfig: String?,
        apnInfo: ApnInfoActiveBean?,
        searchType: Int,
    ) {
        // Fills the wide overload by name, so mac, gwId, device name and the Matter fields take
        // its defaults and SUCCESS_DEVICEID_LIST gets a fresh empty list. A non-null apnInfo
        // replaces the given timeout with 180.
        goToSearchResult(
            context = context, linkMode = linkMode, ssid = ssid, pwd = password, token = token,
            uuid = uuid, timeout = timeout, scanDeviceList = scanList, securityConfig = securityConfig,
            apnInfoActiveBean = apnInfo, navType = searchType,
        )
    }

    fun goToMatterFailurePage(
        context: Context,
        linkMode: Int,
        errorCode: String?,
        gwId: String?,
        sourceFrom: String?,
        isThirdPartyShared: Boolean = false
    ) {
        // Uses the same route with NAV_TYPE 3. Unlike goToFailurePage, this form also carries the
        // gateway id and the flow's source.
        val bundle = Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putInt(NAV_TYPE, 3)
            putString(GWID, gwId)
            putString(SOURCE_FROM, sourceFrom)
            putString(FAILURE_CODE, errorCode)
            putBoolean(MATTER_THIRD_PARTY_SHARED, isThirdPartyShared)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", bundle))
    }

    fun goToFailurePage(
        context: Context,
        linkMode: Int,
        errorCode: String?,
        isThirdPartyShared: Boolean = false
    ) {
        // This failure form carries neither gateway nor source, so GWID and SOURCE_FROM are absent
        // from the bundle rather than null.
        val bundle = Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putInt(NAV_TYPE, 3)
            putString(FAILURE_CODE, errorCode)
            putBoolean(MATTER_THIRD_PARTY_SHARED, isThirdPartyShared)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", bundle))
    }

    fun goToSearchResult(
        context: Context, gwId: String?, ssid: String?, pwd: String?, token: String?,
        scanDeviceBeans: List<ThingActivatorScanDeviceBean>?,
        scanFailureBeans: List<ThingDeviceActiveLimitBean>?,
        selectedDevUniqueId: String? = null,
        isStartScanInResultPage: Boolean = false,
        isOpenMqtt: Boolean = false,
        isAutoStartFirstDevice: Boolean = false
    ) {
        // Both lists are put only when non-empty, so an empty list shows up as a missing key.
        // selectedDevUniqueId goes under CONFIG_BLE_TEMPLATE_AUTO_CONFIG_ID and may be null.
        val bundle = Bundle().apply {
            putInt(NAV_TYPE, 2)
            putString(SSID, ssid)
            putString(PASS, pwd)
            putString(TOKEN, token)
            putString(GWID, gwId)
            putBoolean(IS_OPEN_RESULT_PAGE_SEARCH_BLE, isStartScanInResultPage)
            putBoolean(IS_OPEN_RESULT_PAGE_MQTT, isOpenMqtt)
            if (scanDeviceBeans?.isNotEmpty() == true) {
                putSerializable(SCAN_DEVICE_LIST, scanDeviceBeans as Serializable)
            }
            if (scanFailureBeans?.isNotEmpty() == true) {
                putSerializable(LIMIT_DEVICE_LIST, scanFailureBeans as Serializable)
            }
            putString(CONFIG_BLE_TEMPLATE_AUTO_CONFIG_ID, selectedDevUniqueId)
            putBoolean(IS_AUTO_START_FIRST_DEVICE_ACTIVE, isAutoStartFirstDevice)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", bundle))
    }

    fun gotoLoadingPage(
        context: Context,
        linkMode: Int,
        token: String?,
        gwInfo: HgwBean? = null
    ) {
        // gwInfo defaults to null, in which case GWINFO is present with a null Parcelable value.
        val bundle = Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putString(TOKEN, token)
            putParcelable(GWINFO, gwInfo)
            putInt(NAV_TYPE, 1)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", bundle))
    }

    fun gotoLoadingPage(
        context: Context,
        linkMode: Int,
        token: String? = null,
        gwId: String? = null,
        uuid: String? = null,
        mac: String? = null,
    ) {
        // Every id field defaults to null, so gotoLoadingPage(context, mode) sends LINK_MODE,
        // NAV_TYPE 1 and four keys holding null strings.
        val bundle = Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putInt(NAV_TYPE, 1)
            putString(TOKEN, token)
            putString(GWID, gwId)
            putString(UUID, uuid)
            putString(MAC, mac)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", bundle))
    }

    fun gotoLoadingPage(
        context: Context,
        linkMode: Int,
        gwId: String?,
        token: String?,
        scanFrom: String?,
        installCode: String?,
        subMac: String?,
        pid: String?,
        timeout: Long = 60,
    ) {
        // timeout defaults to 60 here, half the wide overload's default of 120. It is stored
        // unchanged as a long under ACTIVE_TIMEOUT.
        val bundle = Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putInt(NAV_TYPE, 1)
            putString(GWID, gwId)
            putString(TOKEN, token)
            // The scan origin is also the flow's source, and the result page reads each key.
            putString(SCAN_FROM, scanFrom)
            putString(SOURCE_FROM, scanFrom)
            putString(INSTALL_CODE, installCode)
            putString(SUB_DEV_MAC, subMac)
            putString(PID, pid)
            putLong(ACTIVE_TIMEOUT, timeout)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", bundle))
    }

    /**
     * This superset form gives every parameter a default, so callers name only what they need.
     * Nullable strings are always put, possibly as null. The scan list, APN bean, connect result
     * and QR code bean are put only when present, and linkMode defaults to -1.
     */
    fun goToSearchResult(
        context: Context,
        linkMode: Int = -1,
        ssid: String? = null,
        pwd: String? = null,
        token: String? = null,
        uuid: String? = null,
        mac: String? = null,
        gwId: String? = null,
        deviceName: String? = null,
        hgwBean: HgwBean? = null,
        timeout: Long = 120,
        successDeviceList: ArrayList<String>? = ArrayList(),
        scanDeviceList: List<ThingActivatorScanDeviceBean>? = emptyList(),
        securityConfig: String? = null,
        apnInfoActiveBean: ApnInfoActiveBean? = null,
        selectedDevUniqueId: String? = null,
        matterQrCodeBean: SetupPayload? = null,
        connectResult: ConnectResult? = null,
        scanFrom: String? = null,
        matterDeviceType: String? = null,
        installCode: String? = null,
        subMac: String? = null,
        pid: String? = null,
        isThirdPartyShared: Boolean = false,
        navType: Int = 1,
        sourceFrom: String? = null,
    ) {

        val bundle = Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putString(SSID, ssid)
            putString(PASS, pwd)
            putString(UUID, uuid)
            putString(MAC, mac)
            putString(DEVICE_NAME, deviceName)
            // successDeviceList defaults to a new empty ArrayList, so this key holds an empty list
            // unless a caller explicitly passes null.
            putStringArrayList(SUCCESS_DEVICEID_LIST, successDeviceList)
            if (scanDeviceList?.isNotEmpty() == true) {
                putSerializable(SCAN_DEVICE_LIST, scanDeviceList as Serializable)
            }
            putString(AP_SECURITY_CONFIG, securityConfig)
            if (apnInfoActiveBean != null) {
                putSerializable(THING_4G_APN_INFO, apnInfoActiveBean)
            }
            putBoolean(MATTER_THIRD_PARTY_SHARED, isThirdPartyShared)
            putString(MATTER_DEVICE_TYPE, matterDeviceType)
            if (connectResult != null) {
                putSerializable(MATTER_CONNECT_RESULT, connectResult)
            }
            if (matterQrCodeBean != null) {
                putSerializable(MATTER_QRCODE_BEAN, matterQrCodeBean)
            }
            putString(CONFIG_BLE_TEMPLATE_AUTO_CONFIG_ID, selectedDevUniqueId)
            putString(GWID, gwId)
            putParcelable(GWINFO, hgwBean)
            putString(TOKEN, token)
            putString(SCAN_FROM, scanFrom)
            putString(SOURCE_FROM, sourceFrom)
            putString(INSTALL_CODE, installCode)
            putString(SUB_DEV_MAC, subMac)
            putString(PID, pid)
            // An APN bean forces 3 * 60 = 180 whatever timeout says. With timeout 120 and
            // apnInfoActiveBean set, 180 is stored; with no bean, 120 is stored.
            putLong(ACTIVE_TIMEOUT, if (apnInfoActiveBean != null) 3 * 60L else timeout)
            putInt(NAV_TYPE, navType)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", bundle))
    }

    fun goToDeviceGuide(context: Context, linkmode: Int) {
        // Passes null for every optional argument, which reaches the six-argument overload. The
        // bundle then carries GWID, UUID and MAC with null values and no LEVEL_THIRD_DETAIL.
        goToDeviceGuide(context, linkmode, null, null, null, null)
    }

    fun goToDeviceGuide(
        context: Context,
        linkmode: Int,
        levelThirdBean: CategoryLevelThirdBean? = null,
        gwId: String? = null,
        uuid: String? = null,
        mac: String? = null,
    ) {
        // Builds the route without extras first and attaches the bundle afterwards through
        // putExtras, instead of passing it to makeBuilder as the search-result calls do.
        val urlBuilder = UrlRouter.makeBuilder(context, "activator_device_guide")
        val bundle = Bundle().apply {
            // LEVEL_THIRD_DETAIL is omitted entirely when no category bean is given.
            levelThirdBean?.let {
                putSerializable(LEVEL_THIRD_DETAIL, it)
            }
            putInt(LINK_MODE, linkmode)
            putString(GWID, gwId)
            putString(UUID, uuid)
            putString(MAC, mac)
        }
        UrlRouter.execute(urlBuilder.putExtras(bundle))
    }

    fun goToDeviceGuide(
        context: Context,
        thirdBean: CategoryLevelThirdBean,
        gwId: String? = ""
    ) {
        // Uses link mode -1, and gwId defaults to "" instead of null, so GWID is stored as an
        // empty string unless the caller passes one.
        goToDeviceGuide(context, -1, thirdBean, gwId, null, null)
    }

    fun goToDeviceGuide(
        context: Context,
        guideInfoBean: ThingPidGuideInfoBean?,
        ssid: String?,
        pwd: String?
    ) {
        // This guide form sets no LINK_MODE. The guide bean is put only when non-null, while SSID
        // and PASS are always put, possibly as null.
        val bundle = Bundle().apply {
            if (guideInfoBean != null) {
                putSerializable(GUIDE_INFO_BEAN, guideInfoBean)
            }
            putString(SSID, ssid)
            putString(PASS, pwd)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "activator_device_guide", bundle))
    }

    fun openScanQrCode(context: Context, scanFrom: String? = "", isShowKeyBoard: Boolean = true) {
        val urlBuilder = UrlRouter.makeBuilder(context, "scan")
        val bundle = Bundle().apply {
            // The scan origin goes under SOURCE_FROM, not SCAN_FROM, and defaults to an empty
            // string. The keyboard flag defaults to true.
            putString(SOURCE_FROM, scanFrom)
            putBoolean(IS_SHOW_KEYBOARD, isShowKeyBoard)
        }
        UrlRouter.execute(urlBuilder.putExtras(bundle))
    }

    fun openHomePage(context: Context) {
        // Opens the home route with no extras at all.
        val urlBuilder = UrlRouter.makeBuilder(context, "config_device_home")
        UrlRouter.execute(urlBuilder)
    }

    fun openAssistGuidePage(
        context: Context,
        firstTitle: String?,
        preBtnText: String?,
        nextBtnText: String?,
        confirmBtnText: String?,
        guideList: List<GuideListItemBean>,
        requestCode: Int = -1,
    ) {
        val bundle = Bundle().apply {
            putString(FIRST_TITLE_TAG, firstTitle)
            putString(PRE_BTN_TEXT, preBtnText)
            putString(NEXT_BTN_TEXT, nextBtnText)
            putString(CONFIRM_BTN_TEXT, confirmBtnText)
            // The guide list is cast and stored even when empty, so the caller must pass a list
            // that implements Serializable. REQUEST_CODE is -1 unless given.
            putSerializable(GUIDE_LIST, guideList as Serializable)
            putInt(REQUEST_CODE, requestCode)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "assist_guide_page", bundle))
    }
}
