/*
 * Shows a friend list as a full-screen overlay whose ShopList occupies only the given rectangle. A
 * touch outside that rectangle clears the list, resets paging and removes the overlay. As the list
 * scrolls it calls refresh, which requests the next batch while fewer rows are loaded than
 * FriendPanel.totalCount.
 */
package com.jalberio.ddt.mail;

import android.graphics.Paint;

import com.jalberio.ddt.friend.FriendPanel;
import com.jalberio.ddt.model.TextEntry;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.FadeOverlay;

import java.util.ArrayList;

public final class QuantityScreen extends FadeOverlay implements Refreshable {
	public ShopList listView = null;
	/**
	 * The number of the last request sent. It starts at 1 to match the opening request and is
	 * reset to 1 on close, so a reopened list continues from 2.
	 */
	private int count = 1;
	ArrayList<TextEntry> items = null;
	public QuantityScreen(int x, int y,int width, int height) {
		// The overlay itself covers all of 800 by 480 so it receives touches outside the list.
		super(0, 0, 800, 480);
		listView = new ShopList(this, x, y, width, height);
		listView.setScrollListener(this);
		listView.setScrollbarVisible(false);
		addChild(listView, 1);
	}

	@Override
	public final boolean onTouch(final Touch event) {
		super.onTouch(event);
		// a touch outside the list closes the popup
		if (event.action == 0) {
			if (!listView.bounds.contains((int) event.x, (int) event.y)) {
				if (listView != null) {
					listView.clearItems();
				}
				count = 1;
				GameActivity.getInstance().removeChild(this);
			}
		}
		return false;
	}

	@Override
	public final void drawContent() {
		debugPaint.setStyle(Paint.Style.FILL);
		debugPaint.setColor(-1275068416);
		// A 3 px margin on each side adds 6 to the width and height. The same rectangle is filled,
		// then stroked.
		fillRect(listView.bounds.left - 3, listView.bounds.top - 3,
				listView.bounds.width() + 6, listView.bounds.height() + 6,
				debugPaint);
		debugPaint.setStyle(Paint.Style.STROKE);
		debugPaint.setStrokeWidth(2.0f);
		debugPaint.setColor(-11648661);
		debugPaint.setAntiAlias(true);
		fillRect(listView.bounds.left - 3, listView.bounds.top - 3,
				listView.bounds.width() + 6, listView.bounds.height() + 6,
				debugPaint);
		super.drawContent();
	}

	@Override
	public final void refresh() {
		// For example, with totalCount 25 and 15 rows loaded, count goes from 1 to 2 and a second
		// request is sent. Once every row is loaded, nothing is requested.
		if (listView.getItemCount() < FriendPanel.totalCount) {
			count++;
			PacketProtocol.sendTradeOffer(count,
					FriendPanel.pageSize * 3, 0);
		}
	}
}
