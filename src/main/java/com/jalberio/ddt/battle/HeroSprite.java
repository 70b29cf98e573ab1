/*
 * Runs one battle unit on the tile map, frame by frame. Each drawContent call draws the wrapped
 * BattleSprite and its status overlays, applies falling, and then either walks toward queued
 * PositionRecord targets or advances the locked hit sequence, the two-phase fly-away or the score
 * and hurt sequence. Other code arms these machines through startMove, startFlyAway, refreshState,
 * queueEvent and onFinish, which set pending flags that drawContent consumes on later frames.
 * Position lives both in curPos and in the actor's spawnX/spawnY, and lastPos holds the previous
 * step so the map can scroll by the change. Timed animations end after the body's frame count
 * times AnimPlayer.maxDelay / AnimPlayer.baseDelay counted redraws.
 */
package com.jalberio.ddt.battle;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddt.model.AnimPlayer;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddt.model.PositionRecord;
import com.privirex.engine.GameView;
import com.privirex.engine.widget.Container;

public final class HeroSprite extends Container {
    private static int frameDelayA;
    /**
     * Walk pacing. stepCount is reset to 0 and then incremented in the same frame, so with 2 it
     * cycles 1, 2 and a walk step happens every second frame after the first two.
     */
    private static int frameDelayB;
    /**
     * Grid distance probed below the unit for falling and landing, and also the size of one fall
     * step.
     */
    public static int TILE_STEP;

    /**
     * Grid distance moved per axis on each flying step.
     */
    private static int moveSpeed;
    /**
     * Bits of effectFlags sit at 0x10000 and above, clear of the 0x3e, 0x40, 0x100 and 0x1000 bits
     * also kept there. FLAG_SHOOT selects the ground-burn strip overlay.
     */
    public static int FLAG_SHOOT;
    public static int FLAG_JUMP;
    public static int FLAG_CHARGE;

    /**
     * Four-entry pose tables. Entries 0 and 1 are the grid x and y where a burn strip starts.
     * startPoseX[2] times TileMap.scale5 is the pixel threshold that targetX is compared against
     * to pick the strip.
     */
    private static int[] startPoseX;
    private static int[] endPoseX;

    public BattleSprite actor;
    /**
     * Child effect added at layer 2. It is restarted by startMove and onFinish, and it is removed
     * from the queue when a finished locked unit hands over to beginAttack.
     */
    private HitEffect animator;
    private boolean flying;
    private boolean moveActive;
    private int moveStep;
    /**
     * While true, drawContent draws a face icon picked by stateCode above the unit until
     * effectTimer runs out.
     */
    public boolean hasShot;

    private boolean alive;
    /**
     * Position seen by the previous scrollMapByDelta call. A 0 on an axis means no previous value,
     * so that axis is not scrolled.
     */
    private int[] lastPos;
    /**
     * Current grid position. It is mirrored into actor.spawnX/spawnY through setPosition and
     * actor.setPosition.
     */
    public int[] curPos;

    /**
     * True when the next walk step must load the target and facing from the head of
     * actor.pendingList.
     */
    private boolean firstMove;
    /**
     * Nonzero while a hurt sequence is pending in drawScorePopup. refreshState copies it from
     * actor.hitCount.
     */
    private int waitFrames;
    public boolean finished;
    public boolean moved;
    private boolean wasMoved;
    private int moveTimer;
    /**
     * Counted redraws of the hurt animation, compared with spriteY times the delay ratio.
     */
    private int pauseCount;
    /**
     * Frame counter shared by walking, which compares it with frameDelayB, and flying, which
     * compares it with 1.
     */
    private int stepCount;

    private int flyFrame;
    private int flyTimer;
    private int flyCount;
    private int scoreTimer;
    /**
     * Before each fall check, this is compared with zero and then incremented, and after the check
     * it is reset to 0. Landing code sets it to 2.
     */
    private int idleTimer;
    public boolean pendingTurn;
    private boolean pendingStart;
    private boolean pendingHit;
    private boolean pendingFly;
    private boolean pendingRetreat;
    private boolean retreating;
    public boolean awaitingReply;
    private boolean scoring;
    /**
     * Frame count of the animation that the locked or flying sequence is waiting on.
     */
    private int spriteX;
    /**
     * Frame count of the hurt animation that drawScorePopup is waiting on.
     */
    private int spriteY;
    public int idleFrames;
    public int effectFlags;
    private int animFrame;
    /**
     * Pixel x recorded when the burn effect starts. It chooses between the start and end burn
     * strips.
     */
    private int targetX;

    /**
     * Number of ticks, before scaling by the delay ratio, that the frozen overlay (bit 0x1000)
     * stays on.
     */
    public int shotInterval;
    private int shotTimer;
    private int shotFrame;
    private int busy;
    public int keyCode;
    public int lastKey;

    public int pauseFrames;
    public int pauseMax;
    public boolean resetFlag;
    /**
     * Lifetime in ticks, before scaling, of the face icon shown while hasShot is set.
     */
    private int attackInterval;
    public int stateCode;
    public int effectTimer;
    private int frameCursor;
    private int frameTick;
    public String label;
    /**
     * Value shown by the floating score popup. popupY is its upward offset in pixels.
     */
    private int bonusValue;
    private int popupY;
    private boolean showPopup;
    private boolean endSoundPlayed;
    private Paint paint;
    private boolean needFirstTouch;
    private boolean aimComputed;
    private boolean aimRight;
    private boolean aimDown;
    private int stepX;
    private int stepY;
    private boolean reachedX;
    private boolean reachedY;
    private int targetIndex;
    private boolean wantsAttack;
    public int level;
    public boolean visible5;
    public boolean ready;
    public boolean removed;
    public boolean autoFired;
    /**
     * Copies of actor.maxHp and actor.exp taken in initState. setActor writes them into a
     * replacement actor.
     */
    private int savedX;
    private int savedY;
    public int dirX;
    public int dirY;
    public int extraValue;
    public int extraCount;
    public int extraIndex;
    public int extraLimit;
    public int extraState;

