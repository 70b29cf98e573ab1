/*
 * Runs the in-battle heads-up display: it builds the turn controls, draws the per-frame battle
 * readouts and turns the player's touches into battle commands sent through BattleHandler and
 * PacketProtocol. The constructor loads bitmaps and builds the widgets once. setBattleInfo then
 * prepares each battle: skill slots, minimap, wind, round and opening message. setPlayer binds the
 * hero, setActive toggles the turn controls and setAiming restarts the shot countdown. Each draw
 * call advances the power sweep, walking and countdown, then paints the meters, while hits and
 * onTouch handle clicks and drags. Much of this state is static (instance, unitSlots, slotsDirty,
 * modeType, aim flags), and dispose or onDetach tear down what a battle allocated.
 */
package com.jalberio.ddt.battle;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.jalberio.ddtgame.ConfirmDialog;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.Layout;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.chat.ChatLayout;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.equipment.EquipmentPanel;
import com.jalberio.ddt.hall.GameStatePacket;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddt.model.LayoutData;
import com.jalberio.ddt.model.Mover;
import com.jalberio.ddt.model.Skill;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.Tile;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The direction buttons, power bar, fire and menu buttons, aim handle, aim area, skill buttons and
 * the other-layout angle controls all register this object as their click listener. Their clicks
 * arrive in hits and are told apart by identity against these fields. The face grid uses a
 * separate GridClickListener, and the secondary fire button registers no listener.
 */
public final class BattleHud extends Container implements HitTester {
    /**
     * Set when the fire or menu button is touched at a point inside aimArea. While it is true,
     * hits marks every other click as handled without toggling the aim dial. setAiming clears it.
     */
    private boolean pointerInside;

    /**
     * Panel built by initFaceButtons. It holds the nine face-grid buttons while shown and is
     * removed by sendFace or by a touch outside its bounds in onTouch.
     */
    public Container menu;

    /**
     * Confirmation dialog for leaving the battle, wired to ExitConfirmListener. While it is
     * active, the menu button will not open the face menu.
     */
    public ConfirmDialog dialog;

    /**
     * Text size for the power-scale labels drawn by drawPowerScale.
     */
    private static int fontSize = 22;

    /**
     * Value 1 selects the dial layout: direction buttons, horizontal power bar and circular aim
     * dial. Any other value builds the angle label, left and right power strips and drag handle
     * instead, and draw paints power from the screen centre outward.
     */
    private static int layoutMode = 1;

    /**
     * Value 0 gives a single fire button: press starts the power sweep, release fires. Any other
     * value uses a two-tap charge flow, with secondaryButton showing the state.
     */
    public static int modeType = 1;

    /**
     * One row per loadout slot, holding [skill id, cost]. setBattleInfo fills it, and
     * updateSkillButtons compares the cost with actor.level. onDetach clears it, so it is null
     * between battles.
     */
    public static int[][] unitSlots;

    /**
     * Raised by setBattleInfo. The next refreshUnitButtons rebuilds the skill buttons and the
     * actor's per-slot Movers once, then lowers it.
     */
    public static boolean slotsDirty = false;

    /**
     * Pixel distance from aimOrigin to the aim handle's inner edge. placeAimHandle adds half the
     * pointer height so the handle centre sits just outside this radius.
     */
    public static int aimRadius = 80;

    /**
     * Opening message from the battle packet, with newlines flattened to spaces. draw shows it
     * once as a popup.
     */
    private String message;

    /**
     * Frames the popup has stayed open. draw closes it once this passes 60.
     */
    private int messageTimer;

    private boolean messageShown;

    private boolean messagePending;

    public boolean hasSpecial;

    /**
     * Enables the trajectory preview in computeTrajectory and its drawing in drawAngleText.
     * setBattleInfo sets it for accounts below level 5 or when aimLocked is set, and nothing in
     * this class sets it back to false.
     */
    private static boolean aimAssist = false;

    /**
     * With aimAssist on, a release on the power bar fixes launchSpeed from the touch position.
     * While it is set, draw pins power to that speed instead of letting the sweep drive the
     * preview.
     */
    private static boolean aimLocked = false;

    private static int cycleDelay = 24;

    /**
     * While true, updateSkillButtons returns at once, leaving skill-button touchability as it is.
     */
    public static boolean uiLocked = false;

    /**
     * While true, each draw moves power by additionalStep and bounces it between 0 and 60.
     * resetTurn raises it and endTurn lowers it.
     */
    private boolean powerRising;

    private TextBlock textBlock;

    /**
     * 1 aims and walks toward +x, and -1 toward -x. simulateStep, placeAimHandle and
     * updateAimAngle mirror their geometry on it, and simulateStep yields (0,0) for any other
     * value. setPlayer copies it from actor.flipped.
     */
    private int turnDirection;

    /**
     * Walk steps since the last energy charge. draw deducts exp/20 from actor.level on every
     * fourth step and restarts the count.
     */
    private int moveCount;

    /**
     * Skills picked since setSelecting last ran. The third pick in one turn turns selecting off.
     */
    private int selectCount;

    /**
     * Drag start and current point on the aim handle in screen coordinates. hits adds the handle's
     * bounds to the touch, which it treats as relative to the handle.
     */
    private double startX, curX;

    private double startY, curY;

    private double deltaX, deltaY;

    /**
     * Angle in degrees computed from the aim-handle drag. It is adopted only when above 9.
     */
    private int targetAngle;

    /**
     * Packet from the last setBattleInfo. hits reads its mapId to choose between the normal skill
     * slots and the map-32 slots.
     */
    private GameStatePacket battleInfo;

    /**
     * Set by setBattleInfo. The first draw that finds player.finished plays a facing animation,
     * sends the position once, then clears it.
     */
    private boolean startFlag;

    /**
     * Keeps a walk from sending its position command more than once. Cleared when a new step
     * succeeds or the walk stops, and set after each send.
     */
    private boolean sentMove;

    /**
     * Set by the constructor and cleared by onDetach. getInstance therefore returns null outside a
     * battle HUD's lifetime.
     */
    private static BattleHud instance = null;

    private Drawable drawable = null;

    private Shader shader = null;

    private Matrix matrix = null;

    /**
     * Signed per-frame change of power during the sweep: +1 going up and -1 coming down. It flips
     * whenever power leaves 0..60.
     */
    private int additionalStep = 1;

    /**
     * Number of times the sweep has hit a bound since resetTurn. draw ends the turn when this is 1
     * and power has fallen below 10.
     */
    private int bounceCount = 0;

    private int spareCount = 9;

    /**
     * Firing angle in degrees. The step buttons keep it in 10..90, dial drags accept only values
     * above 9, and setBattleInfo resets it to 30.
     */
    private int angle = 30;

    /**
     * Live power, 0..60 in the dial layout. The bar is 6 px per unit, so 60 fills 360 px. In the
     * other layout a drag sets it, and under dirMode 1 the stored value is negative.
     */
    private int power = 0;

    /**
     * Power of the last shot or the last release. draw paints it as a second bar behind the live
     * one, and endTurn sends it.
     */
    private int savedPower = 0;

    /**
     * X shift for the wind arrow: 18 when mirrored for windDir -1 and 0 for windDir 1. turnOffset
     * (30 or 5) does the same for the previous-turn arrow. Other direction values keep the last
     * shift.
     */
    private int windOffset = 0;

    private int turnOffset = 0;

    private static String resourceDir = "battle/ui/";

    private Bitmap shangBitmap = null;

    private Bitmap shang1Bitmap = null;

    private Bitmap lidutiaoBitmap = null;

    private Bitmap normalBtnBitmap = null;

    private Bitmap pressedBtnBitmap = null;

    private Bitmap btnXlGo, btnXl, btnFsGo, btnFs, btnGoGo3;

    private Bitmap dialBitmap = null;

    private Bitmap panPointBitmap = null;

    private Bitmap tunBitmap = null;

    private Bitmap fourDaysBitmap = null;

    /**
     * Four quarter-width frames cut from one strip, built only for map 32. initSkillButtons uses
     * them in reverse order and onDetach recycles them.
     */
    private Bitmap[] dayFrames = null;

    /**
     * Minimap image, reloaded for each battle by setBattleInfo and recycled by dispose and
     * onDetach.
     */
    private Bitmap unitBitmap = null;

    private Bitmap digitBitmap = null;

    private Bitmap directionBitmap = null;

    private Bitmap windArrowBitmap = null;

    private Bitmap turnArrowBitmap = null;

    private Bitmap gradientBitmap = null;

    private Bitmap skillBarBitmap = null;

    /**
     * Source cell in the digit strip. The strip holds ten equal cells, so each is
     * Layout.digitRect[2] / 10 wide. draw moves left and right across it for each angle digit.
     */
    private Rect digitSrcRect = null;

    /**
     * Destination of the angle digits. draw resets left to digitRect[0] every frame before the
     * tens digit, because drawing the ones digit shifts it right.
     */
    private Rect digitDstRect = null;

    /**
     * Red stroke from the centre of the angle indicator to its rim, pointing along angle.
     * updateAimAngle rebuilds it.
     */
    private Path aimPath = null;

    /**
     * Radius of the angle indicator: half of Layout.aimBaseRect[2]. The stroke starts at
     * aimBaseRect's origin plus this value on both axes, which is the centre of that square.
     */
    private float aimOffset = 0.0F;

    private Matrix rotMatrix = null;

    private Matrix rotMatrix2 = null;

    /**
     * Row-major 3x3 matrix with -1 as x scale: a horizontal mirror about x = 0. draw loads it into
     * the arrow matrices when the wind or previous turn points toward -1.
     */
    private float[] flipValues = null;

    private Bitmap hpLabelBitmap = null;

    private Bitmap lifeLabelBitmap = null;

    private Bitmap barBgBitmap = null;

    /**
     * [0] and [1] are the pointer bitmap's width and height, and [2] is its diagonal, rounded
     * down. The handle is a square of the diagonal's size, so the pointer fits inside at any
     * rotation. For a 20x40 pointer, sqrt(400 + 1600) = 44.7 gives 44.
     */
    private int[] aimSize = new int[3];

    /**
     * Frames for each of the eight face emotes, split from one strip per emote using the matching
     * faceFrames count. onDetach recycles them.
     */
    public Bitmap[][] faceImages = null;

    /**
     * Nine menu buttons: indices 0..7 show frame 0 of each emote and index 8 is the text button
     * that opens the leave dialog.
     */
    public ImageLabel[] faceButtons = null;

    /**
     * Frame count of each emote strip, in the order initFaceButtons loads them. The sizes of
     * faceImages and faceButtons depend on it having eight entries.
     */
    public int[] faceFrames = { 3, 4, 2, 3, 2, 3, 3, 4 };

    private Paint paint = null;

    private Paint textPaint = null;

    /**
     * barLeft, barTop, barWidth and barHeight are copied from Layout.powerBarRect in the
     * constructor. loadImages places powerBar and builds the gradient shader from them, and draw
     * paints the fill inside them.
     */
    private int barLeft = 0;

    private int barTop = 0;

    private int barWidth = 0;

    private int barHeight = 0;

    /**
     * Index 0 steps the angle up, 1 walks toward +x, 2 steps the angle down and 3 walks toward -x.
     * setDirectionButtons toggles only 1 and 3.
     */
    private ImageLabel[] dirButtons = new ImageLabel[4];

    private ImageLabel powerBar = null;

    private ImageLabel fireButton = null;

    private ImageLabel secondaryButton = null;

    private ImageLabel menuButton = null;

    private ImageLabel[] skillButtons = null;

    private ImageLabel directionIcon = null;

    /**
     * A single draggable pointer on the aim dial. It is enabled only while aimActive is true.
     */
    private ImageLabel[] aimHandles = null;

    /**
     * Whether the aim dial and its handle are shown. A release in the aim area during the player's
     * busy phase toggles it, and a touch outside the dial areas in onTouch turns it off.
     */
    private boolean aimActive = false;

    /**
     * Screen pivot of the dial: x 400 and y = (dial height + 480) / 2. That y equals the dial's
     * top, (480 - height) / 2, plus its height, so the pivot is the bottom centre of the dial.
     */
    private double[] aimOrigin = new double[2];

    private Matrix aimMatrix = null;

    private ImageLabel aimArea = null;

