/*
 * Controls one battle actor's on-screen sprite, drawing it each frame and running its walk,
 * attack, hurt and recoil phases as a state machine inside drawContent. Callers set a destination
 * with onTouch and queue an action with prepareAction, and drawContent then plays them out over
 * later frames. Flags such as moving, active, hurtMode and recoilPending choose the branch each
 * frame. Animation lengths are counted in redraws, and the hero's layer cells hold status effects
 * that are drawn and then expired. The class also adds and removes actors from BattleScreen's
 * shared lists and steers the TileMap camera.
 */
package com.jalberio.ddt.battle;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.Actor;
import com.jalberio.ddt.model.AnimPlayer;
import com.jalberio.ddt.model.BitmapEntry;
import com.jalberio.ddt.model.EntryOwner;
import com.privirex.engine.GameView;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TextBlock;

public final class ActorSprite extends Container {
	public static AnimPlayer[] frames = null;
	private static int moveStep = 4;
	/**
	 * Static bit set shared by all sprites; clearFlags clears FLAG_SHOOT here and in every
	 * HeroSprite's effectFlags.
	 */
	public static int flags = 0;
	/**
	 * Pixels moved down per gravity step in drawContent, in unscaled position units.
	 */
	private static int fallSpeed = 8;
	private int damageTimer;
	private int healTimer;
	private int skillTimer;
	private int shieldTimer;
	private int boostTimer;
	private int poisonTimer;
	private int stunTimer;
	private int frostTimer;
	/**
	 * Damage value taken from hero.hitY and shown as floating digits while damageVisible is set.
	 */
	private int pendingDamage;
	/**
	 * Rise of the damage digits above the head; starts at 20 and grows by 2 per frame.
	 */
	private int labelY;
	public Actor hero = null;
	private TextBlock healthLabel = null;
	public Path trail = null;
	private boolean actionPending = false;
	private boolean hitPending = false;
	public boolean finished = false;
	/**
	 * Packed action: bits 8-15 hold the frame played first, bits 0-7 the frame played if
	 * applyAction fails, and bits 16 and up the colour argument; 0 means none.
	 */
	private int pendingAction = 0;
	public BulletController actionButton = null;
	private boolean resetPending = false;
	private int resetCounter = 0;
	/**
	 * Previous position used by applyOffset to work out scroll deltas; 0 in a slot means no
	 * previous sample, so that axis is not scrolled.
	 */
	private int[] lastOffset = null;
	/**
	 * Current logical position, multiplied by TileMap.scale5 for map tests; it can differ from
	 * hero.origin while a walk is in progress.
	 */
	public int[] position = null;
	private boolean moving = false;
	private int attackFrames = 0;
	private int infoFrames = 0;
	private int recoilFrames = 0;
	private int damageFadeTimer = 0;
	/**
	 * Frame counter that throttles the vertical gravity and climb steps in drawContent.
	 */
	private int moveDelay = 0;
	private int recoilTotal = 0;
	private int frameTotal = 0;
	/**
	 * Base frame count for status-effect timers; the final count is this times AnimPlayer.maxDelay
	 * / AnimPlayer.baseDelay.
	 */
	private int frameLimit = 15;
	private int fireTimer = 0;
	private int blueIndex, fireIndex, greenIndex, yellowIndex, purpleIndex, redIndex, orangeIndex, cyanIndex, critIndex = 0;
	private boolean damageVisible = false;
	/**
	 * Frames to wait after setResetPending before resetMovement runs.
	 */
	public int resetDelay = 15;
	private Paint damagePaint = new Paint();
	/**
	 * active means an action or hurt display is still running (isActionActive reports it), and
	 * hurtMode selects the damage branch over the walk and recoil branch.
	 */
	private boolean ready, active, recoilPending, hurtMode;
	/**
	 * Signed horizontal distance walked so far toward hero.target.x, changed by 4 per frame.
	 */
	private int stepOffset;

