/*
 * Holds an entries list with level, name, version and an enabled switch.
 */
package com.jalberio.ddt.model;

import java.util.ArrayList;
import java.util.List;

public final class Settings {

	private List entries;
	public int level;
	public String name;
	public int version;
	private boolean enabled;

	/**
	 * Defaults are level 0, no name, version 1 and disabled.
	 */
	public Settings() {
		entries = new ArrayList();
		level = 0;
		enabled = false;
		name = null;
		version = 1;
	}
}