    /**
     * Which strip a power drag in the other layout is measured from: 1 uses btnRightRect and a
     * negative power, 2 uses btnLeftRect and 60 minus the distance.
     */
    private int dirMode = 2;

    /**
     * Raised by a move on dragHandle. While it is set, onTouch handles every touch as a power drag
     * until release, bypassing the children.
     */
    private boolean dragging = false;

    private float lastTouchY = 0.0F;

    private float touchY = 0.0F;

    private float touchDeltaY = 0.0F;

    private float lastTouchX = 0.0F;

    private float touchX = 0.0F;

    private float touchDeltaX = 0.0F;

    private ImageLabel angleLabel = null;

    private ImageLabel btnLeft = null;

    private ImageLabel btnRight = null;

    private ImageLabel dragHandle = null;

    public HeroSprite player = null;

    /**
     * Map used for the ground test under the player's feet and for walk steps.
     */
    private TileMap battleMap = null;

    private Timer timer = null;

    private TimerTask timerTask = null;

    /**
     * Reset to 0 by setAiming.
     */
    int tick = 0;

    private int spareA = 0;

    private int tickCount = 0;

    /**
     * True while an angle step button is pressed or dragged. Each draw then applies any pending
     * step in the direction given by increasing and refreshes the aim.
     */
    boolean aimChanged = false;

    private boolean increasing = false;

    int spareD = 0;

    /**
     * An angle step is applied only when this is 1, and each applied step sets it back to 0. The
     * angle therefore moves at most one degree each time it is raised.
     */
    int pendingAngleStep = 0;

    /**
     * Reset when the player fires or the fire button starts a turn. The centred turn image in draw
     * shows only while it is below 60.
     */
    int blinkTicks = 0;

    /**
     * Direction of the previous-turn arrow: -1 mirrors it. setBattleInfo resets it to 1.
     */
    public int windDisplay = 0;

    public int turnCount = 0;

    /**
     * Wind sign, -1 or 1. simulateStep subtracts or adds windPower per unit time accordingly. With
     * any other value, simulateStep leaves x at 0.
     */
    public int windDir = 0;

    public int windPower = 0;

    /**
     * Current round number. maxRounds is the round limit, and 0 makes draw show N as the limit.
     */
    public int roundNo = 0;

    public int maxRounds = 0;

    /**
     * Blocks draw and setActive while true. dispose and onDetach set it, and setBattleInfo clears
     * it for the next battle.
     */
    public boolean disposed = false;

    /**
     * False while a walk button is held. When draw sees it true during a walk, it stops the walk
     * and plays the standing animation.
     */
    private boolean touchEnabled = true;

    /**
     * Shot countdown shown as two digits. Once it goes negative its text contains a minus sign,
     * and drawAngleText then stops walking or fires automatically.
     */
    int aimCountdown = 20;

    boolean aiming = false;

    private String countText = null;

    /**
     * Whether skill slots accept picks this turn. setActive turns it on and resetTurn or the third
     * pick turns it off.
     */
    private boolean selecting = false;

    /**
     * Two-tap fire state used when modeType is not 0: the first tap starts the sweep, the second
     * fires and clears it.
     */
    private boolean chargeMode = false;

    private boolean spareFlag = false;

    /**
     * Horizontal walk step in map units per frame: -4 or +4 by turnDirection.
     */
    private int moveStep = 0;

    private boolean moveActive = false;

    private boolean canMove = false;

    /**
     * Y the next walk step lands on: the current y, or 16 units higher when only the raised cell
     * passes the test.
     */
    private int moveY = 0;

    /**
     * Bounds of the dial centred on an 800x480 screen. It is never added as a child and serves
     * only for the outside-touch test in onTouch.
     */
    private ImageLabel centerPanel = null;

    /**
     * Map cells on the preview path, each packed as x << 16 | y. drawAngleText unpacks them with
     * >> 16 and & 0xffff and draws 2x2 dots.
     */
    private ArrayList hitCells = new ArrayList();

    /**
     * Speed fed to the trajectory preview. It follows power during the sweep, or is fixed by a
     * power-bar release when aimLocked is set.
     */
    private int launchSpeed = 0;

    /**
     * The power bar rect must be read before loadImages, which builds the bar and shader from it.
     * instance stays set until onDetach.
     */
    public BattleHud(int w, int h) {
        super(0, 0, w, h);
        // These fields must be set before loadImages, which reads them for the bar widget and the
        // gradient shader.
        barLeft = Layout.powerBarRect[0];
        barTop = Layout.powerBarRect[1];
        barWidth = Layout.powerBarRect[2];
        barHeight = Layout.powerBarRect[3];
        battleMap = TileMap.getInstance();
        // Published before loadImages, so getInstance already returns this HUD while the widgets
        // are being built.
        instance = this;
        loadImages();
    }

    /**
     * Places the handle centre on a circle of radius aimRadius + pointer height / 2 around
     * aimOrigin, at angle degrees above the horizontal. The top-left sits half the diagonal up and
     * left. For angle 30 facing +x with radius 90, the centre is at 400 + 77.9, origin y - 45. The
     * pointer is rotated 90 - angle so it points outward. For facing -x the x offset is negated
     * and the rotation becomes angle + 270.
     */
    private void placeAimHandle() {
        if (turnDirection == 1) {
            aimMatrix.reset();
            aimMatrix.preRotate(90 - angle, panPointBitmap.getWidth() / 2.0F,
                    panPointBitmap.getHeight() / 2.0F);
            aimHandles[0].bounds.offsetTo(
                    (int) (aimOrigin[0] + (aimRadius + aimSize[1] / 2)
                            * Math.cos(angle * Math.PI / 180) - aimSize[2] / 2),
                    (int) (aimOrigin[1] - (aimRadius + aimSize[1] / 2)
                            * Math.sin(angle * Math.PI / 180) - aimSize[2] / 2));
        } else {
            aimMatrix.reset();
            aimMatrix.preRotate(angle + 270, panPointBitmap.getWidth() / 2.0F,
                    panPointBitmap.getHeight() / 2.0F);
            aimHandles[0].bounds.offsetTo(
                    (int) (aimOrigin[0] - (aimRadius + aimSize[1] / 2)
                            * Math.cos(angle * Math.PI / 180) - aimSize[2] / 2),
                    (int) (aimOrigin[1] - (aimRadius + aimSize[1] / 2)
                            * Math.sin(angle * Math.PI / 180) - aimSize[2] / 2));
        }
    }

    /**
     * Fills hitCells for the aim preview, only when aimAssist is on and the map is active. When
     * bit 2 of player.idleFrames is set, three shots are simulated at speeds launchSpeed * 10 / 6,
     * +8 and +16, so launchSpeed 30 gives 50, 58 and 66. Otherwise one shot is simulated.
     */
    private void computeTrajectory() {
        if (aimAssist && TileMap.getInstance() != null
                && TileMap.getInstance().active) {
            Math.cos(angle * Math.PI / 180);
            Math.sin(angle * Math.PI / 180);
            int[] point = new int[2];
            // Stale cells are dropped first, so the preview reflects only the current angle, speed
            // and facing.
            hitCells.clear();
            int shots = ((player.idleFrames & 2) == 2) ? 3 : 1;
            for (int s = 0; s < shots; s++) {
                int i = 0;
                double ix = Math.cos(angle * Math.PI / 180)
                        * (launchSpeed * 10 / 6 + s * 8);
                double iy = Math.sin(angle * Math.PI / 180)
                        * (launchSpeed * 10 / 6 + s * 8);
                // t = 0 yields the launch point itself, beside the player.
                simulateStep(0.0D, point, ix, iy);
                int r1 = point[0];
                int r2 = point[1];
                // A launch point left of the map ends the whole preview. A negative y skips only
                // this shot.
                if (r1 < 0)
                    return;
                if (r2 < 0)
                    continue;
                // Cells are recorded only when the launch point is inside blocked terrain. From
                // there t advances by 0.1 and each cell is added until the path leaves the map or
                // reaches an unblocked cell.
                if (TileMap.getInstance().isBlocked(r1 * TileMap.scale5, r2
                        * TileMap.scale5)) {
                    // shared aliases point, so each add reads the coordinates simulateStep just
                    // wrote.
                    int[] shared = point;
                    while (true) {
                        hitCells.add(Integer.valueOf(shared[0] << 16
                                | shared[1]));
                        i++;
                        simulateStep(i * 0.1D, point, ix, iy);
                        r1 = point[0];
                        r2 = point[1];
                        // slots[0].dataOffset and dataCount serve as the x and y limits of the map
                        // grid here.
                        if (r1 < 0
                                || r1 >= TileMap.getInstance().mapData.slots[0].dataOffset
                                || r2 >= TileMap.getInstance().mapData.slots[0].dataCount)
                            break;
                        if (!TileMap.getInstance().isBlocked(r1
                                * TileMap.scale5, r2 * TileMap.scale5))
                            break;
                    }
                }
            }
        }
    }

    /**
     * Starts a fresh power sweep: the step is set to +1, the bounce count cleared and powerRising
     * raised. The walk buttons, skill picks and countdown are switched off, and setAiming resets
     * the countdown to 20.
     */
    private void resetTurn() {
        additionalStep = 1;
        powerRising = true;
        aiming = false;
        bounceCount = 0;
        BattleScreen.playSound(7);
        aimActive = false;
        setDirectionButtons(false);
        setSelecting(false);
        setAiming(false);
    }

    /**
     * Freezes the sweep, copies power into savedPower for the ghost bar and sends the shot with
     * the current angle. If bit 64 of idleFrames is set, the shot goes as a skill choice and
     * idleFrames is cleared. Otherwise it goes as a hand attack.
     */
    private void endTurn() {
        BattleScreen.stopPowerSound();
        powerRising = false;
        savedPower = power;
        power = 0;
        // In the charge flow with chargeMode still set, the shot goes out with power 0. The fire
        // button clears chargeMode before calling here, but draw's automatic end clears it only
        // afterward.
        if (modeType == 1 && chargeMode) {
            if ((player.idleFrames & 64) == 64) {
                BattleHandler.sendSkillChoice(0, angle);
                player.idleFrames = 0;
            } else {
                BattleHandler.sendHandAttack(player.actor, 0, angle);
            }
        } else if ((player.idleFrames & 64) == 64) {
            BattleHandler.sendSkillChoice(savedPower, angle);
            player.idleFrames = 0;
        } else {
            BattleHandler.sendHandAttack(player.actor, savedPower, angle);
        }
        player.actor.busy = false;
    }

    /**
     * Map units are scaled by TileMap.scale5 and shifted by the camera. Before map data exists,
     * the input comes back unchanged. For example, mapX 100 with scale 2 and camera x 50 gives
     * 150.
     */
    private static int toScreenX(int mapX) {
        return TileMap.getInstance().getMapData() != null ? mapX
                * TileMap.scale5
                - TileMap.getInstance().getCamera().x : mapX;
    }

    /**
     * Projectile position at time t. x starts 16 right of spawnX (17 left when facing -1), moves
     * ix per unit time along the facing and drifts windPower per unit time with the wind sign. y
     * starts 29 above spawnY and follows iy * t - 4.9 * t^2. The result is written to out and also
     * returned packed as x << 16 | y.
     */
    private int simulateStep(double t, int[] out, double ix, double iy) {
        double x = 0.0D;
        double y;
        if (turnDirection == 1) {
            if (windDir == -1) {
                x = player.actor.spawnX + 16 + ix * t - windPower * t;
            } else if (windDir == 1) {
                x = player.actor.spawnX + 16 + ix * t + windPower * t;
            }
            y = player.actor.spawnY - 29 - (iy * t - 9.8D * t * t / 2.0D);
        } else if (turnDirection == -1) {
            if (windDir == -1) {
                x = player.actor.spawnX - 17 - ix * t - windPower * t;
            } else if (windDir == 1) {
                x = player.actor.spawnX - 17 - ix * t + windPower * t;
            }
            y = player.actor.spawnY - 29 - (iy * t - 9.8D * t * t / 2.0D);
        } else {
            x = 0.0;
            y = 0.0;
        }
        out[0] = (int) x;
        out[1] = (int) y;
        return (int) x << 16 | (int) y;
    }

