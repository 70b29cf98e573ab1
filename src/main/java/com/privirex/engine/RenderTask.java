/*
 * Draws one frame per timer run. It locks the surface canvas into GameView's static canvas, scales
 * it to base coordinates, fills the 800x480 area with bgPaint and calls renderFrame. It then
 * sleeps so a run takes about 55 ms before the canvas is posted in finally, and it counts frames
 * per second.
 */
package com.privirex.engine;

import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.util.TimerTask;

public final class RenderTask extends TimerTask {

	private String threadName = "GameViewThread";
	private int frameCount = 0, fps = 0;
	private long fpsWindow = 0L, frameStart = 0L, frameEnd = 0L;
	private boolean active = true;
	public static long frameDuration;
	private static long frameCost;
	private GameView view = null;
	private SurfaceHolder holder;
	private Paint redPaint = new Paint(), bgPaint = new Paint();
	private boolean running = true;
	private StringBuilder textBuilder = new StringBuilder();

	public RenderTask(GameView view, SurfaceHolder holder) {
		this.view = view;
		this.holder = holder;
		redPaint.setColor(0xFFFF0000);
		redPaint.setAntiAlias(true);
	}

	@Override
	public final void run() {
		if (running) {
			try {
				frameStart = System.currentTimeMillis();
				view.canvas = holder.lockCanvas(null);
				synchronized (holder) {
					if (view.canvas == null) {
						// No canvas means the surface is not ready; finally then skips unlocking.
						return;
					}
					view.canvas.scale(view.scaleX, view.scaleY);
					view.canvas.drawRect(0.0F, 0.0F, 800.0F, 480.0F,
							bgPaint);
					// 视图绘制
					view.renderFrame();
				}
				frameEnd = System.currentTimeMillis();
				frameCost = frameEnd - frameStart;
				frameCount++;

				// 防止cpu占用过高
				if (55L - frameCost > 0) {
					Thread.sleep(55L - frameCost);
				}
				// 以下是计算每秒FPS和渲染时间
				frameEnd = System.currentTimeMillis();
				fpsWindow += frameEnd - frameStart;
				frameDuration = frameEnd - frameStart;

				// For example, 18 frames of 56 ms reach 1008 ms, so fps becomes 18 and 8 ms
				// carries over.
				if (fpsWindow >= 1000L) {
					fps = frameCount;
					fpsWindow -= 1000L;
					frameCount = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (view.canvas != null) {
					holder.unlockCanvasAndPost(view.canvas);
				}
			}
		}
	}
}
