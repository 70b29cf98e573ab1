/*
 * Sets up and runs the battle screen: the constructor builds a tile map, a renderer and a HUD,
 * stacks them as children, registers for accelerometer events and publishes itself as the static
 * instance. loadStage copies a server packet into the map and both views. drawContent does two
 * delayed jobs. It performs a pending load only once run() has cleared the static running flag,
 * and it shows the result view a fixed number of frames after onBattleEnd sets roundEnded.
 * onDetach undoes the setup and resets several static flags in other classes.
 */
package com.jalberio.ddt.battle;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddt.model.Actor;
import com.jalberio.ddt.hall.GameStatePacket;
import com.jalberio.ddt.hall.HallMenu;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.Scene;
import com.privirex.engine.log.ResourceLoader;

import java.lang.ref.WeakReference;

public final class BattleScene extends Scene implements SensorEventListener, Runnable {
   private static BattleScene instance = null;
   /**
    * Logical screen size, used to size the map, renderer and HUD in the constructor and for the
    * full-screen background fill in drawContent.
    */
   public static int screenWidth = 800;
   public static int screenHeight = 480;
   public boolean pendingLoad;
   public GameStatePacket stage = null;
   public boolean active;
   public TileMap board = null;
   private Vibrator vibrator = null;
   /**
    * Each pattern alternates off and on durations in milliseconds, starting with a delay;
    * vibrate() plays the short one: wait 50, buzz 150.
    */
   private long[] shortVibePattern = new long[] {50L, 150L};
   private long[] mediumVibePattern = new long[] {100L, 500L, 100L, 500L};
   private long[] longVibePattern = new long[] {100L, 1000L, 100L, 1000L};
   private static BattleHud battleRoom = null;
   /**
    * run() clears this once the result list holds no live references, and drawContent waits for it
    * to be false before doing a pending load.
    */
   public static boolean running = true;
   public com.jalberio.ddt.hall.BattleScene round = null;
   public int resultCode;
   private BattleScreen renderer = null;
   public boolean roundEnded;
   public boolean vibrated;
   public boolean inputLocked;
   public int frameCounter;
   public static boolean isFinished;
   private SensorManager sensorManager;
   private Sensor accelerometer;
   private float accelX = 0.0F;
   private float accelY = 0.0F;
   private float accelZ = 0.0F;
   private static boolean vibrationEnabled = true;
   /**
    * The constructor sets this to 250, and onDetach sets it to -1.
    */
   public static int delayMillis;

   public static void setDelayMillis(int millis) {
      delayMillis = millis;
   }

   public static void setVibrationEnabled(boolean enabled) {
      vibrationEnabled = enabled;
   }

   /**
    * The renderer gets the board and HUD before they are attached. The HUD at z 100 sits above the
    * renderer at 1, which sits above the board at 0. The static instance is assigned last, so
    * getInstance() returns null until construction finishes.
    */
   public BattleScene() {
      this.board = new TileMap(screenWidth, screenHeight);
      this.renderer = new BattleScreen(screenWidth, screenHeight);
      battleRoom = new BattleHud(screenWidth, screenHeight);
      GameView.canvas.save();
      GameView.canvas.clipRect(0, 0, TileMap.viewWidth, TileMap.viewHeight);
      GameView.canvas.restore();
      this.renderer.setHandler(this.board);
      this.renderer.setHud(battleRoom);
      // The service names match the Android Context constants; sensor type 1 is the accelerometer,
      // and rate 1 is the game delay. The listener stays registered until onDetach.
      this.sensorManager = (SensorManager)GameActivity.getInstance().getSystemService("sensor");
      this.accelerometer = this.sensorManager.getDefaultSensor(1);
      this.sensorManager.registerListener(this, this.accelerometer, 1);
      this.vibrator = (Vibrator)GameActivity.getInstance().getSystemService("vibrator");
      this.addChild(battleRoom, 100);
      this.addChild(this.board, 0);
      this.addChild(this.renderer, 1);
      delayMillis = 250;
      instance = this;
   }

   public static BattleScene getInstance() {
      return instance;
   }

   public static boolean isVibrationEnabled() {
      return vibrationEnabled;
   }

