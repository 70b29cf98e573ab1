/*
 * Holds one battle unit's stats, equipment bitmaps and on-screen state, and draws it each frame on
 * top of its AnimPlayer body. start must run before drawing: it binds the HeroSprite context,
 * loads weapon, hat, wing and element bitmaps chosen from bit fields of typeCode, spriteCode and
 * wingCode, and builds the mirror matrix that draw and the element effect use. Each frame, draw
 * renders the body, HP bar, label, side marker and element effect, while updateSkills draws
 * overlays for active skill slots and expires timed ones through counters kept on the HeroSprite.
 * handleInput and setState turn slot codes into poses and facing, and release recycles the loaded
 * bitmaps.
 */
package com.jalberio.ddt.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.battle.BattleScene;
import com.jalberio.ddt.battle.BattleScreen;
import com.jalberio.ddt.battle.HeroSprite;
import com.jalberio.ddt.battle.TileMap;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own BitmapSource: the body's setProvider(this) call makes the AnimPlayer ask
 * getBitmap for each part, so equipment bitmaps loaded in start show up inside the body animation.
 */
public final class BattleSprite implements BitmapSource, Cloneable {

    /**
     * Animation player that owns the clips, the equipment bitmaps (head, body, foot, extra) and
     * its own paint; most drawing positions here come from its computeX and computeY.
     */
    public AnimPlayer body;
    public boolean visible;
    /**
     * Set by reset; handleInput uses it to add the charge flag to the context once and then clears
     * it, and clearFirstTurn clears it for id 45.
     */
    public boolean firstTurn;
    /**
     * Turns on the element effect drawn at the end of draw; cleared there when the effect finishes
     * and a pending move or fly-away is handed to the context.
     */
    public boolean animating;
    public Mover[] frames = null;
    public Polygon[] anims = null;
    public Outline observer = new Outline(this);
    /**
     * Three slot tables scanned by both updateSkills and handleInput; a slot whose index is set to
     * -1 matches no case in either, which is how a slot is consumed.
     */
    public SlotTable[] skills = new SlotTable[3];
    public SlotTable[] altSkills = null;
    public ArrayList effects = null;
    public ArrayList extraList = null;
    public int actionType = 0;
    public String label;
    public boolean animationDone;
    /**
     * Element, effect and the two "wei" bitmaps are loaded in start and recycled in release; they
     * are kept here rather than on the body.
     */
    public Bitmap elementBitmap;
    public Bitmap effectBitmap;
    public Bitmap weiBitmapA;
    public Bitmap weiBitmapB;
    /**
     * Set per element in start (3 or 0 with 8 frames, or 4 with 11 frames for element 4).
     */
    public int effectFrame;
    public int effectFrameCount;

    /**
     * 属性
     */
    public int level;
    public int exp;
    public int gold;
    public int rage;
    public int stars;
    public int rank;
    public int hitCount;
    public int hp;
    public int luck;
    public int armor;
    public int dodge;
    public int speed;
    public int attack;
    public int defense;
    public int armorBonus;
    public int critical;
    public int mp;
    public int maxMp;
    public int range;
    public int tier;
    public int combo;
    public int unitId;
    /**
     * Picks which of the two fixed colors fills the HP bar and label: 0 takes the first, any other
     * value the second.
     */
    public byte colorVariant;

    public boolean hidden;

    public int bonusFlags;
    public int skillFlags;

    /**
     * Only index 3 is read here, as the height above the body's anchor where status icons, words
     * and damage digits are placed, so the array must have at least four entries.
     */
    public int[] heightOffsets;

    /**
     * Compared with the player's attribute table id in draw and updateSkills to decide whether the
     * side marker is drawn and whether vibration fires.
     */
    public int side;
    public int row;
    public int column;
    public int maxHp;
    public int layer;

