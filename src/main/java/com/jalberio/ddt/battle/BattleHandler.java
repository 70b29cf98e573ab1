/*
 * Decodes battle packets through the static ByteStream read methods into shared static battle
 * state, and encodes the player's battle actions as packets sent through GameActivity.engine. Most
 * receive handlers act only when BackNavigator.state is 100, and they read fields in the server's
 * order, in several places consuming and dropping data for sides or roles they cannot find so
 * later fields stay aligned. Turn packets enter at onHandAttack. Hero turns update
 * GameData.messageList entries and go through handleFlyHero or pendingHeroes; monster turns are
 * parsed by readMonsterFly into monsterQueue and played later by updateMonsterFly.
 * applyBattleResult copies stored per-turn snapshots onto the views, and onStageEvent turns
 * next-turn codes below BattleScreen.maxRounds into scene changes or dialogs.
 */
package com.jalberio.ddt.battle;

import android.graphics.Point;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.hall.GameData;
import com.jalberio.ddt.hall.HallMenu;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddt.model.Actor;
import com.jalberio.ddt.model.BattleCommand;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddt.model.Cursor;
import com.jalberio.ddt.model.HitBox;
import com.jalberio.ddt.model.Mover;
import com.jalberio.ddt.model.Pattern;
import com.jalberio.ddt.model.Polygon;
import com.jalberio.ddt.model.ResourceGroup;
import com.jalberio.ddt.model.Slot;
import com.jalberio.ddt.model.SlotTable;
import com.jalberio.ddt.model.Vec;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

public final class BattleHandler {
	/**
	 * Set by onShopResult: true for purchase results 0, 4, 6 and 7, false for 1, 2, 3 and 5; any
	 * other result code leaves it unchanged.
	 */
	public static boolean canSendFlag;
	/**
	 * Turn-type byte last read by readMonsterFly. It is copied into the parsed monster's
	 * frameIndex, and that value decides whether the piece bytes belong to the monster or to the
	 * next hero.
	 */
	private static int			flyType;
	/**
	 * Next-turn id last read by readMonsterFly; it also goes into the monster's animSpeed and into
	 * BattleScreen.frameCounter.
	 */
	private static int			flyNextId;
	/**
	 * Running counter used only to number log lines from sendHandAttack and onHandAttack, so their
	 * order can be followed in the log.
	 */
	private static int			logSeq						= 0;

	/**
	 * Parsed monster turns in arrival order. updateMonsterFly only works on index 0 and removes it
	 * once that turn is matched and finished, or has no match.
	 */
	public static ArrayList<Actor> monsterQueue = new ArrayList<Actor>();
	/**
	 * Movement entries (kind, subKind, target, duration, pivotY) appended by readMonsterFly and
	 * onHandAttack. updateMonsterFly removes the entries whose subKind equals the current
	 * monster's subKind.
	 */
	public static ArrayList<Actor> waitingMonsters = new ArrayList<Actor>();
	/**
	 * Hero turns waiting behind one already in progress. onHandAttack appends here only when the
	 * list is not empty, handleFlyHero removes the entry for the side it applies, and onStageEvent
	 * case 3 clears it.
	 */
	public static ArrayList<BattleSprite> pendingHeroes = new ArrayList<BattleSprite>();
	/**
	 * True when updateMonsterFly may take the head of monsterQueue. It stays false while
	 * currentView plays the head turn.
	 */
	public static boolean readyForNext = true;
	/**
	 * The ActorSprite whose hero.subKind matches currentMonster, or null when no view has that id.
	 */
	public static ActorSprite currentView = null;
	public static Actor currentMonster = null;

	/**
	 * Set when a waitingMonsters entry was paired with currentView and its movement started. If it
	 * stays false, the head turn is dropped at once.
	 */
	private static boolean matched = false;
	/**
	 * Reset to -1 when a monster turn starts. Since -1 is not 0, updateMonsterFly calls
	 * BattleScreen.beginAttack(0) on every call until the turn ends and a real type is copied in.
	 */
	private static int nextType = -1; // 下次出手类型
	private static int nextId = 0; // 下次出手ID
	/**
	 * Path points kept by onPointsReceived when no TileMap exists or its level is 15. On a won
	 * turn, applyBattleResult applies them when the first effect group carries no observer points.
	 */
	private static Point[] pendingPath = null;

	/**
	 * Reads the starting roster: a count byte, then for each role a type byte, an id int, a bar
	 * maximum, frameX and a packed position. BattleScreen.roles is rebuilt from scratch. Because
	 * the count comes from a byte, a value of 128 or more reads as negative and the loop adds
	 * nothing.
	 */
	public static void onEnterGame() {
		int size;
		byte role_side;
		int role_side_name;
		int i;

		Actor role = null;

		// Outside state 100 nothing is read, so the packet's bytes are left in the stream.
		if (BackNavigator.state == 100) {

			size = ByteStream.readByte();

			BattleScreen.roles.clear();

			for (i = 0; i < size; i++) {

				role_side = ByteStream.readByte();// 怪物类型

				role_side_name = ByteStream.readInt();// 怪物ID

				// Roles are built with the Actor.create factory only when BattleScene.isFinished
				// is set; otherwise the plain constructor is used and no temporary views are made
				// at the end.
				if (BattleScene.isFinished) {
					role = Actor.create(role_side, role_side_name);
				} else {
					role = new Actor(role_side, role_side_name);
				}

				// The bar maximum also seeds stateFlag and barValue, so each role starts with a
				// full bar. subKind holds the id, which later code uses to match ActorSprite
				// views, move entries and snapshots.
				role.barMax = ByteStream.readInt();
				role.stateFlag = role.barMax;
				role.barValue = role.stateFlag;
				role.subKind = role_side_name;

				role.frameX = ByteStream.readInt();

				int pos = ByteStream.readInt();// xy坐标值
				// Packed position: x is the high 16 bits by arithmetic shift and y the low 16 bits
				// by mask. For example, 0x00C80064 gives x = 200 and y = 100; y is always
				// 0..65535, while a set top bit makes x negative.
				role.origin.x = pos >> 16;// 得高16位
				role.origin.y = pos & 0xFFFF;// 得低16位

				if (role_side == 44) {
					role.pivotX = 1;
				}

				BattleScreen.roles.add(role);

				Logger.log("your sister", "刚进游戏 x=" + role.origin.x + " y="
						+ role.origin.y);

			}

			// Temporary views are created only after all roles are in the list, so each role gets
			// one.
			if (BattleScene.isFinished) {
				BattleScreen.getInstance().createTempViews();
			}
		}
	}

	/**
	 * Sends the SKILL_USE code followed by the given id. Unlike the other send methods, it leaves
	 * the HUD as it is.
	 */
	public static void sendSkillUp(int ly_again_id) {
		Logger.log("your sister", "useSkillUp==");
		ByteStream sf = new ByteStream();
		sf.writeInt(PacketProtocol.SKILL_USE);// 使用大招的协议号
		sf.writeInt(ly_again_id);
		GameActivity.engine.sendMsg(sf.getData(), sf.getLength(),
				false);
	}

	/**
	 * Turns the HUD off and stops aiming before sending, so the local player cannot act again
	 * while the server answers. Side and slot are cast to bytes, which keeps only their low 8
	 * bits.
	 */
	public static void sendSkillChoice(int playerSide, int skillSlot) {

		if (BattleScreen.getInstance().hud != null) {
			BattleScreen.getInstance().hud.setActive(false);
			BattleScreen.getInstance().hud.setAiming(false);
		}

		ByteStream sf = new ByteStream();
		sf.writeInt(PacketProtocol.SKILL_SHOT);
		sf.writeByte((byte) playerSide);// 玩家编号
		sf.writeByte((byte) skillSlot);// 技能插口

		GameActivity.engine.sendMsg(sf.getData(), sf.getLength(),
				false);

	}

	/**
	 * MOVE packet layout: code int, a zero byte, id int, direction byte, then x and y as ints. The
	 * byte cast keeps only the low 8 bits of direction.
	 */
	public static void sendAttackCommand(int id, int direction, int x, int y) {
		ByteStream sf = new ByteStream();
		sf.writeInt(PacketProtocol.MOVE);
		sf.writeByte((byte) 0);
		sf.writeInt(id);
		sf.writeByte((byte) direction);
		sf.writeInt(x);
		sf.writeInt(y);
		GameActivity.engine.sendMsg(sf.getData(),
				sf.getLength(), false);
	}

	/**
	 * Hides the shooting sprite and turns off the HUD before sending SHOT, so the sprite stays
	 * hidden until other code shows it again. Layout: code, zero byte, side int, then the two
	 * values as bytes.
	 */
	public static void sendHandAttack(BattleSprite actor_up, int firstValue, int secondValue) {
		Logger.log(
				"your sister",

				(logSeq++) + "=" + "attackHandUp" + "="
						+ actor_up.side);

		if (BattleScreen.getInstance().hud != null) {
			BattleScreen.getInstance().hud.setActive(false);
			BattleScreen.getInstance().hud.setAiming(false);
		}

		actor_up.hidden = true;

		ByteStream os = new ByteStream();
		os.writeInt(PacketProtocol.SHOT);
		os.writeByte((byte) 0);
		os.writeInt(actor_up.side);
		os.writeByte((byte) firstValue);
		os.writeByte((byte) secondValue);
		GameActivity.engine.sendMsg(os.getData(),
				os.getLength(), false);
	}