    /**
     * Builds a view of size i by j at the origin and binds it to actor, which must be non-null
     * because start, initState and HitEffect all dereference it. curPos and lastPos are allocated
     * before initState because initState writes curPos from the actor's spawn point. The HitEffect
     * is created last, once the actor's animation is loaded, and is attached as a child at layer
     * 2. The paint (red, 28 px text) is used later for the score digits, whose alpha
     * drawScorePopup fades.
     */
    public HeroSprite(BattleSprite actor, int i, int j) {
        super(0, 0, i, j);
        this.actor = null;
        alive = true;
        shotInterval = 15;
        firstMove = true;
        pauseFrames = 0;
        pauseMax = 0;
        waitFrames = 0;
        resetFlag = false;
        finished = false;
        moved = false;
        wasMoved = false;
        moveTimer = 0;
        pauseCount = 0;
        stepCount = 0;
        flyTimer = 0;
        flyCount = 0;
        scoreTimer = 0;
        idleTimer = 0;
        endSoundPlayed = false;
        pendingStart = false;
        pendingHit = false;
        pendingFly = false;
        pendingRetreat = false;
        retreating = false;
        scoring = false;
        spriteX = 0;
        spriteY = 0;
        idleFrames = 0;
        effectFlags = 0;
        animFrame = 0;
        targetX = 0;
        shotInterval = 15;
        shotTimer = 0;
        shotFrame = 0;
        busy = 0;
        lastKey = 0;
        keyCode = 0;
        attackInterval = 30;
        effectTimer = 0;
        frameCursor = 0;
        frameTick = 0;
        popupY = 40;
        showPopup = false;
        paint = new Paint();
        paint.setColor(0xffff0000);
        paint.setTextSize(28F);
        flying = false;
        moveActive = true;
        moveStep = 0;
        alive = true;
        if(actor != null)
            this.actor = actor;
        else
            this.actor = null;
        this.actor.start(this);
        lastPos = new int[2];
        curPos = new int[2];
        lastPos[0] = 0;
        lastPos[1] = 0;
        curPos[0] = 0;
        curPos[1] = 0;
        initState();
        animator = new HitEffect(this.actor, BattleScene.screenWidth, BattleScene.screenHeight);
        animator.setActor(this);
        addChild(animator, 2);
    }

    /**
     * Puts the unit back into its standing pose for its facing (stateSkill2 when flipped is 1,
     * otherwise stateStand, mode 2), then forwards action to actor.handleInput and returns that
     * result. drawScorePopup uses a false result for action 2 to choose a separate hurt pose.
     */
    private boolean sendAction(int action){
        if (actor.flipped == 1)
            sendTouch(BattleSprite.stateSkill2, 2);
        else
            sendTouch(BattleSprite.stateStand, 2);
        return this.actor.handleInput(action);
    }

    /**
     * Converts a grid coordinate to screen pixels by scaling with TileMap.scale5 and subtracting a
     * camera offset: camera.x when isY is 1, camera.y for any other value. If scale5 were 2 and
     * camera.x 10, grid 32 with isY 1 would give 54. Without map data the grid value is returned
     * unchanged.
     */
    private static int toScreenCoord(int gridPos, int isY) {
        TileMap tm = TileMap.getInstance();
        if(tm.getMapData() == null)
            return gridPos;
        if(isY == 1)
            return gridPos * TileMap.scale5 - TileMap.getInstance().getCamera().x;
        else
            return gridPos * TileMap.scale5 - TileMap.getInstance().getCamera().y;
    }