    /**
     * Facing as left by setState: 1 or -1 after any setState call; code here tests only for 1, so
     * every other value behaves as the unflipped case.
     */
    public int pose;
    public int flipped;
    /**
     * Part of the weapon file name, and 9 or 12 raise the effect counter in start.
     */
    public byte colorLevel;
    /**
     * Bits 16 to 23 select the element for both drawBody and start; a value of 0 or below skips
     * all weapon loading in start.
     */
    public int typeCode;
    /**
     * Only a positive value whose top byte is 2 loads a hat bitmap in start.
     */
    public int spriteCode;
    public byte gender;
    /**
     * Only a positive value whose top byte is 8 loads a wing bitmap in start.
     */
    public int wingCode;
    public boolean hitFlag;
    public boolean muted;
    public boolean paused;
    public boolean locked;
    public boolean selected = false;
    public boolean highlighted = false;
    public boolean busy;
    public boolean dead;
    public int status;
    public int skillPoints;
    public int nextMaxMp;
    public int cooldown;
    /**
     * Mirror transform built in start and rebuilt before each use, because postTranslate depends
     * on the width of whatever bitmap is being mirrored.
     */
    private Matrix flipMatrix;
    private float[] flipMatrixValues;
    /**
     * Last state passed to setState; stored but not read elsewhere in this class.
     */
    private int currentState;
    public Point anchor = new Point();
    /**
     * Spawn cell that reset moves the body back to, in unscaled coordinates.
     */
    public int spawnX;
    public int spawnY;
    public int offsetX;
    public int offsetY;
    public boolean endPending;
    /**
     * Together with endPending, checked only after the element effect has finished; endPending
     * wins if both are set.
     */
    public boolean hitPending;
    public int extraFlag = 0;
    public Paint paint;
    public static int stateStand = 0;
    /**
     * stateAttackAlt and stateAttack share the value 2. setState derives facing from these numeric
     * ranges, so renumbering any state changes which poses face which way.
     */
    public static int stateAttackAlt = 2;
    public static int stateWalk = 1;
    public static int stateAttack = 2;
    public static int stateHurt = 3;
    private static int stateGuard = 4;
    public static int stateSkill1 = 5;
    public static int stateSkill2 = 6;
    public static int stateSkill3 = 7;
    public static int stateDie = 8;
    public static int stateCast = 9;
    private static int stateSpecialA = 10;
    public static int stateSpecialB = 11;
    private static int stateEffectA = 16;
    private static int stateEffectB = 17;
    private static int stateEffectC = 18;
    private static int stateEffectD = 19;
    private static int stateEffectE = 20;
    private static int stateEffectF = 21;
    public static int stateRun = 22;
    private static int stateBegin = 23;
    private static int stateBeginB = 24;
    private static int stateCharge = 25;
    private static int stateRelease = 26;
    private static int stateSummon = 27;
    private static int stateBurst = 28;
    private static int stateFinish = 29;
    public static int stateRecover = 30;
    private static int stateLast = 31;
    public static int stateHeal = 12;
    public static int stateBuff = 14;
    public static int stateShield = 13;
    public static int stateTaunt = 15;
    public static int stateSpecialC = 32;
    public static int stateSpecialD = 33;
    private static int stateSpecialE = 34;
    public boolean ready = false;
    /**
     * Alphas stored by setFade(0) and restored by a later nonzero setFade call; both start at 0.
     */
    private int savedAlpha;
    private int savedMainAlpha;
    /**
     * Per-overlay frame counters for the looping slot effects in updateSkills, each wrapped at its
     * animation's frame count.
     */
    private int counterA = 0;
    private int counterB = 0;
    private int counterC = 0;
    private int counterD = 0;
    private int counterE = 0;
    private int counterF = 0;
    private int counterG = 0;
    /**
     * Label text size; textHeight is its line height, used to place the label below the HP bar.
     */
    private static int textSize = 13;
    private int textHeight;

    /**
     * Bound in start; the effect hand-off in draw, the timed overlays in updateSkills and the
     * flags in handleInput all go through it, so those methods need start to have run.
     */
    private HeroSprite battleContext;
    public boolean canAct = true;
    public List pendingList = null;
    /**
     * Drive the element effect animation in draw: frameTick paces frame changes, frameIndex picks
     * the frame and loopCount counts completed loops.
     */
    private int frameTick;
    private int frameIndex;
    private int loopCount;
    public ListHolder actionQueue = null;


    /**
     * Leaves body, paint and the lists null, so only the byte constructor yields a sprite that the
     * loading, drawing and animation methods can work on.
     */
    public BattleSprite() {
        visible = true;
    }

    /**
     * Creates the body and registers this object as its bitmap provider, along with the paint and
     * empty lists that the drawing and skill code use.
     */
    public BattleSprite(byte b) {
        body = new AnimPlayer();
        body.setProvider(this);
        textHeight = DrawHelper.getLineHeight(textSize);
        paint = new Paint();
        visible = true;
        effects = new ArrayList();
        extraList = new ArrayList();
        pendingList = new ArrayList();
        actionQueue = new ListHolder(new EntryOwner());


    }

    /**
     * 绘制图标及其上方的文字图片
     */
    private void drawStatusWord(Bitmap icon, Bitmap word) {
        // Draws an icon centered over the unit at the height given by heightOffsets[3], then
        // centers the word bitmap on the icon's middle, both horizontally and vertically.
        DrawHelper.drawBitmapAt(icon,
                this.body.computeX() - icon.getWidth() / 2,
                this.body.computeY() - this.heightOffsets[3] - icon.getHeight(), this.paint);
        int x = body.computeX() - word.getWidth() / 2;
        int y = body.computeY() - heightOffsets[3] - icon.getHeight() / 2 - word.getHeight() / 2;
        DrawHelper.drawBitmapAt(word, x, y, paint);

    }

    /**
     * 绘制数字
     */
    private void drawNumber(Bitmap[] frames, int value) {
        // The sign is dropped, so negative values draw the same digits as positive ones. Digits
        // are 54 px apart and centered on the body: for -123 the text is "123", x starts at
        // computeX() - 81, and the row sits 65 px above the heightOffsets[3] mark.
        String digits = String.valueOf(Math.abs(value));
        int x = this.body.computeX() - digits.length() * 54 / 2;
        int y = this.body.computeY() - this.heightOffsets[3] - 65;

        for (int i = 0; i < digits.length(); ++i) {
            // A digit character minus 48 gives its value, since '0' is 48: '7' (55) selects
            // frames[7].
            DrawHelper.drawBitmapAt(frames[Integer.valueOf(digits.charAt(i)).intValue() - 48],
                    i * 54 + x, y, this.paint);
        }
    }

