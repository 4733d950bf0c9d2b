/*
 * Wraps one shared MediaPlayer behind a lazily created singleton, and tracks the current address
 * and a paused flag so that playing the same address again resumes instead of reloading.
 */
package com.alnero.pcuser.main.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 音频播放：全局一个MediaPlayer，播放、暂停、停止一个网络音频地址
 */
public class AudioPlayer {

	private static AudioPlayer instance;
	private MediaPlayer mediaPlayer;
	/** 当前播放的地址 */
	private String url;
	private boolean paused;

	private AudioPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
	}

	public static synchronized AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	/** 播放地址的音频；暂停中的同一地址从暂停处继续 */
	public void playUrl(String url) {
		if (paused && url != null && url.equals(this.url)) {
			paused = false;
			mediaPlayer.start();
			return;
		}
		this.url = url;
		paused = false;
		try {
			// Resetting first returns the player to its idle state, which setDataSource requires.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e("TAG", "音频播放失败：" + e.getMessage());
		}
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			// The flag is set only when something was playing, so a pause during preparation is
			// ignored.
			paused = true;
		}
	}

	public void stop() {
		paused = false;
		mediaPlayer.reset();
	}

	/** 同一个MediaPlayer，调用者可设置播放完成的监听 */
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
}
