/*
 * Lets the user pick a time range from one video and saves that range as a new MP4 returned to the
 * caller. The video path and an optional maximum clip length come from a JSON intent extra and are
 * handed to the clip manager, whose video-info LiveData then drives thumbnail loading, player
 * start and timeline sizing. Selection callbacks from the clip container seek the player and push
 * the new range into the clip LiveData, which refreshes the range label. A 20 ms handler loop
 * keeps playback inside the selected range and moves the progress marker. The next button stops
 * that loop and cuts the range on an IO thread; on success the result JSON is set before the
 * activity finishes.
 */
package com.calverex.smart.thingsmart_videocutter

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.thingsmart_videocutter.databinding.ActivityVideoClipBinding
import com.calverex.smart.thingsmart_videocutter.helper.ThumbUtil
import com.calverex.smart.thingsmart_videocutter.helper.VideoMergeUtil
import com.calverex.smart.thingsmart_videocutter.helper.getFile
import com.calverex.smart.thingsmart_videocutter.helper.makeFilePath
import com.calverex.smart.thingsmart_videocutter.listener.MergeVideoListener
import com.calverex.smart.thingsmart_videocutter.player.VideoPlayerOfExoPlayer
import com.calverex.smart.thingsmart_videocutter.ui.ClipContainer
import com.calverex.smart.thingsmart_videocutter.ui.ClipManager
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton
import com.calverex.stencil.base.activity.BaseActivity
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

class VideoCutterActivity : BaseActivity() {
    private lateinit var binding: ActivityVideoClipBinding
    private var button: LoadingButton? = null
    /**
     * These helpers are built with the activity instance and shared by every callback below; the
     * player and thumbnail helper are released in onDestroy.
     */
    private val videoPlayer:VideoPlayerOfExoPlayer = VideoPlayerOfExoPlayer(this)
    private val clipManager:ClipManager=ClipManager(this)
    private val thumbUtil: ThumbUtil = ThumbUtil(this)


    override fun getPageName(): String = "VideoCutterActivity"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoClipBinding.inflate(LayoutInflater.from(this))
        binding.clipContainer.setViewLayout(binding)
        setContentView(binding.root)
        initToolbar()
        setDisplayHomeAsUpEnabled()
        // Only the first array element is read, and a missing or empty extra returns before the
        // player or any listener is set up, which is why onResume checks for video info before
        // polling.
        val videoListJson = intent.getStringExtra("videoListJson")
        if (videoListJson.isNullOrEmpty()) {
            return
        }
        var jsonArray = JSONArray(videoListJson)
        if (jsonArray.length() <= 0) {
            return
        }
        val jsonObj = jsonArray.getJSONObject(0)
        val videoPathInput = jsonObj.getString("videoUri")
        // The extra is in seconds and is stored in milliseconds on the shared Config, so 15
        // becomes 15000.
        if (jsonObj.has("maxClipDuration")) {
            val input = jsonObj.getLong("maxClipDuration")
            Config.maxClipSectionMSec = input * 1000
            L.i(getPageName(),"maxClipSectionMSec=" + Config.maxClipSectionMSec)
        }

