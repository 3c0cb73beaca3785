/*
 * Lists the device's music from the MediaStore as Song beans, one per row of external audio whose
 * IS_MUSIC column is not 0.
 */
package com.calverex.smart.audiospectrum.api;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.calverex.smart.audiospectrum.api.bean.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The phone's music from the media store. */
public final class LocalMusicHelper {
    public static final LocalMusicHelper INSTANCE = new LocalMusicHelper();

    private LocalMusicHelper() {
    }

    public List<Song> getList(Context context) {
        List<Song> songs = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        // The cursor is closed by try-with-resources. A null cursor gives an empty list.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indices follow the columns array. Duration is in milliseconds: 215500 ms
                // gives 215 s and "03:35". Minutes are not capped at 59, so 3725 s gives "62:05".
                long seconds = cursor.getLong(2) / 1000;
                Song song = new Song();
                song.setName(cursor.getString(0));
                song.setSinger(cursor.getString(1));
                song.setTime(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
                song.setPath(cursor.getString(3));
                songs.add(song);
            }
        }
        return songs;
    }
}
