package com.jalberio.ddt.auction;

import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.Channel;
import com.jalberio.ddt.model.EntryOwner;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.TextPanel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AuctionPanel extends Container implements HitTester {
    private int pageId = 0;
    private ImageLabel[] tabs = new ImageLabel[2];
    private String[] tabLabels = new String[2];
    private UiNode selectedTab = null;
    private String[] buttonLabels = new String[2];
    private ImageLabel searchButton = null;
    private TextInput searchInput = null;
    private Container currentPanel = null;
    public AuctionSellPanel sellList = null;
    public AuctionPage buyList = null;
    public List buyItems = null;
    public List sellItems = null;
    private List allItems = null;
    private ItemInfo selectedItem = null;
    private ItemInfo[] items = null;
    public int listTotal = 0;
    public int listOffset = 0;
    private int itemCount = 0;
    public boolean buyMode = true;
    public static AuctionPanel instance = null;
    public static int mode = -1;
    public static ItemTooltip popup = new ItemTooltip(
            Layout.tooltipX, Layout.tooltipY, Layout.tooltipWidth + 20, Layout.tooltipHeight
    );
    private Rect buyBounds = new Rect();
    private int sellHeight = 0;
    private int buyHeight = 0;
    private Rect sellBounds = new Rect();

    public AuctionPanel() {
        super(0, 0, 800, 480);
        instance = this;
        initWidgets();
        DrawHelper.addSprite(this, this);
    }

    private void showResult(int result) {
        switch (result) {
            case 1:
                buyList.setItems(buyItems);
                break;
            case 2:
                sellList.setItems(sellItems);
                break;
            case 3:
                if (buyItems != null) {
                    NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.auction_purchaseOKTips));
                    buyItems.clear();
                    buyList.pageBar.clearItems();
                    PacketProtocol.sendGuildCreate(0, 1, pageId, 0, 0, null);
                }
                break;
            case 4:
                if (sellItems != null) {
                    NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.auction_getOKTips));
                    sellItems.clear();
                    sellList.goodsList.clearItems();
                    PacketProtocol.sendGuildCreate(FXDDTActivity.gameManager.attrTableA.id, 1, pageId, 0, 0, null);
                }
                break;
            case 5:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.auction_sellOKTips));
                sellItems.clear();
                sellList.goodsList.clearItems();
                sellList.loadBagItems();
                PacketProtocol.sendGuildCreate(FXDDTActivity.gameManager.attrTableA.id, 1, pageId, 0, 0, null);
                break;
            case 6:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.auction_purchaseFailedTips));
                break;
            case 8:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.auction_failed));
                break;
            case 9:
                NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.auction_NoMoney));
                break;
        }
    }

    private void switchPanel(Container panel) {
        if (currentPanel != null) {
            removeChild((UiNode) currentPanel);
        }
        addChild(panel, 2);
        currentPanel = panel;
    }

    private void selectTab(UiNode node) {
        for (int i2 = 0; i2 < tabs.length; i2++) {
            if (tabs[i2] == node) {
                selectedTab = node;
                tabs[i2].setTextColor(ScreenLayout.selectedTextColor);
                tabs[i2].setTintColor(ScreenLayout.tabTintColor);
                tabs[i2].setLineSpacing(1);
                tabs[i2].setNormalBitmap(UiBitmaps.selectTableFrames[1]);
            } else {
                tabs[i2].setTextColor(-7829368);
                tabs[i2].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
            }
        }
    }

    private void initWidgets() {
        buyList = new AuctionPage(Layout.panelX, Layout.panelY, Layout.panelWidth, Layout.panelHeight);
        sellList = new AuctionSellPanel(Layout.panelX, Layout.panelY, Layout.panelHeight);
        tabLabels = new String[]{
                ResourceLoader.getStringResource(R.string.auction_tab_purchaseBT),
                ResourceLoader.getStringResource(R.string.auction_tab_auctionBT)
        };
        for (int i2 = 0; i2 < this.tabLabels.length; i2++) {
            this.tabs[i2] = new ImageLabel(this.tabLabels[i2], Layout.tabX + (Layout.tabWidth + Layout.tabGap) * i2, Layout.tabY, Layout.tabWidth, Layout.tabHeight, (byte) 0);
            this.tabs[i2].setTextSize(ScreenLayout.textSize);
            this.tabs[i2].setTextColor(-7829368);
            this.tabs[i2].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
            this.tabs[i2].clickListener = this;
            addChild(this.tabs[i2], 2);
        }
        searchInput = new TextInput(Layout.searchInputX, Layout.searchInputY, Layout.searchInputWidth, Layout.searchInputHeight, '\u0000');
        searchInput.dismiss();
        searchInput.setLines(ScreenLayout.textColor);
        searchInput.setFontSize((float) ScreenLayout.textSize);
        searchInput.setTextSize(ScreenLayout.inputTextSize);
        searchInput.setBorder(true, ScreenLayout.inputBorderColor, 4);
        searchInput.setFontColor(0);
        searchInput.clear();
        searchInput.setWidth(1);
        addChild(searchInput, 2);
        buttonLabels = new String[]{
                ResourceLoader.getStringResource(R.string.auction_searchBT),
                ResourceLoader.getStringResource(R.string.auction_rechargeBT)};
        searchButton = new ImageLabel(this.buttonLabels[0], Layout.searchButtonX, Layout.searchButtonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte) 0);
        searchButton.setTintColor(ScreenLayout.buttonTintColor);
        searchButton.applyDefaultStyle();
        searchButton.hasText = true;
        searchButton.setNormalBitmap(UiBitmaps.purpleButtonBitmap);
        searchButton.pressedBitmap = UiBitmaps.yellowButtonBitmap;
        searchButton.clickListener = this;
        addChild(searchButton, 2);
        buyItems = new ArrayList();
        sellItems = new ArrayList();
        allItems = new ArrayList();
        addChild(popup, 5);
        popup.setEnabled(false);
        selectTab(tabs[0]);
        switchPanel(buyList);
        setEnabled(true);
        StageView.selectedStage = 0;
        PacketProtocol.sendGuildCreate(0, 1, pageId, 0, 0, null);
    }

    public final void initFilterMenu(TextPanel menu) {
        menu.setIcon(UiBitmaps.spinnerDownBitmap);
        menu.setFillColor(ScreenLayout.menuFillColor);
        menu.setTextColor(ScreenLayout.textColor);
        menu.setTextSize(ScreenLayout.textSize);
        menu.setRowHeight(30);
        menu.setAlphaFull();
        menu.enableMultiline();
        menu.buildViews();
        menu.setStrokeColor(ScreenLayout.menuStrokeColor);
        menu.stopScroll();
        menu.setScrollOffset(0);
        String[] strs = {
                ResourceLoader.getStringResource(R.string.lowToHigh),
                ResourceLoader.getStringResource(R.string.highToLow)
        };
        for (int i2 = 0; i2 < strs.length; i2++) {
            menu.addItem(strs[i2]);
        }
        menu.setText5(ResourceLoader.getStringResource(R.string.auction_price));
        menu.setListener(new AuctionConfirmHandler(this, menu));
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        if (touch.action == 1) {
            if (node == tabs[0]) {
                AuctionScreen.currentTab = 1;
                StageView.selectedStage = 0;
                selectTab(node);
                setEnabled(true);
                buyMode = true;
                if (buyList != null) {
                    switchPanel(buyList);
                }
                if (buyList != null && buyList.pageBar != null) {
                    buyList.pageBar.clearItems();
                }
                if (sellList != null && sellList.goodsList != null) {
                    sellList.goodsList.selectedIndex2 = -1;
                    sellList.goodsList.clearItems();
                }
                if (sellList != null) {
                    sellList.loadBagItems();
                }
                if (sellItems != null) {
                    sellItems.clear();
                }
                if (buyItems != null) {
                    buyItems.clear();
                }
                PacketProtocol.sendGuildCreate(0, 1, pageId, 0, 0, null);
            } else if (node == tabs[1]) {
                AuctionScreen.currentTab = 2;
                StageView.selectedStage = 0;
                sellList = new AuctionSellPanel(Layout.panelX, Layout.panelY, Layout.panelHeight);
                selectTab(node);
                setEnabled(false);
                buyMode = false;
                if (sellList != null) {
                    switchPanel(sellList);
                }
                if (sellList != null && sellList.goodsList != null) {
                    sellList.goodsList.clearItems();
                }
                if (buyList != null && buyList.pageBar != null) {
                    buyList.pageBar.selectedIndex2 = -1;
                    buyList.pageBar.clearItems();
                }
                if (buyList != null && buyList.categoryList != null) {
                    buyList.categoryList.setSelectedIndex(-1);
                    StageView.selectedStage = 0;
                }
                if (sellItems != null) {
                    sellItems.clear();
                }
                if (buyItems != null) {
                    buyItems.clear();
                }
                PacketProtocol.sendGuildCreate(FXDDTActivity.gameManager.attrTableA.id, 1, pageId, 0, 0, null);
            } else if (node == searchButton) {
                String s = searchInput.getText();
                if (buyItems != null) {
                    buyItems.clear();
                }
                if (buyList != null && buyList.pageBar != null) {
                    buyList.pageBar.selectedIndex2 = -1;
                    buyList.pageBar.clearItems();
                }
                PacketProtocol.sendGuildCreate(0, 1, pageId, 0, 0, s);
                searchInput.setText("");
            } else if (DrawHelper.sprite == node) {
                FXDDTActivity.requestBack();
            }
        }
        return false;
    }
    @Override
    public final void setEnabled(boolean enabled) {
        if (enabled) {
            searchInput.setEnabled(true);
            searchButton.setEnabled(true);
        } else {
            searchInput.setEnabled(false);
            searchButton.setEnabled(false);
        }
    }

    @Override
    public final boolean onTouch(Touch touch) {
        super.onTouch(touch);
        if (touch.action == 1) {
            if (buyList.pageBar != null && buyList.pageBar.getTotalHeight() > Layout.buyListMaxHeight) {
                buyHeight = Layout.buyListMaxHeight;
            } else {
                buyHeight = buyList.pageBar.getTotalHeight();
            }
            if (sellList.goodsList != null && sellList.goodsList.getTotalHeight() > Layout.sellListMaxHeight) {
                sellHeight = Layout.sellListMaxHeight;
            } else {
                sellHeight = sellList.goodsList.getTotalHeight();
            }
            sellBounds.left = Layout.sellListX + Layout.panelX;
            sellBounds.right = sellBounds.left + Layout.sellListWidth;
            sellBounds.top = Layout.sellListY + Layout.panelY;
            sellBounds.bottom = sellBounds.top + sellHeight;
            buyBounds.left = Layout.buyListX + Layout.panelX;
            buyBounds.right = buyBounds.left + Layout.buyListWidth;
            buyBounds.top = Layout.buyListY + Layout.panelY;
            buyBounds.bottom = buyBounds.top + buyHeight;
            // A tap outside both the tooltip and the list closes the tooltip and clears the selection
            if (currentPanel != null) {
                if (currentPanel == buyList) {
                    if (
                            popup != null && popup.isActive() &&
                            !popup.bounds.contains((int) touch.x, (int) touch.y)
                                    && !buyBounds.contains((int) touch.x, (int) touch.y)
                    ) {
                        popup.setEnabled(false);
                        buyList.pageBar.selectedIndex2 = -1;
                        buyList.pageBar.paint.setColor(-6645588);
                        buyList.pageBar.setSelectedIndex(-1);
                    }
                } else if (
                        currentPanel == sellList && popup != null && popup.isActive()
                                && !popup.bounds.contains((int) touch.x, (int) touch.y)
                                && !sellBounds.contains((int) touch.x, (int) touch.y)
                    ) {
                    popup.setEnabled(false);
                    sellList.goodsList.selectedIndex2 = -1;
                    sellList.goodsList.paint.setColor(-6645588);
                    sellList.goodsList.setSelectedIndex(-1);
                }
            }
        }
        return false;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        pageId = 0;
        listTotal = 0;
        listOffset = 0;
        itemCount = 0;
        buyMode = true;
        currentPanel = null;
        sellList = null;
        buyList = null;
        buyItems = null;
        sellItems = null;
        items = null;
        for (int i2 = 0; i2 < tabs.length; i2++) {
            tabs[i2] = null;
        }
        searchButton = null;
        removeAllChildren();
    }

    @Override
    public final void drawContent() {
        if (selectedTab == tabs[0]) {
            debugPaint.setColor(-14343371);
            debugPaint.setStyle(Paint.Style.FILL);
            fillRect(Layout.panelX, Layout.panelY, Layout.panelWidth, Layout.panelHeight, debugPaint);
            debugPaint.setColor(-15066069);
            debugPaint.setStyle(Paint.Style.STROKE);
            debugPaint.setStrokeWidth(2.0f);
            fillRoundRect(Layout.panelX, Layout.panelY, Layout.panelWidth, Layout.panelHeight, 5.0f, 5.0f, debugPaint);
        } else if (selectedTab == tabs[1]) {
            debugPaint.setColor(-14343371);
            debugPaint.setStyle(Paint.Style.FILL);
            fillRect(Layout.panelX, Layout.panelY, Layout.sellPanelWidth, Layout.panelHeight, debugPaint);
            debugPaint.setColor(-15066069);
            debugPaint.setStyle(Paint.Style.STROKE);
            debugPaint.setStrokeWidth(2.0f);
            fillRoundRect(Layout.panelX, Layout.panelY, Layout.sellPanelWidth, Layout.panelHeight, 5.0f, 5.0f, debugPaint);
        }
    }

    public final void readItemList() {
        listTotal = ByteStream.readInt();
        listOffset = ByteStream.readInt();
        itemCount = ByteStream.readInt();
        if (itemCount < 0) {
            itemCount = 0;
        }
        items = new ItemInfo[itemCount];
        for (int i = 0; i < itemCount; i++) {
            items[i] = new ItemInfo();
            byte[] data = ByteStream.readBytes(8);
            items[i].iconData = data;
            int nameLength = ByteStream.readInt();
            if (nameLength < 0) {
                nameLength = 0;
            }
            data = ByteStream.readBytes(nameLength);
            items[i].description = ByteUtils.decodeString(data, 0, data.length);
            items[i].tradeFlag = ByteStream.readInt();
            items[i].quality = ByteStream.readInt();
            items[i].level = ByteStream.readInt();
            items[i].itemId = ByteStream.readInt();
            items[i].attributes.speed = ByteStream.readInt();
            // The top byte of the template id selects which detail format follows
            if (items[i].attributes.speed >> 24 <= 11) {
                items[i].sold = true;
                items[i].attributes.script = items[i].iconData;
                items[i].attributes.loopEnd = ByteStream.readInt();
                items[i].attributes.scriptPos = ByteStream.readInt();
                for (int i1 = 0; i1 < 3; i1++) {
                    for (int i2 = 0; i2 < 3; i2++) {
                        items[i].attributes.grid[i1][i2] = ByteStream.readInt();
                    }
                }
                items[i].attributes.cursorTick = ByteStream.readByte();
                if (items[i].attributes.cursorTick < 0) {
                    items[i].attributes.cursorTick = 0;
                }
                items[i].attributes.channels = new Channel[items[i].attributes.cursorTick];
                for (int i3 = 0; i3 < items[i].attributes.cursorTick; i3++) {
                    items[i].attributes.channels[i3] = new Channel(Objects.requireNonNull(new EntryOwner()));
                    items[i].attributes.channels[i3].volume = ByteStream.readByte();
                    items[i].attributes.channels[i3].delay = ByteStream.readInt();
                }
            } else {
                items[i].sold = false;
                items[i].attributes.script = items[i].iconData;
                items[i].attributes.loopEnd = ByteStream.readInt();
                items[i].attributes.cursorTick = ByteStream.readInt();
            }
            if (buyMode) {
                buyItems.add(items[i]);
            } else {
                sellItems.add(items[i]);
            }
        }
        if (buyMode) {
            showResult(1);
        } else {
            showResult(2);
        }
    }

    public final void readBuyResult() {
        byte result = ByteStream.readByte();
        if (result == 0) {
            if (mode == 1) {
                showResult(3);
            } else if (mode == 0) {
                showResult(4);
            }
        } else if (result == 1) {
            NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.auction_purchaseFailedTips));
        } else if (result == 2) {
            NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.auction_NoMoney));
        } else if (result == 4) {
            NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.auction_NoGoods));
        }
        if (sellList != null) {
            sellList.loadBagItems();
        }
    }

    public final void readSellResult() {
        byte result = ByteStream.readByte();
        if (result == 1) {
            showResult(6);
        } else if (result == 0) {
            showResult(5);
        } else if (result == 2) {
            showResult(9);
        } else if (result == 3) {
            showResult(8);
        }
        if (sellList != null) {
            sellList.loadBagItems();
        }
    }
}
