/*
 * Builds a room list screen whose layout and data depend on mode m: mode 0 uses quickRooms plus a
 * difficulty list, modes 1 and 2 use groupRooms, and mode 3 uses hallRooms. initViews creates the
 * list panel, the menu labels, two scroll arrows and a numeric password field, then sets which
 * arrows respond based on the content width. hits scrolls the list by 10 in either direction, and
 * onAttach publishes the mode as the hall's room type and attaches the password field.
 */
package com.jalberio.ddt.hall;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

public final class LevelSelectScreen extends Container implements HitTester {
	public MessagePanel listPanel;
	private TextLabel[] menuButtons;
	private String[] menuLabels;
	private String[] levelLabels;
	private int mode;
	public TextInput passwordInput;
	public LabelPanel mapList;
	/**
	 * Index 0 scrolls the list by -10 and index 1 by +10.
	 */
	ImageLabel[] arrowButtons;
	/**
	 * Two rotated copies of the spinner-down image.
	 */
	private Bitmap[] arrowBitmaps;
	private Matrix rotateMatrix;
	/**
	 * Scratch values reused for each arrow during initViews.
	 */
	private int tabX, tabY, tabStep;

	public LevelSelectScreen(int w, int h, int m) {
		super(0, 0, w, h);
		listPanel = null;
		menuButtons = new TextLabel[3];
		menuLabels = new String[] {
				ResourceLoader.getStringResource(R.string.HallChooseMapStr),
				ResourceLoader.getStringResource(R.string.HallChooseHardStr),
				ResourceLoader.getStringResource(R.string.HallPasswordStr) };
		levelLabels = new String[] {
				ResourceLoader.getStringResource(R.string.gamehall_jiandan),
				ResourceLoader.getStringResource(R.string.gamehall_pudong),
				ResourceLoader.getStringResource(R.string.gamehall_kunan) };
		passwordInput = null;
		mapList = null;
		arrowButtons = new ImageLabel[2];
		arrowBitmaps = new Bitmap[2];
		rotateMatrix = new Matrix();
		mode = m;

		initViews();
	}

