/*
 * Runs the battle view. It picks asset folders by screen scale and loads status sheets, sprite
 * animation tables, sounds and a properties file. It then keeps hero and actor views as children
 * ordered by depth values. Stage packets come in through updateStage, which builds or reconciles
 * one HeroSprite per player and binds the local player's view to the HUD; beginTurn and
 * beginAttack then mark the acting side and enable aiming only for the local player. Much state is
 * static (view lists, frame tables, the instance), so the constructor must run before the turn
 * methods, and onDetach releases and clears that state for the next battle. Each frame,
 * drawContent advances floating effect images and a wait counter, and drawUnits paints each
 * player's portrait, level and health bar.
 */
package com.jalberio.ddt.battle;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.Layout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.hall.GameData;
import com.jalberio.ddt.hall.GameStatePacket;
import com.jalberio.ddt.model.Actor;
import com.jalberio.ddt.model.AnimPlayer;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddt.model.BitmapEntry;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.UiNode;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * One screen is tracked at a time: the constructor stores itself in instance and onDetach nulls
 * it. Static helpers such as beginAttack reach the HUD through that reference, so they need a live
 * screen.
 */
public final class BattleScreen extends Container {

    private static BattleScreen instance;
    /**
     * Row counters used only by drawUnits and reset on every call. indexA starts at 0 for units
     * whose colorVariant is 0, indexB starts at 2 for all others, and each picks the row in the
     * Layout rectangle tables.
     */
    private int indexA;
    private int indexB;
    public static int slotIndexA;
    public static int slotIndexB;
    public static int slotIndexC;
    public static int slotIndexD;
    public static int slotIndexE;
    /**
     * Set by the level 32 branch of beginAttack once it has queued a view, which makes later calls
     * skip that branch while it stays true.
     */
    public static boolean turnAlreadyStarted;
    private static Properties configProps; //战场配置文件
    /**
     * When true drawContent draws nothing; onDetach and releaseViews set it and updateStage clears
     * it after a stage is applied.
     */
    private boolean isDisposed;

    /**
     * Animation table read from roleBinPath by the constructor through loadSpriteBin slot 1;
     * releaseRoles releases every entry and sets it to null.
     */
    public static AnimPlayer[] roleSprites;

    /**
     * These folder defaults are overwritten by the constructor, which chooses the plain new tree
     * when TileMap.scale5 is 2 and the hvga new tree otherwise, so path-building code sees the
     * final folders only once a screen has been built.
     */
    public static String roleBinPath = "battle/rolebin/Bbrole.bin";
    public static String roleImageDir = "battle/roleimg/";
    public static String wormDir = "sprite/worm/";
    public static String snowDir = "sprite/snow/";
    public static String seaDir = "sprite/sea/";
    public static String castleDir = "sprite/castle";
    public static String weaponDir = "battle/weapon/";
    public static String hatDir = "battle/hat/";
    public static String wingDir = "battle/wing/";
    public static String armeffDir = "battle/armeff/";
    /**
     * Loaded by loadBitmaps with 25 entries when TileMap.scale5 is 1 and 22 otherwise; several
     * entries are split into the frame arrays below, and updateStage recycles entries 8 to 20.
     */
    public static Bitmap[] statusIcons = null;
    /**
     * Filled only by the 22-entry branch of loadBitmaps, as are the charm, damnation, poison,
     * treatment, frozen, magic shield and fusion arrays; the 25-entry branch leaves them as they
     * were.
     */
    public static Bitmap[] burnFrames = null;
    public static Bitmap[] charmFrames = null;
    private static Bitmap[] damnationFrames = null;
    public static Bitmap[] poisonFrames = null;
    public static Bitmap[] treatmentFrames = null;
    public static Bitmap[] frozenFrames = null;
    public static Bitmap[] magicShieldFrames = null;
    public static Bitmap[] fusionFrames = null;
    public static Bitmap[] magicWordFrames = null;
    public static Bitmap[] digitalYellowFrames = null;
    public static Bitmap[] digitalGreenFrames = null;
    public static Bitmap[] digitalPurpleFrames = null;
    public static Bitmap[] groundBurnFrames = null;
    /**
     * Loaded only in the 22-entry branch of loadBitmaps and recycled by onDetach.
     */
    public static Bitmap outerLightBitmap = null;
    /**
     * The five power strips are loaded lazily by updateStage, one per special type found among the
     * players, and onDetach recycles and nulls them so the next battle reloads them.
     */
    public static Bitmap[] shuiPowerFrames = null;
    public static Bitmap[] huoPowerFrames = null;
    public static Bitmap[] earthPowerFrames = null;
    public static Bitmap[] fengPowerFrames = null;
    public static Bitmap[] shiPowerFrames = null;
    /**
     * Player records of the latest packet accepted by updateStage.
     */
    private BattleSprite[] unitsData = null;
    private TileMap handler = null;
    public BattleHud hud = null;
    /**
     * Built once, on the first updateStage with players, one view per player; onDetach removes the
     * views and nulls the array.
     */
    public HeroSprite[] unitViews = null;
    /**
     * Views made by createTempViews for the current roles; they are also listed in viewList.
     */
    private ActorSprite[] tempViews = null;
    private Paint textPaint = null;
    private Paint fadePaint = null;
    private Paint effectPaint = null;
    /**
     * Blink state for busy portraits in drawUnits. Both are fields of the screen, so every busy
     * unit drawn in a frame advances the same counters.
     */
    private int fadeAlpha, fadeCount = 0;
    /**
     * Saturation 0 turns drawn bitmaps gray; drawUnits applies the resulting filter to units whose
     * view is finished.
     */
    private ColorMatrix grayMatrix = null;
    private ColorMatrixColorFilter grayFilter = null;
    /**
     * Identity except the last entry, 1.2. With Android's homogeneous division a point (x, y) maps
     * to (x / 1.2, y / 1.2), about 83 percent. drawUnits passes it for the level frame and digits.
     */
    private Matrix shadowMatrix = null;
    /**
     * Base z values added to a list size when adding children. Heroes use depthWorm plus their
     * index, and actor views use depthLarge for kinds above 35. Kinds 7 and 8 use depthFlying in
     * createTempViews, and all others use depthDefault.
     */
    private static int depthWorm = 80;
    private static int depthDefault = 50;
    private static int depthLarge = 20;
    private static int depthFlying = 100;
    /**
     * Actor records; loadRoleBitmaps scans them to share bitmaps by kind, and createTempViews
     * makes one view per entry.
     */
    public static List roles = new ArrayList();
    /**
     * viewList holds ActorSprite views, unitViewList holds HeroSprite views and effectList holds
     * BitmapEntry images animated by drawContent; all three are static and outlive a single
     * screen.
     */
    public static List viewList = new ArrayList();
    public static List unitViewList = new ArrayList();
    public static List effectList = new ArrayList();
    /**
     * While true, drawContent calls BattleHandler.updateMonsterFly every frame; the constructor
     * clears it and the level 32 branch of beginAttack sets it.
     */
    public static boolean hasPendingEffect = false;
    public static int frameCounter = 0;
    /**
     * Side id of the player that started the turn, recorded by beginTurn.
     */
    private static int activeTurnId = -1;
    /**
     * setWaitLimit sets isWaiting; drawContent counts frames in waitCounter and clears both once
     * the count passes waitFrames.
     */
    public boolean isWaiting = false;
    private int waitCounter = 0;
    private GameStatePacket currentStage;  
    public static boolean isPaused = false;
    /**
     * updateStage resets timeoutCounter to this value, and onHide only sends the exit message
     * while the counter still equals it.
     */
    private static int defaultTimeout = 1000;
    public static int maxRounds = 5;
    public static int timeoutCounter = defaultTimeout;
    /**
     * Static, so a limit given to setWaitLimit also applies to later screens.
     */
    private static int waitFrames = 90;
    private static ArrayList pendingRemovals = new ArrayList();

