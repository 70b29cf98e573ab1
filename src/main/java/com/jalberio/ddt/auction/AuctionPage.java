/*
 * Builds the auction buy page: a category list, three column headers, a scrolling GoodsList of
 * listings, an info bar, a status label and a purchase button. Listings arrive page by page: when
 * the goods list scrolls, refresh asks for the next page while fewer than listTotal items are
 * loaded, and setItems appends that page's entries. drawContent paints the frames and enables the
 * purchase button only while a listing is selected, and hits turns a purchase tap into a
 * confirmation prompt or a refusal. Paging state and the listing data are shared through
 * AuctionPanel.instance (listOffset, listTotal, buyItems).
 */
package com.jalberio.ddt.auction;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.mail.ResourceBar;
import com.jalberio.ddt.smithy.SmithyLayout;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextPanel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.List;

public final class AuctionPage extends Container implements HitTester,
		Refreshable {
	private int mode;
	private int listingsPanel;
	private int ownerMode;
	private int selectedItemIndex;
	private int selectedCategory;
	private ImageLabel purchaseButton;
	private String[] categoryNames;
	public StageView categoryList;
	public GoodsList pageBar;
	private ImageLabel[] columnHeaders;
	private String[] columnTitles;
	/**
	 * Last list given to setItems; refresh compares its size with AuctionPanel.instance.listTotal
	 * to decide whether more pages remain.
	 */
	private List items;
	private ResourceBar infoPanel;
	private TextPanel statusLabel;
	private String[] tabTitles;

	/**
	 * Needs AuctionPanel.instance to exist already, because the last step hands the status label
	 * to its filter menu.
	 */
	public AuctionPage(int x, int y, int width, int height) {
		super(x, y, width, height);
		this.mode = 0;
		this.listingsPanel = 0;
		this.ownerMode = 0;
		this.selectedItemIndex = -1;
		this.selectedCategory = -1;
		this.purchaseButton = null;
		this.categoryNames = null;
		this.categoryList = null;
		this.pageBar = null;
		this.columnHeaders = new ImageLabel[3];
		this.columnTitles = new String[3];
		this.items = null;
		this.infoPanel = null;
		this.statusLabel = null;
		this.tabTitles = new String[2];
		this.purchaseButton = new ImageLabel(
				ResourceLoader
						.getStringResource(R.string.auction_purchaseBT),
				Layout.purchaseButtonX, Layout.purchaseButtonY,
				ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte) 0);
		// The purchase button starts disabled (untouchable, disabled tint). drawContent enables it only
		// while the goods list has a selection.
		this.purchaseButton.setTintColor(ScreenLayout.disabledTint);
		this.purchaseButton.applyDefaultStyle();
		this.purchaseButton.hasText = true;
		this.purchaseButton.setNormalBitmap(UiBitmaps.purpleButtonBitmap);
		this.purchaseButton.pressedBitmap = UiBitmaps.yellowButtonBitmap;
		this.purchaseButton.setTouchable(false);
		this.purchaseButton.clickListener = this;
		this.categoryNames = new String[] {
				ResourceLoader
						.getStringResource(R.string.auction_index_weapon),
				ResourceLoader
						.getStringResource(R.string.auction_index_hat),
				ResourceLoader
						.getStringResource(R.string.auction_index_glasses),
				ResourceLoader
						.getStringResource(R.string.auction_index_sholder),
				ResourceLoader
						.getStringResource(R.string.auction_index_clothes),
				ResourceLoader
						.getStringResource(R.string.auction_index_gloves),
				ResourceLoader
						.getStringResource(R.string.auction_index_belt),
				ResourceLoader
						.getStringResource(R.string.auction_index_wing),
				ResourceLoader
						.getStringResource(R.string.auction_index_shipin),
				ResourceLoader
						.getStringResource(R.string.auction_index_other) };
		this.categoryList = new StageView(Layout.categoryListX, Layout.categoryListY,
				Layout.categoryListWidth, Layout.categoryListHeight);
		this.categoryList.disableTouch();
		for (int n = 0; n < this.categoryNames.length; ++n) {
			this.categoryList.setTip(this.categoryNames[n]);
		}
		this.columnTitles = new String[] {
				ResourceLoader
						.getStringResource(R.string.auction_title_name),
				ResourceLoader
						.getStringResource(R.string.auction_title_amount),
				ResourceLoader
						.getStringResource(R.string.auction_title_remainingTime) };
		// Headers sit 94 px apart from columnHeaderX, so name, amount and remaining time start at
		// +0, +94 and +188.
		for (int n2 = 0; n2 < this.columnTitles.length; ++n2) {
			(this.columnHeaders[n2] = new ImageLabel(this.columnTitles[n2],
					Layout.columnHeaderX + n2 * 94, Layout.columnHeaderY,
					Layout.columnHeaderWidth, Layout.columnHeaderHeight, (byte) 0))
					.setTextSize(16);
			this.columnHeaders[n2].setTextColor(-15526874);
			this.columnHeaders[n2].setColor(ScreenLayout.headerStyle);
			this.addChild(this.columnHeaders[n2], 1);
		}
		this.pageBar = new GoodsList(false, Layout.goodsListX,
				Layout.goodsListY, Layout.goodsListWidth, Layout.goodsListHeight);
		// Scrolling the goods list calls refresh, which pages in more listings.
		this.pageBar.setScrollListener((Refreshable) this);
		this.items = new ArrayList();
		this.infoPanel = new ResourceBar(Layout.infoPanelX, Layout.infoPanelY,
				SmithyLayout.captionWidth, SmithyLayout.captionHeight, true);
		this.addChild(this.infoPanel, 1);
		this.statusLabel = new TextPanel(Layout.statusLabelX, Layout.statusLabelY,
				Layout.statusLabelWidth, Layout.statusLabelHeight);
		this.addChild(this.statusLabel, 3);
		this.addChild(this.categoryList, 1);
		this.addChild(this.pageBar, 1);
		this.addChild(this.purchaseButton, 2);
		AuctionPanel.instance.initFilterMenu(this.statusLabel);
	}

	/**
	 * Replaces items with list and adds to pageBar only the entries from index (listOffset - 1) *
	 * 30 onward; for example, with listOffset 2 and 45 entries, indices 30 to 44 are added. A null
	 * list is ignored and leaves items unchanged.
	 */
	public final void setItems(List list) {
		if (list != null) {
			this.items = list;
			// each page holds 30 listings; append from the start of the current page
			for (int n = (AuctionPanel.instance.listOffset - 1) * 30; n < this.items
					.size(); ++n) {
				final ItemInfo itemInfo = (ItemInfo) this.items.get(n);
				this.pageBar.addItem(itemInfo);
			}
		}
	}

	/**
	 * Acts only on a touch with action 1 on the purchase button while pageBar has a selection. The
	 * selected index is looked up in AuctionPanel.instance.buyItems, so that list and pageBar must
	 * keep the same order. Always returns false.
	 */
	@Override
	public final boolean hits(final UiNode uiNode, final Touch motionEvent) {
		if (motionEvent.action == 1
				&& this.purchaseButton == uiNode
				&& this.pageBar.selectedIndex2 != -1) {
			final ItemInfo itemInfo = (ItemInfo) AuctionPanel.instance.buyItems
					.get(this.pageBar.selectedIndex2);
			// A listing whose itemId equals the player's own id gets the tips3 message instead of
			// a purchase prompt.
			if (itemInfo.itemId != FXDDTActivity.gameManager.attrTableA.id) {
				final String stringResource = ResourceLoader
						.getStringResource(R.string.button_purchase);
				final String stringResource2 = ResourceLoader
						.getStringResource(R.string.button_back);
				// Prompt text is tips1, then the listing's tradeFlag, then tips2.
				final String string = String
						.valueOf(ResourceLoader
								.getStringResource(R.string.auction_purchaseTips1))
						+ itemInfo.tradeFlag
						+ ResourceLoader
								.getStringResource(R.string.auction_purchaseTips2);
				// panelB receives the listing before sendRequest opens the purchase/back prompt.
				NetPanels.panelB.setCallback(itemInfo);
				NetPanels.sendRequest(stringResource, stringResource2, string, null, 3);
			} else {
				NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.auction_purchaseTips3));
			}
		}
		return false;
	}

	/**
	 * Fills the category and goods frames with one solid color, then strokes 2 px borders with a 5
	 * px corner radius over the same rectangles in a second color.
	 */
	@Override
	public final void drawContent() {
		this.debugPaint.setColor(-15526874);
		this.debugPaint.setStyle(Paint.Style.FILL);
		this.fillRect(Layout.categoryFrameLeft, Layout.categoryFrameTop,
				Layout.categoryFrameRight, Layout.categoryFrameBottom,
				this.debugPaint);
		this.fillRect(Layout.goodsFrameLeft, Layout.goodsFrameTop,
				Layout.goodsFrameRight, Layout.goodsFrameBottom, this.debugPaint);
		this.debugPaint.setStyle(Paint.Style.STROKE);
		this.debugPaint.setColor(-10852488);
		this.debugPaint.setStrokeWidth(2.0f);
		this.fillRoundRect(Layout.categoryFrameLeft, Layout.categoryFrameTop,
				Layout.categoryFrameRight, Layout.categoryFrameBottom, 5.0f,
				5.0f, this.debugPaint);
		this.fillRoundRect(Layout.goodsFrameLeft, Layout.goodsFrameTop,
				Layout.goodsFrameRight, Layout.goodsFrameBottom, 5.0f, 5.0f,
				this.debugPaint);
		// Checked on every draw, so the button follows selection changes without any other code
		// touching it.
		if (this.pageBar.selectedIndex2 != -1) {
			this.purchaseButton.setTouchable(true);
			this.purchaseButton.setTintColor(ScreenLayout.enabledTint);
		} else {
			this.purchaseButton.setTouchable(false);
			this.purchaseButton.setTintColor(ScreenLayout.disabledTint);
		}
	}

	/**
	 * listOffset is incremented before the query is sent, so the request asks for the next page
	 * and setItems later starts appending at that page's first index; for example, with listOffset
	 * 1, 30 items and listTotal 45, page 2 is requested. Once items.size() reaches listTotal,
	 * nothing is sent.
	 */
	@Override
	public final void refresh() {
		if (this.items.size() < AuctionPanel.instance.listTotal) {
			PacketProtocol.sendAuctionQuery(0, ++AuctionPanel.instance.listOffset,
					StageView.selectedStage, 0, 0, null);
		}
	}
}