	private void initViews() {
		// setRotate replaces the whole matrix, so each copy gets a single rotation: +90 for index
		// 0 and -90 for index 1.
		rotateMatrix.setRotate(90.0F);
		arrowBitmaps[0] = Bitmap.createBitmap(UiBitmaps.spinnerDownBitmap, 0,
				0, UiBitmaps.spinnerDownBitmap.getWidth(),
				UiBitmaps.spinnerDownBitmap.getHeight(), rotateMatrix, true);
		rotateMatrix.reset();
		rotateMatrix.setRotate(-90F);
		arrowBitmaps[1] = Bitmap.createBitmap(UiBitmaps.spinnerDownBitmap, 0,
				0, UiBitmaps.spinnerDownBitmap.getWidth(),
				UiBitmaps.spinnerDownBitmap.getHeight(), rotateMatrix, true);

		// Mode 0 uses the full-width list minus 100; other modes shift it by 130 and 20 and make
		// it 200 narrower.
		if (mode == 0) {
			listPanel = new MessagePanel(ScreenLayout.roomListRect[0],
					ScreenLayout.roomListRect[1], bounds.width() - 100
							, ScreenLayout.roomListRect[3]);
		} else {
			listPanel = new MessagePanel(ScreenLayout.roomListRect[0] + 130,
					ScreenLayout.roomListRect[1] + 20, bounds.width() - 300,
					ScreenLayout.roomListRect[3]);
		}
		addChild(listPanel, 1);

		// Each of the three list listeners receives this screen.
		listPanel.setTopListener(new RefreshDoneListener(this));
		listPanel.setEdgeListener(new HallRefresher(this));
		listPanel.setScrollListener(new EnableTabsListener(this));

		for (int i = 0; i < menuButtons.length; i++) {
			// Label 2 has its own offset (+80, +195); labels 0 and 1 are stacked 110 apart, so
			// label 1 sits at y + 110.
			if (i == 2) {
				menuButtons[i] = new TextLabel(menuLabels[i],
						ScreenLayout.menuLabelRect[0] + 80,
						ScreenLayout.menuLabelRect[1] + 195,
						ScreenLayout.menuLabelRect[2], ScreenLayout.menuLabelRect[3]);
			} else {
				menuButtons[i] = new TextLabel(menuLabels[i],
						ScreenLayout.menuLabelRect[0],
						ScreenLayout.menuLabelRect[1] + i * 110,
						ScreenLayout.menuLabelRect[2], ScreenLayout.menuLabelRect[3]);
			}
			menuButtons[i].setTextColor(ScreenLayout.textColor);
			menuButtons[i].setTextSize(ScreenLayout.menuTextSize);

			// Outside mode 0, label 1 (the difficulty label) is built but never added.
			if (mode == 0) {
				addChild(menuButtons[i], 1);
			} else if (i != 1) {
				addChild(menuButtons[i], 1);
			}
		}

		// left/right arrows that scroll the room list
		for (int i = 0; i < arrowButtons.length; i++) {
			// Mode picks the arrow origin and spacing, while the size always comes from arrowRect;
			// arrow i sits at tabX + i * tabStep.
			if (mode == 0) {
				tabX = ScreenLayout.arrowRect[0];
				tabY = ScreenLayout.arrowRect[1];
				tabStep = ScreenLayout.arrowRect[4];
			} else {
				tabX = ScreenLayout.arrowRectAlt[0];
				tabY = ScreenLayout.arrowRectAlt[1];
				tabStep = ScreenLayout.arrowRectAlt[4];
			}
			arrowButtons[i] = new ImageLabel("", tabX + tabStep * i, tabY,
					ScreenLayout.arrowRect[2], ScreenLayout.arrowRect[3], (byte) 0);

			arrowButtons[i].hasText = true;
			arrowButtons[i].setNormalBitmap(arrowBitmaps[i]);
			arrowButtons[i].clickListener = this;

			addChild(arrowButtons[i], 2);
		}

		// The field is configured here but only added to the screen in onAttach.
		passwordInput = new TextInput(ScreenLayout.newRoomPasswordRect[0], ScreenLayout.newRoomPasswordRect[1],
				ScreenLayout.newRoomPasswordRect[2], ScreenLayout.newRoomPasswordRect[3], '\0');
		passwordInput.setLines(ScreenLayout.textColor);
		passwordInput.setFontSize((float) ScreenLayout.inputFontSize);
		passwordInput.setTextSize(ScreenLayout.inputTextSize);
		passwordInput.setBorder(true, ScreenLayout.inputFrameColor,
				4);
		passwordInput.setNumericInput();
		passwordInput.setFontColor(0);
		passwordInput.clear();
		passwordInput.setWidth(7);

		// Modes 1 and 2 fill the list the same way; any other mode leaves it empty.
		switch (mode) {
		case 0:
			mapList = new LabelPanel(ScreenLayout.roomListRect[0] + 40,
					ScreenLayout.roomListRect[1] + 110, bounds.width() - 130,
					ScreenLayout.roomListRect[3] - 50);
			addChild(mapList, 1);
			for (int i = 0; i < HallMenu.quickRooms.size(); i++) {
				listPanel.addItem((NamedItem) HallMenu.quickRooms.get(i));
			}
			// Each of the three difficulty labels becomes a ListItem in mapList.
			for (int i = 0; i < levelLabels.length; i++) {
				LabelPanel itemList = mapList;
				ListItem button = new ListItem(itemList, levelLabels[i]);
				itemList.addItem(button);
			}
			mapList.scrollBy(0);

			break;
		case 1:
			for (int i = 0; i < HallMenu.groupRooms.size(); i++) {
				listPanel.addItem((NamedItem) HallMenu.groupRooms.get(i));
			}

			break;
		case 2:
			for (int i = 0; i < HallMenu.groupRooms.size(); i++) {
				listPanel.addItem((NamedItem) HallMenu.groupRooms.get(i));
			}

			break;
		case 3:
			for (int i = 0; i < HallMenu.hallRooms.size(); i++) {
				listPanel.addItem((NamedItem) HallMenu.hallRooms.get(i));
			}

			break;
		default:

			break;
		}
		// Must run after the list is filled: it places the first visible entry before the arrow
		// check below.
		listPanel.scrollBy(0);

		// When the content is wider than the panel only arrow 1 is disabled; otherwise both are
		// disabled.
		if (listPanel.getContentWidth()
				- listPanel.bounds.width() > 0) {
			arrowButtons[1].setTouchable(false);
		} else {
			arrowButtons[0].setTouchable(false);
			arrowButtons[1].setTouchable(false);
		}
	}

	@Override
	public final boolean hits(UiNode ui, Touch touch) {
		// Returns true for any node, including nodes that are not arrows.
		if (ui == arrowButtons[0]) {
			listPanel.scrollBy(-10);
		} else if (ui == arrowButtons[1]) {
			listPanel.scrollBy(10);
		}
		return true;
	}

	@Override
	public final void onAttach() {
		super.onAttach();
		if (listPanel != null) {
			// The mode is stored as the shared MessagePanel.instanceCount and copied to
			// HallMenu.instance.roomType.
			MessagePanel.instanceCount = mode;
			HallMenu.instance.roomType = MessagePanel.instanceCount;
		}
		if (passwordInput != null) {
			// Removing the field before adding it back keeps it from being added twice when the
			// screen is attached again.
			removeChild(passwordInput);
			addChild(passwordInput, 1);
		}
	}
}
