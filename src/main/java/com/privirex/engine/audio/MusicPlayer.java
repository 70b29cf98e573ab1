/*
 * Plays one music track through a single MediaPlayer held by a lazily created singleton. load
 * stops and releases any current player, opens the file from internal storage or, failing that
 * check, from external storage, and prepares it synchronously. play, loop, pause and resume then
 * act on that prepared player. stop releases the player, so load must run again before the next
 * play.
 */
package com.privirex.engine.audio;

import android.media.MediaPlayer;

import com.jalberio.ddtgame.ResourceFiles;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public final class MusicPlayer {
	/**
	 * Checked only by play and loop; pause and resume ignore it, so a paused track still resumes
	 * while disabled.
	 */
	private boolean enabled = true; // 音乐播放器开关标志
	private MediaPlayer player = null;
	private static MusicPlayer instance = null;

	/**
	 * 获取单例音乐播放器 getInstance
	 */
	public static synchronized MusicPlayer getInstance() {
		if (instance == null) {
			instance = new MusicPlayer();
		}
		return instance;
	}

	/** 私有化构造方法 */
	private MusicPlayer() {
	}

	// 加载音乐资源
	public final void load(final String src) {
		if (player != null) {
			// stop also releases and nulls the player, so each load builds a fresh MediaPlayer
			// below.
			this.stop();
		}
		FileInputStream fd = null;

		if (ResourceFiles.isCheckedInternal()) {

			if (player == null)
				player = new MediaPlayer();

			fd = (FileInputStream) ResourceFiles.openInternalFile(src);

		} else {
			if (!ResourceFiles.isCheckedExternal()) {
				// Neither storage check passed, so nothing is loaded; player is null here in every
				// case, and play, pause and resume do nothing.
				return;
			}
			if (player == null)
				player = new MediaPlayer();
			fd = (FileInputStream) ResourceFiles.openSdFile(src);
		}
		try {

			FileDescriptor fileDescriptor = fd.getFD();
			player.setDataSource(fileDescriptor);
			player.prepare();

		} catch (Exception e) {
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
	}

	/** 设置音乐播放开关 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** 开始播放 */
	public final void play() {
		if (enabled && player != null)
			player.start();
	}

	/** 暂停播放 */
	public final void pause() {
		if (player != null)
			player.pause();
	}

	/** 暂停后恢复播放 */
	public final void resume() {
		if (player != null)
			player.start();
	}

	/** 循环播放 */
	public final void loop() {
		if (enabled && player != null)
			player.setLooping(true);
	}

	/** 停止播放 */
	public final void stop() {
		if (player != null) {
			player.stop();
			release();
		}
	}

	/** 检测是否启用音乐播放 */
	public final boolean isEnabled() {
		return enabled;
	}

	/** 释放播放资源 */
	public final void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
