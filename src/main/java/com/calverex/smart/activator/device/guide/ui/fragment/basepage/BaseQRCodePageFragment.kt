/*
 * Base page that shows a QR code and forwards the user's actions to a BaseQRCodePresenter.
 * initWidget binds the views and shrinks the QR image on wide screens. It then starts the bundled
 * scan GIF, applies any non-empty subclass overrides and raises screen brightness. Taps on help
 * and confirm go to the presenter, which hands back the generated bitmap through showQRCode.
 */
package com.calverex.smart.activator.device.guide.ui.fragment.basepage

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.base.HBaseFragment
import com.calverex.smart.activator.device.guide.ui.contract.ICameraView
import com.calverex.smart.activator.device.guide.ui.presenter.BaseQRCodePresenter
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.activator.ui.kit.viewutil.GifPlayView
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton

abstract class BaseQRCodePageFragment<T : BaseQRCodePresenter> constructor() :
    HBaseFragment<T>(), View.OnClickListener, ICameraView {

    /**
     * Null until initWidget finds them, so a showQRCode call that comes earlier is ignored.
     */
    private var iv_qrcode: ImageView? = null
    private var btn_confirm: LoadingButton? = null
    private var iv_scan_tip: GifPlayView? = null
    private var tv_txt_help: TextView? = null
    private var tv_scan_tip: TextView? = null

    override fun getLayoutResId(): Int {
        return R.layout.activator_fragment_qrcode_camera_layout
    }

    override fun initWidget(contentView: View) {
        super.initWidget(contentView)
        iv_qrcode = view?.findViewById(R.id.iv_qrcode)
        val context = requireView().context
        val screenSize =
            ActivatorLargeScreenWrapper.getActivitySafeSize(context)
        // The QR view becomes a square of half screenSize[1] only when screenSize[0] × 1.5 exceeds
        // screenSize[1]. For example, [1080, 1440] gives 1620 > 1440, so the side is 720.
        // Otherwise the layout size stays.
        if ((screenSize[0] * 1.5) > screenSize[1]) {
            val maxqCSize = screenSize[1] * 1 / 2
            logi("qrcodeSize = $maxqCSize")
            iv_qrcode?.layoutParams?.width = maxqCSize
            iv_qrcode?.layoutParams?.height = maxqCSize
        }
        btn_confirm = view?.findViewById(R.id.btn_confirm)
        iv_scan_tip = view?.findViewById(R.id.iv_scan_tip)
        tv_txt_help = view?.findViewById(R.id.tv_txt_help)
        tv_scan_tip = view?.findViewById(R.id.tv_scan_tip)
        tv_txt_help?.setOnClickListener(this)
        btn_confirm?.setOnClickListener(this)
        var requestBuilder = Glide.with(this).asGif().
        load(R.drawable.camera_scan)
        // Throws if the layout lacks iv_scan_tip.
        requestBuilder.into(iv_scan_tip!!)
        //初始化
        if (!TextUtils.isEmpty(qcVoiceTips())) {
            tv_txt_help?.setText(qcVoiceTips())
        }
        if (!TextUtils.isEmpty(qcVoiceBtn)) {
            btn_confirm?.setText(qcVoiceBtn.toString())
        }
        if (!TextUtils.isEmpty(qcScanTips)) {
            tv_scan_tip?.text = qcScanTips
        }
        if (!TextUtils.isEmpty(qcScanGifUrl)) {
            // A subclass URL goes to GifPlayView.setSource after the bundled GIF has already been
            // requested through Glide.
            iv_scan_tip?.setSource(qcScanGifUrl.toString())
        }
        changeScreenBright()
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.tv_txt_help -> {
                // mPresenter is nullable, so a click with no presenter attached does nothing.
                mPresenter?.gotoHelpActivity(context)
            }
            R.id.btn_confirm -> {
                mPresenter?.startActivator()
            }
        }

    }

    open fun qcVoiceTips(): String? = null

    /**
     * These hooks are all null by default: qcVoiceTips is a function, and the other three are
     * properties.
     */
    open val qcVoiceBtn: String? = null

    open val qcScanTips: String? = null

    open val qcScanGifUrl: String? = null

    /**
     * The attributes object is changed and then assigned back, because window attribute changes
     * take effect only on reassignment. Brightness is set to 0.7 of maximum for this window only.
     */
    open fun changeScreenBright() {
        var window = activity
        var lp = requireActivity().window.attributes
        lp.screenBrightness = 0.7f
        window?.window?.attributes = lp
    }

    /**
     * 显示二维码
     *
     * @param bitmap
     */
    override fun showQRCode(bitmap: Bitmap?) {
        iv_qrcode?.setImageBitmap(bitmap)
    }

}