    /**
     * 绘制属性特效并返回其帧图片
     */
    private Bitmap[] drawBody() {
        // Draws the current frameIndex of the element effect and returns the whole frame array, so
        // draw can decide when to advance or wrap the index; deltaX and deltaY place the frame
        // relative to the body anchor for each element.
        int deltaX = 135;
        int deltaY = 139;
        Bitmap[] bitmaps = null;

        // Element 0 to 4 in bits 16 to 23 picks frames and offsets; any other value falls back to
        // the element 3 frames with the element 2 offsets.
        switch (this.typeCode >> 16 & 255) {
            case 0:
                bitmaps = BattleScreen.fengPowerFrames;
                deltaX = 114;
                deltaY = 107;
                break;
            case 1:
                bitmaps = BattleScreen.shuiPowerFrames;
                deltaX = 116;
                deltaY = 160;
                break;
            case 2:
                bitmaps = BattleScreen.huoPowerFrames;
                deltaX = 135;
                deltaY = 139;
                break;
            case 3:
                bitmaps = BattleScreen.earthPowerFrames;
                deltaX = 115;
                deltaY = 107;
                break;
            case 4:
                bitmaps = BattleScreen.shiPowerFrames;
                deltaX = 115;
                deltaY = 107;
                break;
            default:
                bitmaps = BattleScreen.earthPowerFrames;
                deltaX = 135;
                deltaY = 139;
        }

        // When flipped, the frame is mirrored and its left edge is moved to (width - deltaX) left
        // of the anchor, so the anchor point lands on the mirrored side of the image.
        if (this.flipped == 1) {
            flipMatrix.reset();
            this.flipMatrix.setValues(this.flipMatrixValues);
            // Mirroring with scale -1 puts the image at negative x; shifting by the bitmap's own
            // width brings it back to start at the draw position.
            this.flipMatrix.postTranslate(bitmaps[this.frameIndex].getWidth(), 0.0F);
            DrawHelper.drawBitmapMatrix(bitmaps[this.frameIndex],
                    body.computeX() + 0 - (bitmaps[this.frameIndex].getWidth() - deltaX),
                    body.computeY() + 0 - deltaY, flipMatrix, body.paint);
        } else {
            DrawHelper.drawBitmapAt(bitmaps[this.frameIndex],
                    this.body.computeX() + 0 - deltaX, this.body.computeY() + 0 - deltaY,
                    this.body.paint);
        }
        return bitmaps;
    }

    /**
     * Keeps the low 24 RGB bits of the color and replaces its alpha with the paint's current
     * alpha, so text and bars fade with setAlpha and setFade. With paint alpha 128, 0xFF123456
     * becomes 0x80123456.
     */
    private int withAlpha(int color) {
        int n = color & 16777215;

        int alpha = paint.getAlpha();
        return n | alpha << 24;
    }

    /**
     * Maps a body part index to the bitmap to draw: some indices take an entry of the given array,
     * others the equipment bitmaps held by the body. The mapping depends on whether TileMap.scale5
     * is 1; indices not listed in a branch return null.
     */
    @Override
    public final Bitmap getBitmap(Bitmap[] bitmap, int index) {
        Bitmap result = null;

        // With scale 1, indices 24 and 25 both give bitmap[15]; in the other branch index 24 gives
        // null and 25 gives bitmap[5].
        if (TileMap.scale5 == 1) {
            switch (index) {
                case 0:
                case 1:
                    result = bitmap[0];
                    break;
                case 2:
                case 3:
                    result = this.body.bodyBitmap;
                    break;
                case 4:
                case 5:
                    result = this.body.headBitmap;
                    break;
                case 6:
                case 7:
                    result = this.body.footBitmap;
                    break;
                case 8:
                case 9:
                    result = bitmap[1];
                    break;
                case 10:
                    result = bitmap[2];
                    break;
                case 11:
                    result = bitmap[3];
                    break;
                case 12:
                    result = bitmap[4];
                    break;
                case 13:
                case 14:
                    result = this.body.extraBitmap;
                    break;
                case 15:
                    result = bitmap[6];
                    break;
                case 16:
                    result = bitmap[7];
                    break;
                case 17:
                    result = bitmap[8];
                    break;
                case 18:
                    result = bitmap[9];
                    break;
                case 19:
                    result = bitmap[10];
                    break;
                case 20:
                    result = bitmap[11];
                    break;
                case 21:
                    result = bitmap[12];
                    break;
                case 22:
                    result = bitmap[13];
                    break;
                case 23:
                    result = bitmap[14];
                    break;
                case 24:
                case 25:
                    result = bitmap[15];
                    break;
                case 26:
                    result = bitmap[16];
                    break;
                case 27:
                    result = bitmap[17];
            }
        } else {
            switch (index) {
                case 0:
                    result = this.body.headBitmap;
                    break;
                case 1:
                    result = bitmap[1];
                    break;
                case 2:
                    result = bitmap[0];
                    break;
                case 3:
                    result = this.body.bodyBitmap;
                    break;
                case 4:
                    result = this.body.footBitmap;
                    break;
                case 5:
                    result = this.body.headBitmap;
                    break;
                case 6:
                    result = bitmap[1];
                    break;
                case 7:
                    result = bitmap[0];
                    break;
                case 8:
                    result = this.body.bodyBitmap;
                    break;
                case 9:
                    result = this.body.footBitmap;
                    break;
                case 10:
                    result = this.body.extraBitmap;
                    break;
                case 11:
                    result = this.body.extraBitmap;
                    break;
                case 12:
                    result = bitmap[2];
                    break;
                case 13:
                    result = bitmap[2];
                    break;
                case 20:
                    result = bitmap[4];
                    break;
                case 22:
                    result = bitmap[3];
                    break;
                case 23:
                    result = bitmap[3];
                    break;
                case 25:
                    result = bitmap[5];
            }
        }

        return result;
    }