    /**
     * Draws ten dots 10 px apart along the aim line from (fx, fy), with x mirrored for turnDir -1.
     * At angle 30 facing +x, each dot is about 8.7 px right and 5 px up from the last.
     */
    private void traceShot(float fx, float fy, int aim, int turnDir) {
        double x = fx;
        double y = fy;
        for (int n = 0; n < 10; n++) {
            if (turnDir == -1) {
                x = x - 10.0D * Math.cos(aim * Math.PI / 180);
                y = y - 10.0D * Math.sin(aim * Math.PI / 180);
            } else {
                x = x + 10.0D * Math.cos(aim * Math.PI / 180);
                y = y - 10.0D * Math.sin(aim * Math.PI / 180);
            }
            drawBitmapAt(UiBitmaps.pointBitmap, (int) x, (int) y,
                    player.actor.paint);
        }
    }

    /**
     * Looks up a bag count by item type: types 0, 1 and 2 map to fixed item ids, and other types
     * search for id 0. It returns cursorTick of the first bag entry whose speed equals the id, or
     * 0 when none matches.
     */
    public static int getItemCount(int type) {
        int itemId = 0;
        if (type == 0)
            itemId = 218169881;
        if (type == 1)
            itemId = 218169882;
        if (type == 2) {
            itemId = 218169883;
        }

        for (int i = 0; i < FXDDTActivity.gameManager.attrTableA.bag.size; ++i) {
            if (((Stage) FXDDTActivity.gameManager.attrTableA.bag.entries.get(i)).speed == itemId) {
                return ((Stage) FXDDTActivity.gameManager.attrTableA.bag.entries.get(i)).cursorTick;
            }
        }

        return 0;
    }

    /**
     * Rebuilds the indicator stroke from the square's centre to radius aimOffset at aim degrees,
     * mirrored in x when facing -1, then repositions the dial handle and recomputes the preview.
     * Every angle or facing change goes through here so the three stay in step.
     */
    private void updateAimAngle(int aim) {
        if (turnDirection == 1) {
            aimPath.reset();
            aimPath.moveTo(Layout.aimBaseRect[0] + aimOffset,
                    Layout.aimBaseRect[1] + aimOffset);
            aimPath.lineTo(Layout.aimBaseRect[0] + (1.0F + (float) Math.cos
                    (aim * Math.PI / 180)) * aimOffset, Layout.aimBaseRect[1] + (1.0F - (float) Math.sin(aim * Math.PI / 180)) * aimOffset);
            aimPath.close();
        } else {
            aimPath.reset();
            aimPath.moveTo(Layout.aimBaseRect[0] + aimOffset,
                    Layout.aimBaseRect[1] + aimOffset);
            aimPath.lineTo(Layout.aimBaseRect[0] + (1.0F - (float) Math.cos
                    (aim * Math.PI / 180)) * aimOffset, Layout.aimBaseRect[1] + (1.0F - (float) Math.sin(aim * Math.PI / 180)) * aimOffset);
            aimPath.close();
        }
        placeAimHandle();
        computeTrajectory();
    }

    /**
     * Only the walk buttons, indices 1 and 3, change: their bitmap swaps with the state and
     * touchability follows it. The angle step buttons stay usable.
     */
    private void setDirectionButtons(boolean enabled) {
        if (dirButtons != null) {
            for (int i = 0; i < dirButtons.length; ++i) {
                if (dirButtons[i] != null && (i == 1 || i == 3)) {
                    if (enabled) {
                        dirButtons[i].setNormalBitmap(shang1Bitmap);
                    } else {
                        dirButtons[i].setNormalBitmap(shangBitmap);
                    }

                    dirButtons[i].setTouchable(enabled);
                }
            }

        }
    }

    /**
     * Any change of selecting also restarts the per-turn pick count.
     */
    private void setSelecting(boolean flag) {
        selecting = flag;
        selectCount = 0;
    }

    /**
     * Applies to every child, including the chat panel added in loadImages.
     */
    private void setAllEnabled(boolean flag) {
        for (int i = 0; i < children.size(); i++) {
            UiNode diplayobject = (UiNode) children.get(i);
            diplayobject.setEnabled(flag);
        }
    }

    public static BattleHud getInstance() {
        return instance;
    }

    /**
     * Returns the chat panel to its full-size, non-compact layout with alpha 217, reversing the
     * narrower, more transparent placement loadImages sets for battle.
     */
    public static void resetViewport() {
        ChatCommon.getInstance().alpha = 217;
        ChatCommon.messageList.bounds.set(ChatLayout.titleOffsetX,
                ChatLayout.titleOffsetY, ChatLayout.titleX
                        + ChatLayout.titleOffsetX, ChatLayout.titleY
                        + ChatLayout.titleOffsetY);

        ChatCommon.getInstance().bounds.set(ChatLayout.commonX,
                ChatLayout.commonY, ChatLayout.commonWidth
                        + ChatLayout.commonX, ChatLayout.commonHeight
                        + ChatLayout.commonY);
        ChatCommon.isCompact = false;
        ChatWindow.clearRoomMessages(); // out of the battle the player is in the hall, in no room
    }

    /**
     * The menu is removed before the face is sent, so picking an emote also closes it.
     */
    public final void sendFace(int index) {
        removeChild(menu);
        PacketProtocol.sendFace(index);
    }

    /**
     * Builds the dial-layout or other-layout controls from layoutMode, the gradient shader, digit
     * rectangles, paints, the face menu and the battle chat placement. It must run after the
     * power-bar fields are set and before the first draw, because draw dereferences most of what
     * it creates.
     */
    private void loadImages() {
        windArrowBitmap = ByteUtils.loadBitmap(resourceDir + "djiantou.png",
                true);
        turnArrowBitmap = ByteUtils.loadBitmap(resourceDir + "xjiantou.png",
                true);
        gradientBitmap = ByteUtils.loadBitmap(resourceDir + "jianbianbj.png",
                true);
        skillBarBitmap = ByteUtils.loadBitmap(resourceDir + "jinengkuang.png",
                true);
        shangBitmap = ByteUtils.loadBitmap(resourceDir + "shang.png", false);
        shang1Bitmap = ByteUtils.loadBitmap(resourceDir + "shang1.png", false);
        lidutiaoBitmap = ByteUtils.loadBitmap(resourceDir + "lidutiao.png",
                false);
        directionBitmap = ByteUtils.loadBitmap(resourceDir + "fangxiangp.png",
                true);
        digitBitmap = ByteUtils.loadBitmap(resourceDir + "shuzi.png", true);
        hpLabelBitmap = ByteUtils.loadBitmap(resourceDir + "tilizi.png", true);
        lifeLabelBitmap = ByteUtils.loadBitmap(resourceDir + "shengmingz.png",
                true);
        barBgBitmap = ByteUtils.loadBitmap(resourceDir + "quan.png", true);
        dialBitmap = ByteUtils.loadBitmap(resourceDir + "biaopan.png", true);
        panPointBitmap = ByteUtils.loadBitmap(resourceDir + "panpoint.png",
                true);

        btnXlGo = ByteUtils.loadBitmap(resourceDir + "xlgo.png", true);

        btnXl = ByteUtils.loadBitmap(resourceDir + "xl.png", true);

        btnFsGo = ByteUtils.loadBitmap(resourceDir + "fsgo.png", true);

        btnFs = ByteUtils.loadBitmap(resourceDir + "fs.png", true);
        btnGoGo3 = ByteUtils.loadBitmap(resourceDir + "gogo3.png", true);
        tunBitmap = ByteUtils.loadBitmap(resourceDir + "tun.png", true);

        if (layoutMode == 1) {
            for (int i = 0; i < dirButtons.length; i++) {
                // Each button gets its own matrix rotated by i * 90 degrees about the centre of
                // button 0's size, so one arrow bitmap serves four directions. The odd, sideways
                // buttons are also shifted by (-12, 12).
                matrix = new Matrix();
                dirButtons[i] = new ImageLabel(Layout.buttonRects[i][0],
                        Layout.buttonRects[i][1], Layout.buttonRects[i][2],
                        Layout.buttonRects[i][3]);

                matrix.setRotate(i * 90, Layout.buttonRects[0][2] >> 1,
                        Layout.buttonRects[0][3] >> 1);
                if (i % 2 != 0) {
                    matrix.postTranslate(-12.0F, 12.0F);
                }
                dirButtons[i].iconMatrix = matrix;
                dirButtons[i].setNormalBitmap(shang1Bitmap);
                addChild(dirButtons[i], 100 + i);
                dirButtons[i].clickListener = this;
            }
            powerBar = new ImageLabel(barLeft, barTop, barWidth, barHeight);
            powerBar.setNormalBitmap(lidutiaoBitmap);
            powerBar.clickListener = this;
            addChild(powerBar, 4);
            // modeType 0 uses a single fire button whose press and release drive the shot.
            if (modeType == 0) {
                fireButton = new ImageLabel(Layout.roundButtonRect[0],
                        Layout.roundButtonRect[1], Layout.roundButtonRect[2],
                        Layout.roundButtonRect[3]);
                fireButton.setNormalBitmap(pressedBtnBitmap);
                fireButton.clickListener = this;
                addChild(fireButton, 5);
            } else {
                fireButton = new ImageLabel(Layout.roundButtonRect[0],
                        Layout.roundButtonRect[1], Layout.roundButtonRect[2],
                        Layout.roundButtonRect[3]);
                fireButton.setNormalBitmap(btnXl);
                fireButton.clickListener = this;
                addChild(fireButton, 5);
                // The secondary button shares the fire button's rectangle and registers no
                // listener, so it only shows charge state while the fire button receives the
                // touches.
                secondaryButton = new ImageLabel(Layout.roundButtonRect[0],
                        Layout.roundButtonRect[1], Layout.roundButtonRect[2],
                        Layout.roundButtonRect[3]);
                secondaryButton.setNormalBitmap(btnXlGo);
                addChild(secondaryButton, 4);
            }
            // The menu button exists only when the room's game state lists players. hits and
            // onTouch read its fields when they run.
            if (RoomHallPage.gameState.players != null) {
                menuButton = new ImageLabel(Layout.smallPanelRect[0],
                        Layout.smallPanelRect[1],
                        UiBitmaps.purpleButtonBitmap.getWidth(),
                        UiBitmaps.purpleButtonBitmap.getHeight());
                menuButton.setNormalBitmap(UiBitmaps.purpleButtonBitmap);
                menuButton.hasText = true;
                menuButton.clickListener = this;
                menuButton.applyDefaultStyle();
                menuButton.setTintColor(-12698277);
                menuButton.setLineSpacing(2);
                menuButton.setText("菜单");
                addChild(menuButton, 5);
            }
            directionIcon = new ImageLabel(Layout.aimBaseRect[0],
                    Layout.aimBaseRect[1], directionBitmap.getWidth(),
                    directionBitmap.getHeight());
            directionIcon.setNormalBitmap(directionBitmap);
            directionIcon.hasText = true;
            directionIcon.clickListener = this;
            addChild(directionIcon, 5);
            aimHandles = new ImageLabel[1];
            aimOrigin[0] = 400.0;
            aimOrigin[1] = (dialBitmap.getHeight() + 480) / 2;

            aimSize[0] = panPointBitmap.getWidth();
            aimSize[1] = panPointBitmap.getHeight();

            aimSize[2] = (int) Math.sqrt(aimSize[0] * aimSize[0] + aimSize[1]
                    * aimSize[1]);

            // Starts at (diagonal, diagonal) and is disabled. placeAimHandle moves it onto the
            // dial circle before it is shown.
            aimHandles[0] = new ImageLabel(aimSize[2], aimSize[2], aimSize[2],
                    aimSize[2]);
            aimHandles[0].clickListener = this;
            addChild(aimHandles[0], 50);
            aimHandles[0].setEnabled(false);
            aimMatrix = new Matrix();
            // Touch zone around the player, sized like BattleScreen.outerLightBitmap. draw moves
            // it to 60 px left of and 100 px above the player's body every frame.
            aimArea = new ImageLabel(0, 0,
                    BattleScreen.outerLightBitmap.getWidth(),
                    BattleScreen.outerLightBitmap.getHeight());
            aimArea.clickListener = this;
            addChild(aimArea, 1);

            centerPanel = new ImageLabel(
                    (800 - dialBitmap.getWidth()) / 2,
                    (480 - dialBitmap.getHeight()) / 2,
                    dialBitmap.getWidth(), dialBitmap.getHeight());
        } else {
            angleLabel = new ImageLabel(Layout.angleLabelRect[0],
                    Layout.angleLabelRect[1], Layout.angleLabelRect[2],
                    Layout.angleLabelRect[3]);
            angleLabel.setText(angle + "");
            angleLabel.clickListener = this;
            addChild(angleLabel, 7);
            btnLeft = new ImageLabel(Layout.btnLeftRect[0],
                    Layout.btnLeftRect[1], Layout.btnLeftRect[2],
                    Layout.btnLeftRect[3]);
            btnRight = new ImageLabel(Layout.btnRightRect[0],
                    Layout.btnRightRect[1], Layout.btnRightRect[2],
                    Layout.btnRightRect[3]);
            btnLeft.setNormalBitmap(lidutiaoBitmap);
            btnRight.setNormalBitmap(lidutiaoBitmap);
            btnLeft.clickListener = this;
            btnRight.clickListener = this;
            addChild(btnLeft, 8);
            addChild(btnRight, 9);
            dragHandle = new ImageLabel(Layout.dragHandleRect[0],
                    Layout.dragHandleRect[1], Layout.dragHandleRect[2],
                    Layout.dragHandleRect[3]);
            addChild(dragHandle, 11);
            dragHandle.clickListener = this;
        }

        aimOffset = Layout.aimBaseRect[2] >> 1;
        aimPath = new Path();
        updateAimAngle(angle);
        // Four-colour vertical gradient repeating down the bar's height. The other layout fills
        // its power strip with it.
        shader = new LinearGradient(barLeft, barTop, barLeft, barTop
                + barHeight, new int[] { -65536, -16711936, -16776961, -1 },
                null, Shader.TileMode.REPEAT);
        // Each digit cell is a tenth of the strip width. The destination keeps that width,
        // starting at digitRect's origin.
        digitSrcRect = new Rect(0, 0, Layout.digitRect[2] / 10,
                Layout.digitRect[3]);
        digitDstRect = new Rect(Layout.digitRect[0], Layout.digitRect[1],
                Layout.digitRect[0] + Layout.digitRect[2] / 10,
                Layout.digitRect[1] + Layout.digitRect[3]);
        rotMatrix = new Matrix();
        rotMatrix2 = new Matrix();
        flipValues = new float[] { -1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
                0.0F, 1.0F };
        selecting = false;

        paint = new Paint();
        paint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // The filter is set on the shared GameView canvas, so anti-aliasing and bitmap filtering
        // apply to everything drawn on it, not only this HUD.
        GameView.canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        initFaceButtons();
        // During battle the chat panel is moved to y 110, made 130 px narrower and drawn at alpha
        // 136. resetViewport restores the default.
        ChatCommon.getInstance().bounds.set(ChatLayout.commonX, 110,
                ChatLayout.commonX + ChatLayout.commonWidth - 130, 110
                        + ChatLayout.commonHeight);
        ChatCommon.messageList.bounds.set(ChatLayout.titleOffsetX,
                ChatLayout.titleOffsetY, ChatLayout.titleOffsetX
                        + ChatLayout.titleX - 75, ChatLayout.titleOffsetY
                        + ChatLayout.titleY);
        ChatCommon.getInstance().markPressed();
        ChatCommon.getInstance().alpha = 136;
        addChild(ChatCommon.getInstance(), 2);

    }

