/*
 * A tip view for auto-discovered devices. Its first show adds it to a parent view and places it
 * near an anchor; later shows and dismisses only toggle visibility. Its text line shows a
 * clickable cancel prompt or plain text, depending on the code passed to updateTipContent. The
 * not-show-more and cancel clicks report out through the two constructor callbacks.
 */
package com.calverex.smart.activator.home.entrance.autoscan.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.dp2px
import com.calverex.smart.activator.ui.kit.utils.getScreenWidth
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.setRichTextClick
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DrawableUtils

/**自动发现新设备的提示popupwindow*/
class FindNewDeviceTipView(context: Context,
                                           callback:(() ->Unit)?,
                                           private val cancelAutoJumpCb:(()->Unit)?): LinearLayout(context) {
    private lateinit var mRootView: View
    private var popWidth = 0
    /**
     * Set once the view has been added to a parent, so later show calls skip layout and
     * positioning and only make it visible.
     */
    private var isAlreadyInit = false
    private lateinit var tvAuotoJump: TextView
    init {
        mRootView  = LinearLayout.inflate(context,R.layout.activator_new_device_tip_popup,this)
        mRootView.findViewById<TextView>(R.id.tvNoShowMore).setOnClickListener {
           callback?.invoke()
            dismiss()
        }
        // The tip background is replaced only in dark mode, with a drawable tinted to
        // ThingTheme.b3.
        if(context.isDarkActivatorColor()){
            var drawable = context.resources.getDrawable(R.drawable.find_device_tip_background)
            drawable = DrawableUtils.tintDrawable(drawable,ThingTheme.b3)
            mRootView.findViewById<LinearLayout>(R.id.ll_root).background = drawable
        }
        tvAuotoJump = mRootView.findViewById(R.id.tvAuotoJump)
        tvAuotoJump.visibility = if(DynmicConfigManager.getPairAutoStart()) View.VISIBLE else View.GONE
        // Width is the screen width minus 16dp on each side, capped at 343dp. For example, a 360dp
        // screen gives 328dp and a 420dp screen gives 343dp.
        val originPopWidth = context.getScreenWidth()-16.dp2px()*2
        val maxPopWidth =  343.dp2px()
        popWidth=if( originPopWidth>maxPopWidth) maxPopWidth else originPopWidth

    }

    fun updateTipContent(info: Pair<Int, String>) {
        // Code 1 shows the auto-add text with a formatted cancel link that calls cancelAutoJumpCb.
        // Code 2 replaces the text with the second value. Any other code leaves the text as it is.
        if(info.first==1){
            // 自动添加设备： 取消自动添加
            tvAuotoJump.setRichTextClick(
                getString(R.string.ble_tem_auto_add_device),
                String.format(getString(R.string.ble_tem_auto_add_device_cancel),info.second),
                ThingTheme.m2,
                {
                   cancelAutoJumpCb?.invoke()
                }
            )
        }else if(info.first==2){
            tvAuotoJump.text = info.second
        }
    }

    /**
     *  anchor: 锚点
     * */
    fun show(anchor: View, parentView: View){
        logi(logInfo = "show")
        if(isAlreadyInit) {
            logi(logInfo = "isAlreadyInit = true")
            this.visibility = View.VISIBLE
            return
        }
        this.layoutParams = mRootView.layoutParams?.apply {
                this.width =popWidth
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } ?: ViewGroup.LayoutParams(popWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        val location = intArrayOf(0,0)
        anchor.getLocationInWindow(location)
        logi(logInfo ="anchor x getLocationInWindow = ${location[0]},y = ${location[1]} ,popWidth = $popWidth", tag = "FindNewDeviceTipView")
        // 屏幕宽度-弹窗宽度-右侧边距
        x= (context.getScreenWidth()-popWidth-10.dp2px()).toFloat()
        // The top follows the anchor's y in window coordinates, and the x set above right-aligns
        // the view with a 10dp margin.
        y =location[1].toFloat()

        // If the parent is not a ViewGroup, nothing is added and isAlreadyInit stays false, so the
        // next show tries again.
        if (parentView is ViewGroup){
            logi(logInfo ="yes")
            isAlreadyInit =true
            parentView.addView(this)
            this@FindNewDeviceTipView.visibility = View.VISIBLE
        }
    }

    fun dismiss(){
        visibility = View.GONE
    }
}
