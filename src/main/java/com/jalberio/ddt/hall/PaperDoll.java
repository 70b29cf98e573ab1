/*
 * Draws a character preview for one UnitInfo: base body bitmaps chosen by gender, equipped part
 * bitmaps, a rotating overlay, a scale-pulsing overlay and a four-frame animation. loadParts reads
 * the unit's equipment entries, takes a part type from the top byte of each item id and fills the
 * matching bitmap field; the public setters let callers replace any layer directly. draw advances
 * the rotation, scale and frame counters, then paints the layers back to front, placed from
 * bounds2's size, plus the name and level badge when showLevel is set. onDetach recycles the
 * bitmaps loaded for this doll.
 */
package com.jalberio.ddt.hall;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.UnitInfo;
import com.privirex.engine.GameView;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;

public final class PaperDoll extends Container {
	/**
	 * Counts frames actually drawn; the animation index moves on once every 4 of these.
	 */
	private int frameTick;
	/**
	 * Current scale of the diquan overlay, bounced up and down by scaleStep in draw.
	 */
	private float scale2 = 1.0F;
	private float scaleStep = 0.05F;
	/**
	 * Rotation in degrees of the guangquan overlay; rotateStep flips sign whenever the angle
	 * leaves 0..360.
	 */
	private int rotation = 0;
	private int rotateStep = 5;
	private Matrix scaleMatrix = new Matrix();
	private Matrix rotateMatrix = new Matrix();
	public boolean visible2 = true;
	/**
	 * Last bitmap loaded by loadOverlay; it is also recycled in onDetach.
	 */
	private Bitmap tempBitmap = null;
	private Bitmap guangquanBitmap = null;
	private Bitmap diquanBitmap = null;
	private Bitmap topBitmap = null;
	private Bitmap bottomBitmap = null;
	private Bitmap backBitmap = null;
	private Bitmap hairBitmap = null;
	private Bitmap clothBitmap = null;
	private Bitmap shoeBitmap = null;
	private Bitmap extraBitmap = null;
	private Bitmap[] frameBitmaps = null;
	private int frameIndex = 0;
	/**
	 * Copy of the construction rectangle; draw uses only its width and height to place layers.
	 */
	private Rect bounds2 = null;
	/**
	 * Item id of the last matching equipment entry handled by loadParts.
	 */
	private int itemId = -1;
	private Bitmap itemBitmap = null;
	private UnitInfo doll = null;
	/**
	 * When true, draw adds the unit's name at the top left and the level badge at the top right.
	 */
	public boolean showLevel = false;

	public PaperDoll(UnitInfo unitInfo, int x, int y, int width, int height) {
		super(x, y, width, height);
		this.bounds2 = new Rect(x, y, width + x, height + y);
		this.doll = unitInfo;
		this.loadParts();
	}

	/**
	 * Maps hour to a variant index: [3,9) gives 0, [9,12) gives 1, 12 and above gives 2, and below
	 * 3 leaves -1 so nothing is loaded. For example hour 10 with type 5 loads diquan1.png. Type 1
	 * sets the rotating overlay, type 5 the scaling one; any other type changes nothing.
	 */
	public final void loadOverlay(int type, int hour) {
		byte index = -1;
		if (hour >= 3 && hour < 9) {
			index = 0;
		} else if (hour >= 9 && hour < 12) {
			index = 1;
		} else if (hour >= 12) {
			index = 2;
		}

		if (type == 1) {
			// The old overlay is dropped first, so an hour below 3 clears it instead of keeping
			// the previous bitmap.
			this.guangquanBitmap = null;
			if (index != -1) {
				this.tempBitmap = ResourceLoader.loadBitmap("paperDoll/ui/guangquan" + index + ".png");
				this.guangquanBitmap = this.tempBitmap;
			}
		} else if (type == 5) {
			this.diquanBitmap = null;
			if (index != -1) {
				this.tempBitmap = ResourceLoader.loadBitmap("paperDoll/ui/diquan" + index + ".png");
				this.diquanBitmap = this.tempBitmap;
			}
		}

	}

