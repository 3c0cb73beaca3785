/*
 * Renders the personal-center header row: the avatar, nickname, medal and the tap-through to the
 * account screens. `onCreate` builds the presenter, asks the SDK to refresh the user and registers
 * for tab events. `onCreateView` inflates the row once, and `onBindView` fills it again on each
 * container update from the current SDK user and the cached medal. Medal data comes back from the
 * presenter into `updateMedalInfo`, which triggers a rebind. `mTabSelected` is kept by the tab
 * callbacks and decides whether `onResume` checks the medal again.
 */
package com.calverex.smart.personal.center.plug.cell

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.facebook.common.util.UriUtil
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import com.calverex.smart.personal.center.plug.PersonalCenterTabListenerManager
import com.calverex.smart.personal.center.plug.PersonalThemeInjector
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.api.listener.ITabChangeListener
import com.calverex.smart.personal.center.plug.cell.base.DefaultArcherCell
import com.calverex.smart.personal.center.plug.cell.profile.PersonalProfileContract
import com.calverex.smart.personal.center.plug.cell.profile.PersonalProfilePresenter
import com.calverex.smart.personal.center.plug.util.StatUtils
import com.calverex.smart.personal.center.plug.widget.PersonalProfileViewStub
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService
import com.calverex.smart.uibizcomponents.profilePicture.bean.MedalInfoBean

@ArcherCell(name = "personal_center_avatar", type = CellType.DEFAULT)
class PersonalHeadCell : DefaultArcherCell(), PersonalProfileContract.IView, ITabChangeListener {

    /**
     * Resolved on first use; it may be null, in which case `onBindView` falls back to a plain
     * resource URI for the default avatar.
     */
    private val dynamicDrawableS: AbsDynamicDrawableService? by lazy {
        MicroContext.findServiceByInterface(AbsDynamicDrawableService::class.java.name) as AbsDynamicDrawableService?
    }

    /**
     * Assigned only in `onCreateView`, so `onBindView` must not run before the view has been
     * created.
     */
    private lateinit var profileStub: PersonalProfileViewStub

    private var mPresenter: PersonalProfilePresenter? = null
    /**
     * Null until the presenter reports a medal; `onBindView` passes whatever is cached here,
     * including null.
     */
    private var medalInfo: MedalInfoBean? = null
    /**
     * Starts true so the first `onResume` checks the medal before any tab event has arrived.
     */
    private var mTabSelected = true

    override fun getJustUpdateCellOnCreate(): Boolean {
        return false
    }

    override fun onCreateView(parent: ViewGroup): View {
        val rootView =
            LayoutInflater.from(parent.context).inflate(R.layout.personal_item_head, parent, false)

        profileStub = rootView.findViewById(R.id.profile_view_stub)
        // The delegate is cast to `View` here and again in `onCreateView`, so the delegate must be
        // a `View` subclass or these casts throw.
        profileStub.setDelegateView(profileStub.delegate as View)

        // The whole row is the click target, not just the avatar; see `gotoPersonalInfoActivity`
        // for where a tap leads.
        rootView.setOnClickListener {
            gotoPersonalInfoActivity(rootView.context)
        }

        PersonalThemeInjector.applyProfileHead(
            profileStub.delegate as View,
            profileStub.delegate
        )

        return rootView
    }

    /**
     * Fields are re-read from the SDK user on every bind, so a rebind after `updateUserInfo` or
     * `updateMedalInfo` shows fresh data.
     */
    override fun onBindView(contentView: View): IThingBaseData? {
        val headTextBean = initHeadBean()
        val headUrl = headTextBean.headUrl

        if (TextUtils.isEmpty(headUrl)) {
            @DrawableRes val resId = R.drawable.personal_user_icon_default
            // An empty or null `headPic` shows the bundled default icon, taken through the dynamic
            // drawable service when it exists so themed resources can replace it.
            val uri = dynamicDrawableS?.swapRes2Uri(resId) ?: UriUtil.getUriForResourceId(resId)
            profileStub.delegate?.setHeadPictureIcon(uri?.toString())
        } else {
            profileStub.delegate?.setHeadPictureIcon(headUrl)
        }
        profileStub.delegate?.setCircleHeadPicture()

        // The arrow is hidden only in pad landscape mode; in every other layout it is shown.
        if (!ThingPadUtil.isPadLandScapeMode()) {
            profileStub.delegate?.setShowArrowIcon(true)
        } else {
            profileStub.delegate?.setShowArrowIcon(false)
        }

        profileStub.delegate?.setNickName(headTextBean.nickName ?: "")
        profileStub.delegate?.setPhoneNo("")
        profileStub.delegate?.tvTel?.visibility = View.GONE

        // The red badge on the avatar marks a temporary user.
        profileStub.delegate?.shouldShowHeadPictureRedBadge(headTextBean.isTemporary)
        profileStub.delegate?.setMedalInfo(medalInfo)
        profileStub.delegate?.setMedalListener {
            UrlRouter.execute(
                contentView.context,
                "ThingSmart://miniApp?url=godzilla://tyysp6e5qjmi16w36i"
            )
        }

        return super.onBindView(contentView)
    }

