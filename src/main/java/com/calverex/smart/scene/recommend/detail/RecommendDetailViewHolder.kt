/*
 * Binds one recommendation row, either a scene condition or a scene action, into the shared cell
 * view of the item layout. Each bind method styles the cell, then sets the title and caption from
 * the model's extension helpers. It prefers the cloud icon and falls back to the local one. It
 * then installs a row click that reports the adapter position to the listener. When the
 * condition's entity type or the action's executor is in the device-type arrays,
 * showShoppingDevice may swap the info area for a shopping view.
 */
package com.calverex.smart.scene.recommend.detail

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.extensions.getCloudIcon
import com.calverex.smart.scene.business.extensions.getLocalIcon
import com.calverex.smart.scene.business.extensions.subtitle
import com.calverex.smart.scene.business.extensions.title
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.getDeviceTypeActionArray
import com.calverex.smart.scene.model.constant.getDeviceTypeConditionArray
import com.calverex.smart.scene.recommend.databinding.GoShoppingDeviceLayoutBinding
import com.calverex.smart.scene.recommend.databinding.RecommendDetailItemBinding
import com.calverex.smart.theme.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.widget.util.TintDrawableUtil

/**
 * Holds one inflated item binding and forwards every user tap to the shared listener as a
 * position, an executor string or a product id.
 */
