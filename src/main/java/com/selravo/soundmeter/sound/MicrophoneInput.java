/*
 * Captures 16-bit mono PCM from the microphone on a worker thread and passes each read to the
 * listener. start builds the recorder from the current rate and source with the minimum buffer
 * size, so the setters only take effect on the next start. stop clears the flag, waits for the
 * loop to exit and only then stops and releases the recorder, so read never runs on a released
 * recorder.
 */
package com.selravo.soundmeter.sound;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

/**
 * Reads 16-bit mono PCM from an AudioRecord on its own thread and hands each non-empty frame to
 * the listener until stop.
 */
public class MicrophoneInput implements Runnable {
	private final MicrophoneInputListener mListener;
	private int mSampleRate = 8000;
	private int mAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
	private AudioRecord mRecorder;
	private short[] mFrame;
	private Thread mThread;
	/**
	 * Volatile so that the worker thread sees the false written by stop and leaves its loop.
	 */
	private volatile boolean mRunning;

	public MicrophoneInput(MicrophoneInputListener listener) {
		mListener = listener;
	}

	public void setSampleRate(int sampleRate) {
		mSampleRate = sampleRate;
	}

	public void setAudioSource(int audioSource) {
		mAudioSource = audioSource;
	}

	public void start() {
		int bufferSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		mRecorder = new AudioRecord(mAudioSource, mSampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// Half the byte size, since each 16-bit sample takes two bytes; for example, a 1280-byte
		// minimum gives a 640-sample frame.
		mFrame = new short[bufferSize / 2];
		mRecorder.startRecording();
		mRunning = true;
		mThread = new Thread(this, "MicrophoneInput");
		mThread.start();
	}

	public void stop() {
		mRunning = false;
		if (mThread != null) {
			try {
				mThread.join();
			} catch (InterruptedException e) {
			}
			mThread = null;
			mRecorder.stop();
			mRecorder.release();
		}
	}

	@Override
	public void run() {
		while (mRunning) {
			int read = mRecorder.read(mFrame, 0, mFrame.length);
			if (read > 0) {
				// A full read hands over the shared buffer itself, and the next read overwrites
				// it, so a listener that keeps the samples must copy them before returning. A
				// short read gets its own copy trimmed to the samples read.
				mListener.processAudioFrame(read == mFrame.length ? mFrame : Arrays.copyOf(mFrame, read));
			}
		}
	}
}