    /**
     * Runs each frame while scoring. It starts or refreshes a floating number from actor.row or
     * actor.hitCount and draws it as yellow digits for 100 ticks. It then either finishes a dead
     * unit or plays the timed hurt animation and restores hp from mp when that ends.
     */
    private void drawScorePopup() {
        // A positive actor.row starts scoring. The field is zeroed so that value is shown once.
        if(actor.row > 0) {
            scoring = true;
            bonusValue = actor.row;
            actor.row = 0;
            scoreTimer = 0;
            showPopup = true;
            popupY = 40;
            paint.setAlpha(255);
        }

        if(scoring) {

            // A new hitCount replaces the shown value and restarts the fade and rise from the
            // bottom.
            if(actor.hitCount > 0) {
                bonusValue = actor.hitCount;
                actor.hitCount = 0;
                scoreTimer = 0;
                showPopup = true;
                popupY = 40;
                paint.setAlpha(255);
            }
            if(showPopup) {
                scoreTimer++;
                if(scoreTimer <= 100) {
                    String valStr = String.valueOf(bonusValue);
                    // Each digit is 54 px wide and the row is centred on the body. For "125" the
                    // width is 162, so drawing starts 81 px left of the body's x.
                    int startX = actor.body.computeX() - (valStr.length() * 54) / 2;
                    // Anchored above the head using heightOffsets[3], then raised further by
                    // popupY.
                    int posY = (actor.body.computeY() - actor.heightOffsets[3]) - popupY;
                    int i = 0;
                    while(i < valStr.length()) {
                        // The char widens to its character code, so subtracting 48 turns '0'..'9'
                        // into frame indices 0..9.
                        int index = Integer.valueOf(valStr.charAt(i)).intValue() - 48;
                        com.privirex.engine.log.DrawHelper.drawBitmapAt(BattleScreen.digitalYellowFrames[index], i * 54 + startX, posY, paint);
                        i++;
                    }

                    // Alpha changes only every tenth tick, to 255 / scoreTimer: 25 at tick 10, 12
                    // at tick 20, 2 at tick 100. Between those ticks the last value stays.
                    if(scoreTimer % 10 == 0) {
                        paint.setAlpha(255 / scoreTimer);
                    }
                    // Rising 2 px per tick, the number ends about 200 px above its starting offset
                    // of 40.
                    popupY += 2;
                } else {
                    showPopup = false;
                    actor.body.flipped = false;
                }
            }


            // Death takes priority over the hurt sequence: it sets the dying pose for the facing,
            // marks the unit finished and inactive, and plays sound 6 only once per initState.
            if(actor.hp <= 0) {
                if (actor.flipped == 1)
                    sendTouch(BattleSprite.stateSpecialB, 2);
                else
                    sendTouch(BattleSprite.stateSkill1, 2);
                alive = false;
                finished = true;
                if(!endSoundPlayed) {
                    BattleScreen.playSound(6);
                    endSoundPlayed = true;
                }
            } else if(waitFrames != 0) {
                // pendingStart is consumed here once. Whatever sendAction(2) returns, spriteY
                // records the body's frame count so the wait below knows the animation length. On
                // false, a hurt or cast pose is set first.
                if(pendingStart) {
                    if(sendAction(2)) {
                        if (actor.flipped == 1) {
                            spriteY = actor.body.getFrameCount();
                        } else {
                            spriteY = actor.body.getFrameCount();
                        }
                    } else if (actor.flipped == 1) {
                        sendTouch(BattleSprite.stateCast, 0);
                        spriteY = actor.body.getFrameCount();
                    } else {
                        sendTouch(BattleSprite.stateHurt, 0);
                        spriteY = actor.body.getFrameCount();
                    }
                    pendingStart = false;
                    BattleScreen.playSound(4);
                    // Vibration happens at most once until resetAndFollow(true) clears the flag,
                    // and only for the unit whose side matches gameManager.attrTableA.id.
                    if(BattleScene.getInstance() != null && !BattleScene.getInstance().vibrated) {
                        if(actor.side == FXDDTActivity.gameManager.attrTableA.id) {
                            BattleScene.getInstance().vibrate();
                            BattleScene.getInstance().vibrated = true;
                        }
                    }
                }
                // pauseCount advances only on frames where the body needs a redraw. With 6 frames
                // and a delay ratio of 3, the sequence ends after 18 such redraws, then the unit
                // stands again and becomes inactive.
                if(pauseCount == spriteY * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                    sendAction(3);
                    alive = false;
                    waitFrames = 0;
                    pauseCount = 0;
                    actor.hp = actor.mp;
                } else if(actor.body.needsRedraw) {
                    pauseCount++;
                }
            }
        }
    }

    /**
     * Feeds the map the per-axis movement since the last call, each axis in its own
     * scrollIfNearEdge call. With lastPos (100, 200) and curPos (108, 200), the calls are (108, 8,
     * 200, 0) and (108, 0, 200, 0). An axis whose lastPos is 0 is skipped, so the first call after
     * resetLastPos only records the position.
     */
    private void scrollMapByDelta() {
        int heroX = curPos[0];
        int heroY = curPos[1];
        if(lastPos[0] != 0)
            TileMap.getInstance().scrollIfNearEdge(heroX, curPos[0] - lastPos[0], heroY, 0);
        if(lastPos[1] != 0)
            TileMap.getInstance().scrollIfNearEdge(heroX, 0, heroY, curPos[1] - lastPos[1]);
        lastPos[0] = curPos[0];
        lastPos[1] = curPos[1];
    }

    /**
     * Called after a jump such as a landing snap, the end of a flight or onFinish, so the next
     * scrollMapByDelta does not scroll by the size of the jump.
     */
    private void resetLastPos() {
        lastPos[0] = 0;
        lastPos[1] = 0;
    }

    public final void sendTouch(int i, int j) {
        actor.setState(i, j);
    }

    /**
     * Appends a walk target that drawContent handles in FIFO order. depth becomes the actor's
     * flipped facing when the walk starts, and col/row become offsetX/offsetY.
     */
    public final void queueEvent(int depth, int col, int row) {
        PositionRecord pair = new PositionRecord(actor);
        pair.col = col;
        pair.row = row;
        pair.depth = depth;
        actor.pendingList.add(pair);
    }

    /**
     * Swaps in a new actor and gives it the maxHp and exp captured by the last initState, then
     * passes it to the HitEffect's configuration.
     */
    public final void setActor(BattleSprite actor) {
        this.actor = actor;
        this.actor.maxHp = savedX;
        this.actor.exp = savedY;
        if(animator != null) {
            animator.setConfig(actor);
        }
    }

    @Override
    public final void onHide() {
        super.onHide();
    }

    @Override
    public final void onDetach() {
        // Releases the actor and detaches all children, including the HitEffect.
        super.onDetach();
        if(actor != null)
            actor.release();
        com.privirex.engine.log.Logger.log("your sister", "BINGGO!!!4==herolay");
        removeAllChildren();
    }