	public final void setTopBitmap(Bitmap bitmap) {
		this.topBitmap = bitmap;
	}

	/**
	 * Clears the equipment-driven layers before loadParts refills them; with a non-null unit,
	 * loadParts also resets back, bottom and shoe, while extraBitmap is left as it is.
	 */
	public final void setDoll(UnitInfo unitInfo) {
		this.doll = unitInfo;
		this.guangquanBitmap = null;
		this.diquanBitmap = null;
		this.topBitmap = null;
		this.hairBitmap = null;
		this.setFrames((Bitmap) null);
		this.clothBitmap = null;
		this.loadParts();
	}

	public final void setBottomBitmap(Bitmap bitmap) {
		this.bottomBitmap = bitmap;
	}

	@Override
	public final void onDetach() {
		// The back, bottom, shoe and extra layers are not recycled here, since they may hold
		// shared UiBitmaps bitmaps.
		ByteUtils.recycleBitmap(this.itemBitmap);
		ByteUtils.recycleBitmap(this.tempBitmap);
		ByteUtils.recycleBitmap(this.guangquanBitmap);
		ByteUtils.recycleBitmap(this.diquanBitmap);
		ByteUtils.recycleBitmap(this.topBitmap);
		ByteUtils.recycleBitmap(this.hairBitmap);
		ByteUtils.recycleBitmap(this.clothBitmap);
		ByteUtils.recycleBitmap(this.topBitmap);
		ByteUtils.recycleBitmaps(this.frameBitmaps);
		System.gc();
		super.onDetach();
	}

	public final void setHairBitmap(Bitmap bitmap) {
		this.hairBitmap = bitmap;
	}

