/*
 * Tabbed panel: a header strip holds TabButtons, and the content area below shows one content
 * container at a time. addTab only records a button and its content in parallel lists. onAttach
 * lays out and attaches the buttons, shows the first content, then replays a silent press and
 * release on the selected tab, so TabButton.hits sets the icons and content. TabButton reads tabs,
 * tabContents, contentArea and selectedContent directly. onHide clears both lists and nulls them
 * and both areas.
 */
package com.privirex.engine.widget;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.Touch;

import java.util.ArrayList;
import java.util.List;

public final class TabBar extends Container {

	int minTabWidth = 99;
	int tabHeight = 34;

	private int headerHeight = tabHeight;
	private int tabGap = 13;
	private Container headerArea = null;
	Container contentArea = null;
	List tabs = new ArrayList();
	List tabContents = new ArrayList();
	Container selectedContent = null;
	private int panelWidth;
	private int panelHeight;
	private int backColor = ScreenLayout.panelBackgroundColor;
	/**
	 * Passed to each tab's setTextSize and to the selected tab's outlined text call.
	 */
	int borderColor = ScreenLayout.tabTextSize;

	private Touch animator = new Touch();
	private Bitmap[] icons = null;
	Bitmap normalIcon = null;
	Bitmap selectedIcon = null;
	boolean useIcons = false;
	int selectedColor;
	int normalColor;
	private Paint borderPaint = new Paint();
	/**
	 * One-based index of the tab selected on attach. The constructor sets 1, and selectSecondTab
	 * sets 2.
	 */
	private int selectedIndex;

	public TabBar(int positionX, int positionY, int width, int height) {
		super(positionX, positionY, width, height);
		panelWidth = width;
		panelHeight = height;
		// Example: a 400 by 300 bar gets a 380 by 34 header starting 20 px in, and a 400 by 266
		// content area starting at y 34.
		headerArea = new Container(20, 0, panelWidth - 20, headerHeight);
		contentArea = new Container(0, headerHeight, panelWidth, panelHeight - headerHeight);
		debugPaint.setColor(backColor);
		borderPaint.setColor(ScreenLayout.panelBorderColor);
		borderPaint.setStrokeWidth(2);
		borderPaint.setStyle(Paint.Style.STROKE);
		selectedColor = -69888;
		normalColor = -10477312;
		useIcons = true;
		// The first piece becomes the unselected icon and the second the selected one. A null
		// result leaves both null.
		icons = splitBitmap(UiBitmaps.selectTableBitmap, 2);
		if (icons != null) {
			normalIcon = icons[0];
			selectedIcon = icons[1];
		}

		selectedIndex = 1;

		addChild(headerArea, 1);
		addChild(contentArea, 1);
	}

	public final void setIcons(Bitmap normalIcon, Bitmap selectedIcon) {
		this.normalIcon = normalIcon;
		this.selectedIcon = selectedIcon;
	}

	/**
	 * Only records the pair. A content's position in tabContents must match its button's position
	 * in tabs, because hits looks content up by that index.
	 */
	public final void addTab(String name, Container content) {
		TabButton tabUi = new TabButton(this, name);
		tabs.add(tabUi);
		tabContents.add(content);
	}

	@Override
	public final boolean onTouch(Touch touch) {
		return super.onTouch(touch);
	}

	public final void selectSecondTab() {
		selectedIndex = 2;
	}

	@Override
	public final void onAttach() {
		super.onAttach();

		int number = tabs.size();
		for (int i = 0; i < number; i++) {
			TabButton tabUi = (TabButton) tabs.get(i);
			tabUi.setNormalBitmap(normalIcon);
			tabUi.setTextSize(this.borderColor);
			// Each button shifts right by its width plus tabGap per position, so with 99-wide tabs
			// the third starts at x 224.
			tabUi.translate((tabUi.bounds.width() + tabGap) * i, 0);
			headerArea.addChild(tabUi, 1);
			tabUi.clickListener = tabUi;
			tabUi.setIndex(i);
		}

		number = tabContents.size();
		if (number > 0) {
			selectedContent = (Container) tabContents.get(0);
			contentArea.addChild(selectedContent, 1);
		}

		// Simulate a silent press and release on the initially selected tab.
		if (selectedIndex <= tabs.size() && tabs.size() > 0) {
			((TabButton) tabs.get(selectedIndex - 1)).clickSoundEnabled = false;
			// Disabling clickSoundEnabled silences the click sound. Action 0 is the press, which sets the
			// bitmaps; action 1 is the release, which swaps the content.
			animator.action = 0;
			((TabButton) tabs.get(selectedIndex - 1)).hits(((UiNode) tabs.get(selectedIndex - 1)), animator);
			animator.action = 1;
			((TabButton) tabs.get(selectedIndex - 1)).hits(((UiNode) tabs.get(selectedIndex - 1)), animator);
			((TabButton) tabs.get(selectedIndex - 1)).selected = true;
			((TabButton) tabs.get(selectedIndex - 1)).clickSoundEnabled = true;
		}
	}

	@Override
	public final void onHide() {
		super.onHide();
		for (int i = 0; i < tabs.size(); i++) {
			TabButton tabUi = (TabButton) tabs.get(i);
		}

		for (int i = 0; i < tabContents.size(); i++) {
			Container menu = (Container) tabContents.get(i);
		}

		tabs.clear();
		tabContents.clear();
		headerArea = null;
		contentArea = null;
		tabs = null;
		tabContents = null;
		selectedContent = null;
	}

	@Override
	public final void drawContent() {
		super.drawContent();
		// The fill starts below the header. The outline starts one pixel higher and is two pixels
		// narrower.
		drawRoundRect(0, headerArea.bounds.height(), bounds.width(), bounds.height()
				- headerArea.bounds.height(), 5, 5, debugPaint);
		drawRoundRect(0, headerArea.bounds.height() - 1, bounds.width() - 2,
				bounds.height() - headerArea.bounds.height(), 5, 5, borderPaint);
	}

	public final int getHeaderHeight() {
		return headerHeight;
	}
}
