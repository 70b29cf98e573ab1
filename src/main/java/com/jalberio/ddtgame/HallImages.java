/*
 * Keeps twenty-eight hall bitmaps in static fields that the hall screens draw from. loadHallImages
 * fills every field from its hall/ asset. recycleHallImages frees the same twenty-eight and sets
 * them back to null, so a load after a recycle brings back the full set.
 */
package com.jalberio.ddtgame;

import android.graphics.Bitmap;

import com.privirex.engine.log.ResourceLoader;

/**
 * The hall's bitmaps. HallScene loads them when it is entered and recycles them when it is left,
 * so they are null outside the hall.
 */
public final class HallImages {

	public static Bitmap gameHallTitle = null;
	public static Bitmap readyIcon = null;
	public static Bitmap readyButton = null;
	public static Bitmap startButton = null;
	public static Bitmap inviteButton = null;
	public static Bitmap langeButton = null;
	public static Bitmap hallNumber = null;
	public static Bitmap roomIcon = null;
	public static Bitmap closeIcon = null;
	public static Bitmap lockIcon = null;
	public static Bitmap vipRoomIcon = null;
	public static Bitmap player1Icon = null;
	public static Bitmap player2Icon = null;
	public static Bitmap enterButton = null;
	public static Bitmap searchButton = null;
	public static Bitmap kuangFrame = null;
	public static Bitmap gouCheck = null;
	public static Bitmap selectButton = null;
	public static Bitmap fuben1 = null;
	public static Bitmap fuben2 = null;
	public static Bitmap fuben3 = null;
	public static Bitmap jingjiIcon = null;
	public static Bitmap logo0 = null;
	public static Bitmap logo1 = null;
	public static Bitmap flyBlue = null;
	public static Bitmap flyGreen = null;
	public static Bitmap flyTanBlue = null;
	public static Bitmap flyYellow = null;

	/**
	 * Each field is set to whatever ResourceLoader.loadBitmap returns for its path. A field that
	 * already holds a bitmap is overwritten without being recycled first, so call
	 * recycleHallImages before loading again.
	 */
	public static void loadHallImages() {
		gameHallTitle = ResourceLoader.loadBitmap("hall/gamehall_title.png");
		readyIcon = ResourceLoader.loadBitmap("hall/ready.png");
		readyButton = ResourceLoader.loadBitmap("hall/readybnt.png");
		startButton = ResourceLoader.loadBitmap("hall/start.png");
		inviteButton = ResourceLoader.loadBitmap("hall/invite.png");
		langeButton = ResourceLoader.loadBitmap("hall/lange.png");
		hallNumber = ResourceLoader.loadBitmap("hall/hall_number.png");
		roomIcon = ResourceLoader.loadBitmap("hall/room.png");
		closeIcon = ResourceLoader.loadBitmap("hall/close.png");
		lockIcon = ResourceLoader.loadBitmap("hall/lock.png");
		vipRoomIcon = ResourceLoader.loadBitmap("hall/vipRoom.png");
		player1Icon = ResourceLoader.loadBitmap("hall/1p.png");
		player2Icon = ResourceLoader.loadBitmap("hall/2p.png");
		enterButton = ResourceLoader.loadBitmap("hall/enter.png");
		searchButton = ResourceLoader.loadBitmap("hall/search.png");
		kuangFrame = ResourceLoader.loadBitmap("hall/kuang.png");
		gouCheck = ResourceLoader.loadBitmap("hall/gou.png");
		selectButton = ResourceLoader.loadBitmap("hall/selectn.png");
		fuben1 = ResourceLoader.loadBitmap("hall/fuben1.png");
		fuben2 = ResourceLoader.loadBitmap("hall/fuben2.png");
		fuben3 = ResourceLoader.loadBitmap("hall/fuben3.png");
		jingjiIcon = ResourceLoader.loadBitmap("hall/jingjis.png");
		logo0 = ResourceLoader.loadBitmap("hall/logo0.png");
		logo1 = ResourceLoader.loadBitmap("hall/logo1.png");
		flyBlue = ResourceLoader.loadBitmap("hall/fly_blue.png");
		flyGreen = ResourceLoader.loadBitmap("hall/fly_green.png");
		flyTanBlue = ResourceLoader.loadBitmap("hall/fly_tanBlue.png");
		flyYellow = ResourceLoader.loadBitmap("hall/fly_yellow.png");
	}

	public static void recycleHallImages() {
		// Copies the current references into one array so a single loop can recycle them all. The
		// order and count match the twenty-eight fields assigned in loadHallImages.
		Bitmap[] images = new Bitmap[] { gameHallTitle, readyIcon, readyButton, startButton,
				inviteButton, langeButton, hallNumber, roomIcon, closeIcon, lockIcon, vipRoomIcon,
				player1Icon, player2Icon, enterButton, searchButton, kuangFrame, gouCheck,
				selectButton, fuben1, fuben2, fuben3, jingjiIcon, logo0, logo1, flyBlue, flyGreen,
				flyTanBlue, flyYellow };
		for (int i = 0; i < images.length; i++) {
			// The null test skips fields that were never loaded or were already cleared. A second
			// call in a row finds all twenty-eight null and recycles nothing.
			if (images[i] != null) {
				images[i].recycle();
			}
		}
		// The fields are cleared after the loop because drawing a recycled Bitmap throws. Clearing
		// them also lets the null test above hold on the next call. Each chained assignment gives
		// null to every field in its chain.
		gameHallTitle = readyIcon = readyButton = startButton = inviteButton = langeButton = null;
		hallNumber = roomIcon = closeIcon = lockIcon = vipRoomIcon = player1Icon = player2Icon = null;
		enterButton = searchButton = kuangFrame = gouCheck = selectButton = null;
		fuben1 = fuben2 = fuben3 = jingjiIcon = logo0 = logo1 = null;
		flyBlue = flyGreen = flyTanBlue = flyYellow = null;
	}
}