   /**
    * Layer 0 is drawn before layer 1. Marking the board active lets tilt scrolling in
    * onSensorChanged act before the renderer starts its turn.
    */
   private void reset() {
      this.board.loadLevel();
      this.board.drawLayer(0);
      this.board.drawLayer(1);
      this.board.active = true;
      this.renderer.beginTurn();
   }

   /**
    * A null packet is ignored. Every skills entry (status slots) of each unit is cleared in place
    * before the map level is set and both views receive the packet, so a unit with a null skills
    * array would throw here.
    */
   public final void loadStage(GameStatePacket packet) {
      if (packet != null) {
         this.stage = packet;
         int unitIndex;
         if (packet.players != null) {
            for(unitIndex = 0; unitIndex < packet.players.length; ++unitIndex) {
               for(int pointIndex = 0; pointIndex < packet.players[unitIndex].skills.length; ++pointIndex) {
                  packet.players[unitIndex].skills[pointIndex] = null;
               }
            }
         }

         this.board.setLevel(packet.mapId);
         this.board.applyPoints(this.stage.map);
         battleRoom.setBattleInfo(packet);
         this.renderer.updateStage(packet);
      }

   }

   /**
    * Only result 1 counts as a win (resultCode 1); any other value is a loss (resultCode 2).
    * Setting roundEnded starts the frame countdown in drawContent. Both outcomes end with the same
    * OK-button setup.
    */
   public final void onBattleEnd(int result) {
      this.roundEnded = true;
      boolean defaultHint = false;
      if (result == 1) {
         this.resultCode = 1;
         ResourceLoader.showDialog("恭喜恭喜，您胜利了！");
         FXDDTActivity.backKeyLocked = true;
      } else {
         this.resultCode = 2;
         // The level-specific hint only applies on level 22 when a HUD exists. Example: level 22,
         // HUD present, hasSpecial false gives the message asking the player to bring a skill.
         // Level 5, or a null HUD, leaves hintShown false and gives the generic loss message.
         if (TileMap.getInstance() != null) {
            boolean hintShown = defaultHint;
            if (TileMap.getInstance().level == 22) {
               hintShown = defaultHint;
               if (BattleHud.getInstance() != null) {
                  hintShown = true;
                  if (BattleHud.getInstance().hasSpecial) {
                     ResourceLoader.showDialog("再接再厉，您失败了！请强化装备或寻找队友再来挑战吧！");
                  } else {
                     ResourceLoader.showDialog("再接再厉，您失败了！请带上“传送”技能。");
                  }
               }
            }

            if (!hintShown) {
               ResourceLoader.showDialog("再接再厉，您失败了！请强化装备或寻找队友再来挑战吧！");
            }
         } else {
            ResourceLoader.showDialog("再接再厉，您失败了！请强化装备或寻找队友再来挑战吧！");
         }
      }

      // The OK button is wired to a RetryListener that holds this scene, and the popup is made
      // non-focusable.
      ResourceLoader.popup.okButton.setText("确定");
      ResourceLoader.popup.focusable = false;
      ResourceLoader.popup.okButton.clickListener = new RetryListener(this);
   }

   @Override
   public final void onDetach() {
      super.onDetach();
      if (this.root.children.size() != 0) {
         this.root.removeAllChildren();
      }

      BattleHud.resetViewport();
      this.removeAllChildren();
      this.board.active = false;
      this.sensorManager.unregisterListener(this, this.accelerometer);
      this.accelerometer = null;
      this.board = null;
      this.renderer = null;
      // Static battle, pause and pending-request flags are reset so the next scene starts clean.
      // The instance and HUD statics are cleared so getInstance() returns null afterward.
      SceneNavigator.battleState = 0;
      BattleScreen.isPaused = false;
      HallMenu.pendingRequest = false;
      this.board = null;
      this.renderer = null;
      battleRoom = null;
      instance = null;
      FXDDTActivity.backKeyLocked = false;
      delayMillis = -1;
      System.gc();
   }

