/*
 * Parses server messages that fill the skill and tile lists of the active tab's LayoutData, and
 * cuts two sprite sheets into equal-width frames. The static tabIndex picks listA when 0 and listB
 * for any other value in both readers, so it must be set before a message is read. Each reader
 * first reads a byte that chooses which half of the layout is replaced, and leaves the other half
 * as it was. All reads advance ByteStream's shared position, so fields must be read in exactly
 * this order.
 */
package com.jalberio.ddt.equipment;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddt.hall.SkillScreen;
import com.jalberio.ddt.battle.TileMap;
import com.jalberio.ddt.model.LayoutData;
import com.jalberio.ddt.model.Skill;
import com.jalberio.ddt.model.Tile;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.net.ByteStream;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class EquipmentPanel {
	private Bitmap abilityBitmap = null;
	public Bitmap[] abilityFrames = null;
	private Bitmap equipBitmap = null;
	public Bitmap[] equipFrames = null;
	private Comparator comparator = null;
	/**
	 * Tiles in arrival order; readItemGroups reads from this copy while it overwrites slots of
	 * leftItems.
	 */
	private List primaryItems = null;
	private List secondaryItems = null;
	public static int abilityFrameCount = 16;
	/**
	 * The equip sheet is cut into equipFrameCount + 1 frames, so equipFrames holds 22 entries with
	 * the default 21.
	 */
	public static int equipFrameCount = 21;
	
	public static int tabIndex = 0;

	public EquipmentPanel() {
		
		this.comparator = new ItemComparator(this);
		this.primaryItems = new ArrayList();
		this.secondaryItems = new ArrayList();
		
		abilityFrames = new Bitmap[abilityFrameCount];
		equipFrames = new Bitmap[equipFrameCount+1];
		// Must come after both arrays are allocated, since loadBitmaps writes into them.
		loadBitmaps();
	}

	/**
	 * A leading 0 byte replaces topItems and sets rows; any other value replaces bottomItems and
	 * sets columns. Each entry is a byte id, two ints, two bytes, then a length-prefixed name and
	 * description decoded with mode 2. Only the bottom branch refreshes the skill screen.
	 */
	public static void readEquipmentList(){	
		LayoutData temp;
		if(ByteStream.readByte()==0){	
			if(tabIndex==0){
				temp = FXDDTActivity.gameManager.listA;
			}else{
				temp = FXDDTActivity.gameManager.listB;
			}
			// Cleared first so entries from an earlier message do not remain; rows then equals the
			// new list size.
			temp.topItems.clear();
			temp.rows = ByteStream.readByte();
			for(int i=0;i<temp.rows;i++){
				Skill part = new Skill(temp);
				part.skillId = ByteStream.readByte();
				part.slotA = ByteStream.readInt();
				part.slotB = ByteStream.readInt();
				part.level = ByteStream.readByte();
				part.quality = ByteStream.readByte();
				
				// The int is the byte count passed to readBytes, so the text must be read right
				// after its length.
				part.nameLen = ByteStream.readInt();
				part.name = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(part.nameLen), 2);					
				part.descLen =ByteStream.readInt();
				part.description = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(part.descLen), 2);
				
				temp.topItems.add(part);
			}
			
			
		}else{
			if(tabIndex==0){
				temp = FXDDTActivity.gameManager.listA;
			}else{
				temp = FXDDTActivity.gameManager.listB;
			}
			temp.bottomItems.clear();
			temp.columns = ByteStream.readByte();
			for(int i=0;i<temp.columns;i++){
				Skill part = new Skill(temp);
				part.skillId = ByteStream.readByte();
				part.slotA = ByteStream.readInt();
				part.slotB = ByteStream.readInt();
				part.level = ByteStream.readByte();
				part.quality = ByteStream.readByte();
				
				part.nameLen = ByteStream.readInt();
				part.name = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(part.nameLen), 2);					
				part.descLen =ByteStream.readInt();
				part.description = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(part.descLen), 2);
				
				temp.bottomItems.add(part);
			}
			
			//若处于技能界面 刷新技能列表
			if(BackNavigator.state==2){
				//刷新各技能列表
				if(tabIndex==0){
					// Refreshes the skill screen belonging to the same tab whose list was just
					// replaced.
					SkillScreen.defaultInstance.refreshSkills();
				}else{
					SkillScreen.altInstance.refreshSkills();	
				}				
			}
		}
		
	}
	
	/**
	 * Reads a count-prefixed list of tiles (row, col, kind bytes) into the left list for a leading
	 * 0 byte, or the right list otherwise. While reading it counts tiles with row 1 and tiles with
	 * col 1; those counts then serve as start offsets when the list is reordered.
	 */
	public final void readItemGroups(){		
		LayoutData temp;
		if(ByteStream.readByte()==0){	
			if(tabIndex==0){
				temp = FXDDTActivity.gameManager.listA;
			}else{
				temp = FXDDTActivity.gameManager.listB;
			}
			this.primaryItems.clear();
			temp.leftItems.clear();
			temp.height = 0;
			temp.padX = 0;
			temp.width = ByteStream.readInt();
			for(int i=0;i<temp.width;i++){
				Tile part = new Tile(temp);
				part.row = ByteStream.readByte();
				part.col = ByteStream.readByte();
				part.kind= ByteStream.readByte();
				if(part.row==1){
					temp.height++;
				}
				
				if(part.col==1){
					temp.padX++;
				}
				
 				// The same Tile goes into both lists, so leftItems reaches its full size here and
 				// the reorder can use set instead of add.
 				this.primaryItems.add(part);
 				temp.leftItems.add(part);
			}
			
			//按标记重新排列列表
			int j = temp.padX;
			// Write cursors: m from 0 for row 1 and col 1, j from padX for row 1 with another col,
			// k from height for other rows. Example: tiles A(1,0), B(1,1), C(0,0) give height 2
			// and padX 1, so B goes to 0, A to 1 and C to 2.
			int k = temp.height;
			int m = 0;
			for(int i=0;i<this.primaryItems.size();i++){
				if(((Tile)this.primaryItems.get(i)).row==1){
					if(((Tile)this.primaryItems.get(i)).col==1){
						temp.leftItems.set(m, ((Tile)this.primaryItems.get(i)));
						m++;
					}else{
						temp.leftItems.set(j, ((Tile)this.primaryItems.get(i)));
						j++;
					}
  				}else{
  					temp.leftItems.set(k, ((Tile)this.primaryItems.get(i)));
  					k++;
  				}
			}
			
 						
		}else{
			if(tabIndex==0){
				temp = FXDDTActivity.gameManager.listA;
			}else{
				temp = FXDDTActivity.gameManager.listB;
			}
			// Mirrors the left branch: padY holds the count, marginX counts row-1 tiles and
			// marginY counts col-1 tiles.
			this.secondaryItems.clear();
			temp.rightItems.clear();
			temp.marginX = 0;
			temp.marginY = 0;
			temp.padY = ByteStream.readInt();
			for(int i=0;i<temp.padY;i++){
				Tile part = new Tile(temp);
				part.row = ByteStream.readByte();
				part.col = ByteStream.readByte();
				part.kind= ByteStream.readByte();
				if(part.row==1){
					temp.marginX++;
				}
				
				if(part.col==1){
					temp.marginY++;
				}
				
 				this.secondaryItems.add(part);
 				temp.rightItems.add(part);
			}
			
			//按标记重新排列列表
			int m = temp.marginY;
			int j = temp.marginX;
 			int n = 0;
			for(int i=0;i<this.secondaryItems.size();i++){
				if(((Tile)this.secondaryItems.get(i)).row==1){
					if(((Tile)this.secondaryItems.get(i)).col==1){
						temp.rightItems.set(n, ((Tile)this.secondaryItems.get(i)));
						n++;
					}else{
						temp.rightItems.set(m, ((Tile)this.secondaryItems.get(i)));
						m++;
					}
  				}else{
  					temp.rightItems.set(j, ((Tile)this.secondaryItems.get(i)));
  					j++;
  				}
			}
			
		}		
	}
	
	/**
	 * Uses the hvga folder unless TileMap.scale5 is 2. Frame width is sheet width divided by frame
	 * count in integer division, dropping leftover pixels at the right edge; for example, a
	 * 352-pixel equip sheet gives 22 frames of 16 pixels.
	 */
	private void loadBitmaps(){
		if(2==TileMap.scale5){
			this.abilityBitmap = ByteUtils.loadBitmap("equipment/azd_ability.png",true);
			this.equipBitmap = ByteUtils.loadBitmap("equipment/abd_ability.png", true);
		}else{
			this.abilityBitmap = ByteUtils.loadBitmap("hvga/equipment/azd_ability.png",true);
			this.equipBitmap = ByteUtils.loadBitmap("hvga/equipment/abd_ability.png", true);
		}
		for(int i=0;i<abilityFrameCount;i++){
			this.abilityFrames[i] = Bitmap.createBitmap(this.abilityBitmap, i*(this.abilityBitmap.getWidth()/abilityFrameCount), 0, this.abilityBitmap.getWidth()/abilityFrameCount, this.abilityBitmap.getHeight()
					);
		}
		for(int i=0;i<equipFrameCount+1;i++){
			this.equipFrames[i] = Bitmap.createBitmap(this.equipBitmap,i*(this.equipBitmap.getWidth()/(equipFrameCount+1)), 0, this.equipBitmap.getWidth()/(equipFrameCount+1), this.equipBitmap.getHeight());
		}
		
		// Only the frame arrays are kept; the full sheets are handed to recycleBitmap.
		ByteUtils.recycleBitmap(this.abilityBitmap);
		ByteUtils.recycleBitmap(this.equipBitmap);
	}

}
