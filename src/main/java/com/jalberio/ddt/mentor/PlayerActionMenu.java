/*
 * Renders and handles one player row inside a StudentWindow list. addChild builds the row's
 * Container, which holds a name label, a 查看装备 button and a mode-dependent action button; it
 * registers this object as the click listener of both buttons and adds the container to the list.
 * setPosition then moves that container and paints the background, level digits and gender icon at
 * the same point. hits tells the two buttons apart by identity and opens the contact view, a
 * confirmation dialog or a private chat for target.x. container and genderIcon are only created in
 * addChild, so it must run before setPosition or getParent are useful.
 */
package com.jalberio.ddt.mentor;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.dialog.ContactActions;
import com.jalberio.ddt.dialog.MessageDialog;
import com.jalberio.ddt.model.TextEntry;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

/**
 * 玩家列表项UI —— 在 StudentWindow 中展示一个玩家条目，提供操作入口。
 *
 * <p>每个条目包含：等级数字（十位+个位）、性别图标、昵称标签、以及两个按钮。</p>
 *
 * <p>操作按钮根据窗口模式展示不同文字：</p>
 * <ul>
 *   <li>模式 1 → 按钮文字 "拜师"，点击弹出确认对话框</li>
 *   <li>模式 2 → 按钮文字 "私聊"，点击直接打开聊天窗口</li>
 * </ul>
 *
 * @see StudentWindow      父级滚动列表控件
 * @see ChatWindow         私聊窗口
 * @see ContactActions     "查看装备"按钮打开的面板
 */
final class PlayerActionMenu implements Layoutable, HitTester {
    {
        // The initializer runs before the constructor body, so rowHeight is already 50 when
        // addChild sizes the container, the label and the button offsets; nothing in this class
        // reassigns it.
        target = null;
        rowHeight = 50;
        genderIcon = null;
        actionButton = null;
        secondaryButton = null;
    }

    /** 行高（像素） */
    private int rowHeight;

    // =========================================================================
    // 字段
    // =========================================================================

    /** 关联的数据实体（包含列表项所需的全部数据） */
    TextEntry target;

    /** 私有容器 */
    private Container container;

    /** 所属窗口 */
    private StudentWindow parent;

    /** 性别图标 */
    private Bitmap genderIcon;

    /** 昵称标签 */
    private TextLabel nameLabel;

    /** 列表项主操作按钮 —— 模式1显示"拜师"，模式2显示"私聊" */
    private ImageLabel actionButton;

    /** 辅助按钮 —— 显示"查看装备" */
    private ImageLabel secondaryButton;

    /**
     * 所属窗口/上下文 —— 用于访问渲染资源和父级模式信息。
     */
    private StudentWindow window;

    // =========================================================================
    // 构造方法
    // =========================================================================

    /**
     * 创建列表项。
     *
     * @param ctx  所属上下文
     * @param data 该条目的数据实体
     */
    public PlayerActionMenu(StudentWindow ctx, TextEntry data) {
        // window supplies the mode that picks the action button's text and click behaviour, and
        // the matrix used for the digit bitmaps; addChild separately records the list it is added
        // to as parent.
        window = ctx;
        target = data;
    }

    // =========================================================================
    // Layoutable 接口
    // =========================================================================

    /**
     * 返回条目高度，即行高（单位：像素）。
     *
     * @return 行高（像素）
     */
    @Override
    public final float getScale() {
        // Reports the row height as a float, 50 from the initializer, rather than any scale
        // factor.
        return rowHeight;
    }

