/*
 * Rename panel with a text field prefilled with the current name, two mutually exclusive gender
 * boxes, and OK/cancel buttons. The constructor seeds the static gender and the checked box from
 * gameManager.attrTableA; box taps come back through onReceive, which keeps one box checked. On an
 * OK release with a non-empty name, hits stores the chosen gender, sends the name with the
 * caller's userData, flags the scene and detaches itself. An empty name instead opens an
 * InfoDialog and leaves this panel open. Cancel just detaches.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalberio.ddt.mail.CheckBox;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.PacketListener;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

public final class NameDialog extends FadeOverlay implements PacketListener,
		HitTester {

	private ImageLabel okButton = null, cancelButton = null;

	private TextBlock titleLabel = null;

	private CheckBox[] genderButtons = new CheckBox[2];

	/**
	 * Field initialisers run after the superclass constructor, so bounds is already set here; the
	 * field gets a 60-pixel margin on each side.
	 */
	private TextInput nameField = new TextInput(60, 25, bounds.width() - 120,
			30, '\0');

	/**
	 * This field is static, so the last chosen value outlives the dialog: 1 when the first box is
	 * picked, 0 for the second.
	 */
	public static byte gender = 0;

	/**
	 * Opaque bytes passed straight through to sendNotePost; they are stored last, but hits cannot
	 * run before the constructor returns.
	 */
	private byte[] userData;

	public NameDialog(byte[] userData, int x, int y, int width, int height) {
		super(x, y, width, height);

		nameField.setTextSize(ScreenLayout.inputTextSize);
		nameField.setBorder(true, ScreenLayout.borderColor, 4);
		nameField.setLines(ScreenLayout.textColor);
		nameField.setFontColor(0);
		nameField.clear();
		nameField.setWidth(2);
		nameField.enableTruncate();
		nameField.setMaxLength(10);
		// The field is prefilled with the current name, so pressing OK without editing resends it.
		nameField.setText(FXDDTActivity.gameManager.attrTableA.name);

		titleLabel = new TextBlock(30, 65, bounds.width() - 60, 100, true);
		titleLabel.setTextColor(ScreenLayout.textColor);
		titleLabel.setTextSize((float) ScreenLayout.textSize);
		titleLabel.setText(ResourceLoader
				.getStringResource(R.string.update_name));

		okButton = new ImageLabel(ResourceLoader
				.getStringResource(R.string.button_OK), 30,
				bounds.height() - ScreenLayout.buttonHeight - 20, ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight, (byte) 0);
		cancelButton = new ImageLabel(ResourceLoader
				.getStringResource(R.string.email_cancle),
				bounds.width() - ScreenLayout.buttonWidth - 30, bounds.height()
						- ScreenLayout.buttonHeight - 20, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight,
				(byte) 0);
		okButton.setImages(UiBitmaps.purpleButtonBitmap,
				UiBitmaps.yellowButtonBitmap);
		okButton.hasText = true;
		okButton.setTintColor(ScreenLayout.buttonTintColor);
		okButton.applyDefaultStyle();
		okButton.clickListener = this;

		cancelButton.setImages(UiBitmaps.purpleButtonBitmap,
				UiBitmaps.yellowButtonBitmap);
		cancelButton.hasText = true;
		cancelButton.setTintColor(ScreenLayout.buttonTintColor);
		cancelButton.applyDefaultStyle();
		cancelButton.clickListener = this;

		for (int i = 0; i < 2; i++) {
			// The boxes sit 100 pixels apart: x = 114 for i = 0 and 214 for i = 1, both at y =
			// 128.
			genderButtons[i] = new CheckBox(114 + i * 100, 128,
					ScreenLayout.checkBoxWidth, ScreenLayout.checkBoxHeight);
			genderButtons[i].setCompact();
			genderButtons[i].lockToggle();
			genderButtons[i].setListener(this);
			addChild(genderButtons[i], 1);
		}

		gender = FXDDTActivity.gameManager.attrTableA.gender;
		// A value of 1 checks the first box; any other value, including 0, checks the second.
		if (FXDDTActivity.gameManager.attrTableA.gender == 1) {
			genderButtons[0].setChecked(true);
		} else {
			genderButtons[1].setChecked(true);
		}

		genderButtons[0].setLabel("男");
		genderButtons[1].setLabel("女");

		addChild(nameField, 1);
		addChild(titleLabel, 1);

		addChild(okButton, 1);
		addChild(cancelButton, 1);

		this.userData = userData;
	}

	@Override
	public final boolean hits(UiNode node, Touch touch) {
		if (touch.action == MotionEvent.ACTION_UP) {
			if (node == okButton) {
				// This check runs before anything is sent; an empty field shows the notice on top
				// and returns without closing.
				if (nameField.getText().equals("")) {
					// The notice is centred on an 800 by 480 layout: an infoDialogWidth of 400
					// gives x = (800 - 400) / 2 = 200.
					InfoDialog dlg = new InfoDialog(
							(800 - ScreenLayout.infoDialogWidth) / 2,
							(480 - ScreenLayout.infoDialogHeight) / 2,
							ScreenLayout.infoDialogWidth, ScreenLayout.infoDialogHeight);

					dlg.setMessage(ResourceLoader
							.getStringResource(R.string.update_name2));
					GameActivity.getInstance().addChild(dlg, 1);

				} else {
					// The gender is read from the box state at OK time, not from the value seeded
					// in the constructor.
					if (genderButtons[0].isChecked()) {
						gender = 1;
					} else {
						gender = 0;
					}
					PacketProtocol.sendNotePost(userData, nameField.getText());
					PanelManager.getInstance().scene.nameChanged = true;
					GameActivity.getInstance().removeChild(this);
				}
			} else if (node == cancelButton) {
				// cancel
				GameActivity.getInstance().removeChild(this);
			}
		}
		return false;
	}

	@Override
	public final void onReceive(UiNode v) {
		// Radio behaviour: the box that reported is checked and the other is unchecked, even if
		// the tap would have cleared it.
		for (int i = 0; i < 2; i++) {
			if (v == genderButtons[i]) {
				genderButtons[i].setChecked(true);
			} else {
				genderButtons[i].setChecked(false);
			}
		}
	}

	@Override
	public final void onSend(UiNode v) {
	}

	@Override
	public final void drawContent() {
		debugPaint.setStyle(Paint.Style.FILL);
		debugPaint.setColor(ScreenLayout.panelColor);
		fillRect(3, 3, bounds.width() - 5, bounds.height() - 5, debugPaint);

		// draw border
		debugPaint.setStyle(Paint.Style.STROKE);
		debugPaint.setColor(0xff696e8c);
		debugPaint.setStrokeWidth(2);
		fillRect(3, 3, bounds.width() - 5, bounds.height() - 5, debugPaint);
		super.drawContent();
	}
}