	@Override
	public final void draw() {
		// super.draw runs first, so everything the container draws sits beneath the doll layers.
		super.draw();
		int w;
		int h;
		if (this.guangquanBitmap != null) {
			this.rotateMatrix.reset();
			w = this.guangquanBitmap.getWidth();
			h = this.guangquanBitmap.getHeight();
			// Rotates about the bitmap's centre, then moves it so its right edge meets bounds2's
			// width and its centre sits at y 70.
			this.rotateMatrix.postRotate((float) this.rotation, (float) (w >> 1),
					(float) (h >> 1));
			this.rotateMatrix.postTranslate(
					(float) (this.bounds2.width() - w), 70.0F - (float) (h >> 1));
			// The step is added before the range check, so the angle overshoots by one step: with
			// step 5 it climbs to 365, flips, walks down to -5, then flips again.
			this.rotation += this.rotateStep;
			if (this.rotation > 360 || this.rotation < 0) {
				this.rotateStep = -this.rotateStep;
			}
		}

		if (this.diquanBitmap != null) {
			this.scaleMatrix.reset();
			w = this.diquanBitmap.getWidth();
			h = this.diquanBitmap.getHeight();
			this.scaleMatrix.postScale(this.scale2, this.scale2,
					(float) (w >> 1), (float) (h >> 1));
			// Same placement as the rotating overlay, but centred at y 170.
			this.scaleMatrix.postTranslate(
					(float) (this.bounds2.width() - w), 170.0F - (float) (h >> 1));
			// The scale also overshoots each bound by about one step: from 1.0 the first call
			// gives 1.05, which exceeds 1.0 and turns the step negative.
			this.scale2 += this.scaleStep;
			if (this.scale2 > 1.0D || this.scale2 < 0.8D) {
				this.scaleStep = -this.scaleStep;
			}
		}

		if (this.frameBitmaps != null) {
			// frameTick only advances further down, when a frame is actually drawn; the wrap at 4
			// matches the four pieces setFrames cuts.
			if (this.frameTick % 4 == 0) {
				++this.frameIndex;
			}

			if (this.frameIndex == 4) {
				this.frameIndex = 0;
			}
		}

		// Layers paint in this order, each over the ones before: rotating overlay, scaling
		// overlay, animation frame, back, bottom, shoe, cloth, top, hair, extra, then name and
		// level.
		if (this.visible2) {
			if (this.guangquanBitmap != null) {
				GameView.canvas.drawBitmap(this.guangquanBitmap,
						this.rotateMatrix, (Paint) null);
			}

			if (this.diquanBitmap != null) {
				GameView.canvas.drawBitmap(this.diquanBitmap,
						this.scaleMatrix, (Paint) null);
			}

			if (this.frameBitmaps != null) {
				// Shift binds looser than minus, so x is (width - frameWidth) / 2: a 120-wide doll
				// with an 80-wide frame gives x 20.
				GameView.canvas.drawBitmap(
						this.frameBitmaps[this.frameIndex],
						(float) (this.bounds2.width() - this.frameBitmaps[this.frameIndex]
								.getWidth() >> 1), 36.0F, (Paint) null);
				++this.frameTick;
			}

			if (this.backBitmap != null) {
				// The +2 shifts the back, bottom and shoe layers right of true centre; cloth, top
				// and hair use the plain centre.
				w = this.bounds2.width() - this.backBitmap.getWidth() >> 1;
				GameView.canvas.drawBitmap(this.backBitmap, (float) (w + 2),
						35.0F, (Paint) null);
			}

			if (this.bottomBitmap != null) {
				w = this.bounds2.width() - this.bottomBitmap.getWidth() >> 1;
				GameView.canvas.drawBitmap(this.bottomBitmap,
						(float) (w + 2), 35.0F, (Paint) null);
			}

			if (this.shoeBitmap != null) {
				w = this.bounds2.width() - this.shoeBitmap.getWidth() >> 1;
				GameView.canvas.drawBitmap(this.shoeBitmap, (float) (w + 2),
						101.0F, (Paint) null);
			}

			if (this.clothBitmap != null) {
				w = this.bounds2.width() - this.clothBitmap.getWidth() >> 1;
				GameView.canvas.drawBitmap(this.clothBitmap, (float) w, 83.0F,
						(Paint) null);
			}

			if (this.topBitmap != null) {
				w = this.bounds2.width() - this.topBitmap.getWidth() >> 1;
				// Top and hair are bottom-anchored: their lower edges sit at y 144 and 101, so
				// taller bitmaps grow upward.
				h = 144 - this.topBitmap.getHeight();
				GameView.canvas.drawBitmap(this.topBitmap, (float) w,
						(float) h, (Paint) null);
			}

			if (this.hairBitmap != null) {
				w = this.bounds2.width() - this.hairBitmap.getWidth() >> 1;
				h = 101 - this.hairBitmap.getHeight();
				GameView.canvas.drawBitmap(this.hairBitmap, (float) w,
						(float) h, (Paint) null);
			}

			if (this.extraBitmap != null) {
				// Placed 40 pixels right of centre and lifted by twice its own height: with a
				// 200-high doll and a 30-high bitmap, y is 200 - 60 + 20 = 160.
				w = (this.bounds2.width() - this.extraBitmap.getWidth()) / 2
						+ 40;
				h = this.bounds2.height() - this.extraBitmap.getHeight() * 2
						+ 20;
				GameView.canvas.drawBitmap(this.extraBitmap, (float) w,
						(float) h, (Paint) null);
			}

			if (this.showLevel) {
				if (this.doll != null) {
					drawOutlinedText(debugPaint,
							this.doll.name, ScreenLayout.textSize, 1, 5,
							20, ScreenLayout.outlineColor,
							ScreenLayout.textColor);
				}

				// The badge sits 45 pixels in from the right edge, and the level digits are drawn
				// over it.
				drawBitmapAt(UiBitmaps.maishuiBitmap,
						this.bounds2.width() - 45, 2, debugPaint);
				if (this.doll != null) {
					// one digit is centred, two digits sit side by side
					if (this.doll.level / 10 == 0) {
						drawBitmapAt(UiBitmaps.digitBitmaps[this.doll.level
								% 10], this.bounds2.width() - 33, 4, debugPaint);
					} else {
						drawBitmapAt(UiBitmaps.digitBitmaps[this.doll.level / 10],
								this.bounds2.width() - 39, 4, debugPaint);
						drawBitmapAt(UiBitmaps.digitBitmaps[this.doll.level % 10],
								this.bounds2.width() - 25, 4, debugPaint);
					}
				}
			}
		}

	}