    /**
     * Splits each of the eight emote strips into faceFrames[j] frames, then recycles the strips.
     * It then builds the nine-button menu grid, the menu panel and the leave-battle dialog centred
     * 50 px below mid-screen and 100 px shorter than the standard dialog.
     */
    private void initFaceButtons() {
        faceImages = new Bitmap[8][];

        Bitmap[] bitmap = {
                ByteUtils.loadBitmap(
                        (new StringBuilder(String.valueOf(resourceDir)))
                                .append("faceangry.png").toString(), true),
                ByteUtils.loadBitmap(
                        (new StringBuilder(String.valueOf(resourceDir)))
                                .append("facetiaoxin.png").toString(), true),
                ByteUtils.loadBitmap(
                        (new StringBuilder(String.valueOf(resourceDir)))
                                .append("facekiss.png").toString(), true),
                ByteUtils.loadBitmap(
                        (new StringBuilder(String.valueOf(resourceDir)))
                                .append("facesese.png").toString(), true),
                ByteUtils.loadBitmap(
                        (new StringBuilder(String.valueOf(resourceDir)))
                                .append("facebadsmile.png").toString(), true),
                ByteUtils.loadBitmap(
                        (new StringBuilder(String.valueOf(resourceDir)))
                                .append("facecry.png").toString(), true),
                ByteUtils.loadBitmap(
                        (new StringBuilder(String.valueOf(resourceDir)))
                                .append("faceexp.png").toString(), true),
                ByteUtils.loadBitmap(
                        (new StringBuilder(String.valueOf(resourceDir)))
                                .append("faceclosing.png").toString(), true) };

        for (int j = 0; j < bitmap.length; j++) {
            faceImages[j] = DrawHelper.splitBitmap(bitmap[j], faceFrames[j]);
        }
        ResourceLoader.recycleBitmaps(bitmap);
        // Eight emote buttons plus one text button, placed at Layout.itemGridRects[0..8].
        faceButtons = new ImageLabel[9];

        for (int j = 0; j < faceButtons.length - 1; j++) {
            faceButtons[j] = new ImageLabel(Layout.itemGridRects[j][0],
                    Layout.itemGridRects[j][1], faceImages[j][0].getWidth(),
                    faceImages[j][0].getHeight());
            faceButtons[j].hasText = true;

            faceButtons[j].setNormalBitmap(this.faceImages[j][0]);

        }

        faceButtons[8] = new ImageLabel(Layout.itemGridRects[8][0],
                Layout.itemGridRects[8][1],
                UiBitmaps.blueButtonBitmap.getWidth(),
                UiBitmaps.blueButtonBitmap.getHeight());

        faceButtons[8].setTextColor(-14600104);
        faceButtons[8].setTextSize(ScreenLayout.buttonTextSize);
        faceButtons[8].hasText = true;
        faceButtons[8].setNormalBitmap(UiBitmaps.blueButtonBitmap);
        faceButtons[8].setText(ResourceLoader
                .getStringResource(R.string.offwar));
        menu = new InfoPanelView(this);
        GridClickListener gridListener = new GridClickListener(this);

        // All nine buttons, including the leave button, report to one GridClickListener instead of
        // hits.
        for (int i1 = 0; i1 < faceButtons.length; i1++) {
            faceButtons[i1].clickListener = gridListener;
        }
        dialog = new MenuButton(this,
                ResourceLoader.getStringResource(R.string.offwarornot),
                BattleScene.screenWidth / 2 - ScreenLayout.dialogWidth / 2,
                BattleScene.screenHeight / 2 - ScreenLayout.dialogHeight / 2
                        + 50, ScreenLayout.dialogWidth,
                ScreenLayout.dialogHeight - 100);
        dialog.focusable = true;
        dialog.setCallback(new ExitConfirmListener(this));

    }

    /**
     * Used only for map 32. Slot i sits at y = skillListPos[1] + (skillListPos[1] + 40) * i + 4,
     * so with skillListPos[1] = 100 the tops are 104, 244, 384 and 524. Slots take the day frames
     * in reverse order and start untouchable.
     */
    private void initSkillButtons() {
        skillButtons = new ImageLabel[4];

        for (int i = 0; i < skillButtons.length; i++) {
            this.skillButtons[i] = new ImageLabel(
                    Layout.skillListPos[0] + 4,
                    Layout.skillListPos[1] + (Layout.skillListPos[1] + 40) * i
                            + 4, skillBarBitmap.getWidth(),
                    skillBarBitmap.getHeight());
            this.skillButtons[i]
                    .setNormalBitmap(dayFrames[skillButtons.length - 1 - i]);
            addChild(skillButtons[i], 200 + 10 * (i + 1));
            this.skillButtons[i].clickListener = this;
            this.skillButtons[i].setTouchable(false);
        }
    }

    /**
     * Runs every frame. Each slot whose Mover speed is 0, meaning not yet used, becomes touchable
     * only when its cost in unitSlots[i][1] is at most actor.level. With cost 30 and level 25 the
     * slot stays disabled. It stops at once when the actor has no frames or uiLocked is set.
     */
    private void updateSkillButtons() {

        if (BattleHud.unitSlots != null) {
            for (int i = 0; i < BattleHud.unitSlots.length; i++) {
                if (((this.player.actor.frames == null) || (uiLocked))) {
                    return;
                }
                if ((this.player.actor.frames[i]).speed == 0) {

                    if (skillButtons[i] == null) {
                        continue;
                    }

                    if (BattleHud.unitSlots[i][1] > this.player.actor.level) {

                        this.skillButtons[i].setTouchable(false);
                    } else {
                        this.skillButtons[i].setTouchable(true);
                    }

                }

            }
        }

    }

    /**
     * Draws four slot frames every frame once unitSlots exist. After setBattleInfo it rebuilds one
     * button and one Mover per slot. When the actor reports ready, it enables every slot and
     * consumes that flag.
     */
    private void refreshUnitButtons() {

        EquipmentPanel roomPage = null;

        if (unitSlots != null) {
            for (int i = 0; i < 4; i++) {
                drawBitmapAt(skillBarBitmap, Layout.skillListPos[0],
                        Layout.skillListPos[1] + (Layout.skillListPos[1] + 40)
                                * i, textPaint);
            }
        }
        if (slotsDirty) {
            if (unitSlots != null) {
                roomPage = FXDDTActivity.gameManager.store;

                skillButtons = new ImageLabel[unitSlots.length];
                // The Movers are created with speed 0, and that value is what marks a slot unused
                // for updateSkillButtons and refreshUnitSlots.
                this.player.actor.frames = new Mover[unitSlots.length];
                for (int i = 0; i < skillButtons.length; i++) {
                    this.player.actor.frames[i] = new Mover(this.player.actor);
                    this.player.actor.frames[i].speed = 0;
                    skillButtons[i] = new ImageLabel(Layout.skillListPos[0]
                            + 4, Layout.skillListPos[1]
                            + (Layout.skillListPos[1] + 40) * i + 4,
                            skillBarBitmap.getWidth(), skillBarBitmap
                                    .getHeight());

                    // The store's ability frames are indexed by skill id minus
                    // EquipmentPanel.equipFrameCount, so ids below that count would give a
                    // negative index.
                    this.skillButtons[i]
                            .setNormalBitmap(roomPage.abilityFrames[unitSlots[i][0]
                                    - EquipmentPanel.equipFrameCount]);

                    addChild(skillButtons[i], 200 + 10 * (i + 1));
                    skillButtons[i].clickListener = this;

                    // A loadout containing skill 27 sets hasSpecial, which this class never
                    // clears.
                    if (unitSlots[i][0] == 27) {
                        hasSpecial = true;

                    }
                }
            }
            slotsDirty = false;
        }
        // The ready flag is one-shot: all slots are enabled once and the flag is cleared, after
        // which updateSkillButtons applies the cost rule again.
        if (player.actor.ready) {
            for (int i = 0; i < skillButtons.length; i++) {
                skillButtons[i].setTouchable(true);
            }
            player.actor.ready = false;
        }
    }

    /**
     * In the dial layout the labels 10 to 60 sit 60 px apart, matching the bar's 6 px per power
     * unit. The other layout labels the left strip 60 down to 10 and the right strip 0 to 60.
     */
    private void drawPowerScale() {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setShader(null);
        if (layoutMode == 1) {
            for (int i = 1; i < 7; i++) {
                DrawHelper.drawOutlinedText(textPaint, (i * 10) + "", fontSize,
                        2, Layout.scoreRowTop[0] + 60 * (i - 1),
                        Layout.scoreRowTop[1], -1, -16777216);
            }
        } else {
            for (int i = 6; i > 0; i--) {
                DrawHelper.drawOutlinedText(textPaint, (i * 10) + "", fontSize,
                        2, Layout.scoreRowLeft[0] + 60 * (6 - i),
                        Layout.scoreRowLeft[1], -1, -16777216);
            }
            for (int j = 0; j < 7; j++) {
                DrawHelper.drawOutlinedText(textPaint, (j * 10) + "", fontSize,
                        2, Layout.scoreRowRight[0] + 60 * j,
                        Layout.scoreRowRight[1], -1, -16777216);
            }
        }
    }

