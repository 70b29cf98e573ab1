/*
 * Turns single-line mode off on a TextInput's editor when run, because singleLine is always false.
 */
package com.privirex.engine.widget;

final class SingleLineRunnable implements Runnable {

	private TextInput target;
	private final boolean singleLine;

	SingleLineRunnable(TextInput target) {
		this.target = target;
		singleLine = false;
	}

	@Override
	public final void run() {
		if (target.editor != null) {
			target.editor.setSingleLine(singleLine);
		}
	}

}
