/*
 * Holds a script buffer, timing and loop counters, a grid and channels for an EntryOwner.
 */
package com.jalberio.ddt.model;

public final class Stage implements Cloneable {

	public byte script[];
	public int delayTicks, cursorTick, tickRate, bgColor, stepCount;
	public int masterVolume, speed, loopStart, loopEnd, phase, scriptPos;
	public int grid[][];
	public Channel channels[];
	private EntryOwner owner;
	
	public Stage(EntryOwner appModel) {
		// The script starts as 8 zero bytes and the grid as 3 by 3 zeros; channels stays null.
		script = new byte[8];
		scriptPos = 0;
		grid = new int[3][3];
		phase = 0;
		owner = appModel;
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		Stage stage = null;
		try {
			// The copy is shallow: script, grid and channels are shared with the original, so
			// writing into them changes both.
			stage = (Stage) super.clone();
		} catch (CloneNotSupportedException _ex) {
			_ex.printStackTrace();
		}
		return stage;
	}
}