	/**
	 * Maps skillId 21..36 to one bit each, 1 << (skillId - 21); for example, 24 gives 8 and 36
	 * gives 32768. Ids outside that range leave flag at 0, so the final OR changes nothing. Mode 1
	 * ORs the bit into idleFrames, and any other mode (onSkillUsed passes 2) ORs it into
	 * effectFlags.
	 */
	public static void applySkillFlag(HeroSprite actor, int skillId, int mode) {
		int flag = 0;
		switch (skillId) {
		case 21:
			flag = 1;
			break;

		case 22:
			flag = 2;
			break;

		case 23:
			flag = 4;
			break;

		case 24:
			flag = 8;
			break;

		case 25:
			flag = 16;
			break;

		// Besides bit 32, this skill freezes the frame of every role in BattleScreen.roles and the
		// body of every hero view.
		case 26:
			flag = 32;
			int idx = 0;
			do {
				if (idx >= BattleScreen.roles.size())
					break;
				((Actor) BattleScreen.roles.get(idx)).frame.frozen = true;
				idx++;

			} while (true);
			idx = 0;
			do {
				if (idx >= BattleScreen.unitViewList.size())
					break;
				((HeroSprite) BattleScreen.unitViewList.get(idx)).actor.body.frozen = true;
				idx++;
			} while (true);
			break;

		case 27:
			flag = 64;
			break;

		// This case depends on who the target is. If the target is not the local player
		// (attrTableA.id), the view with that local id is found, and the target's rage becomes 2
		// when both share a colorVariant, otherwise 1, with bit 128. If the target is the local
		// player, that hero's view gets rage 2 and no flag bit is set.
		case 28:
			Logger.log("your sister",

					"HIDE = " + actor.actor.side);
			int pos = 0;
			HeroSprite partner = null;

			if (actor.actor.side != FXDDTActivity.gameManager.attrTableA.id) {

				pos = 0;
				do {
					if (pos >= BattleScreen.unitViewList.size()) {
						partner = null;
						break;
					}
					if (((HeroSprite) BattleScreen.unitViewList.get(pos)).actor.side == FXDDTActivity.gameManager.attrTableA.id) {
						partner = (HeroSprite) BattleScreen.unitViewList
								.get(pos);
						break;
					}
					pos++;

				} while (true);

				if (partner != null)
					if (partner.actor.colorVariant == actor.actor.colorVariant) {
						actor.actor.rage = 2;

					} else {
						actor.actor.rage = 1;
					}

				// Visibility is recomputed right after rage changes, so the new value shows at
				// once.
				actor.updateVisibility();

				flag = 128;
				break;
			}

			pos = 0;
			do {
				if (pos >= BattleScreen.unitViewList.size()) {
					partner = null;
					break;
				}
				if (((HeroSprite) BattleScreen.unitViewList.get(pos)).actor.side == FXDDTActivity.gameManager.attrTableA.id) {
					partner = (HeroSprite) BattleScreen.unitViewList.get(pos);
					break;
				}
				pos++;
			} while (true);

			if (partner != null)
				partner.actor.rage = 2;

			partner.updateVisibility();

			break;

		case 29:
			flag = 256;
			break;

		case 30:
			flag = 512;
			break;

		case 31:
			flag = 1024;
			break;

		case 32:
			flag = 2048;
			break;

		case 33:
			flag = 4096;
			break;

		case 34:
			flag = 8192;
			break;

		case 35:
			flag = 16384;
			break;

		case 36:
			flag = 32768;
			break;
		}
		// Only one flag word is changed per call; bits already set are kept, because the value is
		// ORed in.
		if (mode == 1)
			actor.idleFrames |= flag;
		else
			actor.effectFlags |= flag;
	}

	// 弹出对话框 参数1：字符串 参数2：按钮类型（0 确定/再来一局，1 购买/放弃）
	public static void showConfirmDialog(String s, int type) {
		// Centres the dialog horizontally and places it 50 pixels below vertical centre, with
		// height dialogHeight - 100. The type is stored in result for DialogConfirmListener. Types
		// other than 0 and 1 leave both button labels unset.
		PlainButton b = new PlainButton(s, BattleScene.screenWidth / 2
				- ScreenLayout.dialogWidth / 2, BattleScene.screenHeight / 2
				- ScreenLayout.dialogHeight / 2 + 50, ScreenLayout.dialogWidth,
				(ScreenLayout.dialogHeight - 100));
		b.focusable = true;
		b.result = type;
		if (type == 0) {
			b.setLeftText("确定");
			b.setRightText("再来一局");
		} else if (type == 1) {
			b.setLeftText("购买");
			b.setRightText("放弃");
		}
		// The button is added at layer 2 before its callback is set; this happens within the same
		// call.
		GameActivity.getInstance().addChild(b, 2);
		b.setCallback(new DialogConfirmListener(b));
	}

	/**
	 * Copies one turn's stored state onto the live HUD and views. When win is true, the data come
	 * from the hero turn in remote; otherwise they come from the monster turn in mon. Only the
	 * first entry of remote.effects or mon.commands is used. Hero and role lists are swapped
	 * between the two cases: a hero group keeps heroes in items and roles in extras, while a
	 * monster BattleCommand keeps roles in items and heroes in extras, matching how onHandAttack
	 * and readMonsterFly fill them.
	 */
	public static void applyBattleResult(boolean win, BattleSprite remote, Actor mon) {

		if (win) {
			BattleScreen.getInstance().hud.windDisplay = remote.attack;
			BattleScreen.getInstance().hud.turnCount = remote.defense;
			BattleScreen.getInstance().hud.windDir = remote.speed;
			BattleScreen.getInstance().hud.windPower = remote.range;
			BattleScreen.getInstance().hud.roundNo = remote.critical;
			BattleScreen.getInstance().hud.maxRounds = remote.dodge;

			if (remote.effects.size() > 0) {
				BattleSprite main = ((ResourceGroup) remote.effects.get(0)).main;
				// The group's own observer points take priority over pendingPath. Both are nulled
				// once applied, so the same path is not applied twice.
				if (main.observer.points != null) {
					TileMap.getInstance().applyPoints(
							main.observer.points);
					main.observer.points = null;
					remote.observer.points = null;
				} else if (pendingPath != null) {
					TileMap.getInstance().applyPoints(pendingPath);
					pendingPath = null;
				}
			}

		} else {

			// A monster with pivotY of -1 leaves the six HUD values as they were.
			if (mon.pivotY != -1) {
				BattleScreen.getInstance().hud.windDisplay = mon.speedMul;
				BattleScreen.getInstance().hud.turnCount = mon.loopCount;
				BattleScreen.getInstance().hud.windDir = mon.delay;
				BattleScreen.getInstance().hud.windPower = mon.timer;
				BattleScreen.getInstance().hud.roundNo = mon.phase;
				BattleScreen.getInstance().hud.maxRounds = mon.hitX;
			}

			if (mon.commands.size() > 0) {
				Actor main = ((BattleCommand) mon.commands
						.get(0)).main;
				if (main.pointBuffer.points != null) {
					TileMap.getInstance().applyPoints(
							main.pointBuffer.points);
					mon.pointBuffer.points = null;
					main.pointBuffer.points = null;
				}
			}
		}

		int j;
		int k;
		int l;

		ResourceGroup group = null;
		if (win) {
			if (remote.effects.size() > 0) {
				group = (ResourceGroup) remote.effects
						.get(0);
				j = 0;
				do {
					if (j >= BattleScreen.unitViewList
							.size())
						break;
					// Each hero view takes values from the first snapshot with the same side, then
					// stops searching. Views with no matching snapshot are left untouched. The
					// muted flag is copied only in this won-turn branch.
					for (k = 0; k < group.items.size(); k++) {
						if (((HeroSprite) BattleScreen.unitViewList
								.get(j)).actor.side != ((BattleSprite) group.items
								.get(k)).side)
							continue;
						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.rage = ((BattleSprite) group.items
								.get(k)).armor;
						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.maxMp = ((BattleSprite) group.items
								.get(k)).nextMaxMp;
						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.hitCount = ((BattleSprite) group.items
								.get(k)).skillPoints;
						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.mp = ((BattleSprite) group.items
								.get(k)).tier;
						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.level = ((BattleSprite) group.items
								.get(k)).cooldown;
						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.skills = ((BattleSprite) group.items
								.get(k)).altSkills;
						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.muted = ((BattleSprite) group.items
								.get(k)).paused;

						((HeroSprite) BattleScreen.unitViewList.get(j))
								.setActor(((HeroSprite) BattleScreen.unitViewList
										.get(j)).actor);
						((HeroSprite) BattleScreen.unitViewList.get(j))
								.refreshState();

						break;
					}
					j++;
				} while (true);
				k = 0;
				do {
					if (k >= BattleScreen.viewList.size())
						break;
					// Role views are matched by hero.subKind against the snapshot roles, and at
					// most one snapshot is applied to each view before prepareAction.
					for (l = 0; l < group.extras.size(); l++) {
						if (((ActorSprite) BattleScreen.viewList.get(k)).hero.subKind != ((Actor) group.extras
								.get(l)).subKind)
							continue;

						((ActorSprite) BattleScreen.viewList.get(k)).hero.pivotX = ((Actor) group.extras
								.get(l)).pivotX;

						((ActorSprite) BattleScreen.viewList.get(k)).hero.frameY = ((Actor) group.extras
								.get(l)).frameY;
						((ActorSprite) BattleScreen.viewList.get(k)).hero.hitY = ((Actor) group.extras
								.get(l)).hitY;
						((ActorSprite) BattleScreen.viewList.get(k)).hero.stateFlag = ((Actor) group.extras
								.get(l)).stateFlag;
						((ActorSprite) BattleScreen.viewList.get(k)).hero.offsetX = ((Actor) group.extras
								.get(l)).offsetX;
						((ActorSprite) BattleScreen.viewList.get(k)).hero.layers = ((Actor) group.extras
								.get(l)).layers;

						((ActorSprite) BattleScreen.viewList.get(k))
								.setHero(((ActorSprite) BattleScreen.viewList
										.get(k)).hero);

						((ActorSprite) BattleScreen.viewList.get(k))
								.prepareAction();
						break;
					}
					k++;
				} while (true);
			}
		} else {
			// Same two passes as the won branch, but reading heroes from bundle.extras and roles
			// from bundle.items.
			if (mon.commands.size() > 0) {
				BattleCommand bundle = (BattleCommand) mon.commands.get(0);

				j = 0;
				do {
					if (j >= BattleScreen.unitViewList.size())
						break;
					for (k = 0; k < bundle.extras.size(); k++) {
						if (((HeroSprite) BattleScreen.unitViewList.get(j)).actor.side != ((BattleSprite) bundle.extras
								.get(k)).side)
							continue;

						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.rage = ((BattleSprite) bundle.extras
								.get(k)).armor;
						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.maxMp = ((BattleSprite) bundle.extras
								.get(k)).nextMaxMp;
						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.hitCount = ((BattleSprite) bundle.extras
								.get(k)).skillPoints;
						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.mp = ((BattleSprite) bundle.extras
								.get(k)).tier;
						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.level = ((BattleSprite) bundle.extras
								.get(k)).cooldown;
						((HeroSprite) BattleScreen.unitViewList.get(j)).actor.skills = ((BattleSprite) bundle.extras
								.get(k)).altSkills;

						((HeroSprite) BattleScreen.unitViewList.get(j))
								.setActor(((HeroSprite) BattleScreen.unitViewList
										.get(j)).actor);
						((HeroSprite) BattleScreen.unitViewList.get(j))
								.refreshState();

						break;
					}
					j++;
				} while (true);

				k = 0;
				do {
					if (k >= BattleScreen.viewList.size())
						break;
					for (l = 0; l < bundle.items.size(); l++) {
						if (((ActorSprite) BattleScreen.viewList.get(k)).hero.subKind != ((Actor) bundle.items
								.get(l)).subKind)
							continue;

						((ActorSprite) BattleScreen.viewList.get(k)).hero.pivotX = ((Actor) bundle.items
								.get(l)).pivotX;

						((ActorSprite) BattleScreen.viewList.get(k)).hero.frameY = ((Actor) bundle.items
								.get(l)).frameY;
						((ActorSprite) BattleScreen.viewList.get(k)).hero.hitY = ((Actor) bundle.items
								.get(l)).hitY;
						((ActorSprite) BattleScreen.viewList.get(k)).hero.stateFlag = ((Actor) bundle.items
								.get(l)).stateFlag;
						((ActorSprite) BattleScreen.viewList.get(k)).hero.offsetX = ((Actor) bundle.items
								.get(l)).offsetX;
						((ActorSprite) BattleScreen.viewList.get(k)).hero.layers = ((Actor) bundle.items
								.get(l)).layers;

						((ActorSprite) BattleScreen.viewList.get(k))
								.setHero(((ActorSprite) BattleScreen.viewList
										.get(k)).hero);
						((ActorSprite) BattleScreen.viewList.get(k))
								.prepareAction();

						break;
					}
					k++;
				} while (true);
			}
		}
	}

