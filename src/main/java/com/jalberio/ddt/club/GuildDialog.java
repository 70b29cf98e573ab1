/*
 * Lets the player type a guild name, check it with the server and then create the guild. The check
 * button reads the TextInput, stores the name in clubName and sends it with sendTitleSet.
 * showResult then updates the result label and checkState, and unlocks the create button for a
 * false argument. Clearing the text to blank through onString resets the result and locks create
 * again. Pressing create removes ClubLayer.current.createDialog and sends the stored name with
 * sendGuildRename. The check-mark sheet is cut into two frames at construction, and those bitmaps
 * are recycled on detach.
 */
package com.jalberio.ddt.club;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.StringCallback;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

/**
 * 公会创建对话窗
 */
public final class GuildDialog extends Container implements StringCallback, HitTester {
	/**
	 * One paint is shared for the frame, the border and all texts, so drawContent resets its
	 * colour and style before each use.
	 */
	private Paint titlePaint = new Paint();
	private TextInput panel = null;
	private ImageLabel createButton = null;
	private ImageLabel checkNameButton = null;
	/**
	 * Holds the name read at the last check press; create sends this stored value and does not
	 * read the input again.
	 */
	private String clubName = "";
	private TextLabel resultLabel = null;
	private TextLabel costLabel = null;
	/**
	 * Two slices of the sheet; checkState picks which slice drawContent shows.
	 */
	private Bitmap[] frames = new Bitmap[2];
	private Bitmap sheet = null;
	private String[] resultTexts = new String[2];
	// -1: no result shown, otherwise index into frames
	private int checkState = -1;

	public GuildDialog(final int x, final int y, final int width, final int height) {
		super(x, y, width, height);
		panel = new TextInput(Dimens.dimH74, Dimens.dimI67, Dimens.dimH155, Dimens.dimI32Third, (char) 0);
		panel.dismiss();
		panel.setTextSize(-15131865);
		panel.setBorder(true, ScreenLayout.inputY, 4);
		panel.setLines(ScreenLayout.textColor);
		panel.setFontSize(ScreenLayout.inputFontSize);
		panel.setFontColor(0);
		panel.clear();
		panel.setWidth(3);
		// Registers this dialog so that every text change reaches onString.
		panel.setChangeListener((StringCallback) this);
		createButton = new ImageLabel(ResourceLoader.getStringResource(R.string.sociaty_createBT), Dimens.dimH106, Dimens.dimI275, ScreenLayout.createButtonWidth, ScreenLayout.createButtonHeight, (byte) 0);
		createButton.hasText = true;
		createButton.setImages(UiBitmaps.blueButtonBitmap, UiBitmaps.yellowButtonBitmap);
		createButton.applyDefaultStyle();
		// Create starts tinted as disabled and untouchable; only showResult(false) enables it.
		createButton.setTintColor(ScreenLayout.disabledTint);
		createButton.setTouchable(false);
		createButton.clickListener = (HitTester) this;
		checkNameButton = new ImageLabel(ResourceLoader.getStringResource(R.string.sociatyClubDialog_checkNameBT), Dimens.dimH104, Dimens.dimI122, ScreenLayout.smallButtonWidth, ScreenLayout.smallButtonHeight, (byte) 0);
		checkNameButton.hasText = true;
		checkNameButton.setNormalBitmap(UiBitmaps.purpleButtonBitmap);
		checkNameButton.setTintColor(ScreenLayout.enabledTint);
		checkNameButton.applyDefaultStyle();
		checkNameButton.clickListener = (HitTester) this;
		resultLabel = new TextLabel(Dimens.dimH40, Dimens.dimI164, Dimens.dimI236, Dimens.dimI32Second);
		resultLabel.setTextColor(ScreenLayout.textColor);
		resultLabel.setTextSize(ScreenLayout.labelTextSize);
		resultLabel.setAlign(1);
		final Bitmap bitmap = ResourceLoader.loadBitmap("sociaty/goucha.png");
		this.sheet = bitmap;
		// Frames are cut only when the sheet loaded. Frame i starts at x = i * dimH13 and is
		// dimH13 wide, so frame 0 is the left slice and frame 1 the one next to it.
		if (bitmap != null) {
			for (int i = 0; i < this.frames.length; ++i) {
				this.frames[i] = Bitmap.createBitmap(this.sheet, i * Dimens.dimH13, 0, Dimens.dimH13, this.sheet.getHeight());
			}
		}
		costLabel = new TextLabel(Dimens.dimH173, Dimens.dimI194Second, Dimens.dimH50Second, Dimens.dimI20);
		costLabel.setTextColor(ScreenLayout.textColor);
		costLabel.setTextSize(ScreenLayout.labelTextSize);
		// The cost text is fixed and is not taken from any data.
		costLabel.setText("50000");
		// Index 0 holds the check-success text and index 1 the check-failed text; showResult picks
		// one of them by its argument.
		resultTexts = (new String[] { ResourceLoader.getStringResource(R.string.sociatyClubDialog_checkNameSuccess), ResourceLoader.getStringResource(R.string.sociatyClubDialog_checkNameFailed) });
		this.addChild(this.panel, 1);
		this.addChild(this.createButton, 1);
		this.addChild(this.checkNameButton, 2);
		this.addChild(this.resultLabel, 2);
		this.addChild(this.costLabel, 2);
	}