    /**
     * 设置条目绘制位置并绘制条目图像。
     *
     * <p>渲染顺序：</p>
     * <ol>
     *   <li>底图：{@link UiBitmaps#maishuiBitmap}</li>
     *   <li>等级数字：一位或两位数字位图</li>
     *   <li>性别图标：根据 {@link #target} 的 color 字段选择</li>
     * </ol>
     *
     * <p>注意：昵称标签和按钮由子容器 {@link #container} 管理，不在此手动绘制。</p>
     *
     * @param x 绘制位置 X 坐标（像素）
     * @param y 绘制位置 Y 坐标（像素）
     */
    @Override
    public final void setPosition(float x, float y) {
        // 更新容器位置
        container.bounds.offsetTo((int) x, (int) y);

        // 绘制底图
        if (UiBitmaps.maishuiBitmap != null) {
            // Only the background bitmap is null-checked; container is created only in addChild
            // and has just been moved to (x, y) above, so addChild must already have run.
            StudentWindow.drawBitmapAt(UiBitmaps.maishuiBitmap,
                    (int) x + ScreenLayout.maishuiOffset[0],
                    (int) y + ScreenLayout.maishuiOffset[1],
                    null);
        }

        // 绘制等级数字
        if (target.width / 10 == 0) {
            // 十位为零：只绘制一位数字
            int ones = target.width % 10;
            // target.width holds the level drawn here: a value of 7 gives 7 / 10 == 0, so only
            // digitBitmaps[7] is drawn at singleDigitOffset, while 23 takes the else branch.
            DrawHelper.drawBitmapMatrix(
                    UiBitmaps.digitBitmaps[ones],
                    (int) x + ScreenLayout.singleDigitOffset[0],
                    (int) y + ScreenLayout.singleDigitOffset[1],
                    window.matrix, null);
        } else {
            // 两位数：十位 + 个位
            int tens = target.width / 10;
            // For 23, tens is 2 and ones is 3, and they are drawn at tensOffset and onesOffset
            // instead of the single-digit position.
            DrawHelper.drawBitmapMatrix(
                    UiBitmaps.digitBitmaps[tens],
                    (int) x + ScreenLayout.tensOffset[0],
                    (int) y + ScreenLayout.tensOffset[1],
                    window.matrix, null);
            int ones = target.width % 10;
            DrawHelper.drawBitmapMatrix(
                    UiBitmaps.digitBitmaps[ones],
                    (int) x + ScreenLayout.onesOffset[0],
                    (int) y + ScreenLayout.onesOffset[1],
                    window.matrix, null);
        }

        // 绘制性别图标
        if (genderIcon != null) {
            // This can be null here only if the chosen UiBitmaps gender bitmap was itself null
            // when addChild ran, because reaching this line already required addChild's container.
            StudentWindow.drawBitmapAt(genderIcon,
                    (int) x + ScreenLayout.genderOffset[0],
                    (int) y + ScreenLayout.genderOffset[1],
                    null);
        }
        // 昵称标签和按钮由 container 子元素管理
    }

    // =========================================================================
    // 子元素管理
    // =========================================================================

    /**
     * 初始化列表项的子控件 —— 构建条目的完整 UI 结构。
     *
     * <p>初始化流程：</p>
     * <ol>
     *   <li>创建容器，宽度与父容器一致，高度为行高</li>
     *   <li>确定性别图标（0=女性，其他=男性）</li>
     *   <li>创建昵称标签</li>
     *   <li>创建辅助按钮"查看装备"</li>
     *   <li>创建主操作按钮，根据窗口模式设置文字：
     *       <ul>
     *         <li>模式 1 → "拜师"</li>
     *         <li>模式 2 → "私聊"</li>
     *       </ul>
     *   </li>
     *   <li>将所有子元素添加到容器，容器添加到父容器</li>
     * </ol>
     *
     * @param parentContainer 父级容器（StudentWindow）
     */
    @Override
    public final void addChild(ScrollList parentContainer) {
        // 记录父容器引用并创建子容器
        parent = (StudentWindow) parentContainer;
        // The cast requires the list to be a StudentWindow, or it throws ClassCastException. The
        // container spans the full list width and one row height and starts at (0, 0); setPosition
        // moves it with offsetTo on every draw.
        container = new Container(0, 0, parentContainer.bounds.width(), (int) (float) rowHeight);

        // 确定性别图标
        if (target.color == 0)
            genderIcon = UiBitmaps.femaleBitmap;
        else
            genderIcon = UiBitmaps.maleBitmap;

        // 创建昵称标签
        nameLabel = new TextLabel(
                target.key,
                ScreenLayout.labelRect[0],
                ScreenLayout.labelRect[1],
                ScreenLayout.labelRect[2],
                rowHeight);
        // The label rect takes labelRect[0..2] plus the row height, so the text box fills the row
        // vertically; size and colour are set after construction.
        nameLabel.setTextSize(ScreenLayout.labelTextSize);
        nameLabel.setTextColor(ScreenLayout.textColor);

        // 创建辅助按钮：查看装备
        secondaryButton = new ImageLabel(
                "\u67e5\u770b\u88c5\u5907", // "查看装备"
                225,
                rowHeight - ScreenLayout.buttonHeight >> 1,
                ScreenLayout.buttonWidth,
                ScreenLayout.buttonHeight,
                (byte) 0);
        // The y argument above parses as (rowHeight - buttonHeight) >> 1, since - binds tighter
        // than >>; with a buttonHeight of 30 that is (50 - 30) / 2 = 10, which centres the button
        // in the row. The action button at x 335 uses the same y.
        FlipRenderer.setupButton(secondaryButton);
        // Both buttons point at this object, so hits must tell them apart by comparing node
        // against each field.
        secondaryButton.clickListener = this;

        // 创建主操作按钮
        actionButton = new ImageLabel(
                335,
                rowHeight - ScreenLayout.buttonHeight >> 1,
                ScreenLayout.buttonWidth,
                ScreenLayout.buttonHeight);
        // If window.mode is neither 1 nor 2, the action button gets no text, and hits also does
        // nothing when it is pressed.
        if (window.mode == 1)
            actionButton.setText("\u62dc\u5e08"); // "拜师"
        else if (window.mode == 2)
            actionButton.setText("\u79c1\u804a"); // "私聊"
        actionButton.clickListener = this;
        FlipRenderer.setupButton(actionButton);

        // 将所有子元素添加到容器
        container.addChild(nameLabel, 1);
        container.addChild(secondaryButton, 1);
        container.addChild(actionButton, 1);

        // 将容器添加到父容器
        parent.addChild(container, 1);
    }

