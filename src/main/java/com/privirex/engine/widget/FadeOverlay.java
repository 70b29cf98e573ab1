/*
 * Container that consumes touches. Once startFade is called, it darkens a fixed 800 by 480 area at
 * the origin on each frame after its own render.
 */
package com.privirex.engine.widget;

import android.graphics.Paint;

import com.privirex.engine.Touch;

public class FadeOverlay extends Container {

	public FadeOverlay(int positionX, int positionY, int width, int height) {
		super(positionX, positionY, width, height);
		fadePaint = new Paint();
		fadePaint.setColor(-16777216);
		fading = false;
		alpha = 150;
	}

	protected Paint fadePaint;
	private boolean fading;
	private int alpha;
	
	@Override
	public void onAttach() {
		super.onAttach();
		alpha = 150;
	}

	@Override
	public void drawContent() {
	}

	@Override
	public final void render() {
		super.render();
		if (fading) {
			// Alpha starts at 150 and drops by 5 per frame until it reaches 50. The paint's last
			// alpha is therefore 55, after 20 frames.
			if (alpha > 50) {
				fadePaint.setAlpha(alpha);
				alpha -= 5;
			}
			fillRect(0, 0, 800, 480, fadePaint);
		}
	}

	public final void startFade() {
		fading = true;
	}

	@Override
	public boolean onTouch(Touch touch) {
		super.onTouch(touch);
		return true;
	}

	@Override
	public final boolean dispatchTouch(Touch touch) {
		super.dispatchTouch(touch);
		// Returns enabled whatever the children returned.
		return enabled;
	}

}
