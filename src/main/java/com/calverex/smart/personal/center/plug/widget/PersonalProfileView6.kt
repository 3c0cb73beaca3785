/*
 * Renders a profile header card: an avatar, nickname, phone number, a red badge and a medal strip,
 * all reached through a view binding inflated into this container. The init block sets the card
 * background, the avatar corner radius and the badge's starting state once. After that, callers
 * push data through the IProfilePictureView setters, and each setter writes straight to a bound
 * view. setMedalInfo rebuilds the medal strip from scratch on every call, so it can be called
 * again with new data.
 */
package com.calverex.smart.personal.center.plug.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.databinding.PersonalProfileView6Binding
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.profilePicture.api.IProfilePictureView
import com.calverex.smart.uibizcomponents.profilePicture.bean.MedalInfoBean
import com.calverex.smart.uibizcomponents.profilePicture.bean.ProfilePictureFeatureBean
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

class PersonalProfileView6 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IProfilePictureView {

    companion object {
        /**
         * A single instance held by the class; getFeature hands this same object to every view of
         * this type, and PersonalProfileViewStub also supplies it through a lambda.
         */
        internal val FEATURE = ProfilePictureFeatureBean().apply {
            iconfontStyle = "default_iconfont"
        }
    }

    /**
     * Inflated with attachToParent set to true, so the layout's views are children of this
     * container before the init block below runs.
     */
    private val binding: PersonalProfileView6Binding =
        PersonalProfileView6Binding.inflate(LayoutInflater.from(context), this, true)

    private val TAG = "PersonalProfileView6"

    init {
        cardElevation = 0f
        // Both branches end up using navBackgroundColor as the card background, so a transparent
        // value gives a transparent card.
        FEATURE.navBackgroundColor.let {
            if (it != Color.TRANSPARENT) {
                setCardBackgroundColor(it)
            } else {
                setCardBackgroundColor(Color.TRANSPARENT)
            }
        }

        // The corner radius is resolved from a theme dimension token; setCircleHeadPicture can
        // later replace this shape with a circle.
        binding.ivAvatar.setCornerRadius(ThingTheme.getDimen("@Corner(0.5I7)"))

        // The badge starts hidden, with no text and no medal info; only
        // shouldShowHeadPictureRedBadge shows it later.
        binding.badge.apply {
            visibility = GONE
            text = ""
            setMedalInfo(null)
            setFullDisplay(true)

            val params = layoutParams as ViewGroup.LayoutParams

            // The margin is changed only when the parent supplied margin-capable params; the pixel
            // value comes from a dimension expression evaluated by UIBizComponentUtils.
            if (params is ViewGroup.MarginLayoutParams) {
                params.rightMargin =
                    UIBizComponentUtils.calculateDimenExpressionPixel("-P4-IC3").toInt()
            }

            // Assigning layoutParams again makes the view apply the changed margin.
            this.layoutParams = params
        }
    }

    override fun setArrowIcon(iconFontValue: String?) {
    }

    override fun setShowArrowIcon(show: Boolean) {
    }

    override fun setArrowIconClickListener(clickListener: OnClickListener?) {
    }

    override fun setHeadPictureIcon(headPictureUrl: String?) {
        binding.ivAvatar.setImageURI(headPictureUrl)
    }

    override fun setHeadPictureIcon(headPictureUrl: String?, defaultHeadPictureDrawableRes: Int) {
        // The placeholder is set before the load starts, so it is in place while the request for
        // the URL runs.
        binding.ivAvatar.hierarchy?.setPlaceholderImage(defaultHeadPictureDrawableRes)
        binding.ivAvatar.setImageURI(headPictureUrl)
    }

    override fun setHeadPictureIcon(resouce: Int) {
        binding.ivAvatar.setActualImageResource(resouce)
    }

    override fun setCircleHeadPicture() {
        binding.ivAvatar.setCircle()
    }

    override fun setCircleHeadPicture(circleBorderColor: Int, circleBorderWidth: Int) {
        binding.ivAvatar.setCircle()
        binding.ivAvatar.setBorder(circleBorderColor, circleBorderWidth)
    }

    override fun setNickName(nickName: String?) {
        binding.tvNickname.text = nickName
    }

    override fun setPhoneNo(phoneNo: String?) {
        binding.tvMobile.text = phoneNo
    }

    override fun shouldShowHeadPictureRedBadge(show: Boolean) {
        binding.badge.visibility = if (show) VISIBLE else GONE
    }

    override fun getFeature(): ProfilePictureFeatureBean {
        return FEATURE
    }

    override fun getTvNickname(): TextView = binding.tvNickname

    override fun getTvTel(): TextView = binding.tvMobile

    override fun setMedalInfo(medalInfoBean: MedalInfoBean?) {
        L.d(TAG, "setMedalInfo: $medalInfoBean")
        // Every medal view is hidden first, so a null bean or an empty list leaves the whole strip
        // hidden, and icons from an earlier call do not stay on screen.
        binding.medalFirst.visibility = View.GONE
        binding.medalSecond.visibility = View.GONE
        binding.medalThird.visibility = View.GONE
        binding.llMedalCount.visibility = View.GONE
        binding.llMedalIcon.visibility = View.GONE

        medalInfoBean?.let { info ->
            val allCount = info.allCount
            // For example, allCount 7 shows the count row with 7 formatted into the string
            // resource, while allCount 0 or a negative value keeps the row hidden.
            if (allCount > 0) {
                binding.llMedalCount.visibility = View.VISIBLE
                binding.tvMedalCount.text = String.format(context.getString(R.string.personal_profile_medal_count), allCount)
            }

            // Only the first three achievements get an icon slot
            info.achievementInfoList.forEachIndexed{
                // llMedalIcon becomes visible as soon as the list has one entry; a list of five
                // fills slots 0 to 2 and ignores indices 3 and 4.
                index, item ->
                binding.llMedalIcon.visibility = View.VISIBLE
                when (index) {
                    // Each icon is loaded by Glide tied to this view and scaled with fitCenter; a
                    // null item passes a null model to load.
                    0 -> { binding.medalFirst.visibility = View.VISIBLE; Glide.with(this).load(item?.icon).apply(RequestOptions().fitCenter()).into(binding.medalFirst) }
                    1 -> { binding.medalSecond.visibility = View.VISIBLE; Glide.with(this).load(item?.icon).apply(RequestOptions().fitCenter()).into(binding.medalSecond) }
                    2 -> { binding.medalThird.visibility = View.VISIBLE; Glide.with(this).load(item?.icon).apply(RequestOptions().fitCenter()).into(binding.medalThird) }
                    else -> {}
                }
            }
        }
    }

    override fun setMedalListener(clickListener: OnClickListener?) {
        // A null listener leaves any listeners already set in place; a non-null one is attached to
        // the three icons and the count row, but not to the llMedalIcon container.
        clickListener?.let {
            binding.medalFirst.setOnClickListener(it)
            binding.medalSecond.setOnClickListener(it)
            binding.medalThird.setOnClickListener(it)
            binding.llMedalCount.setOnClickListener(it)
        }
    }

    /**
     * Matches the NAME that PersonalProfileViewStub passes to its base class.
     */
    override fun getComponentName(): String = "profilePicture"

}
