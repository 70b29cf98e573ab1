/*
 * Shows a skills screen with two grids of selectable slots (4 in section A, 8 in section B), a
 * title button and a tip label, and opens an EquipmentPanel with skill details when a slot is
 * tapped. The no-argument constructor builds the default layout and sends exchange and
 * feature-enter packets for gameManager.attrTableA.id through resetEngineConfig. The int
 * constructor offsets the grids and sends the same packets for the given id. refreshSkills copies
 * the items and skill lists from gameManager, sets slot icons and marks the screen loaded;
 * selectSkillAt and the title button depend on that. defaultInstance and altInstance hold the
 * screen most recently built by each constructor.
 */
package com.jalberio.ddt.hall;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.Layout;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.login.DropdownMenu;
import com.jalberio.ddt.model.LayoutData;
import com.jalberio.ddt.model.Skill;
import com.jalberio.ddt.model.Tile;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Scene;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

import java.util.List;

public final class SkillScreen extends Container implements HitTester {
	/**
	 * When true at construction, the tip label is placed and enabled; a title tap sets it back to
	 * false.
	 */
	public static boolean tutorialShown;

	private SelectableItem[] skillSlotsA;
	private SelectableItem[] skillSlotsB;
	/**
	 * The currently highlighted slot; hits unhighlights it before replacing it.
	 */
	public SelectableItem selectedSlot;

	/**
	 * Skill records matched by skillId against the kind of the tile in itemsA or itemsB. They are
	 * set only by refreshSkills, so they stay null until it runs.
	 */
	private List listA;
	private List listB;
	public List itemsA;
	public List itemsB;

	private Paint paint;

	private ImageLabel titleButton;
	private DropdownMenu tipLabel;

	/**
	 * Offset added to every slot, frame and title position: (0, 0) for the default screen, (-214,
	 * 10) for the id-based one.
	 */
	private int originX;
	private int originY;
	/**
	 * Set by refreshSkills. Until then a title tap shows the current window, sends the packets
	 * again and sets pendingRefresh, so that refreshSkills opens the battle panel when it
	 * finishes.
	 */
	private boolean loaded;
	private boolean pendingRefresh;
	
	/**
	 * controller.state3 decides where hits attaches the controller: 0 attaches it to
	 * resultListener, 1 to the activity. drawContent also tests it for 1.
	 */
	public EquipmentPanel controller;
	public FormationPanel battlePanel;
	public Scene resultListener;

	public static SkillScreen defaultInstance;
	public static SkillScreen altInstance;

	public SkillScreen() {
		super(0, 0, 800, 480);
		initSlots(0, 0);
		initController(0, 0);

		titleButton = new ImageLabel(Layout.titlePos[0], Layout.titlePos[1],
            UiBitmaps.purpleButtonBitmap.getWidth(), UiBitmaps.purpleButtonBitmap.getHeight());
		titleButton.setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
		titleButton.setText(ResourceLoader.getStringResource(R.string.tiaozhen));
		titleButton.applyDefaultStyle();
		titleButton.setTintColor(-12698277);
		titleButton.setLineSpacing(2);
		titleButton.hasText = true;
		titleButton.clickListener = this;
		addChild(titleButton, 1);

		tipLabel = new DropdownMenu(200,100, 100);
		tipLabel.selectedIndex = -1;
		addChild(tipLabel, 10);
		tipLabel.setText("你有新的技能，请查看！");
		tipLabel.placeAt(Layout.titlePos[0], Layout.titlePos[1]);
		if (tutorialShown) {
			tipLabel.autoPlace = true;
			tipLabel.setEnabled(true);
		} else {
			tipLabel.autoPlace = false;
			tipLabel.setEnabled(false);
		}

		SkillScreen.resetEngineConfig();

		battlePanel = new FormationPanel(this);
		battlePanel.setHost(this);
		controller.state3 = 0;

		SkillScreen.defaultInstance = this;
	}

