/*
 * Binds one automation scene to a row in a management list. The row shows the title, a strip of up
 * to four device icons and a subtitle. The subtitle holds the executable action count or a
 * device-exception tip. The row also has a read-only selection checkbox and is made translucent
 * for some geo-fenced scenes. binding is the single entry point: it builds the icon list and hands
 * it to setDeviceIcons. setDeviceIcons reuses the strip's old child views through the
 * deviceIconViews pool before it creates new ones. Row taps report the scene id to the listener.
 */
package com.calverex.smart.scene.home.sort

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.getCanExecuteActionNum
import com.calverex.smart.scene.business.extensions.getCloudIcon
import com.calverex.smart.scene.business.extensions.getLocalIcon
import com.calverex.smart.scene.business.extensions.sceneStatusType
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.home.databinding.ThingSceneAutoCardManageBinding
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.sceneAutoCard.ThingStatusImageView
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.AutoCardSceneIcon
import com.calverex.smart.widget.ThingTextView
import java.util.Locale

class NormalAutomationManageViewHolder(
    private val binding: ThingSceneAutoCardManageBinding,
    private val listener: OnAutomationManageClickListener
) : RecyclerView.ViewHolder(binding.root) {
    private val mContext = itemView.context
    /**
     * Pool of detached icon and arrow views taken from the strip on each rebind. The getters
     * remove a view from the pool when they hand it out, so one view is never placed twice.
     */
    private val deviceIconViews = ArrayList<View>(4)

    fun binding(chooseItem: NormalSceneChooseItem) {
        binding.root.apply {
            alpha = if (chooseItem.isEnabled) 1.0f else 0.9f
        }
        chooseItem.name?.let { binding.tvTitle.text = it }
        binding.horizontalContainer.alpha = if (!chooseItem.isEnabled) 0.4f else 1f
        // Icons are ordered as conditions, one arrow marker, then actions, and only the first four
        // are kept. For example, 2 conditions and 3 actions give c1, c2, arrow, a1, while 4
        // conditions leave no room for the arrow or any action.
        val statusIcons = ArrayList<AutoCardSceneIcon>()
        chooseItem.conditions?.let { conditions ->
            statusIcons.addAll(conditions.map {
                AutoCardSceneIcon(
                    it.getCloudIcon(), it.getLocalIcon(), null,
                    R.drawable.scene_ic_device_remove, false
                )
            })
        }
        // AutoCardSceneIcon(true) is the arrow marker; setDeviceIcons turns it into an arrow glyph
        // instead of an image.
        statusIcons.add(AutoCardSceneIcon(true))
        chooseItem.actions?.let { actions ->
            statusIcons.addAll(actions.map {
                AutoCardSceneIcon(
                    it.getCloudIcon(), it.getLocalIcon(), null,
                    R.drawable.scene_ic_device_remove, false
                )
            })
        }

        setDeviceIcons(statusIcons.take(4))
        setSubTitle(chooseItem)
        setGeoFencing(chooseItem)
        //设置编辑状态的颜色
        val cbLinkage = binding.cbLinkage
        cbLinkage.setHasStroke(false)
        cbLinkage.setStrokeColor(
            ContextCompat.getColor(
                binding.root.context,
                com.calverex.smart.theme.R.color.thing_theme_color_b3_n7
            )
        )
        cbLinkage.isChecked = chooseItem.checked
        // The checkbox only mirrors chooseItem.checked. Making it non-clickable lets taps reach
        // the root click listener below.
        cbLinkage.isClickable = false

        // The listener is replaced on every bind, so it carries the id of the item currently
        // shown.
        binding.root.setOnClickListener {
            listener.clickAutomation(chooseItem.id)
        }
    }

    //设置展示的设备图片
    private fun setDeviceIcons(sceneIcons: List<AutoCardSceneIcon>?) {
        val mVgDevContainer = binding.horizontalContainer
        //回收view，放入缓存
        for (i in 0 until mVgDevContainer.childCount) {
            val childView = mVgDevContainer.getChildAt(i)
            if (!deviceIconViews.contains(childView)) {
                deviceIconViews.add(childView)
            }
        }
        mVgDevContainer.removeAllViews()
        // With no icons the strip stays empty, and the removed views stay pooled for the next
        // bind.
        if (sceneIcons.isNullOrEmpty()) {
            return
        }
        // coerceAtMost(4) caps the strip even if a caller passes more than four icons.
        for (i in 0 until sceneIcons.size.coerceAtMost(4)) {
            val sceneIcon = sceneIcons[i]
            if (sceneIcon.isArrow) {
                mVgDevContainer.addView(getDeviceArrowView())
            } else {
                val deviceImageView: ThingStatusImageView = getDeviceImageView()
                setDeviceImage(deviceImageView, sceneIcon)
                // Image views are made square at the theme's I5 dimension, converted from dp to
                // px, and get that size when added. Arrow views keep the layout params set when
                // they were created.
                val size = ThingThemeUtil.dp2px(
                    mContext, ThingTheme.getDimen(
                        DimenType.I5
                    )
                )
                mVgDevContainer.addView(deviceImageView, size, size)
            }
        }
    }

    /**
     * For both the main image and the status badge, a non-empty URL is preferred over the drawable
     * resource. Null inputs and arrow markers leave the view untouched.
     */
    private fun setDeviceImage(imageView: ThingStatusImageView?, sceneIcon: AutoCardSceneIcon?) {
        if (imageView == null) return
        if (sceneIcon == null) return
        if (sceneIcon.isArrow) return

        val mainImageUrl = sceneIcon.mainImageUrl
        if (!TextUtils.isEmpty(mainImageUrl)) {
            imageView.setMainImage(mainImageUrl)
        } else {
            imageView.setMainImage(sceneIcon.mainImageDrawableRes)
        }
        if (sceneIcon.isShowStatusIcon) {
            imageView.setStatusVisible(true)
            val statusImageUrl = sceneIcon.statusImageUrl
            if (!TextUtils.isEmpty(statusImageUrl)) {
                imageView.setStatusIcon(statusImageUrl)
            } else {
                imageView.setStatusIcon(sceneIcon.statusImageDrawableRes)
            }
        } else {
            imageView.setStatusVisible(false)
        }
    }

    /**
     * Reuses the first pooled ThingTextView if one exists, otherwise builds a new one.
     */
    private fun getDeviceArrowView(): ThingTextView {
        val index = deviceIconViews.indexOfFirst { it is ThingTextView }
        return if (index >= 0) {
            deviceIconViews.removeAt(index) as ThingTextView
        } else {
            createDeviceArrowView()
        }
    }

    /**
     * Builds the arrow as an iconfont glyph rather than an image. Its text size is the IC5
     * dimension in dip, and its square layout params use the same dimension in px, so the glyph is
     * centred in a box of matching size.
     */
    private fun createDeviceArrowView(): ThingTextView {
        val mDeviceArrowView = ThingTextView(mContext)
        mDeviceArrowView.setTextColor(ThingTheme.B3().n6)
        val iconfontStyle = "default_iconfont"
        mDeviceArrowView.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP, ThingTheme.getDimen(
                DimenType.IC5
            ).toFloat()
        )
        mDeviceArrowView.gravity = Gravity.CENTER
        mDeviceArrowView.setIconfont(
            iconfontStyle,
            "smart_card_arrow_IC5_N6"
        )
        val size = ThingThemeUtil.dp2px(
            mContext, ThingTheme.getDimen(
                DimenType.IC5
            )
        )
        val layoutParams = ViewGroup.LayoutParams(size, size)
        mDeviceArrowView.layoutParams = layoutParams
        return mDeviceArrowView
    }

    /**
     * Uses the same pooling as getDeviceArrowView, for image views. New views get no layout params
     * here because setDeviceIcons passes the size when adding them.
     */
    private fun getDeviceImageView(): ThingStatusImageView {
        val index = deviceIconViews.indexOfFirst { it is ThingStatusImageView }
        return if (index >= 0) {
            deviceIconViews.removeAt(index) as ThingStatusImageView
        } else {
            ThingStatusImageView(mContext)
        }
    }

    // 含地理围栏且非海外账号时，卡片半透明显示
    private fun setGeoFencing(smartScene: NormalSceneChooseItem) {
        val containGeoFencing = MapUtil.isContainGeoFencing(smartScene.conditions)
        val isForeignAccount = ConfigUtil.isForeignAccount()
        binding.root.apply {
            // Writes the root alpha. For example, a geo-fenced scene on a foreign account gets
            // 1.0, and only the geo-fenced, non-foreign case gets 0.6.
            alpha = if (containGeoFencing && !isForeignAccount) 0.6f else 1.0f
        }
    }

    //设置副标题
    private fun setSubTitle(smartScene: NormalSceneChooseItem) {
        val tvActionNum = binding.tvActionNum
        // The subtitle starts in the amber color, which stays for the offline and removed tips.
        // Only the default branch switches it to the theme color b2_n3.
        tvActionNum.setTextColor(
            ContextCompat.getColor(
                MicroContext.getApplication(), R.color
                    .color_FFA000
            )
        )
        // sceneStatusType picks the text: an offline or removed state replaces the action count
        // with the matching tip.
        when (smartScene.sceneStatusType()) {
            SceneStatusType.SCENE_STATE_HAS_OFFLINE -> {
                tvActionNum.text =
                    MicroContext.getApplication()
                        .getString(R.string.thing_scene_exception_tip_dev_offline)
            }

            SceneStatusType.SCENE_STATE_HAS_REMOVED -> {
                tvActionNum.text =
                    MicroContext.getApplication()
                        .getString(R.string.thing_scene_exception_tip_dev_remove)
            }

            else -> {
                // The number of actions that can execute is formatted into the action-count string
                // using the default locale.
                val actionNumTip = String.format(
                    Locale.getDefault(), MicroContext.getApplication()
                        .getString(R.string.thing_scene_action_count),
                    smartScene.actions.getCanExecuteActionNum()
                )
                tvActionNum.text = actionNumTip
                tvActionNum.setTextColor(
                    ContextCompat.getColor(
                        MicroContext.getApplication(),
                        com.calverex.smart.theme.R.color.thing_theme_color_b2_n3
                    )
                )
            }
        }
    }
}