    public static List resultList = new ArrayList();
    /**
     * Sample ids in loadSounds order; playSound and stopPowerSound index into it, and onDetach
     * unloads all eight.
     */
    public static int[] soundIds = new int[8];
    /**
     * When set, the next updateStage also swaps each side's entry in GameData.messageList for the
     * actor of that side's view, then clears the flag.
     */
    public static boolean rebuildPending = false;
    /**
     * loadConfig reads configpp.bin when this is 1 and configpp2.bin for any other value.
     */
    private static int configVariant = 1;

    /**
     * Plays by index in loadSounds order, so 4 plays the sample loaded from hurt.ogg; an index of
     * 8 or more does nothing.
     */
    public static void playSound(int soundIndex) {
        if (soundIndex < soundIds.length) {
            SoundEffectPlayer.getInstance().play(soundIds[soundIndex]);
        }
    }

    /**
     * 根据角色种类设置命中框编号并加载对应的动画数据
     *
     * @param kind 角色种类编号
     * @param actor 角色数据对象
     */
    public static void setupRoleAssets(int kind, Actor actor)     {
        {
            // Sets the actor's hit box ids and picks the animation table file for its kind, then
            // loads that table into the shared ActorSprite.frames through loadSpriteBin slot 2.
            // Cases that set only hitIds[0], or none, leave the other entries as the actor already
            // had them.
            String binPath = null;
            // Kinds above 18, except 40 to 50, are castle bodies sharing one pair of hit ids and a
            // per-kind file. Kind 19 reads castleDir + bodyb19.bin, while kind 45 goes to the
            // switch.
            if (kind > 18 && (kind < 40 || kind > 50))             {
                actor.hitIds[0] = Actor.kind31_6;
                actor.hitIds[1] = Actor.kind31_13;
                binPath = castleDir + "bodyb" + kind + ".bin";
            } 
             else 
                   switch (kind)
                   {
                	// Several kinds share a table file, such as 1 and 2 with Bworm.bin and 11 to
                	// 13 with Bnowman.bin, while each keeps its own hit ids.
                	case 1:
	                    actor.hitIds[0] = Actor.kind1_4;
	                    actor.hitIds[1] = Actor.kind1_9;
	                    binPath = wormDir + "Bworm.bin";
	                    break;
                	case 2:
	                    actor.hitIds[0] = Actor.kind2_4;
	                    actor.hitIds[1] = Actor.kind2_9;
	                    binPath = wormDir + "Bworm.bin";
	                    break;
                	case 3:
	                    actor.hitIds[0] = Actor.kind3_4;
	                    actor.hitIds[1] = Actor.kind3_9;
	                    binPath = snowDir + "BMonster.bin";
	                    break;
                	case 4:
	                    actor.hitIds[0] = Actor.kind4_4;
	                    binPath = seaDir + "BLchuanyuan.bin";
	                    break;
                	case 5:
	                    actor.hitIds[0] = Actor.kind5_4;
	                    actor.hitIds[1] = Actor.kind5_9;
	                    binPath = seaDir + "bzhangyuge.bin";
	                    break;
                	case 6:
	                    actor.hitIds[0] = Actor.kind6_3;
	                    binPath = seaDir + "bQueen.bin";
	                    break;
                	case 7:
	                    actor.hitIds[0] = Actor.kind7_4;
	                    binPath = wormDir + "Bbutterfly.bin";
	                    break;
                	case 8:
	                    actor.hitIds[0] = Actor.kind8_5;
	                    binPath = wormDir + "BMoth.bin";
	                    break;
                	case 9:
	                    actor.hitIds[0] = Actor.kind9_5;
	                    binPath = snowDir + "BGuardian.bin";
	                    break;
                	case 10:
	                    actor.hitIds[0] = Actor.kind10_3;
	                    binPath = snowDir + "BInuyasha.bin";
	                    break;
                	case 11:
	                    actor.hitIds[0] = Actor.kind11_2;
	                    binPath = snowDir + "Bnowman.bin";
	                    break;
                	case 12:
	                    actor.hitIds[0] = Actor.kind12_3;
	                    actor.hitIds[1] = Actor.kind12_7;
	                    binPath = snowDir + "Bnowman.bin";
	                    break;
                	case 13:
	                    actor.hitIds[0] = Actor.kind13_2;
	                    actor.hitIds[1] = Actor.kind13_7;
	                    binPath = snowDir + "Bnowman.bin";
	                    break;
                	case 14:
	                    actor.hitIds[0] = Actor.kind14_3;
	                    binPath = seaDir + "Bmark.bin";
	                    break;
                	case 15:
	                    actor.hitIds[0] = Actor.kind16_3;
	                    binPath = seaDir + "Bjerry.bin";
	                    break;
                	case 16:
	                    actor.hitIds[0] = Actor.kind15_3;
	                    binPath = seaDir + "Balan.bin";
	                    break;
                	case 17:
	                    actor.hitIds[0] = Actor.kind17_3;
	                    binPath = seaDir + "bQueen.bin";
	                    break;
                	case 18:
	                    actor.hitIds[0] = Actor.kind18_4;
	                    binPath = seaDir + "Btom.bin";
	                    break;
                	case 40:
	                    actor.hitIds[0] = Actor.kind21_1;
	                    binPath = snowDir + "BZimen.bin";
	                    break;
                	case 41:
	                    actor.hitIds[0] = Actor.kind22_2;
	                    binPath = snowDir + "BChuangsongmen.bin";
	                    break;
                	case 42:
	                    binPath = snowDir + "BFeng.bin";
	                    break;
                	case 43:
	                    actor.hitIds[0] = Actor.kind24_1;
	                    binPath = snowDir + "BLeimingxssan.bin";
	                    break;
                	case 44:
	                    actor.hitIds[0] = Actor.kind23_2;
	                    binPath = snowDir + "BHuangmen.bin";
	                    break;
                	case 45:
	                    binPath = seaDir + "npcBChuangduo.bin";
	                    break;
                	case 46:
	                    actor.hitIds[0] = Actor.kind25_2;
	                    binPath = seaDir + "BPao.bin";
	                    break;
                	case 47:
	                    binPath = seaDir + "npcyulei.bin";
	                    break;
                	case 48:
	                    binPath = seaDir + "npcBChuangdi.bin";
	                    break;
                	case 49:
	                    binPath = seaDir + "BShujia.bin";
	                    break;
                	case 50:
	                    binPath = seaDir + "npcBXuanwo.bin";
                	default:
                		break;
                   }
            
            // Replaces whatever table ActorSprite.frames held; releaseViews is where that table is
            // released.
            loadSpriteBin(2, binPath);
        }
    }
    