    /**
     * Restores the per-battle flags and moves the body back to its spawn cell; called from start
     * before any equipment is loaded.
     */
    public final void reset() {
        canAct = true;
        actionType = 0;
        visible = true;
        firstTurn = true;
        ready = false;
        setPosition(this.spawnX, this.spawnY);
    }

    /**
     * Gives this body its own clip array sized from the shared template in
     * BattleScreen.roleSprites, creating one AnimClip per clip bound to this body and filled from
     * the template's clip, so per-sprite playback state is kept apart from the template. Needs a
     * body, so the byte constructor must have been used.
     */
    public final void loadAnimation(int index) {
        AnimPlayer template;


        template = BattleScreen.roleSprites[index];
        this.body.clipCount = template.clipCount;
        this.body.clips = new AnimClip[template.clipCount];

        for (int i = 0; i < this.body.clipCount; ++i) {
            this.body.clips[i] = new AnimClip(this.body);
            this.body.clips[i].copyFrom(template.clips[i]);
        }

    }

    /**
     * Grid coordinates are scaled by TileMap.scale5: x = 10 with scale 2 sets base x 20.
     */
    public final void setPosition(int x, int y) {
        this.body.setBaseX(x * TileMap.scale5);
        this.body.setBaseY(y * TileMap.scale5);
    }

    /**
     * Draw order matters: body first, then the HP bar and label, the side marker and the element
     * effect on top. Needs start to have run, since the marker and the effect use flipMatrix and
     * the effect hands off to the bound context.
     */
    public final void draw(Canvas canvas) {


        this.body.draw(canvas, 0.0F, 0.0F);

        if (visible) {
            int color;
            // Both fill colors pass through withAlpha, so the bar and label follow the paint's
            // current fade.
            if (colorVariant == 0) {
                color = -2555833;
            } else {
                color = -13138202;
            }

            paint.setColor(withAlpha(color));
            if (flipped == 1) {
                DrawHelper.drawBitmapAt(UiBitmaps.battleBloodBitmap,
                        body.computeX() - 10, body.computeY(), paint);
                // hp * (width - 4) is computed and divided in int before becoming a float: hp 50,
                // maxHp 200 and a 84 px wide bitmap give 50 * 80 / 200 = 20 px of fill inside a 2
                // px border.
                float width = hp * (UiBitmaps.battleBloodBitmap.getWidth() - 4) / maxHp;
                paint.setTextAlign(Paint.Align.CENTER);
                DrawHelper.fillRect(body.computeX() - 10 + 2,
                        body.computeY() + 2, (int) width, UiBitmaps.battleBloodBitmap.getHeight() - 4, paint);
                DrawHelper.drawOutlinedText(paint, label, textSize,
                        1, body.computeX(), body.computeY() + textHeight + 5,
                        withAlpha(-16777216), withAlpha(color));
            } else {
                DrawHelper.drawBitmapAt(UiBitmaps.battleBloodBitmap,
                        body.computeX() - 10, body.computeY(), paint);

                float blank = hp * (UiBitmaps.battleBloodBitmap.getWidth() - 4) / maxHp;
                DrawHelper.fillRect(body.computeX() - 10 + 2,
                        body.computeY() + 2, (int) blank, UiBitmaps.battleBloodBitmap.getHeight() - 4, paint);
                paint.setTextAlign(Paint.Align.CENTER);
                DrawHelper.drawOutlinedText(paint, label, textSize,
                        1, body.computeX(), body.computeY() + textHeight + 5,
                        withAlpha(-16777216), withAlpha(color));
            }
        }

        // The marker appears only over units on the player's own side, identified by
        // attrTableA.id.
        if (side == FXDDTActivity.gameManager.attrTableA.id) {

            // Here the marker is drawn as-is when flipped and mirrored otherwise, the opposite of
            // drawBody, with 69 and 104 as the anchor offsets inside the marker bitmap.
            if (flipped == 1) {
                DrawHelper.drawBitmapAt(BattleScreen.outerLightBitmap,
                        body.computeX() + 0 - (BattleScreen.outerLightBitmap.getWidth() - 69),
                        body.computeY() + 0 - 104, this.body.paint);

            } else {
                this.flipMatrix.reset();
                flipMatrix.setValues(flipMatrixValues);
                flipMatrix.postTranslate(BattleScreen.outerLightBitmap.getWidth(), 0.0F);
                DrawHelper.drawBitmapMatrix(BattleScreen.outerLightBitmap, body.computeX() + 0 - 69,
                        body.computeY() + 0 - 104, flipMatrix, this.body.paint);
            }
        }

        // Two-phase effect: it plays twice at one frame change per three draws, then either hands
        // off a pending move or fly-away to the context and stops, or keeps looping at one frame
        // change per four draws.
        if (animating) {
            Bitmap[] bitmaps;

            if (!animationDone) {
                bitmaps = drawBody();
                // frameTick runs 0, 1, 2 and the change fires on 2, so every third call advances.
                // With 8 frames the first wrap after 24 calls bumps loopCount to 1 and the second
                // after 48 calls sets animationDone.
                if (frameTick++ > 1) {
                    frameIndex++;
                    if (frameIndex >= bitmaps.length) {
                        frameIndex = 0;
                        if (loopCount++ > 0) {
                            animationDone = true;
                            loopCount = 0;
                        }
                    }
                    frameTick = 0;
                }
            } else if (endPending) {
                endPending = false;
                animating = false;
                battleContext.startMove();
            } else if (hitPending) {
                hitPending = false;
                animating = false;
                battleContext.startFlyAway();
            } else {
                bitmaps = drawBody();
                // Slower idle loop: the change fires when frameTick is 3, so every fourth call,
                // and it wraps with no end.
                if (frameTick++ > 2) {
                    frameIndex++;
                    if (frameIndex >= bitmaps.length) {
                        frameIndex = 0;
                    }
                    frameTick = 0;
                }
            }
        }
    }

