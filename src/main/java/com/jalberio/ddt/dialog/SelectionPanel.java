/*
 * Full-screen 800x480 overlay that slides a DollPreview in from above and lets the user tap any of
 * its 16 slots to open an ItemDetailPanel for that item. drawContent moves the preview on every
 * frame through offsetY. The closing flag is set by the close button, by a down-touch outside the
 * preview or by back, and once it is set the preview slides down off the screen and the overlay
 * removes itself.
 */
package com.jalberio.ddt.dialog;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.UnitInfo;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

final class SelectionPanel extends FadeOverlay implements HitTester {
	DollPreview preview;
	ImageLabel closeButton;
	private ItemDetailPanel detailPanel;
	private SelectableItem selectedSlot;
	/**
	 * Starts at -480 and gains 50 per frame: after 10 frames it is 20, which is drawn as 0.
	 */
	private int offsetY;

	/**
	 * Passed as the preview's first (x) coordinate. A new value from expandPanel only takes effect
	 * on the next moveTo, which happens while sliding.
	 */
	private int targetY;
	private boolean closing;

	public SelectionPanel(UnitInfo itemData) {
		super(0, 0, 800, 480);
		this.preview = null;
		this.closeButton = null;
		this.detailPanel = null;
		this.selectedSlot = null;
		this.offsetY = -480;
		this.targetY = ScreenLayout.dollPanelBounds[0];
		this.closing = false;
		
		this.preview = new DollPreview(itemData, this.targetY, this.offsetY, ScreenLayout.dollPanelBounds[1],ScreenLayout.dollPanelBounds[2]);
		for (int i = 0; i < 16; i++) {
			this.preview.dollView.slots[i].clickListener = this;
		}
		this.closeButton = new ImageLabel(ScreenLayout.dollCloseButtonPos[0], ScreenLayout.dollCloseButtonPos[1], UiBitmaps.closeBitmap.getWidth(),UiBitmaps.closeBitmap.getHeight());
		this.closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
		this.closeButton.clickListener = this;
		this.preview.addChild(this.closeButton, 1);
		this.preview.enableBorder();
		this.addChild(this.preview, 1);
		this.clickable = false;
	}

	@Override
	public final boolean hits(UiNode srcView, Touch touchEvent) {
		if (touchEvent.action == 1) {
			if (srcView == this.closeButton) {
				this.closing = true;
			} else {
				SelectableItem srcItem = (SelectableItem) srcView;
				if (this.selectedSlot != null) {// 选中则高亮
					this.selectedSlot.setHighlighted(false);
				}
				this.selectedSlot = srcItem;
				this.selectedSlot.setHighlighted(true);
				// -1 means an empty slot, which resets its mode. Any other value indexes
				// dollView.items.
				int selectedIdx = srcItem.updateTextBounds();
				if (selectedIdx == -1) {
					srcItem.mode = 0;
				} else {// 显示物品描述
					// Centred on the 800x480 screen by halving the leftover space.
					this.detailPanel = new ItemDetailPanel((800 - ScreenLayout.detailPanelWidth) >> 1,(480 - ScreenLayout.detailPanelHeight) >> 1, ScreenLayout.detailPanelWidth, ScreenLayout.detailPanelHeight);
					this.detailPanel.setParent(this);
					this.detailPanel.setItem(this.preview.dollView.items[selectedIdx]);
					this.addChild(this.detailPanel, 1);
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onTouch(Touch touchEvent) {
		super.onTouch(touchEvent);
		if (touchEvent.action == 0) {
			// A down-touch outside the preview starts the slide-out. A down-touch outside an open
			// detail panel closes that panel only.
			if (!this.preview.bounds.contains((int) touchEvent.x,(int) touchEvent.y)) this.closing = true;
			if (this.detailPanel != null) {
				if (!this.detailPanel.bounds.contains((int) touchEvent.x,(int) touchEvent.y)) {
					this.removeChild(this.detailPanel);
					this.detailPanel = null;
				}
			}
		}
		return false;
	}

	@Override
	public final void drawContent() {
		if (this.offsetY < 0) {
			this.offsetY = this.offsetY + 50;
			this.preview.moveTo(this.targetY,this.offsetY > 0 ? 0 : this.offsetY);
		}
		// The slide-out continues from the current offset, so starting from 0 it passes 480 after
		// 10 frames. Only then are the preview and this overlay removed.
		if (this.closing) {
			this.offsetY = this.offsetY + 50;// 从上往下消失
			this.preview.moveTo(this.targetY, this.offsetY);
			if (this.offsetY > 480) {// 超出屏幕之外（消失）
				this.removeChild(this.preview);
				this.preview = null;
				GameActivity.getInstance().removeChild(this);
				this.closing = false;
			}
		}
		super.drawContent();
	}

	public final void expandPanel() {
		this.targetY = 112;
	}

	@Override
	public final void onBack() {
		super.onBack();
		// Any back press starts the slide-out.
		this.closing = true;// 退出
	}
}
