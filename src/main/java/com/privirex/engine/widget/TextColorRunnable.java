/*
 * Carries one text color to a TextInput's editor and applies it when run, doing nothing if the
 * editor is null.
 */
package com.privirex.engine.widget;

final class TextColorRunnable implements Runnable {

	private TextInput target;
	private final int color;

	TextColorRunnable(TextInput target, int color) {
		this.target = target;
		this.color = color;
	}

	// runnable
	@Override
	public final void run() {
		if (target.editor != null) {
			target.editor.setTextColor(color);
		}
	}

}