	@Override
	public final void onString(final String text) {
		// Only text that is empty after trimming resets the state. For example, "  " clears the
		// result, hides the mark with checkState -1 and locks create, while any non-blank edit
		// changes nothing here.
		if (text.trim().length() <= 0) {
			resultLabel.setText("");
			createButton.setTouchable(false);
			createButton.setTintColor(ScreenLayout.disabledTint);
			checkState = -1;
		}
	}

	@Override
	public final boolean hits(final UiNode node, final Touch touch) {
		final boolean b = true;
		if (touch.action == 1) {
			if (node == createButton) {
				// The dialog is removed before the rename packet is sent.
				GameActivity.getInstance().removeChild(ClubLayer.current.createDialog);
				clubName.length();
				PacketProtocol.sendGuildRename(clubName);
			} else if (node == checkNameButton) {
				// Both a null and an empty result skip the send and fall through to the no-input
				// message.
				clubName = panel.getText();
				if (clubName != null && clubName.length() > 0) {
					clubName.length();
					PacketProtocol.sendTitleSet(clubName);
					// Returns false after sending; the no-input path returns true instead.
					return false;
				}
				NetPanels.sendMessage(ResourceLoader.getStringResource(R.string.button_OK), ResourceLoader.getStringResource(R.string.sociatyClubDialog_noInput));
				return b;
			}
		}
		return false;
	}

	@Override
	public final void onHide() {
		// Passes the hide on to the text input.
		this.panel.onHide();
	}

	/**
	 * A true argument shows resultTexts[1] and sets checkState 1, leaving create as it is. A false
	 * argument shows resultTexts[0], makes create touchable with the active tint and sets
	 * checkState 0.
	 */
	public final void showResult(final boolean ok) {
		if (ok) {
			checkState = 1;
			resultLabel.setText(resultTexts[1]);
			resultLabel.setTextColor(-65536);
		} else {
			resultLabel.setText(resultTexts[0]);
			resultLabel.setTextColor(-16711936);
			createButton.setTouchable(true);
			createButton.setTintColor(ScreenLayout.activeTint);
			checkState = 0;
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// The bitmaps are recycled after the parent detach, so drawContent, which reads frames,
		// must not run on this dialog afterwards.
		ByteUtils.recycleBitmaps(this.frames);
		ByteUtils.recycleBitmap(this.sheet);
		this.resultLabel = null;
		this.costLabel = null;
		this.createButton = null;
		this.checkNameButton = null;
	}

	@Override
	public final void drawContent() {
		// The box is filled and then stroked over the same rectangle, as in the other club
		// dialogs.
		this.titlePaint.setColor(-12896172);
		this.titlePaint.setStyle(Paint.Style.FILL);
		this.fillRect(0, 0, Dimens.dimH302, Dimens.dimI316, this.titlePaint);
		this.titlePaint.setColor(-9867636);
		this.titlePaint.setStyle(Paint.Style.STROKE);
		this.titlePaint.setStrokeWidth(Dimens.dimH3);
		this.fillRect(0, 0, Dimens.dimH302, Dimens.dimI316, this.titlePaint);
		this.titlePaint.setColor(ScreenLayout.textColor);
		this.titlePaint.setTextSize(ScreenLayout.smallTextSize);
		this.titlePaint.setStyle(Paint.Style.FILL);
		this.drawText(ResourceLoader.getStringResource(R.string.sociatyClubDialog_title), Dimens.dimH19Second, Dimens.dimI32, this.titlePaint);
		this.drawText(ResourceLoader.getStringResource(R.string.sociatyClubDialog_noticeL), Dimens.dimH23Second, Dimens.dimI213, this.titlePaint);
		this.drawText(ResourceLoader.getStringResource(R.string.sociatyClubDialog_noticeR), Dimens.dimH23Second, Dimens.dimI234, this.titlePaint);
		this.drawBitmapAt(UiBitmaps.coinBitmap, Dimens.dimH228, Dimens.dimI194, (Paint) null);
		// The value -1 draws no mark; 0 or 1 draws frames[0] or frames[1] beside the input field.
		if (checkState != -1) {
			this.drawBitmapAt(this.frames[checkState], Dimens.dimH245, Dimens.dimI77, (Paint) null);
		}
	}
}
