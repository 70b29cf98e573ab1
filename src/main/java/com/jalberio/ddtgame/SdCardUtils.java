/*
 * Checks whether external storage is mounted, logging the raw state string, and creates a
 * directory when it is missing. mkdir makes only the last path level, so the parent must already
 * exist.
 */
package com.jalberio.ddtgame;

import android.os.Environment;

import com.privirex.engine.log.Logger;

import java.io.File;

public final class SdCardUtils
{
	public static String sdCardPath = "mnt/sdcard/aminidd/";

  public static void ensureDirectory(String path)
  {
    File dir = new File(path);
    if (!dir.exists()) {
      dir.mkdir();
    }
  }

  public static boolean isSdCardMounted()
  {
    String state = Environment.getExternalStorageState();
    Logger.log("class IOHandle", "ExternalStorageState" + state);
    // Matches Environment.MEDIA_MOUNTED; read-only or removed states return false.
    return state.equals("mounted");
  }
}
