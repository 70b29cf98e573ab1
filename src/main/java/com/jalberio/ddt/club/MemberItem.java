/*
 * Represents one row of the member list as a Layoutable. addChild builds a Container holding six
 * text widgets from a ClubItemSource and adds it to the owning MemberListPanel. setPosition then
 * moves that container and paints the row's box. getScale reports the row height, which is also
 * the container's height. addChild must run before setPosition, because setPosition reads
 * itemPanel and listPanel, which addChild sets. Every row paints with the owner's shared
 * listPaint.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;

import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.TextLabel;

import java.text.NumberFormat;

final class MemberItem implements Layoutable {
	private ClubItemSource info;
	private MemberListPanel listPanel;
	/**
	 * The row height is dimI65 plus 16, while the box is drawn padding (16) shorter. If dimI65
	 * were 65, rows would step 81 apart and each box would be 65 high, leaving a 16-pixel gap.
	 */
	private int itemHeight = Dimens.dimI65 + 16;
	private Container itemPanel;
	private TextBlock nameLabel;
	private TextLabel rankLabel;
	private TextLabel scoreLabel;
	private TextLabel levelLabel;
	private TextLabel contributionLabel;
	private TextLabel onlineLabel;
	private int padding = 16;
	private MemberListPanel owner;

	/**
	 * Only the owner and the source are kept; every widget stays null until addChild runs.
	 */
	public MemberItem(final MemberListPanel owner, final ClubItemSource info) {
		this.nameLabel = null;
		this.rankLabel = null;
		this.scoreLabel = null;
		this.levelLabel = null;
		this.contributionLabel = null;
		this.onlineLabel = null;
		this.owner = owner;
		listPanel = null;
		itemPanel = null;
		this.info = null;
		this.info = info;
	}

	@Override
	public final float getScale() {
		return (float) this.itemHeight;
	}

	@Override
	public final void setPosition(final float x, final float y) {
		itemPanel.bounds.offsetTo((int) x, (int) y);
		// The selected row gets one fill colour and every other row another. Because listPaint is
		// shared by all rows, colour and style are set again on each call.
		if (listPanel.getSelectedItem() == this) {
			owner.listPaint.setColor(-3355938);
		} else {
			owner.listPaint.setColor(-6645588);
		}

		owner.listPaint.setStyle(Paint.Style.FILL);
		// The box spans the owner's width minus dimH15Second and is first filled, then outlined
		// with a 2-pixel stroke.
		MemberListPanel.fillRect((int) x, (int) y, owner.bounds.width() - Dimens.dimH15Second, this.itemHeight - this.padding, owner.listPaint);
		owner.listPaint.setStyle(Paint.Style.STROKE);
		owner.listPaint.setStrokeWidth(2.0f);
		owner.listPaint.setColor(-9476983);
		MemberListPanel.fillRect((int) x, (int) y, owner.bounds.width() - Dimens.dimH15Second, this.itemHeight - this.padding, owner.listPaint);
	}

	@Override
	public final void addChild(final ScrollList parent) {
		// The parent must be a MemberListPanel, or this cast throws ClassCastException.
		this.listPanel = (MemberListPanel) parent;
		this.itemPanel = new Container(0, 0, parent.bounds.width(), (int) this.getScale());
		this.nameLabel = new TextBlock(Dimens.dimH16Third, 15, Dimens.dimI80Second, Dimens.dimI50, true);
		this.nameLabel.setText(this.info.name);
		this.nameLabel.setTextSize(14.0f);
		this.nameLabel.setTextColor(-15661007);
		this.rankLabel = new TextLabel(Dimens.dimH100Second, 0, Dimens.dimI80Second, Dimens.dimI50);
		this.rankLabel.setTextColor(-15661007);
		this.rankLabel.setTextSize(14);
		this.rankLabel.setAlign(1);
		// info.position indexes rankNames, so it must be 0 to 3; any other value throws
		// ArrayIndexOutOfBoundsException.
		this.rankLabel.setText(this.owner.rankNames[this.info.position]);
		this.scoreLabel = new TextLabel(Dimens.dimH190, 1, Dimens.dimI80Second, Dimens.dimI50);
		this.scoreLabel.setText(new StringBuilder(String.valueOf(this.info.grade)).toString());
		this.scoreLabel.setTextColor(-15661007);
		this.scoreLabel.setTextSize(14);
		this.scoreLabel.setAlign(1);
		this.levelLabel = new TextLabel(Dimens.dimH295, 1, Dimens.dimI80Second, Dimens.dimI50);
		// levelLabel shows info.contribution and contributionLabel shows info.fighting; each
		// column is placed by its x offset, whatever its field name.
		this.levelLabel.setText(new StringBuilder(String.valueOf(this.info.contribution)).toString());
		this.levelLabel.setTextColor(-15661007);
		this.levelLabel.setTextSize(14);
		this.levelLabel.setAlign(1);
		this.contributionLabel = new TextLabel(Dimens.dimH390, 1, Dimens.dimI80Second, Dimens.dimI50);
		this.contributionLabel.setText(new StringBuilder(String.valueOf(this.info.fighting)).toString());
		this.contributionLabel.setTextColor(-15661007);
		this.contributionLabel.setTextSize(14);
		this.contributionLabel.setAlign(1);
		this.onlineLabel = new TextLabel(Dimens.dimH480, 0, Dimens.dimI80Second, Dimens.dimI50);
		// An offTime of 0 shows the fixed online text instead of a duration.
		if (this.info.offTime == 0L) {
			this.onlineLabel.setText("\u5728\u7ebf");
		} else {
			// offTime is divided by 1000 and by 3600 and shown with at most one decimal plus "h";
			// for example, 5400000 becomes 1.5h. The separators follow the default locale.
			final NumberFormat instance = NumberFormat.getNumberInstance();
			instance.setMaximumFractionDigits(1);
			this.onlineLabel.setText(new StringBuilder(String.valueOf(instance.format(this.info.offTime / 1000.0f / 3600.0f))).append("h").toString());
		}

		this.onlineLabel.setTextColor(-15661007);
		this.onlineLabel.setTextSize(14);
		this.onlineLabel.setAlign(1);
		this.itemPanel.addChild(this.nameLabel, 2);
		this.itemPanel.addChild(this.rankLabel, 2);
		this.itemPanel.addChild(this.scoreLabel, 2);
		this.itemPanel.addChild(this.levelLabel, 2);
		this.itemPanel.addChild(this.contributionLabel, 2);
		this.itemPanel.addChild(this.onlineLabel, 2);
		// The row container joins the list only after all six labels are attached to it.
		this.listPanel.addChild(this.itemPanel, 1);
	}

	@Override
	public final Container getParent() {
		// Returns null until addChild has built the container.
		return this.itemPanel;
	}
}
