/*
 * Lists the device's music from the media store, plays it through one MediaPlayer and reports
 * playback and FFT data to one listener of each kind. getMusicData must run first: it fills the
 * song list that every index refers to. With an empty list, initMediaData loads nothing and
 * selectMusic ignores every index. load sets current and the prepared flag, which start, stop and
 * isPlaying check before they touch the player. The completion listener set in initMediaData moves
 * on through selectMusic, and captureFft switches a single Visualizer on the player's session on
 * and off along with play, pause and stop.
 */
package com.calverex.stencil.component.media;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;

import com.calverex.stencil.component.media.bean.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the phone's music (the media store's songs) for the music-light panels: a bound service
 * that tells its listeners the playback state and the playing sound's FFT data.
 */
public class MusicPlayService extends Service {

    /**
     * Gets the visualizer's FFT bytes of the playing sound together with the sampling rate the
     * visualizer reports.
     */
    public interface IMusicFFTListener {
        void onFFTDataRefresh(byte[] data, int samplingRate);
    }

    public interface IMusicPlayListener {
        void MusicResumed();

        void MusicPlaying(int position, int duration);

        void MusicPaused();

        void MusicStoped();

        void MusicStart();

        void MusicChange(int oldIndex, int newIndex);
    }

    /**
     * A bound client casts the IBinder from onBind to this type and calls getService to reach this
     * service object directly.
     */
    public class PlayBinder extends Binder {
        public MusicPlayService getService() {
            return MusicPlayService.this;
        }
    }

    private final PlayBinder binder = new PlayBinder();
    /**
     * The list that current, selectMusic and the completion listener index into; each getMusicData
     * call replaces its contents.
     */
    private final List<Song> songs = new ArrayList<>();
    private MediaPlayer player;
    private Visualizer visualizer;
    private IMusicPlayListener playListener;
    private IMusicFFTListener fftListener;
    /**
     * Index of the song last passed to load; it is kept even when loading that song failed.
     */
    private int current;
    /**
     * True only after load's prepare succeeded, and until stop or the next load.
     */
    private boolean prepared;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The music of the media store, read again on each call. */
    public List<Song> getMusicData() {
        songs.clear();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE};
        // The selection keeps rows whose music flag is not 0. The column order fixes the indexes 0
        // to 4 read below. The query can return null, which the loop checks, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Song song = new Song();
                song.setMusicName(cursor.getString(0));
                song.setArtist(cursor.getString(1));
                song.setDuration(cursor.getInt(2));
                song.setPath(cursor.getString(3));
                song.setSize(cursor.getLong(4));
                songs.add(song);
            }
        }
        // Hands out a copy, so a caller cannot change the list that the indexes point into.
        return new ArrayList<>(songs);
    }

    /** Makes the player ready on the first song, without playing. */
    public void initMediaData() {
        if (player == null) {
            player = new MediaPlayer();
            // Created once per player and wraps to the start: with 3 songs and current 2, (2 + 1)
            // % 3 = 0 plays the first song. With an empty list it passes 0, which selectMusic
            // rejects.
            player.setOnCompletionListener(mp -> selectMusic(songs.isEmpty() ? 0 : (current + 1) % songs.size()));
        }
        if (!songs.isEmpty()) {
            load(current);
        }
    }

    /** Plays the song at that index of the list. */
    public void selectMusic(int index) {
        // Any index is rejected while the list is empty.
        if (index < 0 || index >= songs.size()) {
            return;
        }
        // Saved before load overwrites current, so the change event gets the right old index.
        int old = current;
        // Creates the player on first use; it also reloads the current song, which the next line
        // replaces.
        initMediaData();
        load(index);
        if (old != index && playListener != null) {
            playListener.MusicChange(old, index);
        }
        start();
        // When prepare failed, start did nothing, so the listener hears that playback stopped.
        if (!prepared && playListener != null) {
            playListener.MusicStoped();
        }
    }

    /** Starts or resumes the current song. */
    public void start() {
        if (player == null || !prepared) {
            return;
        }
        // A fresh load leaves the position at 0, so any later position means a paused song is
        // being resumed.
        boolean resumed = player.getCurrentPosition() > 0;
        player.start();
        captureFft(true);
        if (playListener != null) {
            if (resumed) {
                playListener.MusicResumed();
            } else {
                playListener.MusicStart();
            }
            playListener.MusicPlaying(player.getCurrentPosition(), player.getDuration());
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            captureFft(false);
            if (playListener != null) {
                playListener.MusicPaused();
            }
        }
    }

    public void stop() {
        if (player != null && prepared) {
            // A stopped MediaPlayer must be prepared again before it can start, so clearing
            // prepared turns start into a no-op until a song is loaded again.
            player.stop();
            prepared = false;
            captureFft(false);
            if (playListener != null) {
                playListener.MusicStoped();
            }
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void setMusicPlayListener(IMusicPlayListener listener) {
        playListener = listener;
    }

    public void setMusicFFTListener(IMusicFFTListener listener) {
        fftListener = listener;
    }

    /**
     * The visualizer keeps capturing; its data is only dropped.
     */
    public void removeMusicFFTListener() {
        fftListener = null;
    }

    @Override
    public void onDestroy() {
        // Released before the player because it is attached to the player's audio session.
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    private void load(int index) {
        current = index;
        prepared = false;
        try {
            // reset lets a player in any state take a new source. prepare is synchronous, so this
            // call blocks until the file is ready.
            player.reset();
            player.setDataSource(songs.get(index).getPath());
            player.prepare();
            prepared = true;
        } catch (IOException | RuntimeException e) {
            prepared = false;
        }
    }

    /** The FFT of what the player plays, handed to the FFT listener while it plays. */
    private void captureFft(boolean on) {
        try {
            if (visualizer == null) {
                // Built once, on first capture, on the player's audio session.
                visualizer = new Visualizer(player.getAudioSessionId());
                // The largest capture size allowed gives the most FFT bins per callback.
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                    @Override
                    public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                    }

                    @Override
                    public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                        if (fftListener != null) {
                            fftListener.onFFTDataRefresh(fft, samplingRate);
                        }
                    }
                }, Visualizer.getMaxCaptureRate() / 2, false, true);
            }
            visualizer.setEnabled(on);
        } catch (RuntimeException e) {
            // no audio effect engine for this session: playback goes on without FFT data
            visualizer = null;
        }
    }
}