    /**
     * Draws the minimap and a 5x6 marker per object and per hero. Positions become pixels as units
     * * scale5 * image width / mapWidth, and y uses the same width ratio to keep proportions.
     * Heroes use one colour for colorVariant 0 and the object colour otherwise, and only heroes
     * with status 0 are marked.
     */
    private void drawMinimap() {
        drawBitmapAt(unitBitmap, Layout.minimapPos[0], Layout.minimapPos[1], textPaint);
        if (TileMap.getInstance().active) {
            int width = unitBitmap.getWidth();
            paint.setColor(-14569745);
            for (int i = 0; i < BattleScreen.viewList.size(); i++) {
                int x = ((ActorSprite) BattleScreen.viewList.get(i)).position[0]
                        * TileMap.scale5 * width / TileMap.mapWidth;
                int y = ((ActorSprite) BattleScreen.viewList.get(i)).position[1]
                        * TileMap.scale5 * width / TileMap.mapWidth;
                fillRect(x + Layout.minimapPos[0], y + Layout.minimapPos[1] - 5, 5, 6, paint);
            }
            paint.setColor(-65536);
            for (int i = 0; i < BattleScreen.unitViewList.size(); i++) {
                if (((HeroSprite) BattleScreen.unitViewList.get(i)).actor.colorVariant == 0) {
                    paint.setColor(-65536);
                } else {
                    paint.setColor(-14569745);
                }
                int x = ((HeroSprite) BattleScreen.unitViewList.get(i)).actor.spawnX
                        * TileMap.scale5 * width / TileMap.mapWidth;
                int y = ((HeroSprite) BattleScreen.unitViewList.get(i)).actor.spawnY
                        * TileMap.scale5 * width / TileMap.mapWidth;
                if (((HeroSprite) BattleScreen.unitViewList.get(i)).actor.status == 0) {
                    fillRect(Layout.minimapPos[0] + x, Layout.minimapPos[1] + y - 5, 5, 6, paint);
                }
            }
        }
    }

    /**
     * Runs the shot countdown each frame while aiming. A non-negative count is drawn as two digit
     * bitmaps, with single digits padded with a leading 0, so 7 shows as 0 and 7 and 15 as 1 and
     * 5. A negative count ends the turn, either by stopping a walk or by firing.
     */
    private void drawAngleText() {
        if (aiming) {
            countText = String.valueOf(aimCountdown).trim();
            if (countText.contains("-")) {
                // A walk still in progress when time runs out keeps going only while the ground
                // test below the feet holds. Otherwise it stops, the standing animation plays for
                // the facing and the final position is sent.
                if (moveActive) {
                    if (battleMap.isBlocked(player.actor.spawnX * TileMap.scale5,
                            (player.actor.spawnY + HeroSprite.TILE_STEP) * TileMap.scale5)) {
                        moveActive = true;
                    } else {
                        moveActive = false;
                        if (turnDirection == -1) {
                            player.sendTouch(BattleSprite.stateStand, 2);
                        } else {
                            player.sendTouch(BattleSprite.stateSkill2, 2);
                        }
                        int position = player.actor.spawnX << 16 | player.actor.spawnY;
                        BattleHandler.sendAttackCommand(player.actor.side,
                                turnDirection, position, player.actor.level);
                    }
                } else {
                    // countdown ran out: fire with no power
                    if (!player.finished) {
                        // Timed-out shot: the dial closes, pending skill bits are cleared and
                        // autoFired is set before a hand attack is sent with power 0 and angle 0.
                        // A player already marked finished sends nothing.
                        aimActive = false;
                        player.idleFrames = 0;
                        player.idleFrames &= ~0x40;
                        player.autoFired = true;
                        BattleHandler.sendHandAttack(player.actor, 0, 0);
                    }
                    aiming = false;
                    blinkTicks = 0;
                    player.actor.busy = false;
                }
            } else {
                if (countText.length() > 1) {
                    drawBitmapAt(UiBitmaps.digitBitmaps[Integer.parseInt(countText.substring(0, 1))],
                            Layout.countdownPos[0] - 35, Layout.countdownPos[1], textPaint);
                    drawBitmapAt(UiBitmaps.digitBitmaps[Integer.parseInt(countText.substring(1, 2))],
                            Layout.countdownPos[0] + 15, Layout.countdownPos[1], textPaint);
                } else {
                    drawBitmapAt(UiBitmaps.digitBitmaps[0], Layout.countdownPos[0] - 35,
                            Layout.countdownPos[1], textPaint);
                    drawBitmapAt(UiBitmaps.digitBitmaps[Integer.parseInt(countText.substring(0, 1))],
                            Layout.countdownPos[0] + 15, Layout.countdownPos[1], textPaint);
                }
                // Hit cells are turned back into screen pixels as cell * scale5 minus the camera
                // offset.
                if (aimAssist && TileMap.getInstance() != null && TileMap.getInstance().active) {
                    for (int i = 0; i < hitCells.size(); i++) {
                        fillRect((((Integer) hitCells.get(i)).intValue() >> 16) * TileMap.scale5
                                        - TileMap.getInstance().getCamera().x,
                                (((Integer) hitCells.get(i)).intValue() & 0xffff) * TileMap.scale5
                                        - TileMap.getInstance().getCamera().y, 2, 2, paint);
                    }
                }
            }
        }
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        boolean handled = false;
        // Angle up: a pending step adds one degree, clamped so 89 becomes 90 and 90 stays 90. A
        // press or move raises aimChanged so draw keeps stepping while held, and a release lowers
        // it.
        if (node == dirButtons[0]) {
            increasing = true;
            if (touch.action == 0) {
                if (pendingAngleStep == 1) {
                    int newAngle;
                    if (angle > 89) {
                        newAngle = 90;
                    } else {
                        newAngle = angle + 1;
                        angle = newAngle;
                    }

                    angle = newAngle;
                    pendingAngleStep = 0;
                    updateAimAngle(angle);
                }

                aimChanged = true;
            } else if (touch.action == 2) {
                aimChanged = true;
            } else if (touch.action == 1) {
                aimChanged = false;
            }
        } else if (node == dirButtons[1]) {
            // Walk toward +x when the actor may act. If the player already moved while facing -1,
            // the touch is consumed with no effect. A press starts walking and turns to face +x. A
            // release checks the ground under the feet, records moved and sends the position once
            // per walk.
            if (player.actor.canAct) {
                if (player.moved && turnDirection == -1) {
                    return true;
                }

                if (touch.action == 0) {
                    touchEnabled = false;
                    player.sendTouch(BattleSprite.stateSkill3, 2);
                    moveActive = true;
                    turnDirection = 1;
                    updateAimAngle(angle);
                } else if (touch.action == 1) {
                    touchEnabled = true;
                    if (battleMap.isBlocked(
                            player.actor.spawnX * TileMap.scale5,
                            (player.actor.spawnY + HeroSprite.TILE_STEP)
                                    * TileMap.scale5)) {
                        player.moved = true;
                        if (!sentMove) {
                            // Position is packed as spawnX << 16 | spawnY. Both ground outcomes
                            // send it, guarded by sentMove, and they differ only in player.moved.
                            int position = player.actor.spawnX << 16
                                    | player.actor.spawnY;
                            BattleHandler.sendAttackCommand(player.actor.side,
                                    turnDirection, position, player.actor.level);
                            sentMove = true;
                        }
                    } else {
                        player.moved = false;
                        if (!sentMove) {
                            int position = player.actor.spawnX << 16
                                    | player.actor.spawnY;
                            BattleHandler.sendAttackCommand(player.actor.side,
                                    turnDirection, position, player.actor.level);
                            sentMove = true;
                        }
                    }
                }
            } else if (touch.action == 1) {
                if (this.player.actor.actionType == 1) {
                    this.player.sendTouch(BattleSprite.stateRecover, 2);
                } else if (this.player.actor.actionType == 2) {
                    this.player.sendTouch(BattleSprite.stateSpecialD, 2);
                }

                int position = this.player.actor.spawnX << 16
                        | this.player.actor.spawnY;
                BattleHandler.sendAttackCommand(this.player.actor.side, 1,
                        position, this.player.actor.level);
            } else if (touch.action == 0) {
                turnDirection = 1;
            }
        } else if (node == dirButtons[2]) {
            // Angle down, mirroring the up button: a pending step subtracts one degree, clamped so
            // 10 stays 10.
            increasing = false;
            if (touch.action == 0) {
                if (pendingAngleStep == 1) {
                    int newAngle;
                    if (angle < 11) {
                        newAngle = 10;
                    } else {
                        newAngle = angle - 1;
                        angle = newAngle;
                    }

                    angle = newAngle;
                    pendingAngleStep = 0;
                    updateAimAngle(angle);
                }

                aimChanged = true;
            } else if (touch.action == 2) {
                aimChanged = true;
            } else if (touch.action == 1) {
                aimChanged = false;
            }
        } else if (node == dirButtons[3]) {
            // Walk toward -x, mirroring the +x button. It is blocked after moving while facing +1
            // and uses direction -1 in every command.
            if (player.actor.canAct) {
                if (player.moved && turnDirection == 1) {
                    return true;
                }

                if (touch.action == 0) {
                    touchEnabled = false;
                    player.sendTouch(BattleSprite.stateWalk, 2);
                    moveActive = true;
                    turnDirection = -1;
                    updateAimAngle(angle);
                } else if (touch.action == 1) {
                    touchEnabled = true;
                    if (battleMap.isBlocked(
                            player.actor.spawnX * TileMap.scale5,
                            (player.actor.spawnY + HeroSprite.TILE_STEP)
                                    * TileMap.scale5)) {
                        player.moved = true;
                        if (!sentMove) {
                            int position = player.actor.spawnX << 16
                                    | player.actor.spawnY;
                            BattleHandler.sendAttackCommand(player.actor.side,
                                    turnDirection, position, player.actor.level);
                            sentMove = true;
                        }
                    } else {
                        player.moved = false;
                        if (!sentMove) {
                            int position = player.actor.spawnX << 16
                                    | player.actor.spawnY;
                            BattleHandler.sendAttackCommand(player.actor.side,
                                    turnDirection, position, player.actor.level);
                            sentMove = true;
                        }
                    }
                }
            } else if (touch.action == 1) {
                if (this.player.actor.actionType == 1) {
                    this.player.sendTouch(BattleSprite.stateSpecialC, 2);
                } else if (this.player.actor.actionType == 2) {
                    this.player.sendTouch(BattleSprite.stateRun, 2);
                }

                int position = this.player.actor.spawnX << 16
                        | this.player.actor.spawnY;
                BattleHandler.sendAttackCommand(this.player.actor.side, -1,
                        position, this.player.actor.level);
            } else if (touch.action == 0) {
                turnDirection = -1;
            }
        } else if (node == fireButton) {
            // In modeType 0 a press starts the sweep and a release fires. In the charge flow only
            // presses count: the first starts the sweep and swaps both buttons to their charging
            // bitmaps, the second fires.
            if (modeType == 0) {
                if (touch.action == 0) {
                    resetTurn();
                    player.actor.busy = false;
                    blinkTicks = 0;
                } else if (touch.action == 1) {
                    endTurn();
                }
            } else if (touch.action == 0) {
                // Records whether the press landed inside the aim area around the player, so the
                // same gesture does not also toggle the dial.
                if (aimArea.bounds.contains((int) touch.x, (int) touch.y)) {
                    pointerInside = true;
                } else {
                    pointerInside = false;
                }
                if (!chargeMode) {
                    chargeMode = true;
                    resetTurn();
                    player.actor.animating = true;
                    fireButton.setNormalBitmap(btnFs);
                    secondaryButton.setNormalBitmap(btnFsGo);
                } else {
                    player.actor.animating = true;
                    blinkTicks = 0;
                    chargeMode = false;
                    endTurn();
                }
            }
        } else if (node == angleLabel) {
            // Angle from height on the label: angle = y / 4, so y 120 gives 30. Moves of less than
            // 4 px from the last accepted y are ignored.
            if (node.contains((int) touch.x + node.bounds.left,
                    (int) touch.y + node.bounds.top)) {
                int newAngle;
                if (touch.action == 0) {
                    newAngle = (int) touch.y / 4;
                    angle = newAngle;
                    aimChanged = true;
                } else if (touch.action == 2) {
                    touchY = touch.y;
                    touchDeltaY = touchY - lastTouchY;
                    if (-4.0F < touchDeltaY && touchDeltaY < 4.0F) {
                        return handled;
                    }

                    newAngle = (int) touch.y / 4;
                    lastTouchY = touchY;
                    angle = newAngle;
                    aimChanged = true;
                }
            }
        } else if (node == dragHandle) {
            // Only a move arms the drag. onTouch then takes the following touches until release.
            if (touch.action == 2) {
                dragging = true;
            }
        } else if (node == menuButton) {
            if (touch.action == 1) {
                // The nine face buttons are added to the menu each time it opens. It does not open
                // while the menu or the leave dialog is active.
                if (!menu.isActive() && !dialog.isActive()) {
                    for (int i = 0; i < faceButtons.length; i++) {
                        menu.addChild(faceButtons[i], i);
                    }

                    addChild(menu, 100);

                }
                if (aimArea.bounds.contains((int) touch.x, (int) touch.y)) {
                    pointerInside = true;
                } else {
                    pointerInside = false;
                }
            }
        } else {
            int position;
            // Dragging the dial handle sets the angle from the arctangent of the rise over the run
            // from aimOrigin. A point 50 right and 50 above the pivot gives 45. Crossing the
            // pivot's x flips the facing and sends a facing command.
            if (node == aimHandles[0]) {
                if (touch.action == 0) {
                    startY = touch.y + aimHandles[0].bounds.top;
                    startX = touch.x + aimHandles[0].bounds.left;
                } else if (touch.action == 2) {
                    curY = touch.y + aimHandles[0].bounds.top;
                    curX = touch.x + aimHandles[0].bounds.left;
                    deltaX = curX - startX;
                    deltaY = curY - startY;
                    if (turnDirection == 1) {
                        targetAngle = (int) (Math.atan((aimOrigin[1] - curY)
                                / (curX - aimOrigin[0])) * 180.0D / Math.PI);
                        if (curX - aimOrigin[0] < 0.0D) {
                            player.sendTouch(BattleSprite.stateStand, 2);
                            turnDirection = -1;
                            position = player.actor.spawnX << 16
                                    | player.actor.spawnY;
                            BattleHandler.sendAttackCommand(player.actor.side,
                                    turnDirection, position, player.actor.level);
                        }
                    } else {
                        targetAngle = (int) (Math.atan((aimOrigin[1] - curY)
                                / (aimOrigin[0] - curX)) * 180.0D / Math.PI);
                        if (curX - aimOrigin[0] > 0.0D) {
                            player.sendTouch(BattleSprite.stateSkill2, 2);
                            turnDirection = 1;
                            position = player.actor.spawnX << 16
                                    | player.actor.spawnY;
                            BattleHandler.sendAttackCommand(player.actor.side,
                                    turnDirection, position, player.actor.level);
                        }
                    }

                    // Only angles above 9 are taken. The start point then moves to the current
                    // point and the dial is refreshed.
                    if (targetAngle > 9) {
                        startX = curX;
                        startY = curY;
                        angle = targetAngle;
                        updateAimAngle(angle);
                    }
                }
            } else if (node != directionIcon && node != aimArea) {
                if (node == powerBar) {
                    // Release on the power bar while aim is locked: launchSpeed = (x - 2) / 6, the
                    // inverse of the bar's 2 px inset and 6 px per unit. x 182 gives 30, which
                    // also becomes the ghost bar.
                    if (aimAssist && aimLocked && touch.action == 1) {
                        launchSpeed = ((int) touch.x - 2) / 6;
                        savedPower = launchSpeed;
                        computeTrajectory();
                    }
                } else if (battleInfo.mapId != 32) {
                    if (unitSlots != null && selecting) {
                        if (touch.action == 1) {
                            ++selectCount;
                            // Slot index is recovered from the button's top by inverting the
                            // layout formula: (top - skillListPos[1] - 4) / (skillListPos[1] +
                            // 40). With skillListPos[1] = 100, a top of 244 gives slot 1.
                            int slotIndex = (node.bounds.top - Layout.skillListPos[1] - 4)
                                    / (Layout.skillListPos[1] + 40);
                            int skillId = unitSlots[slotIndex][0];
                            BattleHandler.applySkillFlag(player, skillId, 1);
                            BattleHandler.sendSkillUp(skillId);
                            player.actor.frames[slotIndex].speed = 1;
                            refreshUnitSlots();
                            if (selectCount > 2) {
                                selecting = false;
                            }

                            // Skill 22 changes what the preview depends on, so the path is
                            // recomputed right away.
                            if (aimAssist && skillId == 22) {
                                computeTrajectory();
                            }
                        }
                    }
                } else if (touch.action == 0) {

                    // On map 32 a press disables all four slots and sends one request numbered 31
                    // plus the slot index.
                    for (int i = 0; i < skillButtons.length; i++) {
                        skillButtons[i].setTouchable(false);
                    }
                    int slotIndex = (node.bounds.top - Layout.skillListPos[1] - 4)
                            / (Layout.skillListPos[1] + 40);
                    if (slotIndex == 0) {
                        PacketProtocol.requestFriendRemove(31);

                        return handled;
                    }
                    if (slotIndex == 1) {
                        PacketProtocol.requestFriendRemove(32);

                        return handled;
                    }

                    if (slotIndex == 2) {
                        PacketProtocol.requestFriendRemove(33);

                        return handled;
                    }
                    if (slotIndex == 3) {
                        PacketProtocol.requestFriendRemove(34);
                    }
                }
            } else if (node == aimArea
                    && aimHandles[0].bounds.contains((int) touch.x, (int) touch.y)) {
                handled = true;
            } else if (pointerInside) {
                handled = true;
            } else if (touch.action == 1 && player.actor.busy) {
                if (!aimActive) {
                    aimActive = true;
                    for (int i = 0; i < aimHandles.length; i++) {
                        aimHandles[i].setEnabled(aimActive);
                    }
                    placeAimHandle();
                    return handled;
                }
                aimActive = false;
                for (int i = 0; i < aimHandles.length; i++) {
                    aimHandles[i].setEnabled(aimActive);
                }
            }

        }
        return handled;
    }

