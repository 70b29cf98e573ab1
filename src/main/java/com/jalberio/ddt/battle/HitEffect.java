/*
 * Plays the flight and impact animation of one attack, then hands the battle on to the next turn.
 * start() loads the polylines of the first effect group of the BattleSprite config into parallel
 * per-path arrays. Each drawContent() call does work only while config.dead is set: it advances
 * every path one point, draws its trail and flash, scrolls the map with the last path, and loops
 * hit frames at each path's end. Once all paths are finished it applies the result and waits on
 * the units checked by isClear() and on the scene. It then pops the effect group and either
 * replays for the next group or adds extra roles and starts the next stage event or attack.
 * onDetach() recycles the split bitmaps and drops the per-path arrays and position buffers.
 */
package com.jalberio.ddt.battle;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddt.login.AimScreen;
import com.jalberio.ddt.model.Actor;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddt.model.Polygon;
import com.jalberio.ddt.model.ResourceGroup;
import com.privirex.engine.Touch;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.UiNode;

import java.util.Random;

public final class HitEffect extends Container {

	private static int maxFrames = 6;

	private Bitmap[] hitBitmaps = null; //受击动画
	/**
	 * Frames cut from config.elementBitmap and cycled at the head of each moving path. This is
	 * null when the config has no element bitmap, and then the trail drawing is also skipped.
	 */
	private Bitmap[] flashFrames = null;

	private BattleSprite config = null;
	/**
	 * Screen position of the current point: map coordinates times TileMap.scale5 minus the camera.
	 * updatePosition() fills it, and it is used to centre the flash and hit frames.
	 */
	private int[] startPos = null;
	/**
	 * Map position of the last path's previous point, used to get the per-frame movement for
	 * camera scrolling. A coordinate of 0 means there is no previous point and skips scrolling on
	 * that axis, which is why resetOffset() zeroes both.
	 */
	private int[] lastPos = null;
	/**
	 * Unscaled map coordinates of the point last passed to updatePosition().
	 */
	private int[] currentPos = null;
	private HeroSprite actor = null;
	/**
	 * Horizontal drift of the hit frames while FLAG_JUMP is set, changing by 10 per arrival frame
	 * and shared by all paths. Without the flag it is set to 100, so the finish test of 60 passes
	 * at once.
	 */
	private int offsetX = 0;
	/**
	 * Horizontal draw offset added to the hit frames; it follows offsetX under FLAG_JUMP and is 0
	 * otherwise.
	 */
	private int shift = 0;
	private int stepCount;
	/**
	 * Point count of the longest path; only a path whose target equals this sets ready and
	 * resultPending when it finishes.
	 */
	private int maxStep = 0;

	/**
	 * Path polylines from the config. targetSteps, stepIndex, frameIndex, flashIndex and finished
	 * run parallel to it with one slot per path, and stay null unless start() finds at least one
	 * path.
	 */
	private Polygon[] paths = null;
	private int[] targetSteps = null;
	private int[] stepIndex = null;
	private int[] frameIndex = null;
	private int[] flashIndex = null;

	private boolean[] finished = null;
	/**
	 * Set by start() and cleared once the attack has been handed on; the completion branches in
	 * drawContent() run only while it is set.
	 */
	private boolean active = false;
	private Paint paint = null;
	private Matrix matrix = null;
	/**
	 * Shared by the trail drawing: scale4 is reset to 1.0 and alpha to 0xFF for each trail, then
	 * raised and lowered before each weiBitmapA draw.
	 */
	private float scale4 = 0;
	private int alpha = 0xFF;
	private Random random = null;
	private int delay = 1;
	private int tick = 1;
	/**
	 * Starts true. Recomputed on each check as true only when every path is finished.
	 */
	private boolean ready = true;
	/**
	 * Set while the battle result is still to be applied, either by start() when there are no
	 * paths or when the longest path finishes its hit frames. It is cleared once the result is
	 * applied.
	 */
	private boolean resultPending = false;
	/**
	 * Set by isClear() when a hero on one of the effect group's sides is still active;
	 * blockedByMonster is its counterpart for matching actors with an active action. Either flag
	 * keeps isClear() false.
	 */
	private boolean blocked = false;
	private boolean blockedByMonster = false;
	/**
	 * Makes playSfxForType() run only on the first arrival frame after start(), not once per path
	 * or per frame.
	 */
	private boolean firstHit;

