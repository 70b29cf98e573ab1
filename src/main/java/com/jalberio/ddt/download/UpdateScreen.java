/*
 * A full-screen 800×480 translucent overlay that shows download progress while files are updated.
 * It is a lazily built singleton: getInstance creates it, showProgress rebuilds and centres the
 * status line, and drawContent paints that line plus the right-aligned app name each frame.
 * onDetach clears the singleton, so a later getInstance builds a new screen. Pressing back opens a
 * confirmation dialog whose OK button is wired to LoadingExitListener.
 */
package com.jalberio.ddt.download;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.FadeOverlay;

public final class UpdateScreen extends FadeOverlay {
	private Paint paint;
	private int textX;
	private String pendingText;
	private int pendingTextX;
	private String shownText;
	private String progressText;
	private int hintX;
	private int hintY;
	private String appName; 
	private int appNameWidth;

	private static UpdateScreen instance = null;

	private UpdateScreen() {
		super(0, 0, 800, 480);
		paint = new Paint();
		pendingText = null;
		pendingTextX = 0;
		shownText = null;
		progressText = "";
		hintX = 0;
		hintY = 0;
		appName = "示例工作室"; 
		appNameWidth = 0;
		paint.setAntiAlias(true);
		// Half-opaque black (alpha 0x7f) dims whatever is underneath the overlay.
		fadePaint.setColor(0x7f000000);
		startFade();
		// The width is measured once here so drawContent can right-align the name 5 px from the
		// right edge without measuring again each frame.
		appNameWidth = DrawHelper.measureText(ScreenLayout.cornerTextSize, appName); 
		this.clickable = false;
	}

	/**
	 * Built lazily. onDetach clears the field, so the next call after that creates a fresh screen.
	 */
	public static UpdateScreen getInstance() {
		if (instance == null) {
			instance = new UpdateScreen();
		}
		return instance;
	}

	/**
	 * Rebuilds the message from the two counts and centres it on the 800 px width; with a measured
	 * width of 300, textX = (800 - 300) >> 1 = 250.
	 */
	public final void showProgress(int totalFiles, int currentFiles) {
		progressText = "需更新" + totalFiles + "个文件，正在下载第" + currentFiles + "个文件，请稍后•••";
		this.textX = (800 - DrawHelper.measureText(
				ScreenLayout.statusTextSize, this.progressText)) >> 1;
		// Drawing reads shownText, so the new message appears on the next frame.
		this.shownText = this.progressText;
	}

	@Override
	public final void onDetach() {
		// Cleared before the parent detach so the next getInstance builds a fresh screen.
		instance = null;
		super.onDetach();
	}

	@Override
	public final void drawContent() {
		if (pendingText != null) {
			DrawHelper.drawOutlinedText(paint, pendingText,
					ScreenLayout.statusTextSize, 1,
					pendingTextX, ScreenLayout.statusTextPos[1],
					ScreenLayout.outlineColor, ScreenLayout.textColor);
		}
		if (shownText != null) {
			DrawHelper.drawOutlinedText(paint, shownText,
					ScreenLayout.statusTextSize, 1,
					textX, ScreenLayout.statusTextPos[1],
					ScreenLayout.outlineColor, ScreenLayout.textColor);
		}
		// y = 12 places the name in the top-right corner, independent of the status line's row.
		DrawHelper.drawOutlinedText(paint, appName, ScreenLayout.cornerTextSize, 1, 
				800 - appNameWidth - 5, 12,
				ScreenLayout.outlineColor, ScreenLayout.textColor);
		super.drawContent();
	}

	@Override
	public final void onBack() {
		super.onBack();
		// The dialog is centred on the 800×480 screen from the layout's dialog size.
		MessageDialog menu = new MessageDialog(
				(800 - ScreenLayout.dialogWidth) / 2,
				(480 - ScreenLayout.dialogHeight) / 2,
				ScreenLayout.dialogWidth, ScreenLayout.dialogHeight);
		menu.setMessage("确定退出游戏？");
		GameActivity.getInstance().addChild(menu, 1);
		// The OK listener is attached after the dialog is already added as a child; it gets both
		// this screen and the dialog.
		menu.okButton.clickListener = new LoadingExitListener(this, menu);
	}
}
