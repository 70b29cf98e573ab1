/*
 * Sets up a practice battle field for the guide. The constructor picks asset directories by map
 * scale, loads the battle resources, and builds the terrain, aim overlay, HUD container and a hero
 * sprite for a fixed local player, then registers for accelerometer events. onEnter loads the
 * level and places the camera near the player's spawn point, after which tilting the device pans
 * the camera through onSensorChanged. onDetach releases the shared bitmaps, sounds and sensor
 * listener. The static enterBattle replaces this field with the main menu under a guide overlay.
 */
package com.jalberio.ddt.login;

import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddt.battle.BattleScene;
import com.jalberio.ddt.battle.BattleScreen;
import com.jalberio.ddt.battle.HeroSprite;
import com.jalberio.ddt.battle.TileMap;
import com.jalberio.ddt.model.BattleSprite;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Scene;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;

public final class BattleSetupScene extends Scene implements SensorEventListener {
	public static BattleSetupScene current = null;
	public static GuideScene gameScene = null;
	public static int pendingSelection = -1;
	/**
	 * When true, enterBattle hides the current window and clears this flag before opening the
	 * menu.
	 */
	public static boolean loading = false;
	private float lastSensorX = 0.0f;
	private float lastSensorY = 0.0f;
	private float lastSensorZ = 0.0f;
	private TileMap stage = null;
	private HeroSprite controller = null;
	private AimScreen background = null;
	public Container hudLayer = null;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private BattleSprite playerData;

	public BattleSetupScene() {
		// The directories must be chosen before any loading below, because the role sprite bin and
		// the power image paths are built from them; scale 2 selects the "new" subdirectories.
		if (TileMap.scale5 == 2) {
			BattleScreen.roleBinPath = "battle/rolebin/new/Bbrole.bin";
			BattleScreen.roleImageDir = "battle/roleimg/new/";
			BattleScreen.wormDir = "sprite/worm/new/";
			BattleScreen.snowDir = "sprite/snow/new/";
			BattleScreen.seaDir = "sprite/sea/new/";
			BattleScreen.weaponDir = "battle/weapon/new/";
			BattleScreen.hatDir = "battle/hat/new/";
			BattleScreen.wingDir = "battle/wing/new/";
		} else {
			BattleScreen.roleBinPath = "battle/rolebin/Bbrole.bin";
			BattleScreen.roleImageDir = "battle/roleimg/";
			BattleScreen.wormDir = "sprite/worm/";
			BattleScreen.snowDir = "sprite/snow/";
			BattleScreen.seaDir = "sprite/sea/";
			BattleScreen.weaponDir = "battle/weapon/";
			BattleScreen.hatDir = "battle/hat/";
			BattleScreen.wingDir = "battle/wing/";
		}
		BattleScreen.loadBitmaps();
		BattleScreen.loadSpriteBin(1, BattleScreen.roleBinPath);
		BattleScreen.loadSounds();
		stage = new TileMap(BattleScene.screenWidth, BattleScene.screenHeight);
		stage.setLevel(5);
		background = new AimScreen(BattleScene.screenWidth, BattleScene.screenHeight);
		background.setTerrain(stage);
		background.startRefreshTimer();
		hudLayer = new Container(0, 0, BattleScene.screenWidth, BattleScene.screenHeight);
		// The listener stays registered until onDetach and is fed at the game delivery rate.
		sensorManager = (SensorManager) GameActivity.getInstance().getSystemService("sensor");
		accelerometer = sensorManager.getDefaultSensor(1);
		sensorManager.registerListener(this, accelerometer, 1);
		// A local player with fixed stats and spawn point rather than loaded data; onEnter centres
		// the camera on spawnX.
		playerData = new BattleSprite((byte) 0);
		playerData.hp = 1000;
		playerData.maxHp = 1000;
		playerData.exp = 1000;
		playerData.level = 1000;
		// 玩家模型
		playerData.spriteCode = 0x2000104;
		// 玩家类型
		playerData.typeCode = 0x1000000;
		playerData.flipped = -1;
		playerData.spawnX = 650;
		playerData.spawnY = 383;
		// 对应创建模型界面的1：男；0：女
		playerData.gender = 1;

		Bitmap bitmap = null;
		// Bits 16 to 23 of typeCode pick the power animation: 0x1000000 >> 16 is 0x100, which
		// masks to 0, so the first case runs. Each sheet is split once and kept in a static array
		// for later scenes.
		switch (playerData.typeCode >> 16 & 255) {
			case 0:// 风
				if (BattleScreen.fengPowerFrames == null) {
					bitmap = ByteUtils.loadBitmap(BattleScreen.roleImageDir + "fengpower.png", true);
					BattleScreen.fengPowerFrames = DrawHelper.splitBitmap(bitmap, 5);
				}
                break;
			case 1:// 水
				if (BattleScreen.shuiPowerFrames == null) {
					bitmap = ByteUtils.loadBitmap(BattleScreen.roleImageDir + "shuipower.png", true);
					BattleScreen.shuiPowerFrames = DrawHelper.splitBitmap(bitmap, 5);
				}
                break;
			case 2:// 火
				if (BattleScreen.huoPowerFrames == null) {
					bitmap = ByteUtils.loadBitmap(BattleScreen.roleImageDir + "huopower.png", true);
					BattleScreen.huoPowerFrames = DrawHelper.splitBitmap(bitmap, 5);
				}
				break;
			case 3:// 地
				if (BattleScreen.earthPowerFrames == null) {
					bitmap = ByteUtils.loadBitmap(BattleScreen.roleImageDir + "dipower.png", true);
					BattleScreen.earthPowerFrames = DrawHelper.splitBitmap(bitmap, 6);
				}
				break;
			case 4:// 石头
				if (BattleScreen.shiPowerFrames == null) {
					bitmap = ByteUtils.loadBitmap(BattleScreen.roleImageDir + "shipower.png", true);
					BattleScreen.shiPowerFrames = DrawHelper.splitBitmap(bitmap, 6);
				}
                break;
			default:
				break;
		}
		// Only the split frames are kept, so the source sheet is recycled; bitmap is still null
		// when the frames were already cached.
		ResourceLoader.recycleBitmaps(new Bitmap[] { bitmap
		});
		controller = new HeroSprite(playerData, BattleScene.screenWidth, BattleScene.screenHeight);
		playerData.visible = false;
		playerData.canAct = true;
		background.setBattle(controller);
		addChild(stage, 0);
		addChild(hudLayer, 1);
		addChild(controller, 2);
		addChild(background, 10);
		// Set last, so current only ever refers to a fully built scene.
		current = this;
	}

