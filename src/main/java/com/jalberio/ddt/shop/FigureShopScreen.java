package com.jalberio.ddt.shop;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.dialog.DollSlotPanel;
import com.jalberio.ddt.dialog.ItemDetailPanel;
import com.jalberio.ddt.equipment.EquipmentManager;
import com.jalberio.ddt.mail.ResourceBar;
import com.jalberio.ddt.model.Config;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.StatRecord;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.ErrorListener;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FigureShopScreen extends Container implements ErrorListener, HitTester, Refreshable {

    private ResourceBar resourceBar;
    private ImageLabel closeButton;
    private TextInput searchInput;
    private ImageLabel searchButton;
    public ShopPanel pager;
    private EquipmentManager session = FXDDTActivity.gameManager;
    private ImageLabel[] tabButtons = new ImageLabel[3];
    private String[] tabLabels = {
        ResourceLoader.getStringResource(R.string.jinbi),
        ResourceLoader.getStringResource(R.string.zuanshi),
        ResourceLoader.getStringResource(R.string.xunzhang)};
    public int currentTab = 1;
    private int firstTab = 1;
    private int secondTab = 2;
    private int thirdTab = 3;
    private ItemList currentBatch = new ItemList();
    private DollSlotPanel avatarView = null;
    private Map selectedItems = new HashMap();
    private int pageCount = -1;
    private int listIndex = 0;
    private int pagesShown = 0;
    private ArrayList goodsList;
    private boolean slotToggle = true;
    private boolean readyFlag = true;
    private boolean ignoreFlag = true;
    private final int noSelection = -1;
    private Bitmap previewBitmap = null;
    private Bitmap tempBitmap = null;
    private SelectableItem selectedSlot = null;
    private StatRecord pendingItem = null;
    private boolean[] tabLoaded = new boolean[3];
    private ArrayList pendingTabs = new ArrayList();
    public ItemDetailPanel purchaseDialog = null;
    private int dialogMode = 0;
    private int selectedIndex = -1;
    private ImageLabel cancelButton;
    private ImageLabel saveButton;
    ShopMaps itemStore;

    public FigureShopScreen() {
        super(0, 0, 800, 480);
        itemStore = new ShopMaps(this);
        initTabLists();
        initWidgets();
        DrawHelper.addSprite(this, this);
        pendingTabs.add(1);
        PacketProtocol.sendItemUse(1);
    }

    // Loads the next page of items from the shop list
    private void loadPage(ArrayList list) {
        if (pagesShown < pageCount) {
            currentBatch = new ItemList();
            int batchCount = 0;
            while (listIndex < list.size()) {
                currentBatch.items.add((StatRecord) list.get(listIndex));
                if (currentBatch.items.size() == 3) {
                    pager.listPanel.populate(currentBatch);
                    batchCount++;
                    if (batchCount == 3) {
                        pagesShown++;
                        listIndex++;
                        return;
                    }
                    currentBatch = new ItemList();
                }
                listIndex++;
            }
            if (currentBatch.items.size() == 1 || currentBatch.items.size() == 2) {
                pager.listPanel.populate(currentBatch);
                pagesShown++;
            }
            currentBatch = null;
        }
    }

    // Reads an item table from the stream and shows it in a purchase dialog
    public static void readItemTable() {
        int category = ByteStream.readByte();
        Config.codeTable = new int[category];
        Config.indexTable = new int[category];
        Config.labels = new String[category];

        for (int i = 0; i < category; i++) {
            Config.codeTable[i] = ByteStream.readInt();
        }

        Config.queue = new ArrayList();

        // Parse item groups
        for (int i = 0; i < category; i++) {
            Config.indexTable[i] = ByteStream.readByte();
            byte[] labelBytes = ByteStream.readBytes(Config.indexTable[i]);
            Config.labels[i] = ByteUtils.decodeUnicodeBytes(labelBytes, 1);

            for (int j = 0; j < Config.codeTable[i]; j++) {
                StatRecord item = new StatRecord(new Config());
                item.kind = ByteStream.readByte();
                item.value = ByteStream.readInt();
                item.flag = ByteStream.readByte();
                item.extra = ByteStream.readInt();
                Config.queue.add(item);
            }
        }
        PurchaseDialog purchaseDialog = new PurchaseDialog(Config.queue, (800 - ScreenLayout.dialogWidth) / 2, (480 - ScreenLayout.dialogHeight) / 2, ScreenLayout.dialogWidth, ScreenLayout.dialogHeight + 20);
        GameActivity.getInstance().addChild(purchaseDialog, 5);
    }

    // Initializes tab-specific item category buckets
    private void initTabLists() {
        switch (currentTab) {
            case 1:
                for (int i = 0; i < 11; i++) {
                    ArrayList category = new ArrayList();
                    itemStore.itemsById.put(i, category);
                }
                break;
            case 2:
                for (int i = 0; i < 11; i++) {
                    ArrayList category = new ArrayList();
                    itemStore.itemsByName.put(i, category);
                }
                break;
            case 3:
                for (int i = 0; i < 11; i++) {
                    ArrayList category = new ArrayList();
                    itemStore.itemsByType.put(i, category);
                }
                break;
        }
    }

    // Initializes all child widgets for the shop layout
    private void initWidgets() {
        pager = new ShopPanel(this, ScreenLayout.listRect[0], ScreenLayout.listRect[1], ScreenLayout.listRect[2], ScreenLayout.listRect[3]);
        pager.listPanel.setScrollListener((Refreshable) this);
        addChild(pager, 1);

        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i] = new ImageLabel(tabLabels[i], ScreenLayout.tabPos[0] + (ScreenLayout.tabWidth + 13) * i, ScreenLayout.tabPos[1], ScreenLayout.tabWidth, ScreenLayout.tabHeight, (byte)0);
            tabButtons[i].setTextSize(ScreenLayout.tabTextSize);
            tabButtons[i].setTextColor(-7303787);
            tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
            tabButtons[i].setTintColor(ScreenLayout.tabTint);
            tabButtons[i].setLineSpacing(1);
            tabButtons[i].clickListener = this;
            addChild(tabButtons[i], 2);
        }

        tabButtons[0].setNormalBitmap(UiBitmaps.selectTableFrames[1]);
        tabButtons[0].setTextColor(ScreenLayout.tabTextColor);
        tabButtons[0].setTextFromFont(true);

        searchInput = new TextInput(ScreenLayout.searchBox[0], ScreenLayout.searchBox[1], ScreenLayout.searchBox[2], ScreenLayout.searchBox[3], '\u0000');
        searchInput.setTextSize(ScreenLayout.searchTextSize);
        searchInput.setLines(ScreenLayout.searchLines);
        searchInput.setBorder(true, ScreenLayout.searchViewState, 4);
        searchInput.setFontColor(0);
        searchInput.clear();
        searchInput.setWidth(3);

        searchButton = new ImageLabel(ResourceLoader.getStringResource(R.string.search), ScreenLayout.searchPos[0], ScreenLayout.searchPos[1], ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte)0);
        searchButton.setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
        searchButton.hasText = true;
        searchButton.setTintColor(ScreenLayout.searchTint);
        searchButton.applyDefaultStyle();
        searchButton.clickListener = this;

        closeButton = new ImageLabel(ScreenLayout.closePos[0], ScreenLayout.closePos[1], ScreenLayout.closeWidth, ScreenLayout.closeHeight);
        closeButton.setImages(UiBitmaps.chargeBitmap, UiBitmaps.chargeDownBitmap);
        closeButton.hasText = true;
        closeButton.clickListener = this;

        cancelButton = new ImageLabel(ScreenLayout.cancelX, ScreenLayout.cancelY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        cancelButton.setImages(UiBitmaps.greenButtonBitmap, UiBitmaps.yellowButtonBitmap);
        cancelButton.hasText = true;
        cancelButton.setText(ResourceLoader.getStringResource(R.string.cancle_figure));
        cancelButton.setTintColor(ScreenLayout.cancelTint);
        cancelButton.applyDefaultStyle();
        cancelButton.clickListener = this;

        saveButton = new ImageLabel(ScreenLayout.saveX, ScreenLayout.saveY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        saveButton.setNormalBitmap(UiBitmaps.yellowButtonBitmap);
        saveButton.hasText = true;
        saveButton.setText(ResourceLoader.getStringResource(R.string.save_figure));
        saveButton.setTintColor(ScreenLayout.saveTint);
        saveButton.applyDefaultStyle();
        saveButton.clickListener = this;

        avatarView = new DollSlotPanel(session.attrTableA, ScreenLayout.avatarRect[0], ScreenLayout.avatarRect[1], ScreenLayout.avatarRect[2], ScreenLayout.avatarRect[3]);
        avatarView.doll.loadParts();
        avatarView.setItems(session.attrTableA.equipment);

        for (int i = 0; i < 16; i++) {
            avatarView.slots[i].clickListener = this;
        }

        resourceBar = new ResourceBar(ScreenLayout.resourceRect[0], ScreenLayout.resourceRect[1], ScreenLayout.resourceRect[2], ScreenLayout.resourceRect[3], false);
        purchaseDialog = new ItemDetailPanel(800 - ScreenLayout.detailWidth >> 1, 480 - ScreenLayout.detailHeight >> 1, ScreenLayout.detailWidth, ScreenLayout.detailHeight);
        addChild(resourceBar, 1);
        addChild(cancelButton, 1);
        addChild(saveButton, 1);
        addChild(searchButton, 1);
        addChild(closeButton, 1);
        addChild(searchInput, 1);
        addChild(avatarView, 1);
    }

   /**
    * Handles the detail dialog's choice: 1 tries the pending item on the avatar,
    * 2 opens the purchase dialog or takes the selected item off again.
    * @param errorCode the chosen dialog option
    */
    @Override
    public final void onError(int errorCode) {
        StatRecord itemToRemove;
        SelectableItem slot;
        int avatarPart;
        
        if (errorCode == 2) {
            switch (dialogMode) {
                case 1:
                    ShopPurchaseDialog purchaseDialog = new ShopPurchaseDialog(pendingItem, (800 - ScreenLayout.dialogWidth) / 2, (480 - ScreenLayout.purchaseDialogHeight) / 2, ScreenLayout.dialogWidth, ScreenLayout.purchaseDialogHeight);
                    GameActivity.getInstance().addChild(purchaseDialog, 1);
                    break;
                case 2:
                    itemToRemove = null;
                    slot = selectedSlot;
                    int slotIndex = selectedIndex;
                    
                    if (slotIndex != -1) {
                        itemToRemove = (StatRecord) selectedItems.get(slotIndex);
                        avatarPart = itemToRemove.value >> 24;
                        
                        switch (avatarPart) {
                            case 1:
                                if (avatarView.items[avatarPart - 1] != null) {
                                    int scriptPos = avatarView.items[avatarPart - 1].scriptPos;
                                    avatarView.doll.loadOverlay(avatarPart, scriptPos);
                                } else {
                                    avatarView.doll.clearGuangquan();
                                }
                                break;
                            case 2:
                                if (avatarView.items[avatarPart - 1] != null) {
                                    tempBitmap = ResourceLoader.loadPaperDollPart(session.attrTableA, avatarView.items[avatarPart - 1].speed);
                                    avatarView.doll.setTopBitmap(tempBitmap);
                                } else {
                                    if (FXDDTActivity.gameManager.attrTableA.gender == 0) {
                                        avatarView.doll.setBottomBitmap(UiBitmaps.girlHairBitmap);
                                    } else {
                                        avatarView.doll.setBottomBitmap(UiBitmaps.boyHairBitmap);
                                    }
                                    avatarView.doll.setTopBitmap((Bitmap) null);
                                }
                                break;
                            case 3:
                                if (avatarView.items[avatarPart - 1] != null) {
                                    tempBitmap = ResourceLoader.loadPaperDollPart(session.attrTableA, avatarView.items[avatarPart - 1].speed);
                                    avatarView.doll.setHairBitmap(tempBitmap);
                                } else {
                                    avatarView.doll.setHairBitmap((Bitmap) null);
                                }
                                break;
                            case 5:
                                if (avatarView.items[avatarPart - 1] != null) {
                                    int scriptPos = avatarView.items[avatarPart - 1].scriptPos;
                                    tempBitmap = ResourceLoader.loadPaperDollPart(session.attrTableA, avatarView.items[avatarPart - 1].speed);
                                    avatarView.doll.setClothBitmap(tempBitmap);
                                    avatarView.doll.loadOverlay(avatarPart, scriptPos);
                                } else {
                                    if (FXDDTActivity.gameManager.attrTableA.gender == 0) {
                                        avatarView.doll.setShoeBitmap(UiBitmaps.girlBodyBitmap);
                                    } else {
                                        avatarView.doll.setShoeBitmap(UiBitmaps.boyBodyBitmap);
                                    }
                                    avatarView.doll.setClothBitmap((Bitmap) null);
                                }
                                break;
                            case 8:
                                if (avatarView.items[avatarPart - 1] != null) {
                                    tempBitmap = ResourceLoader.loadPaperDollPart(session.attrTableA, avatarView.items[avatarPart - 1].speed);
                                    avatarView.doll.setFrames(tempBitmap);
                                } else {
                                    avatarView.doll.setFrames((Bitmap) null);
                                }
                                break;
                        }
                        
                        selectedItems.remove(Integer.valueOf(slotIndex));
                        
                        if (avatarView.items[avatarPart - 1] != null) {
                            int bitmapId = avatarView.items[avatarPart - 1].speed;
                            Stage stageRef = avatarView.items[avatarPart - 1];
                            ResourceLoader.applyItemIcon(slot, bitmapId, stageRef.scriptPos);
                            slot.setGrayscale(true);
                        } else {
                            slot.setIcon((Bitmap)null);
                            slot.setImage(null);
                            slot.setText4(DollSlotPanel.slotNames[slot.getBadgeCount()]);
                        }
                        
                        slot.setIndex(-1);
                        slot.setHighlighted(false);
                    }
                    break;
            }
        } else if (errorCode == 1) {
            StatRecord record = pendingItem;
            int val = record.value;
            avatarPart = val >> 24 & 255;
            if (avatarPart - 1 <= 10) {
                previewBitmap = ResourceLoader.loadPaperDollPart(session.attrTableA, record.value);
                
                switch (avatarPart) {
                    case 1:
                        avatarView.doll.clearGuangquan();
                        break;
                    case 2:
                        avatarView.doll.setBottomBitmap((Bitmap) null);
                        avatarView.doll.setTopBitmap(previewBitmap);
                        break;
                    case 3:
                        avatarView.doll.setHairBitmap(previewBitmap);
                        break;
                    case 5:
                        avatarView.doll.setShoeBitmap(null);
                        avatarView.doll.setClothBitmap(previewBitmap);
                        break;
                    case 8:
                        avatarView.doll.setFrames(previewBitmap);
                }
                
                int slotIndex = avatarPart - 1;

                if (slotIndex != 9 && slotIndex != 10) {
                    int existingKey = Integer.valueOf(avatarView.slots[slotIndex].updateTextBounds());
                    if (existingKey != -1) {
                        selectedItems.remove(existingKey);
                    }

                    selectedItems.put(val, record);
                    ResourceLoader.applyItemIcon(avatarView.slots[slotIndex], val, 0);
                    avatarView.slots[slotIndex].setText4((String) null);
                    avatarView.slots[slotIndex].setIndex(val);
                } else {
                    int newSlot;
                    for (Integer key : (Set<Integer>) selectedItems.keySet()) {
                        if (val == key.intValue()) {
                            ignoreFlag = false;
                        }
                    }

                    if (!ignoreFlag) {
                        ignoreFlag = true;
                    } else {
                        newSlot = slotIndex;
                        if (avatarView.slots[slotIndex].image != null) {
                            newSlot = slotIndex + 2;
                        }

                        // Both paired slots are taken: alternate between them
                        if (avatarView.slots[slotIndex].image != null && avatarView.slots[slotIndex + 2].image != null) {
                            if (slotToggle) {
                                slotToggle = false;
                                newSlot = slotIndex;
                            } else {
                                slotToggle = true;
                                newSlot = slotIndex + 2;
                            }
                        }

                        slotIndex = newSlot;
                       Integer existingKey = Integer.valueOf(avatarView.slots[slotIndex].updateTextBounds());

                        if (existingKey != -1) {
                            selectedItems.remove(existingKey);
                        }

                        selectedItems.put(val, record);
                        ResourceLoader.applyItemIcon(avatarView.slots[slotIndex], val, 0);
                        avatarView.slots[slotIndex].setText4((String) null);
                        avatarView.slots[slotIndex].setIndex(val);
                    }
                }
            }
        }
    }

   /**
    * Displays the purchase/details dialog for a shop item.
    * @param item The item to show details for.
    */
    public final void showBuyDialog(StatRecord item) {
        pendingItem = item;
        if (item.kind == 0) {
            purchaseDialog.setButtonLabels(ResourceLoader.getStringResource(R.string.buy), ResourceLoader.getStringResource(R.string.try_on));
        } else {
            purchaseDialog.setButtonLabel(ResourceLoader.getStringResource(R.string.buy));
        }

        dialogMode = 1;
        purchaseDialog.setParent(ShopScene.getInstance());
        purchaseDialog.showPrize(item);

        purchaseDialog.setListener((ErrorListener) this);
           ShopScene.getInstance().addChild(purchaseDialog, 1);
    }

   /**
    * Sets the full list of shop items and resets the pagination state.
    */
    public final void setItems(ArrayList list) {
        goodsList = list;
        listIndex = 0;
        pagesShown = 0;

        pager.listPanel.clearItems();

        int totalItems = list.size();
        int totalPages = 0;

        if (totalItems % 3 == 0) {
            totalPages = totalItems / 3;
        } else {
            totalPages = totalItems / 3 + 1;
        }

        if (totalPages % 3 == 0) {
            pageCount = totalPages / 3;
        } else {
            pageCount = totalPages / 3 + 1;
        }
        loadPage(list);
    }

   /**
    * Shows a confirmation dialog listing the selected items; with nothing selected,
    * opens the dungeon and removes two entries before the given index.
    * @param items list passed on to the dialog's listener
    * @param index position used for the removal
    */
    public final void confirmPurchase(ArrayList items, int index) {
        if (selectedItems.size() == 0) {
            SceneNavigator.openMainMenu();
            items.remove(index - 1);
            items.remove(index - 2);
        } else {
            BuyConfirmDialog confirmDialog = new BuyConfirmDialog(selectedItems);
            confirmDialog.setMessage(ResourceLoader.getStringResource(R.string.message55));
            confirmDialog.okButton.setText(ResourceLoader.getStringResource(R.string.buy));
            confirmDialog.cancelButton.setText(ResourceLoader.getStringResource(R.string.cancle_buy));

           ConfirmRemoveListener removeListener = new ConfirmRemoveListener(this, confirmDialog, items, index);
            confirmDialog.cancelButton.clickListener = removeListener;
            GameActivity.getInstance().addChild(confirmDialog, 1);
        }
    }

   /**
    * Hit testing: handles slot selection and clicks on the tabs, search, charge,
    * cancel, save and back buttons.
    */
    @Override
    public final boolean hits(UiNode component, Touch touch) {
        if (touch.action == 1) {
           SelectableItem slot;
            
            try {
                slot = (SelectableItem) component;
                selectedIndex = slot.updateTextBounds();
                
                if (selectedIndex == -1) {
                    slot.mode = 0;
                } else {
                    StatRecord itemToTryOn;
                    if (selectedSlot != null) {
                        selectedSlot.setHighlighted(false);
                    }
                    
                    selectedSlot = slot;
                    selectedSlot.setHighlighted(true);
                    dialogMode = 2;
                    purchaseDialog.setParent(ShopScene.getInstance());
                    purchaseDialog.setButtonLabel(ResourceLoader.getStringResource(R.string.take_off));
                    
                    int idx = this.selectedIndex;
                    itemToTryOn = (StatRecord)this.selectedItems.get(idx);
                    
                    purchaseDialog.showPrize(itemToTryOn);
                    purchaseDialog.setListener((ErrorListener) this);
                    ShopScene.getInstance().addChild(purchaseDialog, 1);
                }
            } catch (Exception e) {
                if (component == cancelButton) {
                    selectedItems.clear();
                    
                    for (int i = 0; i < avatarView.slots.length; i++) {
                        avatarView.slots[i].setIcon((Bitmap) null);
                        avatarView.slots[i].setImage(null);
                        avatarView.slots[i].setIndex(-1);
                    }
                    
                    avatarView.setItems(FXDDTActivity.gameManager.attrTableA.equipment);
                    avatarView.doll.setTopBitmap((Bitmap) null);
                    avatarView.doll.setFrames((Bitmap) null);
                    avatarView.doll.setClothBitmap((Bitmap) null);
                    avatarView.doll.setHairBitmap((Bitmap) null);
                    avatarView.doll.loadParts();
                    
                    return false;
                }
                
                if (component == saveButton) {
                    if (selectedItems.size() != 0) {
                        BuyConfirmDialog confirmDialog = new BuyConfirmDialog(selectedItems);
                        confirmDialog.setMessage("\u6839\u636e\u60a8\u4fdd\u5b58\u7684\u5f62\u8c61,\u8d2d\u4e70\u5c06\u82b1\u8d39\uff1a");
                        GameActivity.getInstance().addChild(confirmDialog, 1);
                    }
                    return false;
                }
                
                if (component == searchButton) {
                    if (!searchInput.getText().toString().equals("")) {
                        PacketProtocol.sendSearch(searchInput.getText().toString());
                        currentTab = 4;
                        
                        for (int i = 0; i < 3; i++) {
                            tabButtons[i].setTextFromFont(false);
                            tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
                            tabButtons[i].setTextColor(-7303787);
                        }
                        
                        searchInput.setText("");
                    } else {
                        ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.pro_search_goodsname));
                    }
                    return false;
                }
                
                if (component == closeButton) {
                    SceneNavigator.openRecharge();
                    return false;
                }
                
                if (component == DrawHelper.sprite) {
                    FXDDTActivity.requestBack();
                    return false;
                }
                
                for (int i = 0; i < 3; i++) {
                    if (component == tabButtons[i]) {
                        if (currentTab != i + 1) {
                            currentTab = i + 1;
                            tabButtons[i].setTextColor(ScreenLayout.tabTextColor);
                            tabButtons[i].setTextFromFont(true);
                            tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[1]);
                            
                            pager.scrollPanel.scrollOffset = 0;
                           pager.scrollPanel.content.moveTo(pager.scrollPanel.startX, pager.scrollPanel.content.bounds.top);
                            if (pager.scrollPanel.content.selectedTab != null) {
                                pager.scrollPanel.content.selectedTab.mode = 0;
                            }
                            pager.scrollPanel.content.selectedTab = null;
                            pager.scrollPanel.content.tabs[0].mode = 1;
                            pager.scrollPanel.content.selectedTab = pager.scrollPanel.content.tabs[0];
                            
                            if (!tabLoaded[i]) {
                                initTabLists();
                                pendingTabs.add(currentTab);
                                PacketProtocol.sendItemUse(currentTab);
                            } else {
                                switch (currentTab) {
                                    case 1:
                                        setItems((ArrayList) itemStore.itemsById.get(0));
                                        break;
                                    case 2:
                                        setItems((ArrayList) itemStore.itemsByName.get(0));
                                        break;
                                    case 3:
                                        setItems((ArrayList) itemStore.itemsByType.get(0));
                                        break;
                                }
                            }
                        }
                    } else {
                        tabButtons[i].setTextFromFont(false);
                        tabButtons[i].setTextColor(-7303787);
                        tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
                    }
                }
            }
        }
        return false;
    }

   /**
    * Clears the selection, recycles the preview bitmaps and releases the avatar view.
    */
    @Override
    public final void onDetach() {
        selectedItems.clear();
        ByteUtils.recycleBitmap(tempBitmap);
        ByteUtils.recycleBitmap(previewBitmap);
        avatarView.onDetach();
        super.onDetach();
    }

   /**
    * Parses item table data for the current tab category.
    */
    public final void loadTabData() {
        int tab = pendingTabs.isEmpty() ? currentTab : (Integer) pendingTabs.remove(0);
        int code = ByteStream.readByte();
        Config.codeTable = new int[code];
        Config.indexTable = new int[code];
        Config.labels = new String[code];

        for (int i = 0; i < code; i++) {
            Config.codeTable[i] = ByteStream.readInt();
        }

        Config.queue = new ArrayList();

        // Parse items grouped by category
        for (int idx = 0; idx < code; idx++) {
            Config.indexTable[idx] = ByteStream.readByte();
            byte[] labelBytes = ByteStream.readBytes(Config.indexTable[idx]);
            Config.labels[idx] = ByteUtils.decodeUnicodeBytes(labelBytes, 1);

            for (int j = 0; j < Config.codeTable[idx]; j++) {
                StatRecord item = new StatRecord(new Config());
                item.kind = ByteStream.readByte();
                item.value = ByteStream.readInt();
                item.flag = ByteStream.readByte();
                item.extra = ByteStream.readInt();
                int itemCategory = item.value >> 24 & 0xFF;

                // Add to appropriate bucket based on category
                switch (tab) {
                    case 1:
                        if (itemCategory <= 8) {
                            ((ArrayList) itemStore.itemsById.get(itemCategory)).add(item);
                        } else if (itemCategory >= 9 && itemCategory <= 11) {
                            ((ArrayList) itemStore.itemsById.get(9)).add(item);
                        } else if (itemCategory > 9) {
                            ((ArrayList) itemStore.itemsById.get(10)).add(item);
                        }
                        ((ArrayList) itemStore.itemsById.get(0)).add(item);
                        break;
                    case 2:
                        if (itemCategory <= 8) {
                            ((ArrayList) itemStore.itemsByName.get(itemCategory)).add(item);
                        } else if (itemCategory >= 9 && itemCategory <= 11) {
                            ((ArrayList) itemStore.itemsByName.get(9)).add(item);
                        } else if (itemCategory > 9) {
                            ((ArrayList) itemStore.itemsByName.get(10)).add(item);
                        }
                        ((ArrayList) itemStore.itemsByName.get(0)).add(item);
                        break;
                    case 3:
                        if (itemCategory <= 8) {
                            ((ArrayList) itemStore.itemsByType.get(itemCategory)).add(item);
                        } else if (itemCategory >= 9 && itemCategory <= 11) {
                            ((ArrayList) itemStore.itemsByType.get(9)).add(item);
                        } else if (itemCategory > 9) {
                            ((ArrayList) itemStore.itemsByType.get(10)).add(item);
                        }
                        ((ArrayList) itemStore.itemsByType.get(0)).add(item);
                        break;
                }
                Config.queue.add(item);
            }
        }
        if (tab == currentTab) {
            setItems(Config.queue);
        }
        tabLoaded[tab - 1] = true;
    }

   /**
    * Refreshable callback: loads the next page of the current item list.
    */
    @Override
    public final void refresh() {
        loadPage(goodsList);
    }

   /**
    * Reads the buy result code and shows the matching message.
    */
    public final void showBuyResult() {
        String message = "";
        switch (ByteStream.readByte()) {
            case 0:
                selectedItems.clear();

                for (int i = 0; i < avatarView.slots.length; i++) {
                    avatarView.slots[i].setIcon((Bitmap) null);
                    avatarView.slots[i].setImage(null);
                    avatarView.slots[i].setIndex(-1);
                }

                avatarView.setItems(FXDDTActivity.gameManager.attrTableA.equipment);
                avatarView.doll.setTopBitmap((Bitmap) null);
                avatarView.doll.setFrames((Bitmap) null);
                avatarView.doll.setClothBitmap((Bitmap) null);
                avatarView.doll.setHairBitmap((Bitmap) null);
                avatarView.doll.loadParts();
                message = ResourceLoader.getStringResource(R.string.shopping_buy_suc);
                break;
            case 1:
                message = ResourceLoader.getStringResource(R.string.shopping_recharge);
                break;
            case 2:
                FlipRenderer.showCoinPurchase(ResourceLoader.getStringResource(R.string.packsack_full));
                return; // Early return for packsack full case
            case 3:
                message = ResourceLoader.getStringResource(R.string.shopping_buy_fail);
                break;
        }

        ResourceLoader.showDialog(message);
    }

   /**
    * Parses item table data and shows it as the current item list.
    */
    public final void reloadItems() {
        int code = ByteStream.readByte();
        Config.codeTable = new int[code];
        Config.indexTable = new int[code];
        Config.labels = new String[code];

        for (int i = 0; i < code; i++) {
            Config.codeTable[i] = ByteStream.readInt();
        }

        Config.queue = new ArrayList();

        // Parse item groups
        for (int idx = 0; idx < code; idx++) {
            Config.indexTable[idx] = ByteStream.readByte();
            byte[] labelBytes = ByteStream.readBytes(Config.indexTable[idx]);
            Config.labels[idx] = ByteUtils.decodeUnicodeBytes(labelBytes, 1);

            for (int j = 0; j < Config.codeTable[idx]; j++) {
                StatRecord item = new StatRecord(new Config());
                item.kind = ByteStream.readByte();
                item.value = ByteStream.readInt();
                item.flag = ByteStream.readByte();
                item.extra = ByteStream.readInt();
                Config.queue.add(item);
            }
        }
        setItems(Config.queue);
    }
}
