/*
 * Plays the projectile and impact animation of one attacking actor on the battle map, then hands
 * control back to the battle flow. The constructor fills up to five frame sets for the owner's
 * kind. It either shares the sets of a same-kind sprite already in BattleScreen.viewList or loads
 * and splits sheets named by a config string or a fixed per-kind table. startAttack picks the sets
 * for the current attack form and builds one path per hitbox of the first queued command. Each
 * drawContent call then steps every path one point, draws its bullet, plays its impact frames at
 * the end and scrolls the camera. When all paths finish, it applies the battle result once and
 * waits until matching sprites are idle; it then starts the next queued command through the
 * monster sprite, or releases the owner's queued effects as new roles and stops.
 */
package com.jalberio.ddt.battle;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.jalberio.ddt.model.Actor;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddt.model.BattleCommand;
import com.jalberio.ddt.model.HitBox;
import com.privirex.engine.Touch;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;

/**
 * startAttack clears all per-path state before building new paths, so one instance can run several
 * attacks in turn; drawing happens in drawContent and bitmap release in onDetach.
 */
public final class BulletController
  extends Container
{
  /**
   * Frames drawn along each path (activeBullets) and at each path's end (activeEffects) for the
   * current attack. startAttack points them at one of the loaded sets below, and either may be
   * null; a null activeBullets also enables the one-time camera move toward the impact in
   * drawContent.
   */
  private Bitmap[] activeBullets = null;
  private Bitmap[] activeEffects = null;
  /**
   * Loaded frame sets: the first and second far bullets, plus an impact set for near attacks. A
   * null set means the kind has no such sheet.
   */
  private Bitmap[] bulletFrames = null;
  private Bitmap[] bullet2Frames = null;
  private Bitmap[] nearEffectFrames = null;
  /**
   * Set by resetCameraTrack and cleared after the single camera move toward an impact in
   * drawContent, so that move happens at most once per reset.
   */
  private boolean
    cameraPending;
  /**
   * monsterBlocked records whether the last checkMonstersReady pass found a matching viewList
   * sprite still busy; sisterBlocked, declared below, does the same for unitViewList sprites.
   * pendingSync guards the single call to BattleHandler.applyBattleResult per attack, with the
   * sense each drawContent branch gives it.
   */
  private boolean
    monsterBlocked,
    pendingSync;
  /**
   * True from startAttack until the attack's teardown in drawContent; path stepping and result
   * handling run only while it is set.
   */
  private boolean
    active;
  /**
   * Whole sheets loaded by the fixed per-kind table, held so they can be passed to the recycle
   * calls in the constructor and onDetach.
   */
  private Bitmap[] loadedEffects = null;
  private Bitmap[] loadedBullets = null;
  /**
   * The attacking actor; its kind selects sheets, and its commands, hitboxes and effects drive the
   * attack.
   */
  public Actor owner = null;
  /**
   * Number of hitboxes taken as paths when the attack began.
   */
  private int
    pathCount;
  /**
   * allReady starts true; drawContent clears it while any path is unfinished and sets it again
   * when a path finishes. running is set by startAttack and cleared at teardown; drawContent does
   * nothing while it is false.
   */
  private boolean
    allReady,
             running,
    sisterBlocked;
  /**
   * screenPos is the current draw point in screen pixels and targetPos the same point in map
   * units, both written by toScreenPos. lastPos is the previous map point of the last path, used
   * for edge scrolling. The other four are parallel, one slot per path: target point count, points
   * reached, current impact frame and current bullet frame.
   */
  private int[]
    screenPos,
    lastPos,
    targetPos,
    pathTargets,
    pathProgress,
    effectIndex,
    bulletIndex;

  /**
   * First and second far impact sets; kinds 7 and 10 use these without a bullet in some forms.
   */
  private Bitmap[] effectFrames = null;
  private Bitmap[] effect2Frames = null;
  private int frameDelay = 0;
  /**
   * Hitboxes of the current attack; each one's points are its bullet's route in unscaled map
   * coordinates, and its id is the number of points used.
   */
  private HitBox[] paths = null;
  /**
   * Sprite that launched the attack. drawContent uses its origin for the impact camera move, its
   * hero kind for the kind 47 frame rule, onTouch to start the next command and clearReady at
   * teardown.
   */
  private ActorSprite monster = null;
  /**
   * One flag per path, set when that path's impact has finished; null when the attack has no
   * paths.
   */
  private boolean[] pathDone = null;
  private int phase = 0;
  /**
   * Paths advance only while this is 0; startAttack sets it to 0 and teardown sets it to 5.
   */
  private int state6 = 0;

  /**
   * Passes xpos and ypos on to Container and fills the frame sets, sharing them from a same-kind
   * sprite when one exists and otherwise loading them from disk.
   */
  public BulletController(Actor owner,ActorSprite monster,
    int xpos,int ypos) {
    super(0, 0, xpos,ypos);
    this.owner = owner;
    this.monster = monster;
    this.allReady = true;
    this.pendingSync = false;
    this.sisterBlocked = false;
    this.monsterBlocked = false;
    this.screenPos = new int[2];
    this.lastPos = new int[2];
    this.targetPos = new int[2];
    int i = 0;
    // The first viewList sprite whose hero kind equals the owner's kind supplies all five sets by
    // reference and ends the constructor early, so nothing is loaded or recycled here. onDetach
    // checks for the same match before recycling.
    while (i < BattleScreen.viewList.size()) {
      int heroUid = ((ActorSprite) BattleScreen.viewList.get(i)).hero.kind;
      if (heroUid == this.owner.kind) {
        // reuse the frames already loaded for a sprite of the same kind
        this.bulletFrames = ((ActorSprite) BattleScreen.viewList.get(i)).actionButton.bulletFrames;
        this.effectFrames = ((ActorSprite) BattleScreen.viewList.get(i)).actionButton.effectFrames;
        this.bullet2Frames = ((ActorSprite) BattleScreen.viewList.get(i)).actionButton.bullet2Frames;
        this.effect2Frames = ((ActorSprite) BattleScreen.viewList.get(i)).actionButton.effect2Frames;
        this.nearEffectFrames = ((ActorSprite) BattleScreen.viewList.get(i)).actionButton.nearEffectFrames;
        return;
      }
      i++;
    }
    // Kinds above 18, except 40 through 50, are described by a config entry keyed "C" plus the
    // kind, for example C23 for kind 23. Every other kind uses the fixed table in the switch
    // below.
    if (this.owner.kind > 18 && (this.owner.kind < 40 || this.owner.kind > 50)) {
      String effectConfig = BattleScreen.getConfig("C"
        + this.owner.kind);
      // The value usb marks a kind with no sheets, and all five sets become null.
      if (effectConfig.equals("usb")) {
        this.bulletFrames = null;
        this.effectFrames = null;
        this.bullet2Frames = null;
        this.effect2Frames = null;
        this.nearEffectFrames = null;
      } else {
        // characters 1..5 of the config hold the frame count of each sheet
        int bulletNum = effectConfig.charAt(1) - 48;
        int effectNum = effectConfig.charAt(2) - 48;
        int bulletNum2 = effectConfig.charAt(3) - 48;
        int effectNum2 = effectConfig.charAt(4) - 48;
        int nearEffectNum = effectConfig.charAt(5) - 48;
        if (bulletNum != 0) {
          // Each sheet path is castleDir plus a prefix, the owner's kind and .png, for example
          // far1bullet23.png for kind 23. DrawHelper.splitBitmap cuts it into the given number of
          // frames.
          Bitmap bulletBmp = ByteUtils.loadBitmap(
            new StringBuilder(
              String.valueOf(BattleScreen.castleDir)).append(
              "far1bullet").append(this.owner.kind)
              .append(".png").toString(), true);
          this.bulletFrames = DrawHelper.splitBitmap(
            bulletBmp, bulletNum);
          // The whole sheet goes to ResourceLoader.recycleBitmaps only when it was split into more
          // than one frame; a one-frame sheet is left alone.
          if (bulletNum != 1) {
            ResourceLoader.recycleBitmaps(new Bitmap[] {bulletBmp});
          }
        } else {
          this.bulletFrames = null;
        }
        if (effectNum != 0) {
          Bitmap effectBmp = ByteUtils.loadBitmap(
            new StringBuilder(
              String.valueOf(BattleScreen.castleDir)).append(
              "far1bulleff").append(this.owner.kind)
              .append(".png").toString(), true);
          this.effectFrames = DrawHelper.splitBitmap(
            effectBmp, effectNum);
          if (effectNum != 1) {
            ResourceLoader.recycleBitmaps(new Bitmap[] {effectBmp});
          }
        } else {
          this.effectFrames = null;
        }
        if (bulletNum2 != 0) {
          Bitmap bullet2Bmp = ByteUtils.loadBitmap(
            new StringBuilder(
              String.valueOf(BattleScreen.castleDir)).append(
              "far2bullet").append(this.owner.kind)
              .append(".png").toString(), true);
          this.bullet2Frames = DrawHelper
            .splitBitmap(bullet2Bmp, bulletNum2);
          if (bulletNum2 != 1) {
            ResourceLoader.recycleBitmaps(new Bitmap[] {bullet2Bmp});
          }
        } else {
          this.bullet2Frames = null;
        }
        if (effectNum2 != 0) {
          Bitmap effect2Bmp = ByteUtils.loadBitmap(
            new StringBuilder(
              String.valueOf(BattleScreen.castleDir)).append(
              "far2bulleff").append(this.owner.kind)
              .append(".png").toString(), true);
          this.effect2Frames = DrawHelper.splitBitmap(effect2Bmp,
            effectNum2);
          if (effectNum2 != 1) {
            ResourceLoader.recycleBitmaps(new Bitmap[] {effect2Bmp});
          }
        } else {
          this.effect2Frames = null;
        }
        if (nearEffectNum != 0) {
          Bitmap nearEffectBmp = ByteUtils.loadBitmap(
            new StringBuilder(
              String.valueOf(BattleScreen.castleDir)).append(
              "nearbulleff").append(this.owner.kind)
              .append(".png").toString(), true);
          this.nearEffectFrames = DrawHelper.splitBitmap(
            nearEffectBmp, nearEffectNum);
          if (nearEffectNum != 1) {
            ResourceLoader.recycleBitmaps(new Bitmap[] {nearEffectBmp});
          }
        } else {
          this.nearEffectFrames = null;
        }
      }
    } else {
      // Fixed table: each case loads its sheets from one directory and splits them into hard-coded
      // frame counts; kind 5, for example, gets one bullet frame and four impact frames. Kinds
      // with no case get no bullet or effect sets.
      switch (this.owner.kind) {
      case 5:
      this.loadedBullets = new Bitmap[1];
      this.loadedEffects = new Bitmap[1];
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("zygbullet.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("zygeffect.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 1);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 4);
      // Nulling loadedBullets keeps the bullet sheet out of the recycle call at the end of the
      // constructor, while the impact sheet in loadedEffects is still passed to it.
      this.loadedBullets = null;
      break;
      case 6:
      this.loadedBullets = new Bitmap[1];
      this.loadedEffects = new Bitmap[1];
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("ghostbullet.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("ghosteffect.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 1);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 5);
      this.loadedBullets = null;
      break;
      case 7:
      // Kind 7 has no bullet: two impact sheets from wormDir fill effectFrames and effect2Frames,
      // and startAttack chooses between them with outlineG 1 or 2.
      this.loadedEffects = new Bitmap[2];
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.wormDir))
          .append("djsfareffect.png").toString(), true);
      this.loadedEffects[1] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.wormDir))
          .append("djseffect.png").toString(), true);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 4);
      this.effect2Frames = DrawHelper.splitBitmap(
        this.loadedEffects[1], 4);
      break;
      case 8:
      this.loadedEffects = new Bitmap[1];
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.wormDir))
          .append("djsjxeffect.png").toString(), true);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 3);
      break;
      case 9:
      // Kind 9 loads two bullet and impact pairs from snowDir; startAttack chooses the first for
      // outlineG 1 and the second for 2.
      this.loadedBullets = new Bitmap[2];
      this.loadedEffects = new Bitmap[2];
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("bottleBullet.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("bottleBulletExpore.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 1);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 3);
      this.loadedBullets[1] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("iceBullet.png").toString(), true);
      this.loadedEffects[1] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("iceBulletExpore.png").toString(), true);
      this.bullet2Frames = DrawHelper.splitBitmap(
        this.loadedBullets[1], 1);
      this.effect2Frames = DrawHelper.splitBitmap(
        this.loadedEffects[1], 3);
      this.loadedBullets = null;
      break;
      case 10:
      this.loadedBullets = new Bitmap[2];
      this.loadedEffects = new Bitmap[2];
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("xjcsnowbullet.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("xjcsnoweffect.png").toString(), true);
      this.loadedBullets[1] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("xjcbingjin.png").toString(), true);
      this.loadedEffects[1] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("xjcnear.png").toString(), true);
      // With TileMap.scale5 equal to 2, kind 10's first bullet and impact sheets are split into 2
      // and 2 frames; at any other scale they are split into 4 and 3. The second pair is split
      // into 2 and 4 either way.
      if (TileMap.scale5 == 2) {
        this.bulletFrames = DrawHelper.splitBitmap(
          this.loadedBullets[0], 2);
        this.effectFrames = DrawHelper.splitBitmap(
          this.loadedEffects[0], 2);
        this.bullet2Frames = DrawHelper.splitBitmap(
          this.loadedBullets[1], 2);
        this.effect2Frames = DrawHelper.splitBitmap(
          this.loadedEffects[1], 4);
        break;
      }
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 4);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 3);
      this.bullet2Frames = DrawHelper.splitBitmap(
        this.loadedBullets[1], 2);
      this.effect2Frames = DrawHelper.splitBitmap(
        this.loadedEffects[1], 4);
      break;
      case 11:
      this.loadedBullets = new Bitmap[1];
      this.loadedEffects = new Bitmap[1];
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("snowking.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("snoweffect.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 4);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 6);
      break;
      case 12:
      this.loadedBullets = new Bitmap[1];
      this.loadedEffects = new Bitmap[1];
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("bigsnow.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("snoweffect.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 4);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 6);
      break;
      case 13:
      this.loadedBullets = new Bitmap[1];
      this.loadedEffects = new Bitmap[1];
      this.loadedBullets[0] = ByteUtils
        .loadBitmap(
          new StringBuilder(String.valueOf(BattleScreen.snowDir))
            .append("smallsnow.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.snowDir))
          .append("snoweffect.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 4);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 6);
      break;
      case 14:
      this.loadedBullets = new Bitmap[1];
      this.loadedEffects = new Bitmap[1];
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("markbullet.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("markeffect.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 1);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 4);
      this.loadedBullets = null;
      break;
      case 15:
      this.loadedBullets = new Bitmap[1];
      this.loadedEffects = new Bitmap[1];
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("jerybullet.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("jeryeffect.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 1);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 5);
      this.loadedBullets = null;
      break;
      case 16:
      this.loadedBullets = new Bitmap[1];
      this.loadedEffects = new Bitmap[1];
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("alanbullet.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("alaneffect.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 4);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 4);
      break;
      case 17:
      this.loadedBullets = new Bitmap[1];
      this.loadedEffects = new Bitmap[1];
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("queenbullet.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("queeneffect.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 1);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 3);
      this.loadedBullets = null;
      break;
      case 18:
      this.loadedBullets = new Bitmap[1];
      // Kind 18 has only a three-frame bullet; startAttack gives it no impact set.
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("tombullet.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 3);
      break;
      case 46:
      this.loadedBullets = new Bitmap[1];
      this.loadedEffects = new Bitmap[1];
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("chuanpaobullet.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("chuanpaoeffect.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 4);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 6);
      break;
      case 47:
      this.loadedBullets = new Bitmap[1];
      this.loadedEffects = new Bitmap[1];
      this.loadedBullets[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("yuleibullet.png").toString(), true);
      this.loadedEffects[0] = ByteUtils.loadBitmap(
        new StringBuilder(String.valueOf(BattleScreen.seaDir))
          .append("yuleieffect.png").toString(), true);
      this.bulletFrames = DrawHelper.splitBitmap(
        this.loadedBullets[0], 4);
      this.effectFrames = DrawHelper.splitBitmap(
        this.loadedEffects[0], 6);
      break;
      default:
        this.bulletFrames = null;
        this.effectFrames = null;
        this.bullet2Frames = null;
        this.effect2Frames = null;
      }
    }
    // Passes the whole sheets still referenced to ByteUtils.recycleBitmaps. On the config path
    // both arrays are still null at this point.
    ByteUtils.recycleBitmaps(this.loadedBullets);
    ByteUtils.recycleBitmaps(this.loadedEffects);
  }

  /**
   * Converts a map point to screen pixels by scaling with TileMap.scale5 and subtracting the
   * camera offset, and keeps the unscaled point in targetPos. Example: point (100, 40), scale5 2
   * and camera (150, 0) give screenPos (50, 80) and targetPos (100, 40).
   */
  private void toScreenPos(Point curr) {
    this.screenPos[0] = curr.x * TileMap.scale5 - TileMap.getInstance().getCamera().x;
    this.screenPos[1] = curr.y * TileMap.scale5 - TileMap.getInstance().getCamera().y;
    this.targetPos[0] = curr.x;
    this.targetPos[1] = curr.y;
  }

  /**
   * Zero in lastPos means no previous point, so the next edge-scroll step skips its delta;
   * cameraPending re-arms the single camera move toward an impact.
   */
  private void resetCameraTrack() {
    this.lastPos[0] = 0;
    this.lastPos[1] = 0;
    this.cameraPending = true;
  }

  /**
   * Returns whether the sprites involved in the first queued command are idle. A viewList sprite
   * matches when its hero subKind equals that of any actor in the command's items, and a
   * unitViewList sprite matches when its actor side equals that of any sprite in extras. The first
   * busy match sets its flag and returns false at once. An idle viewList match has applyAction
   * called, and is passed to ActorSprite.removeActor when that returns true.
   */
  private boolean checkMonstersReady() {
    int i;
    if (this.owner.commands.size() > 0) {
      BattleCommand curCombo = (BattleCommand) this.owner.commands.get(0);
      for (i = 0; i < BattleScreen.viewList.size(); i++) {
        int j = 0;
        while (j < curCombo.items.size()) {
          if (((ActorSprite) BattleScreen.viewList
            .get(i)).hero.subKind == ((Actor) curCombo.items
            .get(j)).subKind) {
            if (((ActorSprite) BattleScreen.viewList
              .get(i)).isActionActive()) {
              this.monsterBlocked = true;
              Logger.log("your sister", "Monster Ready FALSE A");
              return false;
            }
            this.monsterBlocked = false;
            if (((ActorSprite) BattleScreen.viewList
              .get(i)).applyAction()) {
              Logger.log("your sister",
                "\u602a\u6e05\u6389\u4e86\u602a"
                  + ((ActorSprite) BattleScreen.viewList
                  .get(i)).hero.kind);
              ActorSprite.removeActor((ActorSprite) BattleScreen.viewList
                .get(i));
              // Stepping i back makes the loop revisit index i after the removal, so the next
              // sprite is not skipped if removeActor takes this one out of viewList.
              i--;
            }
            // Setting j to the size ends the scan of items after the first match, so each sprite
            // is handled at most once per call.
            j = curCombo.items.size();
          } else {
            j++;
          }
        }
      }
      for (i = 0; i < BattleScreen.unitViewList.size(); i++) {
        int j = 0;
        while (j < curCombo.extras.size()) {
          if (((HeroSprite) BattleScreen.unitViewList.get(i)).actor.side == ((BattleSprite) curCombo.extras
            .get(j)).side) {
            if (((HeroSprite) BattleScreen.unitViewList.get(i))
              .isActive2()) {
              this.sisterBlocked = true;
              Logger.log("your sister", "Monster Ready FALSE B");
              return false;
            }
            this.sisterBlocked = false;
            j = curCombo.extras.size();
          } else {
            j++;
          }
        }
      }
    }
    // The flags persist between calls and are cleared only when a matching sprite is seen idle. A
    // busy result from an earlier call therefore still returns false here when nothing matches
    // now, including when no command is queued.
    if (this.sisterBlocked || this.monsterBlocked) {
      Logger.log("your sister", "Monster Ready FALSE C");
      return false;
    }
    Logger.log("your sister", "Monster Ready TRUE");
    return true;
  }

  @Override
  public final boolean onTouch(Touch touch) {
    return super.onTouch(touch);
  }

  /**
   * Recycles every frame set only when no sprite of the owner's kind remains in viewList, because
   * such a sprite may hold the same bitmaps through the constructor's sharing path. The position
   * arrays are dropped afterwards.
   */
  @Override
  public final void onDetach() {
    super.onDetach();
    int i = 0;
    while (i < BattleScreen.viewList.size()
      && ((ActorSprite) BattleScreen.viewList.get(i)).hero.kind != this.owner.kind) {
      i++;
    }
    if (i == BattleScreen.viewList.size()) {
      ResourceLoader.recycleBitmaps(this.activeBullets);
      ResourceLoader.recycleBitmaps(this.activeEffects);
      ResourceLoader.recycleBitmaps(this.bulletFrames);
      ResourceLoader.recycleBitmaps(this.effectFrames);
      ResourceLoader.recycleBitmaps(this.bullet2Frames);
      ResourceLoader.recycleBitmaps(this.effect2Frames);
      ResourceLoader.recycleBitmaps(this.nearEffectFrames);
      ResourceLoader.recycleBitmaps(this.loadedBullets);
      ResourceLoader.recycleBitmaps(this.loadedEffects);
    }
    Logger.log("your sister", "BINGGO!!!3==monbullet");
    this.screenPos = null;
    this.lastPos = null;
    this.targetPos = null;
  }

  /**
   * Called on each draw; it does nothing unless running is set. With paths (pathDone not null), it
   * advances, draws and finishes each path, then handles the end of the attack; without paths, it
   * goes straight to the end-of-attack handling. The end applies the battle result once, waits for
   * checkMonstersReady, drops the finished command, and then either starts the next one or
   * releases the owner's effects and stops.
   */
  @Override
  public final void drawContent() {
    int i;
    if ((this.running) ) {
      if (this.pathDone != null) {

        // Paths advance one point per call only while state6 is 0, and each counter stops at its
        // path's target; a target of 12 is reached after twelve calls.
        if (this.state6 == 0 && (this.active) ) {
          this.state6 = 0;
          if (this.pathTargets != null) {
            for (i = 0; i < this.pathTargets.length; i++) {
              if (this.pathProgress[i] < this.pathTargets[i]) {
                this.pathProgress[i]++;
              }
            }
          }
        }

        if (this.pathProgress != null) {
          if ((this.pathTargets != null)
            && (this.active)) {
            for (i = 0; i < this.pathTargets.length; i++) {
              if (this.pathProgress[i] < this.pathTargets[i]) {
                // Progress is one-based, so the bullet sits on points[progress - 1]. With target
                // 12, the bullet is drawn at points 0 through 10 and the impact plays at point 11.
                toScreenPos(this.paths[i].points[(this.pathProgress[i] - 1)]);
                // On a path's first point the camera jumps to frame it: each axis centers on the
                // scaled point, clamped so the view stays inside the map, and the scrollBy offset
                // is the wanted camera coordinate minus the current one. Example: viewWidth 800,
                // mapWidth 2000, scale5 2. An x of 600 scales to 1200, which lies between 400 and
                // 1600, so the wanted camera x is 800. An x of 150 (300, below 400) gives 0, and
                // an x of 900 (1800) gives 1200.
                if (this.pathProgress[i] - 1 == 0) {
                  int targetX = this.targetPos[0];
                  int targetY = this.targetPos[1];
                  if (TileMap.scale5 * targetX < TileMap.viewWidth / 2) {
                    TileMap.getInstance().scrollBy(
                      -TileMap.getInstance().getCamera().x, 0);
                  } else if (TileMap.scale5
                    * targetX < TileMap.mapWidth
                    - TileMap.viewWidth / 2) {
                    TileMap.getInstance().scrollBy(
                      TileMap.scale5
                        * targetX
                        - TileMap.getInstance().getCamera().x
                        - TileMap.viewWidth / 2, 0);
                  } else {
                    TileMap.getInstance().scrollBy(
                      TileMap.mapWidth - TileMap.viewWidth
                        - TileMap.getInstance().getCamera().x, 0);
                  }
                  if (TileMap.scale5 * targetY < TileMap.viewHeight / 2) {
                    TileMap.getInstance().scrollBy(0,
                      -TileMap.getInstance().getCamera().y);
                  } else if (TileMap.scale5 * targetY < TileMap.mapHeight
                    - TileMap.viewHeight / 2) {
                    TileMap.getInstance().scrollBy(
                      0,
                      TileMap.scale5 * targetY
                        - TileMap.getInstance().getCamera().y
                        - TileMap.viewHeight / 2);
                  } else {
                    TileMap.getInstance().scrollBy(
                      0,
                      TileMap.mapHeight - TileMap.viewHeight
                        - TileMap.getInstance().getCamera().y);
                  }
                }
                // Only the last path drives follow-scrolling. From its second point on, each axis
                // moves through scrollIfNearEdge by its change since the previous call, and
                // lastPos then records this point.
                if (i == this.pathTargets.length - 1) {
                  int targetX = this.targetPos[0];
                  int targetY = this.targetPos[1];
                  if (this.lastPos[0] != 0) {
                    int deltaX = this.targetPos[0] - this.lastPos[0];
                    TileMap.getInstance().scrollIfNearEdge(targetX,
                      deltaX, targetY, 0);
                  }
                  if (this.lastPos[1] != 0) {
                    int deltaY = this.targetPos[1] - this.lastPos[1];
                    TileMap.getInstance().scrollIfNearEdge(targetX, 0,
                      targetY, deltaY);
                  }
                  this.lastPos[0] = this.targetPos[0];
                  this.lastPos[1] = this.targetPos[1];
                }

                // Kind 47 picks its frame from the distance travelled instead of cycling, cutting
                // the x span from first to last point into quarters. Example: a path from x 100 to
                // x 500 gives step 100; at x 350 the distance is 250, below 300, so frame 2 is
                // drawn. If start and end share an x, step is 0 and frame 3 is chosen.
                if (this.monster.hero.kind == 47) {
                  // frame is chosen by how far along its path the bullet is
                  int step = Math.abs(this.paths[i].points[this.pathTargets[i] - 1].x
                    - this.paths[i].points[0].x)
                    / 4;
                  int dist = Math.abs(this.paths[i].points[(this.pathProgress[i] - 1)].x
                    - this.paths[i].points[0].x);
                  int index = 0;
                  if (dist < step) {
                    index = 0;
                  } else if (dist < step * 2) {
                    index = 1;
                  } else if (dist < step * 3) {
                    index = 2;
                  } else {
                    index = 3;
                  }
                  // Capping the index at the last frame lets a set with fewer than four frames
                  // still draw.
                  if (index >= this.activeBullets.length) {
                    index = this.activeBullets.length - 1;
                  }
                  drawBitmapAt(this.activeBullets[index], this.screenPos[0],this.screenPos[1], debugPaint);
                } else {
                  // Other kinds cycle their bullet frames, one per call per path, wrapping to 0
                  // after the last frame.
                  drawBitmapAt(this.activeBullets[(this.bulletIndex[i])],this.screenPos[0], this.screenPos[1], debugPaint);
                  this.bulletIndex[i]+=1;
                  if (this.bulletIndex[i] >= this.activeBullets.length) {
                    this.bulletIndex[i] = 0;
                  }
                }
              }
              // When a path reaches its target, its impact plays at the last point, one frame per
              // call, centered using the size of frame 0.
              if (this.pathProgress[i] == this.pathTargets[i]) {
                if (this.pathProgress[i] != 0) {
                  if (this.activeEffects != null) {
                    toScreenPos(this.paths[i].points[(this.pathProgress[i] - 1)]);
                    // For the last path of an attack with no bullet set, the first impact frame
                    // after a reset moves the camera once. It passes scrollIfNearEdge the impact
                    // point shifted by half the frame width and the full frame height, with deltas
                    // measured from the monster's origin.
                    if ((i == this.pathTargets.length - 1)
                      && (this.activeBullets == null)) {
                      if (this.cameraPending
                        && (this.activeEffects != null)) {
                        int targetX = this.targetPos[0]
                          + this.activeEffects[0].getWidth() / 2;
                        int targetY = this.targetPos[1]
                          + this.activeEffects[0].getHeight();
                        int monsterX = this.monster.hero.origin.x;
                        int monsterY = this.monster.hero.origin.y;
                        TileMap.getInstance().scrollIfNearEdge(targetX,
                          targetX - monsterX, targetY, targetY - monsterY);
                        this.cameraPending = false;
                      }
                    }
                    try {
                      drawBitmapAt(this.activeEffects[(this.effectIndex[i])],
                        this.screenPos[0]
                          - this.activeEffects[0].getWidth() / 2,
                        this.screenPos[1]
                          - this.activeEffects[0].getHeight() / 2,
                        debugPaint);
                    } catch (Exception e) {
                    }
                  }
                  // After the last impact frame, or at once when there is no impact set, the path
                  // is zeroed and marked done, and allReady and pendingSync are set for the
                  // end-of-attack step below. With both counters at 0, the path takes no further
                  // part in stepping or drawing, and the camera tracking is re-armed.
                  this.effectIndex[i]++;
                  if (this.activeEffects == null
                    || this.effectIndex[i] >= this.activeEffects.length) {
                    this.effectIndex[i] = 0;
                    this.pathTargets[i] = 0;
                    this.pathProgress[i] = 0;
                    this.pathDone[i] = true;
                    this.allReady = true;
                    this.pendingSync = true;
                    resetCameraTrack();
                  }
                }
              }
            }
          }
        }
        // allReady survives only if every path is done. With two paths, the first finish sets it
        // and this loop clears it again until the second finishes.
        if (this.active && this.pathDone != null) {
          i = 0;
          while (i < this.pathDone.length) {
            if (!this.pathDone[i]) {
              this.allReady = false;
            }
            i++;
          }
          if (this.allReady) {
            if (this.pendingSync) {
              // pendingSync was set by a finishing path, so the result is applied once. If
              // checkMonstersReady then returns false, the call returns and is retried on later
              // draws without applying the result again.
              BattleHandler.applyBattleResult(false, null,this.owner);
              this.pendingSync = false;
            }
            if (!checkMonstersReady()) {
              return;
            }
            // The finished command leaves the queue. If another remains, the monster sprite is
            // touched with the owner's target and pivotY to start it, and the call returns before
            // the teardown below.
            if (this.owner.commands.size() > 0) {
              this.owner.commands.remove(0);
            }
            if (this.owner.commands.size() > 0) {
              this.monster.onTouch(this.owner.target, 0,
                this.owner.pivotY);
              return;
            }
            Logger.log("your sister", "\u6709\u5b50\u5f39\u7684\u602a\u5237\u602a"
              + this.owner.effects.size());
            i = 0;
            // With the queue empty, each actor in owner.effects is added to the battle as a role,
            // and the list is cleared so none is added twice.
            while (i < this.owner.effects.size()) {
              BattleScreen.getInstance().addRole(
                (Actor) this.owner.effects.get(i));
              i++;
            }
            this.owner.effects.clear();
          }
        }
        // Teardown runs once every path is done: per-path state is dropped, and state6 becomes 5
        // so paths stop advancing. The monster's ready state is cleared, and clearing running
        // makes later calls do nothing; while any path is unfinished, the call just returns.
        if (this.active && this.pathDone != null) {
          Logger.log("your sister",
            "\u6709\u5b50\u5f39\u602a\u540e\u8fb9\u7684\u89d2\u8272\u51fa\u624b");
          i = 0;
          while (i < this.pathDone.length) {
            if (!this.pathDone[i]) {
              this.allReady = false;
            }
            i++;
          }
          if (this.allReady) {
            this.pathDone = null;
            this.pathTargets = null;
            this.active = false;
            this.state6 = 5;
            if (this.monster != null) {
              this.monster.clearReady();
            }
            this.running = false;
          }
          return;
        }
      } else if (this.active) {
        Logger.log("your sister",
          "\u4f60\u59b9\u7684\u770b\u4f60\u8fdb\u6765\u4e0d\u8fdb\u6765,\u8fd9\u91cc\u662f\u6ca1\u6709\u5b50\u5f39\u7684\u602a");
        // Without paths there is nothing to wait for, so the result is applied on the first call;
        // in this branch a set pendingSync means the result was already applied for this attack.
        if (!this.pendingSync) {
          BattleHandler.applyBattleResult(false, null,
            this.owner);
          this.pendingSync = true;
        }
        // The rest follows the path branch: once the involved sprites are idle, the command is
        // dropped and either the next one starts or the attack is torn down and the owner's
        // effects become roles. Until then the call returns and is retried on the next draw.
        try {
          boolean isActionOver = checkMonstersReady();
          Logger.log("your sister",
            "\u65e0\u5b50\u5f39\u602a\u540e\u8fb9\u7684\u89d2\u8272\u51fa\u624b=="
              + isActionOver);
          if (isActionOver) {
            if (this.owner.commands.size() > 0) {
              this.owner.commands.remove(0);
            }
            if (this.owner.commands.size() > 0) {
              this.monster.onTouch(this.owner.target, 0,
                this.owner.pivotY);
              return;
            }
            this.pathDone = null;
            this.pathTargets = null;
            this.active = false;
            this.state6 = 5;
            if (this.monster != null) {
              this.monster.clearReady();
            }
            Logger.log("your sister",
              "\u6ca1\u6709\u5b50\u5f39\u7684\u602a\u5237\u602a"
                + this.owner.effects.size());
            i = 0;
            while (i < this.owner.effects.size()) {
              BattleScreen.getInstance().addRole(
                (Actor) this.owner.effects.get(i));
              i++;
            }
            this.owner.effects.clear();
            this.running = false;
            return;
          }
        } catch (Exception ex) {
          Logger.log("your sister", "\u6211\u65e5\uff0c\u51fa\u95ee\u9898\u4e86");
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * Prepares one attack: picks the bullet and impact sets for the owner's current form, takes the
   * hitboxes of the first queued command as paths, and sets running so the next drawContent call
   * starts stepping.
   */
  public final void startAttack() {
    resetCameraTrack();
    // Config-driven kinds choose by outlineG. kind31_2 or kind31_9 use the first far pair,
    // kind31_3 or kind31_10 the second, and kind31_4 or kind31_11 the near impact with no bullet.
    // Any other value leaves both active sets as the previous attack left them.
    if (this.owner.kind > 18 && (this.owner.kind < 40 || this.owner.kind > 50)) {
      if (this.owner.outlineG == Actor.kind31_2 || this.owner.outlineG == Actor.kind31_9) {
        this.activeBullets = this.bulletFrames;
        this.activeEffects = this.effectFrames;
      } else if (this.owner.outlineG == Actor.kind31_3 || this.owner.outlineG == Actor.kind31_10) {
        this.activeBullets = this.bullet2Frames;
        this.activeEffects = this.effect2Frames;
      } else if (this.owner.outlineG == Actor.kind31_4 || this.owner.outlineG == Actor.kind31_11) {
        activeBullets = null;
        activeEffects = nearEffectFrames;
      }
    } else {
      switch (this.owner.kind) {
      case 5:
        this.activeBullets = this.bulletFrames;
        this.activeEffects = this.effectFrames;
        break;
      case 6:
        this.activeBullets = this.bulletFrames;
        this.activeEffects = this.effectFrames;
        break;
      // Kind 7 never has a bullet. outlineG 1 or 2 picks its impact set, and any other value keeps
      // the previous one.
      case 7:
        this.activeBullets = null;
        if (this.owner.outlineG == 1) {
          this.activeEffects = this.effectFrames;
          break;
        }
        if (this.owner.outlineG != 2) {
          break;
        }
        this.activeEffects = this.effect2Frames;
        break;
      case 8:
        this.activeBullets = null;
        this.activeEffects = this.effectFrames;
        break;
      // Kind 9 also sets or clears HeroSprite.FLAG_SHOOT in the shared ActorSprite.flags to match
      // the form. Any outlineG other than 1 or 2 draws neither bullet nor impact and leaves the
      // flag as it was.
      case 9:
        if (this.owner.outlineG == 1) {
          ActorSprite.flags |= HeroSprite.FLAG_SHOOT;
          this.activeBullets = this.bulletFrames;
          this.activeEffects = this.effectFrames;
        } else if (this.owner.outlineG == 2) {
          ActorSprite.flags &= ~ HeroSprite.FLAG_SHOOT;
          this.activeBullets = this.bullet2Frames;
          this.activeEffects = this.effect2Frames;
        } else {
          this.activeBullets = null;
          this.activeEffects = null;
        }
        break;
      // Kind 10: forms 1 and 7 use the first pair, 4 and 5 only the second impact set, and 6 only
      // the second bullet set. Other forms keep the previous sets.
      case 10:
        if ((this.owner.outlineG == 1) || (this.owner.outlineG == 7)) {
          this.activeBullets = this.bulletFrames;
          this.activeEffects = this.effectFrames;
        } else if ((this.owner.outlineG == 4) || (this.owner.outlineG == 5)) {
          this.activeBullets = null;
          this.activeEffects = this.effect2Frames;
        } else if (this.owner.outlineG == 6) {
          this.activeBullets = this.bullet2Frames;
          this.activeEffects = null;
        }
        break;
      case 11:
        this.activeBullets = this.bulletFrames;
        this.activeEffects = this.effectFrames;
        break;
      case 12:
        this.activeBullets = this.bulletFrames;
        this.activeEffects = this.effectFrames;
        break;
      case 13:
        this.activeBullets = this.bulletFrames;
        this.activeEffects = this.effectFrames;
        break;
      case 14:
        this.activeBullets = this.bulletFrames;
        this.activeEffects = this.effectFrames;
        break;
      case 15:
        this.activeBullets = this.bulletFrames;
        this.activeEffects = this.effectFrames;
        break;
      case 16:
        this.activeBullets = this.bulletFrames;
        this.activeEffects = this.effectFrames;
        break;
      case 17:
        this.activeBullets = this.bulletFrames;
        this.activeEffects = this.effectFrames;
        break;
      case 18:
        this.activeBullets = this.bulletFrames;
        this.activeEffects = null;
        break;
      case 46:
        this.activeBullets = this.bulletFrames;
        this.activeEffects = this.effectFrames;
        break;
      case 47:
        this.activeBullets = this.bulletFrames;
        this.activeEffects = this.effectFrames;
        break;
      default:
        this.activeBullets = null;
        this.activeEffects = null;
      }
    }
    // Per-path state from an earlier attack is cleared before the new paths are built.
    this.pathTargets = null;
    this.pathProgress = null;
    this.effectIndex = null;
    this.bulletIndex = null;
    this.pathDone = null;
    this.paths = null;
    // The owner's hitboxes come from the main entry of the first queued command; with an empty
    // queue, the owner keeps the hitboxes it already had.
    if (this.owner.commands.size() > 0) {
      BattleCommand curCombo = (BattleCommand) this.owner.commands.get(0);
      this.owner.hitboxes = curCombo.main.hitboxes;
    }
    this.state6 = 0;
    this.active = true;
    this.pendingSync = false;
    // With null or empty hitboxes, pathDone stays null and update takes the branch that has no
    // bullet.
    if (this.owner.hitboxes != null) {
      this.paths = this.owner.hitboxes;
      this.pathCount = this.paths.length;
      if (this.pathCount != 0) {
        // Each hitbox id is the number of its points the path uses; hitboxes with ids 12 and 8
        // give two paths whose impacts play at points 11 and 7. The counter arrays start at zero,
        // and every pathDone starts false.
        this.pathTargets = new int[this.pathCount];
        for (int i = 0; i < this.pathCount; i++) {
          this.pathTargets[i] = this.paths[i].id;
        }
        this.pathProgress = new int[this.pathCount];
        this.effectIndex = new int[this.pathCount];
        this.bulletIndex = new int[this.pathCount];
        this.pathDone = new boolean[this.pathCount];
      }
    }
    // The next drawContent call advances every path to its first point, index 0.
    this.running = true;
  }
}
