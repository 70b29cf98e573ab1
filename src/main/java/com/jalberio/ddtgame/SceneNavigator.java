/*
 * A static hub that builds and shows the game's scenes and keeps static references to the ones it
 * created. Most open methods set a BackNavigator state code first and then add the scene to
 * GameActivity. Some reuse singletons through getInstance, and others build a new scene on every
 * call. The battle helpers reset the static lists and flags that BattleScreen and BattleHandler
 * share. battleState decides whether startBattle builds a new BattleScene or reloads the existing
 * one.
 */
package com.jalberio.ddtgame;

import com.jalberio.ddt.battle.ActorSprite;
import com.jalberio.ddt.battle.BattleHandler;
import com.jalberio.ddt.battle.BattleScene;
import com.jalberio.ddt.battle.BattleScreen;
import com.jalberio.ddt.battle.BattleHud;
import com.jalberio.ddt.battle.TileMap;
import com.jalberio.ddt.auction.AuctionScreen;
import com.jalberio.ddt.chat.HornMarquee;
import com.jalberio.ddt.club.GuildScene;
import com.jalberio.ddt.club.ClubListScene;
import com.jalberio.ddt.dialog.PanelManager;
import com.jalberio.ddt.download.OptionsMenu;
import com.jalberio.ddt.download.SceneManager;
import com.jalberio.ddt.friend.FriendScene;
import com.jalberio.ddt.glory.GloryScene;
import com.jalberio.ddt.hall.GameData;
import com.jalberio.ddt.hall.GameStatePacket;
import com.jalberio.ddt.hall.HallScene;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddt.login.BattleSetupScene;
import com.jalberio.ddt.mail.MainScene;
import com.jalberio.ddt.mainmenu.MainSceneHost;
import com.jalberio.ddt.mentor.RoomSelectScene;
import com.jalberio.ddt.mission.MissionScene;
import com.jalberio.ddt.recharge.RechargePanel;
import com.jalberio.ddt.server.StartScene;
import com.jalberio.ddt.shop.ShopScene;
import com.jalberio.ddt.smithy.SmithyScreen;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Scene;

public final class SceneNavigator {

	public static BattleScene battleScene = null;
	public static AuctionScreen auctionScreen = null;

	private static GuildScene guildScene = null;
	private static ClubListScene clubListScene = null;
	private static GloryScene gloryScene = null;
	public static SmithyScreen smithyScreen = null;

	public static MainSceneHost mainSceneHost = null;
	public static HallScene hallScene = null;
	private static BattleSetupScene battleSetupScene = null;
	public static RoomSelectScene roomSelectScene = null;

	public static int sceneMode = 0;
	/**
	 * 0 means no battle scene has been built; startBattle sets 100, and openLoading puts it back
	 * to 0.
	 */
	public static int battleState = 0;

	private static StartScene startScene = null;

	/**
	 * Created once at class load and reattached to each new MainSceneHost in openMainMenu.
	 * ChatWindow scrolls the world-channel messages through it.
	 */
	public static HornMarquee resultPanel = new HornMarquee(ScreenLayout.chatPanelX, ScreenLayout.chatPanelY, ScreenLayout.chatPanelWidth, ScreenLayout.chatPanelHeight);

	/**
	 * Each singleton is null-checked because the battle views may never have been created. This
	 * clears the role, view and monster lists and resets currentView, currentMonster and
	 * ActorSprite.flags, but leaves GameData.messageList, unitViewList and pendingHeroes alone.
	 */
	public static void resetBattle() {
		if (BattleScreen.getInstance() != null)
			BattleScreen.getInstance().releaseViews();
		if (TileMap.getInstance() != null)
			TileMap.getInstance().active = false;
		if (BattleHud.getInstance() != null) {
			BattleHud.getInstance().disposed = true;
			BattleHud.slotsDirty = false;
		}
		BattleScreen.roles.clear();
		BattleScreen.viewList.clear();
		BattleHandler.monsterQueue.clear();
		BattleHandler.waitingMonsters.clear();
		BattleHandler.readyForNext = true;
		BattleHandler.currentView = null;
		BattleHandler.currentMonster = null;
		ActorSprite.flags = 0;
	}

	// 首次进入时创建战斗场景，已在战斗中时重置当前场景
	public static void startBattle(GameStatePacket gameState) {
		if (battleState == 0) {
			battleState = 100;
			battleScene = new BattleScene();
			// These flags are set before loadStage runs, and the scene is added only after its
			// stage has loaded.
			BattleScene.running = false;
			battleScene.pendingLoad = false;
			BattleScene.isFinished = true;
			battleScene.loadStage(gameState);
			GameActivity.getInstance().addScene((Scene) battleScene);
			BackNavigator.setState(100);
			RoomHallPage.gameStarted = false;
			// Paused only when the timeout counter is exactly 3.
			if (BattleScreen.timeoutCounter == 3)
				BattleScreen.isPaused = true;
			else
				BattleScreen.isPaused = false;
		} else {
			// Already in battle: the existing scene is unloaded and its board images released, and
			// no new scene is built; its next draw pass loads the new stage.
			battleScene.pendingLoad = true;
			battleScene.stage = gameState;
			battleScene.unload();
			battleScene.board.foreBitmap=null;
			battleScene.board.backBitmap=null;
			// The net effect leaves running false and isFinished true, the same as the first-entry
			// branch.
			BattleScene.running = true;
			BattleScene.isFinished = false;
			BattleScene.running = false;
			BattleScene.isFinished = true;
		}
	}
	
