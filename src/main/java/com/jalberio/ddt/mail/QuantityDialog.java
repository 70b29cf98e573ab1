/*
 * A popup for choosing how many items from a stack to attach to the mail being written. Clicks on
 * the picker's four adjust buttons and on the OK and cancel buttons all reach hits, which moves
 * count in steps of 1 or 10 between 1 and the item's masterVolume and updates the picker's label.
 * OK closes the dialog, then does one of two things. For a partial amount, it attaches a clone
 * carrying the chosen count and shrinks the original. For the full amount, it attaches the item
 * itself, removes it from the pack lists and rebuilds the pack grid.
 */
package com.jalberio.ddt.mail;

import android.graphics.Paint;

import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.dialog.PackPanel;
import com.jalberio.ddt.dialog.QuantityPicker;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

public final class QuantityDialog extends FadeOverlay implements HitTester {
	private Stage purchased;
	private Paint borderPaint = null;

	private ImageLabel[] buttons = new ImageLabel[2];
	/**
	 * Starts at 1; this is the amount OK transfers.
	 */
	private int count = 1;
	private QuantityPicker listPanel = null;
	private Stage item;

	/**
	 * The pack slot whose badge is set to the quantity left after a partial transfer.
	 */
	private SelectableItem owner;

	public QuantityDialog(Stage item, SelectableItem owner, int x, int y, int width, int height) {
		super(x, y, width, height);

		this.item = item;

		this.owner = owner;

		borderPaint = new Paint();
		borderPaint.setColor(ScreenLayout.backgroundColor);

		listPanel = new QuantityPicker(0, 30, width,
				height);
		// The picker's adjust buttons report their clicks to this dialog, not to the picker.
		for (int i = 0; i < listPanel.adjustButtons.length; i++) {
			listPanel.adjustButtons[i].clickListener = this;
		}

		// OK is on the left and cancel on the right, both 20 px above the bottom edge.
		buttons[0] = new ImageLabel(ResourceLoader
				.getStringResource(R.string.button_OK), 30,
				bounds.height() - ScreenLayout.buttonHeight - 20, ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight, (byte) 0);
		buttons[1] = new ImageLabel(ResourceLoader
				.getStringResource(R.string.email_cancle), bounds.width()
				- ScreenLayout.buttonWidth - 30, bounds.height() - ScreenLayout.buttonHeight - 20,
				ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte) 0);

		for (int i = 0; i < buttons.length; i++) {
			buttons[i].clickListener = this;
			FlipRenderer.setupButton(buttons[i]);
		}
		addChild(buttons[0], 1);
		addChild(buttons[1], 1);

		addChild(listPanel, 1);
	}

	@Override
	public final boolean hits(UiNode obj, Touch event) {
		// Only finger-lift events do anything, and every path returns false.
		if (event.action == 1){
			if (obj == buttons[1]) {
				GameActivity.getInstance().removeChild(this);
			} else if (obj == buttons[0]) {

				GameActivity.getInstance().removeChild(this);
				// Partial transfer: with masterVolume 25 and count 10, a clone with cursorTick 10
				// is attached and the original and its badge drop to 15.
				if (count < item.masterVolume) {
					try {
						purchased = (Stage) item.clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}

					purchased.cursorTick = count;

					MailComposeScreen.getInstance().addAttachment(purchased);

					item.masterVolume = item.masterVolume - count;
					owner.setBadgeValue(item.masterVolume);
				} else if (count == item.masterVolume) {
					MailComposeScreen.getInstance().addAttachment(item);
					((ArrayList) PackPanel.itemsByType.get(3)).remove(item);
					((ArrayList) PackPanel.itemsByType.get(1)).remove(item);
					PackPanel.packGrid.clearItems();
					PackPanel.showItems(PackPanel.itemsByType);
				}
			} else if (obj == listPanel.adjustButtons[0]) {

				if (count < item.masterVolume) {
					// The +10 step is capped at the total: with a total of 25 and count 18, only 7
					// remain, which is under 10, so count becomes 25.
					if (item.masterVolume - count < 10) {
						count = item.masterVolume;
					} else {
						count += 10;
					}

					listPanel.valueLabel
							.setText(String.valueOf(count));
				}
			} else if (obj == listPanel.adjustButtons[1]) {

				if (count > 1) {
					count--;
					listPanel.valueLabel
							.setText(String.valueOf(count));
				}
			} else if (obj == listPanel.adjustButtons[2]) {

				if (count < item.masterVolume) {
					count++;
					listPanel.valueLabel
							.setText(String.valueOf(count));
				}
			} else if (obj == listPanel.adjustButtons[3]) {

				// The -10 step applies only when count is above 10, so a count of 10 or less stays
				// the same instead of dropping to 1.
				if (count > 10) {
					count -= 10;

					listPanel.valueLabel
							.setText(String.valueOf(count));
				}
			}
		}
		return false;
	}

	@Override
	public final void drawContent() {
		// Fills the rectangle, then outlines the same rectangle with a 2 px stroke; the paint is
		// reused, so style and colour are set again on every frame.
		borderPaint.setStyle(Paint.Style.FILL);
		borderPaint.setColor(ScreenLayout.backgroundColor);
		fillRect(3, 3, bounds.width() - 5,
				bounds.height() - 5, borderPaint);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(-9867636);
		borderPaint.setStrokeWidth(2);
		fillRect(3, 3, bounds.width() - 5,
				bounds.height() - 5, borderPaint);

		super.drawContent();
	}
}
