package com.jalberio.ddt.equipment;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddt.dialog.ContactActions;
import com.jalberio.ddt.model.UnitInfo;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.net.ByteStream;

public final class EquipmentUpdateHandler {//读取装备参数
	private EquipmentManager host;
	public int pendingAction = -1;

	public EquipmentUpdateHandler(EquipmentManager owner) {
		this.host = owner;
		host.slotCount = 0;
	}

	public final void readUpdate() {
		UnitInfo part;
		int forPlayerId = ByteStream.readInt();
		if (FXDDTActivity.gameManager.currentUnit.id == forPlayerId) {
			part = host.attrTableA;
		} else {
			part = host.attrTableB;
		}
		part.typeCode = ByteStream.readByte();
		part.hp = ByteStream.readInt();
		part.attack = ByteStream.readInt();
		part.defense = ByteStream.readInt();
		part.speed = ByteStream.readInt();
		part.range = ByteStream.readInt();
		part.costA = ByteStream.readInt();
		part.costB = ByteStream.readInt();
		part.stepA = ByteStream.readInt();
		part.stepB = ByteStream.readInt();
		part.stepC = ByteStream.readInt();
		part.stepD = ByteStream.readInt();
		part.stepE = ByteStream.readInt();
		part.stepF = ByteStream.readInt();
		part.stepG = ByteStream.readInt();
		part.stepH = ByteStream.readInt();
		part.attrText = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(ByteStream.readByte()), 1);
		part.attrCount = ByteStream.readInt();
		part.attrText2 = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(ByteStream.readByte()), 1);
		part.value1 = ByteStream.readInt();
		part.value2 = ByteStream.readInt();
		part.value3 = ByteStream.readInt();

		switch (this.pendingAction) {
		case 1:
			ContactActions.showContact(forPlayerId);
			break;
		case 2:
			ContactActions.clearContacts();
			break;
		case 3:
			
			GameActivity.getInstance().addScene(
					FXDDTActivity.gameManager.pendingScene);
			ContactActions.addContact(forPlayerId);		
			break;
		case 4:
			ContactActions.refreshContacts();
			break;
		}
		this.pendingAction = -1;
	}
}
