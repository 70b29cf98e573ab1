/*
 * Main game activity. onGameReady picks the raw data resources by screen size and looks for an
 * unpacked-resource marker in internal storage or on the SD card. When the marker is missing and
 * there is room, it starts an AsyncWorker; otherwise it shows a blocking alert. It then loads UI
 * images and builds the splash scene. onGameStop shows that scene, registers the channel receiver
 * and reads channel ids from a saved file, falling back to a broadcast request. Back handling is
 * split: onKeyDown either handles the top child of the scene root or sets backRequested, and
 * handleBackRequest acts only once that flag is set. The static flags paused, dataLoaded and
 * resourcesExtracted are public state for other classes.
 */
package com.jalberio.ddtgame;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.equipment.EquipmentManager;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddt.login.SplashScene;
import com.jalberio.ddt.download.ResourceManager;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.audio.MusicPlayer;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.timer.TimedTask;
import com.privirex.engine.widget.Container;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class FXDDTActivity extends GameActivity
{
  String tag = "FX_DDTActivity";
  public int dataRes01Id;
  public int dataRes02Id;
  private BroadcastReceiver chanRcv;
  private final String sendActionName = "SEND_ACTION_NAME_DDT";
  private final String receiveActionName = "RECEIVE_ACTION_NAME_DDT";
  /**
   * Implemented in the native library loaded by the static initializer, so it cannot be called
   * before this class is initialized.
   */
  public native String LZWDecode(byte[] data, int len, byte[] buff);
  
  /**
   * While true, onKeyDown swallows the back key and does nothing else.
   */
  public static boolean backKeyLocked = false;
  /**
   * Stays null if the EquipmentManager constructor throws in onGameReady, because that exception
   * is swallowed.
   */
  public static EquipmentManager gameManager = null;
  /**
   * Set in onGameReady. showAlert and ResourceFiles.extractResources read it, so both need
   * onGameReady to have run first.
   */
  public static FXDDTActivity instance2 = null;
  public static boolean paused = false;
  public static boolean dataLoaded = false;
  public static boolean resourcesExtracted = false;
  /**
   * Set by onKeyDown or requestBack. Each path of handleBackRequest that acts on it clears it
   * again.
   */
  private static boolean backRequested;
  static
  {
    System.loadLibrary("testadroid");
    backRequested = false;
  }
  
  public FXDDTActivity()
  {
    // Created here, registered in onGameStop and unregistered in onDestroy.
    this.chanRcv = new ChannelInfoReceiver(this);
  }

  @Override
  public final void onGameReady()
  {
	  GameActivity.engine.setListener(new NetRetryCallback(this));
	  instance2 = this;
    if (SdCardUtils.isSdCardMounted()) {
    	SdCardUtils.ensureDirectory(SdCardUtils.sdCardPath);
    }
    // Small screens use the reduced resource set
    if (GameView.width + GameView.height < 1000)
    {
      // A 480 by 320 screen sums to 800 and takes this reduced set; 1280 by 720 sums to 2000 and
      // takes the full set. ResourceFiles.extractResources repeats the same test to choose its
      // name table, so the two must stay in step.
      dataRes01Id = R.raw.data01320;
      dataRes02Id = R.raw.data02320;
    }
    else
    {
      dataRes01Id = R.raw.data01;
      dataRes02Id = R.raw.data02;
    }
    // Both checked flags are cleared first because checkExistsFlag sets them as a side effect when
    // it finds a marker, and the click-sound load below depends on them.
    ResourceIndex.buildIndex();
    ResourceFiles.resetCheckedInternal();
    ResourceFiles.resetCheckedExternal();
    FXDDTActivity.dataLoaded = false;
    resourcesExtracted = false;

    // Resources not yet unpacked: extract to internal storage, else to the SD card, if there is room
    if ((!ResourceFiles.checkExistsFlag(false, false)) &&
      ((!ResourceFiles.isSdCardReady()) || !ResourceFiles.checkExistsFlag(false, true)))
    {
      // Unpacking only proceeds when the data resource reports more than one byte available;
      // otherwise the GDelect alert is shown.
      if (ResourceFiles.checkDataSize() == 1)
      {
        // Requires strictly more than 30 MB free. The worker gets true on this internal-space
        // branch and false on the SD branch.
        if (ResourceFiles.freeInternalMb() > 30L)
        {
          new AsyncWorker(true).start();
        }
        else if (ResourceFiles.isSdCardReady())
        {
          if (ResourceFiles.freeSdMb() > 30L)
          {
            new AsyncWorker(false).start();
          }
          else
          {
        	  showAlert(ResourceLoader.getStringResource(R.string.GSorry));
          }
        }
        else
        {
        	showAlert(ResourceLoader.getStringResource(R.string.GSorry));
        }
      }
      else
      {
    	  showAlert(ResourceLoader.getStringResource(R.string.GDelect));
        }
    }
    else
    {
      // Only set when a marker was already present. The extraction path leaves it false here.
      dataLoaded = true;
    }

    // Loaded only when a marker was found. After extraction, extractResources loads the sound
    // itself if the id is still zero or below.
    if (ResourceFiles.isCheckedInternal()) {
      UiBitmaps.clickSoundId = SoundEffectPlayer.getInstance().load("click.ogg");
    } else if (ResourceFiles.isCheckedExternal()) {
      UiBitmaps.clickSoundId = SoundEffectPlayer.getInstance().load("click.ogg");
    }

    UiBitmaps.loadImages();

    try {
      // Any exception leaves gameManager null and startup continues.
      gameManager = new EquipmentManager();
    } catch (Exception e) {
    }

    // onGameStop adds this scene, so it relies on onGameReady having run.
    loginScreen = new SplashScene();
  }

  /**
   * Reuses the shared wait dialog at layer 10. Because focusable is false, onKeyDown does not
   * remove this dialog when the back key is pressed.
   */
  public static void showMessage(String message) {
	  RoomHallPage.waitDialog.setText(message);
	  RoomHallPage.waitDialog.focusable = false;
	  GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 10);
	  RoomHallPage.waitDialog.setCallback(new CloseToScreenCallback());
	  
  }

  private SplashScene loginScreen = null;