	/**
	 * Links the actor to this sprite, starts its initial animation, places it at its origin and
	 * adds the bullet controller and info label as children. Position and target both start at the
	 * origin, so no walk runs until onTouch changes the target.
	 */
	public ActorSprite(Actor actor, int width, int height) {
		super(0, 0, width, height);
		// -65536 is opaque red as an Android colour int.
		this.damagePaint.setColor(-65536);
		this.damagePaint.setTextSize(28.0F);
		this.ready = true;
		this.active = true;
		this.stepOffset = 0;
		actor.setOwner(this);
		this.hero = actor;
		actor.setTint(actor.frameX);
		this.attack(actor.tintB, 2, actor.tintR);
		actor.setScaledPos(actor.origin.x, actor.origin.y);
		this.updateVisibility();
		this.actionButton = new BulletController(actor, this, BattleScene.screenWidth, BattleScene.screenHeight);
		this.addChild(this.actionButton, 20);
		TextArrowBox label = new TextArrowBox(this);
		this.healthLabel = label;
		label.setHighlightColor(-1);
		this.healthLabel.setEnabled(false);
		this.addChild(this.healthLabel, 1);
		this.trail = new Path();
		this.lastOffset = new int[2];
		this.position = new int[2];
		this.position[0] = actor.origin.x;
		this.position[1] = actor.origin.y;
		actor.target.x = actor.origin.x;
		actor.target.y = actor.origin.y;
	}

	/**
	 * Draws icon centred above the head, with polyPoints[3] used as the head height, then centres
	 * overlay on the icon's vertical midpoint.
	 */
	private void drawEffect(Bitmap icon, Bitmap overlay) {
		int iconX = this.hero.frame.computeX() - icon.getWidth() / 2;
		int iconY = this.hero.frame.computeY() - this.hero.polyPoints[3] - icon.getHeight();
		DrawHelper.drawBitmapAt(icon, iconX, iconY, this.debugPaint);
		int overlayX = this.hero.frame.computeX() - overlay.getWidth() / 2;
		int overlayY = this.hero.frame.computeY() - this.hero.polyPoints[3] - icon.getHeight() / 2 - overlay.getHeight() / 2;
		DrawHelper.drawBitmapAt(overlay, overlayX, overlayY, this.debugPaint);
	}

	/**
	 * Draws one frame bottom-centred on the hero's anchor point; index must be inside the array.
	 */
	private void drawFrame(Bitmap[] frames, int index) {
		int x = this.hero.frame.computeX() - frames[index].getWidth() / 2;
		int y = this.hero.frame.computeY() - frames[index].getHeight();
		DrawHelper.drawBitmapAt(frames[index], x, y, this.debugPaint);
	}

	/**
	 * Detaches the sprite from both BattleScreen lists and from the screen's children; the result
	 * is always true.
	 */
	public static boolean removeActor(ActorSprite sprite) {
		sprite.setEnabled(false);
		BattleScreen.roles.remove(sprite.hero);
		BattleScreen.viewList.remove(sprite);
		BattleScreen.getInstance().removeChild(sprite);
		return true;
	}

	/**
	 * Every entry of unitViewList is cast to HeroSprite, so the list must hold only that type.
	 */
	public static void clearFlags() {
		flags &= ~HeroSprite.FLAG_SHOOT;
		int count = BattleScreen.unitViewList.size();
		for (int i = 0; i < count; i++) {
			HeroSprite hero = (HeroSprite) BattleScreen.unitViewList.get(i);
			hero.effectFlags &= ~HeroSprite.FLAG_SHOOT;
		}
	}

	/**
	 * Drops the scroll sample so the next walk starts fresh, then lets the bullet controller start
	 * its attack.
	 */
	private void resetMovement() {
		this.clearOffset();
		if (this.actionButton != null) {
			this.actionButton.startAttack();
		}
	}

	/**
	 * A pivotX of 0 makes the actor fully opaque, and any other value hides it with alpha 0.
	 */
	private void updateVisibility() {
		if (this.hero.pivotX == 0) {
			this.hero.setAlpha(255);
		} else {
			this.hero.setAlpha(0);
		}
	}

	/**
	 * Scrolls the map by the change in position since the last call, one axis at a time, and then
	 * records the new position. Example: lastOffset (100, 0) and position (104, 50) scroll x by 4,
	 * skip y because its slot is 0, and store (104, 50).
	 */
	private void applyOffset() {
		int x = this.position[0];
		int y = this.position[1];
		if (this.lastOffset[0] != 0) {
			int offsetX = this.position[0] - this.lastOffset[0];
			TileMap.getInstance().scrollIfNearEdge(x, offsetX, y, 0);
		}
		if (this.lastOffset[1] != 0) {
			int offsetY = this.position[1] - this.lastOffset[1];
			TileMap.getInstance().scrollIfNearEdge(x, 0, y, offsetY);
		}
		this.lastOffset[0] = this.position[0];
		this.lastOffset[1] = this.position[1];
	}

	private void clearOffset() {
		this.lastOffset[0] = 0;
		this.lastOffset[1] = 0;
	}