    // =========================================================================
    // 事件处理
    // =========================================================================

    /**
     * 处理触摸事件 —— 根据被点击的按钮执行不同操作。
     *
     * <h4>事件分发逻辑</h4>
     * <pre>
     *   触摸抬起（action==1）?
     *   ├─ 否 → 忽略
     *   └─ 是 → 点击的是 secondaryButton（查看装备）?
     *          ├─ 是 → ContactActions.openContact(target.x, false)
     *          └─ 否 → 点击的是 actionButton（拜师/私聊）?
     *                 ├─ 是 → 根据模式分发：
     *                 │   ├─ 模式 1（拜师）→ 弹出确认对话框
     *                 │   └─ 模式 2（私聊）→ ChatWindow.openPrivateChat(target.x)
     *                 └─ 否 → 忽略
     * </pre>
     *
     * <h4>模式 1 拜师流程</h4>
     * <pre>
     *   1. 创建 MessageDialog（居中显示）
     *   2. 设置确认文本：提示信息 message30
     *   3. 添加到 GameActivity
     *   4. 绑定确认按钮的 clickListener → ShowDetailListener
     * </pre>
     *
     * @param node    被点击的UI元素
     * @param touch   触摸事件信息
     * @return true 表示事件已被消费
     */
    @Override
    public final boolean hits(UiNode node, Touch touch) {
        // Only action 1 does any work; every other action falls through to the final return, so
        // this handler still reports each touch as consumed.
        if (touch.action == 1) {
            // The comparison is by identity against the two fields; a node that is neither button
            // changes nothing.
            if (node == secondaryButton) {
                // 点击"查看装备"按钮
                ContactActions.openContact(target.x, false);
            } else if (node == actionButton) {
                // window.mode is read again on each click, so a mode changed after addChild would
                // act differently from what the button's label shows.
                if (window.mode == 1) {
                    // 模式 1 —— 拜师确认对话框
                    MessageDialog dialog = new MessageDialog(
                            (800 - ScreenLayout.dialogWidth) / 2,
                            (480 - ScreenLayout.dialogHeight) / 2,
                            ScreenLayout.dialogWidth,
                            ScreenLayout.dialogHeight);
                    // The dialog is centred on an 800x480 screen: a dialogWidth of 400 gives x =
                    // (800 - 400) / 2 = 200.
                    dialog.setMessage(ResourceLoader.getStringResource(R.string.message30));
                    GameActivity.getInstance().addChild(dialog, 1);
                    // The OK listener is attached only after the dialog has been added;
                    // ShowDetailListener receives both this row and the dialog.
                    dialog.okButton.clickListener = new ShowDetailListener(this, dialog);
                } else if (window.mode == 2) {
                    // 模式 2 —— 直接打开私聊窗口
                    ChatWindow.openPrivateChat(target.x);
                }
            }
        }
        return true;
    }

    // =========================================================================
    // 容器访问
    // =========================================================================

    /**
     * 返回该条目的子容器。
     *
     * @return 条目的子容器
     */
    @Override
    public final Container getParent() {
        // Despite the name, this returns the row's own container rather than the list, and it is
        // null until addChild has run.
        return container;
    }

}
