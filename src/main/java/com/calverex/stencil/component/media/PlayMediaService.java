/*
 * Plays queued sound-and-vibration requests one at a time inside a started service. onStartCommand
 * turns each intent's extras into a PlayCell on a blocking queue. A MediaSender thread takes the
 * cells in order and hands each one to the DMediaPlayer looper thread, but only after the
 * isPlaying flag flips from false to true. DMediaPlayer requests audio focus, plays and/or
 * vibrates, and its ending paths go through destroyMediaPlayer, which clears isPlaying and wakes
 * the sender for the next cell. The flag, the queue and syncObj are the state shared across these
 * threads.
 */
package com.calverex.stencil.component.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calverex.smart.api.logger.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayMediaService extends Service {
    /**
     * Extra keys read by onStartCommand. PLAY is a media URI string and SHAKE is an int where only
     * 1 turns on vibration. LOOP repeats the sound, SHAKE_LOOP repeats the vibration pattern, and
     * PATTERN holds the timings passed to Vibrator.
     */
    public static final String INTENT_MEDIA_PLAY = "INTENT_MEDIA_PLAY";
    public static final String INTENT_MEDIA_SHAKE = "INTENT_MEDIA_SHAKE";
    public static final String INTENT_MEDIA_LOOP = "INTENT_MEDIA_LOOP";
    public static final String INTENT_MEDIA_SHAKE_LOOP = "INTENT_MEDIA_SHAKE_LOOP";
    public static final String INTENT_MEDIA_PATTERN = "INTENT_MEDIA_PATTERN";
    private static final String TAG = "PlayMediaService";
    private DMediaPlayer dMediaPlayer;
    /**
     * True while a cell is being handled. MediaSender sets it with compareAndSet and
     * destroyMediaPlayer clears it, both while holding syncObj.
     */
    private AtomicBoolean isPlaying;
    private LinkedBlockingQueue<PlayCell> mediaQueue;
    /**
     * Monitor for MediaSender's wait and destroyMediaPlayer's notifyAll.
     */
    private Object syncObj;
    private ExecutorService executorService;

    private TelephonyManager mTelephonyManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Two threads: one runs DMediaPlayer's looper, and the other runs the MediaSender that
        // DMediaPlayer submits once its handler exists.
        executorService = Executors.newFixedThreadPool(2);
        isPlaying = new AtomicBoolean(false);
        mediaQueue = new LinkedBlockingQueue<>();
        syncObj = new Object();
        dMediaPlayer = new DMediaPlayer(this);
        // Cells queued before MediaSender starts simply wait in mediaQueue.
        executorService.execute(dMediaPlayer);

        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "PlayMediaService onDestroy");
        super.onDestroy();
        try {
            if (dMediaPlayer != null) {
                // Removes pending messages, quits the player looper and releases playback before
                // the pool is stopped. shutdownNow then interrupts a MediaSender blocked in take
                // or wait, which ends its loop.
                dMediaPlayer.destroy();
            }
            if (executorService != null) {
                executorService.shutdownNow();
                executorService = null;
            }
            if (mediaQueue != null) {
                mediaQueue.clear();
                mediaQueue = null;
            }
            mTelephonyManager = null;
        } catch (Exception ignore) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "PlayMediaService start");
        // A null intent queues nothing.
        if (intent != null) {
            String mediaFile = intent.getStringExtra(INTENT_MEDIA_PLAY);
            int shake = intent.getIntExtra(INTENT_MEDIA_SHAKE, 0);
            boolean loop = intent.getBooleanExtra(INTENT_MEDIA_LOOP, false);
            boolean shakeLoop = intent.getBooleanExtra(INTENT_MEDIA_SHAKE_LOOP, false);
            // Missing extras fall back to no media file, shake 0, no looping and a null pattern.
            long[] pattern = intent.getLongArrayExtra(INTENT_MEDIA_PATTERN);

            try {
                // Every intent queues a cell, even one with neither file nor shake; play then ends
                // such a cell at once so the queue keeps moving.
                mediaQueue.put(new PlayCell(mediaFile, shake, loop, shakeLoop, pattern));
            } catch (InterruptedException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Owns the looper thread on which each cell is handled. Its handler receives MSG_START from
     * MediaSender, and the MediaPlayer is created on this thread.
     */
    private class DMediaPlayer implements Runnable, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
        public static final int MSG_START = 1;
        public Handler handler;
        private Context context;
        private AudioManager audioManager;
        private Looper looper;
        /**
         * Whether the current cell vibrates. It is set by play and read by destroyMediaPlayer to
         * decide whether to cancel the vibrator.
         */
        private boolean shake;
        private MediaPlayer mediaPlayer;
        private Vibrator vibrator;

        public DMediaPlayer(Context context) {
            this.context = context;
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public void run() {
            LogUtil.d(TAG, "DMediaPlayer start");
            Looper.prepare();
            looper = Looper.myLooper();
            // Built on this thread's looper, so requestAudioFocus and play run here rather than on
            // the sender thread.
            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_START:
                            PlayCell playCell = (PlayCell) msg.obj;
                            requestAudioFocus(playCell);
                            break;
                    }
                }
            };
            try {
                // MediaSender is started only after handler is assigned, because it posts to
                // dMediaPlayer.handler directly.
                if (executorService != null) {
                    executorService.execute(new MediaSender());
                }
            } catch (Throwable throwable) {
                LogUtil.e(TAG, "execute MediaSender error", throwable);
            }
            // Blocks here processing messages until destroy quits the looper.
            Looper.loop();
        }

        private void requestAudioFocus(PlayCell playCell) {
            int result = audioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // If focus is refused, nothing plays or vibrates. destroyMediaPlayer still runs so
            // isPlaying is cleared and the next cell can be sent.
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                play(playCell);
            } else {
                destroyMediaPlayer();
            }
        }

        private void play(PlayCell playCell) {
            if (playCell == null) {
                return;
            }
            try {
                shake = (playCell.shake == 1);
                boolean realPlay = false;
                // Sound plays only when the ring stream volume is non-zero and a file is given.
                // For example, with ring volume 0, a cell with shake 1 only vibrates.
                if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0
                        && !TextUtils.isEmpty(playCell.mediaFile)) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.setOnPreparedListener(this);

                    mediaPlayer.setVolume(1.0f, 1.0f);

                    mediaPlayer.setDataSource(context, Uri.parse(playCell.mediaFile));
                    // prepare is synchronous, so this looper thread blocks until the source is
                    // ready; onPrepared only logs.
                    mediaPlayer.prepare();
                    mediaPlayer.setLooping(playCell.loop);
                    mediaPlayer.start();
                    realPlay = true;
                }
                if (shake) {
                    startVibrator(playCell.shakeLoop, playCell.pattern);
                }
                // Without sound no completion callback arrives, so the end is scheduled here:
                // after 3000 ms when vibrating, otherwise at once. A vibration-only cell with
                // shakeLoop therefore vibrates for about 3 s before destroyMediaPlayer cancels it.
                if (!realPlay) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            destroyMediaPlayer();
                        }
                    }, shake ? 3000 : 0);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                // Any failure during setup or start, such as an unreadable URI, ends the cell
                // here.
                destroyMediaPlayer();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtil.e(TAG, "onError");
            destroyMediaPlayer();
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            LogUtil.d(TAG, "onCompletion");
            destroyMediaPlayer();
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            LogUtil.d(TAG, "onPrepared");
        }

        /**
         * Every kind of focus loss, including transient and duckable loss, ends the current cell
         * rather than pausing or lowering the volume.
         */
        private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int i) {
                if (AudioManager.AUDIOFOCUS_LOSS == i) {
                    destroyMediaPlayer();
                } else if (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT == i) {
                    destroyMediaPlayer();
                } else if (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK == i) {
                    destroyMediaPlayer();
                }
            }
        };

        /**
         * Common end of a cell, reached from completion, error, focus loss, refused focus, the
         * no-sound timer and destroy. The null check lets it run again harmlessly. A failure while
         * releasing is logged, and the flag is still cleared and focus abandoned.
         */
        private void destroyMediaPlayer() {
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Exception e) {
                    LogUtil.w(TAG, "destroyMediaPlayer failed", e);
                }
            }
            if (shake) {
                stopVibrator();
            }
            // Clearing the flag under syncObj and notifying lets the waiting MediaSender's
            // compareAndSet succeed; without this the queue would stall after the first cell.
            synchronized (syncObj) {
                isPlaying.set(false);
                syncObj.notifyAll();
            }
            if (audioManager != null) {
                audioManager.abandonAudioFocus(mAudioFocusChangeListener);
            }
        }

        private void startVibrator(boolean shakeLoop, long[] pattern) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Repeat index 0 loops the pattern from its start until cancel; -1 plays it once.
            vibrator.vibrate(pattern, (shakeLoop ? 0 : -1));
        }

        private void stopVibrator() {
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
        }

        public void destroy() {
            if (handler != null) {
                // Drops a pending MSG_START and any delayed end-of-cell runnable before the looper
                // quits.
                handler.removeCallbacksAndMessages(null);
            }
            if (looper != null) {
                looper.quit();
            }
            destroyMediaPlayer();
        }
    }

    /**
     * Carries one intent's extras from onStartCommand through the queue to play.
     */
    private class PlayCell {
        public boolean loop;
        public boolean shakeLoop;
        public String mediaFile;
        public int shake;
        public long[] pattern;

        public PlayCell(String mediaFile, int shake, boolean loop, boolean shakeLoop, long[] pattern) {
            this.mediaFile = mediaFile;
            this.shake = shake;
            this.loop = loop;
            this.shakeLoop = shakeLoop;
            this.pattern = pattern;
        }
    }

    /**
     * Serializes playback: it takes one cell at a time and waits until the previous cell has
     * released isPlaying.
     */
    private class MediaSender implements Runnable {

        @Override
        public void run() {
            try {
                LogUtil.d(TAG, "MediaSender start");
                // An interrupt from shutdownNow usually surfaces as InterruptedException in take
                // or wait and leaves through the catch.
                while (!Thread.interrupted()) {
                    PlayCell playCell = mediaQueue.take();
                    synchronized (syncObj) {
                        // Loops because wait can return without the flag being free; only one cell
                        // holds isPlaying at a time.
                        while (!isPlaying.compareAndSet(false, true)) {
                            syncObj.wait();
                        }
                    }
                    // handler is non-null here because DMediaPlayer starts this thread only after
                    // assigning it.
                    Message message = dMediaPlayer.handler.obtainMessage(DMediaPlayer.MSG_START, playCell);
                    dMediaPlayer.handler.sendMessage(message);
                }
                LogUtil.d(TAG, "MediaSender end");
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }
}
