/*
 * Small static helpers for byte layout, text encoding and bitmap lifetime. The integer readers and
 * writers use little-endian order. The UTF-16 helpers keep strings little-endian on the wire by
 * swapping the byte pairs Java produces, and swap them back before decoding. Other text is treated
 * as GBK. The telephony helpers query the system service through the running GameActivity
 * instance.
 */
package com.privirex.engine.log;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.privirex.engine.GameActivity;

import java.io.UnsupportedEncodingException;

public final class ByteUtils {

	/**
	 * Assembles four bytes least significant first: bytes 01 02 03 04 at startIndex give
	 * 0x04030201. An array shorter than 4 yields -1, which is also a value four 0xFF bytes
	 * produce.
	 */
	public static int readIntLE(final byte[] arr, final int startIndex) {
		int ret = -1;
		if (arr.length >= 4) {
			ret = ((arr[startIndex + 3] & 0xFF) << 24)
					| ((arr[startIndex + 2] & 0xFF) << 16)
					| ((arr[startIndex + 1] & 0xFF) << 8)
					| (arr[startIndex] & 0xFF);
		}
		return ret;
	}

	/**
	 * Sets the mode flag only around the load and always leaves it false afterwards. It only
	 * matters when ResourceLoader.loadBitmap takes the asset path.
	 */
	public static Bitmap loadBitmap(String filePath, boolean isRgb565) {
		Bitmap bitmap = null;
		if (isRgb565) {
			AssetLoader.useRgb565 = true;
			bitmap = ResourceLoader.loadBitmap(filePath);
			AssetLoader.useRgb565 = false;
		} else {
			AssetLoader.useRgb565 = false;
			bitmap = ResourceLoader.loadBitmap(filePath);
		}
		return bitmap;
	}

	/**
	 * A len of zero or less decodes the whole array and ignores offset. An encoding failure
	 * returns null.
	 */
	public static String decodeString(byte[] bytes, int offset, int len) {
		String s = null;
		try {
			if (len > 0) {
				s = new String(bytes, offset, len, "GBK");
			} else {
				s = new String(bytes, "GBK");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return s;
	}

	/**
	 * Skipping already recycled bitmaps lets this run more than once on the same image.
	 */
	public static void recycleBitmap(Bitmap image) {
		if (image != null) {
			if (!image.isRecycled()) {
				image.recycle();
			}
		}
	}

	/**
	 * Each non-null slot is cleared in the caller's array, so stale references cannot be drawn
	 * after recycling.
	 */
	public static void recycleBitmaps(Bitmap images[]) {
		if (images != null) {
			for (int i = 0; i < images.length; i++) {
				if (images[i] != null) {
					recycleBitmap(images[i]);
					images[i] = null;
				}
			}
		}
	}

	/**
	 * The returned bytes never depend on the SIM state or the queries; failures from the service
	 * are only logged.
	 */
	public static byte[] getImsiKey() {
		byte[] bArray = "8888".getBytes();
		try {
			TelephonyManager telephonyManager = (TelephonyManager) GameActivity
					.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			// The subscriber id is queried but the key stays fixed
			if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
				telephonyManager.getSubscriberId();
				telephonyManager.getSubscriberId();
			}
		} catch (Exception e) {
			Log.i("class Constant", "imsi=" + e.toString());
		}
		return bArray;
	}

	/**
	 * Writes the low byte first: 0x12345678 becomes 78 56 34 12. Only the low eight bits are kept
	 * each step, so negative inputs encode as their two's-complement bytes.
	 */
	public static byte[] intToLEBytes(final int i) {
		final byte[] dest = new byte[4];
		for (int pos = 0, v = i; pos < 4; ++pos) {
			dest[pos] = new Integer(v & 0xFF).byteValue();
			v = v >> 8;
		}
		return dest;
	}

	/**
	 * Java's "unicode" charset encodes UTF-16 big-endian with a two-byte byte-order mark, which
	 * the copy drops. For example "A" gives FE FF 00 41, then 00 41, then 41 00. Returns null if
	 * the charset is unavailable.
	 */
	public static byte[] stringToUnicodeBytes(String str) {
		byte[] bArray = null;
		try {
			byte[] srcBytes = str.getBytes("unicode");
			bArray = new byte[srcBytes.length - 2];
			System.arraycopy(srcBytes, 2, bArray, 0, bArray.length);
			// The wire order is little-endian, the order decodeUnicodeBytes reads.
			bArray = swapBytePairs(bArray);
		} catch (UnsupportedEncodingException uex) {
			uex.printStackTrace();
		}
		return bArray;
	}

	/**
	 * Swaps in place and returns the same array, so callers see their own array reordered.
	 */
	private static byte[] swapBytePairs(final byte[] bArray) {
		for (int i = 0; i < bArray.length; i++) {
			if (i % 2 == 0) {
				byte temp = bArray[i];
				bArray[i] = bArray[i + 1];
				bArray[i + 1] = temp;
			}
		}
		return bArray;
	}

	public static String getSubscriberId() {
		final TelephonyManager telephonyManager = (TelephonyManager) GameActivity
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.getSubscriberId();
		return telephonyManager.getSubscriberId();
	}

	/**
	 * Example: bytes 34 12 give 0x1234. A result with the high bit set comes out negative, and
	 * arrays shorter than 2 give -1.
	 */
	public static short readShortLE(final byte[] arr, final int startIndex) {
		short ret = -1;
		if (arr.length >= 2) {
			ret = (short) (((arr[startIndex + 1] & 0xFF) << 8) | (arr[startIndex] & 0xFF));
		}
		return ret;
	}

	/**
	 * Counts bytes up to the first zero byte or the end of the array, so a string with no
	 * terminator has the full remaining length.
	 */
	public static int cstringLength(final byte[] arr, final int startIndex) {
		int len = 0;
		for (int maxLen = arr.length - startIndex; len < maxLen; len++) {
			if (arr[startIndex + len] == 0) {
				break;
			}
		}
		return len;
	}

	/**
	 * A flag value of 1 means little-endian UTF-16. The swap restores big-endian order, which the
	 * decoder assumes when there is no byte-order mark. It also reorders the caller's array. Any
	 * other flag decodes GBK.
	 */
	public static String decodeUnicodeBytes(byte[] bytes, int isUnicode) {
		String s = null;
		try {
			if (isUnicode == 1) {
				bytes = swapBytePairs(bytes);
				s = new String(bytes, "unicode");
			} else {
				s = new String(bytes, "GBK");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}
}
