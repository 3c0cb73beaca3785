/*
 * Checks the recorder's output by reading the file's 44-byte WAV header through a little-endian
 * buffer. The first test records briefly from Robolectric's default audio record and checks the
 * format fields. The second feeds the recorder a known source through the audio record shadow and
 * counts every byte it hands over. The file must then be exactly the header plus those bytes, all
 * holding the fill value.
 */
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
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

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
        // Starting must report true. The sleep lets it record for a while before stopRecording
        // returns the file's path.
        assertTrue(recorder.startRecording(app));
        Thread.sleep(300);
        String path = recorder.stopRecording();

        assertNotNull(path);
        byte[] header = new byte[44];
        try (RandomAccessFile wav = new RandomAccessFile(new File(path), "r")) {
            wav.readFully(header);
        }
        ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        // The canonical WAV header holds its RIFF id at offset 0 and its WAVE id at offset 8.
        assertEquals("RIFFWAVE", new String(header, 0, 4) + new String(header, 8, 4));
        // Offset 22 is the channel count (1 for mono), 24 the sample rate and 34 the bits per
        // sample.
        assertEquals(1, fields.getShort(22));
        assertEquals(8000, fields.getInt(24));
        assertEquals(16, fields.getShort(34));
    }

    @Test
    public void theFileHoldsTheHeaderThenEverySampleReadAndNothingElse() throws Exception {
        // the microphone hands over half a buffer at a time
        AtomicLong delivered = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Fills and reports only half the requested size, so the recorder must write the
                // count returned and not its whole buffer. For example, a 640-byte request gets
                // 320 bytes of value 7.
                int count = sizeInBytes / 2;
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + count, (byte) 7);
                delivered.addAndGet(count);
                try {
                    // The short sleep keeps the read loop from spinning. The interrupt flag is
                    // restored rather than swallowed, so the reading thread can still see it.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return count;
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            AudioRecorder recorder = new AudioRecorder(app);
            recorder.startRecording(app);
            // Waits up to 10 s for the first delivery, then 100 ms more so that several reads land
            // before stopping.
            for (int i = 0; i < 200 && delivered.get() == 0; i++) Thread.sleep(50);
            Thread.sleep(100);
            byte[] wav = Files.readAllBytes(new File(recorder.stopRecording()).toPath());

            assertTrue(delivered.get() > 0);
            // The file must be the header plus every delivered byte, with nothing dropped or
            // padded.
            assertEquals(44 + delivered.get(), wav.length);
            // Offset 40 is the data chunk's size field, which must equal the delivered count.
            assertEquals(delivered.get(), ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(40));
            for (int i = 44; i < wav.length; i++) {
                assertEquals(7, wav[i]);
            }
        } finally {
            // The source is static shadow state, so it is cleared even on failure and other tests
            // get the default source back.
            ShadowAudioRecord.clearSource();
        }
    }
}