	/**
	 * Sets the hero's frame and computes inRange, a per-kind flag that is 1 only when frame lies
	 * in that kind's range from Actor's constants. Kind 4 uses color == 2 instead of a frame
	 * range, and the listed kinds from 6 to 18 always get 0.
	 */
	public final void attack(int frame, int extra, int color) {
		int inRange = 0;
		switch (hero.kind) {
			case 1:
			case 2:
				if (frame > Actor.kind2_4 && frame <= Actor.kind2_9) {
					inRange = 1;
				}
				break;
			case 3:
				if (frame > Actor.kind3_4 && frame <= Actor.kind3_9) {
					inRange = 1;
				}
				break;
			case 4:
				if (color == 2) {
					inRange = 1;
				}
				break;
			case 5:
				if (frame > Actor.kind5_4 && frame <= Actor.kind5_9) {
					inRange = 1;
				}
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				break;
			case 10:
				if (frame == Actor.kind10_5) {
					inRange = 1;
				}
				break;
			case 12:
				if (frame > Actor.kind12_3 && frame <= Actor.kind12_7) {
					inRange = 1;
				}
				break;
			case 13:
				if (frame > Actor.kind13_4 && frame <= Actor.kind13_9) {
					inRange = 1;
				}
				break;
			default:
				// Kinds 51 to 60 force extra to 0 and never set inRange; every other unlisted kind
				// uses the kind31 range.
				if (hero.kind >= 51 && hero.kind <= 60) {
					extra = 0;
				} else {
					if (frame > Actor.kind31_6 && frame <= Actor.kind31_13) {
						inRange = 1;
					}
				}
		}
		hero.setFrame(frame, inRange, extra);
	}

	/**
	 * Starts a walk to target. A frame of 0 hides the info bubble, otherwise frame - 1 indexes
	 * idsA for its text, and a y of -1 leaves pivotY and its shadow unchanged.
	 */
	public final void onTouch(Point target, int frame, int y) {
		if (frame == 0) {
			showInfo = false;
		} else {
			showInfo = true;
			hero.text = ResourceLoader.getStringResource(FXDDTActivity.gameManager.idsA[frame - 1]);
		}
		hero.target.x = target.x;
		hero.target.y = target.y;
		moving = true;
		ready = true;
		if (y != -1) {
			hero.pivotY = y;
			hero.setShadow(hero.pivotY);
			hero.setOutline(hero.frameX);
		}
		hurtMode = false;
		if (BattleScene.getInstance() != null) {
			BattleScene.getInstance().inputLocked = false;
		}
		// Clamps the camera per axis: near the start it scrolls back to 0, near the far end it
		// scrolls to the map's end, and otherwise it centres on the hero. Example on x with
		// viewWidth 800: a scaled origin of 300 is below 400, so the camera returns to x 0.
		if (TileMap.getInstance().active && TileMap.mapWidth > TileMap.viewWidth) {
			if (hero.origin.x * TileMap.scale5 < TileMap.viewWidth / 2) {
				TileMap.getInstance().scrollBy(-TileMap.getInstance().getCamera().x, 0);
			} else if (hero.origin.x * TileMap.scale5 < TileMap.mapWidth - TileMap.viewWidth / 2) {
				TileMap.getInstance().scrollBy(hero.frame.computeX() - TileMap.viewWidth / 2, 0);
			} else {
				TileMap.getInstance().scrollBy(TileMap.mapWidth - TileMap.viewWidth - TileMap.getInstance().getCamera().x, 0);
			}
			if (hero.origin.y * TileMap.scale5 < TileMap.viewHeight / 2) {
				TileMap.getInstance().scrollBy(0, -TileMap.getInstance().getCamera().y);
			} else if (hero.origin.y * TileMap.scale5 < TileMap.mapHeight - TileMap.viewHeight / 2) {
				TileMap.getInstance().scrollBy(0, hero.frame.computeY() - TileMap.viewHeight / 2);
			} else {
				TileMap.getInstance().scrollBy(0, TileMap.mapHeight - TileMap.viewHeight - TileMap.getInstance().getCamera().y);
			}
			// Scrolls further so the hero's screen y is at least 340.
			if (hero.frame.computeY() < 340) {
				TileMap.getInstance().scrollBy(0, hero.frame.computeY() - 340);
			}
		}
	}

	/**
	 * Keeps the bullet controller's owner the same as the hero.
	 */
	public final void setHero(Actor actor) {
		this.hero = actor;
		if (this.actionButton != null) {
			this.actionButton.owner = actor;
		}
	}

