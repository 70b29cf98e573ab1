/*
 * Plays short effects through one static SoundPool of up to 10 simultaneous streams on the music
 * stream, created together with the singleton. load returns a pool sound id, read through a file
 * descriptor from internal storage or from a path under ResourceFiles.dataDir on external storage.
 * play takes that id and returns a stream id, which stopStream or stopAll can halt.
 */
package com.privirex.engine.audio;

import android.media.AudioManager;
import android.media.SoundPool;

import com.jalberio.ddtgame.ResourceFiles;

import java.io.FileInputStream;
import java.io.IOException;

public final class SoundEffectPlayer {
	private boolean enabled = true;
	private static SoundEffectPlayer instance = null;
	private static SoundPool soundPool = null;
	/**
	 * Stream id of the latest play call; stopAll stops only this one.
	 */
	private int streamId;
	/**
	 * Last id returned by the pool; load returns it unchanged when neither storage check passes or
	 * the load throws.
	 */
	private int soundId;

	public static synchronized SoundEffectPlayer getInstance() {
		if (instance == null) {
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			instance = new SoundEffectPlayer();
		}
		return instance;
	}

	private SoundEffectPlayer() {
	}

	/** 启用播放，返回流号 */
	public final int play(int soundId) {
		// Disabled sounds return 0, the value SoundPool.play also returns on failure, and leave
		// streamId untouched.
		if (!enabled)
			return 0;

		if (soundPool != null)
			streamId = soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1f);

		return streamId;
	}

	/** 预先加载音频 */
	public final int load(final String src) {
		if (ResourceFiles.isCheckedInternal()) {
			FileInputStream fd = null;
			try {
				fd = (FileInputStream) ResourceFiles
						.openInternalFile(src);
				// Loads from offset 0 for available() bytes, which is the whole file for a freshly
				// opened stream, at priority 1.
				if (soundPool != null)
					soundId = soundPool.load(fd.getFD(), 0, fd.available(), 1);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fd != null) {
					try {
						fd.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (ResourceFiles.isCheckedExternal()) {
			this.loadSound(src);
		}
		return soundId;
	}

	private int loadSound(final String src) {
		if (ResourceFiles.isCheckedExternal()) {
			try {
				if (soundPool != null)
					soundId = soundPool.load(ResourceFiles.dataDir + src, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return soundId;
	}

	/** 停止播放声音 */
	public static void stopStream(int streamId) {
		if (soundPool != null)
			soundPool.stop(streamId);
	}

	/** 停止最近播放的声音 */
	public static void stopAll() {
		if (instance != null)
			stopStream(instance.streamId);
	}

	/** 释放声音缓冲池 */
	public static void release() {
		if (soundPool != null)
			soundPool.release();
	}

	/** 卸载缓冲池中指定id的声音资源 */
	public static void unload(int soundId) {
		if (soundPool != null)
			soundPool.unload(soundId);
	}

	/** 设置声音效果播放开关 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** 检测是否启用声音效果 */
	public final boolean isEnabled() {
		return enabled;
	}

}
