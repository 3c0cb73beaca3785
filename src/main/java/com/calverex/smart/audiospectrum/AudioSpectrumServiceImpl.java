/*
 * Plays an audio file with MediaPlayer and, while it plays, forwards the FFT bytes that a
 * Visualizer captures on the player's audio session. create sets the data source and returns an
 * Instance. If the source is rejected, it logs the error, releases the player and returns null.
 * The Instance prepares on the first play. Play, pause, resume, stop and completion each switch
 * capture on or off through capture(). Once released, play, stop, pause and resume throw
 * IllegalAccessException.
 */
package com.calverex.smart.audiospectrum;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.audiospectrum.api.AbsAudioSpectrumService;
import com.calverex.smart.audiospectrum.api.IAudioSpectrumInstance;
import com.calverex.smart.audiospectrum.api.OnAudioPlayCompletion;
import com.calverex.smart.audiospectrum.api.OnAudioPlayFailing;
import com.calverex.smart.audiospectrum.api.OnAudioSpectrumData;

import java.io.IOException;

/**
 * The audio spectrum service (route table): plays an audio file with the platform's media player and,
 * while it plays, hands on the FFT of the sound that the platform's visualizer captures on the player's
 * audio session.
 */
public class AudioSpectrumServiceImpl extends AbsAudioSpectrumService {
    private static final String TAG = "AudioSpectrumService";

    @Override
    public IAudioSpectrumInstance create(Context context, String filePath) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
        } catch (IOException | RuntimeException e) {
            L.e(TAG, "can't play " + filePath, e);
            // No Instance will own this player, so its native resources are freed here.
            player.release();
            return null;
        }
        return new Instance(player, filePath);
    }

    /** One file's player; a released one refuses every call. */
    private static final class Instance implements IAudioSpectrumInstance {
        private final MediaPlayer player;
        private final String path;
        private OnAudioSpectrumData spectrumData;
        private OnAudioPlayFailing failing;
        private Visualizer visualizer;
        /**
         * False before the first successful prepare and again after stop, because MediaPlayer
         * needs prepare before start, including after a stop.
         */
        private boolean prepared;
        private boolean released;

        Instance(MediaPlayer player, String path) {
            this.player = player;
            this.path = path;
        }

        @Override
        public void setListener(OnAudioSpectrumData spectrumData, OnAudioPlayFailing failing, OnAudioPlayCompletion completion) {
            this.spectrumData = spectrumData;
            this.failing = failing;
            // With no failing listener this returns false (unhandled), and MediaPlayer then also
            // calls the completion listener below.
            player.setOnErrorListener((mp, what, extra) -> failing != null && failing.onError(what, extra));
            player.setOnCompletionListener(mp -> {
                // Capture is switched off before the completion listener is told.
                capture(false);
                if (completion != null) {
                    completion.onCompletion();
                }
            });
        }

        private void checkLive() throws IllegalAccessException {
            if (released) {
                throw new IllegalAccessException("the player of " + path + " is released");
            }
        }

        @Override
        public void play() throws IllegalAccessException {
            checkLive();
            // Only the first play, or the first play after stop, prepares; a paused player is
            // simply started again.
            if (!prepared) {
                try {
                    player.prepare();
                    prepared = true;
                } catch (IOException | IllegalStateException e) {
                    L.e(TAG, "can't prepare " + path, e);
                    if (failing != null) {
                        // A prepare failure goes to the failing listener with these fixed codes,
                        // not a platform error. Nothing starts.
                        failing.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                    return;
                }
            }
            player.start();
            capture(true);
        }

        @Override
        public void stop() throws IllegalAccessException {
            checkLive();
            // Capture is turned off even when the player was never prepared.
            capture(false);
            if (prepared) {
                player.stop();
                // Cleared so that the next play prepares again.
                prepared = false;
            }
        }

        @Override
        public void pause() throws IllegalAccessException {
            checkLive();
            // Pausing a player that is not playing does nothing and leaves capture as it was.
            if (player.isPlaying()) {
                player.pause();
                capture(false);
            }
        }

        @Override
        public void resume() throws IllegalAccessException {
            checkLive();
            // Does nothing before the first play or after stop; only play prepares.
            if (prepared && !player.isPlaying()) {
                player.start();
                capture(true);
            }
        }

        @Override
        public void release() {
            // Second and later calls return at once.
            if (released) {
                return;
            }
            released = true;
            // The visualizer is released before the player whose session it listens to.
            if (visualizer != null) {
                visualizer.release();
                visualizer = null;
            }
            player.release();
        }

        @Override
        public String getPath() {
            return path;
        }

        /** Starts or stops the spectrum's capture; without a visualizer (no audio effects here) the sound plays without it. */
        private void capture(boolean on) {
            try {
                if (visualizer == null) {
                    // A visualizer is made only when turning capture on with a spectrum listener
                    // set; turning capture off with none made does nothing.
                    if (!on || spectrumData == null) {
                        return;
                    }
                    visualizer = new Visualizer(player.getAudioSessionId());
                    // Index 1 of the range is the maximum, so captures use the largest size the
                    // platform allows.
                    visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                    // Captures FFT only (the waveform flag is false, the FFT flag is true) at half
                    // the maximum rate, which Visualizer gives in millihertz.
                    visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                        @Override
                        public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                        }

                        @Override
                        public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                            // Reads the spectrumData field at each callback, so a later
                            // setListener takes effect without a new visualizer.
                            spectrumData.onFftDataCapture(fft);
                        }
                    }, Visualizer.getMaxCaptureRate() / 2, false, true);
                }
                // Once made, the visualizer is kept and only switched on or off.
                visualizer.setEnabled(on);
            } catch (RuntimeException e) {
                // A failure to create or enable the visualizer is logged and swallowed, so the
                // sound plays without a spectrum.
                L.e(TAG, "no spectrum of " + path, e);
            }
        }
    }
}
