/*
 * Stands in for the microphone in tests. feed registers a Robolectric source provider, so every
 * AudioRecord made afterwards stores its sample rate here and reads a fixed-amplitude sine.
 * settledDb gives the level a meter should reach for an amplitude and gain. await lets the
 * recording thread and the main looper run until a screen shows the expected state.
 */
package com.selravo.soundmeter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Feeds every AudioRecord a steady 1 kHz sine (at 8 kHz, 8 samples a period) and waits on the screens. */
public class Tone implements ShadowAudioRecord.AudioRecordSource {
    /** The default gain of both meters. */
    public static final double MGAIN = 2500 / Math.pow(10, 90.0 / 20);
    /**
     * Volatile so that the test thread sees the rate written when the latest recorder was made.
     */
    public static volatile int sampleRate;
    private final double amplitude;

    private Tone(double amplitude) {
        this.amplitude = amplitude;
    }

    public static void feed(double amplitude) {
        ShadowAudioRecord.setSourceProvider(recorder -> {
            sampleRate = recorder.getSampleRate();
            return new Tone(amplitude);
        });
    }

    /** The level that a meter reads once its smoothing has settled: the RMS is amplitude / sqrt 2. */
    public static double settledDb(double amplitude, double gain) {
        return 20 * Math.log10(gain * amplitude / Math.sqrt(2));
    }

    @Override
    public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
        for (int i = 0; i < size; i++) {
            // The phase restarts at index 0 on every read, so the wave repeats every 8 samples.
            // For example, amplitude 3000 gives 0, 2121, 3000, 2121, 0, -2121 and so on.
            buffer[offset + i] = (short) Math.round(amplitude * Math.sin(Math.PI * i / 4));
        }
        try {
            // The short pause keeps the recording loop from spinning and gives the test thread
            // time between frames.
            Thread.sleep(1);
        } catch (InterruptedException e) {
        }
        // Always reports a full read, so MicrophoneInput passes its own buffer to the listener
        // without copying.
        return size;
    }

    /** Lets the recording thread and the main looper run until the condition holds, for 20 s at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 5 ms for the recording thread, then advances the main looper's clock
        // by 20 ms and runs what falls due. 4000 rounds make 20 s of sleep and 80 s of looper
        // time.
        for (int i = 0; i < 4000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more, so the result also covers the last round.
        return condition.getAsBoolean();
    }
}