    /**
     * 动作初始化
     */
    public final void start(HeroSprite sprite) {
        // Binds the context, resets, then loads equipment by code: weapon and element art from
        // typeCode, hat from spriteCode, wing from wingCode. It finishes by pointing the body at
        // the status icons and building the mirror matrix.
        String elementName = null;
        battleContext = sprite;
        reset();

        if (typeCode > 0) {
            String effectFile, armsPrefix;
            // Each element fixes the weapon file prefix, the effect file and the element art name;
            // element 1 loads no element art because its name is null.
            switch (typeCode >> 16 & 0xFF) {
                case 0:
                    armsPrefix = "Barmsf";
                    effectFile = "windeffect.png";
                    elementName = "wind";
                    effectFrame = 3;
                    effectFrameCount = 8;
                    body.counter = 1;
                    break;
                case 1:
                    armsPrefix = "Barmss";
                    effectFile = "watereffect.png";
                    elementName = null;
                    effectFrame = 0;
                    effectFrameCount = 8;
                    body.counter = 1;
                    break;
                case 2:
                    armsPrefix = "Barmsh";
                    effectFile = "fireeffect.png";
                    elementName = "fire";
                    effectFrame = 3;
                    effectFrameCount = 8;
                    body.counter = 1;
                    break;
                case 3:
                    armsPrefix = "Barmst";
                    effectFile = "soileffect.png";
                    elementName = "soil";
                    effectFrame = 3;
                    effectFrameCount = 8;
                    body.counter = 1;
                    break;
                case 4:
                    armsPrefix = "Barmsk";
                    effectFile = "kingeffect.png";
                    elementName = "king";
                    effectFrame = 4;
                    effectFrameCount = 11;
                    body.counter = 1;
                    break;
                default:
                    armsPrefix = null;
                    effectFile = null;
                    elementName = null;
            }

            // The effect counter chosen above is 1, raised to 2 for colorLevel 9 and to 3 for
            // colorLevel 12.
            if (colorLevel == 9) {
                this.body.counter++;
            } else if (colorLevel == 12) {
                this.body.counter += 2;
            }

            // For element 2 with colorLevel 12 this loads weapon "Barmsh12.png" and effect
            // "Barmsh3ef.png".
            this.body.headBitmap = ByteUtils.loadBitmap(BattleScreen.weaponDir + armsPrefix + colorLevel + ".png", true);
            this.body.extraBitmap = ByteUtils.loadBitmap(BattleScreen.armeffDir + armsPrefix +
                    this.body.counter + "ef.png", false);


            // For "wind" this loads wind0.png, windwei0a.png and windwei0b.png; "king" loads only
            // king0.png.
            if (elementName != null) {
                this.elementBitmap = ByteUtils.loadBitmap(BattleScreen.weaponDir + elementName + 0 + ".png", true);
                if (!elementName.equals("king")) {
                    this.weiBitmapA = ByteUtils.loadBitmap(BattleScreen.weaponDir + elementName + "wei" + 0 + "a.png", true);
                    this.weiBitmapB = ByteUtils.loadBitmap(BattleScreen.weaponDir + elementName + "wei" + 0 + "b.png", true);
                }
            }

            this.effectBitmap = ByteUtils.loadBitmap(BattleScreen.weaponDir + effectFile, true);
        }

        // The top-byte test only passes for codes of the form 0x02xxxxxx, and the full code
        // becomes the file name: 0x02000005 loads batboy_33554437.png for gender 1 and the
        // batgirl_ prefix for any other gender.
        if (spriteCode > 0 && (spriteCode >> 24 & 255) == 2) {
            String hatPrefix = "batboy_";
            if (this.gender != 1) {
                hatPrefix = "batgirl_";
            }

            this.body.bodyBitmap = ByteUtils.loadBitmap(BattleScreen.hatDir + hatPrefix + spriteCode + ".png", true);
        }

        if (wingCode > 0 && (wingCode >> 24 & 255) == 8) {
            this.body.footBitmap = ByteUtils.loadBitmap(BattleScreen.wingDir + "batwing" + wingCode + ".png", true);
        }


        // Status icons become the body's bitmaps here, after the equipment bitmaps above were set
        // directly on the body.
        this.body.bitmaps = BattleScreen.statusIcons;

        // Row-major 3x3 values with -1 in the x scale flip images horizontally; draw and drawBody
        // reset the matrix and translate it again for each bitmap's width.
        flipMatrix = new Matrix();
        flipMatrixValues = new float[9];
        flipMatrixValues[0] = -1.0F;
        flipMatrixValues[1] = 0.0F;
        flipMatrixValues[2] = 0.0F;
        flipMatrixValues[3] = 0.0F;
        flipMatrixValues[4] = 1.0F;
        flipMatrixValues[5] = 0.0F;
        flipMatrixValues[6] = 0.0F;
        flipMatrixValues[7] = 0.0F;
        flipMatrixValues[8] = 1.0F;
        flipMatrix.setValues(flipMatrixValues);
        flipMatrix.postTranslate(BattleScreen.outerLightBitmap.getWidth(), 0.0F);


    }

