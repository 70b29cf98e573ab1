/*
 * Panel inside the download scene that draws the status title and the percentage, holds the start
 * and stop buttons and the progress bar, and plays an item animation while a download runs.
 * setRunning(true) fills ten slots with random items, and the draw loop cycles through them. Once
 * it has gone round at least twice and selectedId is set, the draw loop shows the selected item's
 * name and images instead. Both buttons start untouchable, and the owning scene turns them on.
 */
package com.jalberio.ddt.download;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.dialog.ValueBar;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.TextLabel;

import java.util.ArrayList;

public final class DownloadScreen extends Container {
	/**
	 * Drawn every frame; the scene replaces it to show the current status.
	 */
	String title = ResourceLoader.getStringResource(R.string.message12);
	private TextLabel label;
	private TextBlock hintBlock;
	private String hintText;
	private String[] names;
	private Bitmap[] icons;
	/**
	 * Current slot in names and icons, from 0 to 9.
	 */
	private int index;
	private int frameCount;
	private boolean running;
	private boolean finished;
	/**
	 * -1 until the scene sends the item to reveal; setRunning resets it.
	 */
	public int selectedId;
	private ArrayList items;
	private String itemName;
	/**
	 * Counts full passes over the ten slots since the last setRunning.
	 */
	private int cycles;
	public ImageLabel startButton;
	public ImageLabel stopButton;
	public ValueBar progressBar;
	private String progressText;

	/**
	 * Start and stop sit 100 px left and right of centre on the same row; the progress bar is
	 * centred horizontally, 80 px below the vertical centre.
	 */
	public DownloadScreen(int i, int j, int k, int l) {
		super(i, j, k, l);
		progressBar = null;
		progressText = "0%";
		names = new String[10];
		icons = new Bitmap[10];
		index = 0;
		running = false;
		hintText = "";
		finished = false;
		selectedId = -1;
		items = null;
		cycles = 0;
		label = new TextLabel(0, ScreenLayout.downloadLabelY, bounds.width(),
				ScreenLayout.downloadLabelHeight);
		label.setColor(0x33ffffff);
		progressBar = new ValueBar((bounds.width() - ScreenLayout.progressBarWidth) / 2,
				(bounds.height() - ScreenLayout.progressBarHeight) / 2 + 80,
				ScreenLayout.progressBarWidth, ScreenLayout.progressBarHeight);
		progressBar.highlight();
		startButton = new ImageLabel(
				ResourceLoader.getStringResource(R.string.start),
				(bounds.width() - ScreenLayout.buttonWidth) / 2 - 100,
				ScreenLayout.downloadButtonY,
				ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight,
				(byte) 0);

		stopButton = new ImageLabel(
				ResourceLoader.getStringResource(R.string.stop),
				(bounds.width() - ScreenLayout.buttonWidth) / 2 + 100,
				ScreenLayout.downloadButtonY,
				ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight,
				(byte) 0);
		FlipRenderer.setupButton(startButton);
		startButton.setTouchable(false);
		stopButton.setTouchable(false);
		FlipRenderer.setupButton(stopButton);
		addChild(startButton, 1);
		addChild(stopButton, 1);
		addChild(progressBar, 1);
	}

	/**
	 * Only stores the text, so 50 becomes "50%"; it shows up on the next draw.
	 */
	public final void setProgress(int i) {
		progressText = (new StringBuilder(String.valueOf(String.valueOf(i))))
				.append("%").toString();
	}

	/**
	 * Always clears the reveal state first. The label and hint are attached only while running,
	 * and hintBlock exists whenever the label is attached, so both are removed together.
	 */
	public final void setRunning(boolean flag) {
		finished = false;
		cycles = 0;
		selectedId = -1;
		if (label.isActive()) {
			removeChild(label);
			removeChild(hintBlock);
		}
		if (flag) {
			hintText = ResourceLoader.getStringResource(R.string.message13);
			hintBlock = new TextBlock(ScreenLayout.hintX, ScreenLayout.hintY,
					ScreenLayout.hintWidth, ScreenLayout.hintHeight, true);
			hintBlock.setTextSize(ScreenLayout.titleTextSize);
			hintBlock.setTextColor(ScreenLayout.textColor);
			hintBlock.setText(hintText);
			label.setTextSize(ScreenLayout.itemTextSize);
			label.setTextColor(ScreenLayout.textColor);
			label.setAlign(1);
			// Picks ten ids at random from the keys of attrInfo.byName, with repeats allowed, and
			// caches each one's name and bitmap for the animation.
			Object aobj[] = FXDDTActivity.gameManager.attrInfo.byName.keySet().toArray();
			for (int i = 0; i < names.length; i++) {
				Integer integer = (Integer) aobj[(int) (Math.random() * aobj.length)];
				names[i] = ResourceLoader.getItemName(integer.intValue());
				icons[i] = ResourceLoader.getItemBitmap(integer.intValue());
			}

			addChild(label, 1);
			addChild(hintBlock, 1);
		}
		running = flag;
	}

	/**
	 * The slot moves on whenever frameCount is a multiple of 4, and after ten moves it wraps to 0
	 * and counts a cycle. frameCount is never reset, so the first move after setRunning can come
	 * in fewer than four frames.
	 */
	@Override
	public final void drawContent() {
		DrawHelper.drawOutlinedText(debugPaint, title, ScreenLayout.titleTextSize, 1,
				ScreenLayout.downloadTitlePos[0], ScreenLayout.downloadTitlePos[1], 0xff000000,
				0xffffffff);
		DrawHelper.drawOutlinedText(debugPaint, progressText, ScreenLayout.titleTextSize, 1,
				ScreenLayout.progressTextX, ScreenLayout.progressTextY, 0xff000000, 0xffffffff);
		if (running) {
			label.setText(names[index]);
			drawBitmapAt(icons[index], (bounds.width() - ScreenLayout.itemIconWidth) / 2,
					160, null);
			frameCount++;
			if (frameCount % 4 == 0)
				index++;
			if (index == 10) {
				index = 0;
				cycles++;
			}
			// After two cycles, and once selectedId is known, the selected item's name and bitmaps
			// replace the animation for good.
			if (cycles >= 2 && selectedId != -1) {
				items = ResourceLoader.getItemBitmaps(selectedId);
				itemName = ResourceLoader.getItemName(selectedId);
				running = false;
				finished = true;
			}
		}
		if (finished) {
			label.setText(itemName);
			// Every bitmap of the selected item is drawn at the same spot, layered in list order.
			if (items != null) {
				for (int i = 0; i < items.size(); i++)
					drawBitmapAt((Bitmap) items
							.get(i), (bounds.width() - ScreenLayout.itemIconWidth) / 2, ScreenLayout.itemIconY,
							null);

			}
		}
		super.drawContent();
	}
}
