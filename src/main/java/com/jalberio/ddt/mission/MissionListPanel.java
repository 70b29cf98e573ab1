/*
 * Shows five mission tabs stacked vertically and lets one expand at a time. Clicking a collapsed
 * tab moves it to the top position, shows its missions from MissionScreen's cache or requests them
 * from the server, and disables the other tabs. Clicking the expanded tab sends it back to where
 * it was and re-enables all five. lastX and lastY hold the moved tab's former place.
 */
package com.jalberio.ddt.mission;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

/**
 * 任务列表容器
 * <p>
 * 该类是任务列表的容器组件，负责管理和显示多个任务详情面板。
 * 它实现了HitTester接口来处理触摸事件，能够在不同任务之间进行切换。
 */
public final class MissionListPanel extends Container implements HitTester {
    // 选中项移动前的X坐标
    private int lastX;
    // 选中项移动前的Y坐标
    private int lastY;
    // 添加按钮图标
    private static Bitmap addIcon = null;
    // 任务详情面板数组
    public MissionDetailPanel[] slots = new MissionDetailPanel[5];
    // 详情屏幕引用
    private VipMissionScene detailScreen = null;
    // 槽位图片数组
    private Bitmap[] slotBitmaps = new Bitmap[2];
    // 所属屏幕引用
    private MissionScreen missionScreen;

    /**
     * 构造函数
     *
     * @param screen 所属屏幕
     * @param x 容器X坐标
     * @param y 容器Y坐标
     * @param width 容器宽度
     * @param height 容器高度
     */
    public MissionListPanel(MissionScreen screen, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.missionScreen = screen;
        // addIcon is static and is loaded again on each construction. Its two halves from
        // splitBitmap serve as the collapsed and expanded tab images.
        addIcon = ResourceLoader.loadBitmap("mission/missionAdd.png");
        this.slotBitmaps = DrawHelper.splitBitmap(addIcon, 2);

        for (int i = 0; i < 5; ++i) {
            // Tabs are spaced missionTabStep plus 10 apart, so tab 2 sits at missionTabY + 2 *
            // (missionTabStep + 10).
            this.slots[i] = new MissionDetailPanel(ScreenLayout.missionTabX, ScreenLayout.missionTabY + (ScreenLayout.missionTabStep+10)* i, ScreenLayout.missionTabWidth, ScreenLayout.missionTabHeight);
            this.slots[i].iconButton.clickListener = this;
            this.slots[i].leftButton.setImage(slotBitmaps[0]);
            this.addChild(this.slots[i], 1);
        }


    }

    /**
     * 处理点击事件，用于在不同任务之间进行切换
     */
    @Override
    public final boolean hits(UiNode sender, Touch event) {
        // Only action 1 is acted on. Any other action returns false and changes nothing.
        if (event.action == 1) {
            for(int i = 0; i < this.slots.length; ++i) {
                UiNode view=sender;
                if (view == this.slots[i].iconButton) {
                    // An enabled clicked tab is treated as the expanded one, so this branch
                    // collapses it.
                    if(this.slots[i].getEnabled()) {
                        this.missionScreen.clearDetail();
                        // Moves the tab back to the position saved when it expanded. Then all five
                        // tabs are re-enabled, which undoes the disabling done when it opened.
                        this.slots[i].moveTo(lastX,lastY);
                        this.slots[i].leftButton.setImage(slotBitmaps[0]);
                        this.slots[i].listPanel.setEnabled(false);
                        this.slots[i].setEnabled2(false);
                        for (int j = 0; j < 5; ++j) {
                            this.slots[j].setEnabled(true);
                        }
                        // Returns at once, so the loop does not go on to the tabs after this one.
                        return false;
                    }
                    else{
                        // The fifth tab also opens VipMissionScene on the activity unless the VIP
                        // state is 3. The tab expands either way.
                        if (view == this.slots[4].iconButton) {
                            if (FXDDTActivity.gameManager.attrTableA.vipState != 3) {
                                this.detailScreen = new VipMissionScene();
                                GameActivity.getInstance().addChild(this.detailScreen, 1);
                            }
                        }
                        // Clears the rows of the previously selected tab before selectedIndex
                        // moves to the new tab.
                        this.slots[this.missionScreen.selectedIndex].listPanel.clearItems();
                        this.missionScreen.selectedIndex = i;
                        // A tab with no cached list sends a server request for its index.
                        // Otherwise the cached list is shown at once.
                        if(this.missionScreen.missions.get(i) == null) {
                            PacketProtocol.sendRoomEnter(this.missionScreen.selectedIndex);;
                        } else {
                            this.missionScreen.setMissionList((ArrayList)this.missionScreen.missions.get(i));
                        }
                        // Only one position is saved, and all tabs share it.
                        lastX=this.slots[i].bounds.left;
                        lastY=this.slots[i].bounds.top;
                        this.slots[i].moveTo(ScreenLayout.missionTabX, ScreenLayout.missionTabY);
                        this.slots[i].leftButton.setImage(slotBitmaps[1]);
                        this.slots[i].setEnabled(true);
                        this.slots[i].listPanel.setEnabled(true);
                        this.slots[i].setEnabled2(true);
                    }
                } else {
                    // Every tab other than the clicked one is disabled, including a tab that was
                    // expanded before.
                    this.slots[i].setEnabled(false);
                }
            }

            return false;

        } else {
            return false;
        }
    }

    /**
     * 释放资源
     * <p>
     * 释放图片资源并清除引用。
     */
    @Override
    public final void onDetach() {
        // Recycles the icon and both split halves, then drops the references. slots is null
        // afterwards, so the panel cannot handle clicks again.
        ByteUtils.recycleBitmap(addIcon);
        ByteUtils.recycleBitmaps(slotBitmaps);
        slots = null;
        missionScreen = null;
        detailScreen = null;
        super.onDetach();
    }

    /**
     * 绘制容器
     * <p>
     * 该方法重写了父类的draw方法，在绘制自身之前先绘制背景。
     */
    @Override
    public final void draw() {
        // Fills a rounded rectangle inset 2 pixels from the bounds, then draws a 2-pixel border
        // over the same shape. The tabs are drawn last, so they paint over this background.
        debugPaint.setColor(0xFF252335);
        debugPaint.setStyle(Paint.Style.FILL);
        DrawHelper.drawRoundRect(2, 2, bounds.width()-2, bounds.height()-2, 3, 3, debugPaint);
        debugPaint.setColor(0xFF5A6778);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeWidth(2.0f);
        DrawHelper.drawRoundRect(2, 2, bounds.width()-2, bounds.height()-2, 3, 3, debugPaint);
        super.draw();
    }
}
