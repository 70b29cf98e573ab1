/*
 * Singleton scene that hosts whatever the options menu opens. switchScene maps the menu index to
 * an action. Index 0 adds a new SettingsScene. Index 1 pops three pages, disconnects the engine
 * and opens the start screen. Index 2 adds a new DownloadScene and keeps it in optionsScene. Index
 * 3 shows a quit confirmation on the activity, not in this scene. Any other index does nothing.
 */
package com.jalberio.ddt.download;

import com.jalberio.ddt.dialog.MessageDialog;
import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Scene;

//场景管理器类，负责管理游戏中的不同场景
//使用单例设计模式确保全局只有一个实例
public final class SceneManager extends Scene {

    /**
     * ResourceManager.loadResourceList adds rows to this scene's listView. It must therefore be
     * set, by opening index 2, before that list packet is parsed.
     */
    public DownloadScene optionsScene = null; //资源下载界面

    private SettingsScene helpScene = null; //帮助界面

    private static SceneManager instance = null; //单例实例

    //获取单例实例的静态方法
    public static SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    //场景切换方法
    public final void switchScene(int i) {
        switch (i) {
            case 0: //系统设置
                // A new child is created on every call. Earlier instances are not reused.
                helpScene = new SettingsScene();
                addChild(helpScene, 1);
                break;
            case 1: //选择服务器
                BackNavigator.popPages(3);
                GameActivity.engine.disconnect();
                SceneNavigator.openStart();
                break;
            case 2: //资源下载
                optionsScene = new DownloadScene();
                addChild(optionsScene, 1);
                break;

            case 3: {
                //退出游戏
                final MessageDialog sprite = new MessageDialog(
                        (800 - ScreenLayout.dialogWidth) / 2,
                        (480 - ScreenLayout.dialogHeight) / 2, ScreenLayout.dialogWidth,
                        ScreenLayout.dialogHeight);
                sprite.setMessage("确定退出游戏？");
                GameActivity.getInstance().addChild(sprite, 1);
                // Only the OK button gets a handler here.
                sprite.okButton.clickListener = new ExitDialogListener(
                        this, sprite);
            }

            break;
        }
    }

    @Override
    protected final void update() {

    }

    //资源清理
    @Override
    public final void onDetach() {
        optionsScene = null;
        helpScene = null;
        // Only a request; the runtime may ignore it.
        System.gc(); //请求垃圾回收
        super.onDetach();
    }

    @Override
    protected final void onEnter() {

    }

}