    /**
     * 角色更新技能
     */
    public final void updateSkills() {
        // Runs each frame to draw the overlay for every active slot code over the unit. Timed
        // codes (23, 25 to 28, 31, 32, 41 to 43) count on a separate counter of the bound
        // HeroSprite and set the slot index to -1 when it runs out; codes 81 to 85 loop their
        // frames and are not expired here.
        if (skills != null) {
            for (int i = 0; i < skills.length; ++i) {
                if (skills[i] != null && skills[i].slots != null) {
                    for (int j = 0; j < skills[i].slots.length; j++) {
                        switch (skills[i].slots[j].index) {
                            // Vibration fires only for the player's side and only once per scene,
                            // because the vibrated flag stays set.
                            case 23:
                                if (BattleScene.getInstance() != null
                                        && !BattleScene.getInstance().vibrated
                                        && side == FXDDTActivity.gameManager.attrTableA.id) {
                                    BattleScene.getInstance().vibrate();
                                    BattleScene.getInstance().vibrated = true;
                                }

                                drawStatusWord(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[2]);
                                // Post-increment compare: with shotInterval 3 and maxDelay /
                                // baseDelay equal to 4, the limit is 12 and the slot expires on
                                // the 13th call, when the counter reads 12.
                                if (battleContext.pauseMax++ == battleContext.shotInterval * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                                    skills[i].slots[j].index = -1;
                                    battleContext.pauseMax = 0;
                                }
                                break;

                            // Codes 25, 26 and 27 draw and count only while the slot's length is
                            // nonzero; a zero length draws nothing and never expires here.
                            case 25:
                                if (skills[i].slots[j].length != 0) {
                                    hitCount = 0;
                                    drawNumber(BattleScreen.digitalGreenFrames,
                                            skills[i].slots[j].length);

                                    // Cycles frozenFrames 0 to 4, so the frozen animation needs at
                                    // least five frames.
                                    if (battleContext.pauseFrames >= 5) {
                                        battleContext.pauseFrames = 0;
                                    }
                                    drawFrame(BattleScreen.frozenFrames,
                                            battleContext.pauseFrames++);
                                    if (battleContext.lastKey++ == battleContext.shotInterval * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                                        skills[i].slots[j].index = -1;
                                        battleContext.lastKey = 0;
                                    }
                                }
                                break;

                            case 26:
                                if (skills[i].slots[j].length != 0) {
                                    drawNumber(BattleScreen.digitalPurpleFrames,
                                            skills[i].slots[j].length);
                                    if (battleContext.keyCode++ == battleContext.shotInterval * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                                        skills[i].slots[j].index = -1;
                                        battleContext.keyCode = 0;
                                    }
                                }
                                break;

                            // The icon is drawn even when length is 0; only the digits and the
                            // countdown need a nonzero length.
                            case 27:
                                int x = body.computeX()
                                        - BattleScreen.statusIcons[7].getWidth() / 2;
                                int y = body.computeY() - this.heightOffsets[3]
                                        - BattleScreen.statusIcons[7].getHeight();


                                DrawHelper.drawBitmapAt(BattleScreen.statusIcons[7], x, y, this.paint);
                                if (skills[i].slots[j].length != 0) {
                                    String digits = String.valueOf(skills[i].slots[j].length);
                                    int digitX = this.body.computeX() - digits.length() * 54 / 2;
                                    // Digits are centered on the icon's vertical middle and lifted
                                    // 32 px, laid out 54 px apart like drawNumber but without
                                    // dropping a sign.
                                    int digitY = this.body.computeY() - this.heightOffsets[3] - BattleScreen.statusIcons[7].getHeight() / 2 - 32;


                                    for (int m = 0; m < digits.length(); ++m) {
                                        DrawHelper.drawBitmapAt(
                                                BattleScreen.digitalYellowFrames[Integer.valueOf(digits.charAt(m)).intValue() - 48],
                                                m * 54 + digitX, digitY, this.paint);
                                    }
                                    if (battleContext.extraValue++ == battleContext.shotInterval * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                                        skills[i].slots[j].index = -1;
                                        battleContext.extraValue = 0;
                                    }
                                }
                                break;

                            case 28:
                                drawStatusWord(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[0]);
                                if (battleContext.extraCount++ == battleContext.shotInterval * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                                    skills[i].slots[j].index = -1;
                                    battleContext.extraCount = 0;
                                }
                                break;

                            case 31:
                                drawStatusWord(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[1]);
                                if (battleContext.extraIndex++ == battleContext.shotInterval * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                                    skills[i].slots[j].index = -1;
                                    battleContext.extraIndex = 0;
                                }

                                break;
                            case 32:

                                drawStatusWord(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[3]);
                                if (battleContext.extraLimit++ == battleContext.shotInterval * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                                    skills[i].slots[j].index = -1;
                                    battleContext.extraLimit = 0;
                                }
                                break;
                            case 41:

                                drawStatusWord(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[4]);
                                if (battleContext.extraState++ == battleContext.shotInterval * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                                    skills[i].slots[j].index = -1;
                                    battleContext.extraState = 0;
                                }
                                break;
                            case 42:
                                drawStatusWord(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[5]);
                                if (battleContext.dirY++ == battleContext.shotInterval * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                                    skills[i].slots[j].index = -1;
                                    battleContext.dirY = 0;
                                }
                                break;
                            case 43:

                                drawStatusWord(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[6]);
                                if (battleContext.dirX++ == battleContext.shotInterval * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                                    skills[i].slots[j].index = -1;
                                    battleContext.dirX = 0;
                                }
                                break;

                            // Looping overlays wrap their counter at the frame count: charm,
                            // treatment and fusion use 7 frames, burn 9, poison 4. Each counter is
                            // per sprite, unlike the timed counters on the context.
                            case 81:
                                if (counterA >= 7) {
                                    counterA = 0;
                                }
                                drawFrame(BattleScreen.charmFrames, counterA++);
                                break;
                            case 82:
                                if (counterB >= 7) {
                                    counterB = 0;
                                }
                                drawFrame(BattleScreen.treatmentFrames, counterB++);
                                break;
                            case 83:
                                if (counterC >= 9) {
                                    counterC = 0;
                                }
                                drawFrame(BattleScreen.burnFrames, counterC++);
                                break;

                            case 84:
                                if (counterE >= 4) {
                                    counterE = 0;
                                }
                                drawFrame(BattleScreen.poisonFrames, counterE++);
                                break;

                            case 85:
                                if (counterG >= 7) {
                                    counterG = 0;
                                }
                                drawFrame(BattleScreen.fusionFrames, counterG++);
                                break;
                            default:
                        }
                    }
                }
            }

        }
    }

