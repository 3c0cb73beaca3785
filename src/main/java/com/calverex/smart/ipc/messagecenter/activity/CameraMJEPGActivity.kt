/*
 * Builds the MJPEG message page from its intent extras and hands the device work to
 * CameraMJEPGPresenter. The "message_media_url" extra is split at its last '@' into the clip's
 * address and its key. updateImages fills the horizontal frame list and selects its first frame;
 * tapping a frame shows it large with its time, and share and download act on the selected frame.
 * Deletion goes through the presenter, deleteMessageSuccess or deleteMessageFail gives its
 * outcome, and finishActivity hands the message's id back as the page's result. Lifecycle calls
 * are passed on to the presenter.
 */
package com.calverex.smart.ipc.messagecenter.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.camera.utils.CameraTimeUtil
import com.calverex.smart.camera.utils.event.CameraEventSender
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityMjepgBinding
import com.calverex.smart.ipc.messagecenter.adapter.CameraMJEPGItemAdapter
import com.calverex.smart.ipc.messagecenter.bean.MJPEGInfoItemBean
import com.calverex.smart.ipc.messagecenter.contract.CameraMJEPGContract
import com.calverex.smart.ipc.messagecenter.presenter.CameraMJEPGPresenter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The MJPEG ("mtepg") message page: the clip's key frames in a row, the chosen one shown large with
 * its time; it is shared or saved; the message is deleted (not when "message_obj" is true).
 * Extras as the other media pages: "message_media_url" (url@key), title, date (s), id.
 */
class CameraMJEPGActivity : BaseCameraActivity(), CameraMJEPGContract.View {
    private lateinit var binding: CameraActivityMjepgBinding
    private lateinit var adapter: CameraMJEPGItemAdapter
    private var presenter: CameraMJEPGContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CameraActivityMjepgBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An absent id becomes the empty string, which deleteMessage then receives.
        val msgId = intent.getStringExtra("message_media_id") ?: ""
        binding.albumTitle.text = intent.getStringExtra("message_media_title")
        val date = intent.getLongExtra("message_media_date", 0)
        // The date is in seconds, and 0 or absent leaves the subtitle as laid out; e.g. 90 becomes
        // 90000 ms, formatted in the device's time zone as HH:mm:ss or hh:mm:ss a by
        // CameraTimeUtil's 24-hour mode.
        if (date > 0) {
            val sdf = SimpleDateFormat(if (CameraTimeUtil.is24hoursModel()) "HH:mm:ss" else "hh:mm:ss a", Locale.getDefault())
            sdf.timeZone = CameraTimeUtil.getTimeZone(mDevId)
            binding.tvSubTitle.text = sdf.format(date * 1000L)
        }
        binding.albumBack.setOnClickListener { finish() }
        binding.albumDelete.visibility = if (intent.getBooleanExtra("message_obj", false)) View.GONE else View.VISIBLE
        binding.albumDelete.setOnClickListener { presenter?.deleteMessage(msgId) }
        // Does nothing while no frame is selected.
        binding.albumShare.setOnClickListener { adapter.getSelectedItem()?.let { presenter?.shareImage(it) } }
        binding.albumDownload.setOnClickListener { adapter.getSelectedItem()?.let { presenter?.downloadImage(it) } }

        // The button listeners above use adapter only when clicked, and by then it is set here.
        adapter = CameraMJEPGItemAdapter(this)
        adapter.setOnItemClickListener(object : CameraMJEPGItemAdapter.OnItemClickListener {
            override fun onClick(item: MJPEGInfoItemBean) {
                // The tapped frame is shown from its unpacked local file.
                binding.ccvContentImage.setImageURI(Uri.fromFile(File(item.filePath)), null)
                binding.tvImageItemDate.text = item.timestampString
            }
        })
        binding.rvImages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvImages.adapter = adapter

        // A null mDevId reaches the presenter as an empty id.
        presenter = CameraMJEPGPresenter(this, mDevId ?: "", this)
        val url = intent.getStringExtra("message_media_url")
        // Example: "clip@v1@abc" loads "clip@v1" with key "abc". Without '@' the whole url is
        // loaded with an empty key, and an empty or missing url loads nothing.
        if (!TextUtils.isEmpty(url) && url!!.contains("@")) {
            presenter?.loadImages(url.substring(0, url.lastIndexOf('@')), url.substring(url.lastIndexOf('@') + 1))
        } else if (!TextUtils.isEmpty(url)) {
            presenter?.loadImages(url!!, "")
        }
    }

    override fun getPageName(): String = TAG

    override fun updateImages(images: List<MJPEGInfoItemBean>) {
        adapter.updateList(images)
        // Selecting the first frame gives share and download a target; an empty list selects null.
        adapter.selectItem(images.firstOrNull())
    }

    override fun deleteMessageSuccess(msgId: String?) {
        val params = HashMap<String, Any?>()
        params["previewType"] = "0"
        params["msgId"] = msgId
        // Announces the deletion with msgId and previewType "0", passing this page's
        // System.identityHashCode as the last argument.
        CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.DELETE_MESSAGE, CameraNotifyModel.SUB_ACTION.NONE, params, System.identityHashCode(this))
    }

    override fun deleteMessageFail() {
        showToast(R.string.fail)
    }

    override fun finishActivity() {
        // The result is set before finishing, so the caller gets MESSAGE_DELETE with the message's
        // id under "id".
        setResult(BaseCameraMediaActivity.MESSAGE_DELETE, Intent().putExtra("id", intent.getStringExtra("message_media_id")))
        super.finishActivity()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        // The presenter pauses and is destroyed before the activity does, the reverse of resume's
        // order.
        presenter?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "CameraMJEPGActivity"
    }
}