	/**
	 * Sends only the FLY_EXIT code, with no body.
	 */
	public static void sendExitFly() {
		Logger.log("your sister", "====exitFlyUp =================");

		ByteStream os = new ByteStream();
		os.writeInt(PacketProtocol.FLY_EXIT);// 飞出协议
		GameActivity.engine.sendMsg(os.getData(),
				os.getLength(), false);
	}

	/**
	 * Finds the hero data for roleId in GameData.messageList, then the first entry in unitViews
	 * with the same side, gives it that data and calls onFinish. It then removes one pendingHeroes
	 * entry for that side, so a queued duplicate is not applied again. If the data are missing, it
	 * only logs; if no view matches, nothing changes.
	 */
	public static void handleFlyHero(int roleId) {

		BattleSprite remote = null;
		int max = GameData.messageList.size();

		for (int i = 0; i < max; i++) {
			if (((BattleSprite) GameData.messageList
					.get(i)).side == roleId) {
				remote = (BattleSprite) GameData.messageList
						.get(i);
				break;
			}
		}

		if (remote == null)
			Logger.log("your sister",
					"flyHeroDeal(int roleId)=" + "hero=null");
		else if (BattleScreen.getInstance() != null
				&& BattleScreen.getInstance().unitViews != null) {
			for (int i = 0; i < BattleScreen.getInstance().unitViews.length; i++)
				if (BattleScreen.getInstance().unitViews[i].actor.side == remote.side) {
					HeroSprite hp = BattleScreen.getInstance().unitViews[i];
					hp.setActor(remote);
					hp.onFinish();

					for (int index = 0; index < BattleHandler.pendingHeroes
							.size(); index++) {
						if (BattleHandler.pendingHeroes
								.get(index).side == remote.side) {
							BattleHandler.pendingHeroes
									.remove(index);
							break;
						}
					}
					return;
				}
		}
	}

	/**
	 * Reads side, one ignored int, slotIndexC and slotIndexB; slotIndexB is also stored in
	 * frameCounter. The first flying view of that side is disabled, removed from the screen,
	 * marked removed and dropped from unitViewList. The side's entry then leaves
	 * GameData.messageList. Next-turn handling only runs when such a view was found.
	 */
	public static void onExitFlyDown() {

		int side;
		int i;

		if (BackNavigator.state == 100) {

			side = ByteStream.readInt();

			ByteStream.readInt();

			BattleScreen.slotIndexC = ByteStream.readInt();

			BattleScreen.frameCounter = BattleScreen.slotIndexB = ByteStream
					.readInt();

			Logger.log("your sister exit", "===exitFlyDown ===" + side + "-"
					+ BattleScreen.slotIndexC + "-" + BattleScreen.slotIndexB);

			i = 0;
			do {
				if (i >= BattleScreen.unitViewList.size())
					break;

				if (((HeroSprite) BattleScreen.unitViewList
						.get(i)).actor.side == side
						&& ((HeroSprite) BattleScreen.unitViewList
								.get(i)).isFlying()) {

					((HeroSprite) BattleScreen.unitViewList.get(i))
							.setEnabled(false);

					BattleScreen.getInstance()
							.removeChild((UiNode) BattleScreen.unitViewList.get(i));
					((HeroSprite) BattleScreen.unitViewList.get(i)).removed = true;

					// remove(Object) drops the first element equal to the object just read at
					// index i, so this is the element found at i.
					BattleScreen.unitViewList
							.remove(BattleScreen.unitViewList.get(i));

					// A next id below maxRounds is a stage code for onStageEvent. A larger one is
					// a next-turn id, acted on only while the local player's actor is not busy.
					if (BattleScreen.slotIndexB < BattleScreen.maxRounds) {
						onStageEvent(BattleScreen.slotIndexB);
					} else {
						if (!BattleHud.getInstance().player.actor.busy) {
							// A nonzero slotIndexC sets hasPendingEffect and starts turn 0. With
							// zero, the next id is started only if no effect is pending.
							if (BattleScreen.slotIndexC != 0) {
								BattleScreen.hasPendingEffect = true;
								BattleScreen.beginAttack(0);
							} else {
								if (!BattleScreen.hasPendingEffect)
									BattleScreen
											.beginAttack(BattleScreen.slotIndexB);
							}

						}
					}

					break;
				}
				i++;
			} while (true);

			// Only the first messageList entry with that side is removed.
			i = 0;
			do {
				if (i >= GameData.messageList.size())
					break;
				if (((BattleSprite) GameData.messageList
						.get(i)).side == side) {
					GameData.messageList.remove(i);
					break;
				}
				i++;
			} while (true);
		}
	}

	// 切屏结算
	public static void onStageEvent(int type) {

		// Records the code in timeoutCounter and then acts on 0 to 4; other codes do nothing more.
		// Code 1 ends the battle with 2 and code 2 with 1, so the two values are crossed over.
		Logger.log("your sister", "你妹的，进来了" + type);

		BattleScreen.timeoutCounter = type;

		switch (type) {
		default:
			break;

		// Retries the battle scene and attaches a new hall BattleScene(0) as its round child at
		// layer 1.
		case 0: {
			SceneNavigator.battleScene.retry();
			SceneNavigator.battleScene.round = new com.jalberio.ddt.hall.BattleScene(0);
			SceneNavigator.battleScene.addChild(
					SceneNavigator.battleScene.round, 1);
			break;
		}

		case 1: {
			SceneNavigator.battleScene.onBattleEnd(2);
			break;
		}

		case 2: {
			SceneNavigator.battleScene.onBattleEnd(1);
			break;
		}

		// Pauses and resets the battle, drops queued hero turns and unloads the scene before
		// sending the next request, so nothing from the old stage is still queued. The hall
		// background with a message is then shown at layer 1.
		case 0x03: {
			BattleScreen.isPaused = true;
			SceneNavigator.resetBattle();
			BattleHandler.pendingHeroes.clear();
			SceneNavigator.battleScene.unload();

			ByteStream os = new ByteStream();
			os.writeInt(80066);
			GameActivity.engine.sendMsg(os.getData(),
					os.getLength(), false);
			RoomHallPage.hallBackground.setText("恭喜你已经战斗成功了,下面是第二关请求数据...");
			GameActivity.getInstance().addChild(
					RoomHallPage.hallBackground, 1);
			break;
		}

		// slotIndexD and slotIndexE come from onHandAttack when a hero's next id is 4. D of 0..3
		// picks a line that is followed by numfour and E. D equal to 4 shows the numsix text
		// alone.
		case 0x04: {
			String temp = null;
			switch (BattleScreen.slotIndexD) {
			case 0:
				temp = ResourceLoader.getStringResource(R.string.numzero);
				break;
			case 1:
				temp = ResourceLoader.getStringResource(R.string.numone);
				break;
			case 2:
				temp = ResourceLoader.getStringResource(R.string.numtwo);
				break;
			case 3:
				temp = ResourceLoader.getStringResource(R.string.numthree);
				break;
			}

			if (BattleScreen.slotIndexD == 4) {
				temp = ResourceLoader.getStringResource(R.string.numsix);
				showConfirmDialog(temp, 0);
			} else {
				showConfirmDialog(temp + "\n"
						+ ResourceLoader.getStringResource(R.string.numfour)
						+ BattleScreen.slotIndexE + "\n", 0);
			}

			break;
		}

		}
	}

