/*
 * Samples 16-bit mono microphone audio at 8000 Hz every STEP_TIME ms. From each read it computes a
 * decibel value and an FFT-based level, maps the level to a colour row through MusicUtils, and
 * reports both to an IMusicRgbListener. resume starts the AudioRecord and an Rx interval whose
 * ticks run one at a time on a dedicated single thread. pause disposes that interval and stops
 * recording. release also frees the AudioRecord and shuts down the executor. The tick handler and
 * these methods synchronize on the instance, so a pause cannot interleave with a read.
 */
package com.calverex.smart.rnplugin.trctmusicmanager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.calverex.smart.android.common.utils.L;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 录音器类
 * <p>
 * 定时读取麦克风数据，计算分贝，并经快速傅里叶变换（FFT）换算为亮度和颜色后回调。
 * <p>
 * 读取的数据存储到一个 ArrayList &lt short[] &gt 集合中
 */
public class LightRecorder {

    public static final String TAG = "RecorderManager";

    private ExecutorService recorderExecutor;

    /**
     * Every tick runs on the single thread named recorderThread, so two FFT passes never overlap.
     */
    private Scheduler observeOnSchedule = Schedulers
            .from(recorderExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "recorderThread");
                }
            }));

    //音频采样率，单位：Hz
    static final int frequency = 8000;
    static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    static final int audioEncodeing = AudioFormat.ENCODING_PCM_16BIT;

    public static final float pi = 3.1415927f;

    //按缓冲区大小计算的步长
    private int GAP = 4;

    //录音缓冲区大小
    private int minBufferSize;

    //存放 原始数据
    private ArrayList<short[]> inBuf = new ArrayList<short[]>();

    // 存放 输出结果
    private ArrayList<int[]> outBuf = new ArrayList<int[]>();

    /**
     * Reset on each tick to the largest power of two not greater than the samples read.
     */
    private int length = 256;

    private IMusicRgbListener rgbChangeListener;


    private AudioRecord audioRecord;

    private Disposable disposable;

    /**
     * 快速傅里叶变换（原地计算）
     *
     * @param xin 存放了所有的原始数据
     * @param N   数据点数（2 的幂）
     */

    public void fft(Complex[] xin, int N) {
        // m ends as log2(N). For example, N = 256 halves f from 256 down to 1 and leaves m = 8. N
        // must be at least 2, which the caller ensures by skipping reads shorter than 2 samples.
        int f = N, m = 1, i, l, j, le, b, ip;

        Complex t = null; // 复数辅助
        Complex w = new Complex();

        for (int k = N / 2; (f /= 2) != 1; m++, k /= 2) ;

        // 位反转重排
        j = N / 2;
        for (i = 1; i <= N - 2; i++) {
            if (i < j) {
                t = xin[j];
                xin[j] = xin[i];
                xin[i] = t;
            }

            int k = N / 2;
            for (; j >= k; j -= k, k /= 2) ;
            j += k;
        }

        // Stage l merges blocks of size le = 2^l. Each element i is paired with ip = i + le/2,
        // using the twiddle factor cos − i·sin of 2πj/le.
        for (l = 1; l <= m; l++) {
            le = (int) Math.pow(2, l);

            for (b = le / 2, j = 0; j < b; j++) {
                w.real = (Math.cos(pi * 2 / le * j));
                w.image = (-1 * Math.sin(pi * 2 / le * j));

                for (i = j; i < N; i += le) {
                    ip = i + b;
                    t = xin[ip].cc(w);
                    xin[ip] = xin[i].cut(t);
                    xin[i] = xin[i].sum(t);
                }
            }
        }

    }

    /**
     * Returns the largest power of two not exceeding iint, e.g. 200 gives 128 (ret doubles to 256,
     * then shifts back once). An input of 0 returns 0.
     */
    private int up2int(int iint) {
        int ret = 1;
        while (ret <= iint) {
            ret <<= 1;
        }
        return ret >> 1;
    }

    //初始化
    public void init() {
        synchronized (this) {
            L.i(TAG, "Start to init record!");
        }
    }

    //是否请求录音
    private boolean reqRecord = false;

    //录音暂停
    public void pause() {
        synchronized (this) {
            L.i(TAG, "Start to pause record!");
            // Acts only while recording is requested, so repeated pause calls are no-ops.
            if (reqRecord) {
                reqRecord = false;
                if (disposable != null) {
                    disposable.dispose();
                }
                if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            }
        }
    }

    public void release() {
        synchronized (this) {
            L.i(TAG, "Start to release record!");
            // Calls pause while already holding the same monitor, which Java locks allow because
            // they are reentrant.
            pause();
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
            // After shutdown the scheduler can run no new ticks, so an instance is not resumed
            // after release.
            recorderExecutor.shutdown();
        }
    }

    // 录音恢复
    public void resume() {
        synchronized (this) {
            L.i(TAG, "Start to resume record!");
            try {
                // Starts the device only from the stopped state. If the AudioRecord was never
                // initialized, startRecording throws IllegalStateException, which is logged, and
                // ticks then find it not recording and do nothing.
                if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    audioRecord.startRecording();
                }
            } catch ( IllegalStateException e) {
                L.i(TAG, e.getMessage());
            }
            reqRecord = true;
            // Disposes any earlier interval so that repeated resume calls do not stack timers.
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = Observable.interval(STEP_TIME, TimeUnit.MILLISECONDS).observeOn(observeOnSchedule).subscribe(new Consumer<Long>() {
                // Sized from minBufferSize once per subscription and reused on every tick.
                // Math.max keeps a negative size from the constructor from throwing.
                short[] buffer = new short[Math.max(minBufferSize, 0)];

                @Override
                public void accept(Long aLong) throws Exception {
                    synchronized (LightRecorder.this) {
                    if (reqRecord && audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        // Requests minBufferSize/8 samples per tick. For example, if minBufferSize
                        // were 1024, each read would ask for 128 shorts.
                        int readLen = audioRecord.read(buffer,
                                0,
                                Math.max(minBufferSize / 8, 0));
                        L.i(TAG, "buffer == " + buffer.length + "， readLen == " + readLen);
                        // Skips error codes (negative values) and reads of 0 or 1 samples, which
                        // also keeps the FFT size at 2 or more.
                        if (readLen < 2) {
                            return;
                        }
                        synchronized (inBuf) {
                            //********** Code for the fft section *********** //
                            long s1 = System.currentTimeMillis();
                            //计算分贝
                            long sum = 0;
                            // Sums squares over the whole buffer array and divides by readLen to
                            // get mean power. The decibel value is 10·log10 of that, e.g. a mean
                            // power of 10000 gives 40.
                            for (short value : buffer) {
                                sum += value * value;
                            }
                            int Db = 0;
                            if (sum != 0 && readLen != 0) {
                                double amp = sum / (double)readLen;
                                Db = (int) (10 * Math.log10(amp));
                            }
                            L.d(TAG, "Sum of squares: " + sum + "Decibel value: " + Db);
                            long s2 = System.currentTimeMillis();
                            L.i(TAG, "Db acquisition time（ms）：" + (s2 - s1));
                            inBuf.clear();
                            inBuf.add(buffer);
                            // For example, readLen 200 gives length 128, so only the first 128
                            // samples go into the FFT.
                            length = up2int(readLen);
                            short[] tmpBuf = new short[length];
                            System.arraycopy(buffer, 0, tmpBuf, 0, length);
                            Complex[] complexs = new Complex[length];

                            int[] outInt = new int[length];

                            for (int i = 0; i < length; i++) {
                                complexs[i] = new Complex(tmpBuf[i]);
                            }
                            fft(complexs, length);
                            for (int i = 0; i < length; i++) {
                                outInt[i] = complexs[i].getIntValue();
                            }
                            // Sums the integer FFT outputs and maps the total to a 0..99 step
                            // through getBrightnessFromAudio. A zero total gives -1, which is
                            // clamped to 0.
                            int musicData = MusicUtils.parseMusicData(outInt);
                            if (musicData < 0) {
                                musicData = 0;
                            }
                            long s3 = System.currentTimeMillis();
                            L.i(TAG, "Fourier takes time（ms）：" + (s3 - s2));
                            L.e(TAG, "LightRecorder musicData ==" + musicData);
                            // musicData is at most 99 here, so the row index musicData/10 stays
                            // within 0..9.
                            int[] color = MusicUtils.getColor(musicData);
                            if (rgbChangeListener != null) {
                                // Unlike the service path, this passes the decibel value as the
                                // sixth argument and is not throttled by a Gap.
                                rgbChangeListener.onMusicRgbChange(color[0], color[1], color[2], color[3], color[4], Db, musicData/10);
                            }
                        }
                    }
                    }

                }
            });

        }
    }

    public void setRgbChangeListener(IMusicRgbListener rgbChangeListener) {
        this.rgbChangeListener = rgbChangeListener;
    }

    public void removeRgbChangeListener() {
        rgbChangeListener = null;
    }

    //采集间隔（ms）
    private static final int STEP_TIME = 35;

    /**
     * The argument is overwritten by the platform's minimum buffer size for this format, and the
     * same size is used for the AudioRecord. GAP becomes size/128, or 1 for sizes up to 128. Any
     * exception is logged, leaving audioRecord null so that resume and ticks skip it.
     */
    public LightRecorder(int minBufferSize) {
        this.minBufferSize = minBufferSize;
        try {
            this.minBufferSize = AudioRecord.getMinBufferSize(frequency,
                    channelConfiguration, audioEncodeing);

            GAP = this.minBufferSize > 128 ? this.minBufferSize / 128 : 1;

            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    frequency, channelConfiguration, audioEncodeing,
                    this.minBufferSize);

        } catch ( Exception e) {
            L.e(TAG, e.getMessage());
        }
    }

    public LightRecorder() {
        this(1);
    }

}
