/*
 * Key listener that accepts only the characters in the allowedChars array of its RuledEditText's
 * owner and reports input type 1.
 */
package com.privirex.engine.widget;

import android.text.method.NumberKeyListener;

final class NumericKeyListener extends NumberKeyListener {

	private RuledEditText owner;

	NumericKeyListener(RuledEditText owner) {
		this.owner = owner;
	}

	@Override
	protected final char[] getAcceptedChars() {
		return owner.owner.allowedChars;
	}

	@Override
	public final int getInputType() {
		return 1;
	}

}