    /**
     * If a role in roles has the same kind, the first such role's bitmap array is reused, so both
     * players point at one array and no file is read. Otherwise castle kinds consult the config
     * key C plus the kind, and other kinds map to one fixed sheet. An unlisted kind leaves
     * frame.bitmaps null.
     */
    public static void loadRoleBitmaps(int kind, AnimPlayer frame)     {
        int i;
        for (i = 0; i < roles.size(); i++) {
            if (((Actor)roles.get(i)).kind == kind) {
                frame.bitmaps = ((Actor)roles.get(i)).frame.bitmaps;
                return;
            }
        }

        Bitmap[] bmps;
        if (kind > 18 && (kind < 40 || kind > 50)) {
            // Example: kind 20 with C20 set to 3 loads body020.png, body120.png and body220.png,
            // because the sheet index is written before the kind.
            String cfgVal = getConfig("C" + kind);
            // The fallback value from getConfig, and values starting with 0 or 1, all load the
            // single sheet named body plus the kind.
            if (cfgVal.equals("usb")) {
                bmps = new Bitmap[] {
                    ByteUtils.loadBitmap(castleDir + "body" + kind + ".png", true)
                };
            } else if (cfgVal.charAt(0) == '0') {
                bmps = new Bitmap[] {
                    ByteUtils.loadBitmap(castleDir + "body" + kind + ".png", true)
                };
            } else if (cfgVal.charAt(0) == '1') {
                bmps = new Bitmap[] {
                    ByteUtils.loadBitmap(castleDir + "body" + kind + ".png", true)
                };
            } else {
                // Subtracting 48 turns a digit character into its value, so a leading 4 gives four
                // sheets.
                bmps = new Bitmap[cfgVal.charAt(0) - 48];
                for (i = 0; i < bmps.length; i++) {
                    bmps[i] = ByteUtils.loadBitmap(castleDir + "body" + i + kind + ".png", true);
                }
            }
        } else {
            switch (kind) {
                case 1:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(wormDir + "blgworm.png", true)
                    };
                    break;
                case 2:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(wormDir + "blyworm.png", true)
                    };
                    break;
                case 3:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(snowDir + "BLMonster.png", true)
                    };
                    break;
                case 4:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "BLchuanyuan.png", true)
                    };
                    break;
                case 5:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "blzhangyuge.png", true)
                    };
                    break;
                case 6:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "blGhost.png", true)
                    };
                    break;
                case 7:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(wormDir + "Blbutterfly.png", true)
                    };
                    break;
                case 8:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(wormDir + "BlMoth.png", true)
                    };
                    break;
                case 9:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(snowDir + "BlGuardian.png", true)
                    };
                    break;
                case 10:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(snowDir + "BInuyasha.png", true)
                    };
                    break;
                case 11:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(snowDir + "Bnowman.png", true)
                    };
                    break;
                case 12:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(snowDir + "BnowmanCutGraphleft.png", true)
                    };
                    break;
                case 13:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(snowDir + "BLMonster.png", true)
                    };
                    break;
                case 14:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "Bmark.png", true)
                    };
                    break;
                case 15:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "Bjerry.png", true)
                    };
                    break;
                case 16:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "Balan.png", true)
                    };
                    break;
                case 17:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "blQueen.png", true)
                    };
                    break;
                case 18:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "Btom.png", true)
                    };
                    break;
                case 40:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(snowDir + "BZimen.png", true)
                    };
                    break;
                case 41:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(snowDir + "BChuangsongmen.png", true)
                    };
                    break;
                case 42:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(snowDir + "BFeng.png", true)
                    };
                    break;
                case 43:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(snowDir + "BLeimingxssan.png", true)
                    };
                    break;
                case 44:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(snowDir + "BHuangmen.png", true)
                    };
                    break;
                case 45:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "npcBChuangduo.png", true)
                    };
                    break;
                case 46:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "BPao.png", true)
                    };
                    break;
                case 47:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "npcyulei.png", true)
                    };
                    break;
                case 48:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "npcBChuangdi.png", true)
                    };
                    break;
                case 49:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "BShujia.png", true)
                    };
                    break;
                case 50:
                    bmps = new Bitmap[] {
                        ByteUtils.loadBitmap(seaDir + "npcBXuanwo.png", true)
                    };
                    break;
                default:
                    bmps = null;
                    break;
            }
        }

        frame.bitmaps = bmps;
    }

    /**
     * Reads a table file: a signed byte count of UTF strings that are skipped, an int frame count,
     * then that many AnimPlayer records in order. Slot 1 fills roleSprites and any other slot
     * fills ActorSprite.frames.
     */
    public static void loadSpriteBin(int slot, String filename)     {
        try {
            InputStream in = ResourceLoader.openStream("/" + filename);
            DataInputStream dis = new DataInputStream(in);
            byte strCount = dis.readByte();
            // Strings are read and dropped only to advance the stream to the frame count.
            for (int i = 0; i < strCount; i++) {
                dis.readUTF();
            }

            int frameCount = dis.readInt();
            if (slot == 1) {
                // The array is allocated before records are read, so if a read throws, the players
                // read so far stay and later entries remain null; the exception is printed, not
                // rethrown.
                BattleScreen.roleSprites = new AnimPlayer[frameCount];
                for (int i = 0; i < frameCount; i++)                 {
                    BattleScreen.roleSprites[i] = new AnimPlayer();
                    BattleScreen.roleSprites[i].read(dis);
                }
            } else {
                ActorSprite.frames = new AnimPlayer[frameCount];
                for (int i = 0; i < frameCount; i++)                 {
                    ActorSprite.frames[i] = new AnimPlayer();
                    ActorSprite.frames[i].read(dis);
                }

            }

            // The raw stream is closed before its wrapper; both closes are skipped when an
            // exception is thrown.
            in.close();
            dis.close();
        } catch (IOException err) {
            err.printStackTrace();
        }
    }

    /**
     * 轮到指定一方出手：更新各单位的出手状态和操作界面
     *
     * @param side 出手方编号，为0时不处理
     */
    public static void beginAttack(int side)     {
            // Side 0 means no acting side, and nothing changes.
            if (side == 0)             {
            	return;
            }
        // Level 32 has an extra step that runs once per turn, guarded by turnAlreadyStarted. A
        // view is picked by its index, and only views whose hero's frameX equals 131073 qualify.
        // When the acting side spawned below y 240, indices 4 and up are used; otherwise indices
        // 0–3 are used.
        if (TileMap.getInstance() != null && side != 0 && TileMap.getInstance().level == 32 && !turnAlreadyStarted)         {
            // Taken from the first unit view of the acting side; with no such view it stays 0,
            // which selects indices 0 to 3.
            int spawnY = 0;
            int i;
            for (i = 0; i < unitViewList.size(); i++)
                if (((HeroSprite)unitViewList.get(i)).actor.side == side)                 {
                    spawnY = ((HeroSprite)unitViewList.get(i)).actor.spawnY;
                    break;
                }

            for (i = 0; i < viewList.size(); i++)             {
                ActorSprite view = (ActorSprite)viewList.get(i);
                boolean flag = false;
                if (spawnY > 240)
                {
                    if (view.hero.frameX == 131073 && i > 3)
                        flag = true;
                } else
                if (view.hero.frameX == 131073 && i < 4)
                    flag = true;
                if (!flag)
                    continue;
                // The picked view's hero restarts with timer and phase 0, frameY set to the side,
                // target reset to its origin and pivotY -1. It is then queued in both
                // BattleHandler lists, and hasPendingEffect is set so drawContent drives its
                // flight.
                view.hero.timer = 0;
                view.hero.frameY = side;
                view.hero.phase = 0;
                view.resetDelay = 55;
                view.setResetPending();
                turnAlreadyStarted = true;
                view.hero.target.x = view.hero.origin.x;
                view.hero.target.y = view.hero.origin.y;
                view.hero.delay = 0;
                view.hero.pivotY = -1;
                BattleHandler.monsterQueue.add(view.hero);
                BattleHandler.waitingMonsters.add(view.hero);
                hasPendingEffect = true;
                // Only the first matching view is handled, and the normal turn start below is
                // skipped for this call.
                return;
            }

        }
        Logger.log("your sister", side + "开始出手A " + FXDDTActivity.gameManager.attrTableA.id);
        // name ends as the label of the last view of the acting side and is shown by every other
        // view below.
        String name = null;
        int roleCount = unitViewList.size();
        for (int i = 0; i < roleCount; i++)         {
            if (((HeroSprite)unitViewList.get(i)).actor.side == side)             {
                name = ((HeroSprite)unitViewList.get(i)).actor.label;
                // If any acting view is already busy the turn has started, so a repeated call
                // returns here without touching views or the HUD.
                if (((HeroSprite)unitViewList.get(i)).actor.busy)                 {
                    Logger.log("your sister", "开始出手B " + FXDDTActivity.gameManager.attrTableA.id);
                    return;
                }
            }
        }

        // Views of the acting side become busy, drop their effect flag and reset; the HUD slot
        // list is refreshed only when that side is the local player.
        for (int i = 0; i < roleCount; i++)         {
            if (((HeroSprite)unitViewList.get(i)).actor.side == side)             {
                ((HeroSprite)unitViewList.get(i)).actor.busy = true;
                ((HeroSprite)unitViewList.get(i)).clearEffectFlag();
                ((HeroSprite)unitViewList.get(i)).resetAndFollow(true);
                if (side == FXDDTActivity.gameManager.attrTableA.id)                 {
                    BattleHud.getInstance().refreshUnitSlots();
                }
                continue;
            }
            ((HeroSprite)unitViewList.get(i)).actor.busy = false;
            if (side != 0)             {
                ((HeroSprite)unitViewList.get(i)).visible5 = true;
                ((HeroSprite)unitViewList.get(i)).label = name;
                continue;
            }
            ((HeroSprite)unitViewList.get(i)).visible5 = false;
        }

        // The HUD is enabled and aiming only on the local player's turn; this reads the instance
        // field, so a screen must exist.
        if (side == FXDDTActivity.gameManager.attrTableA.id)         {
            Logger.log("your sister", "开始出手C " + FXDDTActivity.gameManager.attrTableA.id);
            instance.hud.setActive(true);
            instance.hud.setAiming(true);
        } else        {
            instance.hud.setActive(false);
            instance.hud.setAiming(false);
        }
    }

    /**
     * Enables or disables every child; updateStage enables them and releaseViews disables them.
     */
    private void notifyListeners(boolean enabled)     {
        for (int i = 0; i < children.size(); i++)         {
            ((UiNode)children.get(i)).setEnabled(enabled);
        }
    }

    /**
     * Order matters: instance is set first, and the folder fields are chosen before loadBitmaps
     * and loadSpriteBin build paths from them.
     */
    public BattleScreen(int width, int height)     {
        super(0, 0, width, height);
        instance = this;

        hasPendingEffect = false;
        textPaint = new Paint();
        fadePaint = new Paint();
        effectPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        grayMatrix = new ColorMatrix();
        grayMatrix.setSaturation(0.0f);
        grayFilter = new ColorMatrixColorFilter(grayMatrix);
        shadowMatrix = new Matrix();
        float[] vals = {
            1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.2f
        };
        shadowMatrix.setValues(vals);

        // Scale 2 selects the new folders and any other scale the hvga ones. loadBitmaps branches
        // separately on scale 1, so scale 2 gets the 22-entry layout.
        if (TileMap.scale5 == 2)         {
            roleBinPath = "battle/rolebin/new/Bbrole.bin";
            roleImageDir = "battle/roleimg/new/";
            wormDir = "sprite/worm/new/";
            snowDir = "sprite/snow/new/";
            seaDir = "sprite/sea/new/";
            castleDir = "sprite/castle/new/";
            weaponDir = "battle/weapon/new/";
            hatDir = "battle/hat/new/";
            wingDir = "battle/wing/new/";
            armeffDir = "battle/armeff/new/";
        } else    {
            roleBinPath = "hvga/battle/rolebin/new/Bbrole.bin";
            roleImageDir = "hvga/battle/roleimg/new/";
            wormDir = "hvga/sprite/worm/new/";
            snowDir = "hvga/sprite/snow/new/";
            seaDir = "hvga/sprite/sea/new/";
            castleDir = "hvga/sprite/castle/new/";
            weaponDir = "hvga/battle/weapon/new/";
            hatDir = "hvga/battle/hat/new/";
            wingDir = "hvga/battle/wing/new/";
            armeffDir = "hvga/battle/armeff/new/";
        }
        // These calls replace static tables shared across screens: statusIcons and the frame
        // arrays, roleSprites and the sound ids.
        loadBitmaps();
        loadSpriteBin(1, roleBinPath);
        loadSounds();
        loadConfig();
    }

    /**
     * Returns null before the first constructor call and after onDetach.
     */
    public static BattleScreen getInstance()     {
        return instance;
    }

    public static void loadBitmaps()     {
        // Scale 1 loads through ResourceLoader into 25 slots; any other scale loads through
        // ByteUtils into 22 slots, with different file names and frame counts.
        if (TileMap.scale5 == 1)         {
            int i = 0;
            statusIcons = new Bitmap[25];
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "blgrole.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "blbrole.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "beffect.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "bexpression.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "bspecial.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "wqxg.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "lock.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "chaos.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "burn.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "charm.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "damnation.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "poisoning.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "treatmentfuben.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "frozen.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "magicshield.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "tbransfer.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "water.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "body.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "crit.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "rollerframe.png");
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "digitalgreen.png");
            // Each split follows the load of its slot because it reads the entry just filled: slot
            // 20 is digitalgreen.png, cut into 10 frames.
            digitalGreenFrames = DrawHelper.splitBitmap(statusIcons[20], 10);
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "digitalpurple.png");
            digitalPurpleFrames = DrawHelper.splitBitmap(statusIcons[21], 10);
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "digitalyellow.png");
            digitalYellowFrames = DrawHelper.splitBitmap(statusIcons[22], 10);
            statusIcons[i++] = ResourceLoader.loadBitmap(roleImageDir + "magicwords.png");
            magicWordFrames = DrawHelper.splitBitmap(statusIcons[23], 7);
            // The ground burn strip is cut into 6 frames here but into 7 in the other layout.
            statusIcons[i++] = ResourceLoader.loadBitmap(snowDir + "groundburn.png");
            groundBurnFrames = DrawHelper.splitBitmap(statusIcons[24], 6);
        } else    {
            int i = 0;
            // This layout has 22 slots with different file order. The split calls below refer to
            // slots 4 and 9–20 by position, so inserting a load shifts every frame array.
            statusIcons = new Bitmap[22];
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "blgrole.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "blbrole.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "TBransfer.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Body.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Frozen.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "water.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Rollerframe.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Crit.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Chaos.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Burn.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Charm.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Damnation.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Poisoning.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Treatment.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Magicshield.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "RONGJIE.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Magicwords.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "DigitalGreen.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "Digitalpurple.png", true);
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "DigitalYellow.png", true);
            // Twenty-one loads fill slots 0 to 20, so slot 21 stays null.
            statusIcons[i++] = ByteUtils.loadBitmap(roleImageDir + "groundburn.png", true);
            // Frame counts per strip: burn 9, charm 7, damnation 6, poison 4, treatment 7, frozen
            // 5, magic shield 10 and fusion 7. The frozen sheet is slot 4, outside the 9 to 20
            // run.
            burnFrames = DrawHelper.splitBitmap(statusIcons[9], 9);
            charmFrames = DrawHelper.splitBitmap(statusIcons[10], 7);
            damnationFrames = DrawHelper.splitBitmap(statusIcons[11], 6);
            poisonFrames = DrawHelper.splitBitmap(statusIcons[12], 4);
            treatmentFrames = DrawHelper.splitBitmap(statusIcons[13], 7);
            frozenFrames = DrawHelper.splitBitmap(statusIcons[4], 5);
            magicShieldFrames = DrawHelper.splitBitmap(statusIcons[14], 10);
            fusionFrames = DrawHelper.splitBitmap(statusIcons[15], 7);
            magicWordFrames = DrawHelper.splitBitmap(statusIcons[16], 7);
            digitalGreenFrames = DrawHelper.splitBitmap(statusIcons[17], 10);
            digitalPurpleFrames = DrawHelper.splitBitmap(statusIcons[18], 10);
            digitalYellowFrames = DrawHelper.splitBitmap(statusIcons[19], 10);
            groundBurnFrames = DrawHelper.splitBitmap(statusIcons[20], 7);
            // Loaded with false, where every other ByteUtils load here passes true.
            outerLightBitmap = ByteUtils.loadBitmap(roleImageDir + "waizhao.png", false);
        }
    }

    /**
     * Slot order defines playSound indices: 0 feng, 1 huo, 2 shui, 3 tutu, 4 hurt, 5 fall, 6 death
     * and 7 addpower.
     */
    public static void loadSounds()     {
        soundIds[0] = SoundEffectPlayer.getInstance().load("feng.ogg");
        soundIds[1] = SoundEffectPlayer.getInstance().load("huo.ogg");
        soundIds[2] = SoundEffectPlayer.getInstance().load("shui.ogg");
        soundIds[3] = SoundEffectPlayer.getInstance().load("tutu.ogg");
        soundIds[4] = SoundEffectPlayer.getInstance().load("hurt.ogg");
        soundIds[5] = SoundEffectPlayer.getInstance().load("fall.ogg");
        soundIds[6] = SoundEffectPlayer.getInstance().load("death.ogg");
        soundIds[7] = SoundEffectPlayer.getInstance().load("addpower.ogg");
    }

    public static void stopPowerSound()     {
        // With the eight-slot array this check always passes; slot 7 holds the addpower.ogg
        // sample.
        if (7 < soundIds.length)             {
            SoundEffectPlayer sp = SoundEffectPlayer.getInstance();
            sp.stopStream(soundIds[7]);
        }
    }

    /**
     * 释放所有角色精灵动画资源
     */
    public static void releaseRoles()     {
        // Each player is released and its slot nulled before the array itself is dropped, so a
        // second call finds null and does nothing.
        if (roleSprites != null)         {
            for (int i = 0; i < roleSprites.length; i++)             {
                if (roleSprites[i] != null)                 {
                    roleSprites[i].release();
                    roleSprites[i] = null;
                }
            }
            roleSprites = null;
        }
    }

    /**
     * 加载战场配置文件
     */
    public static void loadConfig()     {
        // This loads only once until onDetach clears configProps. If opening or reading fails, the
        // properties stay empty and every getConfig call returns "usb".
        if (configProps == null)         {
            configProps = new Properties();
            try            {
                InputStream is;
                // configVariant picks which of the two files feeds the properties, which are
                // parsed under the java.util.Properties key=value rules.
                if (configVariant == 1)                 {
                    is = ResourceLoader.openStream("/battle/ui/configpp.bin");
                } else                {
                    is = ResourceLoader.openStream("/battle/ui/configpp2.bin");
                }
                configProps.load(is);
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getConfig(String key)     {
        // A missing key yields "usb", which loadRoleBitmaps treats as one body sheet. configProps
        // must have been set by loadConfig; onDetach sets it to null.
        return configProps.containsKey(key)
            ? configProps.getProperty(key) : "usb";
    }

    private void releaseTempViews()     {
        // Active temp views are removed from the container, then every slot and the array are
        // nulled; the views remain in viewList until releaseViews clears it.
        if (tempViews != null)         {
            for (int i = 0; i < tempViews.length; i++)             {
                if (tempViews[i] != null)                 {
                    if (tempViews[i].isActive())                     {
                        removeChild(tempViews[i]);
                    }
                    tempViews[i] = null;
                }
            }
            tempViews = null;
        }
    }

    public final void addRole(Actor role)     {
        // The z value is the list size before the add plus a base: the fourth view (size 3) gets
        // 23 for kind 40 and 53 for kind 10. Kinds 7 and 8 use the default base here, unlike in
        // createTempViews.
        ActorSprite view = new ActorSprite(role, BattleScene.screenWidth, BattleScene.screenHeight);
        if (role.kind > 35)         {
            addChild(view, viewList.size() + depthLarge);
        } else        {
            addChild(view, viewList.size() + depthDefault);
        }
        viewList.add(view);
    }

    public final void updateStage(GameStatePacket data)     {
        // A packet without players is ignored and leaves currentStage as it was.
        if (data.players == null)         {
            return;
        } else        {
            currentStage = data;
            unitsData = data.players;
            Bitmap bmp = null;
            int specialType;
            for (int i = 0; i < unitsData.length; i++)             {
                // Bits 16 to 23 of typeCode pick the power strip. typeCode 0x00020005 gives 2,
                // which loads huopower.png cut into 5 frames; types 3 and 4 are cut into 6.
                specialType = unitsData[i].typeCode >> 16 & 0xff;
                bmp = null;
                if (specialType == 1)                 {
                    if (shuiPowerFrames == null)                     {
                        bmp = ByteUtils.loadBitmap(roleImageDir + "shuipower.png", true);
                        shuiPowerFrames = DrawHelper.splitBitmap(bmp, 5);
                    }
                } else if (specialType == 0)                 {
                    if (fengPowerFrames == null)                     {
                        bmp = ByteUtils.loadBitmap(roleImageDir + "fengpower.png", true);
                        fengPowerFrames = DrawHelper.splitBitmap(bmp, 5);
                    }
                } else if (specialType == 2)                 {
                    if (huoPowerFrames == null)                     {
                        bmp = ByteUtils.loadBitmap(roleImageDir + "huopower.png", true);
                        huoPowerFrames = DrawHelper.splitBitmap(bmp, 5);
                    }
                } else if (specialType == 4)                 {
                    if (shiPowerFrames == null)                     {
                        bmp = ByteUtils.loadBitmap(roleImageDir + "shipower.png", true);
                        shiPowerFrames = DrawHelper.splitBitmap(bmp, 6);
                    }
                } else if (specialType == 3 && earthPowerFrames == null)                 {
                    bmp = ByteUtils.loadBitmap(roleImageDir + "dipower.png", true);
                    earthPowerFrames = DrawHelper.splitBitmap(bmp, 6);
                }
                // The source sheet is recycled once split; when no strip was loaded, this call
                // passes an array holding null.
                ResourceLoader.recycleBitmaps(new Bitmap[] {
                    bmp
                });
            }

            // First call: one HeroSprite per player, in player order, at z 80 plus its index. The
            // local player's view is handed to the HUD, so setHud must have been called.
            if (unitViews == null)             {
                unitViews = new HeroSprite[unitsData.length];
                for (int i = 0; i < unitsData.length; i++)                 {
                    unitViews[i] = new HeroSprite(unitsData[i], BattleScene.screenWidth, BattleScene.screenHeight);
                    addChild(unitViews[i], depthWorm + i);
                    unitViewList.add(unitViews[i]);
                    if (unitsData[i].side == FXDDTActivity.gameManager.attrTableA.id)                     {
                        hud.setPlayer(unitViews[i]);
                        hud.startTimer();
                    }
                }
            } else            {
                // Later calls reset every player record and reconcile existing views by side.
                // Views are only created on the first call, so a side new to this packet gets
                // none.
                for (int i = 0; i < unitsData.length; i++)                 {
                    unitsData[i].reset();
                }
                for (int i = 0; i < unitViewList.size(); i++)                 {
                    if (rebuildPending)                     {
                        for (int j = 0; j < GameData.messageList.size(); j++)                         {
                            if (((BattleSprite)GameData.messageList.get(j)).side == ((HeroSprite)unitViewList.get(i)).actor.side)                             {
                                GameData.messageList.set(j, ((HeroSprite)unitViewList.get(i)).actor);
                                break;
                            }
                        }
                    }
                    // A view stays if some player shares its side; if that side is the local
                    // player, the HUD is rebound to it and its timer restarted.
                    boolean needRemove = true;
                    int siz = unitsData.length;
                    for (int j = 0; j < siz; j++)                     {
                        if (unitsData[j].side != ((HeroSprite)unitViewList.get(i)).actor.side)                         {
                            continue;
                        }
                        needRemove = false;
                        if (unitsData[j].side != FXDDTActivity.gameManager.attrTableA.id)                         {
                            break;
                        }
                        hud.setPlayer((HeroSprite)unitViewList.get(i));
                        hud.startTimer();
                        break;
                    }

                    ((HeroSprite)unitViewList.get(i)).initState();
                    // Removed views leave both the list and the container, and i is stepped back
                    // because the next view has shifted into this index.
                    if (needRemove && unitViewList.contains(unitViewList.get(i)))                     {
                        UiNode removed = (UiNode)unitViewList.get(i);
                        unitViewList.remove(removed);
                        removeChild(removed);
                        i--;
                    }
                }

            }
            // Applying a stage re-enables drawing and children and restarts the timeout, so onHide
            // will send the exit message until the counter changes.
            isDisposed = false;
            timeoutCounter = defaultTimeout;
            rebuildPending = false;
            notifyListeners(true);
            // Indices 8–20 are recycled once units are set up. In the 22-entry layout these are
            // the chaos sheet and the sheets split into frame arrays in loadBitmaps, except the
            // frozen sheet. Entries 0–7 stay loaded
            // for later drawing.
            for (int i = 8; i < 21; i++)             {
                // In the 25-entry layout the same range covers burn.png through digitalgreen.png.
                ResourceLoader.recycleBitmaps(new Bitmap[] {
                    statusIcons[i]
                });
            }

            return;
        }
    }

    /**
     * Must be called before the first updateStage with players, which hands the local view to this
     * HUD.
     */
    public final void setHud(BattleHud hud)     {
        this.hud = hud;
    }

    public final void setHandler(TileMap handler)     {
        this.handler = handler;
    }

    @Override
    public final void onHide()     {
        super.onHide();
        // The exit message is sent only while timeoutCounter still holds the value updateStage
        // set.
        if (timeoutCounter == defaultTimeout)         {
            BattleHandler.sendExitFly();
        }
    }

    /**
     * 销毁战场界面并释放资源
     */
    @Override
    public final void onDetach()     {
        // Marks the screen disposed so drawContent stops, then recycles the shared bitmaps,
        // unloads sounds and removes views. It then nulls the shared references so the next
        // constructor and updateStage reload them.
        super.onDetach();
        isDisposed = true;
        ResourceLoader.recycleBitmaps(statusIcons);
        ResourceLoader.recycleBitmaps(magicWordFrames);
        ResourceLoader.recycleBitmaps(digitalGreenFrames);
        ResourceLoader.recycleBitmaps(digitalYellowFrames);
        ResourceLoader.recycleBitmaps(digitalPurpleFrames);
        ResourceLoader.recycleBitmaps(shuiPowerFrames);
        ResourceLoader.recycleBitmaps(huoPowerFrames);
        ResourceLoader.recycleBitmaps(earthPowerFrames);
        ResourceLoader.recycleBitmaps(fengPowerFrames);
        ResourceLoader.recycleBitmaps(shiPowerFrames);
        ResourceLoader.recycleBitmaps(new Bitmap[] {
            outerLightBitmap
        });
        ResourceLoader.recycleBitmaps(burnFrames);
        ResourceLoader.recycleBitmaps(charmFrames);
        ResourceLoader.recycleBitmaps(damnationFrames);
        ResourceLoader.recycleBitmaps(poisonFrames);
        ResourceLoader.recycleBitmaps(treatmentFrames);
        ResourceLoader.recycleBitmaps(frozenFrames);
        ResourceLoader.recycleBitmaps(magicShieldFrames);
        ResourceLoader.recycleBitmaps(fusionFrames);
        for (int i = 0; i < soundIds.length; i++)         {
            SoundEffectPlayer.getInstance();
            SoundEffectPlayer.unload(soundIds[i]);
        }

        if (unitViews != null)         {
            for (int i = 0; i < unitViews.length; i++)             {
                if (unitViews[i] != null)                 {
                    if (unitViews[i].isActive())                     {
                        removeChild(unitViews[i]);
                    }
                    unitViews[i] = null;
                }
            }
            unitViews = null;
        }
        unitViewList.clear();
        // releaseViews, called after this, also releases ActorSprite.frames and clears viewList;
        // its own releaseTempViews call then finds nothing left.
        releaseTempViews();
        releaseRoles();
        releaseViews();
        releaseBitmapsStub();
        configProps.clear();
        configProps = null;
        instance = null;
        // Only the power strips are nulled; statusIcons and the other frame arrays keep their
        // recycled bitmaps until loadBitmaps replaces them.
        shiPowerFrames = null;
        huoPowerFrames = null;
        earthPowerFrames = null;
        fengPowerFrames = null;
        shuiPowerFrames = null;
        ActorSprite.flags = 0;
        System.gc();
    }

    private void releaseBitmapsStub()     {
    }

    public final void setWaitLimit(int limit)     {
        // The limit is static and also serves later waits; drawContent counts against it each
        // frame.
        isWaiting = true;
        waitFrames = limit;
    }

    @Override
    public final void drawContent()     {
        // Nothing is drawn while disposed, which holds from onDetach or releaseViews until the
        // next updateStage.
        if (isDisposed)         {
            return;
        } else        {
            if (hasPendingEffect)             {
                BattleHandler.updateMonsterFly();
            }
            if (effectList.size() != 0)             {
                int i = 0;
                do                 {
                    if (i >= effectList.size())                     {
                        break;
                    }
                    BitmapEntry be = (BitmapEntry)effectList.get(i);
                    // Each entry rises 5 in zOrder and 2 pixels per frame and is drawn while
                    // zOrder is at most 240. One starting at 0 is drawn 48 times and climbs 96
                    // pixels, and it is dropped when zOrder reaches 245.
                    be.zOrder += 5;
                    if (be.zOrder <= 240)                     {
                        DrawHelper.drawBitmapAt(be.bitmap, be.x, be.y, effectPaint);
                        // Alpha is set after drawing and on the shared paint. So 255 minus zOrder
                        // at multiples of 10 (245 at 10, 15 at 240) applies to the next draws,
                        // including other entries.
                        if (be.zOrder % 10 == 0)                         {
                            effectPaint.setAlpha(0xff - be.zOrder);
                        }
                        be.y -= 2;
                    } else                    {
                        // After removal i is stepped back, so the entry that shifted into this
                        // index is not skipped.
                        effectList.remove(be);
                        i--;
                    }
                    i++;
                } while (true);
            }
            if (isWaiting)             {
                // The check uses the value before the increment: with a limit of 90 the wait ends
                // on the 92nd frame and the counter resets.
                if (waitCounter++ > waitFrames)                 {
                    isWaiting = false;
                    waitCounter = 0;
                }
            }
            return;
        }
    }

    public final void beginTurn()     {
        // currentStage must have been set by updateStage. Aiming is enabled here for the local
        // player before beginAttack runs, which also sets it.
        if (currentStage.firstPlayerId == FXDDTActivity.gameManager.attrTableA.id)         {
            hud.setAiming(true);
        }
        beginAttack(currentStage.firstPlayerId);
        // activeTurnId records the first player only after beginAttack returns.
        activeTurnId = currentStage.firstPlayerId;
    }

    public final void createTempViews()     {
        int i;
        if (roles != null)         {
            // Each role gets a new view appended to viewList before it is added as a child, so z
            // uses the size after the add: a first role of kind 7 with an empty list gets 101.
            tempViews = new ActorSprite[roles.size()];
            for (i = 0; i < roles.size(); i++)             {
                tempViews[i] = new ActorSprite((Actor)roles.get(i), BattleScene.screenWidth, BattleScene.screenHeight);
                viewList.add(tempViews[i]);
                if (((Actor)roles.get(i)).kind > 35)                 {
                    addChild(tempViews[i], viewList.size() + depthLarge);
                } else if (((Actor)roles.get(i)).kind != 7 && ((Actor)roles.get(i)).kind != 8)                 {
                    addChild(tempViews[i], viewList.size() + depthDefault);
                } else                {
                    addChild(tempViews[i], viewList.size() + depthFlying);
                }
            }

        }
    }

    public final void drawUnits()     {
        // Rows restart each call: units with colorVariant 0 take rows 0, 1 and so on, and the
        // others take rows 2, 3 and so on, of the Layout tables.
        indexA = 0;
        indexB = 2;
        if (unitViewList == null)         {
            return;
        }
        for (int i = 0; i < unitViewList.size(); i++)         {
            Bitmap bmp;
            // The portrait is chosen by gender: 0 uses mmBitmap, any other value ggBitmap.
            if (((HeroSprite)unitViewList.get(i)).actor.gender == 0)             {
                bmp = UiBitmaps.mmBitmap;
            } else            {
                bmp = UiBitmaps.ggBitmap;
            }
            int nameRectX;
            int nameRectY;
            int lvRectX;
            int lvRectY;
            int barRectX;
            int barRectY;
            int textY;
            if (((HeroSprite)unitViewList.get(i)).actor.colorVariant == 0)             {
                nameRectX = Layout.topTabRects[indexA][0];
                nameRectY = Layout.topTabRects[indexA][1];
                lvRectX = Layout.topTabRectsAlt[indexA][0];
                lvRectY = Layout.topTabRectsAlt[indexA][1];
                barRectX = Layout.topTabSubRects[indexA][0];
                barRectY = Layout.topTabSubRects[indexA][1];
                textY = Layout.topTabLowRects[indexA][1];
                // Each group sets its own color on debugPaint, which later fills the health bar.
                debugPaint.setColor(-2555833);
                indexA++;
            } else            {
                nameRectX = Layout.topTabRects[indexB][0];
                nameRectY = Layout.topTabRects[indexB][1];
                lvRectX = Layout.topTabRectsAlt[indexB][0];
                lvRectY = Layout.topTabRectsAlt[indexB][1];
                barRectX = Layout.topTabSubRects[indexB][0];
                barRectY = Layout.topTabSubRects[indexB][1];
                textY = Layout.topTabLowRects[indexB][1];
                debugPaint.setColor(-13138202);
                indexB++;
            }
            // Busy units blink: fadeAlpha rises 15 per draw, giving 16 fading draws from 15 to
            // 240. Then come 10 draws still at 240, since the paint is not updated once fadeAlpha
            // reaches 255. Finally one draw is skipped as both counters reset.
            if (((HeroSprite)unitViewList.get(i)).actor.busy)             {
                debugPaint.setColorFilter(null);
                fadeAlpha += 15;
                if (fadeAlpha < 255)                 {
                    fadePaint.setAlpha(fadeAlpha);
                    DrawHelper.drawBitmapAt(bmp, nameRectX, nameRectY, fadePaint);
                } else if (fadeCount++ < 10)                 {
                    DrawHelper.drawBitmapAt(bmp, nameRectX, nameRectY, fadePaint);
                } else                {
                    fadeAlpha = 0;
                    fadeCount = 0;
                }
            } else if (((HeroSprite)unitViewList.get(i)).finished)             {
                debugPaint.setColorFilter(grayFilter);
                DrawHelper.drawBitmapAt(bmp, nameRectX, nameRectY, debugPaint);
            } else            {
                debugPaint.setColorFilter(null);
                DrawHelper.drawBitmapAt(bmp, nameRectX, nameRectY, debugPaint);
            }
            DrawHelper.drawBitmapMatrix(UiBitmaps.levelFrame, lvRectX, lvRectY, shadowMatrix, debugPaint);
            DrawHelper.drawBitmapAt(UiBitmaps.battleBloodBitmap, barRectX, barRectY, debugPaint);
            int hp = ((HeroSprite)unitViewList.get(i)).actor.hp;
            // The width is computed in integers before conversion, inside a 2-pixel border: a
            // 104-pixel bitmap with 350 of 1000 hp gives 100 * 350 / 1000 = 35 pixels. maxHp must
            // not be 0.
            float barW = (UiBitmaps.battleBloodBitmap.getWidth() - 4) * hp / ((HeroSprite)unitViewList.get(i)).actor.maxHp;
            int barH = UiBitmaps.battleBloodBitmap.getHeight();
            DrawHelper.fillRect(barRectX + 2, barRectY + 2, (int) barW, barH - 4, debugPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // The name is centred at nameRectX plus the portrait width, 10 pixels below the
            // low-row y.
            DrawHelper.drawOutlinedText(textPaint, ((HeroSprite)unitViewList.get(i)).actor.label, 13, 1, bmp.getWidth() + nameRectX, textY + 10, -16777216, -1);
            int lv = ((HeroSprite)unitViewList.get(i)).actor.unitId;
            // The level comes from unitId: one digit is drawn at offset 10, two digits at offsets
            // 4 and 16, so unitId 27 draws 2 then 7. The layout covers values below 100.
            if (lv / 10 == 0)             {
                DrawHelper.drawBitmapMatrix(UiBitmaps.smallDigitBitmaps[lv % 10], lvRectX + 10, lvRectY + 2, shadowMatrix, debugPaint);
            } else            {
                DrawHelper.drawBitmapMatrix(UiBitmaps.smallDigitBitmaps[lv / 10], lvRectX + 4, lvRectY + 2, shadowMatrix, debugPaint);
                DrawHelper.drawBitmapMatrix(UiBitmaps.smallDigitBitmaps[lv % 10], lvRectX + 16, lvRectY + 2, shadowMatrix, debugPaint);
            }
        }

    }

    public final void releaseViews()     {
        // Releases the shared ActorSprite table, removes active actor views, clears viewList,
        // disables the remaining children and releases temp views; drawing stays off until the
        // next updateStage.
        isDisposed = true;
        if (ActorSprite.frames != null)         {
            for (int i = 0; i < ActorSprite.frames.length; i++)             {
                if (ActorSprite.frames[i] != null)                 {
                    ActorSprite.frames[i].release();
                    ActorSprite.frames[i] = null;
                }
            }
            ActorSprite.frames = null;
        }
        // Views are removed only if active, but viewList is cleared in full either way.
        for (int i = 0; i < viewList.size(); i++)         {
            if (((ActorSprite)viewList.get(i)).isActive())             {
                removeChild((UiNode)viewList.get(i));
            }
        }
        viewList.clear();
        notifyListeners(false);
        releaseTempViews();
    }
}
