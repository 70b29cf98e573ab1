/*
 * Click handler for a message dialog that belongs to VipMissionScene. On action 1 it sends an open
 * request to the server and removes the dialog from the activity.
 */
package com.jalberio.ddt.mission;

import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.UiNode;

/**
 * 屏幕切换监听器
 * <p>
 * 该类实现了HitTester接口，点击时发送请求并关闭消息对话框。
 */
final class SwitchScreenListener implements HitTester {
    // 对话框目标
    private final MessageDialog target;
    // 所属场景
    private VipMissionScene owner;

    /**
     * 构造函数
     *
     * @param screen 所属场景
     * @param dialog 消息对话框
     */
    SwitchScreenListener(VipMissionScene screen, MessageDialog dialog) {
        this.owner = screen;
        this.target = dialog;
    }

    /**
     * 处理点击事件
     * <p>
     * 抬起时发送请求，并关闭消息对话框。
     */
    @Override
    public final boolean hits(UiNode view, Touch event) {
        // Any other action leaves the dialog in place. The result is false in every case.
        if (event.action == 1) {
            PacketProtocol.sendOpenRequest();
            GameActivity.getInstance().removeChild(this.target);
        }

        return false;
    }
}
