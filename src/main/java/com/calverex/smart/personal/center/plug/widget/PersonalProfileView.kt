/*
 * Card-style profile header that implements IProfilePictureView by writing into the views of an
 * inflated layout binding. On construction it reads the companion FEATURE bean for background
 * colour and icon font, sizes the root and badge from theme dimension expressions, and hides the
 * badge and every medal view. After that, each interface setter maps onto one child view.
 * setMedalInfo first resets the medal area, then shows a count and up to three icons. FEATURE is
 * one object shared by every instance and returned from getFeature, so changes made to it through
 * that method are seen by all instances.
 */
package com.calverex.smart.personal.center.plug.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.databinding.PersonalProfileViewBinding
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.profilePicture.api.IProfilePictureView
import com.calverex.smart.uibizcomponents.profilePicture.bean.MedalInfoBean
import com.calverex.smart.uibizcomponents.profilePicture.bean.ProfilePictureFeatureBean
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

/**
 * Personal profile view
 */
internal class PersonalProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IProfilePictureView {

    /**
     * Attaching to this container during property initialisation means the child views exist
     * before the init block below reads them.
     */
    private val binding = PersonalProfileViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private val TAG = "PersonalProfileView"

    companion object {
        /**
         * The colour is given as a theme token string, and init reads it back as an int.
         */
        internal val FEATURE = ProfilePictureFeatureBean().also { bean ->
            bean.iconfontStyle = "default_iconfont"
            bean.setNavBackgroundColor("@Color(B1)")
        }
    }

    init {
        // Removes the card's shadow.
        cardElevation = 0f
        FEATURE.run {
            // Zero is treated as unset, and the card then falls back to a fully transparent
            // background.
            if (navBackgroundColor != 0) {
                setCardBackgroundColor(navBackgroundColor)
            }else{
                setCardBackgroundColor(0x00000000)
            }

            // The height comes from a theme expression rather than a fixed size, so it follows
            // theme dimensions.
            binding.root.updateLayoutParams<ViewGroup.LayoutParams> {
                height =
                    UIBizComponentUtils.calculateDimenExpressionPixel("P6+T9.h+T3.h+P6").toInt()
            }

            binding.ivAvatar.setCornerRadius(ThingTheme.getDimen("@Corner(0.5I7)"))

            binding.ivArrow.setIconfont(iconfontStyle, "mine_cell_arrow_right_IC3_N4")

            // The badge starts hidden with empty text; shouldShowHeadPictureRedBadge later toggles
            // only its visibility.
            binding.badge.run {
                visibility = View.GONE
                text = ""
            }
            // Passing null hides every medal view, so a new view shows no medals until data
            // arrives.
            setMedalInfo(null)
            binding.badge.setFullDisplay(true)
            binding.badge.updateLayoutParams<ViewGroup.LayoutParams> {
                // The margin is set only when the layout params support margins; otherwise the
                // badge keeps its default position.
                if (this is ViewGroup.MarginLayoutParams) {
                    rightMargin =
                        UIBizComponentUtils.calculateDimenExpressionPixel("-P4-IC3").toInt()
                }
            }
        }
    }


    override fun setArrowIcon(iconFontValue: String?) {
        binding.ivArrow.text = iconFontValue
    }

    override fun setShowArrowIcon(show: Boolean) {
        binding.ivArrow.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun setArrowIconClickListener(clickListener: OnClickListener?) {
        binding.ivArrow.setOnClickListener(clickListener)
    }

    override fun setHeadPictureIcon(headPictureUrl: String?) {
        binding.ivAvatar.setImageURI(headPictureUrl)
    }

    override fun setHeadPictureIcon(headPictureUrl: String?, defaultHeadPictureDrawableRes: Int) {
        binding.ivAvatar.run {
            // The placeholder is set before the URI so it is in place while the image loads; if
            // hierarchy is null, only the URI is set.
            hierarchy?.setPlaceholderImage(defaultHeadPictureDrawableRes)
            setImageURI(headPictureUrl)
        }
    }

    override fun setHeadPictureIcon(resouce: Int) {
        binding.ivAvatar.setActualImageResource(resouce)
    }

    override fun setCircleHeadPicture() {
        binding.ivAvatar.setCircle()
    }

    override fun setCircleHeadPicture(circleBorderColor: Int, circleBorderWidth: Int) {
        binding.ivAvatar.run {
            setCircle()
            // The border is applied after the view is made circular.
            setBorder(circleBorderColor, circleBorderWidth)
        }
    }

    override fun setNickName(nickName: String?) {
        binding.tvNickname.text = nickName
    }

    override fun setPhoneNo(phoneNo: String?) {
        binding.tvMobile.text = phoneNo
    }

    override fun shouldShowHeadPictureRedBadge(show: Boolean) {
        binding.badge.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * Returns the shared companion bean itself, not a copy.
     */
    override fun getFeature(): ProfilePictureFeatureBean {
        return FEATURE
    }

    override fun getTvNickname(): TextView {
        return binding.tvNickname
    }

    override fun getTvTel(): TextView {
        return binding.tvMobile
    }

    override fun getComponentName(): String {
        return "profilePicture"
    }

    @SuppressLint("StringFormatInvalid", "StringFormatMatches")
    override fun setMedalInfo(medalInfoBean: MedalInfoBean?) {
        // Every medal view is hidden first so a repeated call never keeps icons or a count from an
        // earlier bean; a null bean leaves them all hidden.
        L.d(TAG, "setMedalInfo: $medalInfoBean")
        binding.medalFirst.visibility = View.GONE
        binding.medalSecond.visibility = View.GONE
        binding.medalThird.visibility = View.GONE
        binding.llMedalCount.visibility = View.GONE
        binding.llMedalIcon.visibility = View.GONE

        medalInfoBean?.let {
            // A count of 0 keeps the count row hidden; a count of 7 shows the row with the
            // formatted string built from 7.
            if (it.allCount > 0) {
                binding.llMedalCount.visibility = View.VISIBLE
                binding.tvMedalCount.text = String.format(
                    context.getString(R.string.personal_profile_medal_count), it.allCount
                )
            }

            // Only indexes 0 to 2 have icon views; with five achievements the first three are
            // shown and the rest are ignored. An empty list keeps the icon row hidden, and a null
            // entry passes a null icon.
            it.achievementInfoList.forEachIndexed { index, achievementInfo ->
                binding.llMedalIcon.visibility = View.VISIBLE
                when (index) {
                    0 -> {
                        binding.medalFirst.visibility = View.VISIBLE
                        binding.medalFirst.setImageURI(achievementInfo?.icon)
                    }

                    1 -> {
                        binding.medalSecond.visibility = View.VISIBLE
                        binding.medalSecond.setImageURI(achievementInfo?.icon)
                    }

                    2 -> {
                        binding.medalThird.visibility = View.VISIBLE
                        binding.medalThird.setImageURI(achievementInfo?.icon)
                    }
                }
            }
        }
    }

    override fun setMedalListener(clickListener: OnClickListener?) {
        // A null listener changes nothing, so listeners set earlier stay attached; the count row
        // shares the listener given to the icons.
        clickListener?.let {
            binding.medalFirst.setOnClickListener(it)
            binding.medalSecond.setOnClickListener(it)
            binding.medalThird.setOnClickListener(it)
            binding.llMedalCount.setOnClickListener(it)
        }
    }
}
