/*
 * Records PCM audio from AudioRecord into a WAV file, with pause and resume and a progress
 * callback that carries elapsed time and each block read. startRecording requests focus and
 * submits startRecord to a single-thread executor. startRecord creates the recorder and output
 * file on first use, writes a placeholder header, then loops in writeToFile until isRecording
 * clears. Pausing clears that flag but keeps the recorder and stream, so resume continues into the
 * same file. stopRecording pauses, releases both under the object lock, then rewrites the header
 * with the final length and returns the path. Elapsed time adds up across pauses.
 */
package com.calverex.smart.camera.audiomanager.recorder

import android.content.Context
import android.media.AudioManager
import android.media.AudioRecord
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.camera.audiomanager.recorder.bean.AudioBlock
import com.calverex.smart.camera.audiomanager.recorder.bean.AudioRecordConfig
import com.calverex.smart.camera.audiomanager.recorder.bean.WavHeader
import com.calverex.smart.camera.audiomanager.utils.AudioFileUtils
import com.calverex.smart.camera.audiomanager.utils.AudioUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 音频采集
 */
class AudioRecorder(private val context: Context) : IRecorder {

    companion object {
        const val TAG = "AudioRecorder"
    }

    /**
     * Obtained on first start and reused by stopRecording to abandon focus.
     */
    private var mAudioManager: AudioManager? = null

    /**
     * 音频录制实时回调
     */
    interface OnAudioRecordListener {
        /**
         * 进度更新
         * @param timeMillis 已录制时长（毫秒）
         * @param block 本次读取的音频数据块
         */
        fun onRecordingProgressUpdate(timeMillis: Long,block: AudioBlock, )

        /**
         * Fired for permanent or transient focus loss, and only while isRecording is true.
         */
        fun onAudioFocusLoss()
    }

    /**
     * Read when the AudioRecord is created and again for both WAV headers, including the final one
     * in stopRecording.
     */
    var config: AudioRecordConfig = AudioRecordConfig()

    /**
     * One thread runs startRecord calls in turn, and the blocking read loop holds it until
     * isRecording clears.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var file: File? = null
    private var outputStream: OutputStream? = null
    /**
     * Written from the caller's thread by pause and stop, and read by the executor loop and by
     * main-thread posts.
     */
    @Volatile
    private var isRecording: Boolean = false

    private var audioRecord: AudioRecord? = null
    /**
     * Start of the current recording segment, reset each time startRecord runs.
     */
    private var mTimeMillisBase: Long = SystemClock.elapsedRealtime()
    /**
     * Total milliseconds of finished segments. Only setRecorderState adds to it.
     */
    private var mRecorderTimeMillis: Long = 0
    private var onAudioRecordListener: OnAudioRecordListener? = null
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")

    private var bufferSizeInBytes =
        AudioRecord.getMinBufferSize(config.samplingRate, config.channel, config.audioFormat)
    /**
     * Set by pauseRecording, including through stopRecording. resumeRecording acts only while it
     * is set.
     */
    private var isPause = false

    fun setOnAudioRecordListener(onAudioRecordListener: OnAudioRecordListener?) {
        this.onAudioRecordListener = onAudioRecordListener
    }

