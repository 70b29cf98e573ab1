/*
 * Shows one shop entry built from a StatRecord: its value picks the item name and bitmaps through
 * ResourceLoader, its flag picks a price icon, and its extra field becomes the price text. Two
 * child labels show the name and price, while the view itself paints layered rounded panels. Its
 * four paints switch between two colour sets through setSelected. A touch with action 1 marks the
 * entry selected and forwards it to an optional HitTester, so the owner can react to the choice.
 */
package com.jalberio.ddt.shop;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.StatRecord;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TextLabel;

import java.util.ArrayList;

public final class ShopItemView extends Container {
	private StatRecord info;

	private TextLabel nameLabel;
	private TextLabel priceLabel;

	private ArrayList bitmaps = null;
	private Bitmap icon = null;

	private String label = "";

	private int pendingCount = 0;

	private HitTester listener = null;

	/**
	 * Four paints, by index: back fill, face fill, frame stroke and divider line; setSelected
	 * recolours all four.
	 */
	private Paint paints[];

	private int selected = 0;
	
	public ShopItemView(StatRecord info, int x, int y, int width, int height) {
		super(x, y, width, height);

		this.paints = new Paint[4];
		this.info = info;

		// The literal text is only the initial content; setText below replaces it with the name
		// looked up from info.value.
		nameLabel = new TextLabel("我的天使魔棒", ScreenLayout.shopItemNameRect[0], ScreenLayout.shopItemNameRect[1],
				ScreenLayout.shopItemNameRect[2], ScreenLayout.shopItemNameRect[3]);
		nameLabel.setTextColor(ScreenLayout.textColor);
		nameLabel.setTextSize(ScreenLayout.textSize);
		nameLabel.setAlign(1);

		label = ResourceLoader.getItemName(this.info.value);
		nameLabel.setText(label);

		priceLabel = new TextLabel("500   点券", ScreenLayout.shopItemPriceRect[0], ScreenLayout.shopItemPriceRect[1],
				ScreenLayout.shopItemPriceRect[2], ScreenLayout.shopItemPriceRect[3]);

		// Flag 1, 2 or 3 picks the price icon; any other flag leaves icon null, so the price label
		// gets no image.
		if (this.info.flag == 1) {
			icon = UiBitmaps.coinBitmap;
		} else if (this.info.flag == 2) {
			icon = UiBitmaps.diamondBitmap;
		} else if (this.info.flag == 3) {
			icon = UiBitmaps.medalBitmap;
		}

		// The price label shows the bare number from info.extra, replacing the literal text it was
		// created with.
		priceLabel.setText(String.valueOf(this.info.extra));
		priceLabel.setTextColor(ScreenLayout.textColor);
		priceLabel.setTextSize(ScreenLayout.textSize);
		priceLabel.setAlign(1);
		priceLabel.setImage(icon);

		bitmaps = ResourceLoader.getItemBitmaps(this.info.value);

		addChild(nameLabel, 1);
		addChild(priceLabel, 1);

		for (int i = 0; i < paints.length; i++) {
			paints[i] = new Paint();
			paints[i].setAntiAlias(true);
		}

		paints[0].setColor(0xFF928DB8);
		paints[1].setColor(0xFFCCCADE);
		paints[2].setStyle(Paint.Style.STROKE);
		paints[2].setStrokeWidth(3.0F);
		paints[2].setColor(0xFF6B6E8D);
		paints[3].setColor(0xFF635D9E);
	}

	public final void setListener(HitTester listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onTouch(Touch t) {
		// Only action 1 selects the entry; the method returns false for every touch, including the
		// one it handled.
		if (t.action == 1) {
			setSelected(true);
			if (listener != null) {
				listener.hits(this, t);
			}
		}
		return false;
	}

	@Override
	public final void onDetach() {
		nameLabel = null;

		super.onDetach();
	}

	public final void setSelected(boolean _selected) {
		if (_selected) {
			paints[0].setColor(0xFFFFE155);
			paints[1].setColor(0xFFFFFFFF);
			paints[2].setColor(0xFFE0B900);
			paints[3].setColor(0xFFE0B900);
			selected = 1;
		} else {
			paints[0].setColor(0xFF928DB8);
			paints[1].setColor(0xFFCCCADE);
			paints[2].setColor(0xFF6B6E8D);
			paints[3].setColor(0xFF635D9E);
			selected = 0;
		}
	}

	@Override
	public final void draw() {
		DrawHelper.drawRoundRect(ScreenLayout.shopItemBackRect[0], ScreenLayout.shopItemBackRect[1],
				ScreenLayout.shopItemBackRect[2], ScreenLayout.shopItemBackRect[3], 4.0F, 4.0F, paints[0]);
		DrawHelper.drawRoundRect(ScreenLayout.shopItemFaceRect[0], ScreenLayout.shopItemFaceRect[1],
				ScreenLayout.shopItemFaceRect[2], ScreenLayout.shopItemFaceRect[3], 4.0F, 4.0F, paints[1]);
		DrawHelper.drawRoundRect(ScreenLayout.shopItemFrameRect[0], ScreenLayout.shopItemFrameRect[1],
				ScreenLayout.shopItemFrameRect[2], ScreenLayout.shopItemFrameRect[3], 8.0F, 8.0F, paints[2]);

		// Item bitmaps are centred horizontally
		for (int i = 0; i < bitmaps.size(); i++) {
			// Example: a bounds width of 120 and a bitmap 80 wide give x = 20, with y fixed at 35;
			// every bitmap lands on the same row, and later ones draw over earlier ones.
			drawBitmapAt((Bitmap) bitmaps.get(i),
					(this.bounds.width() - ((Bitmap) bitmaps.get(i)).getWidth()) / 2, 35, null);
		}
		fillRect(ScreenLayout.shopItemLineRect[0], ScreenLayout.shopItemLineRect[1],
				ScreenLayout.shopItemLineRect[2], ScreenLayout.shopItemLineRect[3], paints[3]);

		// Children draw last, so the name and price labels sit above the panels and item bitmaps.
		super.draw();
	}

}