        clipManager.setData(videoPathInput)
        settingPlayer()
        initListener()
    }

    private fun initListener() {
        // Each thumbnail result is posted onto the main looper through mHandler before it touches
        // the container, so removeCallbacksAndMessages(null) in onPause or on the button click
        // also drops pending thumbnail posts.
        clipManager.getVideoInfoLD()
            .observe(this) { videoInfo ->
                thumbUtil.getThumb(
                    videoInfo.mMediaPath,
                    videoInfo.thumbGap,
                    videoInfo.thumbCount
                ) { bitmap: String, index: Int ->
                    mHandler.post {
                        binding.clipContainer.addThumbnail(
                            index,
                            bitmap
                        )
                    }

                }
                videoPlayer.setMediaSource(videoInfo.mMediaPath)
                videoPlayer.startPlayer()
                binding.clipContainer.initRecyclerList(videoInfo.thumbCount)
                // The duration and thumb count are applied on a later main-loop turn, after
                // initRecyclerList has set up the list.
                binding.clipContainer.post {
                    binding.clipContainer.updateInfo(
                        videoInfo.duration,
                        videoInfo.thumbCount
                    )
                }
                // Starts the position polling loop once a video is loaded.
                updatePlayPosition()
            }

        clipManager.getVideoClipLD()
            .observe(this) { clipInfo ->
                @SuppressLint("SimpleDateFormat") val simpleDateFormat =
                    SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
                        // UTC keeps the millisecond offsets from shifting by the local zone, so
                        // 75000 formats as 01:15; the mm field wraps at an hour, so 3600000 shows
                        // 00:00.
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                val startTips = simpleDateFormat.format(Date(clipInfo.startClipMillSec))
                val endTips = simpleDateFormat.format(Date(clipInfo.endClipMillSec))
                binding.toastMsgTv.text = "$startTips - $endTips"
            }

        binding.clipContainer.setCallback(object : ClipContainer.Callback {
            override fun onSelectionChang(
                startMillSec: Long,
                endMillSec: Long,
                finished: Boolean
            ) {
                // The player seeks even when no clip object exists yet; only the stored range
                // update is skipped in that case.
                changeVideoArea(startMillSec, finished)
                val videoClip = clipManager.getVideoClip()?:return
                videoClip.startClipMillSec = startMillSec
                videoClip.endClipMillSec = endMillSec
                // postValue triggers the clip observer above, which rewrites the range label.
                clipManager.getVideoClipLD().postValue(videoClip)
            }

            override fun onPreviewChang(startMillSec: Long, finished: Boolean) {
                changeVideoArea(startMillSec, finished)
            }
        })
        button = findViewById(R.id.tv_next)
        button?.setState(0)

        button?.setOnClickListener {
            // The button stays in state 1 while the cut runs and is set back to 0 on failure or in
            // gotoFinish.
            button?.setState(1)
            thumbUtil.stop()
            videoPlayer.pausePlayer()
            // Stops the polling loop so it cannot seek the paused player while the cut runs.
            mHandler.removeCallbacksAndMessages(null)
            // The cut runs off the main thread after a 200 ms delay, using the video info and
            // range current at that moment.
            ThreadEnv.io().executeDelay({
               var videoInfo = clipManager.getVideoInfo()?:return@executeDelay
                var clipInfo = clipManager.getVideoClip()?:return@executeDelay
                val baseDir = getExternalCacheDir()
                if(baseDir!=null) {
                    val fileDir = baseDir.absolutePath + "/video_cutter"
                    val fileName ="/VIDEO${System.currentTimeMillis()}.mp4"
                    val file = makeFilePath(fileDir, fileName)
                    // If makeFilePath returns null, the merge is given an empty destination path.
                    val destPath : String = file?.path ?:""
                    VideoMergeUtil().mergeVideo(videoInfo.mMediaPath,
                        destPath,
                        clipInfo.startClipMillSec,
                        clipInfo.endClipMillSec,
                        object : MergeVideoListener {
                            // gotoFinish runs on the thread that invokes this listener and
                            // switches to the UI thread itself for the view and result work.
                            override fun success() {
                                L.i(getPageName(), "VideoMergeUtil success")
                                gotoFinish(destPath)
                            }

                            override fun failure(type: Int) {
                                L.i(getPageName(), "VideoMergeUtil failure: " + type)
                                // Failure handling is posted to the button so the state reset and
                                // the toast run on the UI thread; type 1 and type 2 get their own
                                // messages, and any other code gets the generic one.
                                button?.post{
                                    button?.setState(0)
                                    val result =when(type){
                                        1 -> getString(R.string.get_video_track_index_fail)
                                        2 -> getString(R.string.get_audio_track_index_fail)
                                        else -> getString(R.string.merge_video_fail)
                                    }
                                    showToast(result)
                                }
                            }
                        })
                }

            }, 200)
        }
    }


    /**
     * Opens the new file with MediaMetadataRetriever to read the frame at time 0 and the duration,
     * then releases it. On the UI thread it builds a one-item JSON array with the thumbnail file
     * URI (or ""), the video URI, the size in bytes and the duration in whole seconds, then sets
     * RESULT_OK and finishes. For example, a duration of "12345" ms is stored as 12.
     */
    @Throws(IOException::class)
    internal fun gotoFinish(destPath: String) {
        val videoUri: Uri = Uri.parse(destPath)
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(this, videoUri)
        val thumbnailBitmap = mmr.getFrameAtTime(0)

        val file = thumbnailBitmap?.getFile(this)
        //获取视频时长
        val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val timeInMillis = duration?.toInt()
        mmr.release()
        runOnUiThread {
            val tempList = JSONArray()
            val item = JSONObject()
            item.put("path", if (file == null) "" else Uri.fromFile(file))
            item.put("videoUri", videoUri.toString())
            item.put("size", File(destPath).length())
            timeInMillis?.run {
                item.put("duration", this / 1000)
            }
            tempList.put(item)
            val intent = Intent()
            intent.putExtra("videoListJson", tempList.toString())
            setResult(RESULT_OK, intent)
            button?.setState(0)
            finish()
        }
    }


    /**
     * While a drag is in progress the player stays paused at the new start; when the gesture
     * finishes, playback resumes from there.
     */
    private fun changeVideoArea(startMillSec: Long, finished: Boolean) {
        videoPlayer.seekToPosition(startMillSec)
        if (finished) {
            videoPlayer.startPlayer()
        } else {
            videoPlayer.pausePlayer()
            
        }
    }

    /**
     * The player is initialised and set up before it is attached to the view.
     */
    private fun settingPlayer() {
        videoPlayer.initPlayer()
        videoPlayer.setupPlayer()
        videoPlayer.setPlayerView(binding.playerViewExo)
    }

    /**
     * Pausing stops the polling loop; onResume restarts it only once video info exists.
     */
    override fun onPause() {
        super.onPause()
        videoPlayer.pausePlayer()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        if (clipManager.getVideoInfo() != null) {
            updatePlayPosition()
        }
    }


    /**
     * Any message reaching this handler runs one polling tick; the loop itself only uses what = 1.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            updatePlayPosition()
        }
    }

    /**
     * Worked through with a range of 2000 to 5000 ms: position 5100 seeks back to 2000, position
     * 1000 seeks forward to 2000, and position 3000 only moves the progress marker. A start at or
     * below 0 seeks to 0.
     */
    private fun updatePlayPosition() {
        val currentPosition = videoPlayer.getPlayerCurrentPosition()
        val endPosition = clipManager.getVideoClip()?.endClipMillSec ?:0L
        val startPosition = clipManager.getVideoClip()?.startClipMillSec ?:0L
        if (currentPosition >= endPosition) {
            if (startPosition <= 0)
                videoPlayer.seekToPosition(0)
            else
                videoPlayer.seekToPosition(startPosition)
        } else if(currentPosition < startPosition){
            videoPlayer.seekToPosition(startPosition)
        }else{
            binding.clipContainer.setProgress(currentPosition)
        }
        // Clearing any pending tick first keeps a single loop running when this is called from
        // both the observer and onResume.
        mHandler.removeMessages(1)
        mHandler.sendEmptyMessageDelayed(1, 20)
    }


    /**
     * Releases the thumbnail helper and player and clears all queued handler work so no tick runs
     * after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        thumbUtil.release()
        videoPlayer.releasePlayer()
        mHandler.removeCallbacksAndMessages(null)
    }
}
