/*
 * Copies target.focusable2 into the editor's focusable-in-touch-mode setting when run, reading the
 * value at that time.
 */
package com.privirex.engine.widget;

final class FocusableRunnable implements Runnable {

	private TextInput target;

	FocusableRunnable(TextInput target) {
		this.target = target;
	}

	// runnable
	@Override
	public final void run() {
		if (target.editor != null) {
			target.editor.setFocusableInTouchMode(target.focusable2);
		}
	}

}