    @Override
    public final void onHide() {
        super.onHide();
    }

    @Override
    public final boolean onTouch(Touch touch) {
        boolean handled = false;
        if (dragging) {
            int offset;
            if (dirMode == 1) {
                offset = (int) touch.x - Layout.btnRightRect[0];
                if (touch.action == 2) {
                    touchX = offset;
                    touchDeltaX = touchX - lastTouchX;
                    // Moves of under 2 px from the last accepted x are ignored to steady the
                    // value.
                    if (-2.0F < touchDeltaX && touchDeltaX < 2.0F) {
                        return handled;
                    }

                    offset /= 6;
                    if (offset < 0) {
                        offset = 0;
                    } else if (offset > 60) {
                        offset = 60;
                    }

                    power = -offset;
                    lastTouchX = touchX;
                } else if (touch.action == 1) {
                    savedPower = power;
                    power = 0;
                    dragging = false;
                }
            } else if (dirMode == 2) {
                offset = (int) touch.x - Layout.btnLeftRect[0];
                if (touch.action == 2) {
                    touchX = offset;
                    touchDeltaX = touchX - lastTouchX;
                    if (-2.0F < touchDeltaX && touchDeltaX < 2.0F) {
                        return handled;
                    }

                    offset /= 6;
                    if (offset < 0) {
                        offset = 0;
                    } else if (offset > 60) {
                        offset = 60;
                    }

                    power = 60 - offset;
                    lastTouchX = touchX;
                } else if (touch.action == 1) {
                    savedPower = power;
                    power = 0;
                    dragging = false;
                }
            }
        } else {
            if (!centerPanel.bounds.contains((int) touch.x, (int) touch.y)
                    && aimActive
                    && !directionIcon.bounds.contains((int) touch.x,
                            (int) touch.y)
                    && !aimArea.bounds.contains((int) touch.x, (int) touch.y)) {
                aimActive = false;
                aimHandles[0].setEnabled(aimActive);
            }

            boolean passThrough = true;
            if (menu.isActive() && !menu.bounds.contains((int) touch.x, (int)
                    touch.y)) {
                removeChild(menu);
                // A tap on the menu button that closes the menu is swallowed, so the button does
                // not reopen it on the same touch.
                if (menuButton.bounds
                        .contains((int) touch.x, (int) touch.y)) {
                    passThrough = false;
                }
            }

            if (passThrough) {
                handled = super.onTouch(touch);
            }
        }
        return handled;
    }