	@Override
	public final void onHide() {
		super.onHide();
	}

	/**
	 * If no other role shares this hero's kind, the frame bitmaps are recycled, and otherwise only
	 * the reference is dropped. removeActor takes the hero out of roles before removeChild, so the
	 * search normally finds only other actors.
	 */
	@Override
	public final void onDetach() {
		super.onDetach();
		if (this.hero != null) {
			this.hero.releaseFrame();
		}
		int index = 0;
		while (index < BattleScreen.roles.size() && ((Actor) BattleScreen.roles.get(index)).kind != this.hero.kind) {
			++index;
		}
		if (index == BattleScreen.roles.size()) {
			ResourceLoader.recycleBitmaps(this.hero.frame.bitmaps);
		} else {
			this.hero.frame.bitmaps = null;
		}
		Logger.log("your sister", "BINGGO!!!4==monlay");
		this.lastOffset = null;
		this.position = null;
	}

	private boolean showInfo = false;

	@Override
	public final void drawContent() {
		if (!this.finished) {
			if (this.hero != null) {
				// The info bubble is shown only for kinds below 35 and closes on the 36th frame,
				// because infoFrames is compared before it is incremented.
				if (showInfo) {
					if (this.hero.kind < 35) {
						if (this.infoFrames++ == 35) {
							showInfo = false;
							this.infoFrames = 0;
						}
						int x = this.hero.frame.computeX();
						int y = this.hero.frame.computeY();
						this.healthLabel.setText(this.hero.text);
						int height = this.healthLabel.bounds.bottom - this.healthLabel.bounds.top;
						// Places the label 96 px left of the hero's x and 8 px above the height
						// given by polyPoints[1].
						this.healthLabel.bounds.offsetTo(x - 10 - 100 + 10 + 4, y + this.hero.polyPoints[1] - height - 8);
						TextBlock label = this.healthLabel;
						label.bounds.bottom
								= label.bounds.bottom + UiBitmaps.fuWordsBitmap.getHeight();
						this.healthLabel.bounds.right += 4;
						this.healthLabel.setEnabled(showInfo);
					}
				}
				this.hero.draw(GameView.canvas);
				// Status cells are drawn only for kinds below 21 and kinds 23 and 25; each cell's
				// dx selects the effect.
				if (this.hero.kind < 21 || this.hero.kind == 23 || this.hero.kind == 25) {
					if (this.hero.layers != null) {
						for (int layerIndex = 0; layerIndex < this.hero.layers.length; ++layerIndex) {
							if (this.hero.layers[layerIndex] != null) {
								if (this.hero.layers[layerIndex].cells != null) {
									for (int itemIndex = 0; itemIndex < this.hero.layers[layerIndex].cells.length; ++itemIndex) {
										// Codes 81 to 85 loop their frame sets without end, using
										// their own wrapping index (7, 7, 9, 4 and 7 frames). The
										// other codes expire by setting dx to -1, which matches no
										// case, so the cell stops being drawn.
										switch (this.hero.layers[layerIndex].cells[itemIndex].dx) {
											case 81:
												if (this.fireIndex >= 7) {
													this.fireIndex = 0;
												}
												this.drawFrame(BattleScreen.charmFrames, this.fireIndex);
												++this.fireIndex;
												break;
											case 82:
												if (this.purpleIndex >= 7) {
													this.purpleIndex = 0;
												}
												this.drawFrame(BattleScreen.treatmentFrames, this.purpleIndex);
												++this.purpleIndex;
												break;
											case 83:
												if (this.blueIndex >= 9) {
													this.blueIndex = 0;
												}
												this.drawFrame(BattleScreen.burnFrames, this.blueIndex);
												++this.blueIndex;
												break;
											case 84:
												if (this.yellowIndex >= 4) {
													this.yellowIndex = 0;
												}
												this.drawFrame(BattleScreen.poisonFrames, this.yellowIndex);
												++this.yellowIndex;
												break;
											case 85:
												if (this.cyanIndex >= 7) {
													this.cyanIndex = 0;
												}
												this.drawFrame(BattleScreen.fusionFrames, this.cyanIndex);
												++this.cyanIndex;
												break;
											case 23:
												this.drawEffect(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[2]);
												// Each timed effect runs frameLimit times the delay
												// ratio plus one frames; with a ratio of 2 that is
												// 31 frames.
												if (this.fireTimer++ == this.frameLimit * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
													this.hero.layers[layerIndex].cells[itemIndex].dx = -1;
													this.fireTimer = 0;
												}
												break;
											case 41:
												this.drawEffect(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[4]);
												if (this.poisonTimer++ == this.frameLimit * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
													this.hero.layers[layerIndex].cells[itemIndex].dx = -1;
													this.poisonTimer = 0;
												}
												break;
											case 42:
												this.drawEffect(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[5]);
												if (this.stunTimer++ == this.frameLimit * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
													this.hero.layers[layerIndex].cells[itemIndex].dx = -1;
													this.stunTimer = 0;
												}
												break;
											case 43:
												this.drawEffect(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[6]);
												if (this.frostTimer++ == this.frameLimit * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
													this.hero.layers[layerIndex].cells[itemIndex].dx = -1;
													this.frostTimer = 0;
												}
												break;
											// Moves the cell's dy into hero.hitY with its sign
											// flipped, for the hurt branch to show.
											case 25:
												if (this.hero.layers[layerIndex].cells[itemIndex].dy != 0) {
													this.hero.hitY = -this.hero.layers[layerIndex].cells[itemIndex].dy;
													this.hero.layers[layerIndex].cells[itemIndex].dx = -1;
												}
												break;
											case 26:
												if (this.hero.layers[layerIndex].cells[itemIndex].dy != 0) {
													Bitmap[] digits = BattleScreen.digitalPurpleFrames;
													String damageStr = String.valueOf(Math.abs(this.hero.layers[layerIndex].cells[itemIndex].dy));
													int startX = this.hero.frame.computeX() - damageStr.length() * 54 / 2;
													int labelY = this.hero.frame.computeY() - this.hero.polyPoints[3] - 65;
													for (int i = 0; i < damageStr.length(); ++i) {
														// Integer.valueOf(char) gives the character code, so
														// subtracting 48 ('0') turns it into the digit's
														// bitmap index. Digits are 54 px apart and centred,
														// so "125" starts 81 px left of the hero.
														int digit = Integer.valueOf(damageStr.charAt(i));
														DrawHelper.drawBitmapAt(digits[digit - 48], i * 54 + startX, labelY, this.debugPaint);
													}
													if (this.damageTimer++ == this.frameLimit * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
														this.hero.layers[layerIndex].cells[itemIndex].dx = -1;
														this.damageTimer = 0;
													}
												}
												break;
											case 27:
												// Draws the shield icon every frame; yellow digits
												// and an expiry timer are added only when dy is
												// non-zero.
												Bitmap shield = BattleScreen.statusIcons[7];
												int shieldX = this.hero.frame.computeX() - shield.getWidth() / 2;
												int shieldY = this.hero.frame.computeY() - this.hero.polyPoints[3] - shield.getHeight();
												DrawHelper.drawBitmapAt(BattleScreen.statusIcons[7], shieldX, shieldY, this.debugPaint);
												if (this.hero.layers[layerIndex].cells[itemIndex].dy != 0) {
													Bitmap[] digits = BattleScreen.digitalYellowFrames;
													String healStr = String.valueOf(this.hero.layers[layerIndex].cells[itemIndex].dy);
													int healX = this.hero.frame.computeX() - healStr.length() * 54 / 2;
													int healY = this.hero.frame.computeY() - this.hero.polyPoints[3] - shield.getHeight() / 2 - 32;
													for (int i = 0; i < healStr.length(); ++i) {
														int digit = Integer.valueOf(healStr.charAt(i));
														DrawHelper.drawBitmapAt(digits[digit - 48], i * 54 + healX, healY, this.debugPaint);
													}
													if (this.healTimer++ == this.frameLimit * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
														this.hero.layers[layerIndex].cells[itemIndex].dx = -1;
														this.healTimer = 0;
													}
												}
												break;
											case 28:
												this.drawEffect(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[0]);
												if (this.skillTimer++ == this.frameLimit * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
													this.hero.layers[layerIndex].cells[itemIndex].dx = -1;
													this.skillTimer = 0;
												}
												break;
											case 31:
												this.drawEffect(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[1]);
												if (this.boostTimer++ == this.frameLimit * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
													this.hero.layers[layerIndex].cells[itemIndex].dx = -1;
													this.boostTimer = 0;
												}
												break;
											case 32:
												this.drawEffect(BattleScreen.statusIcons[6], BattleScreen.magicWordFrames[3]);
												if (this.shieldTimer++ == this.frameLimit * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
													this.hero.layers[layerIndex].cells[itemIndex].dx = -1;
													this.shieldTimer = 0;
												}
										}
									}
								}
							}
						}
					}
				}
			}
			// Gravity and climbing are skipped for kinds 7, 8 and 10 and for flipped heroes.
			if (this.hero.kind != 7 && this.hero.kind != 8 && this.hero.kind != 10 && !this.hero.flipped) {
				// After the first two frames the step runs every other frame, because the counter
				// is reset to 1 after each step. Kinds 35 and above only cycle the counter.
				if (this.moveDelay >= 2) {
					if (this.hero.kind < 35) {
						if (this.hero.origin != null) {
							if (this.hero.target != null) {
								// When the target is higher, the sprite climbs 16 units while
								// isBlocked is false at the current spot. Otherwise it moves down
								// fallSpeed units when isBlocked is true for the spot below.
								if (this.hero.target.y < this.hero.origin.y) {
									if (!TileMap.getInstance().isBlocked(this.position[0] * TileMap.scale5, this.position[1] * TileMap.scale5)) {
										this.hero.setScaledPos(this.position[0], this.position[1] - 16);
										this.position[1] -= 16;
									}
								} else if (TileMap.getInstance().isBlocked(this.position[0] * TileMap.scale5, (this.position[1] + fallSpeed) * TileMap.scale5)) {
									this.hero.setScaledPos(this.position[0], this.position[1] + fallSpeed);
									this.position[1] += fallSpeed;
								}
								this.moveDelay = 0;
								++this.moveDelay;
							}
						}
					} else {
						this.moveDelay = 0;
						++this.moveDelay;
					}
				} else {
					++this.moveDelay;
				}
			}
			// Plays the queued action once: it starts the bits 8-15 frame, counts redraws until
			// the animation length times the delay ratio, then applies it.
			if (this.pendingAction != 0) {
				if (this.active) {
					if (this.actionPending) {
						this.attack(this.pendingAction >> 8 & 255, 0, this.pendingAction >> 16);
						this.frameTotal = this.hero.frame.getFrameCount();
						this.actionPending = false;
					}
					// frameTotal is read right after the animation is set, so the wait matches
					// that animation's length.
					if (this.attackFrames == this.frameTotal * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
						if (this.applyAction()) {
							this.finished = true;
							// Kinds 26 to 28 with a non-zero offsetX add a floating effect entry
							// 25 px above the hero when they finish.
							if ((this.hero.kind == 26 || this.hero.kind == 27 || this.hero.kind == 28) && this.hero.offsetX != 0) {
								BattleScreen.effectList.add(new BitmapEntry(new EntryOwner(), this.hero.frame.computeX(), this.hero.frame.computeY() - 25, this.hero.offsetX));
							}
						} else {
							// If applyAction fails, the fallback frame in bits 0-7 is played
							// instead.
							this.finished = false;
							this.attack(this.pendingAction & 255, 2, this.pendingAction >> 16);
						}
						this.active = false;
						this.pendingAction = 0;
						this.attackFrames = 0;
					} else {
						if (this.hero.frame.needsRedraw) {
							++this.attackFrames;
						}
					}
				}
			} else {
				this.active = false;
			}
			// Hurt display: a non-zero hitY is taken into pendingDamage and reset to 0, and the
			// health bar is restored from stateFlag.
			if (this.hurtMode) {
				if (this.hero.kind != 26 && this.hero.kind != 27 && this.hero.kind != 28) {
					if (this.hero.hitY > 0 || this.hero.hitY < 0) {
						this.pendingDamage = this.hero.hitY;
						this.hero.hitY = 0;
						this.damageFadeTimer = 0;
						this.damageVisible = true;
						this.labelY = 20;
						this.damagePaint.setAlpha(255);
						this.hero.barValue = this.hero.stateFlag;
					}
					if (this.damageVisible) {
						this.damageFadeTimer += 5;
						// The timer grows by 5 per frame, so the digits last 40 frames before they
						// are hidden at 205.
						if (this.damageFadeTimer > 200) {
							this.damageVisible = false;
							this.hero.frame.flipped = false;
						} else {
							int value = this.pendingDamage;
							String damageStr = String.valueOf(Math.abs(value));
							int startX = this.hero.frame.computeX() - damageStr.length() * 54 / 2;
							int labelY = this.hero.frame.computeY() - this.hero.polyPoints[3] - this.labelY;
							// Values of 0 or less, and positive values on a flipped frame, use
							// green digits plus a 5-frame frozen animation; other positive values
							// use yellow digits.
							if (value <= 0) {
								Bitmap[] digits = BattleScreen.digitalGreenFrames;
								for (int i = 0; i < damageStr.length(); ++i) {
									int digit = Integer.valueOf(damageStr.charAt(i));
									DrawHelper.drawBitmapAt(digits[digit - 48], i * 54 + startX, labelY, this.damagePaint);
								}
								if (this.critIndex >= 5) {
									this.critIndex = 0;
								}
								this.drawFrame(BattleScreen.frozenFrames, this.critIndex);
								++this.critIndex;
							} else {
								if (this.hero.frame.flipped) {
									Bitmap[] digits = BattleScreen.digitalGreenFrames;
									for (int i = 0; i < damageStr.length(); ++i) {
										int digit = Integer.valueOf(damageStr.charAt(i));
										DrawHelper.drawBitmapAt(digits[digit - 48], i * 54 + startX, labelY, this.damagePaint);
									}
									if (this.critIndex >= 5) {
										this.critIndex = 0;
									}
									this.drawFrame(BattleScreen.frozenFrames, this.critIndex);
									++this.critIndex;
								} else {
									Bitmap[] digits = BattleScreen.digitalYellowFrames;
									for (int i = 0; i < damageStr.length(); ++i) {
										int digit = Integer.valueOf(damageStr.charAt(i));
										DrawHelper.drawBitmapAt(digits[digit - 48], i * 54 + startX, labelY, this.damagePaint);
									}
								}
							}
							// The timer only ever grows by 5 from 0, so this holds each frame and
							// alpha falls from 250 to 55.
							if (this.damageFadeTimer % 5 == 0) {
								this.damagePaint.setAlpha(255 - this.damageFadeTimer);
							}
							this.labelY += 2;
							// active stays true while the hurt display runs, unless the actor has
							// already finished.
							if (this.finished) {
								this.active = false;
							} else {
								this.active = true;
							}
						}
					}
				}
			} else {
				// Walk branch: plays the walking frame and moves stepOffset 4 units per frame
				// toward target.x. Example: from x 100 to 110, the sprite is drawn at 104 and 108,
				// then at the third step 10 < 12 and it snaps to 110.
				if (this.moving) {
					if (this.hero.origin.x != this.hero.target.x || this.hero.origin.y != this.hero.target.y) {
						this.attack(this.hero.shadowG, 2, this.hero.shadowR);
						if (this.hero.origin.x - this.hero.target.x > 0) {
							this.stepOffset -= 4;
						} else {
							this.stepOffset += 4;
						}
						if (Math.abs(this.hero.origin.x - this.hero.target.x) < Math.abs(this.stepOffset)) {
							this.position[0] = this.hero.target.x;
							this.hero.setScaledPos(this.position[0], this.position[1]);
							// The vertical part of the move is applied in one jump after x
							// arrives; storing the old y first lets applyOffset scroll the camera
							// by the full difference.
							if (this.position[1] != this.hero.target.y) {
								this.lastOffset[1] = this.position[1];
								this.position[1] = this.hero.target.y;
								this.hero.setScaledPos(this.position[0], this.position[1]);
								this.applyOffset();
							}
							this.moving = false;
							this.stepOffset = 0;
							this.hero.origin.x = this.hero.target.x;
							this.hero.origin.y = this.hero.target.y;
							this.attack(this.hero.shadowB, 2, this.hero.shadowR);
							// A non-zero outlineR queues a recoil animation, and otherwise
							// movement resets after resetDelay frames.
							if (this.hero.outlineR != 0) {
								this.recoilPending = true;
								this.hitPending = true;
							} else {
								this.setResetPending();
							}
							this.clearOffset();
						} else {
							this.applyOffset();
							this.position[0] = this.hero.origin.x + this.stepOffset;
							this.hero.setScaledPos(this.position[0], this.position[1]);
						}
					} else {
						// The target already equals the origin, so the walk ends without moving;
						// the arrival frame is played only if pivotY is not -1.
						this.moving = false;
						this.stepOffset = 0;
						if (this.hero.pivotY != -1) {
							this.attack(this.hero.shadowB, 2, this.hero.shadowR);
						}
						if (this.hero.outlineR != 0) {
							this.recoilPending = true;
							this.hitPending = true;
						} else {
							this.setResetPending();
						}
					}
				} else {
					// Recoil plays outlineG once and applies the action when its redraw count is
					// reached, then resets movement.
					if (this.recoilPending) {
						if (this.hitPending) {
							this.attack(this.hero.outlineG, 0, this.hero.outlineR);
							this.recoilTotal = this.hero.frame.getFrameCount();
							this.hitPending = false;
							// shakeRequested makes kind 9's Actor.kind9_2 recoil start only one
							// screen shake.
							if (this.hero.kind == 9 && this.hero.outlineG == Actor.kind9_2 && !TileMap.getInstance().shakeRequested) {
								TileMap.getInstance().shaking = true;
								TileMap.getInstance().shakeRequested = true;
							}
						}
						if (this.recoilFrames == this.recoilTotal * (AnimPlayer.maxDelay / AnimPlayer.baseDelay)) {
							if (this.hero.kind == 47) {
								this.hero.setAlpha(0);
							}
							if (this.applyAction()) {
								this.finished = true;
							} else {
								this.finished = false;
								this.attack(this.hero.outlineB, 2, this.hero.outlineR);
							}
							this.resetMovement();
							this.recoilPending = false;
							this.recoilFrames = 0;
						} else {
							if (this.hero.frame.needsRedraw) {
								++this.recoilFrames;
							}
						}
					}
				}
			}
		} else {
			this.showInfo = false;
			this.healthLabel.setEnabled(false);
		}
		// This runs even after the actor has finished. With resetDelay 15 the reset fires on the
		// 17th frame, because the counter is compared before it is incremented.
		if (this.resetPending && this.resetCounter++ > this.resetDelay) {
			this.resetPending = false;
			this.resetCounter = 0;
			this.resetMovement();
		}
	}