@Override
public final void onGameStop()
{
    addScene(loginScreen);
    

  // The receiver only hears broadcasts with sendActionName; the request below uses
  // receiveActionName.
  IntentFilter intentFilter = new IntentFilter();
  intentFilter.addAction(sendActionName);
  this.registerReceiver(chanRcv, intentFilter);

  // Channel info saved earlier; if missing, ask for it by broadcast
  InputStream stream = ResourceFiles.openInternalFile("versionChannel");
  if (stream != null)
    try
    {
      // The file holds three little-endian ints at byte offsets 0, 4 and 8, so it must be at least
      // 12 bytes long. available() sizes the buffer and a single read fills it.
      byte[] data = new byte[stream.available()];
      stream.read(data);
      PacketProtocol.channelId = ByteUtils.readIntLE(data, 0);
      PacketProtocol.batchId = ByteUtils.readIntLE(data, 4);
      PacketProtocol.salesmanId = ByteUtils.readIntLE(data, 8);
      // Both this return and the IOException path skip the broadcast request; only a file that
      // could not be opened reaches it.
      return;
    }
    catch (IOException e)
    {
        e.printStackTrace();
        return;
      } finally {
      if (stream != null)
        try {
          stream.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
    }

    Intent intent = new Intent(receiveActionName);
    GameActivity.getInstance().sendBroadcast(intent);
}
  
  

  /**
   * Returns false unless a back request is pending. It pops the top node: a disabled node is
   * re-enabled; an active, non-clickable one gets onBack and is pushed back; an active, clickable
   * one is removed from the scene. After removal, or when the node is inactive, the next node is
   * popped and re-enabled if disabled. With an empty stack it tries BackNavigator, then finally
   * the exit dialog.
   */
  public final boolean handleBackRequest()
  {
    if (backRequested)
    {
      Container k = popNode();
      
      if (k != null) {
        if (k.enabled)
        {
          if (k.isActive())
          {
            // A non-clickable modal overlay gets onBack and stays on the stack; it asks to be
            // closed, and becomes clickable once that is confirmed.
            if (!k.clickable)
            {
              k.onBack();
              pushNode(k);
              backRequested = false;
              return true;
            }
        	  GameActivity.getInstance().getCurrentScene().removeChild(k);
          }

          k = popNode();
          if ((k != null) && (!k.enabled)) {
            k.setEnabled(true);
          }
        }
        else
        {
          k.setEnabled(true);
        }
        backRequested = false;
        return true;
      }        
      

      // Any state other than the default means the navigator moved somewhere, so the request
      // counts as consumed.
      if (BackNavigator.goBack() != BackNavigator.defaultState) {  	  
        backRequested = false;
        return true;
      }
      
      backRequested = false;

	
	// Nothing left to go back to: ask whether to quit
	pendingDialog = null;
	// Kept in the static field so the exit action outlives this method; ExitDialogCallback is
	// attached to the same shared countdown dialog.
	pendingDialog = new ExitAction(this);
	RoomHallPage.countdownDialog.setText(ResourceLoader.getStringResource(R.string.exitGameC));
	RoomHallPage.countdownDialog.setLeftText(ResourceLoader.getStringResource(R.string.button_OK));
	GameActivity.getInstance().addChild(RoomHallPage.countdownDialog, 1);
	RoomHallPage.countdownDialog.setCallback(new ExitDialogCallback(this));
    }
    // Also reached after the exit dialog is shown, so the caller sees that request as not
    // consumed.
    return false;    
}

  static TimedTask pendingDialog = null;
  
@Override
protected void onDestroy()
{
    super.onDestroy();
    
    // Pairs with registerReceiver in onGameStop.
    if (this.chanRcv != null)
      GameActivity.getInstance().unregisterReceiver(this.chanRcv);
    
    // Drops these static singletons so a new activity instance starts without them.
    ResourceManager.instance = null;
    ChatCommon.instance = null;
}

  /**
   * The alert cannot be cancelled; its only way out is the OK button, which runs
   * FinishOnClickListener. It is built on instance2, so it needs onGameReady to have set that
   * field.
   */
  private static void showAlert(String message) {
	  AlertDialog.Builder builder = new AlertDialog.Builder(instance2);
	  builder.setTitle(ResourceLoader.getStringResource(R.string.GToast)).setCancelable(false).setMessage(message).setPositiveButton(ResourceLoader.getStringResource(R.string.button_OK), new FinishOnClickListener());
	  AlertDialog alert = builder.create();
	  alert.show();
}

  public static void exitGame() {
	  
	  // Removes the hall background before showing the exit text in the shared wait dialog.
	  GameActivity.getInstance().removeChild(RoomHallPage.hallBackground);
	  
	  showMessage(ResourceLoader.getStringResource(R.string.netGameExitL));
}

/**
 * Triggers the same handleBackRequest path as the back key, without a key event.
 */
public static void requestBack() {
	backRequested = true;
	
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
    // 4 is KeyEvent.KEYCODE_BACK.
    if (keyCode == 4) {
		if (backKeyLocked) {
			return true;
		}

		if (GameActivity.getInstance().engine != null) {
			// While the root has children, the key is always consumed here. The top child gets
			// onBack if it is not clickable, or is closed if it is focusable.
			int i = GameActivity.getInstance().getCurrentScene().root.children.size();
			if (i != 0) {
				Vector children = GameActivity.getInstance().getCurrentScene().root.children;
				Container k = (Container) children.get(i - 1);
				if (!k.clickable) {
					k.onBack();
					return true;
				}

				if (k.focusable) {
					GameActivity.getInstance().removeChild(k);
				}
				return true;
			}
			// Reached only when the root has no children; the actual work is left to
			// handleBackRequest.
			backRequested = true;
		}
	}

	
    // Other keys, and the back key while the engine is null, go to the default handling.
    return false;
}

@Override
protected void onPause()
{
    super.onPause();
    
    // Other code can poll the paused flag; music pauses and resumes with the activity.
    paused = true;
    MusicPlayer.getInstance().pause();
}

@Override
protected void onResume()
{
    super.onResume();
    
    paused = false;
    MusicPlayer.getInstance().resume();
}

}
