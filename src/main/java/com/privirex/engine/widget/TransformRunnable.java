/*
 * Carries one TransformationMethod to a TextInput's editor and installs it when run. A null editor
 * makes the run a no-op.
 */
package com.privirex.engine.widget;

import android.text.method.TransformationMethod;

final class TransformRunnable implements Runnable {

	private TextInput target;
	private final TransformationMethod method;

	TransformRunnable(TextInput target, TransformationMethod tm) {
		this.target = target;
		this.method = tm;
	}

	// runnable
	@Override
	public final void run() {
		if (target.editor != null) {
			target.editor.setTransformationMethod(method);
		}
	}

}
