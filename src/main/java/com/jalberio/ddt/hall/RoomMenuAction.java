/*
 * Menu list for one player seat; postAction appends entries, and their order decides the position
 * handed to onItemSelected. A selection always closes the owner's popup first, then runs the
 * action for that position. Several actions depend on whether the local player is the host,
 * meaning attrTableA.id equals RoomHallPage.hostPlayerId. Positions 0-4 need owner.owner.room and
 * show roomNotOperation in waitDialog when it is null. Actions build raw packets for
 * GameActivity.engine.sendMsg, call PacketProtocol helpers, or open contact and private chat
 * windows.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.dialog.ContactActions;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.ScrollList;

final class RoomMenuAction extends ScrollList
{
    private PlayerListPanel owner;
    
    public RoomMenuAction(final PlayerListPanel owner, final int width, final int height) {
        super(3, 20, width, height);
        this.owner = owner;
    }
    
    @Override
    public final void onItemSelected(final int position) {
        final GameActivity instance = GameActivity.getInstance();
        // Removing the popup before the switch means every choice closes it, including ones that
        // only show a message and positions above 5.
        instance.removeChild(this.owner.owner);
        switch (position) {
            // The host sends a removal request only for seatIndex 2 and gets waitDialog for any
            // other seat; a non-host opens the player's contact view.
            case 0: {
                if (this.owner.owner.room == null) {
                    RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.roomNotOperation));
                    instance.addChild(RoomHallPage.waitDialog, 1);
                    return;
                }
                if (FXDDTActivity.gameManager.attrTableA.id == RoomHallPage.hostPlayerId) {
                    if (this.owner.owner.seatIndex == 2) {
                        final int userId = this.owner.owner.room.side;
                        RoomHallPage.hallBackground.setText(ResourceLoader.getStringResource(R.string.HallTiChuBanksRquStr));
                        instance.addChild(RoomHallPage.hallBackground, 1);
                        // only the host may remove a player from the seat
                        final ByteStream packet = new ByteStream();
                        // Packet layout: int 80012, then the target's int id taken from room.side.
                        packet.writeInt(80012);
                        packet.writeInt(userId);
                        GameActivity.engine.sendMsg(packet.getData(), packet.getLength(), false);
                        return;
                    }
                    RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.roomNotOperation));
                    instance.addChild(RoomHallPage.waitDialog, 1);
                    return;
                }
                else {
                    ContactActions.openContact(this.owner.owner.room.side, true);
                    return;
                }
            }
            // The host opens the contact view and prints the id to the console; others open a
            // private chat.
            case 1: {
                if (this.owner.owner.room == null) {
                    RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.roomNotOperation));
                    instance.addChild(RoomHallPage.waitDialog, 1);
                    return;
                }
                if (FXDDTActivity.gameManager.attrTableA.id == RoomHallPage.hostPlayerId) {
                    System.out.println("查看装备Id=" + this.owner.owner.room.side);
                    ContactActions.openContact(this.owner.owner.room.side, true);
                    return;
                }
                ChatWindow.openPrivateChat(this.owner.owner.room.side);
                return;
            }
            // The same position does different things by role: the host opens a private chat,
            // while others send sendBattleRespawn with the player id.
            case 2: {
                if (this.owner.owner.room == null) {
                    RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.roomNotOperation));
                    instance.addChild(RoomHallPage.waitDialog, 1);
                    return;
                }
                if (FXDDTActivity.gameManager.attrTableA.id == RoomHallPage.hostPlayerId) {
                    ChatWindow.openPrivateChat(this.owner.owner.room.side);
                    return;
                }
                PacketProtocol.sendBattleRespawn(this.owner.owner.room.side);
                return;
            }
            case 3: {
                if (this.owner.owner.room != null) {
                    PacketProtocol.sendBattleRespawn(this.owner.owner.room.side);
                    return;
                }
                RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.roomNotOperation));
                instance.addChild(RoomHallPage.waitDialog, 1);
                return;
            }
            // No host check here, unlike position 0; the packet is int 80014 followed by the
            // player id.
            case 4: {
                if (this.owner.owner.room == null) {
                    RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.roomNotOperation));
                    instance.addChild(RoomHallPage.waitDialog, 1);
                    return;
                }
                final int userId = this.owner.owner.room.side;
                RoomHallPage.hallBackground.setText(ResourceLoader.getStringResource(R.string.HallBeiTiRoomReqStr));
                instance.addChild(RoomHallPage.hallBackground, 1);
                final ByteStream packet = new ByteStream();
                packet.writeInt(80014);
                packet.writeInt(userId);
                GameActivity.engine.sendMsg(packet.getData(), packet.getLength(), false);
                return;
            }
            // No room null check. roomState 0 or 1 picks the message, while any other value leaves
            // hallBackground's text unchanged but still shows it and sends. Both values are
            // written as single bytes; for example, index 3 with roomState 1 sends bytes 3 and 1
            // after SEAT_SWITCH.
            case 5: {
                final int index = this.owner.owner.index;
                final int roomState = RoomScreen.roomState;
                if (roomState == 0) {
                    RoomHallPage.hallBackground.setText(ResourceLoader.getStringResource(R.string.HallCloseKuangStr));
                }
                else if (roomState == 1) {
                    RoomHallPage.hallBackground.setText(ResourceLoader.getStringResource(R.string.HallOpenKuangStr));
                }
                instance.addChild(RoomHallPage.hallBackground, 1);
                final ByteStream packet = new ByteStream();
                packet.writeInt(PacketProtocol.SEAT_SWITCH);
                packet.writeByte((byte)index);
                packet.writeByte((byte)roomState);
                GameActivity.engine.sendMsg(packet.getData(), packet.getLength(), false);
            }
        }
    }
    
    /**
     * Each call appends at the next position, so call order must match the case numbers in
     * onItemSelected.
     */
    public final void postAction(final String text) {
        this.addItem(new TextSlot(this, text));
    }
}
