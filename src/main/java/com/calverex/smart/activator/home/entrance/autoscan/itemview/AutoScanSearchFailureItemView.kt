/*
 * A card shown when the scan finds nothing, offering a help link and a retry button. initView
 * draws an icon glyph with a font from the app assets. It also makes the help text fetch a help
 * URL asynchronously and open it, and it forwards retry taps to the listener set through
 * setOnRetryListener.
 */
package com.calverex.smart.activator.home.entrance.autoscan.itemview

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.ui.kit.utils.CommonServiceManager
import com.calverex.smart.activator.ui.kit.utils.UrlUtil
import com.calverex.smart.android.user.api.ICommonConfigCallback
import com.calverex.smart.android.user.bean.CommonConfigBean
import com.calverex.smart.network.error.api.NetworkErrorHandler

class AutoScanSearchFailureItemView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defAttr: Int = 0)
    : AbsAutoScanItemView(context, attr, defAttr) {

    /**
     * Loaded once per view, when the view is constructed.
     */
    private val typeface: Typeface = Typeface.createFromAsset(context.assets, "iconfont.ttf")
    private var mOnClickRetryListener: OnClickRetryListener? = null

    override fun getLayout(): Int {
        return R.layout.activator_auto_scan_failure_item
    }

    override fun initView() {
        val mTvContent: TextView = mRootView.findViewById(R.id.tvHelpContent)
        val mBtnRetry: TextView = mRootView.findViewById(R.id.btnRetry)
        val mIvSearchTimeOutIcon: TextView = mRootView.findViewById(R.id.ivSearchTimeoutIcon)

        mIvSearchTimeOutIcon.typeface = typeface
        // A code point drawn with that font, so this TextView acts as an icon.
        mIvSearchTimeOutIcon.text = "\uf157"

        // Every tap requests the help configuration again. On success with a non-empty
        // search_failure_url, the page opens. A null or empty URL is only logged, and a request
        // error shows an error tip.
        mTvContent.setOnClickListener{
            CommonServiceManager.getHelpUrl(object : ICommonConfigCallback {
                override fun onSuccess(configBean: CommonConfigBean) {
                    if (!TextUtils.isEmpty(configBean.search_failure_url)) {
                        UrlUtil.gotoHelpUrl(context, configBean.search_failure_url, "")
                    } else {
                        loge("getHelpUrl configBean is null !!")
                    }
                }

                override fun onError(code: String, error: String) {
                    NetworkErrorHandler.showErrorTip(context, code, error)
                }
            })
        }

        // Taps made before setOnRetryListener do nothing.
        mBtnRetry.setOnClickListener {
            mOnClickRetryListener?.onClickRetryListener()
        }
    }

    fun setOnRetryListener(listener: OnClickRetryListener){
        mOnClickRetryListener = listener
    }

    override fun getType(): AutoScanScanItemType {
        return AutoScanScanItemType.SEARCH_DEVICE_FAILURE_ITEM
    }

    /**
     * Callback fired by the retry button.
     */
    interface OnClickRetryListener{
        fun onClickRetryListener()
    }
}
