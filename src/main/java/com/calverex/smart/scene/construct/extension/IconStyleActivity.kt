/*
 * Shows a picker for a scene's color and icon, then reports the choice back through two router
 * services. The companion puts the preset color and icon in an intent, and onCreate starts three
 * collectors in the lifecycle scope: one for load failures, one for the loaded style, and one that
 * starts the view model load. When a style arrives, up to two pages (palette, then icon) are built
 * and handed to the dialog. A pick sends a JSON map of color and icon and finishes, while a back
 * press or empty data sends a failure callback.
 */
package com.calverex.smart.scene.construct.extension

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.databinding.SceneIconStyleActivityBinding
import com.calverex.smart.scene.construct.extension.iconstyledialog.IconStyleUtil
import com.calverex.smart.scene.construct.extension.iconstyledialog.SceneSceneDialogChooseReturnListener
import com.calverex.smart.scene.construct.extension.iconstyledialog.bean.SceneContentTypeChooseImageBeanScene
import com.calverex.smart.scene.construct.extension.iconstyledialog.bean.SceneContentTypePaletteBean
import com.calverex.smart.scene.construct.extension.iconstyledialog.bean.SceneContentViewPagerBean
import com.calverex.smart.scene.construct.extension.iconstyledialog.bean.SceneDialogContentTypeEnum
import dagger.hilt.android.AndroidEntryPoint
import java.security.SecureRandom
import java.util.ArrayList

@AndroidEntryPoint
class IconStyleActivity : Hilt_IconStyleActivity() {

    companion object {

        /**
         * 颜色值
         */
        private const val EXTRA_COLOR = "extra_color"

        /**
         * 图标name
         */
        private const val EXTRA_ICON = "extra_icon"

        /**
         * 是否由rn调用
         */
        private const val EXTRA_IS_FROM_RN = "extra_is_from_rn"

        /**
         * @param context 跳转页面请传入共同的依附于Activity的context。
         * @param color 颜色值
         * @param icon 图标name
         * @param isFromRn 是否由rn调用
         */
        fun launchIconStyleActivity(
            context: Context, color: String?,
            icon: String?, isFromRn: Boolean = false
        ) {
            // A null color or icon is stored as is; onCreate treats null and empty the same and
            // then picks a random entry.
            val intent = Intent()
            intent.putExtra(EXTRA_COLOR, color)
            intent.putExtra(EXTRA_ICON, icon)
            intent.putExtra(EXTRA_IS_FROM_RN, isFromRn)
            intent.setClass(context, IconStyleActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Scoped to this activity by viewModels, so the loaded style in its StateFlow outlives
     * configuration changes.
     */
    private val viewModel by viewModels<IconStyleViewModel>()

    private lateinit var binding: SceneIconStyleActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SceneIconStyleActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showIconStyleDialog()
    }

    private fun showIconStyleDialog() {
        // launchWhenStarted pauses collection while the activity is below STARTED; a failed load
        // shows a toast and goes back, which also fires the failure callbacks in onBackPressed.
        lifecycleScope.launchWhenStarted {
            viewModel.loadFailed.collect {
                UIUtil.showToast(this@IconStyleActivity, "background is empty")
                onBackPressed()
            }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.sceneStyle.collect {
                // The state flow starts with null, so nothing is built until real data is emitted.
                it?.let {
                    val list: MutableList<SceneContentViewPagerBean> = ArrayList()
                    val contentTypeBeanColor = SceneContentViewPagerBean()
                    contentTypeBeanColor.contentType = SceneDialogContentTypeEnum.TYPE_PALETTE
                    contentTypeBeanColor.title = getString(R.string.scene_color)
                    val colorBean = SceneContentTypePaletteBean()
                    val colorList = it.coverColors
                    if (!colorList.isNullOrEmpty()){
                        // Each entry gets a "#" prefix, so "FF8800" becomes "#FF8800".
                        colorBean.colors = Array(colorList.size) { "#${colorList[it]}" }
                        contentTypeBeanColor.contentTypeViewBean = colorBean
                        val color = intent.getStringExtra(EXTRA_COLOR)
                        // With no preset, a color is picked at random, e.g. with 5 colors
                        // nextInt(5) gives index 0 to 4; a preset color is used unchanged, with no
                        // "#" added.
                        if (color.isNullOrEmpty()) {
                            colorBean.currentObject =
                                "#${colorList[SecureRandom().nextInt(colorList.size)]}"
                        } else {
                            colorBean.currentObject = color
                        }
                        // The palette page is added only when colors exist, so the list holds
                        // zero, one or two pages, always palette before icon.
                        list.add(contentTypeBeanColor)
                    }
                    val contentTypeBeanImage = SceneContentViewPagerBean()
                    contentTypeBeanImage.contentType = SceneDialogContentTypeEnum.TYPE_CHOOSE_ICON
                    contentTypeBeanImage.title = getString(R.string.scene_icon)
                    val iconBean = SceneContentTypeChooseImageBeanScene()
                    val iconList = it.coverIconList
                    if (!iconList.isNullOrEmpty()){
                        iconBean.imageUris = iconList.toTypedArray()
                        contentTypeBeanImage.contentTypeViewBean = iconBean
                        val icon = intent.getStringExtra(EXTRA_ICON)
                        if (icon.isNullOrEmpty()) {
                            // Icon entries are used as they are, with no prefix; the random pick
                            // works as for colors.
                            iconBean.currentObject = iconList[SecureRandom().nextInt(iconList.size)]
                        } else {
                            iconBean.currentObject = icon
                        }
                        list.add(contentTypeBeanImage)
                    }
                    // With no pages at all there is nothing to choose, so the same toast and back
                    // path as a failed load is taken.
                    if (list.isNotEmpty()){
                        IconStyleUtil.showDialog(this@IconStyleActivity, list,
                            object :
                                SceneSceneDialogChooseReturnListener {
                            override fun onChange(map: Map<Int?, String?>) {
                                var manualColor: String? = ""
                                var manualIcon: String? = ""
                                // Keys 0 and 1 are read only when the map has exactly two entries;
                                // otherwise both stay empty strings, e.g. {0:"#FF8800",1:"a.png"}
                                // gives color "#FF8800" and icon "a.png".
                                if (map.size == 2) {
                                    manualColor = map[0]
                                    manualIcon = map[1]
                                }
                                val resultMap = mutableMapOf<String, String?>()
                                resultMap["color"] = manualColor
                                resultMap["icon"] = manualIcon
                                // Both services get the same key and JSON; a null service is
                                // skipped by the safe call.
                                MicroServiceUtil.rnRouterService?.callbackSuccess(
                                    "key_manual_style_router",
                                    JSON.toJSONString(resultMap)
                                )
                                MicroServiceUtil.sceneRnRouterService?.callbackSuccess(
                                    "key_manual_style_router",
                                    JSON.toJSONString(resultMap)
                                )
                                // finish is used instead of onBackPressed so no failure callback
                                // follows the success callback.
                                this@IconStyleActivity.finish()
                            }
                        })
                    } else {
                        UIUtil.showToast(this@IconStyleActivity, "background is empty")
                        onBackPressed()
                    }

                }
            }
        }

        // The load starts in its own coroutine, launched after both collectors.
        lifecycleScope.launchWhenStarted {
            viewModel.loadIconStyle()
        }
    }

    /**
     * Every back press, including those from failed or empty loads, sends a failure under the same
     * key to both services.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        MicroServiceUtil.rnRouterService?.callbackFailure("key_manual_style_router")
        MicroServiceUtil.sceneRnRouterService?.callbackFailure("key_manual_style_router")
    }
}