    /**
     * 开始录音
     */
    override fun startRecording(context: Context): Boolean {
        AudioUtils.dispose(context, null)
        L.i(TAG, "startRecording")
        if (mAudioManager == null) {
            mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        mAudioManager?.requestAudioFocus(
            onAudioFocusChangeListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        // Clears the time accumulated by any earlier recording.
        mRecorderTimeMillis = 0
        executorService.submit {
            startRecord()
        }
        // Returns true at once. Failures inside startRecord are only printed and never reported
        // here.
        return true
    }

    private fun startRecord() {
        // A start request while the loop is running ends the recording instead of starting a
        // second loop.
        if (isRecording) {
            stopRecording()
            return
        }

        try {
            // 仅在尚未创建时才创建音频采集和输出文件，暂停后继续录制沿用原有实例
            if (audioRecord == null) {
                bufferSizeInBytes = AudioRecord.getMinBufferSize(
                    config.samplingRate,
                    config.channel,
                    config.audioFormat
                )

                audioRecord = AudioRecord(
                    config.audioSource, config.samplingRate,
                    config.channel, config.audioFormat, bufferSizeInBytes
                )

                file = File(getRecorderPath())
                outputStream = FileOutputStream(file)
                // The header carries a length of 0 for now, and writeWavHeader overwrites it in
                // place with the real length.
                outputStream?.write(WavHeader(config, 0L).toBytes())
                L.i(TAG, "startRecord file: ${file?.absolutePath}, config:$config")
            }

            // Time for the new segment is measured from here.
            mTimeMillisBase = SystemClock.elapsedRealtime()
            audioRecord?.startRecording()
            setRecorderState(true)
            // Blocks this executor thread until isRecording becomes false.
            writeToFile(audioRecord!!, bufferSizeInBytes, outputStream!!)

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 暂停录音
     */
    override fun pauseRecording() {
        L.i(TAG, "pauseRecording")
        // Clearing the flag makes the writeToFile loop exit at its next check, while the recorder
        // and stream stay open for resume.
        isPause = true
        setRecorderState(false)
    }

    override fun resumeRecording() {
        L.i(TAG, "resumeRecording")
        // A resume without an earlier pause is ignored.
        if (isPause) {
            isPause = false
            executorService.submit {
                startRecord()
            }
        }
    }

    /**
     * 停止录音
     */
    override fun stopRecording(): String? {
        L.i(TAG, "stopRecording")
        AudioUtils.choiceAudioModel(context)

        mAudioManager?.abandonAudioFocus(onAudioFocusChangeListener)
        // Ends the read loop and adds the current segment's time before the resources are
        // released.
        pauseRecording()

        try {
            // This is the same lock that guards each read-and-write step, so the recorder is not
            // released in the middle of a read.
            synchronized(this) {
                audioRecord?.stop()
                audioRecord?.release()
                audioRecord = null
                outputStream?.flush()
                outputStream?.close()
                outputStream = null
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // On failure the header is never rewritten and null is returned.
            return null
        }

        return try {
            // The path is returned only when a file was created. Stopping before any startRecord
            // created one gives null.
            if (writeWavHeader()) {
                file?.absolutePath
            } else {
                null
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Loss is passed on only while recording, and the recorder does not pause itself.
     */
    private val onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener {
            when (it) {
                AudioManager.AUDIOFOCUS_LOSS -> {
                    L.i(TAG, "AUDIOFOCUS_LOSS")
                    if (isRecording) {
                        onAudioRecordListener?.onAudioFocusLoss()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    L.i(TAG, "AUDIOFOCUS_LOSS_TRANSIENT")
                    if (isRecording) {
                        onAudioRecordListener?.onAudioFocusLoss()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    L.i(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    L.i(TAG, "AUDIOFOCUS_GAIN")
                }
            }
        }

    private fun setRecorderState(isRecording: Boolean) {
        L.i(TAG, "setRecorderState: $isRecording")
        val wasRecording = this.isRecording
        this.isRecording = isRecording
        // Only a true-to-false change adds time. A base of 10000 ms and a pause at 13500 ms add
        // 3500, and a second pause adds nothing.
        if (!isRecording && wasRecording) {
            mRecorderTimeMillis += SystemClock.elapsedRealtime() - mTimeMillisBase
        }
    }

    @Throws(IOException::class)
    fun writeToFile(
        audioRecord: AudioRecord,
        pullSizeInBytes: Int,
        outputStream: OutputStream,
    ) {
        val audioBlock = AudioBlock(ByteArray(pullSizeInBytes))
        while (isRecording) {
            synchronized(this) {
                // Checked again inside the lock because pause or stop may have cleared the flag
                // while this thread waited for it.
                if (!isRecording) return
                val count = audioRecord.read(audioBlock.bytes, 0, pullSizeInBytes)
                // Reads that return no data or an error code are skipped without ending the loop.
                if (count > 0) {
                    mainHandler.post {
                        if (isRecording) {
                            // Computed on the main thread when the post runs. For example, 3500 ms
                            // already recorded plus 1200 ms in this segment gives 4700.
                            val timeMillis =
                                mRecorderTimeMillis + (SystemClock.elapsedRealtime() - mTimeMillisBase)
                            onAudioRecordListener?.onRecordingProgressUpdate(
                                timeMillis,audioBlock
                            )
                        }
                    }

                    // Only the count bytes just read are written, so a short read adds no stale
                    // bytes from the buffer.
                    outputStream.write(audioBlock.bytes, 0, count)
                }
            }
        }
    }

    private fun writeWavHeader(): Boolean {
        // Returns false when no file has been created yet.
        val file = file ?: return false
        val wavFile = randomAccessFile(file)
        wavFile.seek(0)
        // The total file length, header bytes included, is passed to WavHeader.
        wavFile.write(WavHeader(config, file.length()).toBytes())
        wavFile.close()
        return true
    }

    private fun randomAccessFile(file: File): RandomAccessFile {
        try {
            return RandomAccessFile(file, "rw")
        } catch (e: FileNotFoundException) {
            // The wrapped exception is not an IOException, so the catch blocks in stopRecording do
            // not catch it.
            throw RuntimeException(e)
        }
    }

    private fun getRecorderPath(): String {
        // The name is the current time to the second, so two recordings started within the same
        // second get the same path.
        return "${AudioFileUtils.getRecorderDir(context)}${File.separator}${simpleDateFormat.format(
            Date()
        )}.wav"
    }
}
