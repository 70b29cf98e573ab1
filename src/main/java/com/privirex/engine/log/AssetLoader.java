/*
 * Loads packed game assets as byte streams or bitmaps. It reduces a path to a bare name by
 * dropping the directories and a four-character extension, then reads it from an internal file,
 * from the SD card or from an offset inside two resource blocks. The raw bytes always pass through
 * ResourceFiles.decodeXor before anything uses them. All state is static and shared: currentName
 * is overwritten on every call, and useRgb565 is a mode flag that callers set before decodeBitmap
 * and clear afterwards.
 */
package com.privirex.engine.log;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.ResourceFiles;
import com.jalberio.ddtgame.ResourceIndex;
import com.jalberio.ddtgame.UiBitmaps;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetLoader {

	/**
	 * Added to the front of every path by readAllBytes and decodeBitmap, but not by openAsset.
	 */
	private static String pathPrefix = "";
	private static String currentName = null;
	private static String cachedPath = "";
	/**
	 * Chooses whether decodeBitmap passes UiBitmaps.decodeOptions; ByteUtils.loadBitmap turns it
	 * on for one load and back off.
	 */
	public static boolean useRgb565 = false;
	private static byte buffer[] = null;

	/**
	 * Returns an in-memory stream of the decoded bytes, not the underlying file stream. It returns
	 * null for a null path, and the unread raw stream if reading throws.
	 */
	public static InputStream openAsset(String filePath) {
		InputStream stream = null;
		buffer = null;
		if (filePath != null) {
			// Only the last path segment names the resource, so "ui/main/button.png" becomes
			// "button.png", and the next step makes it "button".
			currentName = filePath.substring(filePath.lastIndexOf("/") + 1,
					filePath.length());
			if (currentName.endsWith(".bmp") || currentName.endsWith(".png")
					|| currentName.endsWith(".xml")) {
				currentName = currentName.substring(0,
						currentName.length() - 4);
			}
			// Internal storage wins over the SD card, which wins over the packed resource blocks;
			// only one source is tried.
			if (ResourceFiles.isCheckedInternal()) {
				stream = ResourceFiles.openInternalFile(currentName);
				try {
					ResourceFiles.resourceSize = stream.available();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			} else if (ResourceFiles.isCheckedExternal()) {
				stream = ResourceFiles.openSdFile(currentName);
				try {
					ResourceFiles.resourceSize = stream.available();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			} else {
				// This branch does not set resourceSize here, so the buffer below is sized from
				// whatever ResourceFiles.resourceSize holds after openResourceOffset returns.
				stream = ResourceFiles.openResourceOffset(
						FXDDTActivity.instance2.dataRes01Id,
						FXDDTActivity.instance2.dataRes02Id,
						ResourceIndex.getIndex(currentName));
			}
			try {
				buffer = new byte[ResourceFiles.resourceSize];
				// readFully blocks until the whole buffer is filled or throws at end of stream, so
				// a short stream ends in the catch below.
				new DataInputStream(stream).readFully(buffer);
				stream.close();
				stream = new ByteArrayInputStream(
						ResourceFiles.decodeXor(buffer));
				buffer = null;
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return stream;
	}

	/**
	 * Reads a decoded asset into a new array. Any exception is printed and yields null.
	 */
	public static byte[] readAllBytes(String filePath) {
		byte[] result = null;
		try {
			InputStream stream = openAsset(pathPrefix + filePath);
			// For internal files the size is taken again from the decoded in-memory stream, which
			// available() reports in full.
			if (ResourceFiles.isCheckedInternal()) {
				ResourceFiles.resourceSize = stream.available();
			}
			result = new byte[ResourceFiles.resourceSize];
			stream.read(result);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Unlike openAsset it strips only .bmp and .png and reads the raw bytes directly, sized by
	 * available(). A missing file or failed decode gives null instead of throwing.
	 */
	public static Bitmap decodeBitmap(String filePath) {
		Bitmap image = null;
		try {
			filePath = pathPrefix + filePath;
			currentName = filePath.substring(filePath.lastIndexOf("/") + 1,
					filePath.length());
			if (currentName.endsWith(".bmp") || currentName.endsWith(".png")) {
				currentName = currentName.substring(0,
						currentName.length() - 4);
			}
			byte[] buffer = null;
			InputStream stream = null;
			if (ResourceFiles.isCheckedInternal()) {
				stream = ResourceFiles.openInternalFile(currentName);
				buffer = new byte[stream.available()];
				stream.read(buffer);
				stream.close();
			} else if (ResourceFiles.isCheckedExternal()) {
				stream = ResourceFiles.openSdFile(currentName);
				buffer = new byte[stream.available()];
				stream.read(buffer);
				stream.close();
			} else {
				buffer = ResourceFiles.readResourceChunk(
						FXDDTActivity.instance2.dataRes01Id,
						FXDDTActivity.instance2.dataRes02Id,
						ResourceIndex.getIndex(currentName));
			}
			// Both branches must decode first; BitmapFactory returns null rather than throwing on
			// bytes it cannot parse.
			byte[] srcBytes = ResourceFiles.decodeXor(buffer);
			if (useRgb565) {
				image = BitmapFactory.decodeByteArray(srcBytes, 0,
						srcBytes.length, UiBitmaps.decodeOptions);
			} else {
				image = BitmapFactory.decodeByteArray(srcBytes, 0,
						srcBytes.length);
			}
		} catch (Exception ex) {
			image = null;
			ex.printStackTrace();
		}
		return image;
	}
}
