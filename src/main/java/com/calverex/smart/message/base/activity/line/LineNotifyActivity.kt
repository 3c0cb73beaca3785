/*
 * Shows a LINE notification settings list with an on/off switch row and a pushed-device count row,
 * both built from menu beans that LineNotifyPresenter supplies through the ILineNotifyView
 * callbacks. onCreate sets up the toolbar and a RecyclerView with one delegate per row type, then
 * creates the presenter, builds the native URL and asks the presenter to refresh. Turning the
 * switch on asks the presenter for an encrypted uuid; its answer comes back in upDateLineState,
 * which joins the uuid onto a LINE authorize URL and hands it to onSwitchChecked. Each later
 * callback edits the cached tempMenuBeans in place and redraws the list from them.
 */
package com.calverex.smart.message.base.activity.line

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.message.R
import com.calverex.smart.message.base.presenter.line.LineNotifyPresenter
import com.calverex.smart.message.base.view.ILineNotifyView
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.manager.RecyclerViewManager
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextUIDelegate
import com.calverex.stencil.app.GlobalConfig
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.bean.MenuBean
import com.calverex.stencil.utils.ActivityUtils
import java.net.URLEncoder
import kotlin.text.Charsets

class LineNotifyActivity : BaseActivity(), ILineNotifyView {
    private var mRecyclerViewManager: RecyclerViewManager? = null
    /**
     * -1 marks an unset id; both initData and the switch listener check for it before using the
     * id.
     */
    private var appId = -1
    private var nativeUrl = ""

    /**
     * 当前line是否打开
     */
    private var isOpenStatus = false

