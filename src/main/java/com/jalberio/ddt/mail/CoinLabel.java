/*
 * A gold strip that draws a coin frame and coin bitmap, a fixed currency caption and an amount,
 * then an optional detail text, and finally its child widgets. There are two layouts. With the
 * coin icon enabled, everything sits near the left edge and the amount is read live from the game
 * manager's gold count. Otherwise the strip is filled with the background colour, the items sit
 * 205 px further right, and the amount comes from coinText.
 */
package com.jalberio.ddt.mail;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;

public final class CoinLabel extends Container {
	private boolean showDetail=false;
	/**
	 * Used only in the layout without the icon; setCoinText replaces it as given, with no parsing.
	 */
	private String coinText="0";  
	private boolean showCoinIcon=false;
	private String detailText="";
	private int textSize=14;
	private Paint bgPaint = new Paint();
	private int textColor = ScreenLayout.textColor;
	private int valueColor=ScreenLayout.outlineColor;
	
	
	public CoinLabel(int x, int y, int width, int height) {
		
		super(x, y, width, height);
		
		bgPaint.setColor(ScreenLayout.backgroundColor);
	}


	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public final void setValueColor(int valueColor) {
		this.valueColor = valueColor;
	}

	public final void setDetailText(String detailText) {
		this.detailText = detailText;
	}

	public final void setShowDetail(boolean showDetail) {
		this.showDetail = showDetail;
	}
   

	public final void setCoinText(String coinText) {
		this.coinText = coinText;
	}
	@Override
	public final void drawContent() {
		// The background is filled only in the layout without the icon, so in icon mode whatever
		// lies behind stays visible.
		if (!showCoinIcon)
			fillRect(0, 0, bounds.width(), bounds.height(), bgPaint);

		// All coin drawing is skipped until the shared coin bitmap has been set.
		if (UiBitmaps.coinBitmap != null) {
			if (showCoinIcon) {
				// Both bitmaps are centred using the frame's height; a 40 px strip with a 30 px
				// frame puts them at y 5, and the text baselines at 5 + 15 = 20.
				drawBitmapAt(UiBitmaps.goldFrameBitmap, 10, (bounds.height() - UiBitmaps.goldFrameBitmap
						.getHeight())/2, null);

				// The coin is drawn 3 px right of the frame's left edge, so it sits inside the
				// frame.
				drawBitmapAt(UiBitmaps.coinBitmap, 13, (bounds.height() - UiBitmaps.goldFrameBitmap
						.getHeight())/2, null);
				
				DrawHelper.drawOutlinedText(debugPaint, ResourceLoader
						.getStringResource(R.string.jinbi), textSize, 1,
						UiBitmaps.coinBitmap.getWidth()
								+ 13, (bounds.height() - UiBitmaps.goldFrameBitmap
								.getHeight())/2+15, ScreenLayout.labelColor,
						ScreenLayout.textColor);
		      
				// The caption and the amount are placed 13 and 48 px past the coin's width.
				DrawHelper.drawOutlinedText(debugPaint, String.valueOf
						(FXDDTActivity.gameManager.attrTableA.goldCount), textSize, 1,
						UiBitmaps.coinBitmap.getWidth()
								+ 48, (bounds.height() - UiBitmaps.goldFrameBitmap
								.getHeight())/2+15, valueColor,
						textColor);
			} else {
				drawBitmapAt(UiBitmaps.goldFrameBitmap, 215, (bounds.height() - UiBitmaps.goldFrameBitmap
						.getHeight())/2, null);

				drawBitmapAt(UiBitmaps.coinBitmap, 218, (bounds.height() - UiBitmaps.goldFrameBitmap
						.getHeight())/2, null);
				DrawHelper.drawOutlinedText(debugPaint, ResourceLoader
						.getStringResource(R.string.jinbi), textSize, 1,
						UiBitmaps.coinBitmap.getWidth()
								+ 218, (bounds.height() - UiBitmaps.goldFrameBitmap
								.getHeight())/2+15, ScreenLayout.labelColor,
						ScreenLayout.textColor);
			
				DrawHelper.drawOutlinedText(debugPaint, coinText,
						textSize, 1, UiBitmaps.coinBitmap.getWidth()
								+ 253, (bounds.height() - UiBitmaps.goldFrameBitmap.getHeight())/2+15,
						valueColor, textColor); 
			}
		
		}

		// The detail text is 4 points larger and drawn at x 120 in both layouts.
		if (showDetail) {
			DrawHelper.drawOutlinedText(debugPaint, detailText, textSize + 4, 1, 120,
					(bounds.height() - UiBitmaps.goldFrameBitmap.getHeight())/2+15, valueColor,
					textColor);
		}

		// Children draw last, on top of the strip.
		super.drawContent();
	}

	public final void enableCoinIcon() {
		showCoinIcon = true;
	}

}
