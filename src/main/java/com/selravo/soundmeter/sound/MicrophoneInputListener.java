/*
 * A one-method callback that separates the recording loop from whatever uses the samples.
 */
package com.selravo.soundmeter.sound;

/**
 * Receives each frame that MicrophoneInput reads, on the recording thread.
 */
public interface MicrophoneInputListener {
	void processAudioFrame(short[] audioFrame);
}
