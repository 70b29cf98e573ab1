/*
 * Runs a resumable, chunked download of a record's data blocks and shows its progress. setRecord
 * matches the stored state in the "filelist" shared preferences to the record. checkState, run
 * from the record constructor or the start button, sends the first chunk request. Each reply to
 * onDataReceived writes one chunk to disk, moves the chunk or block counter on, commits it and
 * asks for the next chunk while requested stays true. Because every counter is committed after
 * each step, a later start resumes where the last one stopped.
 */
package com.jalberio.ddt.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ResourceFiles;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.DataBlock;
import com.jalberio.ddt.model.Record;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.UiNode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

public final class DownloadScene extends Container implements HitTester,
		Refreshable {
	/**
	 * refresh compares the size of this shared list with queueLimit to decide whether to fetch
	 * another page.
	 */
	public static ArrayList queue = null;
	public static int queueLimit = 0;
	/**
	 * Static, so the page count carries over to later instances and goes up by one each time
	 * refresh fetches.
	 */
	private static int page = 1;
	private String blockKey;
	private int totalBlocks;
	private Record record;
	private Bitmap downloadIcon;
	public ItemListView listView;
	/**
	 * Taken from ResourceManager.resourceMap and keyed by block offset; each block's name, last
	 * chunk number (flags) and size are read from here.
	 */
	private HashMap blockMap;
	private DownloadScreen screen;
	/**
	 * While this is true, each accepted reply sends the next chunk request; the stop button and
	 * onDetach clear it.
	 */
	private boolean requested;
	/**
	 * Set by setRecord so the next checkState reloads the position from preferences; replies are
	 * ignored while it is set.
	 */
	private boolean initPending;
	/**
	 * 1-based chunk within the current block. The value stored under blockKey uses 0 for not
	 * started and -1 for done.
	 */
	private int chunk;
	private int selectedId;
	private String positionKey;
	/**
	 * 1-based index of the current block in record.items; blockCount + 1 means every block is
	 * done.
	 */
	private int step;
	private int mapId;
	private int blockCount;
	private int recordId;
	private int blockOffset;
	private int blockFlags;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String versionKey;
	private boolean finished;
	private int mapState;
	private boolean justFinished;

	/**
	 * List mode: sends a request for the current page and registers this scene as the list's
	 * scroll listener, so refresh can ask for more pages.
	 */
	public DownloadScene() {
		super(0, 0, 800, 480);
		record = null;
		downloadIcon = null;
		listView = null;
		blockMap = null;
		chunk = 1;
		prefs = null;
		prefsEditor = null;
		requested = false;
		initPending = false;
		selectedId = -1;
		finished = false;
		justFinished = false;
		init();
		ResourceManager.needsDownload = true;
		ResourceLoader.showCurrentWindow();
		PacketProtocol.sendRewardClaim(-1, page, 10);
		listView.setScene(this);
		listView.setScrollListener(this);
	}

	/**
	 * Single-record mode: the list shows only this record, cannot scroll or be touched, and
	 * checkState starts the download at once.
	 */
	public DownloadScene(Record record) {
		super(0, 0, 800, 480);
		this.record = null;
		downloadIcon = null;
		listView = null;
		blockMap = null;
		chunk = 1;
		prefs = null;
		prefsEditor = null;
		requested = false;
		initPending = false;
		selectedId = -1;
		finished = false;
		justFinished = false;
		init();
		listView.setScrollbarVisible(false);
		listView.disableTouch();
		listView.addItem(record);
		listView.setSelectedIndex(1);
		setRecord(record);
		checkState();
	}

	/**
	 * Turns a 1-based block position into a percentage and a bar width. For example, current 3 of
	 * total 4 gives (3 - 1) / 4 = 0.5, which shows as 50% and a bar value of half of
	 * progressBarWidth - 3. A value of -1 stands for all done and becomes total + 1, which gives
	 * 100%.
	 */
	private void updateProgress(int current, int total) {
	    int progressInt;
	    float progress;
	    float scaledProgress;

	    // If the 'current' value is -1, set it to 'total + 1'.
	    if (current == -1) {
	        current = total + 1;
	    }

	    // If the 'current' value is 0, set progress to 0.
	    if (current == 0) {
	        progress = 0.0f;
	    } else {
	        // Calculate progress percentage.
	        progress = (float)(current - 1) * 1.0f / total;
	    }

	    // Convert progress to an integer percentage.
	    progressInt = (int)(100.0f * progress);
	    screen.setProgress(progressInt);

	    // Update the progress bar's value.
	    scaledProgress = progress * (ScreenLayout.progressBarWidth - 3);
	    screen.progressBar.setValue(scaledProgress);
	}

	private void init() {

		blockMap = ResourceManager.resourceMap;
		listView = new ItemListView(ScreenLayout.listViewX, ScreenLayout.listViewY,
				ScreenLayout.listViewWidth, ScreenLayout.listViewHeight);
		// The screen is created here but only attached in setRecord; both of its buttons send
		// their clicks to hits.
		screen = new DownloadScreen(ScreenLayout.downloadPanelX, ScreenLayout.downloadPanelY,
				ScreenLayout.downloadPanelWidth, ScreenLayout.downloadPanelHeight);
		screen.startButton.clickListener = this;
		screen.stopButton.clickListener = this;
		addChild(listView, 1);
		downloadIcon = ResourceLoader.loadBitmap("system/resdownload.png");
		DrawHelper.addSprite(this, this);
	}

	/**
	 * Moves step on until it reaches a block that still needs chunks. A block stored as 0 starts
	 * at chunk 1, and its position, chunk and size are committed. A block with any other stored
	 * chunk resumes there, and a block stored as -1 is skipped. Going past the last block marks
	 * the record as done, locks both buttons and sets finished and justFinished.
	 */
	private void advanceBlock() {
		while (true) {
			step++;
			updateProgress(step, blockCount);
			if (step > blockCount) {
				if (recordId == 1)
					PacketProtocol.sendGuildCall(mapId, -1);
				screen.startButton.setTouchable(false);
				screen.stopButton.setTouchable(false);
				screen.title = ResourceLoader
						.getStringResource(R.string.message47);
				prefsEditor.putInt(positionKey, -1);
				prefsEditor.commit();
				finished = true;
				justFinished = true;
				break;
			}
			blockOffset = ((DataBlock) record.items.get(step - 1)).offset;
			blockFlags = ((DataBlock) blockMap.get(Integer.valueOf(blockOffset))).flags;
			blockKey = (new StringBuilder(
					String.valueOf(ResourceLoader.getStringResource(R.string.file_block_position))))
					.append(String.valueOf(blockOffset)).toString();
			versionKey = (new StringBuilder(String
					.valueOf(ResourceLoader.getStringResource(R.string.file_verson))))
					.append(String.valueOf(blockOffset)).toString();
			chunk = prefs.getInt(blockKey, 0);
			if (chunk == 0) {
				chunk = 1;
				prefsEditor.putInt(positionKey, step);
				prefsEditor.putInt(blockKey, chunk);
				prefsEditor
						.putInt(
								versionKey,
								((DataBlock) blockMap.get(Integer
										.valueOf(blockOffset)))
										.size);
				prefsEditor.commit();
				break;
			}
			if (chunk != -1)
				break;
		}
	}

	/**
	 * Starts or resumes the chain of requests. After setRecord it reloads the position and block
	 * state from preferences, using the stored position as a 1-based index into record.items.
	 * Unless that reload runs past the last block, it asks for the current chunk and lets only
	 * stop be pressed.
	 */
	private void checkState() {
		if (initPending) {
			mapId = record.count;
			recordId = record.id;
			blockCount = record.items.size();
			positionKey = (new StringBuilder(String
					.valueOf(ResourceLoader.getStringResource(R.string.file_position))))
					.append(String.valueOf(mapId)).toString();
			step = prefs.getInt(positionKey, 0);
			blockOffset = ((DataBlock) record.items.get(step - 1)).offset;
			blockKey = (new StringBuilder(
					String.valueOf(ResourceLoader.getStringResource(R.string.file_block_position))))
					.append(String.valueOf(blockOffset)).toString();
			chunk = prefs.getInt(blockKey, 0);
			blockFlags = ((DataBlock) blockMap.get(Integer.valueOf(blockOffset))).flags;
			// A block that has not started stores its size under versionKey and begins at chunk 1;
			// a finished block (-1) leaves it to advanceBlock to find the next one.
			if (chunk == 0) {
				versionKey = (new StringBuilder(String
						.valueOf(ResourceLoader
								.getStringResource(R.string.file_verson))))
						.append(String.valueOf(blockOffset)).toString();
				prefsEditor
						.putInt(
								versionKey,
								((DataBlock) blockMap.get(Integer
										.valueOf(blockOffset)))
										.size);
				prefsEditor.commit();
				chunk = 1;
			} else if (chunk == -1) {
				advanceBlock();
			}
			// Only a fresh start (first block, first chunk) of a record with id 1 calls
			// sendGuildCall with 0 and starts the screen's item animation.
			if (step == 1 && chunk == 1 && recordId == 1) {
				PacketProtocol.sendGuildCall(mapId, 0);
				screen.setRunning(true);
			}
			initPending = false;
		}
		// Set when advanceBlock ran past the last block, so no request is sent for a block that
		// does not exist.
		if (justFinished) {
			justFinished = false;
			return;
		}
		requested = true;
		PacketProtocol.sendBattleCreate(blockOffset, chunk, blockFlags);
		screen.startButton.setTouchable(false);
		screen.stopButton.setTouchable(true);
		screen.title = ResourceLoader.getStringResource(R.string.message46);
	}

	/**
	 * Resets the flags for the new record and shows the screen with the animation stopped. The
	 * map_version key holds the record's kind, and a missing or changed kind sends the position
	 * back to the first block. The stored position then decides whether to show the finished state
	 * or the progress so far with start enabled.
	 */
	public final void setRecord(Record record1) {
		selectedId = -1;
		requested = false;
		initPending = true;
		finished = false;
		justFinished = false;
		record = record1;
		if (!screen.isActive())
			addChild(screen, 1);//将下载屏幕添加到当前容器中
		screen.setRunning(false);
		prefs = FXDDTActivity.instance2.getSharedPreferences("filelist", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		String recordCountString = (new StringBuilder(
				String.valueOf(ResourceLoader.getStringResource(R.string.map_version))))
				.append(String.valueOf(record1.count)).toString();
		int i = prefs.getInt(recordCountString, -1);
		// First time this record is seen: store its kind, start at block 1 and mark the first
		// block as not started.
		if (i == -1) {
			String s = (new StringBuilder(
					String.valueOf(ResourceLoader
							.getStringResource(R.string.file_position))))
					.append(record1.count).toString();
			String s1 = (new StringBuilder(
					String.valueOf(ResourceLoader
							.getStringResource(R.string.map_version))))
					.append(record1.count).toString();
			mapState = 1;
			prefsEditor.putInt(s1, record1.kind);
			prefsEditor.putInt(s, 1);
			blockKey = (new StringBuilder(String
					.valueOf(ResourceLoader
							.getStringResource(R.string.file_block_position))))
					.append(String
							.valueOf(((DataBlock) record1.items.get(0)).offset))
					.toString();
			prefsEditor.putInt(blockKey, 0);
			prefsEditor.commit();
		} else if (i != -1 && i != record1.kind) {
			prefsEditor.putInt(recordCountString, record1.kind);
			String s2 = (new StringBuilder(
					String.valueOf(ResourceLoader
							.getStringResource(R.string.file_position))))
					.append(record1.count).toString();
			prefsEditor.putInt(s2, 1);
			for (int j = 0; j < record1.items.size(); j++) {
				String s4 = (new StringBuilder(String
						.valueOf(ResourceLoader
								.getStringResource(R.string.file_verson))))
						.append(
								String.valueOf(((DataBlock) record1.items
										.get(j)).offset)).toString();
				int i1 = prefs.getInt(s4, -1);
				if (i1 == -1) {
					String s5 = (new StringBuilder(
							String
									.valueOf(ResourceLoader
											.getStringResource(R.string.file_block_position))))
							.append(((DataBlock) record1.items.get(j)).offset)
							.toString();
					prefsEditor.putInt(s5, 0);
					prefsEditor.putInt(s4, ((DataBlock) record1.items.get(j)).size);
				} else if (i1 != ((DataBlock) blockMap
						.get(Integer
								.valueOf(((DataBlock) record1.items.get(j)).offset)))
						.size) {
					String s6 = (new StringBuilder(
							String
									.valueOf(ResourceLoader
											.getStringResource(R.string.file_block_position))))
							.append(((DataBlock) record1.items.get(j)).offset)
							.toString();
					prefsEditor.putInt(s6, 0);
				}
			}

			prefsEditor.commit();
		}
		String s3 = (new StringBuilder(String
				.valueOf(ResourceLoader.getStringResource(R.string.file_position))))
				.append(String.valueOf(record1.count)).toString();
		totalBlocks = record1.items.size();
		// This is read after the commits above, so a record that was just set up reads 1 here.
		mapState = prefs.getInt(s3, 0);
		if (mapState == -1) {
			screen.startButton.setTouchable(false);
			screen.stopButton.setTouchable(false);
			screen.progressBar.setValue(ScreenLayout.progressBarWidth - 3);
			screen.setProgress(100);
			screen.title = ResourceLoader
					.getStringResource(R.string.message47);
		} else {
			screen.startButton.setTouchable(true);
			screen.stopButton.setTouchable(false);
			updateProgress(mapState, totalBlocks);
			screen.title = ResourceLoader
					.getStringResource(R.string.message12);
			// 0 means no position was stored yet; it becomes 1 and the first block is marked as
			// not started.
			if (mapState == 0) {
				mapState = 1;
				prefsEditor.putInt(recordCountString, record1.kind);
				prefsEditor.putInt(s3, mapState);
				String s7 = (new StringBuilder(
						String
								.valueOf(ResourceLoader
										.getStringResource(R.string.file_block_position))))
						.append(String
								.valueOf(((DataBlock) record1.items.get(0)).offset))
						.toString();
				prefsEditor.putInt(s7, 0);
				prefsEditor.commit();
			}
		}
	}

	/**
	 * Reacts only to action 1 and never consumes the touch. Stop only clears requested, so a chunk
	 * already asked for is still written when it arrives, and that reply then turns start back on.
	 * Start then resumes from the stored chunk.
	 */
	@Override
	public final boolean hits(UiNode view, Touch touch) {
		if (touch.action == 1) {
			if (view == DrawHelper.sprite) {
				FXDDTActivity.requestBack();
			} else if (view == screen.startButton) {
				checkState();
			} else if (view == screen.stopButton) {
				requested = false;
				screen.stopButton.setTouchable(false);
				screen.title = ResourceLoader
						.getStringResource(R.string.message12);
			}
		}
		return false;
	}

	@Override
	public final void onDetach() {
		requested = false;
		ByteUtils.recycleBitmap(downloadIcon);
		record = null;
		listView.clearItems();
		blockMap = null;
		screen = null;
		prefs = null;
		prefsEditor = null;
		super.onDetach();
	}

	/**
	 * Draws the background and header, then each of the two panel frames as a rounded rectangle,
	 * first filled and then stroked 2 px on top, before the base drawing.
	 */
	@Override
	public final void drawContent() {
		drawBackground(GameView.canvas);
		FlipRenderer.getInstance().drawHeader(downloadIcon);
		debugPaint.setColor(-14343371);
		debugPaint.setStyle(Paint.Style.FILL);
		DrawHelper.drawRoundRect(ScreenLayout.firstFrameX1, ScreenLayout.firstFrameY1,
				ScreenLayout.firstFrameX2, ScreenLayout.firstFrameY2, 10F, 10F, debugPaint);
		DrawHelper.drawRoundRect(ScreenLayout.secondFrameX1, ScreenLayout.secondFrameY1,
				ScreenLayout.secondFrameX2, ScreenLayout.secondFrameY2, 10F, 10F, debugPaint);
		debugPaint.setColor(-10852488);
		debugPaint.setStyle(Paint.Style.STROKE);
		debugPaint.setStrokeWidth(2F);
		DrawHelper.drawRoundRect(ScreenLayout.firstFrameX1, ScreenLayout.firstFrameY1,
				ScreenLayout.firstFrameX2, ScreenLayout.firstFrameY2, 10F, 10F, debugPaint);
		DrawHelper.drawRoundRect(ScreenLayout.secondFrameX1, ScreenLayout.secondFrameY1,
				ScreenLayout.secondFrameX2, ScreenLayout.secondFrameY2, 10F, 10F, debugPaint);
		super.drawContent();
	}

	/**
	 * Reads the block reply in this order: int offset, byte version, one ignored int, a
	 * length-prefixed payload, then an int status. Only status 1 for the block in progress is
	 * processed.
	 */
	public final void onDataReceived() {
		DataBlock datablock = new DataBlock(new Record());
		datablock.offset = ByteStream.readInt();
		datablock.size = ByteStream.readByte();
		ByteStream.readInt();
		datablock.payload = ByteStream.readBytes(ByteStream.readInt());
		int j = ByteStream.readInt();
		// The reply is dropped unless its status is 1, no reload is pending and it belongs to the
		// current block, so a late reply for another block changes nothing.
		if (j == 1 && !initPending && datablock.offset == blockOffset) {
			byte data[] = datablock.payload;
			int l = datablock.offset;
			String s = ((DataBlock) blockMap.get(Integer.valueOf(l))).name;
			// Mode 1 writes under the app's files directory and mode 2 under
			// ResourceFiles.dataDir; with any other mode nothing is written, but the counters
			// still move on.
			int k = ResourceManager.getDownloadMode();
			if (k == 1) {
				String s1 = (new StringBuilder(
						String.valueOf(GameActivity.getInstance().getFilesDir())))
						.append("/").toString();
				File file = new File(s1);
				if (!file.exists())
					file.mkdirs();
				String s2 = (new StringBuilder(String.valueOf(s1)))
						.append(s).toString();
				File file1 = new File(s2);
				// Each chunk has a fixed 51200-byte slot, so chunk 3 is written at byte 102400,
				// and a resumed download writes into the same file at the right place.
				long fileSize = (chunk - 1) * 51200;
				RandomAccessFile output = null;
				try {
					output = new RandomAccessFile(
							file1, "rw");
					output.seek(fileSize);
					output.write(data);
				} catch (IOException e) {
					e.printStackTrace();
					requested = false;
					screen.stopButton.setTouchable(false);
					screen.startButton.setTouchable(true);
					screen.title = ResourceLoader.getStringResource(R.string.message12);
					return;
				} finally {
					if (output != null) {
						try {
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (k == 2) {
				String s3 = (new StringBuilder(
						String.valueOf(ResourceFiles.dataDir)))
						.append(s).toString();
				File file2 = new File(s3);
				long l1 = (chunk - 1) * 51200;
				RandomAccessFile output = null;
				try {
					output = new RandomAccessFile(
							file2, "rw");
					output.seek(l1);
					output.write(data);
				} catch (IOException e) {
					e.printStackTrace();
					requested = false;
					screen.stopButton.setTouchable(false);
					screen.startButton.setTouchable(true);
					screen.title = ResourceLoader.getStringResource(R.string.message12);
					return;
				} finally {
					if (output != null) {
						try {
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The chunk number equals blockFlags when the block's last chunk has arrived: the
			// block is marked -1 and the scene moves to the next block as advanceBlock does, using
			// advanceBlock itself when that block is already done.
			if (chunk == blockFlags) {
				prefsEditor.putInt(blockKey, -1);
				prefsEditor.commit();
				step++;
				updateProgress(step, blockCount);
				if (step > blockCount) {
					if (recordId == 1)
						PacketProtocol.sendGuildCall(mapId, -1);
					screen.startButton.setTouchable(false);
					screen.stopButton.setTouchable(false);
					screen.title = ResourceLoader
							.getStringResource(R.string.message47);
					prefsEditor.putInt(positionKey, -1);
					prefsEditor.commit();
					finished = true;
					justFinished = true;
				} else {
					blockOffset = ((DataBlock) record.items.get(step - 1)).offset;
					blockFlags = ((DataBlock) blockMap.get(Integer.valueOf(blockOffset))).flags;
					blockKey = (new StringBuilder(
							String.valueOf(ResourceLoader.getStringResource(R.string.file_block_position))))
							.append(String.valueOf(blockOffset)).toString();
					versionKey = (new StringBuilder(String
							.valueOf(ResourceLoader.getStringResource(R.string.file_verson))))
							.append(String.valueOf(blockOffset)).toString();
					chunk = prefs.getInt(blockKey, 0);
					if (chunk == 0) {
						chunk = 1;
						prefsEditor.putInt(positionKey, step);
						prefsEditor.putInt(blockKey, chunk);
						prefsEditor.putInt(versionKey, ((DataBlock) blockMap.get(Integer.valueOf(blockOffset))).size);
						prefsEditor.commit();
					} else if (chunk == -1) {
						advanceBlock();
					}
				}
			} else {
				// The next chunk number is committed before it is requested, so a restart picks up
				// from here.
				chunk++;
				prefsEditor.putInt(blockKey, chunk);
				prefsEditor.commit();
			}
			if (!finished) {
				if (requested) {
					PacketProtocol.sendBattleCreate(blockOffset, chunk,
							blockFlags);
				} else if (initPending) {
					updateProgress(mapState, totalBlocks);
				} else {
					screen.startButton.setTouchable(true);
				}
			}
		}
	}

	/**
	 * Asks for the next page only while fewer than queueLimit entries are queued.
	 */
	@Override
	public final void refresh() {
		if (queue.size() < queueLimit) {
			page++;
			PacketProtocol.sendRewardClaim(-1, page, 10);
		}
	}

	/**
	 * Reads a mode int and, for modes 0 and 1, the chosen item id; the screen's animation waits
	 * for that id before it shows the item. Other modes read nothing more.
	 */
	public final void readSelection() {
		switch (ByteStream.readInt()) {
		case 0:
			selectedId = ByteStream.readInt();
			screen.selectedId = selectedId;
			break;

		case 1:
			selectedId = ByteStream.readInt();
			screen.selectedId = selectedId;
			break;
		}
	}
}
