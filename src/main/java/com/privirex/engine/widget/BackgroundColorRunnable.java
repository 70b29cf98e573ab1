/*
 * Carries one background color to a TextInput's editor and applies it when run, doing nothing if
 * the editor is null.
 */
package com.privirex.engine.widget;

final class BackgroundColorRunnable implements Runnable {

	private TextInput target;
	private final int color;

	BackgroundColorRunnable(TextInput target, int color) {
		this.target = target;
		this.color = color;
	}

	// runnable
	@Override
	public final void run() {
		if (target.editor != null) {
			target.editor.setBackgroundColor(color);
		}
	}

}
