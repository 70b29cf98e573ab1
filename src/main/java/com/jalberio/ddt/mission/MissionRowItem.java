/*
 * Builds and draws one row of a mission ScrollList. addChild creates the row's container, a
 * centred label and a status icon. setPosition moves the row and paints its box, lighter when the
 * row is the list's selected item. A null mission is a filler row that gets a container but no
 * content, and the status picture passes through the list's shared overlayBitmap field.
 */
package com.jalberio.ddt.mission;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.Frame;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.BitmapWidget;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextLabel;

/**
 * 任务行项目类
 * <p>
 * 该类表示可滚动列表中的一个任务行项目。
 * 它负责创建和管理列表中的单个行，包括背景、文本标签和图标等。
 * 该类实现了Layoutable接口，以便与ScrollList集成。
 */
final class MissionRowItem implements Layoutable {
    // 任务列表面板引用
    private MissionList screen;
    // 所属列表面板
    private MissionList panel;
    // 行容器
    private Container view;
    // 任务数据
    private Frame mission;
    // 图标按钮
    private BitmapWidget iconButton;
    // 行高度
    private int rowHeight;
    // 名称文本
    private TextLabel nameLabel;

    /**
     * 构造函数
     *
     * @param screen 任务列表面板引用
     * @param mission 任务数据
     */
    public MissionRowItem(MissionList screen, Frame mission) {
        this.screen = screen;
        // The row container is 65 pixels tall, but the box, the label and the icon use 65 - 15 =
        // 50 pixels of it.
        this.rowHeight = 65;
        this.mission = mission;
    }

    /**
     * 获取缩放比例
     * <p>
     * 该方法返回行高度，用于布局计算。
     */
    @Override
    public final float getScale() {
        return (float)this.rowHeight;
    }

    /**
     * 设置位置并绘制行项目
     * <p>
     * 该方法设置视图的位置，并绘制相应的状态（选中/未选中）。
     */
    @Override
    public final void setPosition(float x, float y) {
        // view and panel are set in addChild, so this method must not run before addChild.
        this.view.bounds.offsetTo((int)x, (int)y);
        // Only a real mission that the list reports as selected gets the lighter fill.
        if(mission!=null&&this.panel.getSelectedItem()==this){
            this.screen.debugPaint.setColor(0xFFCCCADE);
        }else{
            this.screen.debugPaint.setColor(0xFF9A98AC);
        }
        screen.debugPaint.setStyle(Paint.Style.FILL);
        // Draws the same rectangle twice: filled first, then outlined with a 3-pixel stroke in the
        // border colour. Its width stops 15 pixels short of the list width.
        MissionList.fillRect((int) x, (int) y, this.screen.bounds.width()-15, this.rowHeight-15, screen.debugPaint);
        this.screen.debugPaint.setStyle(Paint.Style.STROKE);
        this.screen.debugPaint.setStrokeWidth(3.0f);
        this.screen.debugPaint.setColor(0xFF6F6489);
        MissionList.fillRect((int) x, (int) y, this.screen.bounds.width()-15, this.rowHeight-15, screen.debugPaint);
    }

    /**
     * 将行项目添加到列表中
     * <p>
     * 该方法创建行容器，设置文本和图标，并将其添加到列表中。
     */
    @Override
    public final void addChild(ScrollList scrollList) {
        this.panel = (MissionList)scrollList;
        this.view = new Container(0, 0, scrollList.bounds.width(), (int)(float)this.rowHeight);
        String label;
        int textWidth;
        if(mission!=null) {

            label = mission.getLabel();
            // posY picks the icon: 0 gives the complete image, 1 or 5 gives the new image, and any
            // other value gives none.
            if (mission.getPosY() == 0) {
                this.screen.overlayBitmap = screen.completeBitmap;
            } else if (mission.getPosY() == 1 || mission.getPosY() == 5) {
                this.screen.overlayBitmap = screen.newBitmap;
            } else {
                this.screen.overlayBitmap = null;
            }
            textWidth =  DrawHelper.measureText(ScreenLayout.fontSize,
                    label);
            // Centres the label. With a list width of 300 and a text width of 100, the label
            // starts at 100 and the 67-pixel icon starts right after it at 200.
            nameLabel = new TextLabel(label, (this.screen.bounds.width() - textWidth) / 2, 0,
                    textWidth, this.rowHeight - 15);
            nameLabel.setAlign(0);
            nameLabel.setTextColor(0xFF40395C);
            nameLabel.setTextSize(ScreenLayout.fontSize);
            iconButton = new BitmapWidget(((this.screen.bounds.width() - textWidth) / 2 + textWidth), 0, 67, this.rowHeight - 15);
            iconButton.setImage(screen.overlayBitmap);
            this.view.addChild(iconButton, 2);
            this.view.addChild(nameLabel, 1);
            // Only rows with a mission are added to the scroll list. A filler row's container
            // stays detached.
            scrollList.addChild(this.view, 1);
        }
    }

    /**
     * 获取父容器
     */
    @Override
    public final Container getParent() {
        return this.view;
    }
}
