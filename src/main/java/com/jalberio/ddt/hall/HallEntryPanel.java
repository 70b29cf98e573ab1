/*
 * Hall panel with an enter button and a search button, each paired with a text label. A search tap
 * opens a RoomPanel and an enter tap opens a HallMenu, both centred on an 800 by 480 screen and
 * added to the activity. It draws a filled rounded background under a 2-pixel rounded border.
 */
package com.jalberio.ddt.hall;

import android.graphics.Paint;

import com.jalberio.ddtgame.HallImages;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

/** 游戏大厅入口按钮界面 */
public final class HallEntryPanel extends Container implements HitTester {
	private RoomListPanel parentScene = null;
	public ImageLabel enterGameButton = null;
	private ImageLabel searchButton = null;
	private TextLabel[] menuItems = new TextLabel[2];
	private String[] labels = { ResourceLoader.getStringResource(R.string.HallEnterGameStr),
			ResourceLoader.getStringResource(R.string.HallSearchStr) };
	/**
	 * Holds the search dialog only while it is being added; it is cleared right after, so no
	 * reference stays here.
	 */
	private RoomPanel pendingDialog = null;
	/**
	 * The HallMenu from the latest enter tap; each tap creates a new one and replaces this
	 * reference.
	 */
	public HallMenu searchPanel = null;
	private Paint borderPaint = new Paint();

	public HallEntryPanel(RoomListPanel scene, int x, int y, int w, int h) {
		super(x, y, w, h);
		this.debugPaint.setColor(ScreenLayout.n);
		this.parentScene = scene;
		initComponents();
	}

	private void initComponents() {
		this.borderPaint.setColor(ScreenLayout.m);
		this.borderPaint.setStrokeWidth(2f);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.enterGameButton = new ImageLabel(ScreenLayout.gW[0], ScreenLayout.gW[1], ScreenLayout.gW[2],
				ScreenLayout.gW[3]);
		this.enterGameButton.setNormalBitmap(HallImages.enterButton);

		this.searchButton = new ImageLabel(ScreenLayout.gX[0], ScreenLayout.gX[1], ScreenLayout.gX[2],
				ScreenLayout.gX[3]);
		this.searchButton.setNormalBitmap(HallImages.searchButton);

		this.menuItems[0] = new TextLabel(this.labels[0], ScreenLayout.gY[0], ScreenLayout.gY[1], ScreenLayout.gY[2],
				ScreenLayout.gY[3]);
		this.menuItems[1] = new TextLabel(this.labels[1], ScreenLayout.gZ[0], ScreenLayout.gZ[1], ScreenLayout.gZ[2],
				ScreenLayout.gZ[3]);

		// The labels share one text colour and size and sit on layer 1 with the buttons.
		for (int i = 0; i < this.menuItems.length; i++) {
			this.menuItems[i].setTextColor(ScreenLayout.h);
			this.menuItems[i].setTextSize(ScreenLayout.c);
			addChild(this.menuItems[i], 1);
		}
		this.enterGameButton.clickListener = this;
		this.searchButton.clickListener = this;
		addChild(this.enterGameButton, 1);
		addChild(this.searchButton, 1);
	}

	@Override
	public final boolean hits(UiNode node, Touch touch) {
		// Dialogs open only on touches with action 1.
		if (touch.action == 1) {
			if (node == this.searchButton) {
				// Centring uses x = 400 - width / 2 and y = 240 - height / 2, so a 300 by 200
				// dialog lands at (250, 140).
				this.pendingDialog = new RoomPanel(400 - ScreenLayout.gP[0] / 2, 240 - ScreenLayout.gP[1] / 2,
						ScreenLayout.gP[0], ScreenLayout.gP[1], true, 0);
				GameActivity.getInstance().addChild(this.pendingDialog, 1);
				this.pendingDialog = null;
			} else if (node == this.enterGameButton) {
				this.searchPanel = null;
				this.searchPanel = new HallMenu(400 - ScreenLayout.ha[0] / 2, 240 - ScreenLayout.ha[1]
						/ 2, ScreenLayout.ha[0], ScreenLayout.ha[1]);
				GameActivity.getInstance().addChild(this.searchPanel, 1);
			}

		}

		// Always returns true, for any node and any action.
		return true;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Drops the scene and child references after the base detach step. drawContent uses
		// borderPaint, so it must not run after this.
		this.parentScene = null;
		this.enterGameButton = null;
		this.searchButton = null;
		this.menuItems[0] = null;
		this.menuItems[1] = null;
		this.borderPaint = null;
	}

	@Override
	public final void drawContent() {
		super.drawContent();
		// The fill uses debugPaint, coloured in the constructor. The border is drawn 2 pixels
		// narrower than the fill.
		drawRoundRect(0, 0, this.bounds.width(), this.bounds.height(), 5.0f, 5.0f, this.debugPaint);
		drawRoundRect(0, 0, this.bounds.width() - 2, this.bounds.height(),
				5.0f, 5.0f, this.borderPaint);
	}
}