    /**
     * With flag true this ends the unit's turn state: it clears the 0x3e effect group (only when
     * all five bits are set), zeroes the first skill slot found with index 62, stands the unit and
     * clears the vibration and turn-started flags. With either flag value it then moves the camera
     * toward the unit when the map is wider than the view.
     */
    public final void resetAndFollow(boolean flag) {
        if(flag) {
            if((effectFlags & 0x3e) == 0x3e) {
                if (actor.flipped == 1)
                    sendTouch(BattleSprite.stateSkill2, 2);
                else
                    sendTouch(BattleSprite.stateStand, 2);
                // -63 is ~0x3e, so exactly bits 1 through 5 are cleared.
                effectFlags &= -63;
            }
            idleFrames = 0;
            if(actor.skills != null) {
                int i=0;
                label0: {
                    while(i<actor.skills.length) {
                        if(actor.skills[i] != null && actor.skills[i].slots != null) {
                            int m=0;
                            while (m < actor.skills[i].slots.length) {
                                switch(actor.skills[i].slots[m].index) {
                                case 62:
                                    actor.skills[i].slots[m].index = 0;
                                    // The labelled break leaves both loops, so only the first
                                    // matching slot across all skills is cleared.
                                    break label0;
                                }
                                m++;
                            }
                        }
                        i++;
                    }
                }
            }
            sendAction(3);
            if(BattleScene.getInstance() != null)
                BattleScene.getInstance().vibrated = false;
            BattleScreen.turnAlreadyStarted = false;
        }
        if(TileMap.getInstance().active && TileMap.mapWidth > TileMap.viewWidth)
        {
            // The spawn position in pixels picks one of three horizontal cases. Near the left edge
            // the amount is -camera.x. In the middle it is the body's screen x minus half the
            // view. Near the right edge it is mapWidth - viewWidth - camera.x. The vertical cases
            // below use the same pattern with heights.
            if(actor.spawnX * TileMap.scale5 < TileMap.viewWidth / 2)
            {
                TileMap.getInstance().scrollBy(-TileMap.getInstance().getCamera().x, 0);
            } else
            if(actor.spawnX * TileMap.scale5 < TileMap.mapWidth - TileMap.viewWidth / 2)
            {
                TileMap.getInstance().scrollBy(actor.body.computeX() - TileMap.viewWidth / 2, 0);
            } else
            {
                TileMap.getInstance().scrollBy((TileMap.mapWidth - TileMap.viewWidth) - TileMap.getInstance().getCamera().x, 0);
            }
            if(actor.spawnY * TileMap.scale5 < TileMap.viewHeight / 2)
            {
                TileMap.getInstance().scrollBy(0, -TileMap.getInstance().getCamera().y);
            } else
            if(actor.spawnY * TileMap.scale5 < TileMap.mapHeight - TileMap.viewHeight / 2)
            {
                TileMap.getInstance().scrollBy(0, actor.body.computeY() - TileMap.viewHeight / 2);
            } else
            {
                TileMap.getInstance().scrollBy(0, (TileMap.mapHeight - TileMap.viewHeight) - TileMap.getInstance().getCamera().y);
            }
            // If the body's screen y is above 340 after that, the map is scrolled by the negative
            // difference.
            if(actor.body.computeY() < 340)
                TileMap.getInstance().scrollBy(0, actor.body.computeY() - 340);
        }
    }
    /**
     * Per-frame update and draw. The overlays are exclusive and checked in order: burn strip, then
     * frozen, then shield. Falling runs next when the unit is neither flying nor finished. The
     * walk branch runs only while the unit did not fall this frame and targets are queued.
     * Otherwise the turn, locked, flying or scoring sequence advances, so those sequences pause
     * while the unit walks or falls.
     */
    @Override
    public final void drawContent() {
        int iconIndex = 0;
        if(actor.body != null) {
            // heightOffsets is refreshed from the body each frame. Index 3 is used as the head
            // height for the popup and the face icon.
            actor.heightOffsets = actor.body.currentColors();
            actor.draw(GameView.canvas);
            if((effectFlags & FLAG_SHOOT) == FLAG_SHOOT) {
                // The burn animation cycles frames 0 through 6.
                if(animFrame > 6)
                    animFrame = 0;
                int mapWidth = BattleScreen.groundBurnFrames[animFrame].getWidth();
                int mapHeight = BattleScreen.groundBurnFrames[animFrame].getHeight();
                // Eight frames are drawn side by side with their bottom edge on the pose's y. The
                // start strip is used when the recorded targetX lies left of the startPoseX[2]
                // threshold, otherwise the end strip.
                if(targetX < startPoseX[2] * TileMap.scale5) {
                    for(int i=0; i<8;i++)
                        drawBitmapAt(BattleScreen.groundBurnFrames[animFrame], mapWidth * i + toScreenCoord(startPoseX[0], 1), toScreenCoord(startPoseX[1], 2) - mapHeight, debugPaint);
                } else {
                    for(int i=0; i<8;i++)
                        drawBitmapAt(BattleScreen.groundBurnFrames[animFrame], mapWidth * i + toScreenCoord(endPoseX[0], 1), toScreenCoord(endPoseX[1], 2) - mapHeight, debugPaint);
                }
                animFrame++;
            } else if((effectFlags & 0x1000) == 4096) {
                if(shotFrame >= 5)
                    shotFrame = 0;
                actor.drawFrame(BattleScreen.frozenFrames, shotFrame);
                shotFrame++;
                // The post-increment compares the old value. With shotInterval 15 and a ratio of
                // 2, the bit (~0x1000 is -4097) clears on the 31st frame.
                if(shotTimer++ == shotInterval * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                    effectFlags &= -4097;
                    shotTimer = 0;
                }
            } else if((effectFlags & 0x100) == 256) {
                // actor.combo doubles as the shield frame index, cycling 0 through 9. The shield
                // stays until clearEffectFlag removes bit 0x100.
                if(actor.combo >= 10)
                    actor.combo = 0;
                actor.drawFrame(BattleScreen.magicShieldFrames, actor.combo);
                actor.combo++;
            }
            actor.updateSkills();
            int state = stateCode;
            if(hasShot){
                // Maps stateCode 1..8 onto face-icon rows. Unknown codes use row 0.
                switch (state) {
                    case 1:
                        iconIndex = 0;
                        break;
                    case 2:
                        iconIndex = 5;
                        break;
                    case 3:
                        iconIndex = 1;
                        break;
                    case 4:
                        iconIndex = 6;
                        break;
                    case 5:
                        iconIndex = 3;
                        break;
                    case 6:
                        iconIndex = 4;
                        break;
                    case 7:
                        iconIndex = 2;
                        break;
                    case 8:
                        iconIndex = 7;
                        break;
                    default:
                        iconIndex = 0;
                        break;
                }
                if(frameCursor >= BattleHud.getInstance().faceFrames[iconIndex])
                    frameCursor = 0;
                int posX = actor.body.computeX() - BattleHud.getInstance().faceImages[iconIndex][frameCursor].getWidth() / 2;
                int posY = (actor.body.computeY() - actor.heightOffsets[3]
                        - BattleHud.getInstance().faceImages[iconIndex][frameCursor].getHeight()) - 10;

                com.privirex.engine.log.DrawHelper.drawBitmapAt(BattleHud.getInstance().faceImages[iconIndex][frameCursor], posX, posY, debugPaint);
                // The icon lasts attackInterval times the delay ratio frames. The icon frame
                // advances every third frame, because frameTick is compared with 2 before being
                // incremented.
                if(effectTimer++ == attackInterval * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                    effectTimer = 0;
                    frameCursor = 0;
                    hasShot = false;
                }
                if(frameTick++ == 2) {
                    frameTick = 0;
                    frameCursor++;
                }
            }
        }

        if(!flying && !finished) {
            if(idleTimer++ >= 0) {
                // When isBlocked reports true for the point TILE_STEP below, the unit moves down
                // one TILE_STEP this frame and the map follows.
                if(TileMap.getInstance().isBlocked(curPos[0] * TileMap.scale5, (curPos[1] + TILE_STEP) * TileMap.scale5)) {
                    setPosition(curPos[0], curPos[1] + TILE_STEP);
                    curPos[1] = curPos[1] + TILE_STEP;
                    moved = true;
                    wasMoved = true;
                    actor.setPosition(curPos[0], curPos[1]);
                    scrollMapByDelta();
                    // Below the map's pixel height the unit has fallen off: sound 6 plays, it is
                    // marked finished in its dying pose and its queued walk targets are dropped.
                    if(curPos[1] * TileMap.scale5 > TileMap.mapHeight) {
                        BattleScreen.playSound(6);
                        finished = true;
                        wasMoved = false;
                        moved = false;
                        if (actor.flipped == 1)
                            sendTouch(BattleSprite.stateSpecialB, 2);
                        else
                            sendTouch(BattleSprite.stateSkill1, 2);

                        if(actor.pendingList.size() > 0)
                            actor.pendingList.clear();
                    }
                } else {
                    moved = false;
                }
                idleTimer = 0;
            } else {
                wasMoved = false;
            }
        }

        if(!moved && actor.pendingList.size() > 0) {
            // walk toward the queued target and settle once ground is found
            if(stepCount == frameDelayB) {
                stepCount = 0;
                if(firstMove) {
                    actor.flipped = ((PositionRecord)actor.pendingList.get(0)).depth;
                    actor.offsetX = ((PositionRecord)actor.pendingList.get(0)).col;
                    actor.offsetY = ((PositionRecord)actor.pendingList.get(0)).row;
                    if (actor.flipped == -1)
                        sendTouch(BattleSprite.stateWalk, 2);
                    else if (actor.flipped == 1)
                        sendTouch(BattleSprite.stateAttack, 2);
                    firstMove = false;
                    com.privirex.engine.log.Logger.log("your sister",
                            (new StringBuilder()).append(actor.offsetX).append(" =========== ")
                            .append(actor.offsetY).append(TileMap.getInstance()
                            .isBlocked(actor.offsetX * TileMap.scale5, (actor.offsetY + 8) * TileMap.scale5)).toString());
                }
                // Already standing on the target: stand and drop the record.
                if(actor.spawnX == actor.offsetX && actor.spawnY == actor.offsetY) {
                    moveActive = false;
                    moveStep = 0;
                    if (actor.flipped == -1)
                        sendTouch(BattleSprite.stateStand, 2);
                    else
                        sendTouch(BattleSprite.stateSkill2, 2);
                    if(actor.pendingList.size() > 0) {
                        firstMove = true;
                        actor.pendingList.remove(0);
                    }
                } else {
                    // Math.abs(0) is 0, so this only asks whether the column differs. Only x is
                    // stepped, and y reaches the target by snapping. From spawnX 100 toward 90 the
                    // steps are 4, 4 and 2.
                    if(Math.abs(actor.spawnX - actor.offsetX) > Math.abs(0)) {
                        // Moves up to 4 units per step toward the target column.
                        if(actor.spawnX - actor.offsetX > 0)
                            actor.spawnX -= Math.min(4, actor.spawnX - actor.offsetX);
                        else
                            actor.spawnX += Math.min(4, actor.offsetX - actor.spawnX);
                        curPos[0] = actor.spawnX;
                        // When isBlocked is false at the new point but true 16 units higher, the
                        // unit is lifted by 16. When it is true at the new point, the actor is
                        // placed there unchanged.
                        if(!TileMap.getInstance().isBlocked(curPos[0] * TileMap.scale5, curPos[1] * TileMap.scale5)) {
                            if(TileMap.getInstance().isBlocked(curPos[0] * TileMap.scale5, (curPos[1] - 16) * TileMap.scale5)) {
                                actor.setPosition(curPos[0], curPos[1] - 16);
                                curPos[1] -= 16;
                            }
                        } else {
                            actor.setPosition(curPos[0], curPos[1]);
                        }
                        setPosition(curPos[0], curPos[1]);
                        scrollMapByDelta();
                        // When isBlocked is true TILE_STEP below after a step, the walk ends
                        // early. Both axes snap to the record's col/row, the standing pose is set
                        // and the record is removed.
                        if(TileMap.getInstance().isBlocked(curPos[0] * TileMap.scale5, (curPos[1] + TILE_STEP) * TileMap.scale5)) {
                            resetLastPos();
                            moveStep = 0;
                            moveActive = false;
                            actor.spawnX = actor.offsetX;
                            actor.spawnY = actor.offsetY;
                            curPos[0] = actor.offsetX;
                            curPos[1] = actor.offsetY;
                            if (actor.flipped != 1)
                                sendTouch(BattleSprite.stateStand, 2);
                            else
                                sendTouch(BattleSprite.stateSkill2, 2);

                            if(actor.pendingList.size() > 0) {
                                firstMove = true;
                                actor.pendingList.remove(0);
                            }
                            idleTimer = 2;
                        }
                    } else {
                        // The column already matches but the row does not: snap straight to the
                        // target.
                        resetLastPos();
                        moveStep = 0;
                        moveActive = false;
                        actor.spawnX = actor.offsetX;
                        actor.spawnY = actor.offsetY;
                        curPos[0] = actor.offsetX;
                        curPos[1] = actor.offsetY;
                        if (actor.flipped != 1)
                            sendTouch(BattleSprite.stateStand, 2);
                        else
                            sendTouch(BattleSprite.stateSkill2, 2);
                        if(actor.pendingList.size() > 0) {
                            firstMove = true;
                            actor.pendingList.remove(0);
                        }
                        idleTimer = 2;
                    }
                }
            }
            stepCount++;
        } else {
            // pendingTurn is set by onFinish when the actor was not animating, and it is handed on
            // here once.
            if(pendingTurn) {
                actor.animating = true;
                pendingTurn = false;
            }

            if(actor.locked) {
                if(finished) {
                    actor.locked = false;
                    // The same dispatch follows a finished locked or flying unit: a stage event
                    // while column is below maxRounds, otherwise a pending effect when luck is
                    // nonzero, otherwise the next attack.
                    if(actor.column < BattleScreen.maxRounds) {
                        BattleHandler.onStageEvent(actor.column);
                    } else if(actor.luck != 0) {
                        BattleScreen.hasPendingEffect = true;
                    } else {
                        animator.removeFromQueue();
                        BattleScreen.beginAttack(actor.column);
                    }
                } else {
                    // The locked sequence started by startMove plays its pose once, then waits
                    // spriteX times the ratio counted redraws before standing the unit and marking
                    // it dead.
                    if(pendingHit) {
                        if (actor.flipped == 1) {
                            sendTouch(BattleSprite.stateDie, 0);
                            spriteX = actor.body.getFrameCount();
                        } else {
                            sendTouch(BattleSprite.stateAttackAlt, 0);
                            spriteX = actor.body.getFrameCount();
                        }
                        pendingHit = false;
                    }
                    if(flyTimer == spriteX * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                        sendAction(3);
                        flyTimer = 0;
                        actor.locked = false;
                        actor.dead = true;
                    } else if(actor.body.needsRedraw) {
                        flyTimer++;
                    }
                }
            } else if(flying) {
                // Flying has two phases. First it waits out the pendingFly pose, then moves toward
                // the last point of anims[0]. Once there it switches to retreating, waits out the
                // retreat pose and ends.
                if(flying) {
                    if(pendingFly) {
                        if (actor.flipped == 1) {
                            sendTouch(BattleSprite.stateBuff, 0);
                            spriteX = actor.body.getFrameCount();
                        } else {
                            sendTouch(BattleSprite.stateHeal, 0);
                            spriteX = actor.body.getFrameCount();
                        }
                        pendingFly = false;
                    }
                    if(retreating) {
                        if(pendingRetreat) {
                            if (actor.flipped == 1) {
                                sendTouch(BattleSprite.stateTaunt, 0);
                                spriteX = actor.body.getFrameCount();
                            } else {
                                sendTouch(BattleSprite.stateShield, 0);
                                spriteX = actor.body.getFrameCount();
                            }
                            pendingRetreat = false;
                        }
                        // End of the retreat: the flags clear, bit 0x40 is dropped (~0x40 is -65)
                        // and the observer's points are applied to the map once and then nulled.
                        // This dispatch differs from the locked one by calling beginAttack(0) when
                        // luck is nonzero.
                        if(flyCount == spriteX * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                            flyCount = 0;
                            flying = false;
                            moveActive = false;
                            retreating = false;
                            effectFlags &= -65;
                            TileMap.getInstance().applyPoints(actor.observer.points);
                            actor.observer.points = null;
                            sendAction(3);
                            BattleHandler.applyBattleResult(true, actor, null);
                            if(actor.column < BattleScreen.maxRounds) {
                                BattleHandler.onStageEvent(actor.column);
                            } else if(actor.luck != 0) {
                                BattleScreen.hasPendingEffect = true;
                                BattleScreen.beginAttack(0);
                            } else {
                                BattleScreen.beginAttack(actor.column);
                            }
                        } else if(actor.body.needsRedraw) {
                            flyCount++;
                        }
                    } else if(flyCount == spriteX * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
                        // The actor is faded to 0 once when movement starts and set back to 255 on
                        // arrival.
                        if(needFirstTouch) {
                            actor.setFade(0);
                            needFirstTouch = false;
                        }

                        if(actor.anims != null) {
                            // The target is the last point of the first animation, so count
                            // must be at least 1 when flying.
                            targetIndex = actor.anims[0].count;
                        }
                        // The direction toward the target is fixed once per flight, and
                        // startFlyAway resets aimComputed.
                        if(!aimComputed) {
                            if(actor.anims[0].points[targetIndex - 1].x > actor.spawnX)
                                aimRight = true;
                            else
                                aimRight = false;
                            if(actor.anims[0].points[targetIndex - 1].y > actor.spawnY)
                                aimDown = true;
                            else
                                aimDown = false;
                            aimComputed = true;
                            com.privirex.engine.log.Logger.log("your sister",
                                    (new StringBuilder()).append(actor.anims[0].points[targetIndex - 1].x)
                                    .append(" FLY1 ").append(actor.anims[0].points[targetIndex - 1].y).toString());
                        }
                        // Because stepCount is reset to 0 and then incremented, once it reaches 1
                        // the unit moves every frame.
                        if(stepCount == 1) {
                            stepCount = 0;
                            if(!reachedX) {
                                if(aimRight) {
                                    // The last step is clamped to the target. From 100 toward 110
                                    // with moveSpeed 8 it moves 8, then 2. Toward 116 it moves 8
                                    // and 8, then a 0 step sets reachedX, because the comparison
                                    // is strictly greater.
                                    if(actor.spawnX + moveSpeed > actor.anims[0].points[targetIndex - 1].x) {
                                        stepX = actor.anims[0].points[targetIndex - 1].x - actor.spawnX;
                                        reachedX = true;
                                    } else {
                                        stepX = moveSpeed;
                                    }
                                } else if(actor.spawnX - moveSpeed < actor.anims[0].points[targetIndex - 1].x) {
                                    stepX = actor.anims[0].points[targetIndex - 1].x - actor.spawnX;
                                    reachedX = true;
                                } else {
                                    stepX = -moveSpeed;
                                }
                                curPos[0] = actor.spawnX + stepX;
                            }
                            if(!reachedY) {
                                if(aimDown) {
                                    if(actor.spawnY + moveSpeed > actor.anims[0].points[targetIndex - 1].y) {
                                        stepY = actor.anims[0].points[targetIndex - 1].y - actor.spawnY;
                                        reachedY = true;
                                    } else {
                                        stepY = moveSpeed;
                                    }
                                } else if(actor.spawnY - moveSpeed < actor.anims[0].points[targetIndex - 1].y) {
                                    stepY = actor.anims[0].points[targetIndex - 1].y - actor.spawnY;
                                    reachedY = true;
                                } else {
                                    stepY = -moveSpeed;
                                }
                                curPos[1] = actor.spawnY + stepY;
                            }
                            // The map scrolls before spawnX/spawnY change, using curPos against
                            // lastPos.
                            scrollMapByDelta();
                            actor.setPosition(curPos[0], curPos[1]);
                            setPosition(curPos[0], curPos[1]);
                            if(reachedX && reachedY) {
                                com.privirex.engine.log.Logger.log("your sister",
                                        (new StringBuilder()).append(curPos[0]).append(" FLY2 ")
                                        .append(curPos[1]).toString());
                                resetLastPos();
                                flyFrame = 0;
                                retreating = true;
                                actor.setFade(255);
                                flyCount = 0;
                            }
                        }
                        stepCount++;
                    } else if(actor.body.needsRedraw) {
                        flyCount++;
                    }
                }
            } else {
                // Neither locked nor flying. When not scoring, the unit is marked inactive.
                // wantsAttack, set by refreshState on level 32, recentres the camera without
                // ending the turn and sets a wait limit of 55. When the unit was not already
                // scoring, the second block also starts a one-shot hurt sequence by setting
                // waitFrames and pendingStart.
                if(scoring) {
                    if(wantsAttack) {
                        resetAndFollow(false);
                        wantsAttack = false;
                        BattleScreen.getInstance().setWaitLimit(55);
                    } else {
                        drawScorePopup();
                    }
                } else {
                    alive = false;
                }
                if(wantsAttack) {
                    resetAndFollow(false);
                    wantsAttack = false;
                    BattleScreen.getInstance().setWaitLimit(55);
                    scoring = true;
                    actor.hitCount = 0;
                    waitFrames = 1;
                    pendingStart = true;
                }
            }
        }
    }