	/**
	 * Reads side, skill id byte and level. The first hero view with that side gets the level and
	 * the skill bit in effectFlags (mode 2). Then a count byte is read, followed by side, hp and
	 * row triples, and each triple updates the first view with that side.
	 */
	public static void onSkillUsed() {

		int side;
		int i;
		int nLevel;
		int nAgain;
		int sidesk;
		int side_role;

		int role_num;
		int role_live;

		if (BackNavigator.state == 100) {

			Logger.log("your sister", "useSkillDown==");

			side = ByteStream.readInt();// 角色ID

			nAgain = ByteStream.readByte();// 大招ID

			nLevel = ByteStream.readInt();// 等级

			for (i = 0; i < BattleScreen.unitViewList.size(); i++) {

				if (((HeroSprite) BattleScreen.unitViewList
						.get(i)).actor.side == side) {

					HeroSprite hp = (HeroSprite) BattleScreen.unitViewList
							.get(i);

					hp.actor.level = nLevel;

					applySkillFlag(hp, nAgain, 2);

					break;
				}
			}

			// 更新data level
			for (i = 0; i < GameData.messageList.size(); i++) {

				// No break here, so every messageList entry with this side gets the new level, not
				// only the first.
				if (((BattleSprite) GameData.messageList
						.get(i)).side == side) {

					((BattleSprite) GameData.messageList
							.get(i)).level = nLevel;

				}
			}

			// The count is a byte; for each entry, three ints are read even when no view matches,
			// so the stream stays aligned.
			sidesk = ByteStream.readByte();// 角色数
			for (role_num = 0; role_num < sidesk; role_num++) {

				side_role = ByteStream.readInt();// 角色ID
				role_live = ByteStream.readInt();
				nAgain = ByteStream.readInt();

				for (int j = 0; j < BattleScreen.unitViewList.size(); j++) {

					if (((HeroSprite) BattleScreen.unitViewList
							.get(j)).actor.side == side_role) {

						((HeroSprite) BattleScreen.unitViewList
								.get(j)).actor.hp = role_live;
						((HeroSprite) BattleScreen.unitViewList
								.get(j)).actor.row = nAgain;

						break;
					}
				}
			}
		}

	}

