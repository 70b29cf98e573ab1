/*
 * Runs the full 800 by 480 mission screen: a tab column, a description panel, a reward panel and a
 * receive button. readMissionSlots parses the server replies that label the tabs. readMissionList
 * parses one tab's missions, caches them in missions and shows them through setMissionList.
 * setMissionList fills the selected tab's rows and calls selectDetail for the first mission, which
 * fills the text and the five reward slots and decides whether the reward can be received.
 * selectedIndex, the tab being shown, is shared with MissionListPanel, which changes it on a tab
 * click.
 */
package com.jalberio.ddt.mission;

import android.graphics.Bitmap;
import android.graphics.NinePatch;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.Frame;
import com.jalberio.ddt.model.Packet;
import com.jalberio.ddt.model.Settings;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务屏幕
 * <p>
 * 该类是任务系统的主要屏幕，负责管理任务列表、任务详情和任务奖励等内容。
 * 它实现了HitTester接口来处理触摸事件，能够在不同面板之间切换。
 */
public final class MissionScreen extends Container implements HitTester {
    // 当前选中的槽位索引
    private int selectedSlot;
    // 是否可以领取奖励
    private boolean canReceive;
    // 等待处理的任务列表
    private ArrayList pendingList;
    // 任务映射表
    public Map missions;
    // 当前任务列表
    private ArrayList currentList;
    // 当前选中的索引
    public int selectedIndex;
    // 页面索引
    private int pageIndex;
    // 任务列表面板
    private MissionListPanel listPanel;
    // 任务详情面板
    private MissionDescriptionPanel detailPanel;
    // 任务奖励面板
    public MissionRewardPanel rewardPanel;
    // 任务图片
    private Bitmap rwBitmap;
    // 领取奖励按钮
    private ImageLabel receiveButton;
    // 领取奖励按钮图片
    private Bitmap lqjlBitmap;
    // 完成图片
    private Bitmap completeBitmap;

    /**
     * 构造函数
     * <p>
     * 初始化任务屏幕的基本布局和组件
     */
    public MissionScreen() {
        super(0, 0, 800, 480);
        this.pendingList = new ArrayList();
        this.missions = new HashMap();
        this.currentList = null;
        this.selectedIndex = 0;
        this.pageIndex = 0;
        this.selectedSlot = -1;
        this.canReceive = false;
        this.rwBitmap = null;
        this.lqjlBitmap = null;
        this.completeBitmap = null;
        this.completeBitmap = ResourceLoader.loadBitmap("mission/complete.png");
        // Sends a request to the server as soon as the screen is built.
        PacketProtocol.sendCityEnter();
        lqjlBitmap = ResourceLoader.loadBitmap("mission/lqjl.png");
        rwBitmap = ResourceLoader.loadBitmap("mission/rw.png");

        this.listPanel = new MissionListPanel(this, ScreenLayout.missionListX, ScreenLayout.missionListY, ScreenLayout.missionListWidth, ScreenLayout.missionListHeight);
        this.detailPanel = new MissionDescriptionPanel(ScreenLayout.missionDescX, ScreenLayout.missionDescY, ScreenLayout.missionDescWidth, ScreenLayout.missionDescHeight);
        this.rewardPanel = new MissionRewardPanel(ScreenLayout.missionRewardX, ScreenLayout.missionRewardY, ScreenLayout.missionRewardWidth, ScreenLayout.missionRewardHeight);

        this.receiveButton = new ImageLabel(ScreenLayout.receiveButtonX, ScreenLayout.receiveButtonY, ScreenLayout.receiveButtonWidth, ScreenLayout.receiveButtonHeight);
        // 设置按钮的九宫格背景
        ImageLabel button = this.receiveButton;
        // Without a button background the nine-patch stays null.
        if (UiBitmaps.buttonBackground != null) {
            button.ninePatch = new NinePatch(UiBitmaps.buttonBackground, UiBitmaps.buttonBackground.getNinePatchChunk(), null);
        } else {
            button.ninePatch = null;
        }
        receiveButton.setNormalBitmap(lqjlBitmap);
        // The button starts untouchable. selectDetail enables it only for a mission whose posY is
        // 0.
        receiveButton.hasImage = true;
        receiveButton.setTouchable(false);
        this.receiveButton.clickListener = this;
        this.addChild(this.receiveButton, 1);
        this.addChild(this.rewardPanel, 1);
        this.addChild(this.detailPanel, 1);
        this.addChild(this.listPanel, 1);
        // Registers a sprite with this screen as its listener. hits treats a click on
        // DrawHelper.sprite as going back.
        DrawHelper.addSprite(this, this);
    }

