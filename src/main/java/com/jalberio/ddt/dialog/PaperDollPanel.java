/*
 * Builds the content of a pot-opening dialog: a patterned background repeated into all four
 * corners, a 19-frame pot animation, a button and a text label. The first button press sends a
 * request built from the owner's selected item. drawContent then plays the pot frames, flicks
 * through ten random item names and pictures, and stops on frame 18, where it waits for the
 * owner's pendingItems to hold a result and shows its pictures and name. The button then closes
 * the whole DialogPanel, and onDetach frees the bitmaps.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.Area;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

final class PaperDollPanel extends Container implements HitTester {
    private DialogPanel parent3;
    private Bitmap[] arrows = new Bitmap[3];
    private Bitmap background = null;
    /**
     * Android Matrix values: -1 in the first slot mirrors left to right, -1 in the fifth mirrors
     * top to bottom, and flipXY does both.
     */
    private float[] flipX = new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    private float[] flipY = new float[]{1.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    private float[] flipXY = new float[]{-1.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    private Bitmap potImage = null;
    private Bitmap[] potFrames = null;
    /**
     * Index into potFrames, from 0 to 18; it steps on every fourth draw while advancing is set.
     */
    private int frame = 0;
    private boolean advancing = true;
    private int tick;
    private int cycles = 0;
    /**
     * The three phase flags gate the loops in drawContent; the first button press clears
     * firstPhase, and the animation clears the other two.
     */
    private boolean firstPhase = true;
    private boolean secondPhase = true;
    private boolean thirdPhase = true;
    private boolean revealing = false;
    /**
     * Ten random item names and pictures, shown in turn while revealing is set.
     */
    private String[] names = new String[10];
    private Bitmap[] images = new Bitmap[10];
    private int revealIndex = 0;
    private int frameCount;
    private Paint textPaint = new Paint();
    private ArrayList resultImages = null;
    private boolean firstResult = true;
    private ImageLabel actionButton;
    private TextLabel resultLabel;

    public PaperDollPanel(DialogPanel owner, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.parent3 = owner;
        this.textPaint.setTextSize((float) ScreenLayout.textSize);
        this.textPaint.setColor(-1);
        this.textPaint.setAntiAlias(true);
        this.background = ResourceLoader.loadBitmap("paperDoll/ui/diwen.png");
        this.potImage = ResourceLoader.loadBitmap("paperDoll/pot/pot.png");
        fillRandomEntries();
        if (this.potImage != null) {
            // Splits the pot sheet into 19 frames, indices 0 to 18; the animation ends on 18.
            this.potFrames = DrawHelper.splitBitmap(this.potImage, 19);
        }
        // Mirrored copies of the background for the other three corners
        Matrix matrix = new Matrix();
        matrix.setValues(this.flipY);
        // The vertical mirror goes to the bottom-left corner; arrows[0] below is the horizontal
        // mirror for the top-right and arrows[2] the double mirror for the bottom-right.
        this.arrows[1] = Bitmap.createBitmap(this.background, 0, 0, this.background.getWidth(), this.background.getHeight(), matrix, true);
        matrix.setValues(this.flipX);
        this.arrows[0] = Bitmap.createBitmap(this.background, 0, 0, this.background.getWidth(), this.background.getHeight(), matrix, true);
        matrix.setValues(this.flipXY);
        this.arrows[2] = Bitmap.createBitmap(this.background, 0, 0, this.background.getWidth(), this.background.getHeight(), matrix, true);
        // Centred across the panel: a width of 400 and an actionWidth of 120 give x 140.
        this.actionButton = new ImageLabel((bounds.width() - ScreenLayout.actionWidth) / 2, 305, ScreenLayout.actionWidth, ScreenLayout.actionHeight);
        this.actionButton.setNormalBitmap(UiBitmaps.purpleButtonBitmap);
        this.actionButton.clickable = true;
        this.actionButton.setTintColor(ScreenLayout.buttonTint);
        this.actionButton.setText("开启罐子");
        this.actionButton.applyDefaultStyle();
        this.actionButton.clickListener = this;
        this.resultLabel = new TextLabel(0, ScreenLayout.labelBounds[0], bounds.width(), ScreenLayout.labelBounds[1]);
        this.resultLabel.setColor(872415231);
        this.resultLabel.setTextSize(ScreenLayout.textSize);
        this.resultLabel.setTextColor(ScreenLayout.textColor);
        this.resultLabel.setAlign(1);
        addChild(this.actionButton, 1);
        addChild(this.resultLabel, 1);
    }

    private void fillRandomEntries() {
        // The keys must be Integers and there must be at least one; each of the ten picks is
        // independent, so entries can repeat.
        Object[] keys = FXDDTActivity.gameManager.attrInfo.byName.keySet().toArray();
        for (int i = 0; i < this.names.length; i++) {
            // Math.random() is below 1, so the index runs from 0 to keys.length - 1.
            Integer key = (Integer) keys[(int) (Math.random() * ((double) keys.length))];
            this.names[i] = ResourceLoader.getItemName(key.intValue());
            this.images[i] = ResourceLoader.getItemBitmap(key.intValue());
        }
    }

    @Override
    public final boolean hits(UiNode t, Touch event) {
        if (event.action == 1 && t == this.actionButton) {
            // The first press uses the pot (its reply fills the owner's pendingItems) and disables
            // the button. Clearing firstPhase lets the animation leave its opening loop.
            if (this.firstPhase) {
                PacketProtocol.sendNotePost(this.parent3.owner.selectedItem.script, null);
                this.actionButton.setEnabled(false);
                this.firstPhase = false;
            } else if (this.frame == 18) {
                GameActivity.getInstance().removeChild(this.parent3);
            }
        }
        return false;
    }

    @Override
    public final void drawContent() {
        this.debugPaint.setStyle(Paint.Style.FILL);
        this.debugPaint.setColor(ScreenLayout.backgroundColor);
        // The same rectangle is drawn twice: first filled with the background colour, then
        // outlined 5 px wide once the paint switches to stroke.
        fillRect(0, 0, this.bounds.width(), this.bounds.height(), this.debugPaint);
        this.debugPaint.setStyle(Paint.Style.STROKE);
        this.debugPaint.setColor(-9867636);
        this.debugPaint.setStrokeWidth(5.0f);
        fillRect(0, 0, this.bounds.width(), this.bounds.height(), this.debugPaint);
        // The background goes at the top-left and the mirrored copies at the other corners, each
        // 15 px in from the top or bottom edge.
        drawBitmapAt(this.background, 0, 15, null);
        drawBitmapAt(this.arrows[0], this.bounds.width() - this.arrows[0].getWidth(), 15, null);
        drawBitmapAt(this.arrows[1], 0, (this.bounds.height() - this.arrows[1].getHeight()) - 15, null);
        drawBitmapAt(this.arrows[2], this.bounds.width() - this.arrows[2].getWidth(), (this.bounds.height() - this.arrows[2].getHeight()) - 15, null);
        drawBitmapAt(this.potFrames[this.frame], (this.bounds.width() - this.potFrames[this.frame].getWidth()) / 2, 15, this.debugPaint);
        // Pot animation: loops frames until opened, then cycles item images and settles on frame 18
        this.tick++;
        // One frame step per four draws, so the animation speed follows the draw rate.
        if (this.tick % 4 == 0 && this.advancing) {
            this.frame++;
        }
        // Until the first press, frames 0 and 1 loop. After it, frames 2 and 3 play three times
        // (cycles counts the two jumps back), then 4 to 9, then 8 and 9 again, then 10 to 15; at
        // 15 the pot stops and the reveal begins.
        if (this.frame == 2 && this.firstPhase) {
            this.frame = 0;
        } else if (this.frame == 4 && this.secondPhase) {
            this.cycles++;
            this.frame = 2;
            if (this.cycles == 2) {
                this.secondPhase = false;
            }
        } else if (this.frame == 10 && this.thirdPhase) {
            this.frame = 8;
            this.thirdPhase = false;
        } else if (this.frame == 15) {
            // This branch runs on every draw while frame is 15, so it switches advancing off again
            // until a step actually happens.
            this.advancing = false;
            this.revealing = true;
        }
        if (this.revealing) {
            drawBitmapAt(this.images[this.revealIndex], (this.bounds.width() - ScreenLayout.imageWidth) / 2, 150, null);
            this.resultLabel.setText(this.names[this.revealIndex]);
            // revealIndex moves on every second draw, so each of the ten pictures stays for about
            // two draws.
            this.frameCount++;
            if (this.frameCount % 2 == 0) {
                this.revealIndex++;
            }
            // After the tenth picture the index wraps and advancing is switched on. The pot leaves
            // frame 15 only if the next draw's tick is a multiple of four; otherwise the branch
            // above stops it again and another pass of ten begins. Revealing stays on through
            // frames 16 and 17.
            if (this.revealIndex == 10) {
                this.revealIndex = 0;
                this.advancing = true;
            }
        }
        // Frame 18 is final: both flags are cleared, so the frame stays here. Until pendingItems
        // gets an entry, the button stays disabled and the label keeps the last name from the
        // reveal.
        if (this.frame == 18) {
            this.revealing = false;
            this.advancing = false;
            if (this.parent3.owner.pendingItems.size() != 0) {
                // Runs once: the first pending Area's startY selects the result pictures and name,
                // and the button is relabelled and enabled so the next press closes the dialog.
                if (this.firstResult) {
                    this.resultImages = ResourceLoader.getItemBitmaps(((Area) this.parent3.owner.pendingItems.get(0)).startY);
                    this.resultLabel.setText(ResourceLoader.getItemName(((Area) this.parent3.owner.pendingItems.get(0)).startY));
                    this.actionButton.setText(ResourceLoader.getStringResource(R.string.HallCloseStr));
                    this.actionButton.applyDefaultStyle();
                    this.actionButton.setEnabled(true);
                    this.firstResult = false;
                }
                // Every result picture is drawn centred at y 150 on each draw, all at the same
                // spot.
                for (int i = 0; i < this.resultImages.size(); i++) {
                    drawBitmapAt((Bitmap) this.resultImages.get(i), (this.bounds.width() - ((Bitmap) this.resultImages.get(i)).getWidth()) / 2, 150, null);
                }
            }
        }
        // Called last, so the base drawing comes after the pot and the pictures.
        super.drawContent();
    }

    @Override
    public final void onDetach() {
        // Frees the background, the pot sheet, its 19 frames and the three mirrored copies.
        ByteUtils.recycleBitmap(this.background);
        ByteUtils.recycleBitmap(this.potImage);
        ByteUtils.recycleBitmaps(this.potFrames);
        ByteUtils.recycleBitmaps(this.arrows);
        System.gc();
        super.onDetach();
    }
}