	/**
	 * Parses one monster turn. monType is the nonzero type byte read first by onHandAttack. Order:
	 * subKind, state, frameX, turn type, next id, six HUD bytes, piece bytes, command bundles,
	 * move entries, then spawned roles. The finished Actor is appended to monsterQueue for
	 * updateMonsterFly.
	 */
	private static void readMonsterFly(int monType) {
		int monMon;
		int monState;
		int monId;
		int size;
		int i;

		byte frameNun = 0;

		monMon = ByteStream.readInt();
		monState = ByteStream.readInt();
		Actor ac = null;

		monId = ByteStream.readInt();
		flyType = ByteStream.readByte();
		flyNextId = ByteStream.readInt();

		Actor monster = new Actor();
		monster.kind = monType;
		monster.subKind = monMon;
		monster.stateFlag = monState;
		monster.frameX = monId;

		monster.frameIndex = flyType;
		monster.animSpeed = flyNextId;
		// frameCounter gets the next id right away, so a later beginAttack(frameCounter) in
		// updateMonsterFly uses this turn's value.
		BattleScreen.frameCounter = flyNextId;

		monster.speedMul = ByteStream.readByte();
		monster.loopCount = ByteStream.readByte();
		monster.delay = ByteStream.readByte();
		monster.timer = ByteStream.readByte();
		monster.phase = ByteStream.readByte();
		monster.hitX = ByteStream.readByte();

		Logger.log("your sister", "(来自怪)" + "本次出手："
				+ monMon + " 下次出手" + monster.animSpeed);

		frameNun = ByteStream.readByte();
		// How the piece bytes are used depends on the turn type. Nonzero stores cursor states on
		// the monster. Zero stores movement speeds on the hero whose side equals the next id.
		if (frameNun > 0) {
			if (monster.frameIndex != 0) {
				monster.pieces = new Cursor[frameNun];
				for (i = 0; i < frameNun; i++) {

					monster.pieces[i] = new Cursor(monster);
					monster.pieces[i].state = ByteStream.readByte();
				}
			} else {
				BattleSprite gn = null;
				int size1 = GameData.messageList.size();
				for (i = 0; i < size1; i++) {
					if (((BattleSprite) GameData.messageList
							.get(i)).side == monster.animSpeed) {
						gn = (BattleSprite) GameData.messageList
								.get(i);
						break;
					}
				}

				if (gn != null) {
					gn.frames = new Mover[frameNun];
					for (i = 0; i < frameNun; i++) {

						gn.frames[i] = new Mover(gn);

						// While the HUD is locked, the speed is forced to 0 but the byte is still
						// read to keep the stream aligned.
						if (BattleHud.uiLocked) {
							gn.frames[i].speed = 0;
							ByteStream.readByte();
						} else {
							gn.frames[i].speed = ByteStream.readByte();
						}
					}

				}
			}
		}

		frameNun = ByteStream.readByte();// cmd 数
		monster.commands.clear();

		// hitRadius keeps the command count, and commands is cleared first so only this packet's
		// bundles remain.
		monster.hitRadius = frameNun;// 命令条数

		// Each bundle holds hitbox polygons (count byte, then per box a point count and packed
		// points), a path (int count and points), then snapshot items.
		for (i = 0; i < frameNun; i++) {
			BattleCommand bundle = new BattleCommand(monster);
			int cd = ByteStream.readByte();
			bundle.main.hitboxes = new HitBox[cd];
			for (int j = 0; j < cd; j++) {
				int cd2 = ByteStream.readInt();
				bundle.main.hitboxes[j] = new HitBox(monster);
				bundle.main.hitboxes[j].id = cd2;
				bundle.main.hitboxes[j].points = new Point[cd2];

				for (int a = 0; a < cd2; a++) {

					int pos1 = ByteStream.readInt();
					bundle.main.hitboxes[j].points[a] = new Point();
					// Casting both halves to short makes both coordinates signed 16-bit. For
					// example, 0xFFFF0005 gives x = -1 and y = 5, and 0x0005FFFF gives x = 5 and y
					// = -1. The path points below keep y unsigned instead.
					bundle.main.hitboxes[j].points[a].x = (short) (pos1 >> 16);
					bundle.main.hitboxes[j].points[a].y = (short) (pos1 & 0xFFFF);
				}
			}

			int cd1 = ByteStream.readInt();
			// A count of 0 leaves pointBuffer.points as the new bundle created it, and
			// applyBattleResult applies a path only when it is non-null.
			if (cd1 > 0) {
				bundle.main.pointBuffer.points = new Point[cd1];
			}
			for (int b = 0; b < cd1; b++) {
				bundle.main.pointBuffer.points[b] = new Point();
				int pos2 = ByteStream.readInt();
				bundle.main.pointBuffer.points[b].x = pos2 >> 16;
				bundle.main.pointBuffer.points[b].y = pos2 & 0xFFFF;
			}

			cd1 = ByteStream.readByte();

			for (int c = 0; c < cd1; c++) {

				// Type 0 is a hero snapshot cloned from the messageList entry with that side. Any
				// other type is a role snapshot cloned from the BattleScreen.roles entry with that
				// subKind. Both layouts are a byte, four ints and three counted (byte, int) lists,
				// which is what skipFlyData consumes when the id is unknown.
				int itemType = ByteStream.readByte();// 物件类型

				if (itemType == 0) {

					int cd2 = ByteStream.readInt();

					size = GameData.messageList.size();
					BattleSprite he = null;
					for (int d = 0; d < size; d++) {
						if (cd2 == ((BattleSprite) GameData.messageList
								.get(d)).side) {

							he = (BattleSprite) GameData.messageList
									.get(d);
							break;
						}
					}

					if (he != null) {
						// The clone is what gets overwritten, so the live messageList entry keeps
						// its current values until applyBattleResult copies these into the view.
						BattleSprite hem = (BattleSprite) he.clone();

						hem.armor = ByteStream.readByte();

						hem.nextMaxMp = ByteStream.readInt();

						hem.skillPoints = ByteStream.readInt();

						hem.tier = ByteStream.readInt();

						hem.cooldown = ByteStream.readInt();

						hem.altSkills = null;
						hem.altSkills = new SlotTable[3];

						// Each of the three tables is a count byte followed by index byte and
						// length int pairs. A count of 0 or less leaves that table null.
						int scl1 = ByteStream.readByte();
						if (scl1 > 0) {
							hem.altSkills[0] = new SlotTable(hem);
							hem.altSkills[0].slots = new Slot[scl1];

							for (int d1 = 0; d1 < scl1; d1++) {
								hem.altSkills[0].slots[d1] = new Slot(hem);
								hem.altSkills[0].slots[d1].index = ByteStream
										.readByte();
								hem.altSkills[0].slots[d1].length = ByteStream
										.readInt();
							}
						} else {
							hem.altSkills[0] = null;
						}
						int scl2 = ByteStream.readByte();
						if (scl2 > 0) {
							hem.altSkills[1] = new SlotTable(hem);
							hem.altSkills[1].slots = new Slot[scl2];

							for (int d2 = 0; d2 < scl2; d2++) {
								hem.altSkills[1].slots[d2] = new Slot(hem);
								hem.altSkills[1].slots[d2].index = ByteStream
										.readByte();
								hem.altSkills[1].slots[d2].length = ByteStream
										.readInt();
							}
						} else {
							hem.altSkills[1] = null;
						}
						int scl3 = ByteStream.readByte();
						if (scl3 > 0) {
							hem.altSkills[2] = new SlotTable(hem);
							hem.altSkills[2].slots = new Slot[scl3];
							for (int d3 = 0; d3 < scl3; d3++) {
								hem.altSkills[2].slots[d3] = new Slot(hem);
								hem.altSkills[2].slots[d3].index = ByteStream
										.readByte();
								hem.altSkills[2].slots[d3].length = ByteStream
										.readInt();
							}
						} else {
							hem.altSkills[2] = null;
						}

						bundle.extras.add(hem);

					} else {
						skipFlyData();
					}
				} else {

					int ddv2 = ByteStream.readInt();

					size = BattleScreen.roles.size();

					Actor mle = null;
					for (int d4 = 0; d4 < size; d4++) {
						if (ddv2 == ((Actor) BattleScreen.roles
								.get(d4)).subKind) {

							mle = (Actor) BattleScreen.roles.get(d4);
							break;
						}
					}
					if (mle != null) {

						Actor mlem = (Actor) mle.clone();

						mlem.pivotX = ByteStream.readByte();

						mlem.frameY = ByteStream.readInt();

						// Only for monster type 18 is hitY read with its sign flipped; all other
						// types store it as sent.
						if (monType == 18) {
							mlem.hitY = -(ByteStream.readInt());
						} else {
							mlem.hitY = (ByteStream.readInt());
						}

						mlem.stateFlag = ByteStream.readInt();

						mlem.offsetX = ByteStream.readInt();

						// The three layers have the same count-and-pairs form as the skill tables.
						// An empty count sets the layer to null on the clone.
						int ssl1 = ByteStream.readByte();
						if (ssl1 > 0) {
							mlem.layers[0] = new Pattern(mlem);
							mlem.layers[0].cells = new Vec[ssl1];

							for (int v = 0; v < ssl1; v++) {
								mlem.layers[0].cells[v] = new Vec(mlem);
								mlem.layers[0].cells[v].dx = ByteStream
										.readByte();

								mlem.layers[0].cells[v].dy = ByteStream
										.readInt();

							}
						} else {
							mlem.layers[0] = null;
						}

						int ssl2 = ByteStream.readByte();
						if (ssl2 > 0) {
							mlem.layers[1] = new Pattern(mlem);
							mlem.layers[1].cells = new Vec[ssl2];

							for (int x = 0; x < ssl2; x++) {
								mlem.layers[1].cells[x] = new Vec(mlem);
								mlem.layers[1].cells[x].dx = ByteStream
										.readByte();

								mlem.layers[1].cells[x].dy = ByteStream
										.readInt();
							}
						} else {
							mlem.layers[1] = null;
						}
						int ssl3 = ByteStream.readByte();
						if (ssl3 > 0) {
							mlem.layers[2] = new Pattern(mlem);
							mlem.layers[2].cells = new Vec[ssl3];

							for (int j = 0; j < ssl3; j++) {
								mlem.layers[2].cells[j] = new Vec(mlem);
								mlem.layers[2].cells[j].dx = ByteStream
										.readByte();
								mlem.layers[2].cells[j].dy = ByteStream
										.readInt();
							}
						} else {
							mlem.layers[2] = null;
						}

						bundle.items.add(mlem);
					} else {// lose data ...

						Logger.log("your sister", "mon find MonsterH=null" + " "
								+ "loseData()" + " " + "MonId=" + ddv2 + "  "
								+ "size=" + size);

						skipFlyData();
					}

				}
			}
			monster.commands.add(bundle);
		}

		// Move entries carry kind, subKind, duration, packed target and pivotY. They wait in
		// waitingMonsters until updateMonsterFly pairs one with a monster of the same subKind.
		frameNun = ByteStream.readByte();

		for (i = 0; i < frameNun; i++) {

			int AddM = ByteStream.readInt();
			int addMmon = ByteStream.readInt();
			ac = new Actor();
			ac.kind = AddM;
			ac.subKind = addMmon;
			ac.flyDuration = ByteStream.readInt();
			int pos3 = ByteStream.readInt();

			ac.target.x = pos3 >> 16;
			ac.target.y = pos3 & 0xFFFF;

			ac.pivotY = ByteStream.readInt();

			waitingMonsters.add(ac);

		}

		// Spawned roles are created with the factory, start with a full bar, and are added both to
		// BattleScreen.roles and to this turn's effects list.
		frameNun = ByteStream.readByte();
		for (i = 0; i < frameNun; i++) {
			byte type = ByteStream.readByte();

			int monid = ByteStream.readInt();

			Actor mon = Actor.create(type, monid);
			mon.kind = type;
			mon.subKind = monid;

			mon.barMax = ByteStream.readInt();
			mon.stateFlag = mon.barMax;
			mon.barValue = mon.stateFlag;

			mon.frameX = ByteStream.readInt();

			int pos4 = ByteStream.readInt();

			mon.origin.x = pos4 >> 16;
			mon.origin.y = pos4 & 0xFFFF;

			BattleScreen.roles.add(mon);

			monster.effects.add(mon);

			Logger.log("your sister", "(来自怪：)" + "刷怪类型： " + type + "  " + "刷怪id："
					+ monid + "x=" + mon.origin.x + " y=" + mon.origin.y);

		}
		// The turn is only queued here; updateMonsterFly decides when it plays.
		monsterQueue.add(monster);
		Logger.log("your sister", "来自怪" + "array_mon.add(monster)" + " "
				+ "array_mon.size=" + monsterQueue.size() + "   " + "id="
				+ monster.subKind);

	}

	/**
	 * Reads side, event byte and packed position, and queues the event on the first hero view with
	 * that side. For example, 0x012C00C8 splits into 300 and 200.
	 */
	public static void onHeroEffect() {

		int i;
		if (BackNavigator.state == 100) {

			int ff1 = ByteStream.readInt();
			byte ff2 = ByteStream.readByte();
			int ff3 = ByteStream.readInt();
			int ff4 = ff3 >> 16;
			int ff5 = ff3 & 0xffff;

			for (i = 0; i < BattleScreen.unitViewList.size(); i++) {
				if (((HeroSprite) BattleScreen.unitViewList
						.get(i)).actor.side == ff1) {
					((HeroSprite) BattleScreen.unitViewList
							.get(i)).queueEvent(ff2, ff4, ff5);
					break;
				}
			}
		}

	}

	// 收到表情：出手方编号、表情编号(1-8)
	public static void onFaceReceived() {
		// Stores the face in stateCode and sets hasShot on the first view with that side; without
		// a match, the two read values are discarded.
		if (BackNavigator.state == 100) {
			int side = ByteStream.readInt();
			byte face = ByteStream.readByte();
			for (int i = 0; i < BattleScreen.unitViewList.size(); i++) {
				if (((HeroSprite) BattleScreen.unitViewList.get(i)).actor.side == side) {
					((HeroSprite) BattleScreen.unitViewList.get(i)).stateCode = face;
					((HeroSprite) BattleScreen.unitViewList.get(i)).hasShot = true;
					break;
				}
			}
		}
	}

