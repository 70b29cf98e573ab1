/*
 * Unpacks the game resources from two raw resources into internal storage or into a directory on
 * the SD card. One resource is an index of little-endian chunk lengths after a leading int; the
 * other is the chunks packed back to back. Chunk i starts at the sum of the lengths before it.
 * After a run with no write errors, a marker file records completion. checkExistsFlag writes or
 * reads that marker and sets the checked flags that the activity reads. The remaining methods
 * report free space and SD state.
 */
package com.jalberio.ddtgame;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.audio.SoundEffectPlayer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceFiles
{
  /**
   * writeFileToDir joins this with the file name, so it must end with a separator.
   */
  public static String dataDir = "/mnt/sdcard/ddtdata/";
  /**
   * The marker holds the text "exites"; reads compare it ignoring case.
   */
  private static String checkFileName = "check";

 private static boolean checkedInternal = false;
  private static boolean checkedExternal = false;
  /**
   * Set by openResourceOffset; it is 0 when the index could not be read.
   */
  public static int resourceSize = 0;

  // Index entries are stored little-endian
  private static int swapByteOrder(int value)
  {
    // DataInputStream.readInt reads big-endian, so reversing the bytes gives the little-endian
    // value, for example 0x01020304 becomes 0x04030201.
    return (value >> 0 & 0xFF) << 24 | (value >> 8 & 0xFF) << 16 | (value >> 16 & 0xFF) << 8 | (value >> 24 & 0xFF) << 0;
  }

  public static InputStream openInternalFile(String str) {
	InputStream ret = null;
	try {
		// A missing file throws inside openFileInput, so this returns null for it.
		ret = GameActivity.getInstance().openFileInput(str);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return ret;
  }

  private static byte[] xorBuffer = null;

  /**
   * Cleared at the start of extractResources; any failed write sets it, and this keeps the marker
   * from being written.
   */
  public static boolean writeFailed = false;

  /**
   * skip may return 0 before the end of the stream; reading one byte tells a stall from a real
   * end, which throws.
   */
  private static void skipFully(InputStream in, long n) throws IOException {
    while (n > 0) {
      long skipped = in.skip(n);
      if (skipped <= 0) {
        if (in.read() < 0)
          throw new IOException("Unexpected end of stream");
        skipped = 1;
      }
      n -= skipped;
    }
  }

  public static void writeFileToDir(String dir, String fileName, byte[] data) {
	try {
		File dirFile = new File(dir);
		
		if (!dirFile.exists()) 
			dirFile.mkdirs();
		
		FileOutputStream fos = new FileOutputStream(dir + fileName);
		fos.write(data);
		fos.close();
	} catch (Exception e) {
		writeFailed = true;
		e.printStackTrace();
	}
}

  /**
   * A null chunk still creates an empty private file and does not set writeFailed.
   */
  public static void writeInternalFile(String fileName, byte[] data) {
	try {
		FileOutputStream fos = GameActivity.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
		if (data != null) 
			fos.write(data);
		fos.close();
	} catch (Exception e) {
		writeFailed = true;
		e.printStackTrace();
	}
}

  public static void extractResources(boolean isInternal) {
      // The same width-plus-height test as the activity, so the names match the raw set chosen
      // there.
      int quality = GameView.width + GameView.height < 1000 ? 0 : 1;

    int resCount = 0;
    writeFailed = false;

    if (quality == 0) {
        // Each i is both the slot in the name table and the chunk number in the index, so this
        // count must not exceed either.
        resCount = 837;
    } else {
        resCount = 836;
    }

    for (int i = 0; i < resCount; i++) {
        String resName;
        if (quality == 0) {
            resName = ResourceIndex.resourceNamesCompact[i];
        } else {
            resName = ResourceIndex.resourceNamesFull[i];
        }

        if (isInternal) {
            // Each call reopens both raw resources and rereads the index from its start, so later
            // chunks cost more to locate.
            byte[] chunk = readResourceChunk(FXDDTActivity.instance2.dataRes01Id, FXDDTActivity.instance2.dataRes02Id, i);
            writeInternalFile(resName, chunk);
        } else {
            byte[] chunk = readResourceChunk(FXDDTActivity.instance2.dataRes01Id, FXDDTActivity.instance2.dataRes02Id, i);
            writeFileToDir(dataDir, resName, chunk);
        }
    }

    // The marker is written only after every chunk was written, so an interrupted or failed
    // unpack leaves no marker and runs again next launch.
    if (!writeFailed) {
        if (isInternal) {
            checkExistsFlag(true, false);
        } else {
            checkExistsFlag(true, true);
        }
    }

    // Set even when a write failed, so it marks an attempt, not a success.
    FXDDTActivity.resourcesExtracted = true;

    if (UiBitmaps.clickSoundId <= 0) {
        UiBitmaps.clickSoundId = SoundEffectPlayer.getInstance().load("click.ogg");
    }
}

  public static boolean isSdCardReady()
  {
    // "mounted" is the value of Environment.MEDIA_MOUNTED.
    return Environment.getExternalStorageState().equals("mounted");
  }

  // Writes the marker file, or reads it back and reports whether it is present
  public static boolean checkExistsFlag(boolean isWrite, boolean isSd) {
	boolean result = false;
    if (isWrite) {
        if (isSd) {
            writeFileToDir(dataDir, checkFileName, "exites".getBytes());
            checkedExternal = true;
        } else {
            writeInternalFile(checkFileName, "exites".getBytes());
            checkedInternal = true;
        }
    } else {
    	InputStream is = null;
		try {
			if (isSd)
				is = openSdFile(checkFileName);
			else
				is = openInternalFile(checkFileName);
			// A missing marker returns false and leaves the checked flags untouched.
			if (is == null)
	            return result;
		} catch (Exception e) {
			return result;
		}

        try {
            // The marker is read in one read sized by available(); an empty file counts as not
            // present.
            int size = is.available();
            if (size > 0) {
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                String text = new String(buffer);
                if (text.equalsIgnoreCase("exites")) {
                    if (isSd)
                        checkedExternal = true;
                    else
                        checkedInternal = true;

                    result = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    

    return result;
}

  // idx2 holds the chunk length table, idx1 the packed chunk data
  public static byte[] readResourceChunk(int idx1, int idx2, int index) {
    InputStream ris = null;
    DataInputStream dis = null;
    Object obj = null;
    
    int position = 0;
    int length = 0;

    try {
        ris = GameActivity.getInstance().getResources().openRawResource(idx2);
    	dis = new DataInputStream(ris);
        // Skips the leading int before the length table.
        dis.readInt();
        position = 0;

        // For index 2 with lengths 100, 250 and 40, position becomes 350 and length 40.
        for (int i = 0; i < index; i++) {
            position += swapByteOrder(dis.readInt());
        }

        int lengthLE = dis.readInt();
        length = swapByteOrder(lengthLE);
    } catch (Exception e) {
	    e.printStackTrace();
    } finally {
    	try {
		    dis.close();
		    ris.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}  
    }

    InputStream dataStream = null;
    try {
        dataStream = GameActivity.getInstance().getResources().openRawResource(idx1);
        // If the index read failed, length keeps whatever was set before, possibly 0. An exception
        // in this block makes the method return null.
        byte[] tmp2 = new byte[length];

        // The stream is skipped and read in full to position it and fill the
        // buffer.
        skipFully(dataStream, position);
        new DataInputStream(dataStream).readFully(tmp2);

        byte[] returnArr = new byte[length];
        System.arraycopy(tmp2, 0, returnArr, 0, length);
        obj = returnArr;
    } catch (Exception e) {
	    e.printStackTrace();
	} finally {
		try {
		    dataStream.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}

    return (byte[])obj;
}

  // XORs every 16th byte in place
  public static byte[] decodeXor(byte[] data)
  {
	    int p = 18;
	    try
	    {
	      xorBuffer = null;
	      xorBuffer = data;
	      if (xorBuffer != null)
	        for (int i = 0; ; i++)
	        {
	          if (i >= xorBuffer.length)
	            return xorBuffer;
	          if (i % 16 == 0)
	            xorBuffer[i] = ((byte)(xorBuffer[i] ^ (byte)p));
	        }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return xorBuffer;
	  }

  // Returns the data stream positioned at the chunk; its length is left in resourceSize
  public static InputStream openResourceOffset(int idx1, int idx2, int index) {
	  // The caller owns the returned stream and must close it. It is null when the data resource
	  // cannot be opened.
	  InputStream dataStream = null;
	  DataInputStream indexData = null;
	  InputStream indexStream = null;
	  
	  int offset = 0;
	  resourceSize = 0;

	  try {
	      indexStream = GameActivity.getInstance().getResources().openRawResource(idx2);
	      indexData = new DataInputStream(indexStream);
	      indexData.readInt();
	      offset = 0;
	      for (int j = 0; j < index; j++) {
	          int k = swapByteOrder(indexData.readInt());
	          offset += k;
	      }
	      resourceSize = swapByteOrder(indexData.readInt());
	  } catch (Exception e) {
		  e.printStackTrace();
	  } finally {
		  try {
			  indexData.close();
			  indexStream.close();
		  } catch (IOException e) {
			  e.printStackTrace();
		  }  
	  }
	  try {
	      dataStream = GameActivity.getInstance().getResources().openRawResource(idx1);
	
	      skipFully(dataStream, offset);
	  } catch (Exception e) {
	      e.printStackTrace();
	  }
	  return dataStream;
  }

/**
 * Returns null when the file cannot be opened.
 */
public static InputStream openSdFile(String str) {
	InputStream is = null;
	try {
		is = new FileInputStream(dataDir + str);
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	return is;
  }

  public static void resetCheckedInternal()
  {
    checkedInternal = false;
  }

  public static boolean isCheckedInternal() {
    return checkedInternal;
  }

  public static void resetCheckedExternal()
  {
    checkedExternal = false;
  }

  public static boolean isCheckedExternal() {
    return checkedExternal;
  }

  /**
   * Always checks R.raw.data01, whichever set onGameReady chose. It returns 1 when more than one
   * byte is reported available, and 0 otherwise or on an IOException.
   */
  public static int checkDataSize() {
    int ret = 1;
    InputStream is = openDataResource();
    try {
        int available = is.available();
        if (available <= 1)
            ret = 0;
    } catch (IOException e) {
        e.printStackTrace();
        ret = 0;
    } finally {
        try {
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    return ret;
}

  public static long freeInternalMb() {
    File dir = Environment.getDataDirectory();
    StatFs stats = new StatFs(dir.getPath());
    long blockSize = stats.getBlockSize();
    long blocks = stats.getAvailableBlocks();
    // The product is taken in long before dividing. For example, 20000 blocks of 4096 bytes is
    // 81920000 bytes, which is 78 MB after integer division.
    long freeMb = blocks * blockSize;
    freeMb = freeMb / 1024L / 1024L;
    return freeMb;
}

  public static long freeSdMb() {
    String mountPoint = Environment.getExternalStorageDirectory().getPath();
    StatFs stats = new StatFs(mountPoint);
    long blockSize = stats.getBlockSize();
    long blocks = stats.getAvailableBlocks();
    long freeMb = blocks * blockSize;
    freeMb = freeMb / 1024L / 1024L;
    return freeMb;
}

  private static InputStream openDataResource() {
	InputStream is = null;
	try {
	    is = GameActivity.getInstance().getResources().openRawResource(R.raw.data01);
	} catch (Exception e) {
	    e.printStackTrace();	}
	return is;
}
}