    /**
     * 选择任务详情
     * <p>
     * 当用户选择任务列表中的某个项目时，会调用此方法显示该任务的详细信息。
     *
     * @param index 任务索引
     */
    public final void selectDetail(int index) {
        // selectedSlot records which mission of the current tab is shown, so the receive request
        // in hits can use it.
        this.selectedSlot = index;
        // Every lookup goes through missions keyed by selectedIndex. The current tab's list must
        // already be cached, and index must lie within it.
        this.detailPanel.textField.setText(((Frame)((ArrayList)this.missions.get(this.selectedIndex)).get(index)).getPath());

        int i;
        for(i = 0; i < 5; ++i) {
            this.rewardPanel.slots[i].setHighlighted(false);
            // Fills reward slots in order, up to five. With two reward packets, slots 0 and 1 get
            // icons, badge counts and indexes, and slots 2 to 4 are cleared.
            if (i < ((Frame)((ArrayList)this.missions.get(this.selectedIndex)).get(index)).children.size()) {
                ResourceLoader.applyItemIcon(this.rewardPanel.slots[i], ((Packet)((Frame)((ArrayList)this.missions.get(this.selectedIndex)).get(index)).children.get(i)).getHeader(), 0);
                this.rewardPanel.slots[i].setBadgeValue(((Packet)((Frame)((ArrayList)this.missions.get(this.selectedIndex)).get(index)).children.get(i)).getLength());
                this.rewardPanel.slots[i].setIndex(((Packet)((Frame)((ArrayList)this.missions.get(this.selectedIndex)).get(index)).children.get(i)).getHeader());
            } else {
                this.rewardPanel.slots[i].setIcon(null);
                this.rewardPanel.slots[i].setIndex(-1);
                this.rewardPanel.slots[i].setBadgeValue(0);
            }
        }

        this.rewardPanel.setRewardInfo((Frame)((ArrayList)this.missions.get(this.selectedIndex)).get(index));
        // posY 0 is the value MissionRowItem shows with the complete image, and here it makes the
        // reward receivable.
        if (((Frame)((ArrayList)this.missions.get(this.selectedIndex)).get(index)).getPosY() == 0) {
            this.receiveButton.setTouchable(true);
            this.receiveButton.setGrayed(false);
            this.canReceive = true;
        } else {
            this.receiveButton.setTouchable(false);
            this.receiveButton.setGrayed(true);
            this.canReceive = false;

            // When the first mission is not receivable, the tab's image is removed.
            if (index == 0) {
                this.listPanel.slots[this.selectedIndex].setImage((Bitmap) null);
            }
        }

    }

    /**
     * 设置任务列表
     * <p>
     * 该方法将任务数据设置到任务列表面板中，并处理列表的填充和显示。
     *
     * @param list 任务数组列表
     */
    public final void setMissionList(ArrayList list) {
        // Appends rows to the selected tab's list, which is not cleared here.
        for(int i = 0; i < list.size(); ++i) {
            this.listPanel.slots[this.selectedIndex].listPanel.addMission((Frame)list.get(i));
        }

        // Pads with null filler rows up to four. One mission gets three fillers, and five missions
        // get none.
        if (list.size() < 4) {
            int emptyCount = 4 - list.size();

            for(int i = 0; i < emptyCount; ++i) {
                this.listPanel.slots[this.selectedIndex].listPanel.addMission((Frame)null);
            }
        }

        // An empty list clears the tab image and the detail panels instead of selecting anything.
        if (list.size() == 0) {
            this.listPanel.slots[this.selectedIndex].setImage((Bitmap) null);
            this.clearDetail();
        } else {
            // Selects row 1 of the list and shows the detail of mission 0.
            this.listPanel.slots[this.selectedIndex].listPanel.setSelectedIndex(1);
            this.selectDetail(0);
        }

    }

    /**
     * 处理点击事件
     * <p>
     * 该方法实现了HitTester接口的hits方法，用于处理用户的点击事件。
     * 它根据点击的组件执行相应的操作，如领取奖励或返回上一级。
     *
     * @param view 点击的视图组件
     * @param evt 触摸事件
     * @return 始终返回false
     */
    @Override
    public final boolean hits(UiNode view, Touch evt) {
        if (evt.action == 1) {
            if (view == this.receiveButton) {
                // selectDetail sets canReceive. The request carries posX of the mission being
                // shown.
                if (this.canReceive ) {
                    PacketProtocol.sendRoomLeave(((Frame) ((ArrayList) this.missions.get(this.selectedIndex)).get(this.selectedSlot)).getPosX());
                }
            } else if (view == DrawHelper.sprite) {
                FXDDTActivity.requestBack();
            }
        }

        return false;
    }

    /**
     * 释放资源
     * <p>
     * 释放所有图片资源并清除引用。
     */
    @Override
    public final void onDetach() {
        // Recycles the three bitmaps loaded by the constructor and drops the panel and list
        // references, so the screen cannot be used afterwards.
        ByteUtils.recycleBitmap(this.rwBitmap);
        ByteUtils.recycleBitmap(this.lqjlBitmap);
        ByteUtils.recycleBitmap(this.completeBitmap);
        this.pendingList = null;
        this.missions = null;
        this.currentList = null;
        this.listPanel = null;
        this.detailPanel = null;
        this.rewardPanel = null;
        super.onDetach();
    }