    /**
     * 动画状态（人物动作），并设置朝向 flipped：1 或 -1
     */
    public final void setState(int state, int i) {
        // Chooses facing from the state number: 6 to 11, 14, 15, 24 to 31 and 33 give facing 1,
        // every other state gives 0. The value goes to body.select with the extra argument, and
        // flipped becomes 1 or -1. Example: stateDie 8 gives 1, stateRun 22 gives -1.
        int facing = 0;
        // 如果当前状态数值大于stateSkill1 且小于等于stateSpecialB
        if (state > stateSkill1 && state <= stateSpecialB) {
            facing = 1;
            // 如果当前状态数值等于stateHeal
        } else if (state == stateHeal) {

        } else if (state == stateBuff) {
            facing = 1;

        } else if (state == stateShield) {

        } else if (state == stateTaunt) {
            facing = 1;
        } else if (state > stateBegin) {
            if (state <= stateLast) {
                facing = 1;
            } else if (state == stateSpecialC) {

            } else if (state == stateSpecialD) {
                facing = 1;
            }
        }
        // Clip selection happens before flipped is updated, so anything the body reads during
        // select still sees the previous facing.
        currentState = state;
        body.select(state, facing, i);
        flipped = facing;
        if (facing == 0) {
            flipped = -1;
        }
    }

    /**
     * Centers the frame horizontally on the body and places its bottom edge at the body's y.
     */
    public final void drawFrame(Bitmap bitmap[], int index) {
        int x = body.computeX() - bitmap[index].getWidth() / 2;
        int y = body.computeY() - bitmap[index].getHeight();
        DrawHelper.drawBitmapAt(bitmap[index], x, y, paint);
    }