    /**
     * Handles the end of an action. lastPos is reset first. A hidden actor is unhidden and then
     * either unlocked as dead with the HitEffect restarted, when a reply was awaited, or marked
     * endPending, with a wait limit of 85 on level 31. An actor of rank 0 is unlocked as dead and
     * the effect restarts. Any other actor is marked endPending and requests a turn if it is not
     * animating. Without a HitEffect only the lastPos reset happens.
     */
    public final void onFinish() {
        resetLastPos();
        if (animator != null) {
            if (actor.hidden) {
                actor.hidden = false;
                if (awaitingReply) {
                    this.actor.locked = false;
                    this.actor.dead = true;
                    this.animator.start();
                    awaitingReply = false;
                    com.privirex.engine.log.Logger.log("your sister", "我没打算出手");
                } else {
                    this.actor.endPending = true;
                    this.actor.animationDone = false;
                    if (TileMap.getInstance().level == 31)
                        BattleScreen.getInstance().setWaitLimit(85);
                }
            } else if (actor.rank == 0) {
                this.actor.locked = false;
                this.actor.dead = true;
                this.animator.start();
            } else {
                this.actor.endPending = true;
                this.actor.animationDone = false;
                if (!this.actor.animating) {
                    this.pendingTurn = true;
                }
            }
        }
    }

