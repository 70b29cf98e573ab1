/*
 * A text row for a ListPanel's list. getScale caches the row height, taken from the panel owner's
 * main text bounds, and setPosition draws the row at the given point. setPosition uses that cached
 * height, so getScale must run first, and addChild must already have stored owner.
 */
package com.privirex.engine.widget;

final class Caption implements Layoutable {

	Object text;

	public Caption(ListPanel parentMenu, Object text) {
		this.parentMenu = parentMenu;
		this.text = text;
	}

	private ListPanel owner;
	private ListPanel parentMenu;
	private int captionHeight;

	@Override
	public final float getScale() {
		captionHeight = parentMenu.owner.mainText.bounds.height();
		return captionHeight;
	}

	@Override
	public final Container getParent() {
		return null;
	}

	@Override
	public final void addChild(ScrollList parent) {
		owner = (ListPanel) parent;
	}

	@Override
	public final void setPosition(float x, float y) {
		// The selected row is filled with the border color, and other rows with the fill color
		// plus the owner's alpha.
		if (owner.getSelectedItem() == this) {
			parentMenu.debugPaint.setColor(parentMenu.owner.borderColor);
		} else {
			parentMenu.debugPaint.setColor(parentMenu.owner.fillColor);
			parentMenu.debugPaint.setAlpha(parentMenu.owner.alpha);
		}
		if (parentMenu.owner.drawing) {
			UiNode.drawLine((int) x, (int) y, (int) x + parentMenu.bounds.width(), (int) y,
					parentMenu.owner.strokePaint6);
			UiNode.drawLine((int) x, (int) y + captionHeight, (int) x + (parentMenu.bounds.width()), (int) y
					+ captionHeight, parentMenu.owner.strokePaint6);
		}
		UiNode.fillRect((int) x, (int) y, parentMenu.bounds.left + parentMenu.bounds.width(), captionHeight,
				parentMenu.debugPaint);
		// Example: a 30-high row at y 100 places the text at y 100 + 15 + 5 = 120.
		UiNode.drawText((String) text, (int) (x + parentMenu.owner.mainText.bounds.width() / 2),
				(int) (y + captionHeight / 2 + 5), parentMenu.owner.textPaint);
	}

}