    /**
     * 角色动作
     */
    public final boolean handleInput(int flag) {
        // Clears canAct and actionType, then reacts to slot codes for the given flag: 44 sets the
        // jump flag and 45 a guard pose, each consuming the slot, while 61 and 62 block acting and
        // are left in place, so they apply again on later calls. Returns true only when code 45
        // changed the pose.
        boolean stateChanged = false;
        canAct = true;
        actionType = 0;

        // 检查技能槽中触发的特殊动作
        if (skills != null) {
            for (int j = 0; j < skills.length; j++) {
                if (skills[j] != null && skills[j].slots != null) {
                    for (int k = 0; k < skills[j].slots.length; k++) {
                        switch (skills[j].slots[k].index) {
                            // Flag 1 or 3 marks a jump on the context and consumes the slot; other
                            // flags leave it for a later call.
                            case 44:
                                if (flag == 1 || flag == 3) {
                                    battleContext.effectFlags |= HeroSprite.FLAG_JUMP;
                                    skills[j].slots[k].index = -1;
                                }
                                break;
                            case 45:
                                if (flag == 2) {
                                    stateChanged = true;
                                    // Each pair of states is picked so setState keeps the current
                                    // facing: stateSpecialA (10) gives 1 and stateGuard (4) gives
                                    // -1.
                                    if (flipped == 1) {
                                        setState(stateSpecialA, 2);
                                    } else {
                                        setState(stateGuard, 2);
                                    }
                                    skills[j].slots[k].index = -1;
                                }
                                break;
                            // stateRecover (30) keeps facing 1 and stateRun (22) facing -1;
                            // actionType 2 tells callers which blocking code fired.
                            case 62:
                                if (flag == 3) {
                                    canAct = false;
                                    actionType = 2;
                                    if (flipped == 1) {
                                        setState(stateRecover, 2);
                                    } else {
                                        setState(stateRun, 2);
                                    }
                                }
                                break;
                            // stateSpecialD (33) keeps facing 1 and stateSpecialC (32) facing -1,
                            // with actionType 1.
                            case 61:
                                if (flag == 3) {
                                    canAct = false;
                                    actionType = 1;
                                    if (flipped == 1) {
                                        setState(stateSpecialD, 2);
                                    } else {
                                        setState(stateSpecialC, 2);
                                    }
                                }
                                break;

                            default:
                                break;

                        }
                    }
                }
            }
        }
        // Runs after the slot scan, so the charge flag is added on the first call after reset
        // whatever the slots held.
        if (firstTurn) {
            battleContext.effectFlags |= HeroSprite.FLAG_CHARGE;
            firstTurn = false;
        }
        return stateChanged;
    }

    /**
     * Frees the body's resources and recycles the element and effect bitmaps loaded in start; call
     * it only once the sprite will not be drawn again.
     */
    public final void release() {
        if (body != null) {
            body.release();
        }

        ResourceLoader.recycleBitmaps(new Bitmap[]{effectBitmap});
        ResourceLoader.recycleBitmaps(new Bitmap[]{elementBitmap});
        ResourceLoader.recycleBitmaps(new Bitmap[]{weiBitmapA});
        ResourceLoader.recycleBitmaps(new Bitmap[]{weiBitmapB});

        Logger.log("your sister", "BINGGO!!!1==hero");
    }

    /**
     * Sets a single axis with the same scaling as setPosition.
     */
    public final void setOffsetX(int x) {
        body.setBaseX(x * TileMap.scale5);
    }

    public final void setOffsetY(int y) {
        body.setBaseY(y * TileMap.scale5);
    }

    /**
     * Both paints are set because the body draws with its own paint while bars, text and overlays
     * use this one.
     */
    public final void setAlpha(int alpha) {
        this.body.paint.setAlpha(alpha);
        paint.setAlpha(alpha);
    }

    /**
     * 0 saves both paints' alphas and hides the unit; any other value restores the saved alphas
     * and ignores its argument. Before any zero call the saved values are 0, and two zero calls in
     * a row save 0 over the first saved values.
     */
    public final void setFade(int alpha) {
        if (alpha == 0) {
            savedMainAlpha = this.body.paint.getAlpha();
            savedAlpha = paint.getAlpha();
            this.body.paint.setAlpha(alpha);
            paint.setAlpha(alpha);
            return;
        }
        this.body.paint.setAlpha(savedMainAlpha);
        paint.setAlpha(savedAlpha);
    }

    /**
     * Only id 45 clears firstTurn, which stops handleInput from adding the charge flag.
     */
    public final void clearFirstTurn(int id) {
        if (id == 45){
            firstTurn = false;
        }
    }

    /**
     * Only when the current map level is 32, skill IDs map to bits of skillFlags: 45 to 8, 81 to
     * 4, 82 to 2, 62 to 1; other IDs are ignored. Bits accumulate, so 45 then 62 give 9.
     */
    public final void markSkill(int skillID) {
        if (TileMap.getInstance() != null && TileMap.getInstance().level == 32) {
            if (skillID == 45){
                skillFlags |= 8;
            } else if (skillID == 81) {
                skillFlags |= 4;
            } else if (skillID == 82) {
                skillFlags |= 2;
            } else if (skillID == 62){
                skillFlags |= 1;
            }
        }
    }
    /**
     * Object.clone makes a shallow copy, so the body, paint, lists and bitmaps stay shared with
     * the original; only skills is replaced with a new array of three empty entries.
     */
    @Override
    public final Object clone() {
        BattleSprite bs = null;
        try{
            bs = (BattleSprite)super.clone();
            // The copy starts with no active slots, so updateSkills and handleInput on it find
            // nothing until its tables are filled.
            bs.skills = new SlotTable[3];
            return bs;
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return bs;
    }
}