	/**
	 * Entry point for turn packets. A first byte of 0 is a hero turn parsed here; any other value
	 * is passed as monType to readMonsterFly. After the side, mp and gold, the rest of a hero turn
	 * is read only when the side is found in GameData.messageList.
	 */
	public static void onHandAttack() {
		if (BackNavigator.state == 100) {

			BattleSprite nd = null;
			BattleSprite nextHero = null;
			int size;
			int i;

			byte havingss = ByteStream.readByte();
			int side;

			Logger.log("your sister exit",

			(logSeq++) + " " + "attackHandDown type" + " " + "== " + havingss);

			if (havingss == 0) {
				side = ByteStream.readInt();

				int m1 = ByteStream.readInt();
				int m2 = ByteStream.readInt();

				size = GameData.messageList.size();

				for (i = 0; i < size; i++) {
					if (((BattleSprite) GameData.messageList
							.get(i)).side == side) {
						nd = (BattleSprite) GameData.messageList
								.get(i);
						nd.mp = m1;
						nd.gold = m2;
						break;
					}
				}

				if (nd != null) {
					nd.luck = ByteStream.readByte();
					nd.column = ByteStream.readInt();
					// A next id of 4 carries two extra ints that onStageEvent case 4 shows in its
					// dialog, and they must be read before the six HUD bytes.
					if (nd.column == 4) {
						BattleScreen.slotIndexD = ByteStream.readInt();// 后台读取数字
						BattleScreen.slotIndexE = ByteStream.readInt();
					}

					nd.attack = ByteStream.readByte();
					nd.defense = ByteStream.readByte();
					nd.speed = ByteStream.readByte();
					nd.range = ByteStream.readByte();
					nd.critical = ByteStream.readByte();
					nd.dodge = ByteStream.readByte();

					// The acting side, the luck value (0 when the next actor is a hero) and the
					// next id are published to BattleScreen. The next id also goes into
					// frameCounter for later beginAttack calls.
					BattleScreen.slotIndexA = side;
					BattleScreen.slotIndexC = nd.luck;
					BattleScreen.frameCounter = BattleScreen.slotIndexB = nd.column;

					Logger.log("your sister",

					"(来自人)" + "本次出手：" + side + " " + "下次出手" + nd.column);

					// -1 means no movement block follows and marks nd ready. Otherwise, dex speed
					// bytes follow; they are stored on the next hero only when luck is 0 and that
					// hero exists in messageList, and are read and dropped in all other cases.
					int dex = (int) ByteStream.readByte();

					if (dex != -1) {

						if (nd.luck == 0) {

							for (int k = 0; k < size; k++) {
								if (((BattleSprite) GameData.messageList
										.get(k)).side == nd.column) {

									nextHero = (BattleSprite) GameData.messageList
											.get(k);
									break;
								}
							}

							if (dex > 0 && nextHero == null) {
								for (i = 0; i < dex; i++)
									ByteStream.readByte();
							} else if (dex > 0) {
								nextHero.frames = new Mover[dex];

								for (i = 0; i < dex; i++) {

									nextHero.frames[i] = new Mover(nextHero);
									if (BattleHud.uiLocked) {
										nextHero.frames[i].speed = 0;
										ByteStream.readByte();
									} else {
										nextHero.frames[i].speed = ByteStream
												.readByte();
									}
								}

							}
						} else {
							if (dex > 0) {
								for (i = 0; i < dex; i++) {

									ByteStream.readByte();
								}
							}

						}

					} else {
						nd.ready = true;
					}

					// The effect group count is kept in stars, and effects is cleared first so
					// applyBattleResult's get(0) sees this turn's first group.
					byte discou = ByteStream.readByte();
					nd.effects.clear();
					nd.stars = discou;

					for (int q = 0; q < discou; q++) {

						ResourceGroup group = new ResourceGroup(nd);

						byte faceNum = ByteStream.readByte();
						// rank is overwritten by each group's polygon count, so after the loop it
						// holds the last group's count.
						nd.rank = faceNum;
						group.main.anims = new Polygon[faceNum];
						for (int r = 0; r < faceNum; r++) {
							int ppcont = ByteStream.readInt();
							group.main.anims[r] = new Polygon(nd);
							group.main.anims[r].count = ppcont;
							group.main.anims[r].points = new Point[ppcont];

							for (int y = 0; y < ppcont; y++) {
								int pt = ByteStream.readInt();
								group.main.anims[r].points[y] = new Point();
								group.main.anims[r].points[y].x = (short) (pt >> 16);
								group.main.anims[r].points[y].y = (short) (pt & 0xffff);

							}
						}
						int a4 = ByteStream.readInt();

						if (a4 > 0) {
							// Observer points keep y unsigned (0..65535), unlike the polygon
							// points above. A count of 0 leaves the array null, which lets
							// applyBattleResult fall back to pendingPath.
							group.main.observer.points = new Point[a4];
						}

						for (int h = 0; h < a4; h++) {
							group.main.observer.points[h] = new Point();
							int di = ByteStream.readInt();
							group.main.observer.points[h].x = di >> 16;
							group.main.observer.points[h].y = di & 0xffff;
						}

						byte ssl = ByteStream.readByte();

						for (int s = 0; s < ssl; s++) {
							// Same item layout as in readMonsterFly: 0 is a hero snapshot keyed by
							// side, anything else is a role snapshot keyed by subKind, and unknown
							// ids are consumed by skipFlyData.
							int lucky = ByteStream.readByte();
							if (lucky == 0) {
								int ddv2 = ByteStream.readInt();
								int size1 = GameData.messageList
										.size();
								BattleSprite he = null;
								for (int d = 0; d < size1; d++) {
									if (ddv2 == ((BattleSprite) GameData.messageList
											.get(d)).side) {

										he = (BattleSprite) GameData.messageList
												.get(d);
										break;
									}
								}

								if (he != null) {
									BattleSprite hem = (BattleSprite) he
											.clone();

									hem.armor = ByteStream.readByte();

									hem.nextMaxMp = ByteStream.readInt();

									hem.skillPoints = ByteStream
											.readInt();

									hem.tier = ByteStream.readInt();

									hem.cooldown = ByteStream.readInt();
									// paused and skillFlags are reset on the clone before the
									// tables are read, so they only reflect this packet.
									hem.paused = false;
									hem.skillFlags = 0;
									hem.altSkills = null;
									hem.altSkills = new SlotTable[3];
									int scl1 = ByteStream.readByte();
									if (scl1 > 0) {
										hem.altSkills[0] = new SlotTable(hem);
										hem.altSkills[0].slots = new Slot[scl1];

										for (int d1 = 0; d1 < scl1; d1++) {
											hem.altSkills[0].slots[d1] = new Slot(
													hem);
											hem.altSkills[0].slots[d1].index = ByteStream
													.readByte();
											hem.altSkills[0].slots[d1].length = ByteStream
													.readInt();
											// For every slot index read, nd clears its first-turn
											// mark and the source hero he marks that skill. This
											// runs on he, the stored entry, not on the clone.
											nd.clearFirstTurn(hem.altSkills[0].slots[d1].index);
											he.markSkill(hem.altSkills[0].slots[d1].index);
										}

									} else {
										hem.altSkills[0] = null;
									}
									int scl2 = ByteStream.readByte();
									if (scl2 > 0) {
										hem.altSkills[1] = new SlotTable(hem);
										hem.altSkills[1].slots = new Slot[scl2];

										for (int d2 = 0; d2 < scl2; d2++) {
											hem.altSkills[1].slots[d2] = new Slot(
													hem);
											hem.altSkills[1].slots[d2].index = ByteStream
													.readByte();
											hem.altSkills[1].slots[d2].length = ByteStream
													.readInt();

											nd.clearFirstTurn(hem.altSkills[1].slots[d2].index);
											he.markSkill(hem.altSkills[1].slots[d2].index);
										}
									} else {
										hem.altSkills[1] = null;
									}
									int scl3 = ByteStream.readByte();
									if (scl3 > 0) {
										hem.altSkills[2] = new SlotTable(hem);
										hem.altSkills[2].slots = new Slot[scl3];
										int d3 = 0;
										while (d3 < scl3) {

											hem.altSkills[2].slots[d3] = new Slot(
													hem);
											hem.altSkills[2].slots[d3].index = ByteStream
													.readByte();
											hem.altSkills[2].slots[d3].length = ByteStream
													.readInt();
											nd.clearFirstTurn(hem.altSkills[2].slots[d3].index);
											he.markSkill(hem.altSkills[2].slots[d3].index);
											d3++;
										}
									} else {
										hem.altSkills[2] = null;
									}

									if (he.bonusFlags != he.skillFlags) {
										final int TIANGANG = 0x07;
										// XOR finds the bits that differ between he's two flag
										// words. If any of them are set in skillFlags, the clone
										// is paused. For example, bonusFlags 0b001 and skillFlags
										// 0b011 give change 0b010, which is set in skillFlags, so
										// paused becomes true; skillFlags is then masked with 0x07
										// to 0b011, and bonusFlags is copied from it.
										int change = he.bonusFlags ^ he.skillFlags;
										if ((change & he.skillFlags) != 0) {
											hem.paused = true;
										}

										he.skillFlags &= TIANGANG;
										he.bonusFlags = he.skillFlags;
									}
									Logger.log("your sister",
											"四重天" + hem.paused + " : "
													+ hem.label + " ==="
													+ hem.skillPoints + " ==="
													+ hem.tier);

									// Any nonzero skillPoints pauses the clone. A value of 1 is
									// then cleared to 0, while larger values are kept.
									if (hem.skillPoints != 0) {
										hem.paused = true;
										if (hem.skillPoints == 1)
											hem.skillPoints = 0;
									}
									group.items.add(hem);

								} else {
									skipFlyData();
								}

							} else {

								int ddv2 = ByteStream.readInt();
								int size2 = BattleScreen.roles
										.size();
								Actor mle = null;
								for (int d5 = 0; d5 < size2; d5++) {
									if (ddv2 == ((Actor) BattleScreen.roles
											.get(d5)).subKind) {

										mle = (Actor) BattleScreen.roles
												.get(d5);
										break;
									}
								}
								if (mle != null) {
									Actor mlem = (Actor) mle.clone();

									mlem.pivotX = ByteStream.readByte();
									mlem.frameY = ByteStream.readInt();
									// Unlike readMonsterFly, hitY is never negated here. A layer
									// count of 0 leaves the cloned layer as it came from the role
									// rather than setting it to null.
									mlem.hitY = ByteStream.readInt();
									mlem.stateFlag = ByteStream.readInt();
									mlem.offsetX = ByteStream.readInt();
									Logger.log("your sister", "物品类型："
											+ mlem.offsetX);

									int ssl1 = ByteStream.readByte();
									if (ssl1 > 0) {
										mlem.layers[0] = new Pattern(mlem);
										mlem.layers[0].cells = new Vec[ssl1];

										for (int v = 0; v < ssl1; v++) {
											mlem.layers[0].cells[v] = new Vec(
													mlem);
											mlem.layers[0].cells[v].dx = ByteStream
													.readByte();
											mlem.layers[0].cells[v].dy = ByteStream
													.readInt();

										}
									}

									int ssl2 = ByteStream.readByte();
									if (ssl2 > 0) {
										mlem.layers[1] = new Pattern(mlem);
										mlem.layers[1].cells = new Vec[ssl2];

										for (int a1 = 0; a1 < ssl2; a1++) {
											mlem.layers[1].cells[a1] = new Vec(
													mlem);
											mlem.layers[1].cells[a1].dx = ByteStream
													.readByte();

											mlem.layers[1].cells[a1].dy = ByteStream
													.readInt();
										}
									}
									int ssl3 = ByteStream.readByte();
									if (ssl3 > 0) {
										mlem.layers[2] = new Pattern(mlem);
										mlem.layers[2].cells = new Vec[ssl3];
										int s3 = 0;
										do {
											if (s3 >= ssl3)
												break;

											mlem.layers[2].cells[s3] = new Vec(
													mlem);
											mlem.layers[2].cells[s3].dx = ByteStream
													.readByte();

											mlem.layers[2].cells[s3].dy = ByteStream
													.readInt();

											s3++;
										} while (true);
									}

									group.extras.add(mlem);
								} else {// lose data ...

									Logger.log("your sister",
											"person" + " "
													+ "find monsterH != null"
													+ " " + "loseData()");

									skipFlyData();

								}

							}

						}

						nd.effects.add(group);

					}

					// Move entries and spawned roles use the same layouts as in readMonsterFly.
					// Spawned roles go into nd.extraList instead of a monster's effects.
					byte mcQuan2 = ByteStream.readByte();

					for (int nq = 0; nq < mcQuan2; nq++) {
						int addMon = ByteStream.readInt();
						int addMmon = ByteStream.readInt();
						Actor mon = new Actor();
						mon.kind = addMon;
						mon.subKind = addMmon;
						mon.flyDuration = ByteStream.readInt();
						int pos5 = ByteStream.readInt();

						mon.target.x = pos5 >> 16;
						mon.target.y = pos5 & 0xFFFF;

						mon.pivotY = ByteStream.readInt();

						waitingMonsters.add(mon);
					}

					mcQuan2 = ByteStream.readByte();
					for (int nr = 0; nr < mcQuan2; nr++) {
						// add to list
						byte type = ByteStream.readByte();
						int monid = ByteStream.readInt();
						Actor mon = Actor.create(type, monid);

						mon.kind = type;
						mon.subKind = monid;

						mon.barMax = ByteStream.readInt();
						mon.stateFlag = mon.barMax;
						mon.barValue = mon.stateFlag;

						mon.frameX = ByteStream.readInt();

						int pos6 = ByteStream.readInt();
						mon.origin.x = pos6 >> 16;
						mon.origin.y = pos6 & 0xFFFF;

						BattleScreen.roles.add(mon);

						nd.extraList.add(mon);

						Logger.log("your sister", "(来自人：)" + "刷怪类型：" + type + " "
								+ "刷怪id=" + monid + "x=" + mon.origin.x + " y="
								+ mon.origin.y);
					}

					// With no hero turn queued, this turn is applied at once. Otherwise it is
					// queued behind the others, keeping arrival order.
					if (pendingHeroes.size() == 0) {
						handleFlyHero(side);
					} else
						pendingHeroes.add(nd);

				}
			} else {
				readMonsterFly(havingss);

			}
		}

	}

