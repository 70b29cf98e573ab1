/*
 * Shows one row of the room list, holding up to three rooms from a GameData. addChild, given the
 * list, builds a row container with three button areas and adds it to the list. setPosition moves
 * the row and then draws each room's icon, labels, room number, occupancy and lock from the entry
 * fields. hits maps a tapped button to its entry and asks the owning RoomEnterScreen to enter that
 * room. Missing entries are tolerated by catching exceptions and stopping at the first index that
 * fails.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.HallImages;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

final class RoomSlotView implements Layoutable, HitTester {
    private RoomEnterScreen panel;
    private GameData data = null;
    /**
     * One button per entry index; hits matches them by identity.
     */
    private TextBlock[] buttons = new TextBlock[3];
    private Container rowContainer;
    /**
     * Horizontal text offset inside a button. nameOffset, lineOffset and rowOffset are read once
     * from ScreenLayout when the object is built.
     */
    private int gap = 20;
    private int nameOffset = ScreenLayout.nameOffset;
    private int lineOffset = ScreenLayout.lineOffset;
    private int rowOffset = ScreenLayout.rowOffset;
    private int valueWidth;
    private RoomEnterScreen owner;

    public RoomSlotView(RoomEnterScreen enterPanel, GameData data) {
        owner = enterPanel;
        this.data = data;
        // Changes the owner's shared paint, so it affects the owner's other drawing too.
        owner.debugPaint.setColor(ScreenLayout.shadowColor);
        owner.debugPaint.setTextSize(ScreenLayout.textSize);
    }

    @Override
    public final float getScale() {
        // Stores ScreenLayout.valueWidth in valueWidth and returns it as a float.
        this.valueWidth = ScreenLayout.valueWidth;
        return (float) this.valueWidth;
    }

    @Override
    public final void setPosition(float x, float y) {
        // Moves the container to x, y. The drawing below uses the same x and y, so the text
        // follows the row.
        rowContainer.bounds.offsetTo((int) x, (int) y);

        for (int idx = 0; idx < 3; idx++) {
            // A null entry throws here, and break stops drawing the rest. For example, if only
            // players[0] is set, room 0 is drawn and rooms 1 and 2 are skipped.
            try {
                // Refreshes the owner's per-column strings on every call. personNums gets the name
                // from before the lookup below.
                owner.levelNames[idx] = String.valueOf(data.players[idx].roomId);
                owner.personNums[idx] = data.players[idx].name;

                // When visible2 is false, room type picks the icon and difficulty picks a label.
                // Otherwise a yellow icon and the arena mode title are used.
                if (!owner.visible2) {
                    // Replaces the entry's name with the label of the first quickRooms item whose
                    // id equals the room type. If none matches, the name is unchanged. Because
                    // this writes into the entry, later draws show the label.
                    for (int j = 0; j < HallMenu.quickRooms.size(); j++) {
                        if (((NamedItem) HallMenu.quickRooms.get(j)).id == this.data.players[idx].type) {
                            this.data.players[idx].name = ((NamedItem) HallMenu.quickRooms.get(j)).label;
                            break;
                        }
                    }

                    // A posX equal to 16711680 takes priority over type in choosing the icon.
                    // Otherwise types 4 and 1 get the green icon, 5 and 2 get blue, and every
                    // other type, including 3 and 6, gets tan-blue.
                    if (this.data.players[idx].posX == 16711680) {
                        RoomEnterScreen.drawBitmapAt(
                                HallImages.vipRoomIcon,
                                (int) x + buttons[idx].bounds.left,
                                (int) y,
                                owner.debugPaint);
                    } else if (this.data.players[idx].type == 4
                            || this.data.players[idx].type == 1) {
                        RoomEnterScreen.drawBitmapAt(
                                HallImages.flyGreen,
                                (int) x + buttons[idx].bounds.left,
                                (int) y,
                                owner.debugPaint);
                    } else if (this.data.players[idx].type == 5
                            || this.data.players[idx].type == 2) {
                        RoomEnterScreen.drawBitmapAt(
                                HallImages.flyBlue,
                                (int) x + buttons[idx].bounds.left,
                                (int) y,
                                owner.debugPaint);
                    } else if (this.data.players[idx].type == 3
                            || this.data.players[idx].type == 6) {
                        RoomEnterScreen.drawBitmapAt(
                                HallImages.flyTanBlue,
                                (int) x + buttons[idx].bounds.left,
                                (int) y,
                                owner.debugPaint);
                    } else {
                        RoomEnterScreen.drawBitmapAt(
                                HallImages.flyTanBlue,
                                (int) x + buttons[idx].bounds.left,
                                (int) y,
                                owner.debugPaint);
                    }

                    String diffLabel = "";
                    // Levels 0, 1 and 2 each pick a difficulty label, and any other level draws
                    // none. The x position is x + nameOffset - 5 + button left + gap - 10. For
                    // example, with nameOffset 100, gap 20 and button left 0, x = 105 relative to
                    // the row.
                    if (this.data.players[idx].level == 0) {
                        diffLabel = ResourceLoader.getStringResource(R.string.gamehall_jiandan);
                        RoomEnterScreen.drawOutlinedText(
                                owner.debugPaint,
                                diffLabel,
                                ScreenLayout.textSize,
                                1,
                                (int) x + nameOffset - 5 + buttons[idx].bounds.left + gap - 10,
                                (int) y + rowOffset,
                                ScreenLayout.textColor,
                                ScreenLayout.shadowColor);
                    } else if (this.data.players[idx].level == 1) {
                        diffLabel = ResourceLoader.getStringResource(R.string.gamehall_pudong);
                        RoomEnterScreen.drawOutlinedText(
                                owner.debugPaint,
                                diffLabel,
                                ScreenLayout.textSize,
                                1,
                                (int) x + nameOffset - 5 + buttons[idx].bounds.left + gap - 10,
                                (int) y + rowOffset,
                                ScreenLayout.textColor,
                                ScreenLayout.shadowColor);
                    } else if (this.data.players[idx].level == 2) {
                        diffLabel = ResourceLoader.getStringResource(R.string.gamehall_kunan);
                        RoomEnterScreen.drawOutlinedText(
                                owner.debugPaint,
                                diffLabel,
                                ScreenLayout.textSize,
                                1,
                                (int) x + nameOffset - 5 + buttons[idx].bounds.left + gap - 10,
                                (int) y + rowOffset,
                                ScreenLayout.textColor,
                                ScreenLayout.shadowColor);
                    }
                } else {
                    // Arena mode keeps the posX icon rule but otherwise uses the yellow icon. It
                    // draws ArenaPanel.modeTitle 5 px further right than the difficulty label in
                    // the other branch.
                    if (this.data.players[idx].posX == 16711680) {
                        RoomEnterScreen.drawBitmapAt(
                                HallImages.vipRoomIcon,
                                (int) x + buttons[idx].bounds.left,
                                (int) y,
                                owner.debugPaint);
                    } else {
                        RoomEnterScreen.drawBitmapAt(
                                HallImages.flyYellow,
                                (int) x + buttons[idx].bounds.left,
                                (int) y,
                                owner.debugPaint);
                    }

                    RoomEnterScreen.drawOutlinedText(
                            owner.debugPaint,
                            ArenaPanel.modeTitle,
                            ScreenLayout.textSize,
                            1,
                            (int) x + nameOffset + buttons[idx].bounds.left + gap - 10,
                            (int) y + rowOffset,
                            ScreenLayout.textColor,
                            ScreenLayout.shadowColor);
                }

                // Drawn 10 px into the button on the rowOffset line, using the name as possibly
                // replaced by the quickRooms lookup.
                RoomEnterScreen.drawOutlinedText(
                        owner.debugPaint,
                        this.data.players[idx].name,
                        ScreenLayout.textSize,
                        1,
                        (int) x + 10 + buttons[idx].bounds.left,
                        (int) y + rowOffset,
                        ScreenLayout.textColor,
                        ScreenLayout.shadowColor);

                // The shared builder is cleared first so text from the previous entry does not
                // accumulate. It then holds the roomstr text followed by the room id.
                owner.levelBuilder.delete(0, owner.levelBuilder.length());
                owner.levelBuilder.append(ResourceLoader.getStringResource(R.string.roomstr))
                        .append(data.players[idx].roomId);

                RoomEnterScreen.drawOutlinedText(
                        owner.debugPaint,
                        owner.levelBuilder.toString(),
                        ScreenLayout.textSize,
                        1,
                        (int) x + 10 + buttons[idx].bounds.left,
                        (int) y + lineOffset,
                        ScreenLayout.textColor,
                        ScreenLayout.shadowColor);

                // The enter prompt sits on the lineOffset line, to the right of the room number.
                RoomEnterScreen.drawOutlinedText(
                        owner.debugPaint,
                        ResourceLoader.getStringResource(R.string.clickEnter),
                        ScreenLayout.textSize,
                        1,
                        (int) x + nameOffset + buttons[idx].bounds.left + gap,
                        (int) y + lineOffset,
                        ScreenLayout.textColor,
                        ScreenLayout.shadowColor);

                // Occupancy is count, a slash, posY, then the personN text. For example, count 2
                // and posY 4 give "2/4" followed by that text.
                owner.countBuilder.delete(0, owner.countBuilder.length());
                owner.countBuilder.append(this.data.players[idx].count)
                        .append("/")
                        .append(this.data.players[idx].posY)
                        .append(ResourceLoader.getStringResource(R.string.personN));

                RoomEnterScreen.drawOutlinedText(
                        owner.debugPaint,
                        owner.countBuilder.toString(),
                        ScreenLayout.textSize,
                        1,
                        (int) x + nameOffset + 25 + buttons[idx].bounds.left + gap,
                        (int) y + rowOffset,
                        ScreenLayout.textColor,
                        ScreenLayout.shadowColor);

                // The lock icon is drawn 80 px right of and 5 px below the button origin only for
                // locked rooms.
                if (this.data.players[idx].locked) {
                    RoomEnterScreen.drawBitmapAt(
                            HallImages.lockIcon,
                            (int) x + 80 + buttons[idx].bounds.left,
                            (int) y + 5,
                            owner.debugPaint);
                }
            } catch (Exception ex) {
                break;
            }
        }
    }

    @Override
    public final void addChild(ScrollList list) {
        this.panel = (RoomEnterScreen) list;
        // The container is as wide as the list and 70 px high. The buttons are placed inside it
        // using the ScreenLayout slot rectangles.
        this.rowContainer = new Container(0, 0, list.bounds.width(), 70);
        this.buttons[0] = new TextBlock(
                ScreenLayout.slotRect0[0],
                ScreenLayout.slotRect0[1],
                ScreenLayout.slotRect0[2],
                ScreenLayout.slotRect0[3],
                false);
        this.buttons[1] = new TextBlock(
                ScreenLayout.slotRect1[0],
                ScreenLayout.slotRect1[1],
                ScreenLayout.slotRect1[2],
                ScreenLayout.slotRect1[3],
                false);
        this.buttons[2] = new TextBlock(
                ScreenLayout.slotRect2[0],
                ScreenLayout.slotRect2[1],
                ScreenLayout.slotRect2[2],
                ScreenLayout.slotRect2[3],
                false);

        // Only existing entries get a listener and are added to the row. If players[1] is null,
        // only button 0 is added, even when players[2] exists.
        for (int i = 0; i < 3; i++) {
            try {
                owner.levelNames[i] = String.valueOf(this.data.players[i].roomId);
                owner.personNums[i] = this.data.players[i].name;
                // Clears any pressed state before the button is wired up.
                this.buttons[i].resetPressed();
                this.buttons[i].setListener(this);
                this.rowContainer.addChild(this.buttons[i], 1);
            } catch (Exception ex) {
                break;
            }
        }
        // The row is added to the list even when no button was added.
        list.addChild(this.rowContainer, 1);
    }

    @Override
    public final boolean hits(UiNode node, Touch event) {
        if (this.buttons[0] == node) {
            // Each button forwards its own entry's room id, lock flag, map id, type and level to
            // tryEnter.
            owner.tryEnter(
                    this.data.players[0].roomId,
                    this.data.players[0].locked,
                    this.data.players[0].mapId,
                    this.data.players[0].type,
                    this.data.players[0].level);
        } else if (this.buttons[1] == node) {
            owner.tryEnter(
                    this.data.players[1].roomId,
                    this.data.players[1].locked,
                    this.data.players[1].mapId,
                    this.data.players[1].type,
                    this.data.players[1].level);
        } else if (this.buttons[2] == node) {
            owner.tryEnter(
                    this.data.players[2].roomId,
                    this.data.players[2].locked,
                    this.data.players[2].mapId,
                    this.data.players[2].type,
                    this.data.players[2].level);
        }
        // Cleared on every touch that reaches this method, including one that matches no button.
        GameData.busy = false;
        return true;
    }

    @Override
    public final Container getParent() {
        // Returns null until addChild has run.
        return this.rowContainer;
    }
}
