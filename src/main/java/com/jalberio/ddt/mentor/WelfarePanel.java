/*
 * Full-screen 800x480 mentor welfare screen. draw paints a framed panel with five label rows. When
 * SceneNavigator.roomSelectScene.labels is set, it also draws five values just right of their
 * labels, using widths measured once in the constructor, and then lets the title and four buttons
 * draw over everything. hits opens a ScrollPanel in mode 1 or 2 and requests its data, opens a
 * MentorScreen, or gates an exchange dialog on player level 15. loadFriends and loadApprentices
 * read count-prefixed records from ByteStream and push each one into the list of the panel opened
 * for it, so the matching button must have been pressed first.
 */
package com.jalberio.ddt.mentor;

import android.graphics.Paint;

import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.friend.FriendPanel;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddt.model.Fragment;
import com.jalberio.ddt.model.PlayerEntry;
import com.privirex.engine.GameActivity;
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
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

public final class WelfarePanel
        extends Container
        implements HitTester {

    {
        // There are exactly five strings: labelWidths, the measuring loop and the value loop in
        // draw all assume five entries.
        labels = new String[]{
                ResourceLoader.getStringResource(R.string.message22),
                ResourceLoader.getStringResource(R.string.message23),
                ResourceLoader.getStringResource(R.string.message24),
                ResourceLoader.getStringResource(R.string.message25),
                ResourceLoader.getStringResource(R.string.message26)
        };
        labelWidths = new int[5];
        textPaint = new Paint();
        highlightPaint = new Paint();
        friendWindow = null;
        apprenticeWindow = null;
    }

    // =========================================================================
    // 字段
    // =========================================================================

    /** 标题文本块 */
    private TextBlock welfareTitle;

    /** "我的徒弟"按钮 */
    private ImageLabel myApprenticeButton;

    /** "等待入门"按钮 */
    private ImageLabel waitButton;

    /** "兑换礼包"按钮 */
    private ImageLabel exchangeButton;

    /** "出师徒弟"按钮 */
    private ImageLabel masterButton;

    /**
     * 五行标签文本。
     */
    private String[] labels;

    /**
     * 五行标签文本的预计算宽度 —— 用于紧凑排列数值。
     */
    private int[] labelWidths;

    /**
     * 文字画笔 —— 用于绘制标签。
     */
    private Paint textPaint;

    /**
     * 数值画笔 —— 用于绘制各项数值。
     */
    private Paint highlightPaint;

    // =========================================================================
    // 构造方法
    // =========================================================================

    /**
     * 创建面板并初始化标题、按钮和画笔。
     */
    public WelfarePanel() {
        super(0, 0, 800, 480);

        // 标题
        welfareTitle = new TextBlock(
                ScreenLayout.welfareRect[0],
                ScreenLayout.welfareRect[1],
                ScreenLayout.welfareRect[2],
                ScreenLayout.welfareRect[3],
                false
        );
        welfareTitle.setTextSize(ScreenLayout.textBlockSize);
        welfareTitle.setTextColor(ScreenLayout.textColor);
        welfareTitle.setText(ResourceLoader.getStringResource(R.string.welfare_info));
        welfareTitle.resetPressed();

        // "我的徒弟"按钮
        myApprenticeButton = new ImageLabel(
                ScreenLayout.myApprenticeButtonPos[0],
                ScreenLayout.myApprenticeButtonPos[1],
                ScreenLayout.buttonWidth,
                ScreenLayout.buttonHeight
        );
        myApprenticeButton.setText("\u6211\u7684\u5f92\u5f1f");
        myApprenticeButton.clickListener = this;
        FlipRenderer.setupButton(myApprenticeButton);

        // "等待入门"按钮
        waitButton = new ImageLabel(
                ScreenLayout.waitButtonPos[0],
                ScreenLayout.waitButtonPos[1],
                ScreenLayout.buttonWidth,
                ScreenLayout.buttonHeight
        );
        waitButton.setText("\u7b49\u5f85\u5165\u95e8");
        waitButton.clickListener = this;
        FlipRenderer.setupButton(waitButton);

        // "兑换礼包"按钮
        exchangeButton = new ImageLabel(
                ScreenLayout.exchangeButtonPos[0],
                ScreenLayout.exchangeButtonPos[1],
                ScreenLayout.buttonWidth,
                ScreenLayout.buttonHeight
        );
        exchangeButton.setText("\u5151\u6362\u793c\u5305");
        exchangeButton.clickListener = this;
        FlipRenderer.setupButton(exchangeButton);

        // "出师徒弟"按钮
        masterButton = new ImageLabel(
                ScreenLayout.masterButtonPos[0],
                ScreenLayout.masterButtonPos[1],
                ScreenLayout.buttonWidth,
                ScreenLayout.buttonHeight
        );
        masterButton.setText("\u51fa\u5e08\u5f92\u5f1f");
        masterButton.clickListener = this;
        FlipRenderer.setupButton(masterButton);

        // 添加所有子元素到容器
        addChild(welfareTitle, 1);
        addChild(myApprenticeButton, 1);
        addChild(waitButton, 1);
        addChild(exchangeButton, 1);
        addChild(masterButton, 1);

        // 初始化画笔
        textPaint.setAntiAlias(true);
        // labelWidths below are measured with ScreenLayout.fontSize rather than with textPaint, so
        // they only match the drawn labels while textPaint keeps that same size.
        textPaint.setTextSize(ScreenLayout.fontSize);
        textPaint.setColor(ScreenLayout.textColor);

        // 预计算标签文本宽度
        for (int i = 0; i < 5; i++)
            labelWidths[i] = DrawHelper.measureText(ScreenLayout.fontSize, labels[i]);
    }

    // =========================================================================
    // 事件处理
    // =========================================================================

    /**
     * 处理触摸事件 —— 响应按钮点击。
     *
     * <h4>按钮功能</h4>
     * <pre>
     *   "我的徒弟" → 打开 ScrollPanel (mode 1) → PacketProtocol.requestTeamList()
     *   "等待入门" → 打开 ScrollPanel (mode 2) → PacketProtocol.requestBagList()
     *   "出师徒弟" → 打开 MentorScreen → FriendPanel.mode=4
     *                → PacketProtocol.sendTradeOffer(1, 48, 5)
     *   "兑换礼包" → 检查等级: FXDDTActivity.gameManager.attrTableA.level
     *                → 若等级 < 15: 显示提示消息 message39
     *                → 若等级 >= 15: 弹出确认对话框 message40
     * </pre>
     *
     * @param target  被点击的UI元素
     * @param touch   触摸事件信息
     * @return 返回值始终为 false
     */
    @Override
    public final boolean hits(UiNode target, Touch touch) {
        // Only action 1 does anything; the buttons are compared by identity, and at most one
        // branch runs per touch.
        if (touch.action == 1) {
            // "我的徒弟"按钮 —— 分页列表展示
            if (target == myApprenticeButton) {
                // Centred with >> 1: a panelSize[0] of 600 gives x = (800 - 600) >> 1 = 100. Each
                // press builds a new panel and overwrites friendWindow.
                friendWindow = new ScrollPanel(
                        1,
                        (800 - ScreenLayout.panelSize[0]) >> 1,
                        (480 - ScreenLayout.panelSize[1]) >> 1,
                        ScreenLayout.panelSize[0],
                        ScreenLayout.panelSize[1]);
                // The panel is stored and attached before requestTeamList is sent, because
                // loadFriends writes the reply into friendWindow.list.
                GameActivity.getInstance().addChild(friendWindow, 1);
                PacketProtocol.requestTeamList();
            }
            // "等待入门"按钮 —— 分页列表展示
            else if (target == waitButton) {
                // Same centring as above, in mode 2; apprenticeWindow is the panel that
                // loadApprentices fills.
                apprenticeWindow = new ScrollPanel(
                        2,
                        (800 - ScreenLayout.panelSize[0]) >> 1,
                        (480 - ScreenLayout.panelSize[1]) >> 1,
                        ScreenLayout.panelSize[0],
                        ScreenLayout.panelSize[1]);
                GameActivity.getInstance().addChild(apprenticeWindow, 1);
                // requestBagList is sent only after apprenticeWindow has been set, for the same
                // reason as requestTeamList above.
                PacketProtocol.requestBagList();
            }
            // "出师徒弟"按钮 —— 打开 MentorScreen
            else if (target == masterButton) {
                ResourceLoader.showCurrentWindow();
                MentorScreen menu = new MentorScreen(
                        (800 - ScreenLayout.menuSize[0]) >> 1,
                        (480 - ScreenLayout.menuSize[1]) >> 1,
                        ScreenLayout.menuSize[0],
                        ScreenLayout.menuSize[1]);
                GameActivity.getInstance().addChild(menu, 1);
                // FriendPanel.mode is a static field, so this value stays in effect for every
                // other reader until something assigns it again.
                FriendPanel.mode = 4; // mode 4 = 出师徒弟模式
                PacketProtocol.sendTradeOffer(1, 48, 5);
            }
            // "兑换礼包"按钮 —— 需要等级达到 15 级才能兑换
            else if (target == exchangeButton) {
                // Level 14 or below shows message39 and stops; level 15 and above reaches the
                // dialog. the player must be loaded here.
                if (FXDDTActivity.gameManager.attrTableA.level < 15) {
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.message39));
                    // Returns early after the prompt; the result is false on this path and on the
                    // normal one.
                    return false;
                }

                // 弹出确认对话框
                com.jalberio.ddt.dialog.MessageDialog dialog = new com.jalberio.ddt.dialog.MessageDialog(
                        (800 - ScreenLayout.dialogWidth) / 2,
                        (480 - ScreenLayout.dialogHeight) / 2,
                        ScreenLayout.dialogWidth,
                        ScreenLayout.dialogHeight);
                dialog.setMessage(ResourceLoader.getStringResource(R.string.message40));
                GameActivity.getInstance().addChild(dialog, 1);
                // The OK listener is attached only after the dialog has been added;
                // DialogCloseListener receives this panel and the dialog.
                dialog.okButton.clickListener = new DialogCloseListener(this, dialog);
            }
        }
        return false;
    }

    // =========================================================================
    // 清理
    // =========================================================================

    /**
     * 清理回调 —— 释放面板引用。
     */
    @Override
    public final void onDetach() {
        friendWindow = null;
        apprenticeWindow = null;
        super.onDetach();
    }

    // =========================================================================
    /**
     * "我的徒弟"面板（模式 1）
     */
    public ScrollPanel friendWindow;

    /**
     * "等待入门"面板（模式 2）
     */
    public ScrollPanel apprenticeWindow;

    // =========================================================================
    // 渲染
    // =========================================================================

    /**
     * 绘制面板 —— 自定义渲染流程。
     *
     * <h4>渲染流程</h4>
     * <pre>
     * 1. 填充外框圆角矩形
     * 2. 填充内部矩形
     * 3. 绘制外框描边线
     * 4. 绘制 5 行标签文字
     * 5. 绘制各项数值，仅当数值数组非 null 时
     * 6. 调用 super.draw() 渲染子容器（按钮等）
     * </pre>
     *
     * <h4>布局坐标</h4>
     * <pre>
     * 面板区域: (ScreenLayout.panelRect[0], ScreenLayout.panelRect[1]) 到 (ScreenLayout.panelRect[2], ScreenLayout.panelRect[3])
     * 标签列:   起始 X=ScreenLayout.listOrigin[0]，Y 每行递增45
     * 数值列:   起始 X=ScreenLayout.countOffset[0], Y 每行递增45
     * </pre>
     */
    @Override
    public final void draw() {
        // 填充外框圆角矩形
        debugPaint.setColor(0xFF252335);
        // The style is set back to FILL on each frame because the stroke pass below leaves
        // debugPaint in STROKE with width 2.
        debugPaint.setStyle(Paint.Style.FILL);
        DrawHelper.drawRoundRect(
                ScreenLayout.frameRect[0], ScreenLayout.frameRect[1],
                ScreenLayout.frameRect[2], ScreenLayout.frameRect[3],
                4.0F, 4.0F,
                debugPaint);

        // 填充内部矩形
        debugPaint.setColor(0xFF5A6778);
        // Canvas.drawRect takes left, top, right, bottom, so panelRect holds edges rather than a
        // width and height.
        GameView.canvas.drawRect(
                ScreenLayout.panelRect[0], ScreenLayout.panelRect[1],
                ScreenLayout.panelRect[2], ScreenLayout.panelRect[3],
                debugPaint);

        // 绘制外框描边线
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeWidth(2.0F);
        DrawHelper.drawRoundRect(
                ScreenLayout.frameRect[0], ScreenLayout.frameRect[1],
                ScreenLayout.frameRect[2], ScreenLayout.frameRect[3],
                4.0F, 4.0F,
                debugPaint);

        // 绘制 5 行标签文字
        for (int i = 0; i < labels.length; i++) {
            // Rows are 45 pixels apart: row 0 is at listOrigin[1] and row 4 at listOrigin[1] +
            // 180.
            drawText(labels[i], ScreenLayout.listOrigin[0], ScreenLayout.listOrigin[1] + i * 45, textPaint);
        }
        // 绘制各项数值（仅当数值数组非 null 时）—— 紧随标签之后排列
        if (SceneNavigator.roomSelectScene.labels != null) {
            // Value i starts at labelWidths[i] + countOffset[0], so a label 60 pixels wide with a
            // countOffset[0] of 100 puts its value at x 160. The loop reads five entries from
            // roomSelectScene.labels, so that array must hold at least five.
            for (int i = 0; i < 5; i++) {
                DrawHelper.drawOutlinedText(
                        highlightPaint,
                        SceneNavigator.roomSelectScene.labels[i],
                        ScreenLayout.fontSize, 1,
                        labelWidths[i] + ScreenLayout.countOffset[0],
                        i * 45 + ScreenLayout.countOffset[1],
                        0xFFBA6501,
                        0xFFFEEF00);
            }
        }
        // Children are drawn last, so the title and buttons sit on top of the frame and the text.
        super.draw();
        return;
    }

    // =========================================================================
    // 数据加载
    // =========================================================================

    /**
     * 从服务器响应数据加载"我的徒弟"列表。
     *
     * <h4>包体结构</h4>
     * <pre>
     * [数量 Int32]
     * → 循环:
     *     [ID Int32]
     *     [名字长度 Byte] + [名字 Unicode 字节]
     *     [等级 Byte]
     *     [Int32] × 5
     * </pre>
     */
    public final void loadFriends() {
        // A count of zero or less skips the loop and reads nothing more from the stream.
        int count = ByteStream.readInt();
        for (int i = 0; i < count; i++) {
            // A fresh entry is built for each record and handed to the list, so no object is
            // shared between rows.
            PlayerEntry apprentice = new PlayerEntry(new Fragment());
            apprentice.id = ByteStream.readInt();
            // The name is length-prefixed: one byte gives the number of bytes readBytes takes, and
            // those bytes are then decoded.
            apprentice.name = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(ByteStream.readByte()), 1);
            apprentice.level = ByteStream.readByte();
            // These five ints must each be read, in this order, for every record; skipping one
            // would misalign every later record in the same packet.
            apprentice.status = ByteStream.readInt();
            apprentice.rank = ByteStream.readInt();
            apprentice.score = ByteStream.readInt();
            apprentice.guild = ByteStream.readInt();
            apprentice.extra = ByteStream.readInt();
            // friendWindow and its list must exist, which means "我的徒弟" has been opened and
            // onDetach has not run since.
            friendWindow.list.openDiscipleMenu(apprentice);
        }
        return;
    }

    /**
     * 从服务器响应数据加载"等待入门"列表。
     *
     * <h4>包体结构</h4>
     * <pre>
     * [数量 Int32]
     * → 循环:
     *     [ID Int32]
     *     [名字长度 Byte] + [名字 Unicode 字节]
     *     [等级 Byte]
     * </pre>
     *
     * <p>与 {@link #loadFriends()} 的区别：该列表仅包含 ID、名字和等级。</p>
     */
    public final void loadApprentices() {
        // Same count-prefixed layout as loadFriends, but each record ends after the level byte, so
        // nothing past it may be read per record.
        int count = ByteStream.readInt();
        for (int i = 0; i < count; i++) {
            PlayerEntry apprentice = new PlayerEntry(new Fragment());
            apprentice.id = ByteStream.readInt();
            apprentice.name = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(ByteStream.readByte()), 1);
            apprentice.level = ByteStream.readByte();
            // apprenticeWindow must be non-null, which means "等待入门" has been opened and onDetach
            // has not run since.
            apprenticeWindow.list.openDiscipleMenu(apprentice);
        }

    }
}