	/**
	 * Splits the config's effect bitmap into effectFrameCount hit frames, and its element bitmap,
	 * if present, into effectFrame flash frames; each position buffer holds one x and one y.
	 */
	public HitEffect(BattleSprite config, int width, int height) {
		super(0, 0, width, height);
		this.config = config;

		paint = new Paint();
		paint.setColor(0xFF0000FF);
		matrix = new Matrix();
		random = new Random();
		if (this.config.elementBitmap != null) {
			this.flashFrames = DrawHelper.splitBitmap(this.config.elementBitmap,
					this.config.effectFrame);
		}
		this.hitBitmaps = DrawHelper.splitBitmap(this.config.effectBitmap,
				this.config.effectFrameCount);

		startPos = new int[2];
		lastPos = new int[2];
		currentPos = new int[2];

		firstHit = true;
	}
//动态计算开始点坐标数组=各个点*比例-摄像机在地图上的坐标
	private  void updatePosition(Point p) {
		// startPos is recomputed from the camera at call time, so a second call after a scroll
		// gives fresh screen coordinates, while currentPos keeps the unscaled point for the scroll
		// delta.
		startPos[0] = p.x * TileMap.scale5
				- TileMap.getInstance().getCamera().x;
		startPos[1] = p.y * TileMap.scale5
				- TileMap.getInstance().getCamera().y;

		currentPos[0] = p.x;
		currentPos[1] = p.y;
	}
	//检查本次攻击的目标是否都已结束动作，并清理已结束的怪
	private boolean isClear() {
		// With no effect group left, nothing is rescanned and the last flags decide the result.
		// Otherwise the first group gives the sides (items) and monster kinds (extras) to wait on.
		// Any matching hero that is still isActive2(), or any matching actor still
		// isActionActive(), makes this return false at once.
		if (config.effects.size() <= 0)
			return !(blocked || blockedByMonster);
		ResourceGroup g = (ResourceGroup) config.effects.get(0);
		blocked = false;
		for (int i = 0; i < BattleScreen.unitViewList.size(); i++) {
			for (int j = 0; j < g.items.size(); j++) {
				if (((HeroSprite) BattleScreen.unitViewList.get(i)).actor.side == ((BattleSprite) g.items
						.get(j)).side) {
					if (((HeroSprite) BattleScreen.unitViewList.get(i)).isActive2()) {
						blocked = true;
						return !(blocked || blockedByMonster);
					} else {
						blocked = false;
					}
				}
			}
		}

		// For each view, only the first extra with the same subKind is examined, because of the
		// break. An inactive match clears blockedByMonster, and the flag changes only on a match,
		// so with no match its earlier value carries into the result. A match that applyAction()
		// reports or that is finished goes to removeActor(), and i steps back so that index is
		// read again.
		for (int i = 0; i < BattleScreen.viewList.size(); i++) {
			for (int j = 0; j < g.extras.size(); j++) {
				if (((ActorSprite) BattleScreen.viewList.get(i)).hero.subKind == ((Actor) g.extras.get(j)).subKind) {
					if (((ActorSprite) BattleScreen.viewList.get(i)).isActionActive()) {
						blockedByMonster = true;
						return !(blocked || blockedByMonster);
					} else {
						blockedByMonster = false;
					}

					if (((ActorSprite) BattleScreen.viewList.get(i)).applyAction()
							|| ((ActorSprite) BattleScreen.viewList.get(i)).finished) {
						Logger.log("your sister", i + " 我清掉了怪C"
								        + ((ActorSprite) BattleScreen.viewList.get(i)).hero.caption);
						BattleScreen.viewList.get(i);
						ActorSprite.removeActor((ActorSprite) BattleScreen.viewList.get(i));
						i--;
					}
					break;
				}
			}
		}
		return !(blocked || blockedByMonster);
	}

	private void resetOffset() {
		lastPos[0] = 0;
		lastPos[1] = 0;
	}

	public final void setConfig(BattleSprite config) {
		this.config = config;
	}

	public final void setActor(HeroSprite actor) {
		this.actor = actor;
	}

	@Override
	public final boolean onTouch(Touch touch) {

		return super.onTouch(touch);
	}

