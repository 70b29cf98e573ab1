/*
 * Scrolling list of guild members that opens an action popup when a row is selected. setMembers
 * supplies the ClubItemSource records, and their order must match the row indices. onItemSelected
 * looks up the chosen record and shows a message when it is the player's own entry. For anyone
 * else it builds a MemberMenuPopup from the viewer's position, the member's id and the member's
 * position, and adds it to the activity. Rows read rankNames and listPaint from this panel.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;

import java.util.List;

public final class MemberListPanel extends ScrollList {
	/**
	 * Updated on every selection, even when no member list has been set.
	 */
	public int selectedIndex = -1;
	Paint listPaint = new Paint();
	private Paint borderPaint = new Paint();
	private List members = null;
	/**
	 * Holds the last opened popup so that MemberMenu can remove it through
	 * SociatyLayer.instance.memberList.popup.
	 */
	public MemberMenuPopup popup = null;
	/**
	 * Indexed by a member's position, 0 to 3.
	 */
	String[] rankNames = new String[4];
	
	public MemberListPanel(int x, int y, int width, int height) {
		super(x, y, width, height);
		rankNames = (new String[] { 
				ResourceLoader.getStringResource(R.string.novitiate),
				ResourceLoader.getStringResource(R.string.official), 
				ResourceLoader.getStringResource(R.string.admin), 
				ResourceLoader.getStringResource(R.string.chairman) });
	}

	@Override
	public final void onItemSelected(int itemIndex) {
		selectedIndex = itemIndex;
		// With no member list set, a selection only records the index.
		if (members != null) {
			ClubItemSource item = (ClubItemSource) members.get(itemIndex);
			int memberId = item.id;
			int memberLevel = item.position;
			// A member whose id matches the player's own id gets a message instead of a menu.
			if (memberId == FXDDTActivity.gameManager.attrTableA.id) {
				NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.setPerNo));
			} else {
				popup = new MemberMenuPopup(SociatyLayer.instance.myPosition, memberId, memberLevel);
				GameActivity.getInstance().addChild(popup, 2);
			}
		}
	}

	public final void setMembers(List members) {
		this.members = members;
	}

	@Override
	public final Layoutable getSelectedItem() {
		return super.getSelectedItem();
	}
}