	/**
	 * Queues the hero's next action from frameY and picks the branch drawContent will take. A
	 * non-zero hitY selects hurt mode; kinds 26 to 28, a zero frameY and finished actors stay
	 * inactive.
	 */
	public final void prepareAction() {
		this.updateVisibility();
		this.recoilPending = false;
		Logger.log("your sister", "类型" + this.hero.kind + " ==动作" + this.hero.frameY + " ==血量" + this.hero.stateFlag + " ==受伤" + this.hero.hitY);
		this.pendingAction = this.hero.frameY;
		if (this.hero.hitY == 0) {
			if (this.hero.kind != 26 && this.hero.kind != 27 && this.hero.kind != 28) {
				if (this.pendingAction != 0 && !this.finished) {
					this.actionPending = true;
					this.active = true;
					this.hurtMode = false;
				} else {
					this.active = false;
					this.hurtMode = false;
				}
			} else {
				this.active = false;
				this.hurtMode = false;
			}
			this.hero.frame.flipped = false;
		} else {
			this.actionPending = true;
			this.hurtMode = true;
			this.active = true;
		}
		// If a hero outside kinds 51 to 60 has stateFlag 0 or less and its queued frame is not
		// hittable, hitIds[0] is ORed into bits 8-15 to force a follow-up action.
		if (this.hero.kind < 51 || this.hero.kind > 60) {
			if (this.hero.stateFlag <= 0 && !this.hero.isHittable(this.hero.frameY >> 8 & 255)) {
				this.actionPending = true;
				this.active = true;
				this.hero.frameY |= this.hero.hitIds[0] << 8;
				this.pendingAction = this.hero.frameY;
			}
		}
	}

