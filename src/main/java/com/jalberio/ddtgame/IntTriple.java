/*
 * A plain holder for three package-visible ints, with no behaviour.
 */
package com.jalberio.ddtgame;

public final class IntTriple {
	int first;
	int second;
	int third;
}