	public final void setClothBitmap(Bitmap bitmap) {
		this.clothBitmap = bitmap;
	}

	/**
	 * Starts from the gender's body set (gender 0 takes the girl bitmaps, any other value the boy
	 * ones), then handles each equipment entry whose delayTicks is 1, treating its speed field as
	 * the item id. Called on its own, without setDoll, it keeps earlier top, hair, cloth and frame
	 * layers for part types the unit no longer has.
	 */
	public final void loadParts() {
		if (this.doll != null) {
			if (this.doll.gender == 0) {
				this.bottomBitmap = UiBitmaps.girlHairBitmap;
				this.backBitmap = UiBitmaps.girlHeadBitmap;
				this.shoeBitmap = UiBitmaps.girlBodyBitmap;
			} else {
				this.bottomBitmap = UiBitmaps.boyHairBitmap;
				this.backBitmap = UiBitmaps.boyHeadBitmap;
				this.shoeBitmap = UiBitmaps.boyBodyBitmap;
			}

			// Later entries of the same type overwrite what earlier ones set.
			for (int i = 0; i < this.doll.equipment.entries.size(); i++) {
				if (((Stage) this.doll.equipment.entries.get(i)).delayTicks == 1) {
					this.itemId = ((Stage) this.doll.equipment.entries.get(i)).speed;
					// the part type is kept in the top byte of the item id
					int type = this.itemId >> 24 & 0xFF;
					this.itemBitmap = ResourceLoader.loadPaperDollPart(
							this.doll, this.itemId);
					// Type 2 puts a top in place of the bottom layer and type 5 puts cloth in
					// place of the shoe layer, so those parts hide the matching base bitmap; types
					// 1 and 5 also load a time-based overlay from the entry's scriptPos, 3 sets
					// hair, 8 becomes the animation frames and other types are ignored.
					switch (type) {
					case 1:
						this.loadOverlay(type, ((Stage) this.doll.equipment.entries.get(i)).scriptPos);
						break;
					case 2:
						this.topBitmap = this.itemBitmap;
						this.bottomBitmap = null;
						break;
					case 3:
						this.hairBitmap = this.itemBitmap;
						break;
					case 4:
					case 6:
					case 7:
					default:
						break;
					case 5:
						this.loadOverlay(type, ((Stage) this.doll.equipment.entries.get(i)).scriptPos);
						this.clothBitmap = this.itemBitmap;
						this.shoeBitmap = null;
						break;
					case 8:
						this.setFrames(this.itemBitmap);
					}
				}
			}
		}

	}

	public final void setShoeBitmap(Bitmap bitmap) {
		this.shoeBitmap = bitmap;
	}

	/**
	 * Cuts the bitmap into 4 frames with DrawHelper.splitBitmap; draw indexes 0 to 3, so this
	 * count and the wrap in draw must stay equal. Null turns the animation off.
	 */
	public final void setFrames(Bitmap bitmap) {
		if (bitmap != null) {
			this.frameBitmaps = DrawHelper.splitBitmap(bitmap, 4);
		} else {
			this.frameBitmaps = null;
		}

	}

	public final void setExtraBitmap(Bitmap bitmap) {
		this.extraBitmap = bitmap;
	}

	public final UnitInfo getDoll() {
		return this.doll;
	}

	public final void clearGuangquan() {
		this.guangquanBitmap = null;
	}

	public final void clearDiquan() {
		this.diquanBitmap = null;
	}
}
