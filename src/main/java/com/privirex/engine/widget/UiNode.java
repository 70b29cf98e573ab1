/*
 * Base node of the widget tree, holding bounds relative to the parent, a parent link and enable
 * and touch flags. render saves the canvas, translates to the bounds origin, optionally scales
 * about the pivot, clips to the node's size and calls draw, so subclasses draw in local
 * coordinates. dispatchTouch hit-tests on press, keeps that result until release, and shifts the
 * event into local coordinates around onTouch.
 */
package com.privirex.engine.widget;

import android.graphics.Rect;

import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.log.DrawHelper;

import java.util.Vector;

public abstract class UiNode extends DrawHelper {
	public Container parent;

	public Vector children = new Vector();
	public int attachState = 1;
	public int state = 1;
	public int zIndex;
	public int sortedCount;
	public Rect bounds = new Rect();
	public boolean removePending = false;
	public boolean enabled = true;
	public boolean touchable = true;

	private int pivotX;
	private int pivotY;
	private float scale = 1.0F;
	public int borderLineColor;
	public int borderLineWidth;

	public String text = null;

	public boolean borderVisible = false;

	public boolean focusable = true;
	public boolean clickable = true;

	public UiNode(int x, int y, int w, int h) {
		// Converts the size into right and bottom edges; e.g. (10, 20, 30, 40) becomes left 10,
		// top 20, right 40, bottom 60.
		this(new Rect(x, y, w + x, h + y));
	}

	private UiNode(Rect rect) {
		bounds = rect;
	}

	public abstract void draw();

	public final void setScale(float scale) {
		this.scale = scale;
	}

	public void setBorder(boolean borderVisible, int borderLineColor, int borderLineWidth) {
		this.borderVisible = borderVisible;
		this.borderLineColor = borderLineColor;
		this.borderLineWidth = borderLineWidth;
	}

	public final void translate(int i, int j) {
		bounds.offset(i, j);
	}

	public abstract boolean onTouch(Touch touch);

	public boolean dispatchTouch(Touch event) {
		boolean touchResult = false;
		if (enabled) {
			if (event.action == 0) {
				// Hit-testing happens only on press, so later moves and the release still reach
				// onTouch after the finger leaves the bounds.
				touchInside = contains((int) event.x, (int) event.y);
			}
			if (touchInside && touchable) {
				// The offset is undone afterwards, so the caller sees the event unchanged.
				event.move(-bounds.left, -bounds.top);
				touchResult = onTouch(event);
				event.move(bounds.left, bounds.top);
			}
			if (touchInside && event.action == 1) {
				touchInside = false;
			}
		}
		return touchResult;
	}

	public abstract void onDetach();

	protected void detach() {
		onDetach();
	}

	public void onBack() {
	}

	public void onAttach() {
	}

	public final void moveTo(int x, int y) {
		bounds.offsetTo(x, y);
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public final boolean contains(int x, int y) {
		return bounds.contains(x, y);
	}

	public final boolean isActive() {
		return parent != null && state == 1;
	}

	public final void setPivot(int x, int y) {
		pivotX = x;
		pivotY = y;
	}

	public void setText(String text2) {
		text = text2;
	}

	public String getText() {
		return text;
	}

	protected void hide() {
		onHide();
	}

	public void onHide() {
	}

	private boolean touchInside = false;

	public void setEnabled(boolean enabled2) {
		enabled = enabled2;
	}

	public void render() {
		GameView.canvas.save();
		GameView.canvas.translate(bounds.left, bounds.top);
		if (scale != 1.0F) {
			// Scaling is about the pivot in local coordinates and is applied after the translate.
			GameView.canvas.scale(scale, scale, pivotX, pivotY);
		}
		GameView.canvas.clipRect(0, 0, bounds.width(), bounds.height());
		draw();
		GameView.canvas.restore();
	}

}
