package com.jalberio.ddt.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds item lists for the four edges plus margins, padding, size and grid counts. All four lists
 * start empty, and the numeric fields start at zero.
 */
public final class LayoutData
{
	public List topItems, bottomItems, leftItems, rightItems;
	public int marginX, marginY, padX, padY, width, height, rows, columns;
	private static int DEFAULT_ROWS = 5, DEFAULT_COLUMNS = 8;
	
	public LayoutData()
	{
		topItems = new ArrayList();
		bottomItems = new ArrayList();
		leftItems = new ArrayList();
		rightItems = new ArrayList();
	}
}