   @Override
   public final void drawContent() {
      this.debugPaint.setColor(-16777216);
      this.fillRect(0, 0, screenWidth, screenHeight, this.debugPaint);
      this.debugPaint.setColor(-1);
      this.debugPaint.setTextSize(20.0F);
      if (this.pendingLoad && !running) {
         RoomHallPage.gameStarted = false;
         // The battle is paused only when the timeout counter is exactly 3.
         if (BattleScreen.timeoutCounter == 3) {
            BattleScreen.isPaused = true;
         } else {
            BattleScreen.isPaused = false;
         }

         // This reloads from the stored stage packet, clearing every unit's skills slots again. It
         // then rebuilds the map, prepares each actor and creates temporary views. pendingLoad is
         // reset last so this block runs once per request.
         this.loadStage(this.stage);
         this.reset();

         for(int roleIndex = 0; roleIndex < BattleScreen.roles.size(); ++roleIndex) {
            Actor.prepare((Actor)BattleScreen.roles.get(roleIndex));
         }

         BattleScreen.getInstance().createTempViews();
         this.pendingLoad = false;
      }

      // Shows the result screen about 60 frames after the battle has ended
      if (this.roundEnded && this.frameCounter++ > 60) {
         // frameCounter only advances while roundEnded is set, and the post-increment compares the
         // old value. The block therefore runs on the 62nd frame, when the old value is 61, and
         // both fields are reset so it fires once.
         this.roundEnded = false;
         this.frameCounter = 0;
         if (ResourceLoader.popup.isActive()) {
            GameActivity.getInstance().removeChild(ResourceLoader.popup);
         }

         // The navigator scene's children are cleared before the new result view, built from
         // resultCode, is added at layer 1.
         SceneNavigator.battleScene.retry();
         this.round = new com.jalberio.ddt.hall.BattleScene(this.resultCode);
         SceneNavigator.battleScene.addChild(SceneNavigator.battleScene.round, 1);
      }

   }

   @Override
   protected final void onEnter() {
      this.reset();
   }

   @Override
   protected final void update() {
   }

   @Override
   public final void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   // Tilting the device scrolls the camera over the map
   @Override
   public final void onSensorChanged(SensorEvent event) {
      // Each axis has a dead zone of ±1.0. The y reading moves the camera sideways only while
      // board.scrolling is set, and the x reading moves it vertically only while board.ready is
      // set, by 4 per event. Example: y = -2.3 gives moveCamera(-4, 0). The null check covers
      // events that arrive after onDetach has nulled the board.
      if (this.board != null) {
         float x = event.values[0];
         float y = event.values[1];
         float z = event.values[2];
         if (this.board.active) {
            if (this.board.scrolling) {
               if (y < -1.0F) {
                  this.board.moveCamera(-4, 0);
               } else if (y > 1.0F) {
                  this.board.moveCamera(4, 0);
               }
            }

            if (this.board.ready) {
               if (x < -1.0F) {
                  this.board.moveCamera(0, -4);
               } else if (x > 1.0F) {
                  this.board.moveCamera(0, 4);
               }
            }
         }

         // Readings are stored even when the board is inactive.
         this.accelX = x;
         this.accelY = y;
         this.accelZ = z;
      }
   }

   public final void vibrate() {
      // The repeat index -1 plays the pattern once. The static setting blocks all vibration when
      // it is off.
      if (vibrationEnabled) {
         this.vibrator.vibrate(this.shortVibePattern, -1);
      }

   }

   public final void unload() {
      // The map's resources are recycled and the HUD is disposed; the children and sensor
      // registration are left as they are.
      this.board.recycle();
      battleRoom.dispose();
      System.gc();
   }

   public final void retry() {
      // Unlike onDetach, this only removes children and keeps the board, renderer, sensor and
      // static state.
      if (this.root.children.size() != 0) {
         this.root.removeAllChildren();
      }

      this.removeAllChildren();
   }

   // Polls once a second until every weak reference in the result list has been cleared
   @Override
   public final void run() {
      while(running) {
         int index;
         // The scan stops at the first live reference. If none is found, index equals the size,
         // which includes the empty-list case where both are 0.
         for(index = 0; index < BattleScreen.resultList.size(); ++index) {
            if (((WeakReference)BattleScreen.resultList.get(index)).get() != null) {
               break;
            }
         }

         if (index == BattleScreen.resultList.size()) {
            BattleScreen.resultList.clear();
            running = false;
         }

         try {
            // The sleep also runs on the last pass, so the loop ends about one second after
            // running is cleared. An interrupt is printed and polling continues.
            Thread.sleep(1000L);
         } catch (InterruptedException ex) {
            ex.printStackTrace();
         }
      }

   }
}
