/*
 * A scroll list of club entries: addSource wraps each ClubItemSource in an InviteMenuItem, and
 * onItemSelected stores the chosen index in selected. The type is kept in mode, and transform is
 * set once to the identity matrix with 1.5 in its last entry.
 */
package com.jalberio.ddt.club;

import android.graphics.Matrix;
import android.graphics.Paint;

import com.privirex.engine.widget.ScrollList;

import java.util.List;

public final class ClubListView extends ScrollList
{
	private Paint	paint	= new Paint();

	public int selectedIndex7	= -1;
	private int	selected	= -1;

	private List	items4	= null;
	int mode = 0;

	Matrix transform = new Matrix();
	
	public ClubListView(int x, int y, int w, int h, int type)
	{
		super(x, y, w, h);
		this.mode = type;
		
		transform.setValues(new float[]
		{
				1.0f, 0, 0,
				0, 1.0f, 0,
				0, 0, 1.5f
		});
	}

	@Override
	public final void onItemSelected(int index)
	{
		selected = index;
	}

	public final void addSource(ClubItemSource item)
	{
		addItem(new InviteMenuItem(this,item));
	}

	@Override
	public final void removeItem(int id)
	{
		super.removeItem(id);
	}
}