	/**
	 * Reports whether the action succeeded, using isHittable on the action's frame id.
	 */
	public final boolean applyAction() {
		boolean result;
		// Kind 11 tests outlineG instead, and on success it removes the first kind-43 sprite from
		// the view list, the roles and the screen.
		if (this.hero.kind == 11) {
			result = this.hero.isHittable(this.hero.outlineG);
			if (result) {
				for (int i = 0; i < BattleScreen.viewList.size(); ++i) {
					ActorSprite view = (ActorSprite) BattleScreen.viewList.get(i);
					if (view.hero.kind == 43) {
						view.setEnabled(false);
						BattleScreen.viewList.remove(view);
						if (BattleScreen.roles.contains(view.hero)) {
							BattleScreen.roles.remove(view.hero);
						}

						if (BattleScreen.getInstance().children.contains(view)) {
							BattleScreen.getInstance().removeChild(view);
						}
						break;
					}
				}
			}
		} else {
			result = this.hero.isHittable(this.hero.frameY >> 8 & 255);
		}

		return result;
	}

	/**
	 * ready is set by the constructor and onTouch; callers clear it with clearReady.
	 */
	public final boolean isReady() {
		return this.ready;
	}

	public final void clearReady() {
		this.ready = false;
	}

	public final boolean isActionActive() {
		return this.active;
	}

	/**
	 * Cancels any pending recoil so that only the delayed reset in drawContent follows.
	 */
	public final void setResetPending() {
		this.resetPending = true;
		this.recoilPending = false;
		this.hitPending = false;
	}
}
