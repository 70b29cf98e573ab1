/*
 * Hosts the game engine in a full-screen Activity. onCreate creates the static network manager,
 * records itself as the instance, and stacks a GameView under a RelativeLayout overlay. It then
 * copies the display size into GameView, calls the onGameReady hook and starts the network
 * manager. The scene and node helpers forward to the GameView's current scene, and do nothing or
 * return null while gameView is null. Pause and resume stop and restart the render timers, and
 * onDestroy releases network and audio and ends the process.
 */
package com.privirex.engine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jalberio.ddt.login.BattleSetupScene;
import com.jalberio.ddt.login.SplashScene;
import com.privirex.engine.audio.MusicPlayer;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.log.Logger;
import com.privirex.engine.net.NetMsgManager;
import com.privirex.engine.widget.Container;

import java.util.ArrayList;

public class GameActivity extends Activity {
	
	/**
	 * Assigned only in onCreate and never cleared here, so getInstance returns null until the
	 * first onCreate.
	 */
	private static GameActivity instance;
	private static String TAG = "GameActivity";
	
	public GameView gameView;
    private Handler handler = new Handler();
    private DisplayMetrics metrics = null;
    private RelativeLayout gameLayout, rootLayout;
    
    public static NetMsgManager engine = null;//通信管理器

	/**
	 * Raw list of the scenes passed to addScene, minus the two excluded types; nothing here
	 * removes from it.
	 */
	private ArrayList sceneList = new ArrayList();
	
	public static GameActivity getInstance() {
		return instance;
	}
	
	/**
	 * Hook run near the end of onCreate, after GameView and the screen size are set and before the
	 * network manager starts; empty here.
	 */
	public void onGameReady() {
		
	}
	/**
	 * 切换到新场景
	 * @param scene 新场景
	 */
	public final void addScene(Scene scene) {
		// BattleSetupScene and SplashScene are shown but never recorded in sceneList.
		if(!(scene instanceof BattleSetupScene || scene instanceof SplashScene)) {
			sceneList.add(scene);
		}
		gameView.setScene(scene);	
	}
	
	/**
	 * 从当前层移除节点
	 * @param node the node to remove from layer
	 */
	public final void removeChild(Container node) {
		if (gameView != null) {
			gameView.getScene().root.removeChild(node);
		}
	}
	
	public final void addChild(Container node, int z) {
		if (gameView != null) {
			gameView.getScene().root.addChild(node, z);
		}
	}
	/**
	 * 通过Handler在UI线程中执行代码
	 * @param runnable something runs in UI thread
	 */
	public final void post(Runnable runnable) {
		handler.post(runnable);
	}
	
	/**
	 * Hook that GameView.renderFrame calls once, on the first frame; empty here.
	 */
	public void onGameStop() {
		
	}
	
	public final void pushNode(Container node) {
		if (gameView != null) {
			gameView.getScene().nodeStack.push(node);
		}
	}
 
	public final Scene getCurrentScene() {
		return gameView != null ? gameView.getScene() : null;
	}
	
	public final ArrayList getSceneList() {
		return sceneList;
	}
	public final Container popNode() {
		Container node = null;
		if (gameView != null) {
			Scene scene = gameView.getScene();
			if (!scene.nodeStack.isEmpty()) {
				// The cast is needed because nodeStack is a raw Stack; the method returns null
				// when there is no view or the stack is empty.
				node = (Container) scene.nodeStack.pop();
			}
		}
		return node;
	}

	public final RelativeLayout getGameLayout(){
		return gameLayout;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(TAG, "onCreate");
		
		engine = new NetMsgManager();//通信管理器
		
		instance = this;
		
		//去除活动Activity的标题   
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 设置全屏   
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        if (gameView == null) {
        	
        	rootLayout = new RelativeLayout(this);
        	rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
            		ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        	
        	gameLayout = new RelativeLayout(this);
        	
        	gameView = new GameView(this);
        	
        	rootLayout.addView(gameView);
        	// Added after gameView, so gameLayout lies above the surface and views put in it draw
        	// over the game.
        	rootLayout.addView(gameLayout,new RelativeLayout.LayoutParams(
            		ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            setContentView(rootLayout);		
            Logger.log(TAG, "引擎加载");
        }
        
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        // This is the display size for now; GameView.surfaceChanged overwrites both values with
        // the surface size.
        GameView.width = metrics.widthPixels;
        GameView.height = metrics.heightPixels;
        Logger.log(TAG,"dm.widthPixels=" + GameView.width + "   dm.heightPixels="
    			+ GameView.height + " dm.density=" + metrics.density);
        
        onGameReady();
        engine.start2();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log(TAG, "onDestroy");
		
		if (gameView != null) {
			gameView.stopTimers();
		}
		
		engine.disconnect();
		engine = null;
		
		SoundEffectPlayer.stopAll();
		SoundEffectPlayer.release();
		MusicPlayer.getInstance().release();
		
		System.gc();
		// Ends the whole process, so static state such as instance and engine starts fresh on the
		// next launch.
		System.exit(0);		
	}

	@Override
	protected void onPause() {
		Logger.log(TAG, "onPause");
		if (gameView != null) {
			gameView.stopTimers();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.log(TAG, "onResume");
		if (gameView != null) {
			gameView.startTimers();
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.log(TAG, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.log(TAG, "onStop");
	}
}