    /**
     * 清除所有任务详情
     * <p>
     * 该方法清空任务详情面板和奖励面板的内容，重置所有相关状态。
     */
    public final void clearDetail() {
        this.detailPanel.textField.setText("");
        this.rewardPanel.setRewardInfo((Frame)null);

        for(int i = 0; i < 5; ++i) {
            this.rewardPanel.slots[i].setIcon(null);
            this.rewardPanel.slots[i].setHighlighted(false);
            this.rewardPanel.slots[i].setIndex(-1);
            this.rewardPanel.slots[i].setBadgeValue(0);
        }

        // Only the button's touchability is reset here. Its graying and canReceive keep their
        // values.
        this.receiveButton.setTouchable(false);
    }

    /**
     * 读取任务槽位数据
     * <p>
     * 该方法从网络数据中读取任务槽位的详细信息，并更新任务列表面板的显示。
     */
    public final void readMissionSlots() {
        // Each entry is an int level, a length-prefixed name decoded by decodeUnicodeBytes, and an
        // int version. A count of zero or less changes nothing.
        int count = ByteStream.readInt();
        int i;
        if (count > 0) {
            for(i = 0; i < count; ++i) {
                Settings settings = new Settings();
                settings.level = ByteStream.readInt();
                settings.name = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(ByteStream.readInt()), 1);
                settings.version = ByteStream.readInt();
                // Entries are appended to pendingList, which is not cleared, so the tab labels
                // come from its first five entries.
                this.pendingList.add(settings);
            }

            for(i = 0; i < this.pendingList.size() && i < this.listPanel.slots.length; ++i) {
                this.listPanel.slots[i].iconButton.setText(((Settings)this.pendingList.get(i)).name);
                this.listPanel.slots[i].iconButton.setTintColor(ScreenLayout.tabTextColor);
                this.listPanel.slots[i].iconButton.applyDefaultStyle();
                // Version 0 marks the tab with the complete image.
                if (((Settings)this.pendingList.get(i)).version == 0) {
                    this.listPanel.slots[i].setImage(this.completeBitmap);
                }
            }

        }
    }

    /**
     * 读取任务列表数据
     * <p>
     * 该方法从网络数据中读取任务列表的详细信息，并更新任务列表面板的显示。
     */
    public final void readMissionList() {
        // Clears the selected tab's rows first. The reply's key does not choose which tab is
        // cleared.
        this.listPanel.slots[this.selectedIndex].listPanel.clearItems();
        // A hasData byte of zero or less still caches an empty list under key and shows it, which
        // clears the detail panels.
        byte hasData = ByteStream.readByte();
        int key = ByteStream.readInt();
        this.currentList = new ArrayList();
        int length;
        if (hasData > 0) {
            int count = ByteStream.readInt();

            for(int i = 0; i < count; ++i) {
                Frame frame = new Frame(new Settings());
                // Each frame is a posX int, a posY byte, a length-prefixed label, a
                // length-prefixed path, three ints and a byte packet count. The two lengths are
                // kept as width and height.
                frame.setPosX(ByteStream.readInt());
                frame.setPosY(ByteStream.readByte());
                length = ByteStream.readInt();
                frame.setWidth(length);
                frame.setLabel(ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(length), 1));
                length = ByteStream.readInt();
                frame.setHeight(length);
                frame.setPath(ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(length), 1));
                frame.setAlpha(ByteStream.readInt());
                frame.setScale(ByteStream.readInt());
                frame.setRotation(ByteStream.readInt());
                // The count is a signed byte, so values above 127 read as negative and the loop
                // below adds no packets.
                byte packetCount = ByteStream.readByte();
                frame.setFlags(packetCount);

                for(int j = 0; j < packetCount; ++j) {
                    // Each packet is a header int, a length byte, a checksum int, then a byte
                    // length and that many payload bytes. selectDetail uses the header as the item
                    // and the length as the badge count.
                    Packet packet = new Packet(new Settings());
                    packet.setHeader(ByteStream.readInt());
                    packet.setLength(ByteStream.readByte());
                    packet.setChecksum(ByteStream.readInt());
                    byte payloadLength = ByteStream.readByte();
                    packet.setFlags(payloadLength);
                    packet.setPayload(ByteStream.readBytes(payloadLength));
                    frame.children.add(packet);
                }

                this.currentList.add(frame);
            }
        }

        // The list is cached under the key from the reply, but lookups use selectedIndex as the
        // key, so the list is found again only when the two match. An existing entry for the same
        // key is replaced.
        this.missions.put(key, this.currentList);
        this.setMissionList(this.currentList);
    }

    /**
     * 绘制屏幕
     * <p>
     * 该方法重写了父类的draw方法，负责绘制屏幕及其所有子组件。
     * 它首先绘制屏幕本身，然后绘制背景图片。
     */
    @Override
    public final void draw() {
        // Draws the background first, then the header image, then the children, so the panels
        // paint over both.
        DrawHelper.drawBackground(GameView.canvas);
        FlipRenderer.getInstance().drawHeader(this.rwBitmap);

        super.draw();
    }
}
