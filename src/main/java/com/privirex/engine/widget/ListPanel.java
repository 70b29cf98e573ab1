/*
 * Drop-down list for a TextPanel. Its rows draw over a rounded fill, and picking a row closes the
 * panel, copies the row's text and reports the row's index.
 */
package com.privirex.engine.widget;

public final class ListPanel extends ScrollList {

	public ListPanel(TextPanel parent, int positionX, int positionY, int height) {
		super(0, positionX, positionY, height);
		this.owner = parent;
		parent.textPaint.setAntiAlias(true);
	}

	final TextPanel owner;

	@Override
	public final void onItemSelected(int selectedIndex) {
		this.owner.setExpanded(false);
		// The selected item must be a Caption whose text is a String, or these casts throw. The
		// listener is optional.
		Caption caption = (Caption) getSelectedItem();
		owner.mainText.setText((String) caption.text);

		if (owner.inputListener != null) {
			owner.inputListener.onInt(selectedIndex);
		}
	}

	@Override
	public final void drawContent() {
		super.drawContent();
		// ScrollList.draw calls this before the rows, so the rounded fill lies under them.
		drawRoundRect(0, 0, bounds.width(), bounds.height(), 10, 10, owner.fillPaint);
	}

}
