/*
 * Decodes equipment data. The static readers fill a Lookup of records and link pairs, or a string
 * map, from a raw byte array. The instance methods load icon frames, rebuild an equipment list
 * from the shared ByteStream, and query records in the host's attrInfo table. The static readers
 * call ByteStream.setReadBuffer themselves, which replaces the current buffer. readEquipState
 * instead expects the stream to already be positioned at its message.
 */
package com.jalberio.ddt.equipment;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddt.auction.AuctionPanel;
import com.jalberio.ddt.hall.GameData;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddt.model.Channel;
import com.jalberio.ddt.model.Edge;
import com.jalberio.ddt.model.InfoRecord;
import com.jalberio.ddt.model.ListHolder;
import com.jalberio.ddt.model.Lookup;
import com.jalberio.ddt.model.EntryOwner;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.net.ByteStream;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public final class EquipmentResources {
	private EquipmentManager host;
	/**
	 * One source sheet per icon group, released once loadIcons has sliced it.
	 */
	private Bitmap[] iconBitmaps = new Bitmap[15];
	/**
	 * Indexed by group, then frame; a group's frame count is its sheet width divided by
	 * frameWidth.
	 */
	public Bitmap[][] iconFrames = new Bitmap[15][];
	/**
	 * Integer divisor for InfoRecord.level, so a level of 49 gives 1 and 50 gives 2.
	 */
	public static int LEVEL_DIVISOR = 25;
	private static int frameWidth = 40; //图标宽度
	/**
	 * Bit tested against InfoRecord.weight by hasFlag.
	 */
	private static int FLAG_MASK = 1024;

	public EquipmentResources(EquipmentManager owner) {
		this.host = owner;
		// Resets the host's selection to the first position when this helper is built.
		host.selectedPos = 0;
	}	

	/**
	 * Reads three ints into total, max and cursor, then a length-prefixed name block, then cursor
	 * records (code, name length, level, cost, weight) stored in byName by code. Last come mode
	 * pairs, stored in byId by their from value. A null array leaves the lookup untouched.
	 */
	public static void readRoleData(Lookup lookup, byte[] bs) {
		if (bs != null) {
			ByteStream.setReadBuffer(bs);
			FXDDTActivity.gameManager.setPhase(0);
			lookup.total = ByteStream.readInt();
			lookup.max = ByteStream.readInt();
			lookup.cursor = ByteStream.readInt(); //装备个数
			byte[] bbs = ByteStream.readBytes(ByteStream.readInt());
			EntryOwner play = new EntryOwner();
			int i = 0;
			while (i < lookup.cursor) {
				InfoRecord info = new InfoRecord(play);
				info.code = ByteStream.readInt();
				int len = ByteStream.readInt();
 				// The label is decoded from bbs using len and the string length that
 				// ByteUtils.cstringLength finds there.
 				info.label = ByteUtils.decodeString(bbs, len, ByteUtils
						.cstringLength(bbs, len));
				info.level = ByteStream.readInt();
				info.cost = ByteStream.readInt();
				info.weight = ByteStream.readInt();
				lookup.byName.put(info.code, info);
				i++;
			}
			lookup.mode = ByteStream.readInt();
			i = 0;
			while (i < lookup.mode) {
				Edge edge = new Edge(play);
				edge.from = ByteStream.readInt();
				edge.to = ByteStream.readInt();
				lookup.byId.put(edge.from, edge);
				i++;
			}
		}
	}
	
	/**
	 * After one skipped int and the entry count, a length-prefixed block holds zero-terminated GBK
	 * strings, and each int key takes the next string. Example: bytes 'A','B',0,'C',0 give "AB" to
	 * the first key and "C" to the second.
	 */
	public static void readStrings(HashMap map, byte[] bs) {
		if (bs != null) {
			int buffSize;
			ByteStream.setReadBuffer(bs);
			FXDDTActivity.gameManager.setPhase(1);
			ByteStream.readInt();
			int total = ByteStream.readInt();
			byte[] buff = ByteStream.readBytes(ByteStream.readInt());
			String result = null;
			int offset = 0;
			int i = 0;
			while (i < total) {
				int key = ByteStream.readInt();
				buffSize = offset;
				// If no terminator remains, the string runs to the end of the block.
				while (buffSize < buff.length) {
					if (buff[buffSize] == (byte) 0) {
						break;
					}
					buffSize++;
				}
				byte[] info = new byte[(buffSize - offset)];
				System.arraycopy(buff, offset, info, 0, buffSize - offset);
				// Steps past the zero byte so the next key gets the following string.
				offset = buffSize + 1;
				try {
					// On UnsupportedEncodingException the trace is printed and result keeps its
					// previous value, null for the first entry, which is still stored.
					result = new String(info, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				map.put(key, result);
				i++;
			}
		}
	}

	private void recycleIcons() {
		for (int i = 0; i < this.iconBitmaps.length; i++) {
			ByteUtils.recycleBitmap(this.iconBitmaps[i]);
		}
	}

	/**
	 * Keeps the top byte through an arithmetic shift, so negative inputs fail, and accepts 1
	 * through 11. Example: 0x05000000 gives 5 and passes; 0x0C000000 gives 12 and fails.
	 */
	public static boolean isValidEquipType(int value) {
		value >>= 24;
		return value > 0 && value <= 11;
	}

	private InfoRecord findEquipment(int id) {
		return (InfoRecord) host.attrInfo.byName.get(id);
	}

	/**
	 * Loads Equ1 through Equ11, then BMate12 through BMate15, and cuts each into frameWidth-wide
	 * frames, reusing a group's frame array if it already exists. Example: a 200-pixel sheet gives
	 * 5 frames.
	 */
	public final void loadIcons() {
		for (int i = 0; i < 15; i++) {
			String result = "equipment/Equ";
			if (i > 10) {
				result = "equipment/BMate";
			}
			this.iconBitmaps[i] = ByteUtils.loadBitmap(
					new StringBuilder(
							String.valueOf(result))
							.append(i + 1).append(".png").toString(), true);

			int width = this.iconBitmaps[i].getWidth() / frameWidth; 
			if (this.iconFrames[i] == null) {
				this.iconFrames[i] = new Bitmap[width];
			}
			for (int j = 0; j < width; j++) {
				this.iconFrames[i][j] = Bitmap.createBitmap(
						this.iconBitmaps[i], j * frameWidth, 0, frameWidth,
						this.iconBitmaps[i].getHeight());
			}
		}
		// Releases the full sheets once every group is sliced.
		this.recycleIcons();
	}

	/**
	 * Reads a player id, a skipped byte and an entry count, then picks the target list. In battle
	 * it uses the actionQueue of the first BattleSprite whose side matches, returning early if
	 * none matches. Otherwise it uses attrTableA's equipment for the attrTableA id when that is
	 * not pendingId, or attrTableB's for pendingId, which is then reset to 0. With no match
	 * outside battle, the entries are still read, so the stream stays aligned.
	 */
	public final void readEquipState(boolean isBattle) {
		Stage part;
		int i;
		ListHolder stageB = null;
		int signedId = ByteStream.readInt();
		ByteStream.readByte();
		i = ByteStream.readInt();
		int k;
		if (isBattle) {
			k = 0;
			while (k < GameData.messageList.size()) {
				if (signedId == ((BattleSprite) GameData.messageList.get(k)).side) {
					stageB = ((BattleSprite) GameData.messageList.get(k)).actionQueue;
					break;
				}
				k++;
			}
			if (stageB == null) {
				return;
			}
		} else {
			if (signedId == FXDDTActivity.gameManager.attrTableA.id
					&& FXDDTActivity.gameManager.attrTableA.id != FXDDTActivity.gameManager.pendingId) {
				stageB = this.host.attrTableA.equipment;
			} else {
				if (signedId == FXDDTActivity.gameManager.pendingId) {
					stageB = this.host.attrTableB.equipment;
					FXDDTActivity.gameManager.pendingId = 0;
				}
			}
		}
		// Only attrTableA's list records the count in size.
		if (stageB == this.host.attrTableA.equipment) {
			stageB.size = i;
		}
		if (!(stageB == null || stageB.entries == null)) {
			stageB.entries.clear();
		}
		k = 0;
		while (k < i) {
 			// Each entry: speed, an 8-byte script, scriptPos, two bytes, loopEnd, a 3 by 3 int
 			// grid, a channel count byte, then a volume byte and delay int per channel, then
 			// phase.
 			part = new Stage(new EntryOwner());
			part.speed = ByteStream.readInt();
			part.script = ByteStream.readBytes(8);
			part.scriptPos = ByteStream.readInt();
			part.delayTicks = ByteStream.readByte();
			part.loopStart = ByteStream.readByte();
			part.loopEnd = ByteStream.readInt();
			int j = 0;
			while (j < 3) {
				int m = 0;
				while (m < 3) {
					part.grid[j][m] = ByteStream.readInt();
					m++;
				}
				j++;
			}
			
			part.cursorTick = ByteStream.readByte();
			part.channels = new Channel[part.cursorTick];
			part.masterVolume = 1;
			// bgColor stores the entry's position in the message, starting at 0.
			part.bgColor = k;
			int n = 0;
			while (n < part.cursorTick) {
				part.channels[n] = new Channel(new EntryOwner());
				part.channels[n].volume = ByteStream.readByte();
				part.channels[n].delay = ByteStream.readInt();
				n++;
			}
			part.phase = ByteStream.readInt();
			if (stageB != null) {
				stageB.entries.add(part);
			}
			k++;
		}
		
		// Seats are refreshed only for battle updates while the room hall page is shown.
		if (RoomHallPage.onScreen && isBattle) {
			RoomHallPage.updateSeatsForPlayer(signedId);
		}
		
		if(BackNavigator.state== 80){
			//如果位于拍卖界面  则刷新bags
			AuctionPanel.instance.sellList.loadBagItems();
		}
		
	}

	/**
	 * False for an unknown id; otherwise true only if weight has the FLAG_MASK bit set.
	 */
	public final boolean hasFlag(int id) {
		InfoRecord search = findEquipment(id);
		return search != null && (search.weight & FLAG_MASK) > 0;
	}

	/**
	 * Returns 0 both for an unknown id and for a level below LEVEL_DIVISOR; level 74 gives 2.
	 */
	public final int getLevel(int id) {
		InfoRecord search = findEquipment(id);
		if (search != null) {
			return search.level / LEVEL_DIVISOR;
		}
		return 0;
	}
}