	public SkillScreen(int userId) {
		super(0, 0, 800, 480);
		initSlots(-214, 10);
		initController(1, -50);

		// Setting tabIndex to 1 makes refreshSkills read listB for this screen; resetEngineConfig
		// sets it to 0 for the default screen.
		com.jalberio.ddt.equipment.EquipmentPanel.tabIndex = 1;
		PacketProtocol.sendExchangeAction(0, userId);
		PacketProtocol.sendExchangeAction(1, userId);
		PacketProtocol.sendFeatureEnter(0, userId);
		PacketProtocol.sendFeatureEnter(1, userId);

		controller.state3 = 1;
		loaded = false;
		pendingRefresh = false;

		SkillScreen.altInstance = this;
	}

	/**
	 * Mode 0 builds the default EquipmentPanel, and any other mode passes offset to its
	 * constructor; in both cases this screen becomes the close handler and host.
	 */
	private void initController(int mode, int offset) {
		if (mode == 0) {
			controller = new EquipmentPanel();
			controller.setCloseHandler(this);
		} else {
			controller = new EquipmentPanel(offset);
			controller.setCloseHandler(this);
		}
		controller.setHostPanel(this);
	}

	private void initSlots(int panelOffsetX, int panelOffsetY) {
		originX = panelOffsetX;
		originY = panelOffsetY;
		paint = new Paint();

		// Section A is a 2x2 grid with columns 89 px apart and rows 50 px apart, so slot 3 lands
		// at slotsPosA + (89, 50) plus the panel offset.
		skillSlotsA = new SelectableItem[4];
		int row = 0;
		int column = 0;
		for (int i = 0; i < skillSlotsA.length; i++, column++) {
			if (i % 2 == 0) {
				column = 0;
			}
			if (i == 2) {
				row++;
			}

			skillSlotsA[i] = new SelectableItem(Layout.slotsPosA[0] + panelOffsetX + column * 89,
					Layout.slotsPosA[1] + panelOffsetY + row * 50, 64, 64);
			skillSlotsA[i].setInset(12);
			skillSlotsA[i].spare = i;
			skillSlotsA[i].clickListener = this;
			addChild(skillSlotsA[i], i);
		}

		// Section B is four rows of two. column carries over from the A loop, but it is reset at
		// every even i before use, so slot 5 lands at slotsPosB + (89, 100).
		skillSlotsB = new SelectableItem[8];
		int index2 = 0;
		for (int i = 0; i < skillSlotsB.length; i++, column++) {
			if (i % 2 == 0) {
				column = 0;
			}
			if (i > 0 && i % 2 == 0) {
				index2++;
			}

			skillSlotsB[i] = new SelectableItem(Layout.slotsPosB[0] + panelOffsetX + column * 89,
					Layout.slotsPosB[1] + panelOffsetY + index2 * 50, 64, 64);
			skillSlotsB[i].setInset(12);
			skillSlotsB[i].spare = i;
			skillSlotsB[i].clickListener = this;
			addChild(skillSlotsB[i], i);
		}
	}

	/**
	 * Takes the tile at index in the chosen section, finds the skill whose skillId equals the
	 * tile's kind, and shows it in the controller. Returns false when itemsA or itemsB is null, as
	 * before refreshSkills, or when no skill matches; an index beyond the items list throws from
	 * List.get.
	 */
	public final boolean selectSkillAt(int section, int index) {
		int j = 0;
		boolean flag = false;
		if (itemsA == null || itemsB == null) {
			return flag;
		}
		if (section == 0) {
			int skillId = ((Tile) itemsA.get(index)).kind;
			for (j = 0; j < listA.size(); j++) {
				if (skillId == ((Skill) listA.get(j)).skillId) {
					controller.showSkillInfo((Skill) listA.get(j));
					break;
				}
			}
			// The loop reached the end without break, so no skill matched.
			if (j == listA.size()) {
				return flag;
			}
		} else {
		    int skillId = ((Tile) itemsB.get(index)).kind;
			for (j = 0; j < listB.size(); j++) {
				if (skillId == ((Skill) listB.get(j)).skillId) {
					controller.showSkillInfo((Skill) listB.get(j));
					break;
				}
			}
			if (j == listB.size()) {
				return flag;
			}
		}
		flag = true;
		return flag;
	}