    /**
     * -1 on an axis leaves that axis of the actor's spawn point unchanged. curPos is not touched
     * here, so callers update it themselves.
     */
    public final void setPosition(int x, int y) {
        if(x != -1) {
            actor.spawnX = x;
        }
        if(y != -1) {
            actor.spawnY = y;
        }
    }

    /**
     * Arms the locked sequence. drawContent consumes pendingHit on its next locked frame.
     */
    public final void startMove() {
        this.actor.locked = true;
        this.actor.dead = false;
        this.pendingHit = true;
        this.animator.start();
    }

    /**
     * Recomputes the unit's state from the actor's hitCount. A count of 0 stops scoring and
     * restores hp from mp, while a positive count starts scoring and a hurt sequence of that
     * length. On level 7, when ActorSprite.flags has FLAG_SHOOT, the burn overlay turns on and the
     * current pixel x is recorded in targetX. A unit that is not finished but has hp at or below
     * zero is forced into scoring, so drawScorePopup runs its death branch.
     */
    public final void refreshState() {
        updateVisibility();
        if(TileMap.getInstance() != null && TileMap.getInstance().level == 32)
            if(actor.muted)
                wantsAttack = true;
        if(actor.hitCount == 0) {
            scoring = false;
            alive = false;
            actor.hp = actor.mp;
        } else {
            scoring = true;
            alive = true;
        }
        waitFrames = actor.hitCount;
        if(waitFrames != 0) {
            if(TileMap.getInstance() != null) {
                if((ActorSprite.flags & FLAG_SHOOT) == FLAG_SHOOT && TileMap.getInstance().level == 7) {
                    effectFlags |= FLAG_SHOOT;
                    targetX = actor.spawnX * TileMap.scale5;
                } else {
                    effectFlags &= ~FLAG_SHOOT;
                }
            }
            pendingStart = true;
        }
        if(!finished && actor.hp <= 0) {
            scoring = true;
            alive = true;
        }
    }

