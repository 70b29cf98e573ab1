/*
 * Shows or hides a TextInput's editor when run, doing nothing if the editor is null.
 */
package com.privirex.engine.widget;

final class VisibilityRunnable implements Runnable {

	private TextInput target;
	private final boolean visible;

	VisibilityRunnable(TextInput textInput, boolean visible) {
		this.target = textInput;
		this.visible = visible;
	}

	// runnable
	@Override
	public final void run() {
		if (target.editor != null) {
			// Passes Android's View.VISIBLE value 0 when visible, and View.GONE value 8 otherwise.
			if (visible) {
				target.editor.setVisibility(0);
			} else {
				target.editor.setVisibility(8);
			}
		}
	}

}
