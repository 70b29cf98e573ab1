/*
 * Full-screen celebration popup for a level: a translucent dim, an add-level banner that slides
 * down from above the screen, then a badge, the level digits and three looping firework
 * animations. The constructor loads every bitmap and the sound, starts the CloseTask and plays the
 * sound. draw advances the animation one step per call, and onDetach frees what the constructor
 * loaded.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.Layout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameView;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.FadeOverlay;

public final class SkillLearnPopup extends FadeOverlay {
	private Bitmap addLevelImage, learnBadge;
	private int slideY, bgmId;
	CloseTask animator;
	/**
	 * Flips after each pass through the firework frames, moving fireworks 2 and 3 between their A
	 * and B positions.
	 */
	private boolean glowToggle;
	private Bitmap tensImage, onesImage;
	private Bitmap[] fireworkFrames1, fireworkFrames2, fireworkFrames3;
	/**
	 * Current firework frame, 0 to 6; it starts at 1, so the first pass is one frame short.
	 */
	private int frameIndex;
	/**
	 * Counts draws once the banner has settled; the frame index advances on every second one.
	 */
	private int frameCounter;

	public SkillLearnPopup(int level, int type) {
		super(0, 0, 800, 480);
		addLevelImage = null;
		learnBadge = null;
		slideY = 0;
		glowToggle = true;
		tensImage = null;
		onesImage = null;
		fireworkFrames1 = null;
		fireworkFrames2 = null;
		fireworkFrames3 = null;
		frameIndex = 1;
		bgmId = SoundEffectPlayer.getInstance().load("baoshi.ogg");
		// Black with alpha 0x99, used by draw to dim the whole screen first.
		debugPaint.setColor(0x99000000);

		// Type 1 and type 2 pick different badge images; any other type draws no badge.
		if (type == 1) {
			learnBadge = ResourceLoader.loadBitmap("paperDoll/ui/learn_new_skill.png");
		} else if (type == 2) {
			learnBadge = ResourceLoader.loadBitmap("paperDoll/ui/learn_lock_skill.png");
		}

		addLevelImage = ResourceLoader.loadBitmap("paperDoll/ui/add_level.png");
		// The banner starts just above the top edge.
		slideY = -addLevelImage.getHeight();

		// Level 23 gives tens 2 and ones 3; below 10, tens is 0 and only the ones digit is drawn.
		int tens = level / 10;
		int ones = level % 10;

		if (tens != 0) {
			tensImage = UiBitmaps.smallDigitBitmaps[tens];
		}

		onesImage = UiBitmaps.smallDigitBitmaps[ones];
		fireworkFrames1 = DrawHelper.splitBitmap(ResourceLoader
				.loadBitmap("paperDoll/ui/yanhua1.png"), 7);
		fireworkFrames2 = DrawHelper.splitBitmap(ResourceLoader
				.loadBitmap("paperDoll/ui/yanhua2.png"), 7);
		fireworkFrames3 = DrawHelper.splitBitmap(ResourceLoader
				.loadBitmap("paperDoll/ui/yanhua3.png"), 7);
		animator = new CloseTask(this);
		animator.start(0, 3000);
		SoundEffectPlayer.getInstance().play(bgmId);
	}

	@Override
	public final void onDetach() {
		// The digit bitmaps come from the shared UiBitmaps and are not recycled here.
		ByteUtils.recycleBitmap(addLevelImage);
		ByteUtils.recycleBitmap(learnBadge);
		ByteUtils.recycleBitmaps(fireworkFrames1);
		ByteUtils.recycleBitmaps(fireworkFrames2);
		ByteUtils.recycleBitmaps(fireworkFrames3);
		SoundEffectPlayer.getInstance().unload(bgmId);
		super.onDetach();
	}

	@Override
	public final void draw() {
		GameView.canvas.drawRect(0, 0,
				bounds.width(), bounds.height(),
				debugPaint);

		if (addLevelImage != null) {
			drawBitmapAt(addLevelImage, (800 - addLevelImage
					.getWidth()) >> 1, slideY, null);
			// The banner moves 50 per draw until it reaches 97; with a height of 120 it is drawn
			// at -120, -70, -20, 30, 80 and 130, then stays at 97. Badge, digits and fireworks
			// appear only from then on.
			if (slideY < 97) {
				slideY += 50;
			} else {
				slideY = 97;

				if (learnBadge != null) {
					drawBitmapAt(learnBadge,
							(800 - learnBadge.getWidth()) >> 1,
							347, null);
				}

				if (tensImage == null) {
					drawBitmapAt(onesImage, (800 - onesImage
							.getWidth()) >> 1, Layout.levelDigitPos[1], null);
				} else {
					// Both digits are offset by levelDigitPos[0] to either side of where a lone
					// ones digit would be centred.
					drawBitmapAt(tensImage, ((800 - onesImage
							.getWidth()) >> 1)
							- Layout.levelDigitPos[0], Layout.levelDigitPos[1],
							null);
					drawBitmapAt(onesImage, ((800 - onesImage
							.getWidth()) >> 1)
							+ Layout.levelDigitPos[0], Layout.levelDigitPos[1],
							null);
				}

				if (fireworkFrames1[frameIndex] != null) {
					drawBitmapAt(fireworkFrames1[frameIndex],
							Layout.firework1Pos[0], Layout.firework1Pos[1], null);

					if (glowToggle) {
						drawBitmapAt(fireworkFrames2[frameIndex],
								Layout.firework2PosA[0], Layout.firework2PosA[1], null);
					} else {
						drawBitmapAt(fireworkFrames2[frameIndex],
								Layout.firework2PosB[0], Layout.firework2PosB[1], null);
					}

					if (glowToggle) {
						drawBitmapAt(fireworkFrames3[frameIndex],
								Layout.firework3PosA[0], Layout.firework3PosA[1], null);
					} else {
						drawBitmapAt(fireworkFrames3[frameIndex],
								Layout.firework3PosB[0], Layout.firework3PosB[1], null);
					}

					// At two draws per frame, a full seven-frame pass takes 14 draws before
					// glowToggle flips.
					frameCounter++;

					if (frameCounter % 2 == 0) {
						frameIndex++;
					}

					if (frameIndex == 7) {
						glowToggle = !glowToggle;
						frameIndex = 0;
					}
				}
			}
		}

		super.draw();
	}
}
