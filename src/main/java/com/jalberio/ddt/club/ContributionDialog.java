/*
 * Dialog where the player types an amount to contribute, capped by goldCount, which is read once
 * when the dialog is built. The numeric input reports every change to onString. onString shows the
 * capped amount in the result label and enables the first button only for a positive value. The
 * first button sends the amount with sendBoxOpen and closes
 * SociatyLayer.instance.contributionLayer. The second button disables the first and closes the
 * same layer. The diamond icon is loaded in the constructor and recycled in onDetach.
 */
package com.jalberio.ddt.club;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.StringCallback;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

public final class ContributionDialog extends Container implements StringCallback, HitTester
{
    private Bitmap diamondIcon;
    /**
     * This is the numeric field the amount is typed into. Its changes reach onString.
     */
    private TextInput confirmButton;
    private ImageLabel[] buttons;
    /**
     * Holds the last raw text from the input. It is null until the first change, and hits parses
     * it again.
     */
    private String amountText;
    private String[] buttonLabels;
    /**
     * Two labels: index 0 shows maxAmount, and index 1 shows the amount that will be sent.
     */
    private TextLabel[] inputFields;
    private int amount;
    private int amountCap;
    private int maxAmount;
    private Paint paint;
    private String tag;
    
    public ContributionDialog(final int n, final int n2, final int width, final int height) {
        super(n, n2, width, height);
        this.tag = "class ContributionDialogLayer";
        // The cap is read only here, so later changes to goldCount are not picked up while this
        // dialog exists.
        this.maxAmount = FXDDTActivity.gameManager.attrTableA.goldCount;
        this.amountCap = 50000;
        this.inputFields = new TextLabel[2];
        this.confirmButton = null;
        this.buttons = new ImageLabel[2];
        this.buttonLabels = new String[2];
        this.amountText = null;
        this.amount = 0;
        this.diamondIcon = null;
        this.paint = new Paint();
        for (int i = 0; i < this.inputFields.length; ++i) {
            if (i == 0) {
                (this.inputFields[i] = new TextLabel(Dimens.maxAmountX, Dimens.maxAmountY, Dimens.maxAmountWidth, Dimens.maxAmountHeight)).setTextColor(ScreenLayout.titleColor);
                this.inputFields[i].setText(new StringBuilder(String.valueOf(this.maxAmount)).toString());
            }
            else {
                this.inputFields[i] = new TextLabel(Dimens.resultX, Dimens.resultY, Dimens.resultWidth, Dimens.resultHeight);
                this.inputFields[i].setTextColor(ScreenLayout.textColor);
            }
            this.inputFields[i].setAlign(1);
            this.inputFields[i].setTextSize(ScreenLayout.textSize);
            this.addChild(this.inputFields[i], 2);
        }
        this.buttonLabels = new String[] { ResourceLoader.getStringResource(R.string.contributionDialog_leftBT), ResourceLoader.getStringResource(R.string.contributionDialog_rightBT) };
        for (int j = 0; j < this.buttons.length; ++j) {
            // The x position is leftButtonX + (rightButtonX - leftButtonX) * j, so j = 0 sits at
            // leftButtonX and j = 1 at rightButtonX.
            this.buttons[j] = new ImageLabel(this.buttonLabels[j], Dimens.leftButtonX + (Dimens.rightButtonX - Dimens.leftButtonX) * j, Dimens.dialogButtonY, ScreenLayout.dialogButtonWidth, ScreenLayout.dialogButtonHeight, (byte)0);
            // The confirm button stays disabled until a valid amount is entered
            if (j == 0) {
                this.buttons[j].setTouchable(false);
                this.buttons[j].setTintColor(ScreenLayout.disabledTint);
            }
            else {
                this.buttons[j].setTintColor(ScreenLayout.enabledTint);
            }
            this.buttons[j].applyDefaultStyle();
            this.buttons[j].hasText = true;
            this.buttons[j].setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
            this.buttons[j].clickListener = this;
            this.addChild(this.buttons[j], 1);
        }
        (this.confirmButton = new TextInput(Dimens.amountInputX, Dimens.amountInputY, Dimens.amountInputWidth, Dimens.amountInputHeight, (byte)0)).dismiss();
        this.confirmButton.setLines(ScreenLayout.textColor);
        this.confirmButton.setFontSize((float)ScreenLayout.textSize);
        this.confirmButton.centerGravity();
        this.confirmButton.setTextSize(0);
        this.confirmButton.setNumericInput();
        this.confirmButton.setChangeListener((StringCallback)this);
        this.addChild(this.confirmButton, 2);
        // The bitmap may be missing; drawContent draws the icons only when it is not null.
        this.diamondIcon = ResourceLoader.loadBitmap("ui/zuanshi.png");
        this.paint.setAntiAlias(true);
    }
    