	/**
	 * Advances monster turns one at a time. When readyForNext is set, it takes the head of
	 * monsterQueue, finds the view with the same subKind, and pairs the first matching move entry
	 * to start its movement. An unmatched head is dropped at once. A matched head is dropped once
	 * its view reports not ready, and the turn's type and next id then decide whether beginAttack
	 * gets 0 or frameCounter.
	 */
	public static void updateMonsterFly() {
		int i;
		int land_id;
		land_id = 0;

		int mon_size = monsterQueue.size();
		if (mon_size > 0) {

			int view_size = BattleScreen.viewList.size();

			if (readyForNext && mon_size > 0) {
				currentMonster = monsterQueue.get(0);
				Logger.log(
						"your sister",
						currentMonster.kind + " "
								+ "currentMonsterFlyId="
								+ currentMonster.subKind);

				matched = false;
				readyForNext = false;

				nextType = -1;
				nextId = 0;

				boolean found = false;
				for (int uu = 0; uu < view_size; uu++) {
					if (currentMonster.subKind == ((ActorSprite) BattleScreen.viewList
							.get(uu)).hero.subKind) {
						currentView = (ActorSprite) BattleScreen.viewList
								.get(uu);
						found = true;
						break;
					}
				}
				if (!found) {
					currentView = null;
				}

				// Every matching entry is removed, even when no view exists, and i is stepped back
				// so the next element is not skipped. With a view, the loop stops at the first
				// match.
				for (i = 0; i < waitingMonsters.size(); i++) {
					Actor ac = waitingMonsters.get(i);
					if (currentMonster.subKind == ac.subKind) {
						waitingMonsters.remove(i);
						i--;
						if (currentView != null) {
							// pivotY of -1 starts the movement without copying the turn's
							// commands, effects and HUD fields onto the view's hero.
							if (ac.pivotY != -1) {
								currentView.hero.commands = currentMonster.commands;
								currentView.hero.effects = currentMonster.effects;

								currentView.hero.stateFlag = currentMonster.stateFlag;
								currentView.hero.frameX = currentMonster.frameX;
								currentView.hero.frameIndex = currentMonster.frameIndex;
								currentView.hero.animSpeed = currentMonster.animSpeed;

								currentView.hero.speedMul = currentMonster.speedMul;
								currentView.hero.loopCount = currentMonster.loopCount;

								currentView.hero.delay = currentMonster.delay;
								currentView.hero.timer = currentMonster.timer;
								currentView.hero.phase = currentMonster.phase;
								currentView.hero.hitX = currentMonster.hitX;

							}
							currentView.onTouch(ac.target,
									ac.flyDuration, ac.pivotY);
							matched = true;
							break;
						}
					}
				}

				// No view or no move entry means the turn cannot play, so it is dropped and its
				// next id is handled at once.
				if (!matched) {

					monsterQueue.remove(0);
					mon_size = monsterQueue.size();
					nextType = currentMonster.frameIndex;
					nextId = currentMonster.animSpeed;
					readyForNext = true;

					if (nextId < BattleScreen.maxRounds)
						onStageEvent(nextId);
				}
			}

			// A started turn counts as finished on the first call where isReady returns false.
			if (!readyForNext && currentView != null
					&& !currentView.isReady()) {

				monsterQueue.remove(0);

				mon_size = monsterQueue.size();

				readyForNext = true;

				nextType = currentMonster.frameIndex;
				nextId = currentMonster.animSpeed;

				Logger.log("your sister", "monLayer.getPlayeing()" + " "
						+ "monId=" + currentMonster.subKind + "   " + "nexttype=" + nextType
						+ " " + "nextId=" + nextId + "  " + "size=" + mon_size);

				if (nextId < BattleScreen.maxRounds)
					onStageEvent(nextId);

			}

			// Any nonzero type, including the -1 set while a turn plays, calls beginAttack(0).
			// Type 0 calls it only after the turn has ended. In that case the rest of monsterQueue
			// is discarded and frameCounter, last set by readMonsterFly or onHandAttack, is used
			// as the id.
			if (nextType != 0)
				BattleScreen.beginAttack(land_id);
			else if (nextType == 0 && readyForNext) {

				BattleScreen.hasPendingEffect = false;
				monsterQueue.clear();
				land_id = BattleScreen.frameCounter;
				nextId = land_id;
				BattleScreen.beginAttack(land_id);
			}

		}
	}

