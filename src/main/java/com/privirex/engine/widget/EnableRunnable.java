/*
 * Carries one enabled flag to a TextInput's editor and applies it when run, doing nothing if the
 * editor is null.
 */
package com.privirex.engine.widget;

final class EnableRunnable implements Runnable {

	private TextInput target;
	private final boolean enabled;

	EnableRunnable(TextInput target, boolean enabled) {
		this.target = target;
		this.enabled = enabled;
	}

	// runnable
	@Override
	public final void run() {
		if (target.editor != null) {
			target.editor.setEnabled(enabled);
		}
	}

}
