/*
 * Builds the personal-center menu from the bundled asset user_center_item_list.json: parseNgConfig
 * reads the file, walks each group, and turns it into ArcherConfigGroupData groups plus a list of
 * item types to hide. Remote cellType names are mapped to local item types. Titles and links are
 * resolved through string resources by name, with built-in fallbacks, and relative icon paths are
 * joined to the route base URL. Items flagged local are also handed to CustomCellDataManager,
 * whose contents are replaced whenever a parse completes. Custom items are numbered by a counter
 * shared across all instances and calls.
 */
package com.calverex.smart.personal

import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.utils.TemplateUtils
import java.io.IOException

class CustomConfigParser {

    companion object {
        /**
         * Gives each raw "custom" cellType a distinct type such as custom_0, custom_1. Because it
         * lives in the companion it is never reset, so numbering continues across parses and
         * instances, and each mapping of "custom" uses up a number even if the item is later
         * dropped.
         */
        private var custom_count = 0
        /**
         * Read once when the class is first loaded, so the "personalInfo" template number stays
         * fixed afterwards; getDefaultIcon compares it with STYLE_6.
         */
        private val templateNo = TemplateUtils.getTemplateNo(
            MicroContext.getApplication(), "personalInfo")
    }
    /**
     * Route base URL with one trailing slash removed, computed on first use by getLegalUrl.
     */
    private val domain by lazy { with(com.calverex.smart.api.RouteApi.BASE_URL) {
        if (this.endsWith("/")) substring(0, length - 1)
        else this
    } }

    /**
     * Returns the whole asset text, or an empty string when opening or reading throws IOException,
     * which parseNgConfig treats as no configuration.
     */
    private fun readFile():String{
        return try {
            val inputStream = MicroContext.getApplication().assets.open("user_center_item_list.json")
            val length = inputStream.available()
            val bufferedInputStream = ByteArray(length)
            inputStream.read(bufferedInputStream)
            inputStream.close()
            String(bufferedInputStream)
        }catch (e:IOException){
            e.printStackTrace()
            ""
        }
    }

    /**
     * Leaves URLs with one of the listed schemes untouched and treats anything else as a path on
     * domain. A path such as icons/a.png gets a slash inserted between domain and path, one
     * already starting with a slash is appended as is, and https is prepended only when domain
     * lacks an http or https scheme.
     */
    private fun getLegalUrl(url:String):String{
        if (url.startsWith("https://") || url.startsWith("http://")
            || url.startsWith("content://")
            || url.startsWith("android.resource://")
            || url.startsWith("file:///android_asset/")
            || url.startsWith("res://")){
            return url
        }
        val sb = StringBuilder()
        if (!(domain.startsWith("https://") || domain.startsWith("http://"))){
            sb.append("https://")
        }
        // domain already drops one trailing slash, so this only matters when BASE_URL ended in
        // two.
        if (domain.endsWith("/")){
            sb.append(domain.substring(0,domain.length-1))
        }else{
            sb.append(domain)
        }
        if (!url.startsWith("/")){
            sb.append("/")
        }
        sb.append(url)
        return sb.toString()
    }