	/**
	 * Reads attacker side, target id and path count, then hidden-hero rage values, six HUD bytes,
	 * target movement speeds and observer points. It then hands the updated data to the attacker's
	 * view. Fields for a missing attacker or target are read and dropped.
	 */
	public static void onHeroSync() {
		int i;
		if (BackNavigator.state == 100) {

			int currSide = ByteStream.readInt();// c角色ID
			int terrain = ByteStream.readInt();// c对手ID
			int terrianType = ByteStream.readInt();// c路径点数

			int kPlus = 1;
			BattleSprite mh = null;
			HeroSprite hp = null;
			for (i = 0; i < BattleScreen.unitViewList.size(); i++) {

				if (((HeroSprite) BattleScreen.unitViewList
						.get(i)).actor.side == currSide) {

					hp = ((HeroSprite) BattleScreen.unitViewList.get(i));
					mh = ((HeroSprite) BattleScreen.unitViewList.get(i)).actor;
					break;
				}
			}

			// Finding the target among hero views sets luck 0; otherwise luck stays 1.
			BattleSprite mj = null;
			for (i = 0; i < BattleScreen.unitViewList.size(); i++) {
				if (((HeroSprite) BattleScreen.unitViewList
						.get(i)).actor.side == terrain) {
					kPlus = 0;
					mj = ((HeroSprite) BattleScreen.unitViewList
							.get(i)).actor;
					break;
				}
			}

			if (mh != null) {
				mh.luck = kPlus;// 运气 0 =人
				mh.column = terrain;// 对手ID
			}

			if (terrianType > 0 && mh == null) {
				for (int y = 0; y < terrianType; y++)
					ByteStream.readInt();
			} else if (terrianType > 0) {
				// The path replaces anims with a single polygon; y is kept unsigned, as with other
				// path points.
				mh.anims = new Polygon[1];
				mh.anims[0] = new Polygon(mh);
				mh.anims[0].count = terrianType;
				mh.anims[0].points = new Point[terrianType];

				for (int y = 0; y < terrianType; y++) {
					mh.anims[0].points[y] = new Point();
					int pp1 = ByteStream.readInt();
					mh.anims[0].points[y].x = pp1 >> 16;
					mh.anims[0].points[y].y = pp1 & 0xffff;
				}
			}

			byte flyedCount = ByteStream.readByte();// 隐藏角色数

			// Every view with the hidden id gets the new rage, not only the first.
			for (i = 0; i < flyedCount; i++) {
				int hero_hide = ByteStream.readInt();// 隐藏角色id
				int hideRage = ByteStream.readByte();// 隐藏角色怒气
				for (int j = 0; j < BattleScreen.unitViewList.size(); j++) {
					if (((HeroSprite) BattleScreen.unitViewList
							.get(j)).actor.side == hero_hide) {
						((HeroSprite) BattleScreen.unitViewList
								.get(j)).actor.rage = hideRage;
					}
				}
			}
			if (mh == null) {
				for (int s = 0; s < 6; s++)
					ByteStream.readByte();
			} else {
				mh.attack = ByteStream.readByte();
				mh.defense = ByteStream.readByte();
				mh.speed = ByteStream.readByte();
				mh.range = ByteStream.readByte();
				mh.critical = ByteStream.readByte();
				mh.dodge = ByteStream.readByte();
			}

			byte fly_moveCount = ByteStream.readByte();// 角色移动的格子数
			if (fly_moveCount > 0) {
				if (mj != null) {
					mj.frames = new Mover[fly_moveCount];
					for (i = 0; i < fly_moveCount; i++) {
						mj.frames[i] = new Mover(mj);
						if (BattleHud.uiLocked) {
							mj.frames[i].speed = 0;
							ByteStream.readByte();
						} else {
							mj.frames[i].speed = ByteStream.readByte();
						}
					}
				} else {
					for (i = 0; i < fly_moveCount; i++) {
						ByteStream.readByte();
					}
				}

			}

			int move_count = ByteStream.readInt();// 移动的坐标数
			if (move_count > 0 && mh != null) {
				mh.observer.points = new Point[move_count];

			}
			for (i = 0; i < move_count; i++) {
				if (mh == null) {
					ByteStream.readInt();
					continue;
				}
				mh.observer.points[i] = new Point();
				int pos3 = ByteStream.readInt();
				mh.observer.points[i].x = pos3 >> 16;
				mh.observer.points[i].y = pos3 & 0xFFFF;
			}

			// Without an attacker view, the packet has still been fully read and nothing else
			// changes.
			if (hp == null)
				return;

			hp.setActor(mh);

			// The hit is marked pending and its animation not done. pendingTurn is set only when
			// the attacker is not already animating.
			hp.actor.hitPending = true;
			hp.actor.animationDone = false;

			if (!mh.animating) {
				hp.pendingTurn = true;
			}

		}
	}

	/**
	 * Flags the battle screen for rebuild and the hall for a pending request, shows the waiting
	 * background at layer 10, sends a room-create entry for HallMenu.pendingRoom, and leaves the
	 * rest to EnterGameListener.
	 */
	public static void enterFlyStage() {
		BattleScreen.rebuildPending = true;
		HallMenu.pendingRequest = true;
		GameActivity.getInstance().addChild(
				RoomHallPage.hallBackground, 10);// 加载等待框
		PacketProtocol.sendFeatureEnter(
				HallMenu.pendingRoom, PacketProtocol.ROOM_CREATE);
		HallMenu.setCallback(new EnterGameListener());
	}

	public static void onShopResult() {
		String temp_result = "";

		// The result byte is read before the level check, so it is consumed even when no dialog is
		// shown.
		byte buy_result = ByteStream.readByte();
		if (TileMap.getInstance() != null
				&& TileMap.getInstance().level == 31) {
			// Codes 0, 4, 6 and 7 are successful purchases; codes 1, 2, 3 and 5 are failures. Any
			// other code shows an empty notice.
			switch (buy_result) {
			case 0:// 商品购买成功
				temp_result = ResourceLoader
						.getStringResource(R.string.shopping_buy_suc);
				canSendFlag = true;
				break;

			case 1:

				temp_result = ResourceLoader
						.getStringResource(R.string.shopping_recharge);
				canSendFlag = false;
				break;

			case 2:
				temp_result = ResourceLoader.getStringResource(R.string.packsack_full);
				canSendFlag = false;
				break;

			case 3:
				temp_result = ResourceLoader
						.getStringResource(R.string.shopping_buy_fail);
				canSendFlag = false;
				break;
			case 4:
				temp_result = ResourceLoader
						.getStringResource(R.string.shopping_buy_suc1);
				canSendFlag = true;
				break;

			case 5:// VIP道具购买失败
				temp_result = ResourceLoader
						.getStringResource(R.string.shopping_buy_vip_fail);
				canSendFlag = false;
				break;
			case 6:
				temp_result = ResourceLoader
						.getStringResource(R.string.shopping_buy__vip_suc3);
				canSendFlag = true;
				break;
			case 7:
				temp_result = ResourceLoader
						.getStringResource(R.string.shopping_buy_vip_suc2);
				canSendFlag = true;
				break;
			}

			ResourceLoader.showNoticeDialog(temp_result);
			ResourceLoader.popup.focusable = false;
			ResourceLoader.popup.okButton.setText("确定");
			// The notice's OK button gets the local label and an ExitClickListener in place of its
			// default listener.
			ResourceLoader.popup.okButton.clickListener = new ExitClickListener();
		}

	}

	/**
	 * Reads the leaving id and a second int, finds the first role view with that subKind, and
	 * calls the static ActorSprite.clearFlags only when such a view exists.
	 */
	public static void onMonsterRemove() {

		int roleleaveid, rolefrom;
		int size;
		if (BackNavigator.state == 100) {

			roleleaveid = ByteStream.readInt();
			Actor mh = null;
			rolefrom = ByteStream.readInt();
			size = BattleScreen.viewList.size();

			int f = 0;
			for (; f < size; f++)
				if (((ActorSprite) BattleScreen.viewList.get(f)).hero.subKind == roleleaveid)
					break;
			if (f < size) {
				mh = ((ActorSprite) BattleScreen.viewList.get(f)).hero;
				if (mh != null) {

					ActorSprite.clearFlags();
				}
			}

		}

	}

	/**
	 * Reads a count byte, then side, hitCount and mp as bytes for each entry; the side here is one
	 * byte, unlike the int sides elsewhere. Only the first matching view is updated and refreshed,
	 * and the values are read even without a match.
	 */
	public static void onHeroStatus() {
		if (BackNavigator.state == 100) {

			byte heroHaving = ByteStream.readByte();
			byte hitCount;
			byte mp;
			int side;
			int size = BattleScreen.unitViewList.size();

			for (int fc = 0; fc < heroHaving; fc++) {

				side = ByteStream.readByte();
				hitCount = ByteStream.readByte();
				mp = ByteStream.readByte();
				int k = 0;
				do {
					if (k >= size)
						break;
					if (((HeroSprite) BattleScreen.unitViewList
							.get(k)).actor.side == side) {
						((HeroSprite) BattleScreen.unitViewList
								.get(k)).actor.hitCount = hitCount;
						((HeroSprite) BattleScreen.unitViewList
								.get(k)).actor.mp = mp;
						((HeroSprite) BattleScreen.unitViewList
								.get(k)).refreshState();
						break;
					}
					k++;
				} while (true);
			}
		}
	}

	/**
	 * Reads a count and packed path points. They are applied at once unless TileMap is missing or
	 * at level 15, in which case they stay in pendingPath for applyBattleResult. A count of 0 or
	 * less keeps any earlier pendingPath, which the check below may then apply.
	 */
	public static void onPointsReceived() {
		int lh = ByteStream.readInt();

		if (lh > 0) {
			pendingPath = new Point[lh];
		}
		for (int i = 0; i < lh; i++) {
			pendingPath[i] = new Point();
			int pp1 = ByteStream.readInt();
			pendingPath[i].x = pp1 >> 16;
			pendingPath[i].y = pp1 & 0xFFFF;
		}
		if (TileMap.getInstance() != null && pendingPath != null
				&& TileMap.getInstance().level != 15) {
			TileMap.getInstance().applyPoints(pendingPath);
			pendingPath = null;
		}

	}

	// 找不到对应角色时跳过其数据
	private static void skipFlyData() {
		// Consumes one snapshot item in the layout shared by hero and role items: one byte, four
		// ints, then three count bytes, each followed by that many (byte, int) pairs. This keeps
		// the next item aligned. A count of 0 or less reads no pairs.
		ByteStream.readByte();
		ByteStream.readInt();
		ByteStream.readInt();
		ByteStream.readInt();
		ByteStream.readInt();

		int count = ByteStream.readByte();

		if (count > 0)
			for (int j = 0; j < count; j++) {
				ByteStream.readByte();
				ByteStream.readInt();
			}
		count = ByteStream.readByte();
		if (count > 0) {

			for (int k = 0; k < count; k++) {
				ByteStream.readByte();
				ByteStream.readInt();
			}
		}

		count = ByteStream.readByte();

		if (count > 0) {

			for (int q = 0; q < count; q++) {
				ByteStream.readByte();
				ByteStream.readInt();
			}
		}
	}

}
