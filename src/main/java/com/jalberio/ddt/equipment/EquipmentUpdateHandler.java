/*
 * Writes a player attribute message from the shared ByteStream into one of the host's two UnitInfo
 * tables, then runs the follow-up contact action queued in pendingAction. The player id selects
 * attrTableA when it equals the game manager's attrTableA id, and attrTableB for any other id.
 * Callers set pendingAction before the message arrives; it is reset to -1 after every update, even
 * when no case matches.
 */
package com.jalberio.ddt.equipment;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddt.dialog.ContactActions;
import com.jalberio.ddt.model.UnitInfo;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.net.ByteStream;

public final class EquipmentUpdateHandler {//读取装备参数
	private EquipmentManager host;
	/**
	 * -1 means no follow-up; values 1 to 4 select the action in readUpdate.
	 */
	public int pendingAction = -1;

	public EquipmentUpdateHandler(EquipmentManager owner) {
		this.host = owner;
		host.slotCount = 0;
	}

	public final void readUpdate() {
		UnitInfo part;
		int forPlayerId = ByteStream.readInt();
		if (FXDDTActivity.gameManager.attrTableA.id == forPlayerId) {
			part = host.attrTableA;
		} else {
			part = host.attrTableB;
		}
		part.gender = ByteStream.readByte();
		part.level = ByteStream.readInt();
		part.attack = ByteStream.readInt();
		part.defense = ByteStream.readInt();
		part.agility = ByteStream.readInt();
		part.focus = ByteStream.readInt();
		part.toughness = ByteStream.readInt();
		part.critical = ByteStream.readInt();
		part.winRate = ByteStream.readInt();
		part.strength = ByteStream.readInt();
		part.life = ByteStream.readInt();
		part.stamina = ByteStream.readInt();
		part.fightPower = ByteStream.readInt();
		part.progress = ByteStream.readInt();
		part.progressMax = ByteStream.readInt();
		part.guildId = ByteStream.readInt();
		// Name and title use a one-byte length prefix and decodeUnicodeBytes mode 1.
		part.name = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(ByteStream.readByte()), 1);
		part.vipState = ByteStream.readInt();
		part.title = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(ByteStream.readByte()), 1);
		part.goldCount = ByteStream.readInt();
		part.diamondCount = ByteStream.readInt();
		part.medalCount = ByteStream.readInt();

		switch (this.pendingAction) {
		case 1:
			ContactActions.showContact(forPlayerId);
			break;
		case 2:
			ContactActions.closeContact();
			break;
		case 3:
			
			// Case 3 detaches the game manager's viewRect before updating the contact name.
			GameActivity.getInstance().removeChild(
					FXDDTActivity.gameManager.viewRect);
			ContactActions.updateName(forPlayerId);		
			break;
		case 4:
			ContactActions.refreshContact();
			break;
		}
		this.pendingAction = -1;
	}
}