    /**
     * The medal is re-checked only while this tab is selected, which avoids presenter work when
     * the page is resumed behind another tab.
     */
    override fun onResume() {
        super.onResume()
        L.d("PersonalHeadCell", "onResume")
        if (mTabSelected) {
            mPresenter?.checkMedalInfo()
        }
    }

    /**
     * Undoes the registration made in `onCreate` so the tab manager stops calling back into a
     * destroyed cell.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        PersonalCenterTabListenerManager.unregisterTabChangeListener(this)
    }

    /**
     * With no signed-in user it returns an all-default bean: no head URL (default icon), null
     * nickname (shown as empty), not temporary.
     */
    private fun initHeadBean(): HeadTextBean {
        val headTextBean = HeadTextBean()

        val user = ThingHomeSdk.getUserInstance().user ?: return headTextBean

        var userName = user.nickName
        if (TextUtils.isEmpty(userName)) {
            userName = MicroContext.getApplication().getString(R.string.click_set_neekname)
        }

        var telOrNumber = user.mobile
        if (TextUtils.isEmpty(telOrNumber)) {
            telOrNumber = user.email
        }
        
        val srcCountryCode = user.phoneCode
        // The configured list is read as comma-separated codes and split without trimming, so "86,
        // 1" yields " 1" and would not match "1".
        val countryCodeWhiteList  =
            (MicroContext.findServiceByInterface(CountrySelectService::class.java.name) as CountrySelectService?)?.getCountryConfig(MicroContext.getApplication())?: ""
        if (!TextUtils.isEmpty(countryCodeWhiteList )) {
            val countryCodeWhiteListArray = countryCodeWhiteList .split(",")
            //邮箱账号或者手机号账号
            if (!countryCodeWhiteListArray.contains(srcCountryCode)) {
                //按邮箱-手机号展示
                if (TextUtils.isEmpty(telOrNumber)) {
                    if (isTemporaryUser()){
                        telOrNumber = MicroContext.getApplication()
                            .getString(R.string.user_complete_info)
                    }else{
                        telOrNumber = MicroContext.getApplication()
                            .getString(R.string.click_bind_email)
                    }

                }
                // Email wins whenever it is non-empty; if it is empty, the mobile or the
                // placeholder chosen above is kept.
                telOrNumber = if (!TextUtils.isEmpty(user.email)) {
                    user.email
                } else {
                    telOrNumber
                }
            } else {
                //按手机号-邮箱展示
                if (TextUtils.isEmpty(telOrNumber)) {
                    if (isTemporaryUser()){
                        telOrNumber = MicroContext.getApplication()
                            .getString(R.string.user_complete_info)
                    }else{
                        telOrNumber = MicroContext.getApplication()
                            .getString(R.string.click_bind_phone)
                    }
                }
            }
        } else {
            //按邮箱-手机号展示
            telOrNumber = user.email
            if (TextUtils.isEmpty(telOrNumber)) {
                telOrNumber = user.mobile
                if (TextUtils.isEmpty(telOrNumber)) {
                       if (isTemporaryUser()){
                           telOrNumber = MicroContext.getApplication()
                               .getString(R.string.user_complete_info)
                       }else{
                           telOrNumber = MicroContext.getApplication()
                               .getString(R.string.click_bind_email)
                       }
                }
            }
        }
        headTextBean.userName = telOrNumber
        headTextBean.nickName = userName
        headTextBean.headUrl = user.headPic
        headTextBean.isTemporary = isTemporaryUser()
        return headTextBean
    }

