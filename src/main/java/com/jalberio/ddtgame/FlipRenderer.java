/*
 * A lazily created singleton that holds the flower bitmap and a horizontally mirrored copy, which
 * drawHeader draws as a pair meeting at the centre of the 800 px canvas above an optional centred
 * image. The source bitmap is read from UiBitmaps when the instance is first built, so
 * UiBitmaps.loadImages has to run before the first getInstance call, or nothing is flipped. Two
 * static helpers style a button with the shared purple and yellow images and open the diamond
 * purchase dialog for more bag slots.
 */
package com.jalberio.ddtgame;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.ImageLabel;

public final class FlipRenderer {
	
	private static FlipRenderer instance = null;
	private Matrix flipMatrix = null;
	/**
	 * A matrix with -1 as the x scale mirrors left and right.
	 */
	private float[] flipValues = new float[] {
		-1.0F, 0.0F, 0.0F, 
		0.0F, 1.0F, 0.0F, 
		0.0F, 0.0F, 1.0F
	};
	/**
	 * Captured once at construction; later reloads of UiBitmaps.flowerBitmap do not reach an
	 * existing instance.
	 */
	private Bitmap sourceBitmap = UiBitmaps.flowerBitmap;
	private Bitmap flippedBitmap;

	public FlipRenderer() {
		if (sourceBitmap != null) {
			flipMatrix = new Matrix();
			flipMatrix.setValues(this.flipValues);
			flippedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), flipMatrix, true);
		}
	}

	public static FlipRenderer getInstance() {
		if (instance == null) {
			instance = new FlipRenderer();
		}
		return instance;
	}
	
	public static void setupButton(ImageLabel imageLabel) {
		imageLabel.setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
		imageLabel.hasText = true;
		imageLabel.setTintColor(ScreenLayout.buttonTint);
		imageLabel.applyDefaultStyle();
	}
	
	public static void showCoinPurchase(String str) {
		// At a bag of 100 slots or more only message51 is shown and no purchase dialog opens.
		if (FXDDTActivity.gameManager.rowCount >= 100) {
			String vip = ResourceLoader.getStringResource(R.string.message51);
			ResourceLoader.showDialog(vip);
			return;
		}
		// Centred on the 800x480 design canvas.
		MessageDialog messageDialog = new MessageDialog((800 - ScreenLayout.messageDialogWidth) / 2, (480 - ScreenLayout.messageDialogHeight) / 2, ScreenLayout.messageDialogWidth, ScreenLayout.messageDialogHeight);
		
		String message4 = ResourceLoader.getStringResource(R.string.message4);
		String message5 = ResourceLoader.getStringResource(R.string.message5);
		
		// 价格随购买次数递增
		int vipLevel = (( FXDDTActivity.gameManager.rowCount-15) / 5 + 2 ) * 50;
		
		StringBuffer stringBuffer = new StringBuffer();
		// An optional lead-in line put before the price text.
		if (str != null) {
			stringBuffer.append(str + "\r\n");
		}
		
		String msg4 =  stringBuffer.append(message4).append(vipLevel).append("钻石币。\r\n").append(message5).toString();
		
		messageDialog.setMessage(msg4);
		
		// The OK handler receives both the price and the dialog it belongs to.
		messageDialog.okButton.clickListener = new ActionClickListener(vipLevel,messageDialog);
		GameActivity.getInstance().addChild(messageDialog, 1);
	}

	// 在屏幕顶部绘制左右对称的花朵，并居中绘制给定图片
	public final void drawHeader(Bitmap bitmap) {
		if (this.sourceBitmap != null) {
			// The flower's right edge sits at x 400 and the mirrored copy starts at 400, so the
			// two meet at the screen centre.
			DrawHelper.drawBitmapAt(sourceBitmap, 400 - sourceBitmap.getWidth(), 5, null);
		}
		if (this.flippedBitmap != null) {
			DrawHelper.drawBitmapAt(flippedBitmap, 400, 5, null);
		}
		if (bitmap != null) {
			// Minus binds tighter than the shift, so this is (800 - width) / 2; for example, a 200
			// px image lands at x 300.
			DrawHelper.drawBitmapAt(bitmap, 800 - bitmap.getWidth() >> 1, 5, null);
		}
	}
}
