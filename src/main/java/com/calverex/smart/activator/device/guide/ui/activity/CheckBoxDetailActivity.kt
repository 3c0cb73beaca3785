/*
 * Shows one guide detail in a full-size window anchored to the bottom: a title, a description and
 * optional media, all read from extras that openPage writes under the companion keys. An empty
 * text hides its view, and an empty media URL hides the whole media card. The media view follows
 * the activity lifecycle: it resumes in onResume, pauses in onPause and gets its onDestroy call in
 * onDestroy.
 */
package com.calverex.smart.activator.device.guide.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.calverex.smart.activator.device.guide.databinding.ActivatorActivityCheckboxGuideBinding
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils

/**
 * @ClassName CheckBoxDetailActivity
 * @Description 指引详情界面.
 */
class CheckBoxDetailActivity : BaseActivity() {

    private lateinit var binding: ActivatorActivityCheckboxGuideBinding

    override fun getPageName(): String {
        return this.javaClass.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivatorActivityCheckboxGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        reSize()
        // Any of these may be null, since openPage accepts nullable values.
        val title = intent.getStringExtra(TITLE)
        val desc = intent.getStringExtra(DESC)
        val iconVideoUrl = intent.getStringExtra(ICON_VIDEO_URL)
        setView(binding.tvTitle, title)
        setView(binding.tvContent, desc)
        // A null or empty URL hides the media card, and gifPlayView then never gets a source.
        if (iconVideoUrl.isNullOrEmpty()) {
            binding.cvGif.visibility = View.GONE
        } else {
            binding.cvGif.visibility = View.VISIBLE
            binding.gifPlayView.setSource(iconVideoUrl)
            //mp4使用播放框架.
            if (iconVideoUrl.endsWith(".mp4")) {
                binding.gifPlayView.setOnClickListener {
                    ConfigPlayVideoActivity.actionStart(this, iconVideoUrl, binding.gifPlayView)
                }
            }
        }
        binding.ivClose.setOnClickListener {
            BaseActivityUtils.back(this, 3)
        }
    }

    /**
     * Skips the base system bar coloring only when the device runs exactly VANILLA_ICE_CREAM.
     */
    override fun initSystemBarColor() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return
        }
        super.initSystemBarColor()
    }

    override fun onResume() {
        super.onResume()
        binding.gifPlayView.resume()
    }

    override fun onPause() {
        super.onPause()
        binding.gifPlayView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.gifPlayView.onDestroy()
    }

    private fun reSize() {
        window.decorView.setPadding(0, 0, 0, 0)
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        //底部展示.
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }

    /**
     * Hides the view for null or empty content, so a missing extra leaves no blank text row.
     */
    private fun setView(textView: TextView, content: String?) {
        if (content.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = content
        }
    }

    companion object {
        /**
         * Keys shared by openPage, which writes the extras, and onCreate, which reads them.
         */
        private const val TITLE = "title"
        private const val DESC = "desc"
        private const val ICON_VIDEO_URL = "iconVideoUrl"

        fun openPage(activity: Activity, title: String?, desc: String?, iconVideoUrl: String?) {
            val intent = Intent(activity, CheckBoxDetailActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(DESC, desc)
            intent.putExtra(ICON_VIDEO_URL, iconVideoUrl)
            BaseActivityUtils.startActivity(activity, intent, 3, false)
        }
    }
}
