/*
 * Static switches for sound, music and vibration, all on by default, plus shared tables.
 */
package com.jalberio.ddt.model;

import java.util.ArrayList;

public final class Config {

	private static boolean soundOn = true, musicOn = true, vibrateOn = true;
	/**
	 * Null until assigned elsewhere; nothing in this class allocates them.
	 */
	public static ArrayList queue;
	public static int indexTable[];
	public static int codeTable[];
	public static String labels[];
}