    @Override
    public final void onString(final String amountText) {
        this.amountText = amountText;
        int value;
        try {
            value = amountText.trim().length() <= 0 ? 0 : Integer.parseInt(this.amountText);
        }
        catch (NumberFormatException e) {
            value = 0;
        }
        // A non-positive value clears the result label and disables the first button again.
        if (value <= 0) {
            this.inputFields[1].setText("");
            this.buttons[0].setTouchable(false);
            this.buttons[0].setTintColor(ScreenLayout.disabledTint);
            return;
        }
        // A value over the cap shows the cap instead. With maxAmount 300, typing 500 shows "300",
        // while typing 120 shows the text exactly as typed.
        if (value > this.maxAmount) {
            this.inputFields[1].setText(new StringBuilder(String.valueOf(this.maxAmount)).toString());
        }
        else {
            this.inputFields[1].setText(amountText);
        }
        this.buttons[0].setTouchable(true);
        this.buttons[0].setTintColor(ScreenLayout.enabledTint);
    }
    
    @Override
    public final boolean hits(final UiNode uiNode, final Touch touch) {
        if (touch.action == 1) {
            if (uiNode == this.buttons[0]) {
                // Only onString enables button 0, and only after a positive parse, so amountText
                // holds parseable text here. The amount is clamped again: 500 with a cap of 300
                // sends 300.
                this.amount = Integer.parseInt(this.amountText);
                if (this.amount != 0 && this.amount > this.maxAmount) {
                    this.amount = this.maxAmount;
                }
                PacketProtocol.sendBoxOpen(this.amount);
                // The layer is found through SociatyLayer.instance, not through this dialog's own
                // parent.
                GameActivity.getInstance().removeChild(SociatyLayer.instance.contributionLayer);
            }
            else {
                // Any other touched node with action 1, which here is the second button, recolours
                // and disables button 0 before closing.
                this.buttons[0].setColor(-13027015);
                this.buttons[0].setTouchable(false);
                GameActivity.getInstance().removeChild(SociatyLayer.instance.contributionLayer);
            }
        }
        return false;
    }
    
    @Override
    public final void onDetach() {
        super.onDetach();
        // The icon bitmap is released when the dialog is detached.
        ResourceLoader.recycleBitmaps(new Bitmap[] { this.diamondIcon });
    }
    
    @Override
    public final void drawContent() {
        this.paint.setColor(-12896172);
        this.paint.setStyle(Paint.Style.FILL);
        this.fillRect(0, 0, Dimens.dialogWidth, Dimens.dialogHeight, this.paint);
        this.paint.setColor(-9867636);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(Dimens.borderWidth);
        this.fillRect(0, 0, Dimens.dialogWidth, Dimens.dialogHeight, this.paint);
        this.paint.setColor(ScreenLayout.textColor);
        this.paint.setTextSize(ScreenLayout.titleTextSize);
        this.paint.setStyle(Paint.Style.FILL);
        this.drawText(ResourceLoader.getStringResource(R.string.contributionDialog_firstText), Dimens.firstTextX, Dimens.firstTextY, this.paint);
        this.drawText(ResourceLoader.getStringResource(R.string.contributionDialog_secondText), Dimens.secondTextX, Dimens.secondTextY, this.paint);
        this.drawText(ResourceLoader.getStringResource(R.string.contributionDialog_thirdText), Dimens.thirdTextX, Dimens.thirdTextY, this.paint);
        this.drawText("=", Dimens.equalsX, Dimens.equalsY, this.paint);
        this.paint.setColor(-15131865);
        this.paint.setStyle(Paint.Style.FILL);
        // The input frame is drawn at the input's origin, widened by Dimens.amountFramePadding. It
        // is filled and then stroked at width 4.
        this.fillRect(Dimens.amountInputX, Dimens.amountInputY, Dimens.amountInputWidth + Dimens.amountFramePadding, Dimens.amountFrameHeight, this.paint);
        this.paint.setColor(-13091254);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(4.0f);
        this.fillRect(Dimens.amountInputX, Dimens.amountInputY, Dimens.amountInputWidth + Dimens.amountFramePadding, Dimens.amountFrameHeight, this.paint);
        if (this.diamondIcon != null) {
            this.drawBitmapAt(this.diamondIcon, Dimens.firstDiamondX, Dimens.firstDiamondY, null);
            this.drawBitmapAt(this.diamondIcon, Dimens.secondDiamondX, Dimens.secondDiamondY, null);
        }
        if (this.confirmButton != null) {
            // This runs on every draw. With a cap of 0 wrapping is turned off; otherwise wrapping
            // is on and the cap is passed to the input as its maximum value.
            if (this.maxAmount == 0) {
                this.confirmButton.setWrap(false);
            }
            else {
                this.confirmButton.setWrap(true);
                this.confirmButton.setMaxValue(this.maxAmount);
            }
        }
    }
}