    /**
     * Sets the actor's alpha from rage. A rage of 0 gives 255. A rage of 2 gives 100. A rage of 1
     * gives 100 for the local side (gameManager.attrTableA.id). For any other unit with rage 1,
     * the first unit on the local side is looked up in unitViewList: a matching colorVariant gives
     * 100, a different one gives 0, and no match leaves the alpha unchanged. Other rage values
     * also leave it unchanged. The list entries are cast to HeroSprite.
     */
    public final void updateVisibility() {
        if(actor.rage == 0) {
            actor.setAlpha(255);
        } else if(actor.rage == 1) {
            if(FXDDTActivity.gameManager.attrTableA.id != actor.side) {
                HeroSprite teamSprite;
                int i = 0;
                do {
                    if(i >= BattleScreen.unitViewList.size())
                    {
                        teamSprite = null;
                        break;
                    }
                    if(((HeroSprite)BattleScreen.unitViewList.get(i)).actor.side == FXDDTActivity.gameManager.attrTableA.id)
                    {
                        teamSprite = (HeroSprite)BattleScreen.unitViewList.get(i);
                        break;
                    }
                    i++;
                } while(true);
                if(teamSprite != null) {
                    if(teamSprite.actor.colorVariant == actor.colorVariant)
                        actor.setAlpha(100);
                    else
                        actor.setAlpha(0);
                }
            } else {
                actor.setAlpha(100);
            }
        } else if(actor.rage == 2) {
            actor.setAlpha(100);
        }
    }

