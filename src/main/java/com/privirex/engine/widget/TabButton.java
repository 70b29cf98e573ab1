/*
 * Tab header button that draws its current bitmap, its text and an optional border, and acts as
 * its own TabBar click handler. A press marks only the touched button as selected and gives it the
 * selected icon. A release swaps in the content at the button's index.
 */
package com.privirex.engine.widget;

import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.Touch;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.callback.HitTester;

/**
 * Tab header button. TabBar.onAttach makes each tab its own click listener.
 */
public final class TabButton extends ImageLabel implements HitTester {

	/**
	 * Position in the TabBar lists, set by TabBar.onAttach. The release branch uses it to pick the
	 * content.
	 */
	private int index;
	boolean selected = false;
	private TabBar owner;

	public TabButton(TabBar owner, String text) {
		super(text, 0, 0, owner.minTabWidth, owner.tabHeight, (byte) 0);
		this.owner = owner;
		this.text = text;
	}

	@Override
	public final void draw() {
		if (currentBitmap != null) {
			drawBitmapAt(currentBitmap, 0, 0, normalPaint);
		}

		if (text != null) {
			// Only a selected tab with useIcons on gets outlined text, 2 px left of centered. All
			// other tabs draw plain text at the middle.
			if (owner.useIcons && selected) {
				drawOutlinedText(textPaint, text, owner.borderColor, 1, ((bounds.width() - contentWidth) / 2) - 2,
						(bounds.height() + textHeight) / 2 - 3, owner.normalColor, owner.selectedColor);
			} else {
				drawText(text, (bounds.width() / 2), (bounds.height() + textHeight) / 2 - 2, textPaint);
			}
		}

		if (borderVisible) {
			drawStrokeRect(0, 0, bounds.width(), bounds.height(), borderLineColor, borderLineWidth);
		}
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	@Override
	public final boolean hits(UiNode control, Touch touch) {
		// On press, highlight this tab and reset all the others. The sound plays only while
		// clickSoundEnabled is true.
		if (touch.action == 0) {
			if (clickSoundEnabled) SoundEffectPlayer.getInstance().play(UiBitmaps.clickSoundId);
			for (int i = 0; i < owner.tabs.size(); i++) {
				TabButton tabUi = (TabButton) owner.tabs.get(i);
				if (control == tabUi) {
					tabUi.currentBitmap = owner.selectedIcon;
					tabUi.selected = true;
				} else {
					tabUi.currentBitmap = owner.normalIcon;
					tabUi.selected = false;
					// Only unselected tabs have their text color reset here, so the selected tab
					// keeps its current color.
					tabUi.textPaint.setColor(-7303787);
				}
			}
		} else {
			if (touch.action == 1) {
				for (int i = 0; i < owner.tabs.size(); i++) {
					TabButton tabUi = (TabButton) owner.tabs.get(i);
					if (control == tabUi) {
						Container content = (Container) owner.tabContents.get(tabUi.index);
						if (owner.selectedContent != null) {
							owner.contentArea.removeChild(owner.selectedContent);
						}
						owner.selectedContent = content;
						owner.contentArea.addChild(content, 1);
					}
				}
			}
		}
		// Returns true for every action, including actions other than 0 and 1, which change
		// nothing.
		return true;
	}

	@Override
	public final void setText(String value) {
		this.text = value;
	}

	@Override
	public final boolean onTouch(Touch touch) {
		if (clickListener != null) {
			clickListener.hits(this, touch);
		}
		// Consumes the touch even when there is no listener.
		return true;
	}

}
