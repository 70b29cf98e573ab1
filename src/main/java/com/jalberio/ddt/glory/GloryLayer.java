/*
 * Runs the glory hall ranking screen: three category tabs, a scrolling list of ranked players, an
 * add-friend button, a DollSlotPanel whose slots open an ItemDetailPanel, and a refresh-time
 * label. Server packets drive it. loadTitles reads the category ids and asks for page 1 of the
 * first tab's category. loadEntries appends each received page to entries and to the list view.
 * refresh asks for the next page while fewer rows are held than the server's total. A tab touch
 * clears the list and requests page 1 of that tab's category. The static instance is set in the
 * constructor and cleared in onDetach, which also recycles the bitmaps.
 */
package com.jalberio.ddt.glory;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.auction.Layout;
import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.dialog.ItemDetailPanel;
import com.jalberio.ddt.dialog.DollSlotPanel;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class GloryLayer extends Container implements HitTester, Refreshable{
	/**
	 * Points to the live layer and is cleared in onDetach.
	 */
	public static GloryLayer instance = null;
	/**
	 * The last page number the server reported; refresh pre-increments it to request the following
	 * page.
	 */
	private int page;
	private int entryCount;
	private int dataLength;
	private int timestamp;
	private int rowOffset = 0;
	/**
	 * Chooses which tabLabels and headerLabels entries drawContent shows.
	 */
	private int tabIndex = 0;
	private ImageLabel[] tabButtons = new ImageLabel[3];
	private String[] tabLabels = new String[3];
	private String[] headerLabels = new String[3];
	public TextLabel[] infoLabels = new TextLabel[2];
	private Bitmap titleBitmap = null;
	/**
	 * Each array holds the three slices of its sprite sheet. Index rank - 1 is drawn for ranks 1
	 * to 3.
	 */
	public Bitmap[] digitBitmaps = new Bitmap[3];
	public Bitmap[] rankBitmaps = new Bitmap[3];
	private Bitmap digitSheet = null;
	private Bitmap rankSheet = null;
	public DollSlotPanel rankList = null;
	private ImageLabel addFriendButton = null;
	private GloryList listView = null;
	/**
	 * All HallEntry rows received since the last tab switch, in server order. GloryList indexes it
	 * by the selected row.
	 */
	public List entries = null;
	private HallEntry[] hallEntries = null;
	private TitleEntry[] titleEntries = new TitleEntry[this.titleCount];
	/**
	 * Holds the selected tab button at its own index and null at the others; refresh reads it to
	 * decide which category to page.
	 */
	private UiNode[] selectedTabs = new UiNode[3];
	/**
	 * The server's total row count for the current category; it caps the paging in refresh.
	 */
	private int totalEntries;
	private int titleCount;
	private ItemDetailPanel popup = null;
	/**
	 * The rank-list slot currently highlighted, so the next slot touch can unhighlight it.
	 */
	private SelectableItem selectedItem = null;

	public GloryLayer() {
		// Sized to the full 800x480 design canvas.
		super(0, 0, 800, 480);
		instance = this;
		this.listView = new GloryList(GloryDimens.layerX, GloryDimens.layerY, GloryDimens.layerWidth,
				GloryDimens.layerHeight);
		this.listView.setLayer(this);
		this.listView.setScrollListener(this);
		this.entries = new ArrayList();
		this.tabLabels = new String[] { ResourceLoader.getStringResource(R.string.glory_tab_fighting),
				ResourceLoader.getStringResource(R.string.glory_tab_grade),
				ResourceLoader.getStringResource(R.string.glory_tab_wealth) };
		this.headerLabels = new String[] { ResourceLoader.getStringResource(R.string.glory_fighting),
				ResourceLoader.getStringResource(R.string.glory_grade),
				ResourceLoader.getStringResource(R.string.glory_wealth) };

		for (int i = 0; i < this.tabButtons.length; ++i) {
			this.tabButtons[i] = new ImageLabel(this.tabLabels[i], GloryDimens.tabX
					+ (GloryDimens.tabWidth + GloryDimens.tabSpacing) * i, GloryDimens.tabY,
					GloryDimens.tabWidth, GloryDimens.tabHeight, (byte) 0);
			this.tabButtons[i].setTextSize(16);
			this.tabButtons[i].setTextColor(-1);
			this.tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
			this.tabButtons[i].clickListener = this;
			this.addChild(this.tabButtons[i], 1);
		}

		this.infoLabels[0] = new TextLabel(GloryDimens.dateX, GloryDimens.dateY, GloryDimens.dateWidth,
				GloryDimens.dateHeight);
		this.infoLabels[1] = new TextLabel(GloryDimens.rankBgX, GloryDimens.rankBgY, GloryDimens.rankBgWidth,
				GloryDimens.rankBgHeight);

		for (int i = 0; i < this.infoLabels.length; ++i) {
			this.infoLabels[i].setTextColor(ScreenLayout.labelTextColor);
			this.infoLabels[i].setAlign(1);
			this.infoLabels[i].updateTextBounds();
			this.addChild(this.infoLabels[i], 2);
		}

		this.addFriendButton = new ImageLabel(ResourceLoader.getStringResource(R.string.glory_addFriend),
				GloryDimens.scoreX, GloryDimens.scoreY, ScreenLayout.smallButtonWidth, ScreenLayout.smallButtonHeight,
				(byte) 0);
		this.addFriendButton.setTintColor(ScreenLayout.buttonTintColor);
		this.addFriendButton.applyDefaultStyle();
		this.addFriendButton.hasText = true;
		this.addFriendButton.setNormalBitmap(UiBitmaps.purpleButtonBitmap);
		this.addFriendButton.pressedBitmap = UiBitmaps.yellowButtonBitmap;
		this.addFriendButton.clickListener = this;
		this.addFriendButton.setTouchable(false);
		this.addChild(this.addFriendButton, 2);
		this.rankList = new DollSlotPanel(ScreenLayout.itemGridX, ScreenLayout.itemGridY,
				ScreenLayout.itemGridWidth, ScreenLayout.itemGridHeight);
		rankList.setUnit(FXDDTActivity.gameManager.attrTableA);

		// Routes touches on the first 16 slots into hits.
		for (int i = 0; i < 16; ++i) {
			this.rankList.slots[i].clickListener = this;
		}

		this.digitSheet = ResourceLoader.loadBitmap("glory/gloryDigit.png");
		this.rankSheet = ResourceLoader.loadBitmap("glory/gloryRankBmp.png");

		// Cuts each sheet into three equal-width columns. For a 90-pixel-wide sheet, slice i
		// starts at 30 * i and is 30 wide.
		for (int i = 0; i < this.digitBitmaps.length; ++i) {
			this.digitBitmaps[i] = Bitmap.createBitmap(this.digitSheet, this.digitSheet.getWidth() * i
					/ this.digitBitmaps.length, 0, this.digitSheet.getWidth() / this.digitBitmaps.length,
					this.digitSheet.getHeight());
			this.rankBitmaps[i] = Bitmap.createBitmap(this.rankSheet, this.rankSheet.getWidth() * i
					/ this.digitBitmaps.length, 0, this.rankSheet.getWidth() / this.digitBitmaps.length,
					this.rankSheet.getHeight());
		}

		this.addChild(this.rankList, 1);
		this.addChild(this.listView, 1);
		this.addChild(ChatCommon.getInstance(), 2);
		this.titleBitmap = ResourceLoader.loadBitmap("glory/glory_title.png");
		// Starts on tab 0, matching the category that loadTitles requests first.
		this.selectTab(this.tabButtons[0]);
		this.tabIndex = 0;
		PacketProtocol.sendTaskDone();
		DrawHelper.addSprite(this, this);
	}

	/**
	 * Styles the chosen tab as selected and the others as plain. It also records the choice in
	 * selectedTabs, so at most one entry is ever non-null.
	 */
	private void selectTab(UiNode tab) {
		for (int j = 0; j < this.tabButtons.length; ++j) {
			if (this.tabButtons[j] == tab) {
				this.selectedTabs[j] = tab;
				this.tabButtons[j].setTextColor(ScreenLayout.selectedTextColor);
				this.tabButtons[j].setTintColor(ScreenLayout.selectedTintColor);
				this.tabButtons[j].setLineSpacing(1);
				this.tabButtons[j].setNormalBitmap(UiBitmaps.selectTableFrames[1]);
			} else {
				this.selectedTabs[j] = null;
				this.tabButtons[j].setTextColor(-7829368);
				this.tabButtons[j].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
			}
		}

	}

	@Override
	public final boolean hits(UiNode target, Touch touch) {
		// Reacts only to action 1 and always returns false. Tab 0 requests title index 3, tab 1
		// index 0 and tab 2 index 2. refresh and loadTitles use the same mapping.
		if (touch.action == 1) {
			if (this.tabButtons[0] == target) {
				this.selectTab(target);
				// The list is emptied before the new request, so loadEntries starts the next
				// category from an empty list.
				if (this.entries != null) {
					this.entries.clear();
				}

				this.listView.clearItems();
				PacketProtocol.sendDungeonEnter(this.titleEntries[3].id, 1);
				this.tabIndex = 0;
			} else if (this.tabButtons[1] == target) {
				this.selectTab(target);
				if (this.entries != null) {
					this.entries.clear();
				}

				this.listView.clearItems();
				PacketProtocol.sendDungeonEnter(this.titleEntries[0].id, 1);
				this.tabIndex = 1;
			} else if (this.tabButtons[2] == target) {
				this.selectTab(target);
				if (this.entries != null) {
					this.entries.clear();
				}

				this.listView.clearItems();
				PacketProtocol.sendDungeonEnter(this.titleEntries[2].id, 1);
				this.tabIndex = 2;
			} else if (this.addFriendButton == target) {
				// Uses the row index GloryList stored. onTouch keeps this button untouchable while
				// no row is selected.
				PacketProtocol.sendBattleRespawn(((HallEntry) this.entries.get(this.listView.selectedIndex4)).id);
			} else {
				// DrawHelper.sprite, registered in the constructor through addSprite, acts as the
				// back control.
				if (DrawHelper.sprite == target) {
					FXDDTActivity.requestBack();
				} else {
					// The remaining listener targets are the rank-list slots wired in the
					// constructor.
					SelectableItem slot = (SelectableItem) target;
					if (this.selectedItem != null) {
						this.selectedItem.setHighlighted(false);
					}

					this.selectedItem = slot;
					this.selectedItem.setHighlighted(true);
					// The returned value serves as the item index, and -1 marks a slot with no
					// item.
					int index = slot.updateTextBounds();
					if (index == -1) {
						slot.mode = 0;
					} else {
						// Subtraction binds tighter than >>, so this centres the panel: a width of
						// 400 gives x = (800 - 400) / 2 = 200.
						this.popup = new ItemDetailPanel(800 - ScreenLayout.itemDetailWidth >> 1,
								480 - ScreenLayout.itemDetailHeight >> 1,
								ScreenLayout.itemDetailWidth, ScreenLayout.itemDetailHeight);
						this.popup.setParent(this);
						this.popup.setItem(this.rankList.items[index]);
						this.addChild(this.popup, 3);
					}
				}
			}
		}

		return false;
	}

	@Override
	public final boolean onTouch(Touch touch) {
		super.onTouch(touch);
		// On action 1, a touch outside both the list and the add-friend button drops the row
		// selection and resets the shared row colour. The button's touchability then follows
		// whether a row is still selected.
		if (touch.action == 1) {
			if (this.listView != null) {
				if (!this.listView.bounds.contains((int) touch.x, (int) touch.y)
						&& !this.addFriendButton.bounds.contains((int) touch.x, (int) touch.y)) {
					this.listView.selectedIndex4 = -1;
					this.listView.selectionPaint.setColor(-6645588);
					this.listView.setSelectedIndex(-1);
				}

				if (this.listView.selectedIndex4 != -1) {
					this.addFriendButton.setTouchable(true);
				} else {
					this.addFriendButton.setTouchable(false);
				}
			}
		} else if (touch.action == 0 && this.popup != null
				&& !this.popup.bounds.contains((int) touch.x, (int) touch.y)) {
			this.removeChild(this.popup);
		}

		return false;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Recycles every sheet and slice loaded in the constructor. The static instance is cleared
		// too, so later packet handlers cannot reach a dead layer.
		ByteUtils.recycleBitmap(this.titleBitmap);
		ByteUtils.recycleBitmaps(this.digitBitmaps);
		ByteUtils.recycleBitmap(this.digitSheet);
		ByteUtils.recycleBitmaps(this.rankBitmaps);
		ByteUtils.recycleBitmap(this.rankSheet);
		this.listView.clearItems();
		this.addFriendButton = null;

		for (int i = 0; i < this.infoLabels.length; ++i) {
			this.infoLabels[i] = null;
		}

		for (int i = 0; i < this.tabButtons.length; ++i) {
			this.tabButtons[i] = null;
		}

		this.tabIndex = 0;
		this.listView = null;
		this.entries = null;
		instance = null;
		this.rankList = null;
		this.removeAllChildren();
		System.gc();
	}

	@Override
	public final void drawContent() {
		DrawHelper.drawBitmapAt(UiBitmaps.flowerBitmap, Layout.dimC, Layout.dimD, null);
		DrawHelper.drawBitmapAt(UiBitmaps.flowerMirrored, Layout.dimE, Layout.dimF, null);
		if (this.titleBitmap != null) {
			this.drawBitmapAt(titleBitmap, GloryDimens.listHeight, GloryDimens.listMarginX, null);
		}

		// Fills the panel rectangle, then strokes a 2-pixel rounded border over the same area.
		// After that the paint returns to fill style for the heading text.
		this.debugPaint.setColor(-14343371);
		this.debugPaint.setStyle(Paint.Style.FILL);
		this.fillRect(GloryDimens.titleBarX, GloryDimens.titleBarY, GloryDimens.titleBarWidth,
				GloryDimens.titleBarHeight, this.debugPaint);
		this.debugPaint.setColor(-15066069);
		this.debugPaint.setStyle(Paint.Style.STROKE);
		this.debugPaint.setStrokeWidth(2.0F);
		this.fillRoundRect(GloryDimens.titleBarX, GloryDimens.titleBarY, GloryDimens.titleBarWidth,
				GloryDimens.titleBarHeight, 5.0F, 5.0F, this.debugPaint);
		this.debugPaint.setColor(ScreenLayout.labelTextColor);
		this.debugPaint.setStyle(Paint.Style.FILL);
		this.debugPaint.setTextSize(ScreenLayout.headerTextSize);
		this.debugPaint.setStrokeWidth(1.0F);
		this.drawText(ResourceLoader.getStringResource(R.string.gloryTitle_rank), GloryDimens.rankHeaderX,
				GloryDimens.headerY, this.debugPaint);
		this.drawText(ResourceLoader.getStringResource(R.string.gloryTitle_name), GloryDimens.nameHeaderX,
				GloryDimens.headerY, this.debugPaint);
		this.drawText(this.tabLabels[this.tabIndex], GloryDimens.tabTitleX, GloryDimens.headerY, this.debugPaint);
		this.drawOutlinedText(this.debugPaint, this.headerLabels[this.tabIndex],
				ScreenLayout.outlinedTextSize, 1, GloryDimens.rankTextX, GloryDimens.rankTextY,
				ScreenLayout.outlinedTextColor, ScreenLayout.outlineColor);
		this.drawOutlinedText(this.debugPaint, ResourceLoader.getStringResource(R.string.gloryLastUpdate),
				ScreenLayout.outlinedTextSize, 1, GloryDimens.addFriendX, GloryDimens.addFriendY,
				ScreenLayout.outlinedTextColor, ScreenLayout.outlineColor);
	}

	public final void loadTitles() {
		Log.i("class GloryLayer", "GetGloryHallTitleDown in");
		// ByteStream is read in sequence, so each read must match the packet's field order
		// exactly.
		this.titleCount = ByteStream.readByte();
		titleEntries = new TitleEntry[titleCount];

		int i;
		for (i = 0; i < this.titleCount; ++i) {
			if (this.titleEntries[i] != null) {
				this.titleEntries[i] = null;
			}
		}

		// Each title is an int id, a one-byte length, then that many bytes decoded as text.
		for (i = 0; i < this.titleCount; ++i) {
			this.titleEntries[i] = new TitleEntry(this);
			this.titleEntries[i].id = ByteStream.readInt();
			this.dataLength = ByteStream.readByte();
			byte[] titleBytes = ByteStream.readBytes(this.dataLength);
			this.titleEntries[i].title = ByteUtils.decodeUnicodeBytes(titleBytes, 1);
		}

		// Requests page 1 of title index 3, the first tab's category. This needs at least four
		// titles, or the index fails.
		PacketProtocol.sendDungeonEnter(this.titleEntries[3].id, 1);
	}

	@Override
	public final void refresh() {
		// If the server total is 75 and 30 rows are held after page 1, the pre-increment requests
		// page 2. Only the selected tab sends a request.
		if (this.entries.size() < this.totalEntries) {
			for (int i = 0; i < this.selectedTabs.length; ++i) {
				if (this.selectedTabs[i] != null) {
					if (i == 0) {
						PacketProtocol.sendDungeonEnter(this.titleEntries[3].id,
								++this.page);
					} else if (1 == i) {
						PacketProtocol.sendDungeonEnter(this.titleEntries[0].id,
								++this.page);
					} else if (2 == i) {
						PacketProtocol.sendDungeonEnter(this.titleEntries[2].id,
								++this.page);
					} 
				}
			}

		}
	}

	public final void loadEntries() {
		// The packet holds, in order: an int timestamp, a length-prefixed string, the int total,
		// the int page, a one-byte count, and then that many rows.
		this.timestamp = ByteStream.readInt();
		this.dataLength = ByteStream.readByte();
		// The string is read only to advance past it; its decoded value is discarded.
		ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(this.dataLength), 1);
		this.totalEntries = ByteStream.readInt();
		this.page = ByteStream.readInt();
		this.entryCount = ByteStream.readByte();
		this.hallEntries = new HallEntry[this.entryCount];

		// Each row is an int id, a length-prefixed name and an int score. New rows are appended
		// after those already held.
		for (int i = 0; i < this.entryCount; ++i) {
			this.hallEntries[i] = new HallEntry(this);
			this.hallEntries[i].id = ByteStream.readInt();
			byte[] nameBytes = ByteStream.readBytes(ByteStream.readByte());
			this.hallEntries[i].name = ByteUtils.decodeUnicodeBytes(nameBytes, 1);
			this.hallEntries[i].score = ByteStream.readInt();
			this.entries.add(this.hallEntries[i]);
		}

		// Removes the viewRect that GloryList.onItemSelected adds.
		GameActivity.getInstance().removeChild(FXDDTActivity.gameManager.viewRect);
		if (this.entries != null) {
			// Pages hold 30 entries; only the rows of the page just received are added.
			for (int i = (page - 1) * 30 + 0; i < entries.size(); ++i) {
				HallEntry entry = (HallEntry) this.entries.get(i);
				// Rank comes from the list position: on page 2 the first new row has index 30, so
				// rank 31.
				entry.rank = i + 1;
				this.listView.addItem(new RankItem(this.listView, entry));
			} 
		}

		// The label shows the device clock when the packet arrives, not the timestamp read above.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		Calendar calendar = Calendar.getInstance(Locale.CHINESE);
		this.infoLabels[0]
				.setText(new StringBuilder(String.valueOf(format.format(calendar.getTime()))).toString());
	}

}
