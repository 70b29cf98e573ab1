/*
 * Builds the 800x480 smithy screen. Four tab buttons each swap one slot panel (SmithyPanel,
 * HoleInlayPanel, ForgeMenu or AttributeTransferPanel) into view beside a shared bag panel, and
 * the bag panel is filled with items filtered from the game manager's bag and equipment lists
 * according to the active tab and the focused slot. Items placed in slots are kept in
 * selectedItems under integer keys (1–6 iron, 9–12 inlay, 17–19 combine, 14–15 transfer), which
 * the result handlers, rate label and cost checks read back. Server replies are read from
 * ByteStream by the on…Result methods, which post a message, may play a sound, and then clear the
 * tab's material keys or reset its slots. masterVolume serves as the count still available:
 * filters skip entries where it is 0, restoreSlot adds one back, and resetSlots restores it from
 * cursorTick.
 */
package com.jalberio.ddt.smithy;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.auction.BagPanel;
import com.jalberio.ddt.equipment.EquipmentManager;
import com.jalberio.ddt.equipment.EquipmentResources;
import com.jalberio.ddt.mail.ResourceBar;
import com.jalberio.ddt.model.ListHolder;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.Touch;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SmithyMainLayer extends Container implements HitTester {

    private static int MODE_IRON = 0;
    private static int MODE_INLAY = 1;
    /**
     * Evaluates to 19; filterUnlocked lists only equipment whose scriptPos is below this value.
     */
    private static int MAX_LEVEL = 10 * 2 - 1;
    /**
     * filterGemSlots accepts a bag entry only when its speed equals one of these two ids exactly.
     */
    private static int stoneIdA = 218104327;
    private static int stoneIdB = 218104333;

    /**
     * filterByGem lists bag entries whose speed equals this id, and sets gemCount to the
     * cursorTick of the last match, or to 0 when nothing matches.
     */
    public static int gemItemId = 218104326;
    public static int gemCount = 0;


    /**
     * Sort order for every list passed to setCandidates and for the re-sort in restoreSlot.
     */
    public static Comparator itemOrder = new ItemLevelComparator();
    /**
     * Set by the constructor and cleared in onDetach, so it refers to the live layer only between
     * those two points.
     */
    public static SmithyMainLayer instance = null;

    /**
     * The bitmaps are static so that updateSlotImage and the panels can share them. loadAssets
     * reloads them for each new instance and onDetach recycles them, so until the next load they
     * point at recycled bitmaps.
     */
    private static Bitmap bmpGreen = null;
    private static Bitmap bmpKaikong = null;
    public static Bitmap bmpPurple = null;
    public static Bitmap bmpYellowFrame = null;
    public static Bitmap bmpGrayFrame = null;
    private static Bitmap bmpRed = null;
    public static Bitmap bmpArrowDown = null;
    public static Bitmap bmpArrowRight = null;
    public static Bitmap bmpEmptySlot = null;
    /**
     * Recomputed from the game manager's rowCount on every setCandidates call; the starting 6 only
     * holds until the first call.
     */
    private static int maxRows = 6;
    private static Bitmap bmpBackdrop = null;
    /**
     * Mirrored copies of the backdrop: index 0 is flipped left-right, index 1 top-bottom, and
     * index 2 both ways; drawContent tiles them around the original.
     */
    private static Bitmap[] bmpRotated = new Bitmap[3];
    private final String tag = "class SmithyMainLayer";
    /**
     * 0 shows ironPanel, 1 inlayPanel, 2 combinePanel and 3 conversionPanel, as set in hits();
     * most methods branch on this value.
     */
    public int currentTab = 0;
    private int prevTab = 0;
    /**
     * Guards filterRecipes so the combine list is built once; resetSlots on tab 2 and restoreSlot
     * clear it to force a rebuild.
     */
    private boolean listBuilt = false;
    /**
     * Equipment that placeSelectedItem, filterIronSlots and onBuildResult compare against or read
     * from; every tab switch sets it to null, so those methods expect it to have been set again
     * before they run.
     */
    public Stage selectedEquip = null;
    private ImageLabel[] tabButtons = new ImageLabel[4];
    private String[] tabLabels = new String[4];
    private BagPanel itemPanel = null;
    private List candidates = null;
    private Paint paint = new Paint();
    private Bitmap[] tabBmps = new Bitmap[2];
    private Bitmap tabStrip = null;
    /**
     * Row-major 3x3 values for Matrix.setValues: -1 in the first entry mirrors x, and -1 in the
     * fifth entry mirrors y.
     */
    private float[] flipHorizontal = new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    private float[] flipVertical = new float[]{1.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    private float[] flipBoth = new float[]{-1.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    public ForgeMenu combinePanel = null;
    public HoleInlayPanel inlayPanel = null;
    public SmithyPanel ironPanel = null;
    public AttributeTransferPanel conversionPanel = null;
    private ResourceBar infoPanel = null;
    private Container layer = null;
    /**
     * Maps a slot key to the Stage placed in that slot. Keys are boxed Integers, so put(6, …) and
     * get(Integer.valueOf(6)) reach the same entry.
     */
    public Map selectedItems = null;
    private boolean ready = false;
    /**
     * Holds server data: tier is shown as a percent on the iron panel, values is indexed by
     * scriptPos for costs, and counts gives the rate for each material.
     */
    private SlotState stats = new SlotState(this);
    /**
     * Sound ids returned by SoundEffectPlayer.load in the constructor; onDetach unloads all three.
     */
    private int sndCombineOk = 0;
    private int sndBuildOk = 0;
    private int sndFailed = 0;
    private ImageLabel purchaseButton = null;

    private EquipmentManager game;
    /**
     * The slot whose frame is shown; storeSelectedItem maps it to a selectedItems key, and
     * restoreSlot clears it.
     */
    public SelectableItem focusSlot;
    /**
     * The Stage that storeSelectedItem writes under the focused slot's key; placeSelectedItem also
     * uses it as the icon for a socket.
     */
    public Stage targetItem;
    /**
     * At most one slot is in mode 1 at a time; setActiveSlot moves it and drawContent drops it to
     * 0 when the inventory popup closes.
     */
    private SelectableItem activeSlot;

    /**
     * Loads assets first, then registers this layer for the back sprite and loads the three
     * sounds. loadAssets builds every child and ends in the iron-tab state.
     */
    public SmithyMainLayer() {
        super(0, 0, 800, 480);
        instance = this;

        // Must be captured before loadAssets, because the resetSlots and filterUnlocked calls made
        // there read game.attrTableA.
        game = FXDDTActivity.gameManager;
        loadAssets();


        // hits() treats a touch on DrawHelper.sprite as a back request.
        DrawHelper.addSprite(this, this);
        sndCombineOk = SoundEffectPlayer.getInstance().load("baoshi.ogg");
        sndBuildOk = SoundEffectPlayer.getInstance().load("intensitysuccess.ogg");
        sndFailed = SoundEffectPlayer.getInstance().load("intensityfailed.mid");
    }

    /**
     * Loads the bitmaps and then builds the tab buttons, the purchase button, the bag panel, the
     * four slot panels and the resource bar, in that order. resetSlots needs the panels and
     * selectedItems to exist, and setFocus and filterUnlocked need ironPanel and itemPanel, so the
     * state-setting calls have to come last.
     */
    private void loadAssets() {

        bmpPurple = ResourceLoader.loadBitmap("smithy/smithypurple.png");
        bmpGrayFrame = ResourceLoader.loadBitmap("smithy/smithyframe_gray.png");
        bmpGreen = ResourceLoader.loadBitmap("smithy/smithyGreen.png");
        bmpKaikong = ResourceLoader.loadBitmap("smithy/smithykaikong.png");
        bmpYellowFrame = ResourceLoader.loadBitmap("smithy/smithyframe_yellow.png");
        bmpRed = ResourceLoader.loadBitmap("smithy/smithyred.png");
        bmpArrowDown = ResourceLoader.loadBitmap("smithy/smithyjiantou_down.png");
        bmpArrowRight = ResourceLoader.loadBitmap("smithy/smithyjiantou_right.png");
        bmpEmptySlot = ResourceLoader.loadBitmap("smithy/smithyxq.png");
        tabStrip = ResourceLoader.loadBitmap("smithy/smithyTabBmp.png");
        // Cuts the tab strip into equal vertical strips. For a strip 200 px wide, index 0 takes x
        // 0–99 and index 1 takes x 100–199; highlightTab uses index 0 for unselected tabs and
        // index 1 for the selected one.
        for (int index = 0; index < tabBmps.length; index++) {
            tabBmps[index] = Bitmap.createBitmap(tabStrip,
                    index * tabStrip.getWidth() / tabBmps.length, 0,
                    tabStrip.getWidth() / tabBmps.length, tabStrip.getHeight());
        }
        bmpBackdrop = ResourceLoader.loadBitmap("smithy/smithydiwen.png");

        // One Matrix is reused; each setValues call replaces all nine entries, so the previous
        // flip does not carry into the next copy.
        Matrix matrix = new Matrix();
        matrix.setValues(flipVertical);
        bmpRotated[1] = Bitmap.createBitmap(bmpBackdrop, 0, 0, bmpBackdrop.getWidth(), bmpBackdrop.getHeight(), matrix, true);

        matrix.setValues(flipHorizontal);
        bmpRotated[0] = Bitmap.createBitmap(bmpBackdrop, 0, 0, bmpBackdrop.getWidth(), bmpBackdrop.getHeight(), matrix, true);

        matrix.setValues(flipBoth);
        bmpRotated[2] = Bitmap.createBitmap(bmpBackdrop, 0, 0, bmpBackdrop.getWidth(), bmpBackdrop.getHeight(), matrix, true);

        // Tab labels
        tabLabels = new String[]{
                ResourceLoader.getStringResource(R.string.tab_qhU) + "\r\n" + ResourceLoader.getStringResource(R.string.tab_qhD),
                ResourceLoader.getStringResource(R.string.tab_xqU) + "\r\n" + ResourceLoader.getStringResource(R.string.tab_xqD),
                ResourceLoader.getStringResource(R.string.tab_hcU) + "\r\n" + ResourceLoader.getStringResource(R.string.tab_hcD),
                ResourceLoader.getStringResource(R.string.tab_zyU) + "\r\n" + ResourceLoader.getStringResource(R.string.tab_zyD)
        };

        // Buttons stack downward, with button i at y = labelHeight + i*(rowHeight+rowPad). All
        // start grey and send their clicks to hits().
        for (int index = 0; index < tabButtons.length; index++) {
            tabButtons[index] = new ImageLabel(
                    tabLabels[index],
                    SmithyLayout.labelWidth,
                    SmithyLayout.labelHeight + (SmithyLayout.rowHeight + SmithyLayout.rowPad) * index,
                    SmithyLayout.labelPad, SmithyLayout.rowHeight);
            tabButtons[index].setTextSize(ScreenLayout.textSize);
            tabButtons[index].setTextColor(0xff888888);
            tabButtons[index].setNormalBitmap(tabBmps[0]);
            tabButtons[index].clickListener = this;
            addChild(tabButtons[index], 1);
        }

        // hits() opens the shop when this button is tapped.
        purchaseButton = new ImageLabel(SmithyLayout.bigWidth, SmithyLayout.bigHeight, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        purchaseButton.setTintColor(ScreenLayout.buttonColor);
        purchaseButton.setText(ResourceLoader.getStringResource(R.string.auction_purchaseBT));
        purchaseButton.applyDefaultStyle();
        purchaseButton.hasText = true;
        purchaseButton.setNormalBitmap(UiBitmaps.purpleButtonBitmap);
        purchaseButton.pressedBitmap = UiBitmaps.yellowButtonBitmap;
        purchaseButton.clickListener = this;
        addChild(purchaseButton, 2);


        // A shared scratch list. Each filter clears and refills it and then assigns it to
        // itemPanel.bagGoods, so afterwards the bag panel's list and candidates are the same
        // object.
        candidates = new ArrayList();
        selectedItems = new HashMap();
        itemPanel = new BagPanel(
                SmithyLayout.narrowWidth,
                SmithyLayout.gapSize,
                SmithyLayout.footerWidth,
                SmithyLayout.footerY,
                1);//背包
        itemPanel.setSelectable(false);
        itemPanel.setSorter(this);
        addChild(itemPanel, 2);

        // All four slot panels use the same rectangle; setLayer attaches only the one for the
        // current tab.
        combinePanel = new ForgeMenu(
                SmithyLayout.iconSize,
                SmithyLayout.iconGap,
                SmithyLayout.rightColumn,
                SmithyLayout.bottomRow);
        inlayPanel = new HoleInlayPanel(
                SmithyLayout.iconSize,
                SmithyLayout.iconGap,
                SmithyLayout.rightColumn,
                SmithyLayout.bottomRow);
        ironPanel = new SmithyPanel(
                SmithyLayout.iconSize,
                SmithyLayout.iconGap,
                SmithyLayout.rightColumn,
                SmithyLayout.bottomRow);
        conversionPanel = new AttributeTransferPanel(
                SmithyLayout.iconSize,
                SmithyLayout.iconGap,
                SmithyLayout.rightColumn,
                SmithyLayout.bottomRow);

        infoPanel = new ResourceBar(
                SmithyLayout.barWidth,
                SmithyLayout.barY,
                SmithyLayout.captionWidth,
                SmithyLayout.captionHeight,
                true);
        addChild(infoPanel, 2);

        // Starts the same way a tap on the first tab does: clear the slots, highlight tab 0, show
        // ironPanel, focus the equipment slot (index 5) and list unlocked equipment.
        resetSlots();
        highlightTab(tabButtons[0]);
        setLayer(ironPanel);
        PacketProtocol.sendArmyCall();
        setFocus(ironPanel.slots[5], 1);
        filterUnlocked();
        // Shows stats.tier with a percent sign, so a tier of 25 displays as "25%".
        ironPanel.labels[1].setText(stats.tier + "%");
    }

    /**
     * Clears the material keys of the current tab from selectedItems and keeps the target item's
     * key. On the iron tab with six slots, keys 1 to 5 are removed and key 6, the equipment,
     * stays. Tabs 1 to 3 size their loop by the inlay panel's slot count. Tab 1 starts at key 9,
     * tab 2 at key 17, and tab 3 starts at key 14.
     */
    private void removeTabSlots() {
        if (currentTab == 0) {
            // With a six-slot iron panel this runs i = 0..4 and removes keys 1 to 5.
            for (int i = 0; i < ironPanel.slots.length - 1; i++) {
                if (selectedItems.containsKey(i + 1)) {
                    selectedItems.remove(i + 1);
                }
            }
        } else if (currentTab == 1) {
            // With a four-slot inlay panel, keys 9, 10 and 11 are removed and the target key 12 is
            // kept.
            for (int i = 0; i < inlayPanel.slots.length - 1; i++) {
                if (selectedItems.containsKey(i + 9)) {
                    selectedItems.remove(i + 9);
                }
            }
        } else if (currentTab == 2) {
            // storeSelectedItem writes combine keys 17 to 19, so with a four-slot inlay panel this
            // loop removes exactly those keys.
            for (int i = 0; i < inlayPanel.slots.length - 1; i++) {
                if (selectedItems.containsKey(i + 17)) {
                    selectedItems.remove(i + 17);
                }
            }
        } else if (currentTab == 3) {
            // storeSelectedItem writes transfer keys 14 and 15; with a four-slot inlay panel this
            // loop also removes key 16.
            for (int i = 0; i < inlayPanel.slots.length - 1; i++) {
                if (selectedItems.containsKey(i + 14)) {
                    selectedItems.remove(i + 14);
                }
            }
        }
    }

    /**
     * Finds the candidate that matches selectedEquip by speed and by the little-endian int at the
     * start of script, then places it: on tab 0 under key 6 and in the equipment slot, on tab 1
     * under key 12 and in the inlay target slot. candidates must already hold the equipment list,
     * which is why callers run a filter first.
     */
    private void placeSelectedItem() {
        int speedValue = 0;
        if (selectedEquip != null) {
            // The first four bytes of script, read little-endian, serve as a second identity check
            // alongside speed.
            speedValue = ByteUtils.readIntLE(selectedEquip.script, 0);
        }

        for (int index = 0; index < candidates.size(); index++) {
            Stage stage = (Stage) candidates.get(index);
            int value = ByteUtils.readIntLE(stage.script, 0);
            // Both values must match, so two items with the same speed but different script
            // prefixes are told apart here.
            if (selectedEquip.speed != stage.speed || speedValue != value) {
                continue;
            }
            if (currentTab == 0) {
                // onBuildResult sets busy to true after a success and after most failures; while
                // busy is false, nothing is placed on this tab.
                if (!ironPanel.busy) {
                    continue;
                }
                Stage item;
                int scriptPos;
                // selectedSlot holds the last build result code written by onBuildResult. Codes 0
                // and 1 both re-place the equipment, and code 1 also moves the focus back to the
                // equipment slot.
                if (ironPanel.selectedSlot == 0) {
                    selectedItems.put(6, candidates.get(index));
                    item = (Stage) selectedItems.get(6);
                    itemPanel.returnOne(ironPanel.slots[5], item);
                    ironPanel.slots[5].setImage(null);
                    ResourceLoader.applyItemIcon(ironPanel.slots[5], item.speed, item.scriptPos);
                    scriptPos = item.scriptPos;
                    // showCost looks up stats.values by scriptPos, and the server is sent
                    // scriptPos+1; for example, scriptPos 3 shows values[3] and sends 4.
                    showCost(scriptPos);
                    PacketProtocol.sendEquipUnlock(scriptPos + 1);
                } else if (ironPanel.selectedSlot == 1) {
                    selectedItems.put(6, candidates.get(index));
                    item = (Stage) selectedItems.get(6);
                    itemPanel.returnOne(ironPanel.slots[5], item);
                    ironPanel.slots[5].setImage(null);
                    ResourceLoader.applyItemIcon(ironPanel.slots[5], item.speed, item.scriptPos);
                    setFocus(ironPanel.slots[5], 1);
                    scriptPos = item.scriptPos;
                    showCost(scriptPos);
                    PacketProtocol.sendEquipUnlock(scriptPos + 1);
                }
            } else if (currentTab == 1) {
                // Stores the matched equipment as the inlay target (key 12), then rebuilds the bag
                // list without any entry that equals selectedEquip by speed and script prefix.
                selectedItems.put(12, candidates.get(index));
                List filteredList = new ArrayList();
                int stageSpeedValue = ByteUtils.readIntLE(selectedEquip.script, 0);
                for (int i = 0; i < itemPanel.bagGoods.size(); i++) {
                    Stage target = (Stage) itemPanel.bagGoods.get(i);
                    int targetSpeedValue = ByteUtils.readIntLE(target.script, 0);
                    if (target.speed != selectedEquip.speed || targetSpeedValue != stageSpeedValue) {
                        filteredList.add(target);
                    }
                }
                setCandidates(filteredList);
                if (inlayPanel != null) {
                    ResourceLoader.applyItemIcon(inlayPanel.slots[3], selectedEquip.speed, selectedEquip.scriptPos);
                    if (inlayPanel.isInlay) {
                        // When isInlay is set, only the focused socket is updated: its order is
                        // taken from column 0 of the matching row of the target's grid, and it
                        // gets targetItem's icon. The continue then skips refreshInlaySlots for
                        // this candidate.
                        for (int slotIndex = 0; slotIndex < inlayPanel.slots.length - 1; slotIndex++) {
                            if (focusSlot == inlayPanel.slots[slotIndex]) {
                                inlayPanel.slots[slotIndex].order = ((Stage) selectedItems.get(12)).grid[slotIndex][0];
                                updateSlotImage(inlayPanel.slots[slotIndex]);
                                ResourceLoader.applyItemIcon(inlayPanel.slots[slotIndex], targetItem.speed, targetItem.scriptPos);
                            }
                        }
                        continue;
                    }
                    // Otherwise all three sockets are refreshed from the target's grid.
                    refreshInlaySlots();
                }
            }
        }
    }

    /**
     * Removes the previous panel only when a different panel replaces it, then attaches the new
     * one and remembers it.
     */
    private void setLayer(Container layer) {
        if (this.layer != null && this.layer != layer) {
            removeChild(this.layer);
        }

        addChild(layer, 2);
        this.layer = layer;
    }

    /**
     * Check if item is equipment type (1-11)
     */
    public static boolean isEquipmentType(Stage item) {
        // The top byte of speed is the item type; for example, 0x05010203 gives type 5, which
        // falls inside 1..11. The & 0xFF removes sign extension for type bytes of 0x80 and above.
        int itemType = item.speed >> 24 & 0xFF;
        return itemType > 0 && itemType <= 11;
    }

    /**
     * The selected tab gets yellow text and tabBmps[1]; every other tab gets grey text and
     * tabBmps[0].
     */
    private void highlightTab(UiNode selected) {
        for (int index = 0; index < tabButtons.length; index++) {
            if (tabButtons[index] == selected) {
                tabButtons[index].setTextColor(0xffffff00);
                tabButtons[index].setNormalBitmap(tabBmps[1]);
            } else {
                tabButtons[index].setTextColor(0xff888888);
                tabButtons[index].setNormalBitmap(tabBmps[0]);
            }
        }
    }

    /**
     * Chooses the bag filter for a picked slot. Iron slots 0–2 list type 12 materials, slot 3
     * lists the two stone ids, slot 4 lists type 13 items, and any other slot lists unlocked
     * equipment. Tab 1 filters by focusSlot rather than the argument, and tabs 2 and 3 leave the
     * list unchanged.
     */
    private void handleSlotPick(SelectableItem slot) {
        if (currentTab == 0) {
            // Iron tab
            if (ironPanel.slots[0] == slot || ironPanel.slots[1] == slot || ironPanel.slots[2] == slot) {
                filterCandidates();
            } else if (ironPanel.slots[3] == slot) {
                filterGemSlots();
            } else if (ironPanel.slots[4] == slot) {
                filterUpgradeSlots();
            } else {
                filterUnlocked();
            }
        } else if (currentTab == 1) {
            // Inlay tab
            filterByMode(focusSlot);
        }
    }

    /**
     * Lists bag items of type 15 whose level byte (bits 16–23) is 4 or below, but only when the
     * inlay target slot has an image and the socket's order is non-zero; otherwise the current
     * list stays. For example, speed 0x0F030000 is type 15, level 3 and is listed, while
     * 0x0F050000 is level 5 and belongs to filterEquipmentMid.
     */
    private void filterEquipmentLow(SelectableItem slot) {
        if (inlayPanel.slots[3].image == null || slot.order == 0)
            return;

        ListHolder bagList = game.attrTableA.bag; // 背包
        candidates.clear();

        for (int index = 0; index < bagList.size; index++) {
            // A masterVolume of 0 means no copy is left outside the slots, so such entries are
            // skipped.
            if (((Stage) bagList.entries.get(index)).masterVolume != 0) {
                int itemType = (((Stage) bagList.entries.get(index)).speed & 0xff000000) >> 24;
                int level = (((Stage) bagList.entries.get(index)).speed & 0xff0000) >> 16;
                if (level <= 4 && itemType == 15) {
                    candidates.add((Stage) bagList.entries.get(index));
                }
            }
        }
        // bagGoods now refers to candidates, so later edits to bagGoods, such as those in
        // restoreSlot, change this same list.
        itemPanel.bagGoods = candidates;
        setCandidates(candidates);
    }

    /**
     * Same guard and loop as filterEquipmentLow, but it accepts type 15 items of levels 5 to 8.
     */
    private void filterEquipmentMid(SelectableItem slot) {
        if (inlayPanel.slots[3].image == null || slot.order == 0)
            return;
        ListHolder bagList = game.attrTableA.bag;
        candidates.clear();
        for (int index = 0; index < bagList.size; index++) {
            if (((Stage) bagList.entries.get(index)).masterVolume != 0) {
                int itemType = (((Stage) bagList.entries.get(index)).speed & 0xff000000) >> 24;
                int level = (((Stage) bagList.entries.get(index)).speed & 0xff0000) >> 16;
                if (level >= 5 && level <= 8 && itemType == 15) {
                    candidates.add((Stage) bagList.entries.get(index));
                }
            }
        }
        itemPanel.bagGoods = candidates;
        setCandidates(candidates);
    }

    /**
     * Draws a socket from its order. Orders 0 and 1 show the open-socket frame, 2 shows red and 3
     * shows green, all without an icon. Any other order is treated as an item speed: its level
     * byte picks red (0–4) or green (5–8), and its icon is drawn. For example, 0x0F060000 is level
     * 6, giving a green frame and an icon. Levels above 8 leave the slot unchanged.
     */
    private static void updateSlotImage(SelectableItem slot) {
        switch (slot.order) {
            case 0:
            case 1:
                slot.setNormalBitmap(bmpKaikong);
                slot.setImage(null);
                break;
            case 2:
                slot.setNormalBitmap(bmpRed);
                slot.setImage(null);
                break;
            case 3:
                slot.setNormalBitmap(bmpGreen);
                slot.setImage(null);
                break;
            default:
                int itemTypeId = (slot.order & 0xff0000) >> 16;
                if (itemTypeId >= 0 && itemTypeId <= 4) {
                    slot.setNormalBitmap(bmpRed);
                    ResourceLoader.applyItemIcon(slot, slot.order, 0);
                } else if (itemTypeId > 4 && itemTypeId <= 8) {
                    slot.setNormalBitmap(bmpGreen);
                    ResourceLoader.applyItemIcon(slot, slot.order, 0);
                }
                break;
        }
    }

    /**
     * Clears every selection. Bag entries get their masterVolume back from cursorTick, and each
     * equipment entry gets 1. Then the slot images and icons of the current tab's panel are
     * blanked, so callers set currentTab before calling.
     */
    public final void resetSlots() {
        // Clear all slots
        int index;
        selectedItems.clear();
        ListHolder bagList = game.attrTableA.bag;
        for (index = 0; index < bagList.entries.size(); index++) {
            ((Stage) bagList.entries.get(index)).masterVolume = ((Stage) bagList.entries.get(index)).cursorTick;
        }
        // Equipment entries are set to 1 rather than to a stored count.
        ListHolder unlockedList = game.attrTableA.equipment;
        for (index = 0; index < unlockedList.entries.size(); index++) {
            ((Stage) unlockedList.entries.get(index)).masterVolume = 1;
        }
        switch (currentTab) {
            case 0:
                ironPanel.slots[0].image = null;
                ironPanel.slots[1].image = null;
                ironPanel.slots[2].image = null;
                ironPanel.slots[3].image = null;
                ironPanel.slots[4].image = null;
                ironPanel.slots[5].image = null;
                for (index = 0; index < ironPanel.slots.length; index++) {
                    ironPanel.slots[index].setIcon((Bitmap) null);
                }
                break;
            case 1:
                inlayPanel.slots[0].image = null;
                inlayPanel.slots[1].image = null;
                inlayPanel.slots[2].image = null;
                inlayPanel.slots[3].image = null;

                // Sockets 0–2 get the empty-socket image right after being cleared; slot 3, the
                // target, is left empty.
                inlayPanel.slots[0].image = bmpEmptySlot;
                inlayPanel.slots[1].image = bmpEmptySlot;
                inlayPanel.slots[2].image = bmpEmptySlot;

                for (index = 0; index < inlayPanel.slots.length; index++) {
                    inlayPanel.slots[index].setIcon((Bitmap) null);
                }
                break;
            case 2:
                // Makes filterRecipes rebuild its list on the next call.
                listBuilt = false;
                combinePanel.slots[0].image = null;
                combinePanel.slots[1].image = null;
                combinePanel.slots[2].image = null;
                combinePanel.slots[3].image = null;
                for (index = 0; index < combinePanel.slots.length; index++) {
                    combinePanel.slots[index].setIcon((Bitmap) null);
                }
                break;
            case 3:
                conversionPanel.slots[0].image = null;
                conversionPanel.slots[1].image = null;
                for (index = 0; index < conversionPanel.slots.length; index++) {
                    conversionPanel.slots[index].setIcon((Bitmap) null);
                }
                break;
        }
        // Requests a garbage collection after the slot bitmaps are dropped; the VM is free to
        // ignore it.
        System.gc();
    }

    /**
     * Handles the build reply. It reads one result byte and stores it in ironPanel.selectedSlot,
     * where placeSelectedItem reads it, then picks a message and a sound. For a non-zero code, key
     * 4 present or an equipment scriptPos of 0–5 gives message 1, 6–9 gives 30, and anything else
     * gives 31, which also clears busy and refocuses the equipment slot. For example, scriptPos 7
     * with no key 4 gives message 30. A failure therefore needs key 6 to be filled.
     */
    public final void onBuildResult() {
        byte resultCode = ByteStream.readByte();
        ironPanel.selectedSlot = resultCode;
        if (resultCode == 0) {
            showMessage(0);
            SoundEffectPlayer.getInstance().play(sndBuildOk);
            ironPanel.busy = true;
        } else {
            Stage selectedItem = (Stage) selectedItems.get(6);
            int scriptPos = selectedItem.scriptPos;
            if (selectedItems.containsKey(4)) {
                showMessage(1);
                ironPanel.busy = true;
            } else if (scriptPos >= 0 && scriptPos < 6) {
                showMessage(1);
                ironPanel.busy = true;
            } else if (scriptPos >= 6 && scriptPos <= 9) {
                showMessage(30);
                ironPanel.busy = true;
            } else {
                showMessage(31);
                ironPanel.busy = false;
                setFocus(ironPanel.slots[5], 1);
            }
            SoundEffectPlayer.getInstance().play(sndFailed);
        }
        // The cost shown uses selectedEquip's scriptPos, so selectedEquip must be set. The iron
        // tab is then reset and the rate label cleared.
        showCost(selectedEquip.scriptPos);
        currentTab = 0;
        resetSlots();
        ironPanel.labels[0].setText("");
    }

    /**
     * Reads an int tier, then a count byte, then that many ints into values. A count of 0 keeps
     * the previous values array, which showCost and hasEnoughGold look up by scriptPos.
     */
    public final void readStats() {
        stats.tier = ByteStream.readInt();
        stats.index = ByteStream.readByte();
        if (stats.index != 0) {
            stats.values = new int[stats.index];
            for (int index = 0; index < stats.index; index++) {
                stats.values[index] = ByteStream.readInt();
            }
        }
    }

    /**
     * Adds up the rates of the materials in keys 1–3 and maps the total to a text band; key 5
     * forces the total to 10000. The total is divided by 100 before being compared. For example,
     * counts[0]=2000 plus counts[2]=3000 gives 5000, which becomes 50, the middle band.
     * stats.counts must already be filled by readRates.
     */
    public final void updateRateLabel() {
        float totalRate = 0;
        if (selectedItems.containsKey(5)) {
            totalRate = 10000;
        } else {
            // A material with no known id adds nothing
            for (int slot = 1; slot < 4; slot++) {
                if (selectedItems.containsKey(slot)) {
                    Stage material = (Stage) selectedItems.get(slot);
                    int rate = 0;
                    // Each known material speed maps to exactly one counts entry; a speed that
                    // differs in any bit adds nothing.
                    if (material.speed == 0xc000000) {
                        rate = stats.counts[0];
                    } else if (material.speed == 0xc000001) {
                        rate = stats.counts[1];
                    } else if (material.speed == 0xc000102) {
                        rate = stats.counts[2];
                    } else if (material.speed == 0xc000103) {
                        rate = stats.counts[3];
                    } else if (material.speed == 0xc000204) {
                        rate = stats.counts[4];
                    }
                    totalRate = totalRate + rate;
                }
            }
        }
        float successRate = totalRate / 100;
        String statusText = null;
        // Bands: above 70 is high, 35 to 70 is middle, 5 up to 35 is low, below 5 is very low, and
        // exactly 0 gives an empty label.
        if (successRate > 70) {
            statusText = ResourceLoader.getStringResource(R.string.BHIronHighStr);
        } else if (successRate >= 35 && successRate <= 70) {
            statusText = ResourceLoader.getStringResource(R.string.BHIronMiddle);
        } else if (successRate < 35 && successRate >= 5) {
            statusText = ResourceLoader.getStringResource(R.string.BHIronLow);
        } else if (successRate < 5) {
            statusText = (successRate == 0) ? "" : ResourceLoader.getStringResource(R.string.BHIronVeryLow);
        }
        ironPanel.labels[0].setText(statusText);
    }

    /**
     * Reads exactly five ints into a new counts array, one for each material speed that
     * updateRateLabel recognizes.
     */
    public final void readRates() {
        stats.counts = new int[5];
        for (int index = 0; index < 5; index++) {
            stats.counts[index] = ByteStream.readInt();
        }
    }

    /**
     * Code 0 shows success and plays the combine sound, 1 shows failure, and 3 shows a third text;
     * other codes show nothing. Unlike the other result handlers, it leaves the slots and
     * selectedItems untouched.
     */
    public final void onCombineResponse() {
        byte resultCode = ByteStream.readByte();
        if (resultCode == 0) {
            showMessage(22);
            SoundEffectPlayer.getInstance().play(sndCombineOk);
        } else if (resultCode == 1) {
            showMessage(23);
        } else if (resultCode == 3) {
            String msg = ResourceLoader.getStringResource(R.string.BHCombineFailStr3);
            NetPanels.sendMessage(null, msg);
        }
    }

    /**
     * On success it reads a length byte and that many bytes, decodes them into the item name, and
     * appends a fixed phrase and the name to the success text. Codes 1 and 3 show two different
     * failure texts.
     */
    public final void onCombineNamed() {
        byte resultCode = ByteStream.readByte();
        if (resultCode == 0) {
            byte nameByteCount = ByteStream.readByte();
            byte[] nameBytes = ByteStream.readBytes(nameByteCount);
            String itemName = ByteUtils.decodeUnicodeBytes(nameBytes, 1);
            String msg = ResourceLoader.getStringResource(R.string.BHCombineOKStr)
                    + ", 您得到了" + itemName;
            NetPanels.sendMessage(null, msg);
            SoundEffectPlayer.getInstance().play(sndCombineOk);
        } else if (resultCode == 1) {
            String msg = ResourceLoader.getStringResource(R.string.BHCombineFailStr3);
            NetPanels.sendMessage(null, msg);
        } else if (resultCode == 3) {
            String msg = ResourceLoader.getStringResource(R.string.BHCombineFailStr2);
            NetPanels.sendMessage(null, msg);
        }
    }

    /**
     * After showing the transfer result, it forces tab 3, resets its slots and rebuilds the
     * equipment list, so the panel is empty after every reply.
     */
    public final void onConversionResult() {
        byte resultCode = ByteStream.readByte();
        if (resultCode == 0) {
            showMessage(18);
        } else if (resultCode == 1) {
            showMessage(19);
        } else if (resultCode == 3) {
            String msg = ResourceLoader.getStringResource(R.string.BHConversionFailStr);
            NetPanels.sendMessage(null, msg);
        }
        currentTab = 3;
        resetSlots();
        filterConversion();
    }


    /**
     * Any non-zero code counts as failure. In both cases the current tab's material keys are
     * removed, while the target key stays.
     */
    public final void onInlayResult() {
        byte resultCode = ByteStream.readByte();
        if (resultCode == 0) {
            showMessage(11);
        } else {
            showMessage(40);
        }
        removeTabSlots();
    }

    /**
     * Same as onOpenSimple, but it also reloads the hole data through HoleInlayPanel.loadHoleLevel
     * after the keys are cleared.
     */
    public final void onOpenResult() {
        byte resultCode = ByteStream.readByte();
        if (resultCode == 0) {
            showMessage(9);
        } else {
            showMessage(10);
        }
        removeTabSlots();
        HoleInlayPanel.loadHoleLevel();
    }

    public final void onOpenSimple() {
        byte resultCode = ByteStream.readByte();
        if (resultCode == 0) {
            showMessage(9);
        } else {
            showMessage(10);
        }
        removeTabSlots();
    }

    /**
     * On tab 0, filterUnlocked must run first because placeSelectedItem searches candidates. Then
     * the focused slot's filter is reapplied, and filterIronSlots drops the placed equipment from
     * the list. Tab 3 only relists equipment. Every tab then has its material keys cleared.
     */
    public final void onConfirm() {
        switch (currentTab) {
            case 0:
                filterUnlocked();
                placeSelectedItem();
                handleSlotPick(focusSlot);
                filterIronSlots();
                break;
            case 3:
                filterUnlocked();
                break;
        }
        removeTabSlots();
    }

    /**
     * Tab 0 runs the same sequence as onConfirm. Tab 1 lists type 1 and type 5 equipment before
     * placing the inlay target and refreshing the panel buttons. On tab 2, resetSlots clears
     * listBuilt, so filterRecipes rebuilds from scratch.
     */
    public final void onCancel() {
        switch (currentTab) {
            case 0:
                filterUnlocked();
                placeSelectedItem();
                handleSlotPick(focusSlot);
                filterIronSlots();
                break;
            case 1:
                filterCombineItems();
                placeSelectedItem();
                handleSlotPick(focusSlot);
                inlayPanel.refreshButtons();
                break;
            case 2:
                resetSlots();
                filterRecipes();
                break;
        }
        removeTabSlots();
    }

    /**
     * Copies itemPanel.bagGoods into a new list, leaving out entries that match selectedEquip by
     * speed and script prefix, so equipment already in its slot is not offered again. candidates
     * itself is not changed.
     */
    public final void filterIronSlots() {
        List newList = new ArrayList();
        int targetSpeedValue = ByteUtils.readIntLE(selectedEquip.script, 0);
        for (int index = 0; index < itemPanel.bagGoods.size(); index++) {
            Stage stage = (Stage) itemPanel.bagGoods.get(index);
            int stageSpeedValue = ByteUtils.readIntLE(stage.script, 0);
            if (selectedEquip.speed != stage.speed || targetSpeedValue != stageSpeedValue) {
                newList.add(stage);
            }
        }
        setCandidates(newList);
    }

    /**
     * Focuses the first empty slot of the panel chosen by typeCode: 1 is combine (slots 0–2), 2 is
     * transfer (0–1) and 3 is iron (0–3, each also refiltering the bag). When every checked slot
     * has an image, the focus stays on focusSlot; iron slots 4 and 5 are never picked here.
     */
    public final void selectSlot(int typeCode) {
        SelectableItem slot = null;
        if (typeCode == 1) {
            if (combinePanel.slots[0].image == null) {
                slot = combinePanel.slots[0];
            } else if (combinePanel.slots[1].image == null) {
                slot = combinePanel.slots[1];
            } else if (combinePanel.slots[2].image == null) {
                slot = combinePanel.slots[2];
            } else {
                slot = focusSlot;
            }
        } else if (typeCode == 2) {
            if (conversionPanel.slots[0].image == null) {
                slot = conversionPanel.slots[0];
            } else if (conversionPanel.slots[1].image == null) {
                slot = conversionPanel.slots[1];
            } else {
                slot = focusSlot;
            }
        } else if (typeCode == 3) {
            if (ironPanel.slots[0].image == null) {
                slot = ironPanel.slots[0];
                filterCandidates();
            } else if (ironPanel.slots[1].image == null) {
                slot = ironPanel.slots[1];
                filterCandidates();
            } else if (ironPanel.slots[2].image == null) {
                slot = ironPanel.slots[2];
                filterCandidates();
            } else if (ironPanel.slots[3].image == null) {
                slot = ironPanel.slots[3];
                filterGemSlots();
            } else {
                slot = focusSlot;
            }
        }
        setFocus(slot, 1);
    }

    /**
     * Takes an item back out of a slot. It removes the item from selectedItems under slotIndex,
     * clears focusSlot, and returns the item to the bag list: the first entry with the same speed
     * gains one masterVolume if the item still had stock, and otherwise the Stage itself is added
     * back. If the equipment or inlay target slot is emptied, the whole tab is reset; on tabs 2
     * and 3, emptying every slot rebuilds the tab's full list.
     */
    public final void restoreSlot(int slotIndex, SelectableItem ironSlot) {
        Stage stage;
        if (selectedItems.containsKey(slotIndex)) {
            stage = (Stage) selectedItems.get(slotIndex);
            itemPanel.selectedGoods = stage;
            focusSlot.setImage(null);
            focusSlot.setIcon((Bitmap) null);
            selectedItems.remove(slotIndex);
            if (stage.masterVolume != 0) {
                for (int index = 0; index < itemPanel.bagGoods.size(); index++) {
                    if (((Stage) itemPanel.bagGoods.get(index)).speed == stage.speed) {
                        ((Stage) itemPanel.bagGoods.get(index)).masterVolume = ((Stage) itemPanel.bagGoods.get(index)).masterVolume + 1;
                        break;
                    }
                }
            } else {
                itemPanel.bagGoods.add(stage);
            }
            // Sorting here puts a re-added entry in itemOrder position; setCandidates sorts the
            // list again.
            Collections.sort(itemPanel.bagGoods, itemOrder);
            setCandidates(itemPanel.bagGoods);
            if (ironSlot == inlayPanel.slots[3] || ironSlot == ironPanel.slots[5]) {
                resetSlots();
            } else if (currentTab == 2) {
                if (combinePanel.slots[0].image == null && combinePanel.slots[1].image == null && combinePanel.slots[2].image == null) {
                    listBuilt = false;
                    filterRecipes();
                }
            } else if (currentTab == 3) {
                if (conversionPanel.slots[0].image == null && conversionPanel.slots[1].image == null) {
                    filterConversion();
                }
            }
        }
    }

    /**
     * Keeps only one slot in mode 1: the previous active slot drops to 0 when a different one is
     * chosen.
     */
    public final void setActiveSlot(SelectableItem slotss) {
        if (activeSlot != null && slotss != activeSlot) {
            activeSlot.mode = 0;
        }
        activeSlot = slotss;
        slotss.mode = 1;
    }

    /**
     * Moves the frame highlight: the old focus loses its frame, and the new one shows a frame only
     * when flag is 1.
     */
    public final void setFocus(SelectableItem selected, int flag) {
        if (focusSlot != null && selected != focusSlot) {
            focusSlot.showFrame = 0;
        }
        focusSlot = selected;
        if (flag == 1) {
            selected.showFrame = 1;
        } else {
            selected.showFrame = 0;
        }
    }

    /**
     * Sorts items in place, so the caller's list (often bagGoods) changes order, then loads them
     * into itemPanel in rows of five and pads with empty rows up to maxRows. maxRows = rowCount/5
     * + rowCount%5, so a rowCount of 32 gives 6 + 2 = 8. With 12 items: two full rows, then the
     * partial row of 2 makes three, then five empty rows make eight. If the items already fill
     * maxRows rows, neither a partial row nor padding is added.
     */
    public final void setCandidates(List items) {
        Collections.sort(items, itemOrder);
        Stage[] row = new Stage[5];
        itemPanel.clearItems();
        int count = 0;
        int offset = 0;

        Collections.sort(items, itemOrder);
        maxRows = FXDDTActivity.gameManager.rowCount / 5 + FXDDTActivity.gameManager.rowCount % 5;

        for (int j = 0; j < items.size(); j++) {
            row[offset] = (Stage) items.get(j);
            offset = offset + 1;
            if (offset == 5) {
                itemPanel.addGoods(row);
                count++;
                // A new array is made for each full row, so the row just passed to addGoods is not
                // written over.
                row = new Stage[5];
                offset = 0;

            }
        }


        // A full row resets offset to 0, so offset is 0–4 here and only the row limit can stop the
        // partial row.
        if (offset >= 5 || count >= maxRows) {
            return;
        }

        itemPanel.addGoods(row);
        count = count + 1;
        row = new Stage[5];

        // Pad the panel with empty rows, all sharing one array
        for (int remaining = 0; remaining < maxRows - count; remaining++) {
            itemPanel.addGoods(row);
        }
    }

    @Override
    public final boolean hits(UiNode component, Touch oTouch) {
        if (oTouch.action == 1) {
            if (component == tabButtons[0]) {
                SmithyScreen.refreshCount = 1;
                currentTab = 0;
                resetSlots();
                selectedEquip = null;
                highlightTab(tabButtons[0]);
                setLayer(ironPanel);
                filterUnlocked();
                setFocus(ironPanel.slots[5], 1);
                ironPanel.labels[1].setText(stats.tier + "%");
            } else if (component == tabButtons[1]) {
                SmithyScreen.refreshCount = 2;
                currentTab = 1;
                resetSlots();
                selectedEquip = null;
                highlightTab(tabButtons[1]);
                setLayer(inlayPanel);
                filterCombineItems();
                HoleInlayPanel.loadHoleLevel();
                setFocus(inlayPanel.slots[3], 1);
            } else if (component == tabButtons[2]) {
                SmithyScreen.refreshCount = 3;
                currentTab = 2;
                resetSlots();
                selectedEquip = null;
                highlightTab(tabButtons[2]);
                setLayer(combinePanel);
                filterRecipes();
                setFocus(combinePanel.slots[0], 1);
            } else if (component == tabButtons[3]) {
                SmithyScreen.refreshCount = 4;
                currentTab = 3;
                resetSlots();
                selectedEquip = null;
                highlightTab(tabButtons[3]);
                setLayer(conversionPanel);
                filterConversion();
                setFocus(conversionPanel.slots[0], 1);
            } else if (DrawHelper.sprite == component) {
                FXDDTActivity.requestBack();
            } else if (component == purchaseButton) {
                SceneNavigator.openShop();
            }
        }
        return false;
    }

    /**
     * Maps a message code to a text. Codes 5 and 6 post a yes/no request whose last argument is 4.
     * Codes 13–17 and 101–103 post a yes/no request whose last argument is 5, with
     * conversionPanel.message plus a tip as the body and the transfer title. Every other listed
     * code posts a plain message, and unlisted codes show nothing.
     */
    public final void showMessage(int messageType) {
        switch (messageType) {
            case 0:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHIronBuildOKStr));
                break;
            case 1:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHIronBuildFailStr));
                break;
            case 2:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHIronNOBuildStr));
                break;
            case 3:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHIronNOBuildStoneStr));
                break;
            case 4:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHIronNOEnoughMoneyStr));
                break;
            case 5:
                NetPanels.sendRequest(ResourceLoader.getStringResource(R.string.button_yes),
                        ResourceLoader.getStringResource(R.string.button_no),
                        ResourceLoader.getStringResource(R.string.BHIronBuildStr1),
                        null,
                        4);
                break;
            case 6:
                NetPanels.sendRequest(ResourceLoader.getStringResource(R.string.button_yes),
                        ResourceLoader.getStringResource(R.string.button_no),
                        ResourceLoader.getStringResource(R.string.BHIronBuildStr2),
                        null,
                        4);
                break;
            case 7:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHInlayTipsStr1));
                break;
            case 8:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHInlayTipsStr2));
                break;
            case 9:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHOpenOK));
                break;
            case 10:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHOpenFailStr));
                break;
            case 11:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHInlayOKStr));
                break;
            case 12:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHIronEquNULLStr));
                break;
            case 13:
                NetPanels.sendRequest(ResourceLoader.getStringResource(R.string.button_yes), ResourceLoader.getStringResource(R.string.button_no), new StringBuilder(String.valueOf(conversionPanel.message)).append(ResourceLoader.getStringResource(R.string.BHIronConTip1Str)).toString(), ResourceLoader.getStringResource(R.string.BHIronConTitleStr), 5);
                break;
            case 14:
                NetPanels.sendRequest(ResourceLoader.getStringResource(R.string.button_yes), ResourceLoader.getStringResource(R.string.button_no), new StringBuilder(String.valueOf(conversionPanel.message)).append(ResourceLoader.getStringResource(R.string.BHIronConTip2Str)).toString(), ResourceLoader.getStringResource(R.string.BHIronConTitleStr), 5);
                break;
            case 15:
                NetPanels.sendRequest(ResourceLoader.getStringResource(R.string.button_yes), ResourceLoader.getStringResource(R.string.button_no), new StringBuilder(String.valueOf(conversionPanel.message)).append(ResourceLoader.getStringResource(R.string.BHIronConTip3Str)).toString(), ResourceLoader.getStringResource(R.string.BHIronConTitleStr), 5);
                break;
            case 16:
                NetPanels.sendRequest(ResourceLoader.getStringResource(R.string.button_yes), ResourceLoader.getStringResource(R.string.button_no), new StringBuilder(String.valueOf(conversionPanel.message)).append(ResourceLoader.getStringResource(R.string.BHIronConTip4Str)).toString(), ResourceLoader.getStringResource(R.string.BHIronConTitleStr), 5);
                break;
            case 17:
                NetPanels.sendRequest(ResourceLoader.getStringResource(R.string.button_yes), ResourceLoader.getStringResource(R.string.button_no), new StringBuilder(String.valueOf(conversionPanel.message)).append(ResourceLoader.getStringResource(R.string.BHIronIsConTip6Str)).toString(), ResourceLoader.getStringResource(R.string.BHIronConTitleStr), 5);
                break;
            case 18:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHConversionOKStr));
                break;
            case 19:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHConversionFailStr2));
                break;
            case 20:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHCombineTip2Str));
                break;
            case 21:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHCombineTip3Str));
                break;
            case 22:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHCombineOKStr));
                break;
            case 23:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHCombineFailStr));
                break;
            case 30:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHIronBuildFailStr2));
                break;
            case 31:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHIronBuildFailStr3));
                break;
            case 32:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHIronFailStr4));
                break;
            case 40:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.BHInlayFailStr));
                break;
            case 101:
                NetPanels.sendRequest(ResourceLoader.getStringResource(R.string.button_yes), ResourceLoader.getStringResource(R.string.button_no), new StringBuilder(String.valueOf(conversionPanel.message)).append(ResourceLoader.getStringResource(R.string.BHIronConTip8Str)).toString(), ResourceLoader.getStringResource(R.string.BHIronConTitleStr), 5);
                break;
            case 102:
                NetPanels.sendRequest(ResourceLoader.getStringResource(R.string.button_yes), ResourceLoader.getStringResource(R.string.button_no), new StringBuilder(String.valueOf(conversionPanel.message)).append(ResourceLoader.getStringResource(R.string.BHIronConTip9Str)).toString(), ResourceLoader.getStringResource(R.string.BHIronConTitleStr), 5);
                break;
            case 103:
                NetPanels.sendRequest(ResourceLoader.getStringResource(R.string.button_yes), ResourceLoader.getStringResource(R.string.button_no), new StringBuilder(String.valueOf(conversionPanel.message)).append(ResourceLoader.getStringResource(R.string.BHIronConTip10Str)).toString(), ResourceLoader.getStringResource(R.string.BHIronConTitleStr), 5);
                break;
        }
    }

    /**
     * Narrows itemPanel.bagGoods in place to items that fit the target: any equipment type 1–11
     * when the target is equipment, otherwise exactly the target's type. The combine confirm
     * button then gets one label for type 12 and another for type 15 or types 1–11; other types
     * keep the current label.
     */
    public final void filterByType(Stage target) {
        int type = (target.speed >> 24) & 0xFF;
        if (isEquipmentType(target)) {
            for (int i = 0; i < itemPanel.bagGoods.size(); i++) {
                if (!isEquipmentType((Stage) itemPanel.bagGoods.get(i))) {
                    // Stepping i back after a removal keeps the index on the element that shifted
                    // into this position; without it, that element would be skipped.
                    itemPanel.bagGoods.remove(i);
                    i--;
                }
            }
        } else {
            for (int i = 0; i < itemPanel.bagGoods.size(); i++) {
                int itemType = (((Stage) itemPanel.bagGoods.get(i))).speed >> 24 & 0xff;
                if (itemType != type) {
                    itemPanel.bagGoods.remove(i);
                    i--;
                }
            }
        }

        // Label by type
        if (type == 12) {
            combinePanel.confirmButton.setText("高");
        } else if (type == 15) {
            combinePanel.confirmButton.setText("低");
        } else if (type > 0 && type <= 11) {
            combinePanel.confirmButton.setText("低");
        }
    }

    /**
     * Lists stocked bag entries whose speed equals gemItemId, using the same guard as the
     * equipment filters. gemCount ends as the cursorTick of the last match, or 0 when nothing
     * matches.
     */
    public final void filterByGem(SelectableItem slot) {
        if (inlayPanel.slots[3].image == null || slot.order == 0) {
            return;
        }
        ListHolder gemList = game.attrTableA.bag; // 背包
        candidates.clear();

        for (int i = 0; i < gemList.size; i++) {
            if (((Stage) gemList.entries.get(i)).masterVolume != 0 && ((Stage) gemList.entries.get(i)).speed == gemItemId) {
                candidates.add((Stage) gemList.entries.get(i));
                gemCount = ((Stage) gemList.entries.get(i)).cursorTick;
            }
        }

        if (candidates.size() == 0) {
            gemCount = 0;
        }

        itemPanel.bagGoods = candidates;
        setCandidates(candidates);
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        // Restore bag items
        ListHolder bagList = game.attrTableA.bag;
        // Restoring masterVolume from cursorTick makes items still sitting in slots count as
        // available again.
        for (int index = 0; index < bagList.entries.size(); index++) {
            ((Stage) bagList.entries.get(index)).masterVolume = ((Stage) bagList.entries.get(index)).cursorTick;
        }

        // Recycle bitmaps
        ByteUtils.recycleBitmap(bmpBackdrop);
        ByteUtils.recycleBitmaps(bmpRotated);
        // The static fields keep pointing at these recycled bitmaps until a new instance runs
        // loadAssets.
        ByteUtils.recycleBitmap(bmpPurple);
        ByteUtils.recycleBitmap(bmpYellowFrame);
        ByteUtils.recycleBitmap(bmpGrayFrame);
        ByteUtils.recycleBitmap(bmpRed);
        ByteUtils.recycleBitmap(bmpArrowDown);
        ByteUtils.recycleBitmap(bmpArrowRight);
        ByteUtils.recycleBitmap(bmpEmptySlot);
        ByteUtils.recycleBitmap(bmpGreen);
        ByteUtils.recycleBitmap(bmpKaikong);
        ByteUtils.recycleBitmap(tabStrip);
        ByteUtils.recycleBitmaps(tabBmps);

        // Clear references
        combinePanel = null;
        inlayPanel = null;
        ironPanel = null;
        conversionPanel = null;
        infoPanel = null;
        layer = null;
        selectedItems = null;
        candidates = null;
        instance = null;
        game = null;

        // Unload sound
        SoundEffectPlayer.getInstance().unload(sndCombineOk);
        SoundEffectPlayer.getInstance().unload(sndBuildOk);
        SoundEffectPlayer.getInstance().unload(sndFailed);

        // Resets the screen's tab marker to the value the first tab uses.
        SmithyScreen.refreshCount = 1;
        removeAllChildren();
        System.gc();
    }

    /**
     * Shows values[index] as the cost and stores it in ironPanel.cost. It does nothing until
     * readStats has read a non-zero count, and index, a scriptPos, must be below that count.
     */
    public final void showCost(int index) {
        if (stats.values != null) {
            ironPanel.cost = stats.values[index];
            ironPanel.labels[2].setText(String.valueOf(stats.values[index]));
        }
    }

    /**
     * Keeps only the bagGoods entries whose top-byte type equals the target's, like the
     * non-equipment branch of filterByType but without changing the button label.
     */
    public final void removeOtherTypes(Stage target) {
        int type = (target.speed >> 24) & 0xff;
        for (int i = 0; i < itemPanel.bagGoods.size(); i++) {
            int itemType = (((Stage) itemPanel.bagGoods.get(i))).speed >> 24 & 0xff;
            if (itemType != type) {
                itemPanel.bagGoods.remove(i);
                i--;
            }
        }
    }

    /**
     * Picks the bag filter from a socket's order, using the same mapping as updateSlotImage: 0 or
     * 1 lists gems, 2 or level 0–4 lists low items, and 3 or level 5–8 lists mid items. An order
     * whose level is above 8 leaves the list as it is.
     */
    public final void filterByMode(SelectableItem slot) {
        switch (slot.order) {
            case 0:
                filterByGem(slot);
                break;
            case 1:
                filterByGem(slot);
                break;
            case 2:
                filterEquipmentLow(slot);
                break;
            case 3:
                filterEquipmentMid(slot);
                break;
            default:
                int level = (slot.order & 0xff0000) >> 16;
                if (level >= 0 && level <= 4) {
                    filterEquipmentLow(slot);
                } else if (level > 4 && level <= 8) {
                    filterEquipmentMid(slot);
                }
                break;
        }
    }

    @Override
    public final void drawContent() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff252335);
        fillRect(SmithyLayout.wideWidth, SmithyLayout.wideHeight, SmithyLayout.midWidth, SmithyLayout.midHeight, paint);
        fillRect(SmithyLayout.leftMargin, SmithyLayout.topMargin, SmithyLayout.rightColumn, SmithyLayout.bottomRow, paint);
        paint.setColor(0xff1a1c2b);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        fillRoundRect(SmithyLayout.wideWidth, SmithyLayout.wideHeight, SmithyLayout.midWidth, SmithyLayout.midHeight, 5, 5, paint);
        fillRoundRect(SmithyLayout.leftMargin, SmithyLayout.topMargin, SmithyLayout.rightColumn, SmithyLayout.bottomRow, 5, 5, paint);

        if (bmpBackdrop != null) {
            DrawHelper.drawBitmapAt(bmpBackdrop, SmithyLayout.iconSize, SmithyLayout.iconGap, null);
            DrawHelper.drawBitmapAt(bmpRotated[0], (SmithyLayout.iconSize + bmpBackdrop.getWidth()), SmithyLayout.iconGap, null);
            DrawHelper.drawBitmapAt(bmpRotated[1], SmithyLayout.iconSize, (SmithyLayout.iconGap + bmpBackdrop.getHeight()), null);
            DrawHelper.drawBitmapAt(bmpRotated[2], (SmithyLayout.iconSize + bmpBackdrop.getWidth()), (SmithyLayout.iconGap + bmpBackdrop.getHeight()), null);
        }

        if (BagPanel.inventory != null && !BagPanel.inventory.isActive()) {
            if (activeSlot != null) {
                activeSlot.mode = 0;
            }
        }
    }

    /**
     * Opens the inventory detail popup on the smithy screen for the item under slotType, with
     * button 0 enabled and button 1 disabled; an empty key does nothing.
     */
    public final void openItemDetail(int slotType) {
        if (selectedItems.containsKey(slotType)) {
            Stage itemDetail = (Stage) selectedItems.get(slotType);
            BagPanel.inventory.setButtonEnabled(1, false);
            BagPanel.inventory.setButtonEnabled(0, true);
            BagPanel.inventory.setParent(SceneNavigator.smithyScreen);
            BagPanel.inventory.setItem(itemDetail);
            SceneNavigator.smithyScreen.addChild(BagPanel.inventory, 2);
        }
    }

    /**
     * Lists equipment that has stock, whose speed slotHelper.hasFlag accepts, and whose scriptPos
     * is below MAX_LEVEL; for example, scriptPos 18 passes and 19 does not.
     */
    public final void filterUnlocked() {
        ListHolder allItems = game.attrTableA.equipment;
        candidates.clear();

        for (int i = 0; i < allItems.entries.size(); i++) {
            int itemSpeed = ((Stage) allItems.entries.get(i)).speed;
            int scriptPos = ((Stage) allItems.entries.get(i)).scriptPos;
            if (((Stage) allItems.entries.get(i)).masterVolume != 0) {
                if (game.slotHelper.hasFlag(itemSpeed) && scriptPos < MAX_LEVEL) {
                    candidates.add((Stage) allItems.entries.get(i));
                }
            }
        }

        itemPanel.bagGoods = candidates;
        setCandidates(candidates);
    }

    /**
     * Needs an item in the equipment slot (iron slot 5). It lists bag items of type 12; on tab 2
     * only those whose speed & 0xFF00 is below 512, meaning a middle byte of 0 or 1. For example,
     * 0x0C000102 gives 0x0100 and passes, while 0x0C000204 gives 0x0200 and does not.
     */
    public final void filterCandidates() {
        if (ironPanel.slots[5].image == null) {
            return;
        } else {
            ListHolder bagList = game.attrTableA.bag; // 背包
            candidates.clear();

            for (int i = 0; i < bagList.size; i++) {
                int itemTypeId = ((Stage) bagList.entries.get(i)).speed >> 24;
                int templateId = ((Stage) bagList.entries.get(i)).speed & 65280;
                if (((Stage) bagList.entries.get(i)).masterVolume != 0) {
                    if (itemTypeId == 12) {
                        if (currentTab == 2) {
                            if (templateId < 512) {
                                candidates.add((Stage) bagList.entries.get(i));
                            }
                        } else {
                            candidates.add((Stage) bagList.entries.get(i));
                        }
                    }
                }
            }

            itemPanel.bagGoods = candidates;
            setCandidates(candidates);
        }
    }

    /**
     * Returns false without key 5; otherwise it compares the low four bits of key 5's speed with
     * key 6's scriptPos, so key 6 must be filled too. For example, speed 0x0D010007 gives 7, and
     * with scriptPos 9 the result is true.
     */
    public final boolean hasEnoughStone() {
        if (!selectedItems.containsKey(Integer.valueOf(5))) {
            return false;
        } else {
            return (((Stage) selectedItems.get(Integer.valueOf(5))).speed & 15) < ((Stage) selectedItems.get(Integer.valueOf(6))).scriptPos;
        }
    }

    /**
     * Looks up stats.values by the low four bits of key 5's scriptPos when key 5 is filled, or
     * else by key 6's scriptPos, and compares the value with the player's gold. For example,
     * scriptPos 3 and values[3]=500 need at least 500 gold. Before readStats fills values, it
     * returns true.
     */
    public final boolean hasEnoughGold() {
        int stoneKey = selectedItems.containsKey(Integer.valueOf(5)) ? ((Stage) selectedItems.get(Integer.valueOf(5))).scriptPos & 15 : ((Stage) selectedItems.get(Integer.valueOf(6))).scriptPos;
        return stats.values == null || stats.values[stoneKey] <= FXDDTActivity.gameManager.attrTableA.goldCount;
    }

    /**
     * True when any of keys 1, 2, 3 or 5 is filled; key 4 on its own does not count.
     */
    public final boolean hasMaterials() {
        return !selectedItems.containsKey(Integer.valueOf(1)) && !selectedItems.containsKey(Integer.valueOf(2)) && !selectedItems.containsKey(Integer.valueOf(3)) && !selectedItems.containsKey(Integer.valueOf(5)) ? false : true;
    }

    /**
     * Key 4 is iron slot 3 (see storeSelectedItem), the same key onBuildResult checks when
     * choosing a failure message.
     */
    public final boolean hasStoneSlot() {
        return selectedItems.containsKey(Integer.valueOf(4));
    }

    /**
     * Runs only with equipment in slot 5, listing stocked bag entries whose speed equals stoneIdA
     * or stoneIdB; without equipment the previous list stays.
     */
    public final void filterGemSlots() {
        if (ironPanel.slots[5].image != null) {
            ListHolder bag = game.attrTableA.bag;
            candidates.clear();
            for (int index = 0; index < bag.size; index++) {
                if (((Stage) bag.entries.get(index)).masterVolume != 0
                        && (stoneIdA == ((Stage) bag.entries.get(index)).speed || stoneIdB == ((Stage) bag.entries.get(index)).speed)) {
                    candidates.add((Stage) bag.entries.get(index));
                }
            }
            itemPanel.bagGoods = candidates;
            setCandidates(candidates);
        }
    }

    /**
     * Accepts type 13 items whose byte at bits 16–23 is 1 and whose low byte is 5 to 13; for
     * example, 0x0D010007 passes and 0x0D010004 does not. Runs only with equipment in slot 5.
     */
    public final void filterUpgradeSlots() {
        if (ironPanel.slots[5].image != null) {
            ListHolder bag = game.attrTableA.bag;
            candidates.clear();

            for (int index = 0; index < bag.size; index++) {
                if (((Stage) bag.entries.get(index)).masterVolume != 0) {
                    int type = ((Stage) bag.entries.get(index)).speed >> 24;
                    int order = (((Stage) bag.entries.get(index)).speed & 0xff0000) >> 16;
                    int strength = ((Stage) bag.entries.get(index)).speed & 0xff;
                    if (type == 13 && order == 1 && strength >= 5 && strength <= 13) {
                        candidates.add((Stage) bag.entries.get(index));
                    }
                }
            }
            itemPanel.bagGoods = candidates;
            setCandidates(candidates);
        }
    }

    /**
     * Lists stocked equipment of top-byte type 1 or 5; hits() and onCancel use this list on tab 1.
     */
    public final void filterCombineItems() {
        ListHolder unlockedItems = game.attrTableA.equipment;
        candidates.clear();
        for (int index = 0; index < unlockedItems.entries.size(); index++) {
            if (((Stage) unlockedItems.entries.get(index)).masterVolume != 0) {
                int type = ((Stage) unlockedItems.entries.get(index)).speed >> 24;
                if (type == 1 || type == 5) {
                    candidates.add((Stage) unlockedItems.entries.get(index));
                }
            }
        }
        itemPanel.bagGoods = candidates;
        setCandidates(candidates);
    }

    /**
     * Sets sockets 0–2 from column 0 of rows 0–2 of the target's grid (key 12) and redraws each
     * one; without key 12, the sockets keep their current state.
     */
    public final void refreshInlaySlots() {
        SelectableItem slot = null;
        if (inlayPanel != null) {
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    slot = inlayPanel.slots[0];
                } else if (i == 1) {
                    slot = inlayPanel.slots[1];
                } else if (i == 2) {
                    slot = inlayPanel.slots[2];
                }
                if (selectedItems.containsKey(Integer.valueOf(12))) {
                    slot.order = ((Stage) selectedItems.get(Integer.valueOf(12))).grid[i][0];
                    updateSlotImage(slot);
                }
            }
        }
    }

    /**
     * Built once per visit and cached by listBuilt. resetSlots on tab 2 and restoreSlot clear the
     * flag to force a rebuild. The list holds bag items of type 12 or 15 with a middle-template
     * byte of 0 or 1. It also holds equipment with delayTicks 0 and that byte equal to 1.
     */
    public final void filterRecipes() {
        if (!listBuilt) {
            candidates.clear();
            ListHolder bagList = game.attrTableA.bag; // 背包
            ListHolder unlockedList = game.attrTableA.equipment;
            for (int i = 0; i < bagList.entries.size(); i++) {
                if (((Stage) bagList.entries.get(i)).masterVolume != 0) {
                    int conversionItemType = (((Stage) bagList.entries.get(i)).speed & 0xff000000) >> 24;
                    int templateId = (((Stage) bagList.entries.get(i)).speed & 0xff00);
                    if ((conversionItemType == 12 || conversionItemType == 15) && templateId < 512) {
                        candidates.add((Stage) bagList.entries.get(i));
                    }
                }
            }
            for (int i = 0; i < unlockedList.entries.size(); i++) {
                Stage component = (Stage) unlockedList.entries.get(i);
                if (isEquipmentType(component) && component.delayTicks == 0 && (component.speed >> 8 & 0xff) == 1) {
                    candidates.add(component);
                }
            }
            itemPanel.bagGoods = candidates;
            // listBuilt is set before setCandidates runs, so later calls reuse this list,
            // including the order setCandidates sorts it into.
            listBuilt = true;
            setCandidates(candidates);
        }
    }

    /**
     * 属性转移
     */
    public final void filterConversion() {
        // Lists stocked equipment whose speed EquipmentResources.isValidEquipType accepts; unlike
        // filterRecipes, it rebuilds the list on every call.
        ListHolder unlockedList = game.attrTableA.equipment;
        candidates.clear();
        for (int i = 0; i < unlockedList.size; i++) {
            if (((Stage) unlockedList.entries.get(i)).masterVolume != 0
                    && EquipmentResources.isValidEquipType(((Stage) unlockedList.entries.get(i)).speed)) {
                candidates.add((Stage) unlockedList.entries.get(i));
            }
        }
        itemPanel.bagGoods = candidates;
        setCandidates(candidates);
    }

    /**
     * Writes targetItem into selectedItems under the focused slot's key: iron 1–6, inlay 9–12,
     * combine 17–19, transfer 14–15. A focus outside the current tab's panel, or an unknown tab,
     * uses key 0; the initial value of 1 is always replaced.
     */
    public final void storeSelectedItem() {
        int searchKey = 1;
        if (currentTab == 0) {
            if (focusSlot == ironPanel.slots[0]) {
                searchKey = 1;
            } else if (focusSlot == ironPanel.slots[1]) {
                searchKey = 2;
            } else if (focusSlot == ironPanel.slots[2]) {
                searchKey = 3;
            } else if (focusSlot == ironPanel.slots[3]) {
                searchKey = 4;
            } else if (focusSlot == ironPanel.slots[4]) {
                searchKey = 5;
            } else if (focusSlot == ironPanel.slots[5]) {
                searchKey = 6;
            } else {
                searchKey = 0;
            }
        } else if (currentTab == 1) {
            if (focusSlot == inlayPanel.slots[0]) {
                searchKey = 9;
            } else if (focusSlot == inlayPanel.slots[1]) {
                searchKey = 10;
            } else if (focusSlot == inlayPanel.slots[2]) {
                searchKey = 11;
            } else if (focusSlot == inlayPanel.slots[3]) {
                searchKey = 12;
            } else {
                searchKey = 0;
            }
        } else if (currentTab == 2) {
            if (focusSlot == combinePanel.slots[0]) {
                searchKey = 17;
            } else if (focusSlot == combinePanel.slots[1]) {
                searchKey = 18;
            } else if (focusSlot == combinePanel.slots[2]) {
                searchKey = 19;
            } else {
                searchKey = 0;
            }
        } else if (currentTab == 3) {
            if (focusSlot == conversionPanel.slots[0]) {
                searchKey = 14;
            } else if (focusSlot == conversionPanel.slots[1]) {
                searchKey = 15;
            } else {
                searchKey = 0;
            }
        } else {
            searchKey = 0;
        }

        selectedItems.put(searchKey, targetItem);
    }

}