	/**
	 * Releases the split bitmaps and drops every per-path array and position buffer.
	 */
	@Override
	public final void onDetach() {
		super.onDetach();
		ResourceLoader.recycleBitmaps(flashFrames);
		ResourceLoader.recycleBitmaps(hitBitmaps);
		paths = null;
		targetSteps = null;
		stepIndex = null;
		frameIndex = null;
		flashIndex = null;
		finished = null;
		lastPos = null;
		startPos = null;
		currentPos = null;

	}

	/**
	 * Does nothing unless config.dead is set. Each call runs its phases in order: step advance,
	 * drawing of moving and arrived paths, completion checks, then teardown. An early return in
	 * the checks leaves the teardown for a later frame.
	 */
	@Override
	public final void drawContent() {
        if (config.dead) {
            // tick is 1 on entry, is set to 0 here, and is incremented back to 1 below. So while
            // paths exist, every unfinished path advances one point per drawn frame, and a path at
            // step 0 is already on point index 0 after the first call.
            if (tick == 1 && targetSteps != null) {
                tick = 0;
                for (int i = 0; i < targetSteps.length; i++) {
                    if (stepIndex[i] < targetSteps[i])
                        stepIndex[i]++;
                }
            }

            if (targetSteps != null)
                tick++;
            // A path is moving while stepIndex < targetSteps, and the point used is stepIndex - 1.
            // This is never negative after the advance above, since a path with 0 points never
            // enters.
            if (stepIndex != null && targetSteps != null) {
                for (int i = 0; i < targetSteps.length; i++) {
                    if (stepIndex[i] < targetSteps[i]) {
                        updatePosition(paths[i].points[stepIndex[i] -1]);
                        // Only the last path drives the camera. The vertical and horizontal moves
                        // since the previous point go to scrollIfNearEdge() in separate calls,
                        // each skipped while lastPos on that axis is still 0. For example, moving
                        // from (120, 80) to (130, 95) passes dy 15 and then dx 10.
                        if (i == targetSteps.length - 1 && stepIndex[i] != 0) {
                            int x = currentPos[0];
                            int y = currentPos[1];
                            if (lastPos[1] != 0) {
                                int dy = currentPos[1] - lastPos[1];
                                TileMap.getInstance()
                                        .scrollIfNearEdge(x, 0, y, dy);
                            }
                            if (lastPos[0] != 0) {
                                int dx = currentPos[0] - lastPos[0];
                                TileMap.getInstance()
                                        .scrollIfNearEdge(x, dx, y, 0);
                            }
                            lastPos[0] = currentPos[0];
                            lastPos[1] = currentPos[1];
                        }

                        // Recomputed because the scroll above may have moved the camera, so the
                        // flash is placed with the new camera offset.
                        updatePosition(paths[i].points[stepIndex[i] -1 ]);

                        if (flashFrames != null) {

                            // The trail covers up to the last three segments behind the head:
                            // realIndex is stepIndex - 1 capped at 3, so step 2 gives one segment
                            // and step 5 gives three. Segment j runs from point stepIndex-1-j back
                            // to the point before it, in screen coordinates.
                            if (stepIndex[i] > 1 && config.weiBitmapA != null) {
                                int realIndex = stepIndex[i] > 3 ? 3
                                        : (stepIndex[i] - 1);
                                scale4 = 1.0f;
                                alpha = 0xFF;
                                for (int j = 0; j < realIndex; j++) {

                                    int x1 = paths[i].points[stepIndex[i] - 1 - j].x
                                            * TileMap.scale5
                                            - TileMap.getInstance()
                                                    .getCamera().x;
                                    int y1 = paths[i].points[stepIndex[i] - 1 - j].y
                                            * TileMap.scale5
                                            - TileMap.getInstance()
                                                    .getCamera().y;

                                    int x2 = paths[i].points[stepIndex[i] - 1 - j - 1].x
                                            * TileMap.scale5
                                            - TileMap.getInstance()
                                                    .getCamera().x;
                                    int y2 = paths[i].points[stepIndex[i] - 1 - j - 1].y
                                            * TileMap.scale5
                                            - TileMap.getInstance()
                                                    .getCamera().y;

                                    // km, kn is the segment midpoint. weiBitmapA is drawn centred
                                    // at the quarter, half, three-quarter and end points, each
                                    // followed by a randomly offset and rotated weiBitmapB, except
                                    // the first one on the head segment (j == 0).
                                    int km = (x1 + x2) / 2;
                                    int kn = (y1 + y2) / 2;

                                    // Before each weiBitmapA draw, scale4 rises by 0.1 and alpha
                                    // drops by 20. scale4 goes into the matrix's last entry, the
                                    // homogeneous divisor, so successive sprites shrink and fade.
                                    // With three segments, twelve steps take alpha from 255 to 15
                                    // and scale4 to 2.2.
                                    scale4 += 0.1f;
                                    alpha -= 20;

                                    paint.setAlpha(alpha);
                                    matrix.setValues(new float[]{1.0f, 0.0f, 0.0f,
                                            0.0f, 1.0f, 0.0f, 0.0f, 0.0f, scale4});
                                    DrawHelper
                                            .drawBitmapMatrix(
                                                    config.weiBitmapA,
                                                    (km + x1) / 2
                                                            - (config.weiBitmapA
                                                            .getWidth() / 2),
                                                    (kn + y1) / 2
                                                            - (config.weiBitmapA
                                                            .getHeight() / 2),
                                                    matrix, paint);

                                    // Each offset is either a positive even number from 0 to 28 or
                                    // a multiple of 3 from 0 down to -42, so the scatter reaches
                                    // further on the negative side. The rotation is 30 degrees per
                                    // unit of rx.
                                    int rx = random.nextInt(2) > 0 ? random
                                            .nextInt(15) * 2
                                            : -random.nextInt(15) * 3;
                                    int ry = random.nextInt(2) > 0 ? random
                                            .nextInt(15) * 2
                                            : -random.nextInt(15) * 3;
                                    matrix.postRotate(rx * 30);
                                    if (j != 0) {

                                        DrawHelper
                                                .drawBitmapMatrix(
                                                        config.weiBitmapB,
                                                        rx + ((x1 + km) / 2),
                                                        ry + ((y1 + kn) / 2),
                                                        matrix, paint);
                                    }

                                    scale4 += 0.1f;
                                    alpha -= 20;

                                    paint.setAlpha(alpha);
                                    matrix.setValues(new float[]{1.0f, 0.0f, 0.0f,
                                            0.0f, 1.0f, 0.0f, 0.0f, 0.0f, scale4});
                                    drawBitmapMatrix(
                                            config.weiBitmapA,
                                            km
                                                    - (config.weiBitmapA.getWidth() / 2),
                                            kn
                                                    - (config.weiBitmapA
                                                    .getHeight() / 2),
                                            matrix, paint);

                                    rx = random.nextInt(2) > 0 ? random
                                            .nextInt(15) * 2
                                            : -random.nextInt(15) * 3;
                                    ry = random.nextInt(2) > 0 ? random
                                            .nextInt(15) * 2
                                            : -random.nextInt(15) * 3;
                                    matrix.postRotate(rx * 30);
                                    drawBitmapMatrix(
                                            config.weiBitmapB, rx + km, ry + kn, matrix,
                                            paint);

                                    scale4 += 0.1f;
                                    alpha -= 20;

                                    paint.setAlpha(alpha);
                                    matrix.setValues(new float[]{1.0f, 0.0f, 0.0f,
                                            0.0f, 1.0f, 0.0f, 0.0f, 0.0f, scale4});
                                    drawBitmapMatrix(
                                            config.weiBitmapA,
                                            ((x2 + km) / 2-(config.weiBitmapA.getWidth()) / 2),
                                            ((y2 + kn) / 2-(config.weiBitmapA.getHeight()) / 2),
                                            matrix, paint);

                                    rx = random.nextInt(2) > 0 ? random.nextInt(15) * 2
                                            : -random.nextInt(15) * 3;
                                    ry = random.nextInt(2) > 0 ? random.nextInt(15) * 2
                                            : -random.nextInt(15) * 3;
                                    matrix.postRotate(rx * 30);
                                    drawBitmapMatrix(
                                            config.weiBitmapB, rx + ((km + x2) / 2), ry + ((kn + y2) / 2),
                                            matrix, paint);

                                    scale4 += 0.1f;
                                    alpha -= 20;

                                    paint.setAlpha(alpha);
                                    matrix.setValues(new float[]{1.0f, 0.0f, 0.0f,
                                            0.0f, 1.0f, 0.0f, 0.0f, 0.0f, scale4});
                                    drawBitmapMatrix(config.weiBitmapA, x2
                                            - (config.weiBitmapA.getWidth() / 2), y2
                                            - (config.weiBitmapA.getHeight() / 2), matrix,
                                            paint);

                                    // After the oldest segment, one more weiBitmapB is drawn near
                                    // its far end with identity matrix values and full alpha.
                                    if (j == (realIndex - 1)) {
                                        rx = random.nextInt(2) > 0 ? random.nextInt(15) * 2
                                                : -random.nextInt(15) * 3;
                                        ry = random.nextInt(2) > 0 ? random.nextInt(15) * 2
                                                : -random.nextInt(15) * 3;

                                        matrix.postRotate(rx * 30);

                                        matrix.setValues(new float[]{1.0f, .0f, .0f,
                                                .0f, 1.0f, .0f, .0f, .0f, 1f});
                                        paint.setAlpha(0xFF);
                                        drawBitmapMatrix(config.weiBitmapB, x2 + rx, y2 + ry,
                                                matrix, paint);
                                    }

                                }
                            }
                            // The flash frame is centred on the head point and cycles through
                            // flashFrames, with each path keeping its own frame index.
                            drawBitmapAt(
                                    flashFrames[flashIndex[i]],
                                    startPos[0]
                                            - (flashFrames[flashIndex[i]].getWidth() / 2),
                                    startPos[1]
                                            - (flashFrames[flashIndex[i]].getHeight() / 2),
                                    debugPaint);
                            flashIndex[i]++;
                            if (flashIndex[i] >= flashFrames.length) {
                                flashIndex[i] = 0;
                            }
                        }
                    }
                    // Arrival: the path holds its last point and plays hit frames until it is
                    // done. The stepIndex != 0 test keeps a path that was reset to 0/0 below from
                    // entering again.
                    if (stepIndex[i] == targetSteps[i] && stepIndex[i] != 0) {
                        updatePosition(paths[i].points[stepIndex[i] - 1]);

                        // Hit frames are drawn when FLAG_CHARGE is set, or without it only when
                        // the map level is 32. They are centred horizontally on the point plus
                        // shift, and placed so the point sits a quarter of the frame height above
                        // the frame's bottom.
                        if ((actor.effectFlags & HeroSprite.FLAG_CHARGE) == HeroSprite.FLAG_CHARGE) {
                            drawBitmapAt(hitBitmaps[frameIndex[i]], shift + startPos[0]
                                            - (hitBitmaps[0].getWidth() / 2),
                                    startPos[1] - (hitBitmaps[0].getHeight() * 3 / 4),
                                    debugPaint);
                        }else {
                            if(TileMap.getInstance()!=null&& TileMap.getInstance().level==32){
                                drawBitmapAt(hitBitmaps[frameIndex[i]], shift + startPos[0]
                                                - (hitBitmaps[0].getWidth() / 2),
                                        startPos[1] - (hitBitmaps[0].getHeight() * 3 / 4),
                                        debugPaint);

                            }
                        }

                        frameIndex[i]++;

                        if (firstHit) {
                            firstHit = false;
                            actor.playSfxForType();
                        }

                        // Running past the last hit frame zeroes lastPos, so camera following in
                        // the next flight starts without a previous point.
                        if (frameIndex[i] >= hitBitmaps.length) {
                            resetOffset();
                        }

                        // Under FLAG_JUMP the hit frames drift 10 per frame, right when
                        // config.flipped is 1 and left otherwise. The path may finish only when
                        // the drift has reached 60 and a pass of hit frames ends; earlier passes
                        // wrap to frame 0. For example, with 4 hit frames and offsetX starting at
                        // 0, the pass ending at 40 wraps and the one ending at 80 finishes.
                        if ((actor.effectFlags & HeroSprite.FLAG_JUMP) == HeroSprite.FLAG_JUMP) {
                            if (config.flipped == 1) {
                                offsetX += 10;
                            } else {
                                offsetX -= 10;
                            }
                            shift = offsetX;
                        } else {
                            offsetX = 100;
                            shift = 0;
                        }

                        if (Math.abs(offsetX) >= 60) {
                            if (frameIndex[i] >= hitBitmaps.length) {
                                // Only a path as long as the longest one flags the result, clears
                                // both effect flags and resets the drift. Every path that finishes
                                // zeroes its counters and is marked finished.
                                if (targetSteps[i] == maxStep) {
                                    ready = true;
                                    resultPending = true;
                                    offsetX = 0;
                                    shift = 0;
                                    actor.effectFlags &= (~HeroSprite.FLAG_JUMP);
                                    actor.effectFlags &= (~HeroSprite.FLAG_CHARGE);
                                    config.firstTurn = true;
                                }
                                frameIndex[i] = 0;
                                targetSteps[i] = 0;
                                stepIndex[i] = 0;
                                finished[i] = true;
                            }
                        } else {
                            if (frameIndex[i] >= hitBitmaps.length)
                                frameIndex[i] = 0;
                        }
                    }
                }
            }
            // ready becomes true only when every path is finished. The result is then applied
            // once: through refreshTurn() when BackNavigator.state is 15, and through
            // applyBattleResult() otherwise.
            if (active && finished != null) {
                ready = true;
                for (int i = 0; i < finished.length; i++) {
                    if (!finished[i]) {
                        ready = false;
                    }
                }

                if (ready) {
                    if (resultPending) {
                        Logger.log("your sister", BackNavigator.state
                                + "hero flyResultAllHarmRefresh");
                        if (BackNavigator.state == 15) {
                            AimScreen.getInstance().refreshTurn();
                        } else {
                            BattleHandler.applyBattleResult(true, config, null);
                        }
                        resultPending = false;
                    }
                    // In state 15 nothing proceeds until checkTutorialStep() passes. The finished
                    // effect group is then popped. If another remains, clearing config.dead stops
                    // this effect, the actor gets resetAndFollow(true) and onFinish(), and the
                    // teardown below is skipped.
                    if (BackNavigator.state == 15) {
                        if (!AimScreen.getInstance().checkTutorialStep()) {
                            return;
                        }

                        if (config.effects.size() > 0) {
                            config.effects.remove(0);
                        }
                        if (config.effects.size() > 0) {
                            config.dead = false;
                            actor.resetAndFollow(true);
                            actor.onFinish();
                            return;
                        } else {
                            AimScreen.getInstance().spawnShots();
                        }
                    } else {
                        // Waits frame by frame until isClear() passes, effectList is empty and the
                        // scene is not waiting.
                        if (!isClear()) {
                            return;
                        }
                        if (BattleScreen.effectList.size() != 0 || BattleScreen.getInstance().isWaiting) {
                            return;
                        }
                        if (config.effects.size() > 0) {
                            config.effects.remove(0);
                        }
                        if (config.effects.size() > 0) {
                            config.dead = false;
                            actor.resetAndFollow(true);
                            actor.onFinish();
                            return;
                        } else {
                            // With no group left, the config's extra actors are added to the
                            // battle screen as roles and the list is emptied.
                            for (int i = 0; i < config.extraList.size(); i++) {
                                BattleScreen.getInstance().addRole((Actor) config.extraList.get(i));
                            }
                            config.extraList.clear();
                            Logger.log("your sister", "有子弹人刷怪" + config.extraList.size());
                        }
                    }
                }
            }
            // When start() found no paths, finished stays null and this branch ends the attack
            // directly. Heroes whose ready flag is set are removed from the screen and from
            // unitViewList, with i stepping back after each removal. The pending result is then
            // applied, and the branch waits for isClear() before adding extra roles.
            if (active && finished == null) {
                for (int i = 0; i < BattleScreen.unitViewList.size(); i++) {
                    if (((HeroSprite) BattleScreen.unitViewList.get(i)).ready) {
                        BattleScreen.getInstance().removeChild(
                                (UiNode) BattleScreen.unitViewList.get(i)
                        );
                        BattleScreen.unitViewList
                                .remove(BattleScreen.unitViewList.get(i));
                        i--;
                    }
                }
                if (resultPending) {
                    BattleHandler.applyBattleResult(true, config, null);
                    resultPending = false;
                }
                if (!isClear()) {
                    return;
                }

                for (int i = 0; i < config.extraList.size(); i++) {
                    BattleScreen.getInstance().addRole((Actor) config.extraList.get(i));
                }
                config.extraList.clear();
                Logger.log("your sister", "无子弹人刷怪" + config.extraList.size());

                // Clearing finished, targetSteps and active and restoring tick ends the attack, so
                // no completion branch runs again until the next start().
                finished = null;
                targetSteps = null;
                tick = 1;
                active = false;

                // Rounds below BattleScreen.maxRounds continue through refreshTurn() in state 15
                // and through onStageEvent(column) otherwise. Past that limit, a non-zero luck
                // sets hasPendingEffect and calls beginAttack(0), while a zero luck runs
                // removeFromQueue() and then beginAttack(column).
                if (config.column < BattleScreen.maxRounds) {
                    if (BackNavigator.state == 15) {
                        AimScreen.getInstance().refreshTurn();
                    } else {
                        BattleHandler.onStageEvent(config.column);
                    }
                } else {
                    if (config.luck != 0) {
                        config.dead = false;
                        BattleScreen.hasPendingEffect = true;
                        BattleScreen.beginAttack(0);
                        Logger.log("your sister", BattleScreen.hasPendingEffect
                                + "its monster turn!!waiting for server，i don't know which one act out"
                                + BattleHandler.readyForNext);
                    } else {
                        removeFromQueue();
                        BattleScreen.beginAttack(config.column);
                    }
                }
            }
            // Teardown once the checks above pass in the same frame. ready keeps the value from
            // the completion check, and the loops here can only clear it. Past maxRounds, a
            // non-zero luck clears config.dead and sets hasPendingEffect. A zero luck runs
            // removeFromQueue() and beginAttack(column), and in state 15 below maxRounds it
            // dispatches nothing.
            if (finished != null) {
                if (config.luck != 0) {
                    for (int i = 0; i < finished.length; i++) {
                        if (!finished[i]) {
                            ready = false;
                        }
                    }
                    if (ready) {
                        finished = null;
                        targetSteps = null;
                        active = false;
                        tick = 1;

                        if (config.column < BattleScreen.maxRounds) {
                            if (BackNavigator.state == 15) {
                                AimScreen.getInstance().refreshTurn();
                            } else {
                                BattleHandler.onStageEvent(config.column);
                            }
                        } else {
                            config.dead = false;
                            BattleScreen.hasPendingEffect = true;
                            Logger.log("your sister", BattleScreen.hasPendingEffect + " its monster turn!!!waiting for server2 ，i don't know which one act out2 " + BattleHandler.readyForNext);
                        }
                    }
                } else {
                    for (int i = 0; i < finished.length; i++) {
                        if (!finished[i]) {
                            ready = false;
                        }
                    }
                    if (ready) {
                        finished = null;
                        targetSteps = null;
                        tick = 1;
                        active = false;
                        if (config.column < BattleScreen.maxRounds) {
                            if (BackNavigator.state != 15) {
                                BattleHandler.onStageEvent(config.column);
                            }
                        } else  {
                            removeFromQueue();
                            BattleScreen.beginAttack(config.column);
                            Logger.log("next chu shou","next chu shou: " + config.column);
                        }
                    }
                }
            }
        }
	}

