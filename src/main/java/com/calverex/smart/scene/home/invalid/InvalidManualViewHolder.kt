/*
 * Binds a NormalScene into a one-click card row that is shown as invalid. It styles the card with
 * the scene's cover color and icon and sets the title, then adds an invalid tip, plus an attention
 * icon on non-V6 cards. The card's delegate is read once at construction into componentApi and
 * componentView. v6, which is true when the delegate implements IOneClickGoItemViewV6, chooses
 * between two styling paths. Each bind resolves a cover color through coverColorOf and installs a
 * click listener that passes the bound scene to launchManualDetail.
 */
package com.calverex.smart.scene.home.invalid

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.home.databinding.InvalidManualItemBinding
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uibizcomponents.external.R
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemView
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemViewV6
import com.calverex.smart.uibizcomponents.oneClickGo.bean.OneClickGoItemViewFeatureBean
import java.security.SecureRandom

class InvalidManualViewHolder(
    private val binding: InvalidManualItemBinding,
    private val onManualClickListener: OnInvalidManualClickListener
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TAG = "InvalidManualViewHolder"
    }

    private val context: Context = itemView.context
    private var iconfontStyle : String = "default_iconfont"
    private var componentApi: IOneClickGoItemView? = binding.cardManual.delegate
    internal var componentView: View?
    internal val v6 = componentApi is IOneClickGoItemViewV6

    init {
       componentView = (binding.cardManual.delegate as? View)
        componentApi?.let {
            // The default style is replaced only when the delegate's feature gives a non-empty
            // iconfont style.
            componentApi?.feature?.iconfontStyle?.takeIf { it.isNotEmpty() }?.let {
                iconfontStyle = componentApi?.feature?.iconfontStyle.toString()
            }
        }
        if(binding.cardManual.delegate is View){
            binding.cardManual.setDelegateView(binding.cardManual.delegate as View)
        }


        val d = binding.root.findViewById<View>(R.id.delegate_cmp_id)
        L.i(TAG, "componentApi == d? " + (componentApi == d))
    }

    /**
     * Normal styling runs before setInvalidLogic, so the invalid tip is the last value written.
     * The click listener is replaced on each bind where componentView is non-null, so it carries
     * the current scene.
     */
    fun binding(manualScene: NormalScene) {

        val view = componentView
        setNormalLogic(manualScene)
        setInvalidLogic()
        view?.setOnClickListener {
            onManualClickListener.launchManualDetail(manualScene)
        }


    }

    private fun setInvalidLogic() {
        val api = componentApi
        if (!v6) {
            componentApi?.setRightTopIcon("smart_card_attention_IC4_N3")
        }
        api?.setActionNum(context.getString(com.calverex.smart.scene.business.R.string.thing_scene_invalid_tip))
    }


    private fun setNormalLogic(manualScene: NormalScene) {
        val api = componentApi
        val oneClickGoFeature: OneClickGoItemViewFeatureBean? = api?.feature
        if(oneClickGoFeature !=null){
            // Style 1 tints only the icon with the cover color through SRC_IN, and any other style
            // goes through setNormalView. With no feature, only the title is set.
            if (oneClickGoFeature.iconColorStyle == 1) {
                api?.setSdvIcon(manualScene.coverIcon)
                componentApi?.obtainSdvIcon()?.setColorFilter(coverColorOf(manualScene), PorterDuff.Mode.SRC_IN)
            } else {
                setNormalView(manualScene,componentApi,v6)
            }
        }
        api?.setTitle(manualScene.name)
    }


    private fun setNormalView(
        manualScene: NormalScene,
        componentApi: IOneClickGoItemView?,
        v6: Boolean
    ) {
        val coverColor = coverColorOf(manualScene)
        // V6 cards use the cover color with alpha factor 0.2 for the card background, and 0.1 and
        // 0.8 for the right icon. Other cards get the solid color as their background and a
        // white-tinted icon.
        if (v6) {
            val api = componentApi as IOneClickGoItemViewV6
            api.setCardBackground(ColorUtil.colorWithAlpha(coverColor, 0.2f))
            if (!TextUtils.isEmpty(manualScene.coverIcon)) {
                api.setSdvIcon(coverColor, manualScene.coverIcon)
            }
            api.setRightIcon(
                ColorUtil.colorWithAlpha(coverColor, 0.1f),
                ColorUtil.colorWithAlpha(coverColor, 0.8f)
            )
        } else {
            componentView?.setBackgroundColor(coverColor)
            if (!TextUtils.isEmpty(manualScene.coverIcon)) {
                componentApi?.setSdvIcon(manualScene.coverIcon)
                componentApi?.obtainSdvIcon()?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * An empty displayColor picks a random entry from indices 0 to 11 of scene_bg, so such a scene
     * can change color on each bind. Otherwise a missing '#' is added before parsing, so "ff8800"
     * becomes "#ff8800".
     */
    private fun coverColorOf(manualScene: NormalScene): Int {
        if (TextUtils.isEmpty(manualScene.displayColor)) {
            val bgColors = context.resources.getStringArray(com.calverex.smart.scene.business.R.array.scene_bg)
            val randomColor = bgColors[SecureRandom().nextInt(12)]
            return Color.parseColor(randomColor)
        }
        val coverColorStr = if (manualScene.displayColor.startsWith("#")) manualScene.displayColor else "#${manualScene.displayColor}"
        return Color.parseColor(coverColorStr)
    }
}
