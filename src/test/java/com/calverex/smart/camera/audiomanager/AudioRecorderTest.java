package com.calverex.smart.camera.audiomanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calverex.smart.camera.audiomanager.recorder.AudioRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A voice message recorded from the microphone is a WAV file of the recorder's format (mono 16-bit
 * PCM at 8 kHz).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @Test
    public void recordingEndsAsAWavFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioRecorder recorder = new AudioRecorder(app);
        assertTrue(recorder.startRecording(app));
        Thread.sleep(300);
        String path = recorder.stopRecording();

        assertNotNull(path);
        byte[] header = new byte[44];
        try (RandomAccessFile wav = new RandomAccessFile(new File(path), "r")) {
            wav.readFully(header);
        }
        ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFFWAVE", new String(header, 0, 4) + new String(header, 8, 4));
        assertEquals(1, fields.getShort(22));
        assertEquals(8000, fields.getInt(24));
        assertEquals(16, fields.getShort(34));
    }
}
