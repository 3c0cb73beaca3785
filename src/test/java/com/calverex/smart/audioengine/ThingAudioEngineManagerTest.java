/*
 * Exercises the audio engine manager under Robolectric. A loader lambda records each native
 * library it is asked for and throws, and the engine is then initialised and must stay a single
 * instance. A processor and the voice detector are driven through their calls, with return codes
 * checked: 0 for accepted calls, -1 for a null buffer or a stop outside the create-to-destroy
 * span. A second case checks that the detector switches the AudioManager mode on create and puts
 * the earlier mode back on destroy.
 */
package com.calverex.smart.audioengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.media.AudioManager;

import com.calverex.smart.audioengine.api.ThingAudioProcessorInterface;
import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface;
import com.calverex.smart.audioengine.toolkit.api.ILibLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio engine starts with the host's library loader (a library that is not there is logged,
 * not thrown), hands out one engine, and its voice processors and detector run until destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class ThingAudioEngineManagerTest {

    @Test
    public void engineStartsAndProcessorsRunUntilDestroyed() {
        List<String> asked = new ArrayList<>();
        // Throwing after recording lets the case see which libraries were requested while every
        // load fails.
        ILibLoader loader = name -> {
            asked.add(name);
            throw new IllegalStateException("no " + name);
        };
        // The loader is registered with buildWithoutInit; the separate init call below is what
        // triggers the load.
        ThingAudioEngineManager.Builder().setILibLoader(loader).buildWithoutInit();
        ThingAudioEngineManager.init(RuntimeEnvironment.getApplication());
        // Exactly one library is requested, and the thrown exception does not escape init.
        assertEquals(List.of("ThingAvLogSDK"), asked);
        assertSame(ThingAudioEngineManager.getInstance(), ThingAudioEngineManager.getInstance());

        ThingAudioProcessorInterface processor = ThingAudioProcessorManager.createAudioProcessor(16000, 1);
        assertEquals(0, processor.enableVad(true));
        assertEquals(0, processor.voiceDetect(new byte[320]));
        // A null buffer gives -1, unlike the zero-filled buffer above, which gives 0.
        assertEquals(-1, processor.voiceDetect(null));
        assertEquals(0, processor.destroy());

        ThingVoiceDetectorInterface detector = ThingVoiceDetectorManager.getVoiceDetector();
        assertNotNull(detector);
        // Stop before create gives -1; after create and initialize it gives 0, and after destroy
        // it gives -1 again.
        assertEquals(-1, detector.stop());
        detector.create();
        assertEquals(0, detector.initialize(16000, 1, 0, 16));
        assertEquals(0, detector.stop());
        assertEquals(0, detector.destroy());
        assertEquals(-1, detector.stop());
    }

    @Test
    public void theDetectorGivesBackTheAudioModeAfterItWasCreatedTwice() {
        ThingAudioEngineManager.init(RuntimeEnvironment.getApplication());
        // Cast to the implementation to reach its context field and that context's AudioManager.
        VoiceDetectorImpl detector = (VoiceDetectorImpl) ThingVoiceDetectorManager.getVoiceDetector();
        AudioManager audio = (AudioManager) detector.context.getSystemService(Context.AUDIO_SERVICE);
        // Setting normal mode first makes both the switch on create and the restore on destroy
        // observable.
        audio.setMode(AudioManager.MODE_NORMAL);

        assertEquals(0, detector.create());
        // The second create still returns 0, and destroy must restore normal mode, not the
        // communication mode that the first create had already set.
        assertEquals(0, detector.create());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        detector.destroy();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }
}