    /**
     * Loads the animation for the actor's gender, then sets state 0 or 6 for facing -1 or 1; any
     * other facing gets no state. It saves maxHp and exp for setActor. The walk target
     * offsetX/offsetY is set equal to the spawn point, so no walk movement happens until
     * queueEvent supplies a target.
     */
    public final void initState() {
        actor.loadAnimation(actor.gender);
        updateVisibility();
        if(actor.flipped == -1)
            sendTouch(0, 2);
        else if(actor.flipped == 1)
            sendTouch(6, 2);
        savedX = actor.maxHp;
        savedY = actor.exp;
        curPos[0] = actor.spawnX;
        curPos[1] = actor.spawnY;
        actor.offsetX = actor.spawnX;
        actor.offsetY = actor.spawnY;
        idleFrames = 0;
        effectFlags = 0;
        targetX = 0;
        finished = false;
        moved = false;
        wasMoved = false;
        resetFlag = false;
        endSoundPlayed = false;
    }

    /**
     * Arms the fly-away. Both phase poses are pending, the fade-out is requested and the aim and
     * arrival flags are cleared for a new target.
     */
    public final void startFlyAway() {
        flying = true;
        pendingFly = true;
        pendingRetreat = true;
        needFirstTouch = true;
        aimComputed = false;
        reachedX = false;
        reachedY = false;
    }

    public final boolean isFlying() {
        return flying;
    }

    /**
     * Returns false once the unit has died, finished its hurt sequence or been found not scoring.
     */
    public final boolean isActive2() {
        return alive;
    }

    public final void playSfxForType()
    {
        // Bits 16 to 23 of typeCode pick the sound: 0 gives 0, 1 gives 2, 2 gives 1, and anything
        // else gives 3. For example, 0x00020005 yields 2 and so sound 1.
        switch(actor.typeCode >> 16 & 0xff)
        {
        default:
            BattleScreen.playSound(3);
            break;

        case 0:
            BattleScreen.playSound(0);
            break;

        case 2:
            BattleScreen.playSound(1);
            break;

        case 1:
            BattleScreen.playSound(2);
            break;

        case 3:
            BattleScreen.playSound(3);
            break;
        }
    }

    public final void clearEffectFlag() {
        // -257 is ~0x100, which removes the shield overlay bit.
        effectFlags &= -257;
    }

    static {
        frameDelayA = 3;
        frameDelayB = 2;
        TILE_STEP = 8;
        moveSpeed = 8;
        FLAG_SHOOT = 0x10000;
        FLAG_JUMP = 0x20000;
        FLAG_CHARGE = 0x40000;
        startPoseX = (new int[] {
                32, 336, 170, 336
        });
        endPoseX = (new int[] {
                224, 368, 352, 368
        });
    }

}
