/*
 * Click handler for the OK button of the quit dialog that SceneManager opens. On a touch with
 * action 1 it first removes that dialog from the activity and then finishes the activity, which
 * closes the game. It returns false for every touch, including the one that ends the app.
 */
package com.jalberio.ddt.download;

import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

//退出对话框监听事件
final class ExitDialogListener implements HitTester {
    private final MessageDialog dialog;
    private SceneManager sceneManager;

    ExitDialogListener(SceneManager financeWindow, MessageDialog baseAlert) {
        this.sceneManager = financeWindow;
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
