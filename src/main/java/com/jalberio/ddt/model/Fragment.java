/*
 * Declares no fields or methods; only the default constructor exists.
 */
package com.jalberio.ddt.model;

public final class Fragment {
	
}