	/**
	 * Clears only the shared lists and the readyForNext flag; views, singletons and the current
	 * actor references are left untouched.
	 */
	public static void clearBattleData() {
		GameData.messageList.clear();
		BattleScreen.unitViewList.clear();
		BattleHandler.pendingHeroes.clear();
		BattleScreen.roles.clear();
		BattleScreen.viewList.clear();
		BattleHandler.monsterQueue.clear();
		BattleHandler.waitingMonsters.clear();
		BattleHandler.readyForNext = true;
	}
	
	public static void openMainMenu() {
		BackNavigator.setState(1);
		mainSceneHost = new MainSceneHost();
		GameActivity.getInstance().addScene(mainSceneHost);
		// Each new main-menu host gets the single shared marquee, on layer 3.
		mainSceneHost.addChild(resultPanel, 3);
	}

	public static void openLoading() {
		// Resetting battleState makes the next startBattle build a new BattleScene instead of
		// reloading the old one.
		battleState = 0;
		BattleScreen.isPaused = false;
		BackNavigator.setState(2);
		hallScene = new HallScene();
		GameActivity.getInstance().addScene(hallScene);
	}

	public static void openAuction() {
		BackNavigator.setState(80);
		auctionScreen = new AuctionScreen();
		GameActivity.getInstance().addScene(auctionScreen);
	}

	public static void openGuild() {
		guildScene = new GuildScene();
		clubListScene = new ClubListScene();
		// Both guild scenes are built, but only one is shown. A clubId above 0 gets guildScene and
		// state 83; anything else gets clubListScene and state 84.
		if (FXDDTActivity.gameManager.attrTableA.guildId > 0) {
			BackNavigator.setState(83);
			GameActivity.getInstance().addScene((guildScene));
		} else {
			BackNavigator.setState(84);
			GameActivity.getInstance().addScene((clubListScene));
		}
	}

	public static void openGlory() {
		gloryScene = new GloryScene();
		BackNavigator.setState(81);
		GameActivity.getInstance().addScene(gloryScene);
	}

	public static void openSmithy() {
		BackNavigator.setState(82);
		smithyScreen = new SmithyScreen();
		GameActivity.getInstance().addScene(smithyScreen);
	}

	/**
	 * Shop, panel manager, main scene, mission and friends reuse their getInstance scenes, while
	 * the other open methods build a new scene.
	 */
	public static void openShop() {
		BackNavigator.setState(3);
		GameActivity.getInstance().addScene(ShopScene.getInstance());
	}

	public static void openPanelManager() {
		BackNavigator.setState(5);
		GameActivity.getInstance().addScene(PanelManager.getInstance());
	}

	public static void openMainScene() {
		BackNavigator.setState(4);
		GameActivity.getInstance().addScene(MainScene.getInstance());
	}

	public static void openMission() {
		BackNavigator.setState(6);
		GameActivity.getInstance().addScene(MissionScene.getInstance());
	}

	public static void openFriends() {
		BackNavigator.setState(7);
		GameActivity.getInstance().addScene(FriendScene.getInstance());
	}

	public static void openOptionsMenu() {
		BackNavigator.setState(8);
		// Centred on the 800x480 canvas, with panelSize holding width then height; added as a
		// layer-1 child, not as a scene.
		OptionsMenu optionsMenu = new OptionsMenu(SceneManager.getInstance(), (800 - ScreenLayout.panelSize[0]) / 2, (480 - ScreenLayout.panelSize[1]) / 2, ScreenLayout.panelSize[0], ScreenLayout.panelSize[1]);
		GameActivity.getInstance().addChild(optionsMenu, 1);
	}

	public static void openRecharge() {
		// Sets no BackNavigator state, unlike the options menu; openStart sets none either.
		RechargePanel rechargePanel = new RechargePanel((800 - ScreenLayout.panelSize[0]) / 2, (480 - ScreenLayout.panelSize[1]) / 2, ScreenLayout.panelSize[0], ScreenLayout.panelSize[1]);
		GameActivity.getInstance().addChild(rechargePanel, 1);
	}

	public static void openBattleSetup() {
		BackNavigator.setState(15);
		battleSetupScene = new BattleSetupScene();
		GameActivity.getInstance().addScene(battleSetupScene);
	}

	public static void openStart() {
		startScene = new StartScene();
		GameActivity.getInstance().addScene(startScene);
	}

	public static void openRoomSelect() {
		// State codes used here: 1 main menu, 2 loading hall, 3 shop, 4 main scene, 5 panel
		// manager, 6 mission, 7 friends, 8 options, 9 room select, 15 battle setup, 80 to 84
		// auction, glory, smithy and guild, and 100 battle.
		BackNavigator.setState(9);
		roomSelectScene = new RoomSelectScene();
		GameActivity.getInstance().addScene(roomSelectScene);
	}
	
}