	@Override
	public final boolean hits(UiNode source, Touch ev) {
		// A title tap with action 1 opens the battle panel in mode 2 once data is loaded;
		// otherwise pendingRefresh defers that to refreshSkills. It also removes a showing
		// controller from resultListener and hides the tip.
		if (source == titleButton) {
			if (ev.action == 1) {
				if (loaded) {
					battlePanel.refreshSlots(2);
					battlePanel.refreshCards(2, 0);
					if (!battlePanel.isActive()) {
						FormationPanel.mode = 2;
						GameActivity.getInstance().addChild(battlePanel, 1);
					}
				} else {
					ResourceLoader.showCurrentWindow();
					pendingRefresh = true;
					SkillScreen.resetEngineConfig();
				}
				if (controller.isActive()) {
					if (selectedSlot != null) {
						selectedSlot.setHighlighted(false);
					}
					if (resultListener != null) {
						resultListener.removeChild(controller);
					}
				}
				if (tipLabel != null) {
                    tipLabel.autoPlace = false;
                    tipLabel.setEnabled(false);
                }
				SkillScreen.tutorialShown = false;
			}
		} else {
			if (ev.action == 1) {
				if (selectedSlot != null) {
					selectedSlot.setHighlighted(false);
				}

				boolean flag;
				selectedSlot = (SelectableItem) source;
				selectedSlot.setHighlighted(true);
				// Slots above section B's top edge belong to section A. spare is the index within
				// its own section, so the same spare selects a different item in each section.
				if (source.bounds.top < Layout.slotsPosB[1] + originY) {
					flag = selectSkillAt(0, selectedSlot.spare);
				} else {
					flag = selectSkillAt(1, selectedSlot.spare);
				}

				// The controller is attached only when it is not already showing and a skill
				// matched. With state3 0 and no resultListener, nothing is attached.
				if (!controller.isActive()) {
					if (flag) {
						if (controller.state3 == 0) {
							if (resultListener != null) {
								controller.resetSlots();
								resultListener.addChild(controller, 100);
							}
						} else if (controller.state3 == 1) {
							controller.resetSlots();
							GameActivity.getInstance().addChild(controller, 100);
						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public final void onDetach() {
		paint = null;
		titleButton = null;
		if (skillSlotsA != null) {
			for (int index1 = 0; index1 < skillSlotsA.length; index1++) {
				skillSlotsA[index1] = null;
			}
		}
		if (skillSlotsB != null) {
			for (int index2 = 0; index2 < skillSlotsB.length; index2++) {
				skillSlotsB[index2] = null;
			}
		}
		selectedSlot = null;
		if (battlePanel != null) {
			battlePanel.release();
		}
		if (controller != null) {
			controller.release();
		}
	}

	@Override
	public final void drawContent() {
		// When state3 is 1 (set by the id-based constructor), a heading text is drawn instead of
		// the frame. The frame itself is drawn twice over the same rectangle, first filled, then
		// as a 2 px stroke.
		if (controller.state3 != 1) {
    		paint.setStyle(Paint.Style.FILL);
    		paint.setColor(-14343371);
    		fillRoundRect(Layout.frameRect[0] + originX, Layout.frameRect[1] + originY, Layout.frameRect[2],
                    Layout.frameRect[3], 6.0f, 6.0f, paint);
    		paint.setStyle(Paint.Style.STROKE);
    		paint.setColor(-15000276);
    		paint.setStrokeWidth(2.0f);
    		fillRoundRect(Layout.frameRect[0] + originX, Layout.frameRect[1] + originY, Layout.frameRect[2],
                    Layout.frameRect[3], 6.0f, 6.0f, paint);
    		paint.setStyle(Paint.Style.FILL);
		} else {
			DrawHelper.drawOutlinedText(paint,"技能资料",20, 1, 420, 30, -16777216, -1);
		}

		// Both section titles shift with the origin offset, like the slots.
		drawOutlinedText(paint, ResourceLoader.getStringResource(R.string.skill1), ScreenLayout.titleSize,
                1, Layout.skillTitlePos[0] + originX, Layout.skillTitlePos[1] + 15 + originY,
                ScreenLayout.outlineColor, ScreenLayout.highlightColor);
		drawOutlinedText(paint, ResourceLoader.getStringResource(R.string.skill2), ScreenLayout.titleSize,
                1, Layout.skillTipPos[0] + originX, Layout.skillTipPos[1] + 10 + originY,
                ScreenLayout.outlineColor, ScreenLayout.highlightColor);
	}
	
	/**
	 * Fills slot icons from the layout chosen by tabIndex. Entries beyond the slot
	 * arrays are skipped, and tiles whose col is not 1 clear their slot.
	 */
	public final void refreshSkills() {
		// tabIndex 0 selects listA from gameManager and any other value selects listB; the
		// constructors and resetEngineConfig set it.
		LayoutData gridData = FXDDTActivity.gameManager.listA;
		if (com.jalberio.ddt.equipment.EquipmentPanel.tabIndex != 0) {
			gridData = FXDDTActivity.gameManager.listB;
		}
		itemsA = gridData.leftItems;
		listA = gridData.topItems;
		// Section A's count comes from width, and a nonzero padX decides whether icons are set.
		// When padX is 0, the first count slots are all cleared.
		int count = gridData.width;
		if (gridData.padX != 0) {
			for (int nodeIdx = 0; nodeIdx < count; nodeIdx++) {
				if (((Tile) itemsA.get(nodeIdx)).col == 1) {
					if (nodeIdx < skillSlotsA.length) {
						// The icon index is kind minus equipFrameCount, so section A kinds must be
						// at least equipFrameCount.
						skillSlotsA[nodeIdx].setImage(FXDDTActivity.gameManager.store.
		                        abilityFrames[((Tile) itemsA.get(nodeIdx)).kind - com.jalberio.ddt.equipment.EquipmentPanel.equipFrameCount]);
					}
				} else if (nodeIdx < skillSlotsA.length) {
					skillSlotsA[nodeIdx].setImage(null);
				}
			}
		} else {
			for (int nodeIdx = 0; nodeIdx < count; nodeIdx++) {
				if (nodeIdx < skillSlotsA.length) {
					skillSlotsA[nodeIdx].setImage(null);
				}
			}
		}

		itemsB = gridData.rightItems;
		listB = gridData.bottomItems;
		// Section B mirrors section A, with padY as the count and marginY as the switch.
		int num2 = gridData.padY;
		if (gridData.marginY != 0) {
			for (int j = 0; j < num2; j++) {
				if (((Tile) itemsB.get(j)).col == 1) {
					if (j < skillSlotsB.length) {
						// Skill 37 uses a shifted icon index
						int frameIndex = ((Tile) itemsB.get(j)).kind;
						if (((Tile) itemsB.get(j)).kind == 37) {
							frameIndex = ((Tile) itemsB.get(j)).kind - com.jalberio.ddt.equipment.EquipmentPanel.abilityFrameCount;
						}
						// Kinds other than 37 index equipFrames directly, so they must lie within
						// that array.
						skillSlotsB[j].setImage(FXDDTActivity.gameManager.store.equipFrames[frameIndex]);
					}
				} else if (j < skillSlotsB.length) {
                    skillSlotsB[j].setImage(null);
                }
			}
		} else {
			for (int j = 0; j < num2; j++) {
				if (j < skillSlotsB.length) {
					skillSlotsB[j].setImage(null);
				}
			}
		}
		// A title tap made before loading set pendingRefresh, so the battle panel opens here, at z
		// 100 rather than the 1 used in hits.
		if (pendingRefresh) {
			ResourceLoader.hideCurrentWindow();
			battlePanel.refreshSlots(2);
			battlePanel.refreshCards(2, 0);
			if (!battlePanel.isActive()) {
				FormationPanel.mode = 2;
				GameActivity.getInstance().addChild(battlePanel, 100);
			}
		}
		// Both flags are updated on every call, so later title taps open the battle panel
		// directly.
		pendingRefresh = false;
		loaded = true;
	}

	/**
	 * Resets tabIndex to 0, so the next refreshSkills reads listA, and sends the exchange and
	 * feature-enter packets with arguments 0 and 1 for attrTableA.id.
	 */
	private static void resetEngineConfig() {
		com.jalberio.ddt.equipment.EquipmentPanel.tabIndex = 0;

		PacketProtocol.sendExchangeAction(0,FXDDTActivity.gameManager.attrTableA.id);
		PacketProtocol.sendExchangeAction(1,FXDDTActivity.gameManager.attrTableA.id);
		PacketProtocol.sendFeatureEnter(0,FXDDTActivity.gameManager.attrTableA.id);
		PacketProtocol.sendFeatureEnter(1,FXDDTActivity.gameManager.attrTableA.id);
	}
}
