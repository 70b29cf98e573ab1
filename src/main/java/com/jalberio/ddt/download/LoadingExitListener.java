/*
 * Click handler for a quit dialog shown over the update screen. On a touch with action 1 it
 * removes the dialog from the activity and then finishes the activity. It returns false for every
 * touch, and the stored UpdateScreen is not read.
 */
package com.jalberio.ddt.download;

import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

//退出对话框监听器
final class LoadingExitListener implements HitTester {
    private UpdateScreen parentScene;
    private final MessageDialog dialog;

    LoadingExitListener(UpdateScreen loadingScene, MessageDialog baseAlert) {
        this.parentScene = loadingScene;
        this.dialog = baseAlert;
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        // 松开时关闭对话框并退出
        if (touch.action == 1) {
            GameActivity.getInstance().removeChild(dialog);
            GameActivity.getInstance().finish();
        }
        return false;
    }

}