	/**
	 * Clears every per-path array, then takes the first effect group's polylines, if any, as
	 * config.anims. With no polylines or an empty array it only sets resultPending, leaving the
	 * per-path arrays null so drawContent() takes the no-path branch. Otherwise each target is
	 * that path's point count and maxStep is the largest: counts 5, 8 and 8 give maxStep 8, and
	 * either 8-point path flags the result when it finishes.
	 */
	public final void start() {
		resetOffset();
		targetSteps = null;
		stepIndex = null;
		frameIndex = null;
		flashIndex = null;
		finished = null;
		paths = null;
		if (config.effects.size() > 0) {
			ResourceGroup g = (ResourceGroup) config.effects.get(0);
			config.anims = g.main.anims;
		}

		tick = 1;
		active = true;
		resultPending = false;
		if (config.anims == null) {
			resultPending = true;
		} else {
			paths = config.anims;
			stepCount = paths.length;
			if (stepCount != 0) {
				targetSteps = new int[stepCount];
				stepIndex = new int[stepCount];
				frameIndex = new int[stepCount];
				flashIndex = new int[stepCount];
				finished = new boolean[stepCount];
				maxStep = 0;
				for (int i = 0; i < stepCount; i++) {
					if (paths[i].count > maxStep)
						maxStep = paths[i].count;
					targetSteps[i] = paths[i].count;//【点】的数量
				}
				firstHit = true;
			} else {
				resultPending = true;
			}
		}
	}

	/**
	 * Calls BattleHandler.handleFlyHero(config.column) once for each pendingHeroes entry whose
	 * side equals config.column; with no match nothing is called.
	 */
	public final void removeFromQueue() {
		if (BattleHandler.pendingHeroes.size() > 0) {

			for (int i = 0; i < BattleHandler.pendingHeroes.size(); i++) {
				if (BattleHandler.pendingHeroes.get(i).side == config.column) {
					BattleHandler.handleFlyHero(config.column);
				}
			}
		}
	}

}
