/*
 * Hit tester for the options menu's close button: on a touch with action 1 it detaches the
 * OptionsMenu it was given from the activity, and it returns true for every touch it sees.
 */
package com.jalberio.ddt.download;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

//关闭菜单监听事件
final class BackListener implements HitTester {
    private OptionsMenu menu;

    BackListener(OptionsMenu nhOptions) {
        this.menu = nhOptions;
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        // 松开时关闭菜单
        if (touch.action == 1) {
            GameActivity.getInstance().removeChild(menu);
        }
        return true;
    }
}