    @Override
    public final void onDetach() {
        int i = 0;
        super.onDetach();
        disposed = true;
        slotsDirty = false;
        ResourceLoader.recycleBitmaps(new Bitmap[] { shangBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { shang1Bitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { lidutiaoBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { normalBtnBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { pressedBtnBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { unitBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { digitBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { directionBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { windArrowBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { turnArrowBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { gradientBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { skillBarBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { hpLabelBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { lifeLabelBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { barBgBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { dialBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { panPointBitmap });
        ResourceLoader.recycleBitmaps(new Bitmap[] { btnXlGo });
        ResourceLoader.recycleBitmaps(new Bitmap[] { btnXl });
        ResourceLoader.recycleBitmaps(new Bitmap[] { btnFsGo });
        ResourceLoader.recycleBitmaps(new Bitmap[] { btnFs });
        ResourceLoader.recycleBitmaps(new Bitmap[] { btnGoGo3 });
        ResourceLoader.recycleBitmaps(new Bitmap[] { tunBitmap });
        ResourceLoader.recycleBitmaps(dayFrames);

        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        this.removeAllChildren();
        if (skillButtons != null) {

            for (int i1 = 0; i1 < skillButtons.length; i1++) {
                if (skillButtons[i1] != null) {
                    this.removeChild(skillButtons[i1]);
                    skillButtons[i1] = null;
                }
            }
        }
        if (dirButtons != null) {

            for (int i1 = 0; i1 < dirButtons.length; i1++) {
                if (dirButtons[i1] != null) {
                    this.removeChild(dirButtons[i1]);
                    dirButtons[i1] = null;
                }
            }
        }
        if (faceImages != null) {
            for (int i2 = 0; i2 < faceImages.length; i2++) {
                ResourceLoader.recycleBitmaps(faceImages[i2]);
            }

        }

        if (faceButtons != null) {
            for (; i < faceButtons.length; i++) {

                faceButtons[i] = null;
            }
        }
        skillButtons = null;
        dirButtons = null;
        flipValues = null;
        powerBar = null;
        fireButton = null;
        secondaryButton = null;
        menuButton = null;
        directionIcon = null;
        aimHandles = null;
        aimArea = null;
        centerPanel = null;
        angleLabel = null;
        btnLeft = null;
        btnRight = null;
        dragHandle = null;
        textBlock = null;
        digitSrcRect = null;
        digitDstRect = null;
        aimPath = null;
        unitSlots = null;
        instance = null;

    }

    /**
     * Switches the turn controls together: the walk buttons, fire button touchability, skill
     * picking and, depending on modeType, the fire or secondary button bitmaps. It does nothing
     * after dispose or onDetach until setBattleInfo clears disposed.
     */
    public final void setActive(boolean flag) {
        if (!disposed) {
            setDirectionButtons(flag);
            if (modeType == 0) {
                if (flag) {
                    fireButton.setNormalBitmap(pressedBtnBitmap);
                } else {
                    fireButton.setNormalBitmap(normalBtnBitmap);
                }
            } else {
                fireButton.setNormalBitmap(btnXl);
                if (flag) {
                    secondaryButton.setNormalBitmap(btnXlGo);
                } else {
                    secondaryButton.setNormalBitmap(btnGoGo3);
                }
            }

            fireButton.setTouchable(flag);
            setSelecting(flag);

        }
    }

    @Override
    public final void draw() {
        if (!disposed) {
            if (moveActive && !player.finished) {
                if (!player.moved) {
                    // A released walk button ends the walk here: the standing animation plays and
                    // sentMove is reopened. moveActive is now false, so the step test below cannot
                    // pass this frame.
                    if (touchEnabled) {
                        moveActive = false;
                        if (turnDirection != 1) {
                            player.sendTouch(BattleSprite.stateStand, 2);
                        } else {
                            player.sendTouch(BattleSprite.stateSkill2, 2);
                        }
                        sentMove = false;
                    }

                    if (turnDirection != 1) {
                        moveStep = -4;
                    } else {
                        moveStep = 4;
                    }
                    canMove = false;
                    // The step is allowed when the cell 4 units ahead at the current height passes
                    // isBlocked, or failing that the cell 16 units higher, in which case the
                    // player climbs.
                    if (moveActive
                            && battleMap
                            .isBlocked(
                                    (player.actor.spawnX + moveStep)
                                            * TileMap.scale5,
                                    player.actor.spawnY * TileMap.scale5)) {
                        canMove = true;
                        moveY = player.actor.spawnY;
                    } else if (moveActive && battleMap.isBlocked((player.actor.spawnX + moveStep)
                            * TileMap.scale5, (player.actor.spawnY - 16) * TileMap.scale5)) {
                        canMove = true;
                        moveY = player.actor.spawnY - 16;
                    }

                    if (canMove) {
                        sentMove = false;
                        // The step also needs enough energy for one charge, exp / 20, and the new
                        // screen x must stay more than 20 px from either edge of the view.
                        if (player.actor.level - player.actor.exp / 20 >= 0
                                && toScreenX(player.actor.spawnX + moveStep) > 20
                                && toScreenX(player.actor.spawnX + moveStep) < TileMap.viewWidth - 20) {
                            if (player.actor.body.attached) {
                                player.actor.setOffsetX(player.actor.spawnX
                                        + moveStep);
                                TileMap.getInstance().scrollIfNearEdge(
                                        player.actor.spawnX, moveStep,
                                        player.actor.spawnY, 0);
                                player.actor.setOffsetY(moveY);
                            }

                            if (moveY != player.actor.spawnY) {
                                TileMap.getInstance().scrollIfNearEdge(
                                        player.actor.spawnX, 0,
                                        player.actor.spawnY, -4);
                            }
                            if (player.actor.body.attached) {
                                player.setPosition(player.actor.spawnX + moveStep,
                                        moveY);
                                player.curPos[0] = player.actor.spawnX;
                                player.curPos[1] = moveY;
                            }
                            // Post-increment means the charge lands on every fourth step. With exp
                            // 100, each four steps cost 5 levels. Map level 29 walks for free.
                            if (moveCount++ > 2
                                    && TileMap.getInstance().level != 29) {
                                player.actor.level = player.actor.level
                                        - player.actor.exp / 20;
                                moveCount = 0;
                            }
                            computeTrajectory();
                        }
                    }
                } else if (!sentMove) {

                    int posEncoded = player.actor.spawnX << 16
                            | player.actor.spawnY - HeroSprite.TILE_STEP;
                    Logger.log("your sister", player.actor.spawnX + " EEEEE "
                            + player.actor.spawnY);
                    BattleHandler.sendAttackCommand(player.actor.side,
                            turnDirection, posEncoded, player.actor.level);
                    sentMove = true;
                }
            } else if (player.finished && startFlag) {

                if (player.actor.flipped == 1) {
                    player.sendTouch(BattleSprite.stateSpecialB, 2);
                } else {
                    player.sendTouch(BattleSprite.stateSkill1, 2);
                }
                int posEncoded = player.actor.spawnX << 16
                        | player.actor.spawnY;
                BattleHandler.sendAttackCommand(player.actor.side,
                        turnDirection, posEncoded, player.actor.level);
                moveActive = false;
                startFlag = false;
            }
            if (layoutMode == 1) {
                textPaint.setStyle(Paint.Style.FILL);
                if (powerRising) {
                    // tickCount goes 0, 1, back to 0, so power moves one unit every frame.
                    if (++tickCount == 1) {
                        tickCount = 0;
                        power += additionalStep;

                        // Leaving 0..60 reverses the direction and clamps. From 0 the sweep climbs
                        // to 60, bounces once, and on the way down reaches 9, which ends the turn
                        // with savedPower 9.
                        if (power > 60 || power < 0) {
                            BattleScreen.playSound(5);
                            additionalStep = -additionalStep;
                            power = power < 0 ? 0 : 60;
                            bounceCount++;
                        }
                        if (bounceCount == 1 && power < 10) {
                            player.actor.animating = true;

                            endTurn();
                            if (modeType != 0) {
                                chargeMode = false;
                            }
                        }

                        // Without aim lock the preview follows the sweep frame by frame. With aim
                        // lock, power is forced to the locked launchSpeed.
                        if (aimAssist && !aimLocked) {
                            launchSpeed = power;
                            computeTrajectory();
                        } else if (aimLocked) {
                            power = launchSpeed;
                        }
                    }
                }
                textPaint.setColor(-1325454984);

                // The ghost bar of the previous power is drawn first and the live bar over it,
                // both 6 px per unit inside a 2 px left and 1 px top inset.
                GameView.canvas.drawRect(barLeft + 2, barTop + 1, barLeft + 2
                        + savedPower * 6, barTop + 1 + barHeight - 2, textPaint);

                textPaint.setColor(-30208);

                GameView.canvas.drawRect(barLeft + 2, barTop + 1, barLeft + 2
                        + power * 6, barTop + 1 + barHeight - 2, textPaint);
            } else {
                int shift;
                textPaint.setStyle(Paint.Style.FILL);
                if (dirMode == 1) {
                    shift = 2;
                } else {
                    shift = -2;
                }

                textPaint.setColor(-872414977);

                // In the other layout both bars grow leftward from x 400 to the strip's right
                // edge, shifted 2 px right for dirMode 1 and 2 px left otherwise. The live bar
                // uses the gradient shader.
                GameView.canvas.drawRect(400 - savedPower * 6 + shift,
                        Layout.btnLeftRect[1],
                        Layout.btnLeftRect[0] + Layout.btnLeftRect[2] + shift,
                        Layout.btnLeftRect[1] + Layout.btnLeftRect[3],
                        textPaint);
                textPaint.setShader(shader);
                GameView.canvas.drawRect(400 - power * 6 + shift,
                        Layout.btnLeftRect[1],
                        Layout.btnLeftRect[0] + Layout.btnLeftRect[2] + shift,
                        Layout.btnLeftRect[1] + Layout.btnLeftRect[3],
                        textPaint);
            }
            drawPowerScale();
            drawMinimap();
            if (maxRounds != 0) {
                drawOutlinedText(textPaint, "回合：" + roundNo + "/" + maxRounds, 16,
                        2, Layout.minimapPos[0], Layout.minimapPos[1] + 20 + unitBitmap.getHeight(), -16777216, -1);
            } else {
                drawOutlinedText(textPaint, "回合：" + roundNo + "/N", 16,
                        2, Layout.minimapPos[0], Layout.minimapPos[1] + 20 + unitBitmap.getHeight(), -16777216, -1);
            }

            // Held angle buttons take effect here each frame, using the same clamps as in hits: 90
            // at the top and 10 at the bottom.
            if (aimChanged) {
                if (increasing) {
                    int newAngle;
                    if (pendingAngleStep == 1) {
                        if (angle > 89) {
                            newAngle = 90;
                        } else {
                            newAngle = angle + 1;
                            angle = newAngle;
                        }

                        angle = newAngle;
                        pendingAngleStep = 0;
                    }
                } else if (pendingAngleStep == 1) {
                    int newAngle;
                    if (angle < 11) {
                        newAngle = 10;
                    } else {
                        newAngle = angle - 1;
                        angle = newAngle;
                    }

                    angle = newAngle;
                    pendingAngleStep = 0;
                }

                updateAimAngle(angle);
            }

            // digit frames in the strip run 1..9 then 0
            int tensIndex = angle / 10 % 10;
            int onesDigit = angle % 10;
            if (tensIndex == 0) {
                tensIndex = 9;
            } else {
                --tensIndex;
            }

            int onesIndex;
            if (onesDigit == 0) {
                onesIndex = 9;
            } else {
                onesIndex = onesDigit - 1;
            }

            textPaint.setTypeface(Typeface.DEFAULT);
            digitSrcRect.left = tensIndex * Layout.digitRect[2] / 10;
            digitSrcRect.right = digitSrcRect.left + Layout.digitRect[2] / 10;
            digitDstRect.left = Layout.digitRect[0];
            digitDstRect.right = digitDstRect.left + Layout.digitRect[2] / 10;
            GameView.canvas.drawBitmap(digitBitmap, digitSrcRect, digitDstRect,
                    textPaint);
            digitSrcRect.left = onesIndex * Layout.digitRect[2] / 10;
            digitSrcRect.right = digitSrcRect.left + Layout.digitRect[2] / 10;
            // The ones digit is placed one cell to the right less 2 px, so the two digits overlap
            // slightly.
            digitDstRect.left += Layout.digitRect[2] / 10 - 2;
            digitDstRect.right += Layout.digitRect[2] / 10 - 2;
            GameView.canvas.drawBitmap(digitBitmap, digitSrcRect, digitDstRect,
                    textPaint);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setShader((Shader) null);
            textPaint.setStrokeWidth(3.0F);
            textPaint.setColor(-65536);
            GameView.canvas.drawPath(aimPath, textPaint);
            // The paint is reset after the indicator stroke, so the text and bitmaps below start
            // from default paint settings.
            textPaint.reset();
            rotMatrix.reset();
            rotMatrix2.reset();
            // A wind direction of -1 mirrors the arrow and shifts it by 18 px to compensate. The
            // previous-turn arrow does the same with 30 px for -1 and 5 px for 1.
            if (windDir == -1) {
                rotMatrix.setValues(flipValues);
                windOffset = 18;
            } else if (windDir == 1) {
                windOffset = 0;
            }
            if (windDisplay == -1) {
                rotMatrix2.setValues(flipValues);
                turnOffset = 30;
            } else if (windDisplay == 1) {
                turnOffset = 5;
            }

            drawOutlinedText(textPaint, "风力", 18, 2, Layout.windLabelPos[0],
                    Layout.windLabelPos[1], -16777216, -1);

            drawBitmapMatrix(windArrowBitmap, Layout.windArrowPos[0]
                            + windOffset, Layout.windArrowPos[1], this.rotMatrix,
                    textPaint
            );
            drawOutlinedText(textPaint, windPower + "", 16, 2,
                    (Layout.windArrowPos[0] + 50), (Layout.windArrowPos[1]
                            + 18), -16777216, -1);

            drawOutlinedText(textPaint, "上回合", 18, 2,
                    Layout.prevTurnLabelPos[0], Layout.prevTurnLabelPos[1],
                    -4624128, -525204);
            drawBitmapMatrix(turnArrowBitmap, Layout.turnArrowPos[0]
                            + turnOffset, Layout.turnArrowPos[1], this.rotMatrix2,
                    textPaint
            );
            drawOutlinedText(textPaint, turnCount + "", 16, 2,
                    (Layout.prevTurnLabelPos[0] + 90), Layout.prevTurnLabelPos[1], -16777216, -1);

            drawBitmapAt(gradientBitmap, Layout.gradientPos[0], Layout.gradientPos[1], textPaint);
            drawAngleText();
            refreshUnitButtons();
            // The energy and life bars are drawn only while the actor has a body.
            if (player.actor.body != null) {

                int barY = Layout.energyBarPos[1] + 4;
                drawBitmapAt(hpLabelBitmap, Layout.energyLabelPos[0],
                        Layout.energyLabelPos[1], textPaint);
                drawBitmapAt(barBgBitmap, Layout.energyBarPos[0],
                        Layout.energyBarPos[1], textPaint);

                // Operands are all ints, so the width is computed in integer arithmetic before
                // becoming a float. Level 50 of 100 on a 108 px background gives 50 * 100 / 100 =
                // 50 px. A negative level skips the fill.
                float val = player.actor.level * (barBgBitmap.getWidth() - 8)
                        / player.actor.exp;
                if (val >= 0.0F) {
                    textPaint.setColor(-11927680);

                    // Six horizontal stripes of 2, 1, 2, 2, 2 and 2 px, each in its own colour,
                    // fill 11 rows starting 4 px below the bar's top.
                    fillRect(Layout.energyBarPos[0] + 4, barY, (int) val, 2, textPaint);

                    textPaint.setColor(-1);

                    fillRect(Layout.energyBarPos[0] + 4, barY + 2, (int) val, 1, textPaint);

                    textPaint.setColor(-10826423);

                    fillRect(Layout.energyBarPos[0] + 4, barY + 3, (int) val, 2, textPaint);

                    textPaint.setColor(-10826423);

                    fillRect(Layout.energyBarPos[0] + 4, barY + 5, (int) val, 2, textPaint);

                    textPaint.setColor(-15097335);

                    fillRect(Layout.energyBarPos[0] + 4, barY + 7, (int) val, 2, textPaint);

                    textPaint.setColor(-15624701);

                    fillRect(Layout.energyBarPos[0] + 4, barY + 9, (int) val, 2, textPaint);
                }

                drawOutlinedText(textPaint, String.valueOf(player.actor.level),
                        ScreenLayout.textSize, 2, Layout.energyBarPos[0] + barBgBitmap.getWidth() + 15, Layout.energyBarPos[1] + 14,
                        -16777216, -1);
                DrawHelper.drawBitmapAt(lifeLabelBitmap,
                        Layout.lifeLabelPos[0], Layout.lifeLabelPos[1],
                        textPaint);

                DrawHelper.drawBitmapAt(barBgBitmap,
                        Layout.lifeBarPos[0], Layout.lifeBarPos[1],
                        textPaint);

                // Same scheme for life: hp * (background width - 8) / maxHp in integer arithmetic.
                // The stripes reuse the row offset computed from the energy bar.
                float val2 = player.actor.hp * (barBgBitmap.getWidth() - 8)
                        / player.actor.maxHp;

                if (val2 >= 0.0F) {
                    textPaint.setColor(-21313);

                    DrawHelper.fillRect(Layout.lifeBarPos[0] + 4,
                            barY, (int) val2, 2, textPaint);

                    textPaint.setColor(-1);

                    DrawHelper.fillRect(Layout.lifeBarPos[0] + 4,
                            barY + 2, (int) val2, 1, textPaint);

                    textPaint.setColor(-21313);

                    DrawHelper.fillRect(Layout.lifeBarPos[0] + 4,
                            barY + 3, (int) val2, 2, textPaint);

                    textPaint.setColor(-37747);

                    DrawHelper.fillRect(Layout.lifeBarPos[0] + 4,
                            barY + 5, (int) val2, 2, textPaint);

                    textPaint.setColor(-64967);

                    DrawHelper.fillRect(Layout.lifeBarPos[0] + 4,
                            barY + 7, (int) val2, 2, textPaint);

                    textPaint.setColor(-2359252);

                    DrawHelper.fillRect(Layout.lifeBarPos[0] + 4,
                            barY + 9, (int) val2, 2, textPaint);
                }

                DrawHelper.drawOutlinedText(textPaint,
                        String.valueOf(player.actor.hp),
                        ScreenLayout.textSize, 2, Layout.lifeBarPos[0]
                                + barBgBitmap.getWidth() + 15, Layout.lifeBarPos[1] + 14, -16777216, -1);
            }
            // During the busy phase the aim dots start 60 px above the body, and the centred turn
            // image shows for the first 60 blink ticks.
            if (player.actor.busy) {
                traceShot(player.actor.body.computeX(),
                        player.actor.body.computeY() - 60, angle,
                        turnDirection);

                if (blinkTicks < 60) {
                    textPaint.setColor(ScreenLayout.blinkColor);

                    drawBitmapAt(tunBitmap, TileMap.viewWidth / 2
                                    - (tunBitmap.getWidth()) / 2, TileMap.viewHeight / 2
                                    - (tunBitmap.getHeight()) / 2,
                            textPaint);
                }
            }

            // Popup lifecycle across frames: an empty message is dropped, otherwise the popup
            // opens on the first frame. It then closes after the frame counter passes 60, about 61
            // frames later.
            if (messagePending) {
                if (message.length() == 0) {
                    messageTimer = 0;
                    messagePending = false;
                    messageShown = false;
                } else if (!messageShown) {
                    ResourceLoader.showDialog(message);
                    ResourceLoader.popup.okButton.setText("确定");
                    messageShown = true;
                } else if (messageTimer > 60) {
                    ResourceLoader.closePopup();
                    messageTimer = 0;
                    messagePending = false;
                    messageShown = false;
                } else {
                    ++messageTimer;
                }
            }

            // The hero's level field counts banner frames here: the turn banner shows for about 61
            // frames, then the counter is reset and the banner hidden.
            if (player.visible5 && player.label != null) {
                if (player.level > 60) {
                    player.level = 0;
                    player.visible5 = false;
                }

                textPaint.setTextAlign(Paint.Align.CENTER);

                DrawHelper.drawOutlinedText(textPaint, "轮到玩家 ( "
                        + player.label + " )出手了!", 22, 2, 400, 200, -43265, -16777216);

                ++player.level;
                textPaint.reset();
            }

            // The dial is centred on an 800x480 screen, and the pointer is centred inside the
            // square handle using the diagonal from aimSize[2].
            if (aimActive) {
                drawBitmapAt(dialBitmap, (800 - dialBitmap.getWidth()) / 2,
                        (480 - dialBitmap.getHeight()) / 2, paint);

                drawBitmapMatrix(
                        panPointBitmap,
                        aimHandles[0].bounds.left
                                + (aimSize[2] - panPointBitmap.getWidth())
                                / 2,
                        aimHandles[0].bounds.top
                                + (aimSize[2] - panPointBitmap.getHeight())
                                / 2, aimMatrix, paint);
            }

            if (player != null) {
                // Keeps the aim touch zone anchored to the player as it moves.
                aimArea.bounds.offsetTo(this.player.actor.body.computeX() - 60,
                        this.player.actor.body.computeY() - 100);
            }

            updateSkillButtons();

            if (BattleScreen.getInstance() != null) {
                BattleScreen.getInstance().drawUnits();
            }
            updateChildren();
        }
    }

    /**
     * Starting or stopping aim restarts the countdown at 20, resets tick, clears pointerInside and
     * refreshes the preview.
     */
    public final void setAiming(boolean flag) {
        aiming = flag;
        aimCountdown = 20;
        tick = 0;
        pointerInside = false;
        computeTrajectory();
    }

    /**
     * Prepares the HUD for a battle from its state packet: loads the slots, minimap and map-32
     * skill frames and resets the angle to 30. It also sets wind, rounds and the opening message,
     * clears disposed, re-enables the children and switches chat to its compact form. A packet
     * without players is ignored entirely.
     */
    public final void setBattleInfo(GameStatePacket pkt) {
        if (pkt.players == null)
            return;
        battleInfo = pkt;
        // The skills fixed in the hall loadout (listA.leftItems with col 1 come first, padX of
        // them) become the skill slots: the skill id and its cost, slotA of the matching Skill.
        LayoutData loadout = FXDDTActivity.gameManager.listA;
        unitSlots = new int[loadout.padX][2];
        for (int i = 0; i < unitSlots.length; i++) {
            unitSlots[i][0] = ((Tile) loadout.leftItems.get(i)).kind;
            for (int j = 0; j < loadout.topItems.size(); j++) {
                if (((Skill) loadout.topItems.get(j)).skillId == unitSlots[i][0]) {
                    unitSlots[i][1] = ((Skill) loadout.topItems.get(j)).slotA;
                }
            }
        }
        slotsDirty = true;
        String mapDir = null;
        // TileMap.scale5 of 2 selects the alternate map directory. The minimap is then read from
        // <dir><mapId>/little<mapId>.png.
        mapDir = (TileMap.scale5 == 2) ? TileMap.newMapPath : TileMap.mapPath;
        unitBitmap = ByteUtils.loadBitmap((new StringBuilder(String
                .valueOf(mapDir))).append(pkt.mapId).append("/")
                .append("little").append(pkt.mapId).append(".png").toString(),
                false);
        // Map 32 cuts its strip into four quarter-width frames, recycles the strip and builds the
        // four skill buttons at once.
        if (pkt.mapId == 32) {
            fourDaysBitmap = ByteUtils.loadBitmap("battle/ui/fourdays.png", true);
            dayFrames = new Bitmap[4];
            for (int i = 0; i < dayFrames.length; i++) {

                dayFrames[i] = Bitmap.createBitmap(fourDaysBitmap,
                        fourDaysBitmap.getWidth() / 4 * i, 0,
                        fourDaysBitmap.getWidth() / 4,
                        fourDaysBitmap.getHeight());

            }
            ResourceLoader.recycleBitmaps(new Bitmap[] { fourDaysBitmap });
            initSkillButtons();
        }
        angle = 30;
        updateAimAngle(angle);
        windDisplay = 1;
        turnCount = 0;
        windDir = pkt.windDir;
        windPower = pkt.windPower;
        roundNo = pkt.roundNo;
        maxRounds = pkt.maxRounds;
        message = pkt.title;
        // Both the two-character escape sequence and real newlines become spaces, so the popup
        // shows one line.
        message = message.replace("\\n", " ");
        message = message.replace('\n', ' ');

        messageTimer = 0;
        messageShown = false;
        messagePending = true;
        disposed = false;
        setAllEnabled(true);
        // Re-enabling all children would also enable the dial handle, so it is disabled again
        // until the dial is opened.
        for (int i = 0; i < aimHandles.length; i++) {
            aimHandles[i].setEnabled(false);
        }
        ChatWindow.updateRoom(RoomHallPage.currentRoomId);
        startFlag = true;
        sentMove = false;
        ChatCommon.isCompact = true;
        // Accounts below level 5 get the trajectory preview. Because the flag is static and only
        // set here, it stays on for later battles in the same process.
        if (FXDDTActivity.gameManager.attrTableA.level < 5) {
            aimAssist = true;
        }
        if (aimLocked) {
            aimAssist = true;
        }
    }

    /**
     * Schedules StatsTickTask on a fresh Timer every 50 ms, starting at once with a fixed delay
     * between runs. A task left from an earlier call is cancelled first.
     */
    public final void startTimer() {
        timer = new Timer();
        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = new StatsTickTask(this);
            timer.schedule(timerTask, 0L, 50L);
        }
    }

    /**
     * Sets each slot's touchability from its Mover alone: unused slots, with speed 0, become
     * touchable and used ones are disabled. The cost rule is applied again by updateSkillButtons
     * on the next frame. It does nothing before the slots are built.
     */
    public final void refreshUnitSlots() {
        if ((player.actor.frames == null) || (skillButtons == null)) {
            return;
        }
        int skillCount = player.actor.frames.length;

        for (int k = 0; k < skillCount; k++) {

            if ((this.player.actor.frames[k]).speed == 0) {

                if (skillButtons[k] == null) {
                    continue;
                }
                skillButtons[k].setTouchable(true);

            } else {
                if (skillButtons[k] == null) {
                    continue;
                }
                skillButtons[k].setTouchable(false);
            }
        }
    }

    /**
     * The facing is adopted from actor.flipped. simulateStep and the dial use it directly, so it
     * needs to be 1 or -1.
     */
    public final void setPlayer(HeroSprite val) {

        player = val;
        turnDirection = val.actor.flipped;
        updateAimAngle(angle);
    }

    /**
     * Lighter than onDetach: it frees only the minimap, the timer and the skill buttons and
     * disables the children. setBattleInfo undoes this by clearing disposed and re-enabling the
     * children.
     */
    public final void dispose() {
        disposed = true;
        // The minimap is loaded again by the next setBattleInfo, so only it is recycled here. The
        // shared UI bitmaps stay until onDetach.
        ResourceLoader.recycleBitmaps(new Bitmap[] { unitBitmap });
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (skillButtons != null) {
            for (int i1 = 0; i1 < skillButtons.length; i1++) {
                if (skillButtons[i1] != null) {
                    removeChild(skillButtons[i1]);
                    skillButtons[i1] = null;
                }
            }
        }
        setAllEnabled(false);
    }
}
