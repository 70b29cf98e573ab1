/*
 * Game-side resource helpers built on AssetLoader and the game manager's icon tables. Loading
 * follows one switch: when useAssets is set, paths go through AssetLoader, which drops directories
 * and decodes the bytes. Otherwise they are read from the classpath under basePath. Item codes
 * carry a category in their top byte. Icons come from slotHelper.iconFrames[category-1], at a row
 * from getLevel for categories 1–11 or from panelA.getItemValue for 12–15, clamped to the last
 * frame. Dialogs are tracked in one static popup reference.
 */
package com.privirex.engine.log;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.dialog.InfoDialog;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddt.model.InfoRecord;
import com.jalberio.ddt.model.UnitInfo;
import com.privirex.engine.GameActivity;
import com.privirex.engine.widget.SelectableItem;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ResourceLoader {

	private static String basePath = "/";
	/**
	 * Selects AssetLoader when true and Class.getResourceAsStream when false, for every loader
	 * below.
	 */
	public static boolean useAssets = true;
	/**
	 * Only the most recently shown dialog is kept, so closePopup can remove only that one.
	 */
	public static InfoDialog popup = null;

	/**
	 * Uses the masked top byte as the part type: 2 hats and 5 dresses have gendered files, 3
	 * eyeglasses and 8 wings do not, and any other type returns null. Gender 0 selects the girl
	 * image. For example 0x02000005 with gender 0 loads "paperDoll/hat/girl_33554437.png", since
	 * the code is written in decimal.
	 */
	public static Bitmap loadPaperDollPart(UnitInfo itemInfo, int itemCode) {
		Bitmap image = null;
		int type = (itemCode >> 24) & 0xFF;
		switch (type) {
		case 2:
			if (itemInfo.gender == 0) {
				image = loadBitmap("paperDoll/hat/girl_" + itemCode + ".png");
			} else {
				image = loadBitmap("paperDoll/hat/boy_" + itemCode + ".png");
			}
			break;
		case 3:
			image = loadBitmap("paperDoll/eyeglass/" + itemCode + ".png");
			break;
		case 5:
			if (itemInfo.gender == 0) {
				image = loadBitmap("paperDoll/dress/girl_" + itemCode + ".png");
			} else {
				image = loadBitmap("paperDoll/dress/boy_" + itemCode + ".png");
			}
			break;
		case 8:
			image = loadBitmap("paperDoll/wing/" + itemCode + ".png");
			break;
		}
		return image;
	}

	/**
	 * A null path yields null without touching either source.
	 */
	public static InputStream openStream(String filePath) {
		InputStream stream = null;
		if (filePath != null) {
			if (ResourceLoader.useAssets) {
				stream = AssetLoader.openAsset(filePath);
			} else {
				stream = ResourceLoader.class.getResourceAsStream(filePath);
			}
		}
		return stream;
	}

	public static String getStringResource(int resId) {
		String val = null;
		try {
			val = GameActivity.getInstance().getResources().getString(resId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return val;
	}

	/**
	 * Category 1 is special. Bits 8–15 pick a skin overlay: 1 uses frame level+3 and 2 uses frame
	 * level+4, each clamped. It becomes the icon, or null for other skins. The main image is then
	 * shifted by job: +1 for jobs 9–11 and +2 from 12 up. With six frames, level 0, skin 1 and job
	 * 10, the icon is frame 3 and the image is frame 1. Codes outside categories 1–15 fall through
	 * with row 0.
	 */
	public static void applyItemIcon(SelectableItem item, int itemCode, int jobType) {
		// The shift is not masked, unlike loadPaperDollPart, so a code with the top bit set gives
		// a negative category.
		int type = (itemCode >> 24);
		int backPackGirdRow = 0;
		Bitmap image = null;
		if (type - 1 >= 0 && type - 1 <= 10) {
			int originIndex;
			if (type - 1 == 0) {
				type -= 1;
				int skinColor = ((itemCode >> 8) & 0xFF);
				originIndex = FXDDTActivity.gameManager.slotHelper.getLevel(itemCode);
				if (originIndex >= FXDDTActivity.gameManager.slotHelper.iconFrames[type].length) {
					originIndex = FXDDTActivity.gameManager.slotHelper.iconFrames[type].length - 1;
				}
				Bitmap[] frames = FXDDTActivity.gameManager.slotHelper.iconFrames[type];
				if (skinColor == 1) {
					image = frames[Math.min(originIndex + 3, frames.length - 1)];
				} else if (skinColor == 2) {
					image = frames[Math.min(originIndex + 4, frames.length - 1)];
				}
				item.setIcon(image);
				if (jobType >= 9 && jobType < 12) {
					originIndex += 1;
				} else if (jobType >= 12) {
					originIndex += 2;
				}
				item.setImage(frames[Math.min(originIndex, frames.length - 1)]);
				return;
			} else {
				originIndex = FXDDTActivity.gameManager.slotHelper.getLevel(itemCode);
				if (originIndex >= FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1].length) {
					originIndex = FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1].length - 1;
				}
			}
			backPackGirdRow = originIndex;
		} else if (type - 1 >= 11 && type - 1 <= 14) {
			int originIndex = FXDDTActivity.gameManager.panelA.getItemValue(itemCode);
			if (originIndex >= FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1].length) {
				originIndex = FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1].length - 1;
			}
			backPackGirdRow = originIndex;
		}
		item.setImage(FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1][backPackGirdRow]);
	}

	/**
	 * Slots that are null or already recycled are left as they are; only the ones recycled here
	 * are cleared. When an array is passed, the caller's own array is changed.
	 */
	public static void recycleBitmaps(Bitmap... images) {
		if (images != null) {
			for (int i = 0; i < images.length; i++) {
				if (images[i] != null && !images[i].isRecycled()) {
					images[i].recycle();
					images[i] = null;
				}
			}
		}
	}

	/**
	 * Same row choice as applyItemIcon, without the category-1 skin and job offsets.
	 */
	public static Bitmap getItemBitmap(int itemCode) {
		int type = (itemCode >> 24);
		int originIndex = 0;
		if (type - 1 >= 0 && type - 1 <= 10) {
			originIndex = FXDDTActivity.gameManager.slotHelper.getLevel(itemCode);
			if (originIndex >= FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1].length) {
				originIndex = FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1].length - 1;
			}
		} else if (type - 1 >= 11 && type - 1 <= 14) {
			originIndex = FXDDTActivity.gameManager.panelA.getItemValue(itemCode);
			if (originIndex >= FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1].length) {
				originIndex = FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1].length - 1;
			}
		}
		return FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1][originIndex];
	}

	/**
	 * Adds the hall background at layer 3 only if it is not already active, so repeated calls do
	 * not add it twice.
	 */
	public static void showCurrentWindow() {
		if (RoomHallPage.hallBackground != null) {
			if (!RoomHallPage.hallBackground.isActive()) {
				FXDDTActivity.getInstance().addChild(RoomHallPage.hallBackground, 3);
			}
		}
	}

	/**
	 * The asset path skips basePath, because AssetLoader adds its own prefix and keeps only the
	 * last path segment. The classpath path copies one byte at a time until end of stream, and a
	 * missing resource ends in the catch and returns null.
	 */
	public static byte[] readBytes(String filePath) {
		byte[] result = null;
		if (ResourceLoader.useAssets) {
			return AssetLoader.readAllBytes(filePath);
		} else {
			try {
				InputStream stream = ResourceLoader.openStream(basePath + filePath);
				ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
				int ch = 0;
				while ((ch = stream.read()) != -1) {
					byteOutput.write(ch);
				}
				result = byteOutput.toByteArray();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * On the asset path the added basePath has no effect, because AssetLoader drops everything
	 * before the last "/". Any failure returns null.
	 */
	public static InputStream openBufferedStream(String filePath) {
		BufferedInputStream inputStream = null;
		if (filePath != null) {
			filePath = basePath + filePath;
		}
		try {
			InputStream stream = ResourceLoader.openStream(filePath);
			inputStream = new BufferedInputStream(stream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	public static Bitmap loadRedButtonBg() {
		return BitmapFactory.decodeResource(GameActivity.getInstance().getResources(), R.drawable.red_button_bg);
	}

	/**
	 * For category 1 the list holds the skin overlay first, if there is one, then the base frame
	 * at its level, with no job offset. Every other category gives one frame.
	 */
	public static ArrayList getItemBitmaps(int itemCode) {
		int type = (itemCode >> 24);
		int originIndex = 0;
		Bitmap image = null;
		ArrayList result = new ArrayList();
		if (type - 1 >= 0 && type - 1 <= 10) {
			if (type - 1 == 0) {
				--type;
				int skinColor = ((itemCode >> 8) & 0xFF);
				originIndex = FXDDTActivity.gameManager.slotHelper.getLevel(itemCode);
				if (originIndex >= FXDDTActivity.gameManager.slotHelper.iconFrames[type].length) {
					originIndex = FXDDTActivity.gameManager.slotHelper.iconFrames[type].length - 1;
				}
				Bitmap[] frames = FXDDTActivity.gameManager.slotHelper.iconFrames[type];
				if (skinColor == 1) {
					image = frames[Math.min(originIndex + 3, frames.length - 1)];
				} else if (skinColor == 2) {
					image = frames[Math.min(originIndex + 4, frames.length - 1)];
				}
				if (image != null) {
					result.add(image);
				}
				result.add(FXDDTActivity.gameManager.slotHelper.iconFrames[type][originIndex]);
				return result;
			} else {
				originIndex = FXDDTActivity.gameManager.slotHelper.getLevel(itemCode);
				if (originIndex >= FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1].length) {
					originIndex = FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1].length - 1;
				}
			}
		} else if (type - 1 >= 11 && type - 1 <= 14) {
			originIndex = FXDDTActivity.gameManager.panelA.getItemValue(itemCode);
			if (originIndex >= FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1].length) {
				originIndex = FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1].length - 1;
			}
		}
		result.add(FXDDTActivity.gameManager.slotHelper.iconFrames[type - 1][originIndex]);
		return result;
	}

	public static void hideCurrentWindow() {
		if (RoomHallPage.hallBackground != null) {
			if (RoomHallPage.hallBackground.isActive()) {
				FXDDTActivity.getInstance().removeChild(RoomHallPage.hallBackground);
			}
		}
	}

	/**
	 * Categories above 11 are looked up in maAttrs.entries, and the others in attrInfo.byName,
	 * matching isLowCategory. An unknown code gives an empty name.
	 */
	public static String getItemName(int itemCode) {
		int type = (itemCode >> 24) - 1;
		InfoRecord itemInfo = null;
		if (type > 10) {
			itemInfo = (InfoRecord) FXDDTActivity.gameManager.maAttrs.entries.get(itemCode);
		} else {
			itemInfo = (InfoRecord) FXDDTActivity.gameManager.attrInfo.byName.get(itemCode);
		}
		return itemInfo != null ? itemInfo.label : "";
	}

	/**
	 * Clears the reference only when the dialog was still active; an inactive popup stays
	 * referenced.
	 */
	public static void closePopup() {
		if (popup != null && popup.isActive()) {
			GameActivity.getInstance().removeChild(popup);
			popup = null;
		}
	}

	public static boolean isLowCategory(int itemCode) {
		int type = (itemCode >> 24) - 1;
		return type <= 10;
	}

	/**
	 * Centres the dialog on the fixed 800x480 layout and shows it at layer 2. showNoticeDialog
	 * differs only in using layer 10.
	 */
	public static void showDialog(String info) {
		int x = (800 - ScreenLayout.dialogWidth) / 2;
		int y = (480 - ScreenLayout.dialogHeight) / 2;
		popup = new InfoDialog(x, y, ScreenLayout.dialogWidth, ScreenLayout.dialogHeight);
		popup.setMessage(info);
		popup.startFade();
		GameActivity.getInstance().addChild(popup, 2);
	}

	public static void showNoticeDialog(String info) {
		int x = (800 - ScreenLayout.dialogWidth) / 2;
		int y = (480 - ScreenLayout.dialogHeight) / 2;
		popup = new InfoDialog(x, y, ScreenLayout.dialogWidth, ScreenLayout.dialogHeight);
		popup.setMessage(info);
		popup.startFade();
		GameActivity.getInstance().addChild(popup, 10);
	}

	/**
	 * On the asset path the result honours AssetLoader.useRgb565. On the classpath path a missing
	 * resource gives a null bitmap, because decodeStream is handed a null stream.
	 */
	public static Bitmap loadBitmap(String filePath) {
		Bitmap image = null;
		if (ResourceLoader.useAssets) {
			image = AssetLoader.decodeBitmap(filePath);
		} else {
			try {
				InputStream stream = ResourceLoader.openStream(basePath + filePath);
				image = BitmapFactory.decodeStream(stream);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return image;
	}
}
