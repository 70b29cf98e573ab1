/*
 * Runs the game loop on a SurfaceView. Once the surface exists, startTimers schedules a RenderTask
 * on a java.util.Timer, and each tick calls renderFrame. renderFrame draws the current scene and
 * its root overlay, updates the scene, hands queued touches to it, runs both updaters and
 * processes pending network messages. Touch positions are divided by scaleX and scaleY, which
 * surfaceChanged derives from the surface size over an 800x480 base, so scenes work in base
 * coordinates.
 */
package com.privirex.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalberio.ddtgame.FXDDTActivity;
import com.privirex.engine.log.Logger;
import com.privirex.engine.net.NetMsgManager;
import com.privirex.engine.timer.TaskList;
import com.privirex.engine.timer.UpdateManager;

import java.util.Timer;

public final class GameView extends SurfaceView implements
		SurfaceHolder.Callback {

	public static int width, height;
	/**
	 * Surface size over the base size; a 1600x960 surface gives 2.0 and 2.0.
	 */
	public static float scaleX = 1f,// 缩放比例
			scaleY = 1f;
	private static String TAG = "GameView";
	private float baseWidth = 800f, baseHeight = 480f;// 坐标基准系数
	public static Canvas canvas = null;
	public static UpdateManager updater = new UpdateManager();// 动画管理器
 	public static GameView instance = null;
	private RenderTask renderTask = null;
	public static float scaleXBase = 1f;
	public static float scaleYBase = 1f;

	private SurfaceHolder holder;
	private boolean firstFrame = true;
	private Scene scene = null;
	private TaskList frameUpdater = new TaskList();// 逻辑更新列表
	/**
	 * Gives a render period of 1000 / 18 = 55 ms in integer math.
	 */
	private int fps = 18;
	private Timer timer = null;

	public GameView(Context context) {
		super(context);
		instance = this;
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		setFocusableInTouchMode(true);// 聚焦
		setKeepScreenOn(true);// 保持唤醒状态
	}

	/**
	 * 暂停线程
	 */
	public final void stopTimers() {
		if (timer != null) {
			// A cancelled Timer cannot schedule again, so both are dropped and startTimers builds
			// new ones.
			timer.cancel();
			timer = null;
		}
		if (renderTask != null) {
			renderTask.cancel();
			renderTask = null;
		}
	}

	/**
	 * 设置场景
	 * 
	 * @param scene
	 *            the scene
	 */
	public final void setScene(Scene scene) {
		// The old scene is emptied and detached before the new one enters.
		if (this.scene != null) {
			this.scene.removeAllChildren();
			this.scene.onDetach();
			this.scene = null;
		}
		this.scene = scene;
		this.scene.onEnter();
	}

	// 根节点持有子节点时连续派发给根节点的Touch计数
	private static int rootTouchCount = 0;

	/**
	 * 派发Touch消息
	 * 
	 * @param touch
	 *            TOUCH消息
	 * @return 总是返回true
	 */
	public final boolean dispatchTouch(Touch touch) {
		// Touches go to the root overlay while it has children. The scene receives them only when
		// the root is empty, because the counter is then reset to zero.
		if (scene.root.children.size() != 0) {
			scene.root.onTouch(touch);
			rootTouchCount++;
		} else {
			if (rootTouchCount > 0) {
				rootTouchCount = 0;
			}
		}
		if (rootTouchCount == 0) {
			scene.onTouch(touch);
		}
		return true;
	}

	public final void startTimers() {
		// A second call while running does nothing, since renderTask is still set.
		if (timer == null) {
			timer = new Timer();
		}
		if (renderTask == null) {
			renderTask = new RenderTask(this, holder);
			timer.schedule(renderTask, 0L, 1000 / fps);
		}
	}

	public final Scene getScene() {
		return scene;
	}

	public final void renderFrame() {
		if (firstFrame) {
			GameActivity.getInstance().onGameStop();
			if (scene == null) {
				// 当前场景不能为空
				throw new RuntimeException("当前场景不能为空");
			}
			firstFrame = false;
		}
		// Drawing comes before the logic updates, so state changed in this frame appears on the
		// next one.
		scene.draw();
		scene.root.draw();

		// 逻辑更新
		scene.update();
		Touch.dispatch(scene);
		updater.updateAll();
		frameUpdater.update();
		if (FXDDTActivity.instance2 != null) {
			FXDDTActivity.instance2.handleBackRequest();
		}

		// 处理网络消息
		NetMsgManager.processPending();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Converts to base coordinates: x = 400 on a surface with scaleX 2.0 becomes 200.
		float screenX = event.getX() / scaleX;
		float screenY = event.getY() / scaleY;
		// The result is not used; obtain queues the touch in the pool and may sleep this thread to
		// space events apart.
		Touch.obtain(action, screenX, screenY);
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		width = w;
		height = h;
		Logger.log(TAG, "surfaceChanged");
		Logger.log(TAG, "surfaceview  width=" + w + "    height=" + h);
		scaleX = w / baseWidth;
		scaleY = h / baseHeight;
		Logger.log(TAG, "surfaceview  ScaleX=" + scaleX + "    ScaleY=" + scaleY);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.log(TAG, "surfaceCreated");
		startTimers();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.log(TAG, "surfaceDestroyed");
	}
}
