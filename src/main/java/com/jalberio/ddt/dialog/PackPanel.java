/*
 * Builds the inventory side panel: three tab buttons, a PackGrid of item rows, a resource bar and
 * two buttons that open coin purchase and recharge. The item lists live in static fields shared
 * with the static reply handlers, so sellSelected and onAddPackResult can update an open grid; the
 * constructor publishes packGrid and onDetach nulls it, and those handlers check it before
 * redrawing. reloadItems rebuilds the per-tab lists from the game manager according to mode,
 * showItems refills the grid from the list for currentTab, and tab clicks switch currentTab and
 * restyle the buttons.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.mail.ResourceBar;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.HashMap;

public final class PackPanel extends Container implements HitTester {
    /**
     * Chooses the filter reloadItems applies; each new panel sets it, and it keeps its value after
     * the panel closes.
     */
    private static int mode = 0;
    public static PackGrid packGrid = null;
    private static ArrayList bagItems = null;
    private static ArrayList warehouseItems = null;
    private static ArrayList allItems = null;
    /**
     * Tab button i shows the list under key i + 1.
     */
    public static HashMap itemsByType = new HashMap();
    private static int currentTab = 1;
    public static boolean busy = false;
    private ImageLabel[] tabButtons = new ImageLabel[3];
    private String[] tabLabels = new String[]{ResourceLoader.getStringResource(R.string.pack_all), ResourceLoader.getStringResource(R.string.pack_equip), ResourceLoader.getStringResource(R.string.pack_goods)};
    private ImageLabel confirmButton;
    private ImageLabel cancelButton;
    private ResourceBar scrollBar;
    private Bitmap normalBitmap = null;
    private Bitmap pressedBitmap = null;

    /**
     * Needs packGrid to be set; the constructor sets it and onDetach clears it. The selection is
     * dropped so it cannot point into the replaced rows.
     */
    public static void showItems(HashMap itemMap) {
        packGrid.clearItems();
        packGrid.currentItem = null;
        // currentTab must have a list in itemMap, because fillRows calls size() on it.
        packGrid.fillRows((ArrayList) itemMap.get(Integer.valueOf(currentTab)));
    }

    public PackPanel(int panelMode) {
        super(410, 0, 400, 480);
        // Set before reloadItems runs, since reloadItems reads it to pick its filter.
        mode = panelMode;
        busy = false;
        this.normalBitmap = ResourceLoader.loadBitmap("ui/addPack_bmp.png");
        this.pressedBitmap = ResourceLoader.loadBitmap("ui/addPack_bmp_down.png");
        // Created before showItems, which refills this static grid; the panel's mode is passed on
        // as the grid's page.
        packGrid = new PackGrid(mode, ScreenLayout.packBounds[0], ScreenLayout.packBounds[1], ScreenLayout.packBounds[2], ScreenLayout.packBounds[3]);
        for (int i = 0; i < this.tabButtons.length; i++) {
            // Tabs sit side by side 13 px apart: with tabWidth 100 their left edges are tabStartX,
            // tabStartX + 113 and tabStartX + 226.
            this.tabButtons[i] = new ImageLabel(this.tabLabels[i], ScreenLayout.tabStartX + ((ScreenLayout.tabWidth + 13) * i), ScreenLayout.tabY, ScreenLayout.tabWidth, ScreenLayout.tabHeight, (byte) 0);
            this.tabButtons[i].setTextSize(ScreenLayout.textSize);
            this.tabButtons[i].setTextColor(-7303787);
            this.tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
            this.tabButtons[i].setTintColor(ScreenLayout.tabTintColor);
            this.tabButtons[i].setTextAlign(1);
            this.tabButtons[i].clickListener = this;
            addChild(this.tabButtons[i], 2);
        }
        // The first tab starts highlighted to match currentTab, which onDetach resets to 1.
        this.tabButtons[0].setNormalBitmap(UiBitmaps.selectTableFrames[1]);
        this.tabButtons[0].setTextColor(ScreenLayout.selectedTextColor);
        this.tabButtons[0].setTextFromFont(true);
        this.confirmButton = new ImageLabel(ScreenLayout.buttonX, ScreenLayout.buttonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        this.confirmButton.clickable = true;
        this.confirmButton.setImages(this.normalBitmap, this.pressedBitmap);
        this.confirmButton.clickListener = this;
        // Placed on the same row as the confirm button, 20 px to its right.
        this.cancelButton = new ImageLabel(ScreenLayout.buttonX + ScreenLayout.buttonWidth + 20, ScreenLayout.buttonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        this.cancelButton.clickable = true;
        this.cancelButton.setImages(UiBitmaps.chargeBitmap, UiBitmaps.chargeDownBitmap);
        this.cancelButton.clickListener = this;
        this.scrollBar = new ResourceBar(ScreenLayout.resourceBarBounds[0], ScreenLayout.resourceBarBounds[1], ScreenLayout.resourceBarBounds[2], ScreenLayout.resourceBarBounds[3], false);
        reloadItems();
        showItems(itemsByType);
        addChild(this.scrollBar, 1);
        addChild(packGrid, 1);
        addChild(this.confirmButton, 1);
        addChild(this.cancelButton, 1);
    }

    // Key 1 holds all items, 2 the bag items, 3 the warehouse items
    public static void reloadItems() {
        int i;
        // New list objects on every call, so lists fetched from itemsByType before the call are no
        // longer the ones stored in it.
        bagItems = new ArrayList();
        warehouseItems = new ArrayList();
        allItems = new ArrayList();
        itemsByType.clear();
        // Mode 1: key 2 takes equipment entries whose loopStart is 0, and key 3 takes clones of
        // bag entries whose loopStart is 0.
        if (mode == 1) {
            for (i = 0; i < FXDDTActivity.gameManager.attrTableA.equipment.entries.size(); i++) {
                if (((Stage) FXDDTActivity.gameManager.attrTableA.equipment.entries.get(i)).loopStart == 0) {
                    bagItems.add(FXDDTActivity.gameManager.attrTableA.equipment.entries.get(i));
                }
            }
            itemsByType.put(Integer.valueOf(2), bagItems);
            for (i = 0; i < FXDDTActivity.gameManager.attrTableA.bag.entries.size(); i++) {
                if (((Stage) FXDDTActivity.gameManager.attrTableA.bag.entries.get(i)).loopStart == 0) {
                    Stage item = null;
                    try {
                        // If clone throws, the stack trace is printed and null is added in that
                        // entry's place.
                        item = (Stage) ((Stage) FXDDTActivity.gameManager.attrTableA.bag.entries.get(i)).clone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    warehouseItems.add(item);
                }
            }
            itemsByType.put(Integer.valueOf(3), warehouseItems);
        } else if (mode == 2) {
            for (i = 0; i < FXDDTActivity.gameManager.attrTableA.equipment.entries.size(); i++) {
                if (((Stage) FXDDTActivity.gameManager.attrTableA.equipment.entries.get(i)).delayTicks == 0) {
                    bagItems.add(FXDDTActivity.gameManager.attrTableA.equipment.entries.get(i));
                }
            }
            itemsByType.put(Integer.valueOf(2), bagItems);
            warehouseItems.addAll(FXDDTActivity.gameManager.attrTableA.bag.entries);
            itemsByType.put(Integer.valueOf(3), warehouseItems);
        }
        // Key 1 lists the key-2 items first, then the key-3 items; for a mode other than 1 or 2
        // only key 1 is put, and it is empty.
        allItems.addAll(bagItems);
        allItems.addAll(warehouseItems);
        itemsByType.put(1, allItems);
    }

    public static void refreshItems() {
        // Clears the rows, rebuilds every list from the game manager and shows the current tab
        // again; packGrid must be set.
        packGrid.clearItems();
        reloadItems();
        showItems(itemsByType);
    }

    public static void sellSelected() {
        // Handles a sale reply: the first byte read from ByteStream selects the message, 0 the
        // success text and 1 the failure text, and PurchaseDialog.item and quantity must still
        // describe the sale.
        String message = null;
        switch (ByteStream.readByte()) {
            case 0:
                // A low-category item leaves keys 2 and 1 whole. Otherwise a partial sale lowers
                // the stack in place, e.g. masterVolume 10 less quantity 3 leaves 7, and selling
                // the whole stack removes the item from keys 3 and 1.
                if (ResourceLoader.isLowCategory(PurchaseDialog.item.speed)) {
                    ((ArrayList) itemsByType.get(2)).remove(PurchaseDialog.item);
                    ((ArrayList) itemsByType.get(1)).remove(PurchaseDialog.item);
                } else if (PurchaseDialog.quantity < PurchaseDialog.item.masterVolume) {
                    PurchaseDialog.item.masterVolume -= PurchaseDialog.quantity;
                } else {
                    ((ArrayList) itemsByType.get(3)).remove(PurchaseDialog.item);
                    ((ArrayList) itemsByType.get(1)).remove(PurchaseDialog.item);
                }
                // Skipped once onDetach has nulled packGrid, so a reply arriving after the panel
                // closes only changes the lists.
                if (packGrid != null) {
                    showItems(itemsByType);
                }
                message = ResourceLoader.getStringResource(R.string.sale_goods_suc);
                break;
            case 1:
                message = ResourceLoader.getStringResource(R.string.sale_goods_fail);
                break;
        }
        ResourceLoader.showDialog(message);
    }

    public static void onAddPackResult() {
        // Handles an add-pack reply: a result byte, then on 0 an int with the new capacity, read
        // from ByteStream in that order. A result other than 0, 1 or 2 leaves the message empty.
        String message = "";
        switch (ByteStream.readByte()) {
            case 0:
                message = ResourceLoader.getStringResource(R.string.add_pack_suc);
                // This is the capacity fillRows divides by five the next time the grid is
                // refilled.
                FXDDTActivity.gameManager.rowCount = ByteStream.readInt();
                if (packGrid != null) {
                    // Adds a single empty row to the open grid rather than refilling it.
                    packGrid.updateFirstVisible();
                    break;
                }
                break;
            case 1:
                message = ResourceLoader.getStringResource(R.string.add_pack_recharge);
                break;
            case 2:
                message = ResourceLoader.getStringResource(R.string.add_pack_num);
                break;
        }
        ResourceLoader.showDialog(message);
    }

    @Override
    public final boolean hits(UiNode t, Touch event) {
        // Only touches with action code 1 do anything, and the method returns false in every case.
        if (event.action == 1) {
            if (t == this.confirmButton) {
                FlipRenderer.showCoinPurchase(null);
            } else if (t == this.cancelButton) {
                SceneNavigator.openRecharge();
            } else {
                // Every tab is visited: the touched one, if it is not already current, becomes
                // current, refills the grid and takes the selected style, while each other tab
                // takes the normal style. Touching the current tab leaves its style as it is.
                for (int i = 0; i < 3; i++) {
                    if (t == this.tabButtons[i]) {
                        if (currentTab != i + 1) {
                            currentTab = i + 1;
                            showItems(itemsByType);
                            this.tabButtons[i].setTextColor(ScreenLayout.selectedTextColor);
                            this.tabButtons[i].setTextFromFont(true);
                            this.tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[1]);
                        }
                    } else {
                        this.tabButtons[i].setTextFromFont(false);
                        this.tabButtons[i].setTextColor(-7303787);
                        this.tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onDetach() {
        currentTab = 1;
        // Frees the two bitmaps this panel loaded in its constructor.
        ByteUtils.recycleBitmap(this.normalBitmap);
        ByteUtils.recycleBitmap(this.pressedBitmap);
        this.scrollBar = null;
        packGrid.clearItems();
        // With the static grid nulled, sellSelected and onAddPackResult know no panel is open;
        // showItems and refreshItems must not be called until a new panel sets it again.
        packGrid = null;
        super.onDetach();
    }
}