   /**
    * Returns the groups in file order together with the hidden item types, or a pair of nulls when
    * the asset is empty or unreadable. Malformed JSON, a missing group array or a non-object entry
    * makes fastjson or the casts throw. A repeated item type throws IllegalArgumentException. In
    * all of these cases CustomCellDataManager keeps its previous entries.
    */
   fun parseNgConfig():Pair<List<ArcherConfigGroupData>?,List<String>?>{
        val ngConfigJson = readFile()
        if (TextUtils.isEmpty(ngConfigJson)) return Pair(null,null)
        val result = JSON.parseObject(ngConfigJson)

       val configList= mutableListOf<ArcherConfigGroupData>()
       val hiddenItems= mutableListOf<String>()

       // Records each accepted item type across all ordinary groups, so a second occurrence of the
       // same type aborts the parse.
       val dbItemKeys = mutableMapOf<String,Boolean>()

        val customDataList = ArrayList<SuperCellBean>()

        val items = result.getJSONArray("user_center_item_list")
        for (item in items) {
            item as JSONObject
            val title = item.getString("name")
            when {
                // The voice-service group always becomes an IgnoreArcherGroup with a fixed name
                // and no items, whatever the file lists. When the file gives it no items, the
                // mapped type personal_center_third_service is also reported as hidden.
                isVoiceGroup(title) -> {
                    val data = IgnoreArcherGroup().also {
                        it.name = "personal_center_third_service_group"
                        it.items = mutableListOf()
                    }
                    configList.add(data)
                    val itemList = item.getJSONArray("items")
                    if (itemList.isNullOrEmpty()){
                        toLocalItemType(title)?.let {
                            hiddenItems.add(it)
                        }
                    }
                }
                // Mini-app groups keep their raw title and collect only cell types, skipping
                // unmapped ones. The mini widget type, when present, is both listed and reported
                // as hidden.
                isMiniApp(title) -> {
                    val miniCells = mutableListOf<ArcherConfigGroupData.Items>()
                    val data = ArcherConfigGroupData().also {data->
                        data.name = title
                        data.items= miniCells
                    }
                    configList.add(data)
                    val miniCellsInfo = item.getJSONArray("items")
                    for (itemMiniCell in miniCellsInfo) {
                        itemMiniCell as JSONObject
                        val cellType = itemMiniCell.getString("cellType")
                        val miniCellType = toLocalItemType(cellType)
                        if (!miniCellType.isNullOrEmpty()){
                            miniCells.add(ArcherConfigGroupData.Items().also { items-> items.cellType=miniCellType })
                            if ("personal_center_mini_widget" == miniCellType){
                                hiddenItems.add("personal_center_mini_widget")
                            }
                        }
                    }
                }
                else -> {
                    val data = ArcherConfigGroupData()
                    configList.add(data)
                    data.name=toLocalGroupName(title)
                    val itemList = arrayListOf<ArcherConfigGroupData.Items>()
                    data.items=itemList
                    val dataItems = item.getJSONArray("items")
                    for (dataItem in dataItems) {
                        dataItem as JSONObject
                        val support = dataItem.getString("support")
                        // A non-empty support string must contain android for the item to be kept;
                        // a missing or empty value means every platform.
                        if(!support.isNullOrEmpty() && !support.contains("android")) continue
                        val itemType = toLocalItemType(dataItem.getString("cellType"))
                        if (itemType!=null){
                            val tmpIcon = dataItem.getString("icon")
                            // A present icon is made absolute, and defaultIcon is still resolved
                            // as the drawable fallback.
                            val icon = tmpIcon?.let { getLegalUrl(it) }
                            val defaultIcon = getDefaultIcon(itemType)
                            val defaultLink = dataItem.getString("defaultLink")
                            val linkKey = dataItem.getString("linkKey")
                            val resource = MicroContext.getApplication().resources
                            val tmpKey = dataItem.getString("title")
                            // The title field names a string resource. When none exists the lookup
                            // throws, and the title falls back to the built-in string for known
                            // types, then to the raw text, then to an empty string.
                            val title = try {
                                resource.getString(
                                    resource.getIdentifier(tmpKey, "string", MicroContext.getApplication().packageName)
                                )
                            }catch (e:Exception){
                                getTitle(getDefaultKey(itemType), tmpKey)
                            }
                            // The link is looked up the same way by linkKey, falling back to
                            // defaultLink, which may be null.
                            val link = try {
                                resource.getString(
                                    resource.getIdentifier(linkKey, "string", MicroContext.getApplication().packageName)
                                )
                            }catch (e:Exception){
                                defaultLink
                            }
                            if (title.isNotEmpty()){
                                // Built-in types are kept without a link, but custom items need a
                                // non-empty one.
                                if (!link.isNullOrEmpty() || !itemType.startsWith("custom")){
                                    // Throwing here aborts the whole parse, so two entries mapping
                                    // to one built-in type, e.g. cellType "family" in two groups,
                                    // are rejected. Custom types never collide because each gets a
                                    // new number.
                                    if (dbItemKeys.containsKey(itemType)){
                                        throw IllegalArgumentException("duplicate key: $itemType")
                                    }
                                    dbItemKeys[itemType]=true

                                    val superItem = SuperItem(itemType, isLocalItem(itemType), title, icon, defaultIcon, link).apply {
                                        this.cellType = itemType
                                    }
                                    // Only items flagged local go through toTabBean into
                                    // customDataList, but every accepted item is added to the
                                    // group.
                                    if (superItem.local){
                                        customDataList.add(superItem.toTabBean())
                                    }
                                    itemList.add(superItem)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when the loop finishes without error; replaces the manager's entries with
        // this parse's local items.
        CustomCellDataManager.reloadManager(customDataList)
        return Pair(configList,hiddenItems)
    }

    /**
     * -1 is getDefaultKey's marker for a type without a built-in string.
     */
    private fun getTitle(keyRes:Int,defaultText:String?):String{
        return if (keyRes == -1){
            defaultText?:""
        }else{
            MicroContext.getApplication().getString(keyRes)
        }
    }

    @DrawableRes
    private fun getDefaultIcon(name:String):Int{
        // isStyle6 is null when templateNo is null, so only a template number equal to STYLE_6's
        // picks the first drawable of each pair, and any other case picks the one ending in 6.
        // Unlisted types, including every custom_N, get the generic custom icon.
        val isStyle6 = templateNo?.equals(UiBizComponentsStyle.STYLE_6.no)
        return when(name){
            "personal_center_protect_setting"->
                if (isStyle6 == true) R.drawable.personal_icon_protect else R.drawable.personal_icon_protect6
            "personal_center_family"->
                if (isStyle6 == true) R.drawable.personal_icon_family else R.drawable.personal_icon_family6
            "personal_center_android_auto"->
                if (isStyle6 == true) R.drawable.icon_personal_android_auto else R.drawable.icon_personal_android_auto6
            "personal_center_gha_device"->
                if (isStyle6 == true) R.drawable.icon_personal_gha_device else R.drawable.icon_personal_gha_device6
            "personal_center_outdoor_offline_store"->
                if (isStyle6 == true) R.drawable.personal_icon_outdoor_offline_store else R.drawable.personal_icon_outdoor_offline_store6
            "personal_center_device_list"->
                if (isStyle6 == true) R.drawable.personal_icon_device_list else R.drawable.personal_icon_device_list6
            "personal_center_more_service"->
                if (isStyle6 == true) R.drawable.personal_icon_moreserve else R.drawable.personal_icon_moreserve6
            "personal_center_health_center"->
                if (isStyle6 == true) R.drawable.personal_icon_healthcenter else R.drawable.personal_icon_healthcenter6
            "personal_center_mall"->
                if (isStyle6 == true) R.drawable.personal_icon_mall else R.drawable.personal_icon_mall6
            "personal_center_online_customer_service"->
                if (isStyle6 == true) R.drawable.personal_icon_custom_service else R.drawable.personal_icon_custom_service6
            "personal_center_phone_customer_service"->
                if (isStyle6 == true) R.drawable.personal_icon_phone_customer_service else R.drawable.personal_icon_phone_customer_service6
            "personal_center_help"->
                if (isStyle6 == true) R.drawable.personal_icon_helpcenter else R.drawable.personal_icon_helpcenter6
            "personal_center_message"->
                if (isStyle6 == true) R.drawable.personal_icon_message else R.drawable.personal_icon_message6
            "personal_simple_third_service"->
                if (isStyle6 == true) R.drawable.personal_icon_third_service else R.drawable.personal_icon_third_service6
            else ->
                if (isStyle6 == true) R.drawable.personal_icon_custom else R.drawable.personal_icon_custom6
        }
    }

    /**
     * Returns -1 for types with no built-in title, e.g. custom_N or the phone customer service
     * type.
     */
    @StringRes
    private fun getDefaultKey(name:String):Int{
        return when(name){
            "personal_center_protect_setting"-> R.string.hs_security_modes
            "personal_center_family" -> R.string.family_manage
            "personal_center_android_auto" -> R.string.profile_car_title_android
            "personal_center_gha_device" -> R.string.profile_gha_device_title
            "personal_center_outdoor_offline_store" -> R.string.thing_outdoor_offline_store
            "personal_center_device_list"-> R.string.thing_device_list_entry
            "personal_center_more_service"-> R.string.more_service_recommand_service
            "personal_center_health_center"->R.string.thing_health_center
            "personal_center_mall"->R.string.thing_profile_myorder
            "personal_center_online_customer_service"->R.string.thing_online_customer_service
            "personal_simple_third_service"->R.string.more_service_thirdparty_service
            "personal_center_help"->R.string.help_center
            "personal_center_message"->R.string.message_center
            else->-1
        }
    }

    private fun isVoiceGroup(title:String):Boolean{
        return "voiceService"==title
    }

    private fun isMiniApp(title:String?):Boolean{
        return "miniAppWidget" == title
    }

    /**
     * Only "common" is renamed; other groups keep their file title.
     */
    private fun toLocalGroupName(title:String):String{
        return if (title == "common") "personal_center_menu_list_group" else title
    }

    /**
     * Returns null for null, empty or unknown names, so callers drop those items, and each
     * "custom" lookup advances custom_count.
     */
    private fun toLocalItemType(item:String?):String?{
        if (item.isNullOrEmpty()) return null
        return when(item){
            "moreService"->"personal_center_more_service"
            "health"->"personal_center_health_center"
            "family"->"personal_center_family"
            "outdoorStore"->"personal_center_outdoor_offline_store"
            "androidAuto"->"personal_center_android_auto"
            "googleHomeDevice"->"personal_center_gha_device"
            "deviceList"->"personal_center_device_list"
            "message"->"personal_center_message"
            "help"->"personal_center_help"
            "mall"->"personal_center_mall"
            "voiceService"->"personal_center_third_service"
            "thirdService"->"personal_simple_third_service"
            "personal_center_protect_camera_setting"->"personal_center_camera_module_setting"
            "phoneService"->"personal_center_phone_customer_service"
            "customerOnline"->"personal_center_online_customer_service"
            "miniAppWidget"->"personal_center_mini_widget"
            "custom"->"custom_${custom_count++}"
            else->null
        }
    }

    /**
     * Built-in types are those not produced by the custom mapping, i.e. not prefixed custom_.
     */
    private fun isLocalItem(item:String):Boolean{
        return !item.startsWith("custom_")
    }
}