class RecommendDetailViewHolder(
    private val binding: RecommendDetailItemBinding,
    private val onRecommendClickListener: OnRecommendClickListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bindingCondition(sceneCondition: SceneCondition) {
        binding.cellRecommendItem.apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.thing_theme_color_b3))
            showIcon = true
            titleView?.maxLines = 1
            titleView?.ellipsize = TextUtils.TruncateAt.END
            titleView?.setTextColor(ContextCompat.getColor(context, R.color.thing_theme_color_b3_n1))
            captionView?.setTextColor(ContextCompat.getColor(context,R.color.thing_theme_color_b3_n3))
            infoTextView?.setTextColor(ContextCompat.getColor(context,R.color.thing_theme_color_b3_n3))
            // Reset to 3 on every bind, so a recycled holder that showShoppingDevice switched to
            // infoType 4 goes back to the arrow layout.
            infoType = 3
            iconView?.hierarchy?.setPlaceholderImage(com.calverex.smart.scene.business.R.drawable.scene_ic_device)
            val arrow =
                ContextCompat.getDrawable(
                    context,
                    com.calverex.smart.uicommoncomponents.R.drawable.thing_common_cell_ic_arrow_24dp
                )
            // A null drawable skips the button entirely; otherwise entityType 99 clears the button
            // image and every other type gets the arrow tinted with the n6 colour.
            arrow?.let {
                setInfoFunctionButtonImage(
                    if (sceneCondition.entityType == 99) {
                        null
                    } else {
                        TintDrawableUtil.tintDrawable(
                            it,
                            ContextCompat.getColor(
                                context,
                                R.color.thing_theme_color_b3_n6
                            )
                        )
                    }
                )
            }

            title = sceneCondition.title(context)
            caption = sceneCondition.subtitle(context)
            // A non-null cloud icon wins; the local icon is used only when getCloudIcon returns
            // null.
            val cloudIcon = getCloudIcon(sceneCondition)
            if (cloudIcon != null) {
                setIcon(cloudIcon)
            } else {
                setIcon(getLocalIcon(sceneCondition))
            }
            // Runs after title and caption are set, because showShoppingDevice can overwrite the
            // caption.
            if (getDeviceTypeConditionArray().contains(sceneCondition.entityType)) {
                showShoppingDevice(sceneCondition.entityId, sceneCondition.productId)
            }
        }

        // bindingAdapterPosition is read when the click happens, not at bind time, so the listener
        // gets the row's current position.
        binding.root.setOnClickListener {
            onRecommendClickListener.onConditionClick(bindingAdapterPosition)
        }
    }

    fun bindingAction(sceneAction: SceneAction) {
        binding.cellRecommendItem.apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.thing_theme_color_b3))
            showIcon = true
            infoType = 3
            titleView?.maxLines = 1
            titleView?.ellipsize = TextUtils.TruncateAt.END
            titleView?.setTextColor(ContextCompat.getColor(context, R.color.thing_theme_color_b3_n1))
            captionView?.setTextColor(ContextCompat.getColor(context,R.color.thing_theme_color_b3_n3))
            infoTextView?.setTextColor(ContextCompat.getColor(context,R.color.thing_theme_color_b3_n3))
            val arrow =
                ContextCompat.getDrawable(
                    context,
                    com.calverex.smart.uicommoncomponents.R.drawable.thing_common_cell_ic_arrow_24dp
                )
            arrow?.let {
                setInfoFunctionButtonImage(
                    TintDrawableUtil.tintDrawable(
                        it,
                        ContextCompat.getColor(
                            context,
                            R.color.thing_theme_color_b3_n6
                        )
                    )
                )
            }
            title = sceneAction.title(context)
            caption = sceneAction.subtitle(context)
            val cloudIcon = getCloudIcon(sceneAction)
            if (cloudIcon != null) {
                setIcon(cloudIcon)
            } else {
                setIcon(getLocalIcon(sceneAction))
            }
            // Only these two executors get the shopping-cart button and the expiry-aware caption.
            if (sceneAction.actionExecutor == "mobileVoiceSend" ||
                sceneAction.actionExecutor == "smsSend"
            ) {
                // Passes the executor string itself, so the listener can tell voice from SMS.
                onInfoFunctionButtonClickListener = View.OnClickListener {
                    onRecommendClickListener.onShoppingService(sceneAction.actionExecutor)
                }
                // Replaces the tinted arrow set above for these executors.
                setInfoFunctionButtonImage(com.calverex.smart.scene.recommend.R.drawable.scene_ic_shopping_cart)
                sceneAction.actionDisplayNew?.let {
                    // The "package_has_expired" entry is tried first, and
                    // "voice_package_has_expired" only when the first key is absent.
                    val arrayList = it["package_has_expired"] ?: it["voice_package_has_expired"]
                    arrayList?.let { hintTxts ->
                        val hint = context.getString(com.calverex.smart.scene.business.R.string.scene_push_message_open)
                        // Only the first entry of the list is shown after the hint and a space.
                        val subtitle = hint + " " + (hintTxts[0])
                        // Highlight the package status that follows the hint text
                        caption = SpannableString(subtitle).apply {
                            // The span starts at hint.length, so it colours the space and the
                            // entry. For example, a 4-character hint and a 7-character entry give
                            // a 12-character subtitle with positions 4 to 12 coloured.
                            setSpan(
                                ForegroundColorSpan(ThingTheme.getM2()),
                                hint.length,
                                subtitle.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            } else {
                // Cleared for other executors so a recycled holder does not keep a shopping
                // listener from an earlier bind.
                onInfoFunctionButtonClickListener = null
            }
            // Uses the executor, not the entity type, to decide whether the action targets a
            // device.
            if (sceneAction.actionExecutor in getDeviceTypeActionArray()) {
                showShoppingDevice(sceneAction.entityId, sceneAction.productId)
            }
            // Set on binding.root, not the cell, even though it sits inside the cell's apply
            // block.
            binding.root.setOnClickListener {
                onRecommendClickListener.onActionClick(bindingAdapterPosition)
            }
        }
    }

    /**
     * Acts only when no device is found for the id and the product id is non-blank; otherwise the
     * cell stays as the caller left it.
     */
    private fun showShoppingDevice(deviceId: String, productId: String?) {
        if (DeviceUtil.getDevice(deviceId) == null && !productId.isNullOrBlank()) {
            binding.cellRecommendItem.apply {
                infoType = 4
                // Inflated without a parent and attached by setInfoCustomView, so a fresh view is
                // created on each qualifying bind.
                GoShoppingDeviceLayoutBinding.inflate(LayoutInflater.from(context), null, false).let {
                    it.root.setOnClickListener {
                        productId?.let {
                            onRecommendClickListener.onShoppingDevice(productId)
                        }
                    }
                    setInfoCustomView(it.root)
                }

                // Overwrites any caption set by the caller, including the highlighted expiry
                // caption, with a "no device" tip coloured end to end.
                caption = SpannableString(context.getString(com.calverex.smart.scene.business.R.string.thing_no_device_tip)).apply {
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, com.calverex.smart.scene.business.R.color.color_FFA000)),
                        0,
                        this.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }
}
