/*
 * Scrolling banner that shows queued text messages one at a time. Each message moves from the
 * right edge leftward by speed pixels per draw and is dropped once it has fully left the view.
 * addMessage queues text and turns drawing on, and drawing stops when the queue is empty.
 */
package com.jalberio.ddt.chat;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.GameView;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class HornMarquee extends Container {
	/**
	 * Queue of maps that hold the text under "msg" and a colour index string under "type"; only
	 * the head is drawn.
	 */
	private ArrayList messages = new ArrayList();

	private Bitmap hornIcon = null;

	private boolean active = false;

	private int iconScale = 1;

	private int colorIndex = 0;

	private int[] textColors = { -810721, -14302487, -5237033 };

	private int iconWidth = 0;

	private int iconHeight = 0;

	private int speed = 5;

	private int scrollX = 0;

	private int offsetY = 0;

	private int viewWidth = 0;

	public HornMarquee(int x, int y, int w, int h) {
		super(x, y, w, h);
		this.viewWidth = w;
		this.hornIcon = ResourceLoader.loadBitmap("ui/horn.png");
		// iconScale is 1, so iconWidth equals the bitmap width.
		this.iconWidth = (this.hornIcon.getWidth() / this.iconScale);
		this.iconHeight = this.hornIcon.getHeight();
		this.scrollX = this.viewWidth;
	}

	public final void addMessage(String msg) {
		HashMap data = new HashMap();
		data.put("msg", msg);
		data.put("type", new StringBuilder(String.valueOf(2)).toString());
		this.messages.add(data);
		this.active = true;
	}

	@Override
	public final void drawContent() {
		if (!this.active)
			return;
		this.debugPaint.setAntiAlias(true);
		this.debugPaint.setColor(-2140443025);
		this.debugPaint.setStyle(Paint.Style.FILL);
		GameView.canvas.drawRect(10.0f, 5.0F, this.viewWidth,
				this.iconHeight - 5, this.debugPaint);
		Iterator localIterator = this.messages.iterator();
		// Each draw handles only the head of the queue.
		if (localIterator.hasNext()) {
			HashMap msgEntry = (HashMap) localIterator.next();
			String msg = (String) msgEntry.get("msg");
			this.debugPaint.setTextSize(ScreenLayout.e);
			this.debugPaint.setColor(this.textColors[this.colorIndex]);
			GameView.canvas.drawText(msg, this.scrollX, this.iconHeight - 25,
					this.debugPaint);
			int textWidth = (int) this.debugPaint.measureText(msg);
			// A message leaves once its right end passes x 0. With viewWidth 400, speed 5 and text
			// 100 wide, the check first sees -105 on the 102nd draw. scrollX is reset here and
			// still lowered below, so the next message starts at viewWidth - 5.
			if (this.scrollX < -textWidth) {
				this.messages.remove(0);
				this.scrollX = this.viewWidth;
				if (this.messages.isEmpty())
					this.active = false;
			}
			// The very first draw uses textColors[0]. After that the colour comes from the drawn
			// entry's type, which addMessage always sets to 2.
			this.colorIndex = Integer.parseInt((String) msgEntry.get("type"));
			if (this.hornIcon != null) {
				this.debugPaint.setColor(-2493959);
				this.debugPaint.setStyle(Paint.Style.FILL);
				GameView.canvas.drawRect(
						new Rect(0, 4, this.hornIcon.getWidth(),
								this.iconHeight - 5), this.debugPaint);
				GameView.canvas.drawBitmap(this.hornIcon, 0.0f, 0.0f, null);
			}

			this.scrollX -= this.speed;
		}
	}

	public final void show() {
		this.active = true;
	}
}
