package com.alnero.pcuser.main.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音：把麦克风的声音录成FileUtils.AUDIO_PATH下的AAC文件
 */
public class SoundMeter {
	private MediaRecorder mRecorder;
	private FileOutputStream mOut;

	public void start(String name) {
		// Only one recording runs at a time, so a second start while recording is ignored.
		if (mRecorder != null) {
			return;
		}
		try {
			new File(FileUtils.AUDIO_PATH).mkdirs();
			mOut = new FileOutputStream(FileUtils.AUDIO_PATH + name);
			mRecorder = new MediaRecorder();
			// MediaRecorder needs this order: source, format, encoder, output file, prepare,
			// start.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setOutputFile(mOut.getFD());
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (mRecorder == null) {
			return;
		}
		try {
			mRecorder.stop();
			mOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mRecorder.release();
		// Releasing and clearing the recorder lets start begin a new recording.
		mRecorder = null;
	}
}
