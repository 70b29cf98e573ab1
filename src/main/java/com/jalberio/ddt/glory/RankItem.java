/*
 * Builds and draws one glory hall row inside GloryList. addChild must run first: it keeps the list
 * and builds a container holding rank, name and score labels. setPosition then moves that
 * container and paints the row box, and getScale reports the full row height. Ranks one to three
 * draw the layer's medal bitmaps, and only other ranks get text in the rank label.
 */
package com.jalberio.ddt.glory;

import android.graphics.Paint;

import com.jalberio.ddt.club.Dimens;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.TextLabel;

final class RankItem implements Layoutable {
	private GloryList listView;
	private HallEntry entry;
	private Container container;
	private TextLabel indexLabel;
	private TextLabel scoreLabel;
	private TextBlock nameButton;
	private int padding;
	private int height;
	private GloryList owner;

	public RankItem(GloryList name, HallEntry id) {
		owner = name;
		// The full row is itemHeight plus 16 of padding. setPosition draws the box only height -
		// padding tall, so 16 pixels stay unpainted under each row.
		height = GloryDimens.itemHeight + (padding = 16);
		entry = id;
	}

	@Override
	public final float getScale() {
		return this.height;
	}

	@Override
	public final void setPosition(float x, float y) {
		// listView is assigned in addChild, so this must not run before it. GloryLayer passes the
		// same list as owner, so both fields refer to one list.
		int left = (int) x;
		int top = (int) y;
		container.bounds.offsetTo(left, top);
		// The fill colour marks the selected row. A 2-pixel border in another colour is then
		// stroked over the same rectangle, which is the list width minus Dimens.dimH15Second.
		if (this.listView.getSelectedItem() == this) {
			owner.selectionPaint.setColor(-3355938);
		} else {
			owner.selectionPaint.setColor(-6645588);
		}

		owner.selectionPaint.setStyle(Paint.Style.FILL);
		GloryList.fillRect(left, top, owner.bounds.width() - Dimens.dimH15Second, height - padding, owner.selectionPaint);
		owner.selectionPaint.setStyle(Paint.Style.STROKE);
		owner.selectionPaint.setStrokeWidth(2.0F);
		owner.selectionPaint.setColor(-9476983);
		GloryList.fillRect(left, top, owner.bounds.width() - Dimens.dimH15Second, height - padding, owner.selectionPaint);
		// Ranks 1 to 3 draw slice rank - 1 of both bitmap arrays, at 10 and 40 pixels from the
		// left. Any other rank is written into indexLabel instead.
		switch (this.entry.rank) {
			case 1 :
				GloryList.drawBitmapAt(owner.layer.digitBitmaps[0], left + 10, top + 3, null);
				GloryList.drawBitmapAt(owner.layer.rankBitmaps[0], left + 40, top + 3, null);
				break;
			case 2 :
				GloryList.drawBitmapAt(owner.layer.digitBitmaps[1], left + 10, top + 3, null);
				GloryList.drawBitmapAt(owner.layer.rankBitmaps[1], left + 40, top + 3, null);
				break;
			case 3 :
				GloryList.drawBitmapAt(owner.layer.digitBitmaps[2], left + 10, top + 3, null);
				GloryList.drawBitmapAt(owner.layer.rankBitmaps[2], left + 40, top + 3, null);
				break;
			default :
				this.indexLabel.setText(new StringBuilder(String.valueOf(this.entry.rank)).toString());
		}

	}

	@Override
	public final void addChild(ScrollList list) {
		this.listView = (GloryList) list;
		// The container spans the list width and the padded row height. The labels sit at fixed x
		// offsets inside it.
		this.container = new Container(0, 0, list.bounds.width(), (int) (float) this.height);
		this.indexLabel = new TextLabel(GloryDimens.indexLabelX, 0, GloryDimens.itemLabelWidth,
				GloryDimens.itemHeight);
		this.indexLabel.setTextColor(-15661007);
		this.indexLabel.setTextSize(14);
		this.indexLabel.setAlign(1);
		// The name block starts 10 pixels down, while the rank and score labels start at the top
		// of the row.
		this.nameButton = new TextBlock(GloryDimens.nameButtonX, 10, GloryDimens.nameButtonWidth,
				GloryDimens.itemHeight, true);
		this.nameButton.setText(this.entry.name);
		this.nameButton.setTextColor(-15661007);
		this.nameButton.setTextSize(14.0F);
		this.scoreLabel = new TextLabel(GloryDimens.scoreLabelX, 0, GloryDimens.scoreLabelWidth,
				GloryDimens.itemHeight);
		this.scoreLabel.setText(new StringBuilder(String.valueOf(this.entry.score)).toString());
		this.scoreLabel.setTextColor(-15661007);
		this.scoreLabel.setTextSize(14);
		this.scoreLabel.setAlign(1);
		this.container.addChild(this.indexLabel, 2);
		this.container.addChild(this.nameButton, 2);
		this.container.addChild(this.scoreLabel, 2);
		list.addChild(this.container, 1);
	}

	@Override
	public final Container getParent() {
		return this.container;
	}
}
