/*
 * Shows one projectile image and flies it along an integer ballistic path. ShootHandler sets
 * flying and the two velocities. The thread started in the constructor wakes every 10 ms, advances
 * a time step while flying, recomputes x and y, and resets the shot once the image leaves the
 * bottom or right edge. update only draws the image at the current x and y, so drawing and motion
 * run on different threads and share these fields.
 */
package com.torviRix;

import android.graphics.Bitmap;

import com.privirex.engine.Scene;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.ImageLabel;

import java.util.Hashtable;

public final class BulletLayer extends Scene implements Runnable {

	public BulletLayer() { 
		image = ResourceLoader.loadBitmap("image/paodan.png");
		// The start position is the left edge, with the image's bottom resting on the bottom of
		// the scene.
		y = this.bounds.height() - this.image.getHeight();

		thread = new Thread(this);
		thread.start();

		// Keys are the strings of the multiples of 3 from 0 to 90; a lookup with any other key
		// returns null.
		angleTable = new Hashtable();
		angleTable.put(String.valueOf(0), new Integer(0));
		angleTable.put(String.valueOf(3), new Integer(5236));
		angleTable.put(String.valueOf(6), new Integer(10453));
		angleTable.put(String.valueOf(9), new Integer(15643));
		angleTable.put(String.valueOf(12), new Integer(20791));
		angleTable.put(String.valueOf(15), new Integer(25882));
		angleTable.put(String.valueOf(18), new Integer(30902));
		angleTable.put(String.valueOf(21), new Integer(35837));
		angleTable.put(String.valueOf(24), new Integer(40674));
		angleTable.put(String.valueOf(27), new Integer(45400));
		angleTable.put(String.valueOf(30), new Integer(50000));
		angleTable.put(String.valueOf(33), new Integer(54464));
		angleTable.put(String.valueOf(36), new Integer(58779));
		angleTable.put(String.valueOf(39), new Integer(62932));
		angleTable.put(String.valueOf(42), new Integer(66913));
		angleTable.put(String.valueOf(45), new Integer(70711));
		angleTable.put(String.valueOf(48), new Integer(74314));
		angleTable.put(String.valueOf(51), new Integer(77715));
		angleTable.put(String.valueOf(54), new Integer(80902));		
		angleTable.put(String.valueOf(57), new Integer(83867));		
		angleTable.put(String.valueOf(60), new Integer(86603));		
		angleTable.put(String.valueOf(63), new Integer(89101));		
		angleTable.put(String.valueOf(66), new Integer(91355));		
		angleTable.put(String.valueOf(69), new Integer(93358));		
		angleTable.put(String.valueOf(72), new Integer(95106));		
		angleTable.put(String.valueOf(75), new Integer(96593));		
		angleTable.put(String.valueOf(78), new Integer(97815));		
		angleTable.put(String.valueOf(81), new Integer(98769));		
		angleTable.put(String.valueOf(84), new Integer(99452));		
		angleTable.put(String.valueOf(87), new Integer(99863));		
		angleTable.put(String.valueOf(90), new Integer(100000));	

	}

	@Override
	protected final void onEnter() {
		this.button = new ImageLabel("你好", 50, 50, 100, 100, (byte) 0);
		addChild(button, 2);
		button.clickListener = new ShootHandler(this);
	}

	@Override
	protected final void update() {
		drawBitmapAt(this.image, x, y, debugPaint);
	}

	@Override
	public final void run() {
		while (true) {
			try {
				Thread.sleep(10);
				if (flying) {
					frameTick++;
					// time advances once every three 10 ms ticks, so one time step is roughly 30
					// ms.
					if (frameTick > 2) {
						time++;
						frameTick = 0;
					}

					// The shot counts as off screen when y passes the bottom or x passes the right
					// edge. It is then put back at its start, stopped, and power is restored to
					// 10, so the next tap fires from the same place.
					if (y > this.bounds.height() || x > this.bounds.width()) {
						x = 0;
						y = this.bounds.height() - this.image.getHeight();
						flying = false;
						velocityX = 0;
						velocityY = 0;
						time = 0;
						power = 10;
					}
				}
			} catch (InterruptedException e) {

			}

			if (flying) {

				// Velocities carry the table's factor of 100000, so dividing by 100000 gives
				// pixels. For launchAngle 66 and power 10, velocityX is 406740 and x grows by
				// about 4 per step.
				x = (velocityX + startX) * time / 100000;
				
				int d = time * 400000; 
				if (velocityY == 0) {
					d = 0;
				} else if (velocityY < 0) {
					d = 280000 * time;
				}
				// With velocityY 913550 and d at 400000 per step, this reduces to y = base -
				// 13.1355t + t², where base is the start y. The image rises for about 6 steps, is
				// back near base between steps 13 and 14, then falls off the bottom. Integer
				// division truncates, so t = 1 gives base - 13.
				y = ((this.bounds.height() - this.image.getHeight()) * 100000 - (d + (velocityY * time - time * 100000 * time))) / 100000;

			}
		}
	}

	private Thread thread;
	// 角度对应正弦值*10的5次方
	public Hashtable angleTable;
	// 具体角度
	public int angle;
	// 角度对应的正弦值*10的5次方
	public int tableValue;
	private int startX = 0;
	private int x;
	private int y;
	private ImageLabel button = null;
	private Bitmap image = null;
	private int time;
	private int frameTick;
	private boolean started = true;
	boolean flying = false;
	int velocityX;
	int velocityY;
	int launchAngle = 66;
	int power = 10;

}