    private lateinit var presenter: LineNotifyPresenter
    /**
     * Holds the list from the last updateList call so upDateSwitchStatus and upDateCheckedDevice
     * can change one field and redraw the list from it.
     */
    private var tempMenuBeans: MutableList<out MenuBean>? = null
    private val mDataList: MutableList<IUIItemBean> = ArrayList()
    private var delegateList: MutableList<BaseUIDelegate<*, *>> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_line_notify)
        initToolbar()
        initMenu()
        initView()
        // The presenter must exist before initData, which calls presenter.refresh().
        initPresenter()
        initData()
    }

    /**
     * 获取 app_id
     */
    private fun initData() {
        appId = MicroContext.getApplication().resources.getInteger(R.integer.appId)
        val appScheme = MicroContext.getApplication().getString(R.string.app_scheme)
        // nativeUrl stays empty when appId is -1, and the switch listener then ignores attempts to
        // turn it on.
        if (appId != -1) {
            val appPkg = GlobalConfig.getApplication().packageName
            val tempUrl = resources.getString(R.string.thing_native_url)
            // The format string takes the app scheme first and the package name second.
            nativeUrl = String.format(tempUrl, appScheme, appPkg)
        }
        presenter.refresh()
    }

    /**
     * 拼接 line_notify URL
     */
    private fun getLineConfig(): String {
        val lineClientId = PersonalCore.getLineNotifyClientId()
        var lineCallBackUrl = PersonalCore.getLineNotifyCallbackURL()

        // An empty result means the URL could not be built; upDateLineState then turns the switch
        // back off.
        if (lineClientId.isNullOrEmpty() || lineCallBackUrl.isNullOrEmpty()) {
            return ""
        }

        val region = presenter.getUserRegion() ?: return ""
        var stupStatusUrl = "?region=$region"

        var lineNotifyUrl = ""
        //获取string资源的id
        val strId: Int = resources.getIdentifier("line_notify_url", "string", packageName)
        if (strId > 0) {
            try {
                lineNotifyUrl = resources.getString(strId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (lineNotifyUrl.isEmpty()) {
            return ""
        } else {
            val urlStr = StringBuffer(lineNotifyUrl)
            try {
                // The UTF-8 round trip leaves the text unchanged; URLEncoder percent-encodes it so
                // it can be carried as a query value.
                lineCallBackUrl = URLEncoder.encode(
                    String(lineCallBackUrl!!.toByteArray(Charsets.UTF_8), Charsets.UTF_8), "UTF-8"
                )
                // For region "AZ", "?region=AZ" becomes "%3Fregion%3DAZ". It is appended straight
                // after the encoded callback, so it becomes part of the redirect_uri value.
                stupStatusUrl = URLEncoder.encode(
                    String(stupStatusUrl.toByteArray(Charsets.UTF_8), Charsets.UTF_8), "UTF-8"
                )

                // The parts start with "&", so they extend the query already in the resource
                // string. The result ends with "&state=" so that upDateLineState can append the
                // uuid as its value.
                return urlStr.append("&client_id=").append(lineClientId)
                    .append("&redirect_uri=").append(lineCallBackUrl)
                    .append(stupStatusUrl).append("&state=")
                    .toString()

            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }
    }

    private fun initPresenter() {
        presenter = LineNotifyPresenter(this, this)
    }

    private fun initView() {
        mRecyclerViewManager = RecyclerViewManager()
        mRecyclerViewManager?.init(
            findViewById(R.id.rv_line_switch),
            generateDelegate(),
            getLayoutManager()
        )
    }

    protected fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    protected fun generateDelegate(): MutableList<BaseUIDelegate<*, *>> {
        initDelegate()
        return delegateList
    }

    private fun initDelegate() {
        delegateList = ArrayList()
        val switchDelegate = SwitchTextUIDelegate(this)
        // The item carries the requested state; if it matches isOpenStatus, nothing is sent.
        switchDelegate.setOnSwitchListener { item ->
            //与当前状态一样，不处理
            if (isOpenStatus == item.isOpen) return@setOnSwitchListener
            // Turning on waits for the async uuid before anything is sent, while turning off is
            // sent at once with an empty URL.
            if (!isOpenStatus) {
                if (!nativeUrl.isNullOrEmpty() && appId != -1) {
                    presenter.getEncryptUUid(nativeUrl, appId)
                }
            } else {
                //关闭开关
                switchCheckedStatus(false, "")
            }
        }
        delegateList?.add(switchDelegate)


        val subTitleDelegate = SubTitleClickableUIDelegate(this)
        subTitleDelegate.setOnTextItemClickListener {
            presenter.onItemClick()
        }
        // Applies the same theme colour to the title and the subtitle, and sets only the title's
        // size.
        subTitleDelegate.setHolderViewListener { holder, _ ->
            holder.title.setTextColor(
                MicroContext.getApplication().resources.getColor(
                    R.color.thing_theme_color_b6_n3
                )
            )
            // getDimension returns pixels, so the size is set in PX units to avoid scaling it
            // twice.
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.ts_14))

            holder.subTitle.setTextColor(
                MicroContext.getApplication().resources.getColor(
                    R.color.thing_theme_color_b6_n3
                )
            )
        }
        delegateList?.add(subTitleDelegate)
    }


    /**
     * Rebuilds mDataList from scratch and creates rows only for the two known tags, skipping menus
     * whose tag is empty or unknown. A null or empty list returns from the whole method, so the
     * adapter is not updated and keeps its previous rows.
     */
    private fun covertMenuBeans(menuBeans: MutableList<out MenuBean>?) {
        mDataList.clear()
        menuBeans?.let { menus ->
            if (menus.isEmpty()) return
            menus.forEach { menu ->
                val menuTag = menu.tag
                if (menuTag.isNullOrEmpty()) return@forEach
                when (menuTag) {
                    "LINE_CHECK_STATUS_TAG" -> {
                        val switchTextBean = SwitchTextBean()
                        switchTextBean.text = menu.title
                        // switchMode 1 means on; upDateSwitchStatus writes 1 for on and 2 for off.
                        switchTextBean.isOpen = menu.switchMode == 1
                        //设置点击事件tag标签
                        switchTextBean.tag = "LINE_CHECK_STATUS_TAG"

                        mDataList.add(switchTextBean)
                    }
                    "LINE_COUNT_TAG" -> {
                        val subTitleClickableBean = SubTitleClickableBean()
                        subTitleClickableBean.text = menu.title
                        // An empty menu subtitle leaves the bean's default subtitle in place.
                        if(!TextUtils.isEmpty(menu.subTitle)){
                            subTitleClickableBean.subTitle = menu.subTitle.toString()
                        }
                        subTitleClickableBean.tag = "LINE_COUNT_TAG"

                        mDataList.add(subTitleClickableBean)
                    }
                }
            }
        }
        if (mDataList.isNotEmpty()) {
            updateDataNotify(mDataList)
        }
    }

    private fun updateDataNotify(datas: MutableList<IUIItemBean>) {
        mRecyclerViewManager!!.updateDataNotify(datas)
    }

    private fun initMenu() {
        setTitle(getString(R.string.thing_line_notify_service))
        setDisplayHomeAsUpEnabled()
    }


    override fun getPageName(): String? {
        return null
    }


    /**
     * 更新列表数据
     */
    override fun updateList(menuBeans: MutableList<out MenuBean>?) {
        tempMenuBeans = menuBeans
        covertMenuBeans(menuBeans)
    }

    override fun jumpToLineDeviceActivity() {
        val intent = Intent(this, LineDeviceManagerActivity::class.java)
        ActivityUtils.startActivity(this, intent, 0, false)
    }


    /**
     * Changes switchMode and isOpenStatus only when a menu with LINE_CHECK_STATUS_TAG is cached,
     * then redraws the list from the cache.
     */
    override fun upDateSwitchStatus(isOpen: Boolean) {
        tempMenuBeans?.let {
            for (menu in it) {
                if (menu.tag == "LINE_CHECK_STATUS_TAG") {
                    if (isOpen) {
                        menu.switchMode = 1
                    } else {
                        menu.switchMode = 2
                    }
                    isOpenStatus = isOpen
                }
            }
        }
        updateList(tempMenuBeans)
    }

    /**
     * 拼接带 uuid 的 line_notify URL 并打开开关
     */
    override fun upDateLineState(uuid: String) {
        // If getLineConfig fails, the switch is reported off so the row does not stay on without
        // an authorize URL.
        val getUrl = getLineConfig()
        if(getUrl.isEmpty()) {
            upDateSwitchStatus(false)
            return
        }
        val urlStr = StringBuffer(getUrl)
        // The uuid becomes the state value, so a URL ending in "&state=" plus uuid "abc" ends in
        // "&state=abc".
        val mUrl = urlStr.append(uuid).toString()
        // Passing true with the full URL lets the presenter carry out the turn-on step.
        switchCheckedStatus(true, mUrl)
    }

    private fun switchCheckedStatus(isChecked: Boolean, url: String) {
        presenter.onSwitchChecked(isChecked, url)
    }

    /**
     * 更新line通知的设备数量
     */
    override fun upDateCheckedDevice(size: Int) {
        tempMenuBeans?.let {
            for (menu in it) {
                if (menu.tag == "LINE_COUNT_TAG") {
                    // A count of 3 shows the subtitle "3"; zero or a negative count shows an empty
                    // subtitle.
                    if (size > 0) {
                        menu.subTitle = Html.fromHtml(size.toString())
                    } else {
                        menu.subTitle = Html.fromHtml("")
                    }
                }
            }
        }
        updateList(tempMenuBeans)
    }

    override fun onResume() {
        super.onResume()
        // Posting to the current thread's looper runs both queries after onResume returns, so the
        // switch state and device count are refreshed on every return to the screen.
        Handler().post {
            presenter.getPushSwitchStatusByType()
            presenter.getPushedDeviceCount()
        }
    }

    private fun requestSwitchStatus() {}


    override fun onDestroy() {
        super.onDestroy()

        // The presenter is released after the base class finishes its own teardown.
        presenter.onDestroy()
    }

    companion object {
        val TAG: String = LineNotifyActivity::class.java.name
    }
}
