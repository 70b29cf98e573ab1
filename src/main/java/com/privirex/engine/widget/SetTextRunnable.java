/*
 * Copies target.text5 into the editor when run, so it uses the text current at run time.
 */
package com.privirex.engine.widget;

final class SetTextRunnable implements Runnable {

	private TextInput target;

	SetTextRunnable(TextInput target) {
		this.target = target;
	}

	@Override
	public final void run() {
		if (target.editor != null) {
			target.editor.setText(target.text5);
		}
	}

}
