/*
 * init saves the audio mode and speakerphone state, switches to communication mode with the
 * speaker on, then runs onReady. close puts both settings back. The active flag makes repeated
 * calls of init or close do nothing, so the saved values are never overwritten by the call's own
 * settings.
 */
package com.zalnolio.cchelper.call;

import android.content.Context;
import android.media.AudioManager;

/**
 * Puts the device's audio into voice-call mode for the call and restores it afterwards.
 */
class AudioSession {
	private final AudioManager audioManager;
	private final Runnable onReady;
	private int savedMode;
	private boolean savedSpeaker;
	private boolean active;

	private AudioSession(Context context, Runnable onReady) {
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.onReady = onReady;
	}

	public static AudioSession create(Context context, Runnable onReady) {
		return new AudioSession(context, onReady);
	}

	public void init() {
		if (active) {
			return;
		}
		savedMode = audioManager.getMode();
		savedSpeaker = audioManager.isSpeakerphoneOn();
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		audioManager.setSpeakerphoneOn(true);
		active = true;
		onReady.run();
	}

	public void close() {
		if (!active) {
			return;
		}
		audioManager.setSpeakerphoneOn(savedSpeaker);
		audioManager.setMode(savedMode);
		active = false;
	}
}
