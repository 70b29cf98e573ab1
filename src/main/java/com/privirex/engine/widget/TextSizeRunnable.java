/*
 * Carries one text size to a TextInput's editor and applies it when run, doing nothing if the
 * editor is null.
 */
package com.privirex.engine.widget;

final class TextSizeRunnable implements Runnable {

	private TextInput target;
	private final float size;

	TextSizeRunnable(TextInput target, float size) {
		this.target = target;
		this.size = size;
	}

	// runnable
	@Override
	public final void run() {
		if (target.editor != null) {
			target.editor.setTextSize(size);
		}
	}

}