    /**
     * Temporary users go to the complete-info flow. Users with neither mobile nor email,
     * registered other than by email or phone, go to account and safety. Everyone else, including
     * the case where no user is loaded, goes to personal info.
     */
    private fun gotoPersonalInfoActivity(context: Context) {
        if (isTemporaryUser()){
            gotoCompleteUserInfoViewController(context)
        }else{
            val user = ThingHomeSdk.getUserInstance().user
            if (user != null) {
                val regFrom = user.regFrom
                val mobile = user.mobile
                val email = user.email
                if (TextUtils.isEmpty(mobile) &&
                    TextUtils.isEmpty(email) &&
                    regFrom != REG_FROM_EMAIL &&
                    regFrom != REG_FROM_PHONE
                ) {
                    UrlRouter.execute(
                        UrlRouter.makeBuilder(
                            context,
                            ACTIVITY_ACCOUNT_AND_SAFETY
                        )
                    )
                    return
                }
            }
            UrlRouter.execute(UrlRouter.makeBuilder(context, ACTIVITY_PERSONAL_INFO))
            // The two statistics events fire only on the personal-info path.
            StatUtils.event("4ZQYrYdB3lxXsCuPYWpyg")
            StatUtils.event("thing_5vdn4mtukpqskpy9962xq9467tk9ext2")
        }
    }

    /**
     * Returns false when the login plug service is not registered.
     */
    private fun isTemporaryUser(): Boolean{
        val loginPlugService = MicroContext.getServiceManager()
            .findServiceByInterface(AbsLoginPlugService::class.java.name) as AbsLoginPlugService?
        return loginPlugService?.isTemporaryUser() ?: false
    }

    /**
     * Does nothing when the login plug service is not registered.
     */
    private fun gotoCompleteUserInfoViewController(context: Context) {
        val loginPlugService = MicroContext.getServiceManager()
            .findServiceByInterface(AbsLoginPlugService::class.java.name) as AbsLoginPlugService?
        loginPlugService?.gotoCompleteUserInfoViewController(context)
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        L.d("PersonalHeadCell", "onCreate")
        // With a null context no presenter is created, so every later `mPresenter?.` call is
        // skipped and no medal is ever fetched.
        context?.let{
            mPresenter = PersonalProfilePresenter(it, this)
        }
        // Refreshes the user asynchronously; only success triggers a rebind, and errors are
        // ignored, leaving the cached user shown.
        ThingHomeSdk.getUserInstance()?.updateUserInfo(object : IResultCallback {
            override fun onError(code: String?, error: String?) {
            }
            override fun onSuccess() {
                getContainerControl().updateCell(this@PersonalHeadCell)
            }
        })
        PersonalCenterTabListenerManager.registerTabChangeListener(this)
    }

    /**
     * Only calls the base class; medal refreshing happens in the no-argument `onTabEnter` from
     * `ITabChangeListener`.
     */
    override fun onTabEnter(fragment: Fragment) {
        super.onTabEnter(fragment)
    }

    /**
     * Caches the medal and asks the container to rebind so `onBindView` shows it.
     */
    override fun updateMedalInfo(medalInfoBean: MedalInfoBean) {
        L.d("PersonalHeadCell", "updateMedalInfo,medalInfo:$medalInfoBean")
        medalInfo = medalInfoBean
        getContainerControl().updateCell(this)
    }

    override fun onTabEnter() {
        L.d("PersonalHeadCell", "onTabEnter")
        mTabSelected = true
        mPresenter?.checkMedalInfo()
    }

    override fun onTabLeave() {
        mTabSelected = false
    }

    /**
     * `userName` holds the contact line resolved in `initHeadBean`; `onBindView` reads the
     * nickname, head URL and temporary flag from it.
     */
    class HeadTextBean(
        var isTemporary: Boolean = false,
        var userName: String? = null,
        var nickName: String? = null,
        var headUrl: String? = null
    )

    companion object {

        const val TAG = "PersonalHeadCell"

        const val ACTIVITY_PERSONAL_INFO = "personal_info"
        const val ACTIVITY_ACCOUNT_AND_SAFETY = "account_and_safety"

        /**
         * `regFrom` codes for email and phone registration, compared in
         * `gotoPersonalInfoActivity`.
         */
        const val REG_FROM_EMAIL = 0
        const val REG_FROM_PHONE = 1
    }
}
