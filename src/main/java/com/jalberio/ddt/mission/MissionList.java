/*
 * Scrolling mission list. addMission stores each Frame in items3 and adds a MissionRowItem row for
 * it. Selecting a row passes its index to the mission panel's selectDetail, and onDetach frees the
 * bitmaps and drops the list.
 */
package com.jalberio.ddt.mission;

import android.graphics.Bitmap;

import com.jalberio.ddt.model.Frame;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.ScrollList;

import java.util.ArrayList;

public final class MissionList extends ScrollList {

	Bitmap completeBitmap;
	Bitmap newBitmap;
	Bitmap overlayBitmap;
	private ArrayList items3;
	public MissionList(int x, int y, int w, int h) {
		super(x, y, w, h);
		completeBitmap = null;
		newBitmap = null;
		overlayBitmap = null;
		items3 = null;
		completeBitmap = ResourceLoader.loadBitmap("mission/complete.png");
		newBitmap = ResourceLoader.loadBitmap("mission/new.png");
		items3 = new ArrayList();
	}

	@Override
	public void onItemSelected(int i) {
		// The same index i is used for items3 and for the panel, so it relies on addMission adding
		// one row per Frame. A null entry skips the panel, but super still gets the selection.
		if (items3.get(i) != null)
		MissionScene.getInstance().missionPanel.selectDetail(i);
		super.onItemSelected(i);
	}


    public void addMission(Frame frame) {
        items3.add(frame);
        MissionRowItem shopItem = new MissionRowItem(this, frame);
        addItem(shopItem);
    }

	@Override
	public void onDetach() {
		 ByteUtils.recycleBitmap(overlayBitmap);
		 ByteUtils.recycleBitmap(completeBitmap);
		 ByteUtils.recycleBitmap(newBitmap);
		items3 = null;
		super.onDetach();
	}

}