	public static void enterBattle() {
		if (loading) {
			ResourceLoader.hideCurrentWindow();
			loading = false;
		}
		gameScene = new GuideScene();
		// openMainMenu must run before mainSceneHost.mainScene is read below; the host loses focus
		// while the guide sits over it on layer 8.
		SceneNavigator.openMainMenu();
		SceneNavigator.mainSceneHost.focusable = false;
		GameActivity.getInstance().addChild(gameScene, 8);
		// The guide points at the main menu's first button, the hall.
		gameScene.selectItem(SceneNavigator.mainSceneHost.mainScene.buttons[0]);
		FXDDTActivity.backKeyLocked = false;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		ByteUtils.recycleBitmaps(BattleScreen.statusIcons);
		BattleScreen.releaseRoles();
		for (int i = 0; i < BattleScreen.soundIds.length; i++) {
			SoundEffectPlayer.getInstance();
			SoundEffectPlayer.unload(BattleScreen.soundIds[i]);
		}
		drawContent();
		stage.active = false;
		// The listener is removed before stage is cleared, and onSensorChanged returns early once
		// stage is null, so any event still queued is ignored.
		sensorManager.unregisterListener(this, accelerometer);
		accelerometer = null;
		stage = null;
	}

	@Override
	protected final void onEnter() {
		stage.loadLevel();
		int cameraX = 0;
		int cameraY = 0;
		int scale = TileMap.scale5;
		if (scale == 2) {
			// Only at scale 2 does the camera move from 0,0. It centres on the spawn point in map
			// pixels and is clamped to the left edge and, through its starting value, the right
			// edge. For a screen 800 wide, spawnX 650 becomes 1300 and half the width is 400, so
			// on a map wider than 1700 cameraX is 900.
			cameraX = TileMap.mapWidth - BattleScene.screenWidth - 1;
			int width = BattleScene.screenWidth / 2;
			if (playerData.spawnX * scale < width) {
				cameraX = 0;
			} else if (playerData.spawnX * scale < TileMap.mapWidth - width) {
				cameraX = playerData.spawnX * scale - width;
			}
			cameraY = TileMap.mapHeight - BattleScene.screenHeight;
			// Both coordinates snap down to whole tiles, so with 32-pixel tiles 900 becomes 896.
			// cameraY starts at the map bottom and is raised by the level's terrain cost before
			// snapping.
			cameraX = (cameraX / stage.tileWidth) * stage.tileWidth;
			cameraY = ((cameraY - stage.getTerrainCost(stage.level)) / stage.tileHeight) * stage.tileHeight;
		}
		stage.setCamera(cameraX, cameraY);
		stage.drawLayer(0);
		stage.drawLayer(1);
		// Set only after the camera is placed and both layers are drawn, so tilt panning cannot
		// start earlier.
		stage.active = true;
	}

	@Override
	protected final void update() {
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (stage != null) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			if (stage.active) {
				if (stage.scrolling) {
					if (y < -1.0f) {
						stage.moveCamera(-4, 0);
					} else if (y > 1.0f) {
						stage.moveCamera(4, 0);
					}
				}
				if (stage.ready) {
					if (x < -1.0f) {
						stage.moveCamera(0, -4);
					} else if (x > 1.0f) {
						stage.moveCamera(0, 4);
					}
				}
			}
			lastSensorX = x;
			lastSensorY = y;
			lastSensorZ = z;
		}
	}
}
