/*
 * Runs the training-battle control layer: it loads arrow, fire, gauge and dial bitmaps, builds the
 * child widgets, and walks the static phase counter from 0 to 4 through moving, angle, charge and
 * attack drills. Touches reach hits() through each child's clickListener and change the movement,
 * angle and charge fields; drawContent() reads those fields every frame, moves the hero, draws
 * gauges and hints, and advances the phase when a drill goal is met. Releasing a charge in phase 4
 * calls rebuildTrajectory, which samples traceShot into path points on the hero's actor.
 * spawnShots, checkTutorialStep and refreshTurn step tutorialStep through waves of target markers.
 */
package com.jalberio.ddt.login;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.Layout;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.battle.ActorSprite;
import com.jalberio.ddt.battle.BattleScreen;
import com.jalberio.ddt.battle.BattleHud;
import com.jalberio.ddt.battle.HeroSprite;
import com.jalberio.ddt.battle.TileMap;
import com.jalberio.ddt.equipment.EquipmentPanel;
import com.jalberio.ddt.hall.GameData;
import com.jalberio.ddt.model.Actor;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddt.model.ResourceGroup;
import com.jalberio.ddt.model.Polygon;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements HitTester so that every child whose clickListener is set to this object sends its
 * touches back into hits(), where the child is identified by reference comparison.
 */
public final class AimScreen extends Container implements HitTester {
	/**
	 * Hero being trained; set by setBattle, and dereferenced by drawContent, hits, traceShot and
	 * rebuildTrajectory, so setBattle must run before the first frame or touch.
	 */
	private HeroSprite battleHost = null;

	/**
	 * Map used for the walk and ground checks in hits and drawContent; drawContent and traceShot
	 * call TileMap.getInstance() instead, so both are expected to be the same map.
	 */
	private TileMap terrain = null;

	private Timer refreshTimer = null;

	private TimerTask refreshTask = null;

	int idleFrames = 0;

	boolean rightHeld;

	boolean touchHeld = false;

	int hintTick = 0;

	boolean waitingHint;

	private boolean upPressed;

	/**
	 * One-degree angle step gate: the up and down handlers in hits and the held-button stepping in
	 * drawContent change angle only while this equals 1, and clear it after each step, so each
	 * arming yields exactly one degree.
	 */
	int angleStepPending = 0;

	private int animFrame = 0;

	private boolean moving;

	boolean tutorialActive;

	private int reserveA = 0;

	private int reserveB = 0;

	private int reserveC = 0;

	private int reserveD = 0;

	private int reserveE = 0;

	private int reserveF = 0;

	private boolean destroyed = false;

	private int moveDelta = 0;

	/**
	 * Facing of the hero and of all aim geometry: 1 faces right and -1 faces left; it selects the
	 * mirrored formulas in updateAimPath, traceShot, positionDragKnob and drawTrail.
	 */
	private int aimDirection = -1;

	private int moveCounter = 0;

	private Paint fillPaint = null;

	private Paint outerPaint = null;

	private Paint innerPaint = null;

	/**
	 * Index in bullets of the marker struck by the most recent traced shot, or -1; traceShot sets
	 * it and applyBulletHits reads it and resets it.
	 */
	private int hitIndex = -1;

	/**
	 * ActorSprite markers created by spawnShots; they are also children of the HUD layer, so
	 * removeFinishedBullets removes each one from both places.
	 */
	private List bullets = null;

	private boolean singleShot = false;

	private boolean tripleShot = false;

	private boolean refreshPending = false;

	private ImageLabel dragHandle = null;

	private boolean dragMode = false;

	private ImageLabel dragKnob = null;

	private Bitmap dialPlate = null;

	private Bitmap dialPoint = null;

	/**
	 * Holds the dial pointer width, its height, and the diagonal of the two, which serves as the
	 * side of the square drag knob.
	 */
	private int[] dialSize = new int[3];

	/**
	 * Pivot of the angle dial in screen pixels; the constructor fixes it at the bottom-middle of
	 * the plate bitmap centred on an 800 by 480 screen.
	 */
	private double[] dialCenter = new double[2];

	private boolean hintTimerActive = false;

	private int hintFrames = 0;

	private Shader powerGradient = null;

	private Matrix tempMatrix = null;

	private float[] flipMatrixV = null;

	private float[] flipMatrixH = null;

	private float[] flipMatrixHV = null;

	private Matrix rotateMatrix = null;

	/**
	 * Per-frame change of chargeLevel while charging, either +1 or -1; it flips sign at each end
	 * of the 0 to 60 range.
	 */
	private int chargeStep = 1;

	private boolean charging;

	/**
	 * Number of times chargeLevel has hit an end of its range since beginPowerCharge; drawContent
	 * stops the charge on its own once this is 1 and the level has dropped below 11.
	 */
	private int chargeCycles = 0;

	/**
	 * Launch angle in degrees; the arrow buttons keep it between 10 and 90 during frames, and the
	 * dial accepts only values above 9.
	 */
	private int angle = 10;

	private int chargeLevel = 0;

	/**
	 * Level kept from the last finished charge; drawn as the pale bar behind the live one and used
	 * by rebuildTrajectory to work out launch speed.
	 */
	private int lastChargeLevel = 0;

	private ImageLabel dialArea = null;

	private Bitmap buttonIdle = null;

	private Bitmap buttonPressed = null;

	private Bitmap buttonFrame2 = null;

	private Bitmap buttonFrame3 = null;

	private Bitmap powerBar = null;

	private Bitmap goIdle = null;

	private Bitmap goPressed = null;

	private Bitmap goFrame2 = null;

	private Bitmap goFrame3 = null;

	private Bitmap targetIcon = null;

	private Bitmap xlButton = null;

	private Bitmap fsButton = null;

	private Bitmap xlGoImage = null;

	private Bitmap fsGoImage = null;

	private Bitmap goFrame3Alt = null;

	private Bitmap skillBarImage = null;

	private Bitmap digitsImage = null;

	private Bitmap directionPad = null;

	private Rect digitSrcRect = null;

	private Rect digitDstRect = null;

	private Path aimPath = null;

	private float pathRadius = 0.0F;

	private Bitmap staminaDigits = null;

	private Bitmap healthLabel = null;

	private Bitmap gaugeRing = null;

	private Bitmap spinnerDown = null;

	private String introHint = "小兵你好，欢迎来到《迷你弹弹》，下面要开始新兵训练了哦！";

	private String moveRightHint = "请让我走到小旗那里！";

	private String holdHint = "按住不放，我就会一直走哦！";

	private String joystickHint = "这里是控制盘，按住这里不放让人物行动";

	private String cannonWarning = "要打炮了！请准备以30度角发射子弹...";

	private String angleShownHint = "你当前角度显示在这里";

	private String angleHint = "按住这里不放，调整人物发射角度...";

	private String powerHint = "按住这里不放，调整子弹发射力度...";

	private String insectHint = "看哪，对面有只绿毛虫，让我们消灭它！";

	private String helpHint = "它叫来了帮手，让我们用技能消灭它们！";

	private String trainTitle1 = "训练1：移动人物";

	private String trainTitle2 = "训练2：调整角度";

	private String trainTitle3 = "训练3：发射训练";

	private String trainTitle4 = "训练4：打击怪物";

	private String chargeHint = "单击这里，开始蓄力！";

	private String redZoneHint = "力量红色区域时，再单击这里发射！";

	private String cannonHint2 = "要打炮了！点击我调整角度！";

	private String adjustHint = "请调整到45度角发射子弹...";

	private int gaugeX = 0;

	private int gaugeY = 0;

	private int gaugeW = 0;

	private int gaugeH = 0;

	/**
	 * Only compared with 1 in the non-default gauge layout, where it shifts the drawn bars 2
	 * pixels right for 1 and 2 pixels left otherwise.
	 */
	private int gaugeDirection = 2;

	private ImageLabel angleLabel = null;

	private ImageLabel leftHandle = null;

	private ImageLabel rightHandle = null;

	private ImageLabel powerLabel = null;

	private float touchDownX = 0.0F;

	private float touchDownY = 0.0F;

	private float touchX = 0.0F;

	public ImageLabel[] buttons = new ImageLabel[4];

	public ImageLabel powerGauge = null;

	public ImageLabel fireButton = null;

	public ImageLabel fireAltButton = null;

	public ImageLabel[] hintSprites = null;

	private float touchY = 0.0F;

	private float lastTouchX = 0.0F;

	private float lastTouchY = 0.0F;

	private static AimScreen instance = null;

	private int hintX = 0;

	private int hintY = 0;

	/**
	 * One point per traced path, holding the last sample of that path, i.e. where the shot
	 * stopped; applyBulletHits tests these against every marker.
	 */
	private Point[] trajectoryPoints;

	int hintIndex;

	private int pointCount;

	/**
	 * Marker-wave progress: 0 before any wave, 1 for the single marker, 2 for the three-marker
	 * wave, 3 shows the completion dialog, and 4 after that.
	 */
	private int tutorialStep;

	private int moveTick;

	private boolean fireToggled;

	private double dragDownX;

	private double dragX;

	private double dragDownY;

	private double dragY;

	private double dragDeltaX;

	private double dragDeltaY;

	private int dragAngle;

	/**
	 * Set when the charge drill succeeds in the tap-to-fire mode; the next tap on the fire button
	 * consumes it and moves phase to 4.
	 */
	private boolean switchPending;

	private boolean tipPending;

	private int tipTimer;

	private boolean skillHintPending;

	DropdownMenu hintBubble;

	private DropdownMenu hintBubbleSub;

	/**
	 * Angle drill style: 0 uses the up-arrow button, 1 uses the drag dial; it also picks the hint
	 * text for phase 2.
	 */
	private static int mode = 1;

	private static String imageDir = "battle/ui/";

	private static int textSize = 25;

	/**
	 * Control layout: 1 builds four arrow buttons, a power bar and a fire button; any other value
	 * builds an angle label and two side handles instead.
	 */
	private static int variant = 1;

	/**
	 * Current drill, 0 to 4; static and package-visible, so the constructor sets it back to 0 for
	 * each new screen.
	 */
	static int phase = 0;

	private boolean pointsDirty;

	/**
	 * Spinner and flag positions in map units; drawContent multiplies them by TileMap.scale5 and
	 * subtracts the camera offset, and the flag's x also decides when the move drill ends.
	 */
	private static int[] buttonBounds = new int[] { 555, 350, 553, 363 };

	/**
	 * When set, rebuildTrajectory builds two effect groups, and checkTutorialStep clears it on its
	 * next call instead of advancing the step.
	 */
	private boolean multiShot;

	private Path trailPath;

	public AimScreen(int width, int height) {
		super(0, 0, width, height);
		instance = this;
		// The gauge rectangle is copied once from Layout, so a later change to Layout.powerBarRect
		// has no effect on this screen.
		gaugeX = Layout.powerBarRect[0];
		gaugeY = Layout.powerBarRect[1];
		gaugeW = Layout.powerBarRect[2];
		gaugeH = Layout.powerBarRect[3];
		fillPaint = new Paint();
		outerPaint = new Paint();
		innerPaint = new Paint();
		outerPaint.setStyle(Paint.Style.STROKE);
		innerPaint.setStyle(Paint.Style.STROKE);
		outerPaint.setColor(1888644461);
		innerPaint.setColor(-892812);
		rotateMatrix = new Matrix();
		trailPath = new Path();
		skillBarImage = ByteUtils.loadBitmap(imageDir + "jinengkuang.png",
				true);
		buttonIdle = ByteUtils.loadBitmap(imageDir + "shang.png", true);
		buttonPressed = ByteUtils.loadBitmap(imageDir + "shang1.png", true);
		buttonFrame2 = ByteUtils.loadBitmap(imageDir + "shang2.png", true);
		buttonFrame3 = ByteUtils.loadBitmap(imageDir + "shang3.png", true);
		powerBar = ByteUtils.loadBitmap(imageDir + "lidutiao.png", true);
		// Only one of the two fire-button image sets is loaded, chosen by BattleHud.modeType; the
		// fields of the other set stay null, so every use of them sits behind the same modeType
		// test.
		if (BattleHud.modeType == 0) {
			goIdle = ByteUtils.loadBitmap(imageDir + "go.png", true);
			goPressed = ByteUtils.loadBitmap(imageDir + "go1.png", true);
			goFrame2 = ByteUtils.loadBitmap(imageDir + "go2.png", true);
			goFrame3 = ByteUtils.loadBitmap(imageDir + "go3.png", true);
		} else {
			xlButton = ByteUtils.loadBitmap(imageDir + "xl.png", true);
			fsButton = ByteUtils.loadBitmap(imageDir + "fs.png", true);
			xlGoImage = ByteUtils.loadBitmap(imageDir + "xlgo.png", true);
			fsGoImage = ByteUtils.loadBitmap(imageDir + "fsgo.png", true);
			goFrame3Alt = ByteUtils.loadBitmap(imageDir + "gogo3.png", true);
		}
		targetIcon = ByteUtils.loadBitmap(imageDir + "qz.png", true);
		directionPad = ByteUtils.loadBitmap(imageDir + "fangxiangp.png", true);
		digitsImage = ByteUtils.loadBitmap(imageDir + "shuzi.png", true);
		staminaDigits = ByteUtils.loadBitmap(imageDir + "tilizi.png", true);
		healthLabel = ByteUtils.loadBitmap(imageDir + "shengmingz.png", true);
		gaugeRing = ByteUtils.loadBitmap(imageDir + "quan.png", true);
		spinnerDown = ByteUtils.loadBitmap("hall/spinerDown.png", true);
		dialPlate = ByteUtils.loadBitmap(imageDir + "biaopan.png", true);
		dialPoint = ByteUtils.loadBitmap(imageDir + "panpoint.png", true);
		if (variant == 1) {
			// Builds the four arrow buttons: per hits(), index 0 raises the angle, 1 walks right,
			// 2 lowers the angle and 3 walks left.
			for (int d = 0; d < this.buttons.length; ++d) {
				this.tempMatrix = new Matrix();
				this.buttons[d] = new ImageLabel(Layout.arrowButtonRects[d][0],
						Layout.arrowButtonRects[d][1], Layout.arrowButtonRects[d][2],
						Layout.arrowButtonRects[d][3]);
				// Each button's shared image is rotated by d times 90 degrees about the centre of
				// the first rectangle, giving 0, 90, 180 and 270 degrees; odd indices are also
				// shifted by -12 and 12 pixels.
				this.tempMatrix.setRotate(d * 90, Layout.arrowButtonRects[0][2] >> 1,
						Layout.arrowButtonRects[0][3] >> 1);
				if (d % 2 != 0) {
					this.tempMatrix.postTranslate(-12.0F, 12.0F);
				}

				this.buttons[d].iconMatrix = this.tempMatrix;
				this.buttons[d].setNormalBitmap(this.buttonIdle);
				// All controls start disabled; the drills and refreshTurn switch on only the ones
				// the current step allows.
				this.buttons[d].setEnabled(false);
				this.addChild(this.buttons[d], d);
				this.buttons[d].clickListener = this;
			}

			this.powerGauge = new ImageLabel(this.gaugeX, this.gaugeY, this.gaugeW, this.gaugeH);
			this.powerGauge.setNormalBitmap(this.powerBar);
			this.powerGauge.setEnabled(false);
			this.addChild(this.powerGauge, 4);
			this.fireButton = new ImageLabel(Layout.fireButtonRect[0], Layout.fireButtonRect[1],
					Layout.fireButtonRect[2], Layout.fireButtonRect[3]);
			if (BattleHud.modeType == 0) {
				this.fireButton.setNormalBitmap(this.goIdle);
			} else {
				this.fireButton.setNormalBitmap(this.xlButton);
			}

			this.fireButton.clickListener = this;
			this.fireButton.setEnabled(false);
			this.addChild(this.fireButton, 5);
			// In tap-to-fire mode a second image label shares the fire button's rectangle and
			// shows the go-state frames, while fireButton keeps the xl or fs image.
			if (BattleHud.modeType != 0) {
				this.fireAltButton = new ImageLabel(Layout.fireButtonRect[0], Layout.fireButtonRect[1],
						Layout.fireButtonRect[2], Layout.fireButtonRect[3]);
				this.fireAltButton.setNormalBitmap(this.xlGoImage);
				this.fireAltButton.setEnabled(false);
				this.addChild(this.fireAltButton, 4);
			}
		} else {
			// Alternative layout: the angle is shown as text and the two handles both use the
			// power-bar image; none of these widgets are touched again by the drills below.
			this.angleLabel = new ImageLabel(Layout.angleLabelRect[0], Layout.angleLabelRect[1],
					Layout.angleLabelRect[2], Layout.angleLabelRect[3]);
			this.angleLabel.setText("" + this.angle);
			this.angleLabel.clickListener = this;
			this.addChild(this.angleLabel, 7);
			this.leftHandle = new ImageLabel(Layout.leftHandleRect[0], Layout.leftHandleRect[1],
					Layout.leftHandleRect[2], Layout.leftHandleRect[3]);
			this.rightHandle = new ImageLabel(Layout.rightHandleRect[0], Layout.rightHandleRect[1],
					Layout.rightHandleRect[2], Layout.rightHandleRect[3]);
			this.leftHandle.setNormalBitmap(this.powerBar);
			this.rightHandle.setNormalBitmap(this.powerBar);
			this.leftHandle.clickListener = this;
			this.rightHandle.clickListener = this;
			this.addChild(this.leftHandle, 8);
			this.addChild(this.rightHandle, 9);
			this.powerLabel = new ImageLabel(Layout.powerLabelRect[0], Layout.powerLabelRect[1],
					Layout.powerLabelRect[2], Layout.powerLabelRect[3]);
			this.addChild(this.powerLabel, 11);
			this.powerLabel.clickListener = this;
		}

		// The aim line on the direction pad starts at the pad centre, so its length is half the
		// pad width.
		this.pathRadius = (float) (Layout.directionPadRect[2] >> 1);
		this.aimPath = new Path();
		// Vertical gradient spanning the gauge height that repeats outside it; only the
		// alternative gauge layout fills with it.
		this.powerGradient = new LinearGradient((float) this.gaugeX, (float) this.gaugeY,
				(float) this.gaugeX, (float) (this.gaugeY + this.gaugeH), new int[] { -65536, -16711681,
						-16776961, -1 }, (float[]) null, Shader.TileMode.REPEAT);
		// The digits bitmap is cut into ten equal cells across Layout.angleDigitsRect's width; the
		// source and target rectangles start at the first cell and drawContent moves them per
		// digit.
		this.digitSrcRect = new Rect(0, 0, Layout.angleDigitsRect[2] / 10, Layout.angleDigitsRect[3]);
		this.digitDstRect = new Rect(Layout.angleDigitsRect[0], Layout.angleDigitsRect[1],
				Layout.angleDigitsRect[0] + Layout.angleDigitsRect[2] / 10,
				Layout.angleDigitsRect[1] + Layout.angleDigitsRect[3]);
		this.tempMatrix = new Matrix();
		this.flipMatrixV = new float[] { 1.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F,
				0.0F, 0.0F, 1.0F };
		this.flipMatrixH = new float[] { -1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F,
				0.0F, 0.0F, 1.0F };
		this.flipMatrixHV = new float[] { -1.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F,
				0.0F, 0.0F, 1.0F };
		// Two hint bubbles share z-order 10: hintBubble carries the main hint and hintBubbleSub a
		// second caption during the dial and skill steps.
		this.hintBubble = new DropdownMenu(200, 100, 100);
		this.hintBubbleSub = new DropdownMenu(200, 100, 100);
		this.hintBubble.setTextColor(-1);
		this.hintBubble.setEnabled(false);
		this.addChild(this.hintBubble, 10);
		this.hintBubbleSub.setTextColor(-1);
		this.hintBubbleSub.setEnabled(false);
		this.addChild(this.hintBubbleSub, 10);
		this.tutorialActive = true;
		// initSprites must run before anything that walks hintSprites, such as applyButtonImages
		// and beginPowerCharge.
		this.bullets = new ArrayList<>();
		this.initSprites();
		phase = 0;
		// The drag handle is sized like BattleScreen.outerLightBitmap and follows the hero each
		// frame; releasing a tap on it opens or closes the angle dial.
		this.dragHandle = new ImageLabel(0, 0, BattleScreen.outerLightBitmap.getWidth(),
				BattleScreen.outerLightBitmap.getHeight());
		this.dragHandle.clickListener = this;
		this.dragHandle.setEnabled(false);
		this.addChild(this.dragHandle, 50);
		this.dialCenter[0] = 400.0D;
		// The plate is drawn at y = (480 - h) / 2, so its bottom edge sits at (480 + h) / 2; with
		// h = 200 the plate spans 140 to 340 and the pivot is at 340.
		this.dialCenter[1] = (double) ((this.dialPlate.getHeight() + 480) / 2);
		this.dialSize[0] = this.dialPoint.getWidth();
		this.dialSize[1] = this.dialPoint.getHeight();
		// The diagonal lets the pointer rotate to any angle inside the knob square; a 30 by 40
		// pointer gives a 50 pixel knob.
		this.dialSize[2] = (int) Math.sqrt((double) (this.dialSize[0]
				* this.dialSize[0] + this.dialSize[1] * this.dialSize[1]));
		// The knob's starting position does not matter, because updateAimPath below calls
		// positionDragKnob.
		this.dragKnob = new ImageLabel(this.dialSize[2], this.dialSize[2],
				this.dialSize[2], this.dialSize[2]);
		this.dragKnob.clickListener = this;
		this.addChild(this.dragKnob, 5);
		this.dragKnob.setEnabled(false);
		// The dial area is never added as a child; onTouch only uses its bounds to tell touches
		// inside the open dial from touches outside it.
		this.dialArea = new ImageLabel((800 - this.dialPlate.getWidth()) / 2,
				(480 - this.dialPlate.getHeight()) / 2,
				this.dialPlate.getWidth(), this.dialPlate.getHeight());
		// Has to come last, because updateAimPath calls positionDragKnob, which needs dialPoint,
		// dialSize and dragKnob set above.
		this.updateAimPath(this.angle);
	}

	// Draws the aiming dots from the given point along the current angle.
	private void drawTrail(float x, float y, int angle, int direction) {
		// Each loop moves 10 pixels along the angle before drawing, so the first dot sits 10
		// pixels from the start; at 45 degrees each step is about 7.07 pixels on both axes, and
		// the tenth dot ends about 71 pixels up and to the side.
		double a = (double) x;
		double b = (double) y;
		int d = 0;

		while (d < 10) {
			// Facing left only mirrors the x step; y always decreases because screen y grows
			// downwards.
			if (direction == -1) {
				a -= 10.0D * Math.cos((double) angle * 3.141592653589793D
						/ 180.0D);
				b -= 10.0D * Math.sin((double) angle * 3.141592653589793D
						/ 180.0D);
			} else {
				a += 10.0D * Math.cos((double) angle * 3.141592653589793D
						/ 180.0D);
				b -= 10.0D * Math.sin((double) angle * 3.141592653589793D
						/ 180.0D);
			}

			this.drawBitmapAt(UiBitmaps.pointBitmap, (int) a, (int) b, this.fillPaint);
			++d;
		}
	}

	/**
	 * Builds a target actor standing at the given map x and a fixed y of 383; spawnShots places
	 * one at 400, or three at 440, 475 and 510.
	 */
	private static Actor createMarker(int x) {
		Actor actor = Actor.create(1, 100);
		actor.origin.x = x;
		actor.origin.y = 383;
		return actor;
	}

	/**
	 * Draws a radius of the direction pad toward the launch angle; facing right at 90 degrees the
	 * end is (left + r, top), the top of the pad, and at 0 degrees it is (left + 2r, top + r), the
	 * right edge.
	 */
	private void updateAimPath(int angle) {
		if (this.aimDirection == 1) {
			this.aimPath.reset();
			this.aimPath.moveTo((float) Layout.directionPadRect[0] + this.pathRadius,
					(float) Layout.directionPadRect[1] + this.pathRadius);
			this.aimPath.lineTo((float) Layout.directionPadRect[0]
					+ ((float) Math.cos((double) angle * 3.141592653589793D
							/ 180.0D) + 1.0F) * this.pathRadius,
					(float) Layout.directionPadRect[1]
							+ (1.0F - (float) Math
									.sin((double) angle * 3.141592653589793D
											/ 180.0D)) * this.pathRadius);
			this.aimPath.close();
		} else {
			// Facing left uses 1 - cos, which mirrors the end point about the pad centre, so 10
			// degrees leans toward the left edge.
			this.aimPath.reset();
			this.aimPath.moveTo((float) Layout.directionPadRect[0] + this.pathRadius,
					(float) Layout.directionPadRect[1] + this.pathRadius);
			this.aimPath.lineTo((float) Layout.directionPadRect[0]
					+ (1.0F - (float) Math
							.cos((double) angle * 3.141592653589793D / 180.0D))
					* this.pathRadius, (float) Layout.directionPadRect[1]
					+ (1.0F - (float) Math
							.sin((double) angle * 3.141592653589793D / 180.0D))
					* this.pathRadius);
			this.aimPath.close();
		}

		// Keeps the dial knob in step with every angle change made through this method.
		this.positionDragKnob();
	}

	private void drawHint(int x, int y) {
		// Nothing is set while the hero has no body; each branch picks text from phase and
		// hintIndex and then moves the main bubble to the given point.
		if (this.battleHost.actor.body != null) {
			if (phase == 0) {
				this.hintBubble.setText(this.introHint);
				this.hintBubble.placeAt(x, y);
			} else if (phase == 1) {
				if (this.hintIndex == 1) {
					this.hintBubble.setText(this.moveRightHint);
				} else if (this.hintIndex == 2) {
					this.hintBubble.setText(this.holdHint);
				} else if (this.hintIndex == 3) {
					this.hintBubble.setText(this.joystickHint);
				}

				this.hintBubble.placeAt(x, y);
			} else if (phase == 2) {
				if (this.hintIndex == 4) {
					// Mode 0 asks for a shot at one fixed angle, while mode 1 asks the player to
					// tap the hero; phase 2 always ends once angle reaches 45.
					if (mode == 0) {
						this.hintBubble.setText(this.cannonWarning);
					} else {
						this.hintBubble.setText(this.cannonHint2);
					}
				} else if (this.hintIndex == 5) {
					if (mode == 0) {
						this.hintBubble.setText(this.angleShownHint);
					} else {
						this.hintBubble.setText(this.adjustHint);
						this.hintBubbleSub.setText("拖动火箭头，以调整角度");
						this.hintBubbleSub.selectedIndex = 3;
						this.hintBubbleSub.placeAt(220, 280);
					}
				} else if (this.hintIndex == 6) {
					this.hintBubble.setText(this.angleHint);
				}

				this.hintBubble.placeAt(x, y);
			} else if (phase == 3) {
				if (BattleHud.modeType == 0) {
					if (this.hintIndex == 7) {
						this.hintBubble.setText(this.powerHint);
					}
				} else if (this.hintIndex == 7) {
					this.hintBubble.setText(this.chargeHint);
				} else if (this.hintIndex == 8) {
					this.hintBubble.setText(this.redZoneHint);
				}

				this.hintBubble.placeAt(x, y);
			} else if (phase == 4) {
				if (this.singleShot) {
					this.hintBubble.setText(this.insectHint);
					this.hintBubble.placeAt(x, y);
				} else if (this.tripleShot) {
					this.hintBubble.setText(this.helpHint);
					this.hintBubble.placeAt(x, y);
				}

				// Runs once, right after the three-marker hint times out: it hides the main
				// bubble, shows the skill caption at the skill slot and enables every skill slot.
				if (this.skillHintPending) {
					this.hintBubble.autoPlace = false;
					this.hintBubble.setEnabled(this.hintBubble.autoPlace);
					this.hintBubbleSub.autoPlace = true;
					this.hintBubbleSub.setEnabled(this.hintBubbleSub.autoPlace);
					this.hintBubbleSub.setText("点击这里可以使用技能。");
					this.hintBubbleSub.selectedIndex = 2;
					this.hintBubbleSub.placeAt(750, 70);

					for (int d = 0; d < this.hintSprites.length; ++d) {
						this.hintSprites[d].setEnabled(true);
					}

					this.skillHintPending = false;
					this.hintBubble.placeAt(x, y);
				}
			}
		}

	}

	// Computes the shot position at the given time; returns true when the shot stops there.
	private boolean traceShot(double time, Point point, double speedX,
			double speedY) {
		double px = 0.0D;
		double py = 0.0D;
		// Projectile formula with 9.8 gravity: x moves by speedX * t, y rises by speedY * t - 4.9
		// * t * t; with speedY 50 at t = 1 the rise is 45.1 pixels, then the muzzle offset of (+20
		// or -30, -25) is added.
		if (this.aimDirection == 1) {
			px = (double) this.battleHost.actor.spawnX + speedX * time + 0.0D
					* time;
			py = (double) this.battleHost.actor.spawnY
					- (speedY * time - 9.8D * time * time / 2.0D);
			px = px + 20.0D;
			py = py - 25.0D;
		} else if (this.aimDirection == -1) {
			px = (double) this.battleHost.actor.spawnX - speedX * time + 0.0D
					* time;
			py = (double) this.battleHost.actor.spawnY
					- (speedY * time - 9.8D * time * time / 2.0D);
			px = px - 30.0D;
			py = py - 25.0D;
		}

		point.x = (int) px;
		point.y = (int) py;
		int hitX = (int) px;
		int hitY = (int) py;
		boolean missed;
		// As used throughout this class, a true result from isBlocked marks open space: the hero
		// falls or walks into it and the shot keeps flying. A false result (solid ground) ends the
		// shot at once.
		if (TileMap.getInstance().isBlocked(TileMap.scale5 * hitX,
				TileMap.scale5 * hitY)) {
			missed = true;
			// In open space the shot still stops if it lies inside a marker's box, which is the
			// marker's polyPoints rectangle trimmed 20 left, 30 right and 35 top and extended 20
			// at the bottom; the first marker found is stored in hitIndex.
			for (int f = 0; f < this.bullets.size(); ++f) {
				int[] bounds = ((ActorSprite) this.bullets.get(f)).hero.polyPoints;
				Point sprOrigin = ((ActorSprite) this.bullets.get(f)).hero.origin;
				Rect heroRect = new Rect(sprOrigin.x + bounds[0] + 20,
						sprOrigin.y + bounds[1] + 35, sprOrigin.x + bounds[0]
								+ bounds[2] - 30, sprOrigin.y + bounds[1]
								+ bounds[3] + 20);
				if (heroRect.contains(hitX, hitY)) {
					this.hitIndex = f;
					missed = false;
					break;
				}
			}
		} else {
			missed = false;
		}

		return !missed;
	}

	/**
	 * Converts a map x to a screen x by scaling and subtracting the camera x; with no map data the
	 * value is returned unchanged. With scale 2, x 100 and camera 50 the result is 150.
	 */
	private static int toScreenX(int x) {
		return TileMap.getInstance().getMapData() == null ? x
				: TileMap.scale5 * x - TileMap.getInstance().getCamera().x;
	}

	/**
	 * Switches the controls used between shots on or off: only the walk buttons (1 and 3) change
	 * here, the angle buttons are handled by refreshTurn, and the fire button and skill slots
	 * follow the same state.
	 */
	private void applyButtonImages(boolean state) {
		for (int d = 0; d < this.buttons.length; ++d) {
			if (this.buttons[d] != null && (d == 1 || d == 3)) {
				if (state) {
					this.buttons[d].setNormalBitmap(this.buttonPressed);
				} else {
					this.buttons[d].setNormalBitmap(this.buttonIdle);
				}

				this.buttons[d].setEnabled(state);
			}
		}

		// In tap-to-fire mode the fire button keeps its xl image, and only the overlay frame
		// changes with the state.
		if (BattleHud.modeType == 0) {
			if (state) {
				this.fireButton.setNormalBitmap(this.goPressed);
			} else {
				this.fireButton.setNormalBitmap(this.goIdle);
			}
		} else {
			this.fireButton.setNormalBitmap(this.xlButton);
			if (state) {
				this.fireAltButton.setNormalBitmap(this.xlGoImage);
			} else {
				this.fireAltButton.setNormalBitmap(this.goFrame3Alt);
			}
		}

		this.fireButton.setEnabled(state);

		for (int d = 0; d < this.hintSprites.length; ++d) {
			this.hintSprites[d].setEnabled(state);
		}

	}

	public static AimScreen getInstance() {
		return instance;
	}

	private void initSprites() {
		final EquipmentPanel panel = FXDDTActivity.gameManager.store;
		// Lists the ability ids to show; one slot is built per id, stacked vertically with the
		// same spacing drawContent uses for the four frames it draws.
		int[] abilityIds = new int[] { 22 };
		this.hintSprites = new ImageLabel[abilityIds.length];

		for (int a = 0; a < abilityIds.length; ++a) {
			this.hintSprites[a] = new ImageLabel(Layout.skillSlotRect[0] + 4,
					Layout.skillSlotRect[1] + (Layout.skillSlotRect[1] + 40) * a + 4,
					skillBarImage.getWidth(), skillBarImage.getHeight());
			// Ability frames in the store panel are numbered after the equipment frames, so the id
			// is shifted by EquipmentPanel.equipFrameCount to index abilityFrames.
			this.hintSprites[a].setNormalBitmap(panel.abilityFrames[abilityIds[a]
					- EquipmentPanel.equipFrameCount]);
			this.addChild(this.hintSprites[a], (a + 1) * 10 + 200);
			this.hintSprites[a].clickListener = this;
			this.hintSprites[a].setEnabled(true);
			this.hintSprites[a].setEnabled(false);
		}

	}

	/**
	 * Starts the oscillating charge that drawContent advances every frame; chargeLevel is not
	 * reset here, because finishPowerCharge always leaves it at 0.
	 */
	private void beginPowerCharge() {
		this.battleHost.actor.animating = true;
		this.chargeStep = 1;
		this.charging = true;
		this.chargeCycles = 0;

		for (int uiIndex = 0; uiIndex < this.hintSprites.length; ++uiIndex) {
			this.hintSprites[uiIndex].setEnabled(false);
		}

		BattleScreen.playSound(7);
	}

	private void finishPowerCharge() {
		BattleScreen.stopPowerSound();
		this.charging = false;
		// The charge just reached is moved into lastChargeLevel before chargeLevel is cleared,
		// because rebuildTrajectory reads the speed from lastChargeLevel.
		this.lastChargeLevel = this.chargeLevel;
		this.chargeLevel = 0;
		// In phase 3 the charge is practice only and no shot is built; in phases 0 to 2 releasing
		// only stops the charge.
		if (phase == 3) {
			this.battleHost.actor.animating = false;
		} else if (phase == 4) {
			// fireToggled is still true here only when drawContent stopped the charge on its own
			// in tap-to-fire mode; then rebuildTrajectory runs with zero launch speed, whereas a
			// second tap clears fireToggled first and fires with the charged speed.
			if (BattleHud.modeType == 1 && this.fireToggled) {
				this.battleHost.actor.animating = false;
				this.applyButtonImages(false);
				this.rebuildTrajectory(false);
			} else {
				this.battleHost.actor.animating = false;
				this.applyButtonImages(false);
				this.rebuildTrajectory(true);
			}
		}

	}

	private void applyBulletHits() {
		if (this.tutorialStep != 0) {
			if (this.tutorialStep == 1 || this.tutorialStep == 2) {
				// With no marker hit there is nothing to score; hitIndex is already -1 on this
				// path.
				if (this.hitIndex == -1) {
					return;
				}

				for (int a = 0; a < this.bullets.size(); ++a) {
					if (a != this.hitIndex) {
						int[] sprBounds = ((ActorSprite) this.bullets.get(a)).hero.polyPoints;
						Point sprOrigin = ((ActorSprite) this.bullets.get(a)).hero.origin;
						// Counts the path end points checked before one falls inside this marker's
						// box; the box here is trimmed 20 pixels on both sides and extended 30 at
						// the bottom, unlike traceShot's.
						int miss = 0;

						int p;
						for (p = 0; p < this.trajectoryPoints.length; ++p) {
							if (new Rect(sprOrigin.x + sprBounds[0] + 20,
									sprOrigin.y + sprBounds[1] + 35,
									sprOrigin.x + sprBounds[0] + sprBounds[2]
											- 20, sprOrigin.y + sprBounds[1]
											+ sprBounds[3] + 30).contains(
									this.trajectoryPoints[p].x,
									this.trajectoryPoints[p].y)) {
								((ActorSprite) this.bullets.get(a)).hero.hitY = 10;
								((ActorSprite) this.bullets.get(a)).hero.frameY = 133381;
								((ActorSprite) this.bullets.get(a))
										.prepareAction();
								break;
							}

							++miss;
						}

						// A count of 3 is reached only when all three points of a spread shot miss
						// this marker, and then its hit values are cleared; with a single point
						// the count never exceeds 1.
						if (miss == 3) {
							((ActorSprite) this.bullets.get(a)).hero.hitY = 0;
							((ActorSprite) this.bullets.get(a)).hero.frameY = 0;
							((ActorSprite) this.bullets.get(a)).prepareAction();
						}
					} else {
						((ActorSprite) this.bullets.get(a)).hero.hitY = 10;
						((ActorSprite) this.bullets.get(a)).hero.frameY = 133381;
						((ActorSprite) this.bullets.get(a)).prepareAction();
					}
				}
			}

			// Cleared for every step other than 0, so the next traced shot starts with no hit.
			this.hitIndex = -1;
		}

	}

	/**
	 * Returns true when no marker is still playing an action; an empty list returns true at once.
	 */
	private boolean removeFinishedBullets() {
		boolean clear = true;
		int total = this.bullets.size();
		int idx = 0;

		while (idx++ < total) {
			if (((ActorSprite) this.bullets.get(idx - 1)).isActionActive()) {
				clear = false;
			} else if (((ActorSprite) this.bullets.get(idx - 1)).applyAction()) {
				ActorSprite spr = (ActorSprite) this.bullets.get(idx - 1);
				this.bullets.remove(spr);
				BattleSetupScene.current.hudLayer.removeChild(spr);
				--idx;
			}

			total = this.bullets.size();
		}

		return clear;
	}

	private void positionDragKnob() {
		if (this.aimDirection == 1) {
			this.rotateMatrix.reset();
			// Turns the pointer bitmap toward the angle: 90 - angle facing right, so 90 degrees
			// gives 0 and 10 degrees gives 80; facing left it uses angle + 270.
			this.rotateMatrix.preRotate((float) (90 - this.angle),
					this.dialPoint.getWidth() / 2.0F,
					this.dialPoint.getHeight() / 2.0F);
			// Puts the knob centre on a circle around dialCenter of radius aimRadius plus half the
			// pointer height, then subtracts half the knob side to get its top-left; at 90 degrees
			// the knob sits straight above the pivot.
			this.dragKnob.bounds
					.offsetTo(
							(int) (this.dialCenter[0]
									+ (double) (BattleHud.aimRadius + (this.dialSize[1] / 2))
									* Math.cos((double) this.angle
											* 3.141592653589793D / 180.0D) - (double) (this.dialSize[2] / 2)),
							(int) (this.dialCenter[1]
									- (double) (BattleHud.aimRadius + (this.dialSize[1] / 2))
									* Math.sin((double) this.angle
											* 3.141592653589793D / 180.0D) - (double) (this.dialSize[2] / 2)));
		} else {
			this.rotateMatrix.reset();
			this.rotateMatrix.preRotate((float) (this.angle + 270),
					this.dialPoint.getWidth() / 2.0F,
					this.dialPoint.getHeight() / 2.0F);
			this.dragKnob.bounds
					.offsetTo(
							(int) (this.dialCenter[0]
									- (double) (BattleHud.aimRadius + (this.dialSize[1] / 2))
									* Math.cos((double) this.angle
											* 3.141592653589793D / 180.0D) - (double) (this.dialSize[2] / 2)),
							(int) (this.dialCenter[1]
									- (double) (BattleHud.aimRadius + (this.dialSize[1] / 2))
									* Math.sin((double) this.angle
											* 3.141592653589793D / 180.0D) - (double) (this.dialSize[2] / 2)));
		}

	}

	public final void setBattle(HeroSprite battle) {
		// The hero's actor is also added to GameData.messageList before the aim path is rebuilt
		// for the current angle.
		GameData.messageList.add(battle.actor);
		this.battleHost = battle;
		this.updateAimPath(this.angle);
	}

	public final void setTerrain(TileMap map) {
		this.terrain = map;
	}

	/**
	 * Handles touches from the child widgets: action 0 is treated as a press, 2 as a move and 1 as
	 * a release. It always returns false, and the drill flags it sets are read on the next
	 * drawContent frame.
	 */
	@Override
	public final boolean hits(final UiNode child, Touch event) {
		if (child == this.buttons[0]) {
			this.upPressed = true;
			if (event.action == 0) {
				if (phase == 2) {
					this.hintBubble.selectedIndex = 0;
					this.hintIndex = 5;
				}

				// 89 and 90 both end at 90, so the angle button cannot push the angle past
				// straight up.
				if (this.angleStepPending == 1) {
					this.angle = this.angle > 89 ? 90 : ++this.angle;
					this.angleStepPending = 0;
				}

				// While touchHeld is true, drawContent keeps stepping the angle each time
				// angleStepPending is re-armed, using upPressed to pick the direction.
				this.touchHeld = true;
			} else if (event.action == 2) {
				this.touchHeld = true;
			} else if (event.action == 1) {
				if (phase == 2) {
					this.hintBubble.selectedIndex = 3;
					this.hintIndex = 4;
					this.rightHeld = true;
				}

				this.touchHeld = false;
			}
		} else if (child == this.buttons[1]) {
			// The walk buttons do nothing while the hero's actor cannot act, which covers both
			// press and release.
			if (this.battleHost.actor.canAct) {
				if (event.action == 0) {
					if (phase == 1) {
						this.hintBubble.selectedIndex = 3;
						this.hintIndex = 2;
					}

					this.battleHost.sendTouch(BattleSprite.stateSkill3, 2);
					this.moving = true;
					this.aimDirection = 1;
					this.updateAimPath(this.angle);
				} else if (event.action == 1) {
					if (phase == 1) {
						this.hintBubble.selectedIndex = 3;
						this.hintIndex = 1;
						this.waitingHint = true;
					}

					this.battleHost.sendTouch(BattleSprite.stateSkill2, 2);
					// On release, moving stays true only while the point 16 units below the hero
					// is open, so drawContent keeps applying the sideways step while the hero
					// falls.
					if (this.terrain.isBlocked(
							this.battleHost.actor.spawnX * TileMap.scale5,
							this.battleHost.actor.spawnY * TileMap.scale5 + 16)) {
						this.moving = true;
					} else {
						this.moving = false;
					}
				}
			}
		} else if (child == this.buttons[2]) {
			this.upPressed = false;
			if (event.action == 0) {
				if (this.angleStepPending == 1) {
					// This handler floors the angle at 0, while the held stepping in drawContent
					// floors it at 10.
					this.angle = this.angle <= 0 ? 0 : --this.angle;
					this.angleStepPending = 0;
				}

				this.touchHeld = true;
			} else if (event.action == 2) {
				this.touchHeld = true;
			} else if (event.action == 1) {
				this.touchHeld = false;
			}
		} else if (child == this.buttons[3]) {
			if (this.battleHost.actor.canAct) {
				if (event.action == 0) {
					this.battleHost.sendTouch(BattleSprite.stateWalk, 2);
					this.moving = true;
					this.aimDirection = -1;
					this.updateAimPath(this.angle);
				} else if (event.action == 1) {
					this.battleHost.sendTouch(BattleSprite.stateStand, 2);
					if (this.terrain.isBlocked(
							this.battleHost.actor.spawnX * TileMap.scale5,
							this.battleHost.actor.spawnY * TileMap.scale5 + 16)) {
						this.moving = true;
					} else {
						this.moving = false;
					}
				}
			}
		} else if (child == this.fireButton) {
			// Mode 0 charges while the button is held down; the other mode uses one tap to start
			// and a second tap to fire.
			if (BattleHud.modeType == 0) {
				if (event.action == 0) {
					this.beginPowerCharge();
				} else if (event.action == 1) {
					this.finishPowerCharge();
				}
			} else if (event.action == 0) {
				// The first tap starts charging, swaps both fire images and closes the dial so a
				// drag cannot change the angle during the charge.
				if (!this.fireToggled) {
					this.fireToggled = true;
					this.beginPowerCharge();
					this.fireButton.setNormalBitmap(this.fsButton);
					this.fireAltButton.setNormalBitmap(this.fsGoImage);
					if (phase == 3) {
						this.hintIndex = 8;
					}

					this.dragMode = false;
					this.dragKnob.setEnabled(this.dragMode);
				} else {
					this.fireToggled = false;
					this.fireButton.setNormalBitmap(this.xlButton);
					this.fireAltButton.setNormalBitmap(this.xlGoImage);
					// When the phase 3 goal was met earlier, this second tap moves to phase 4 and
					// hides the main bubble; otherwise the charge-start hint is shown again.
					if (this.switchPending) {
						phase = 4;
						this.hintBubble.selectedIndex = 3;
						this.switchPending = false;
						this.hintBubble.autoPlace = false;
						this.hintBubble.setEnabled(false);
					} else {
						this.hintIndex = 7;
					}

					this.finishPowerCharge();
				}
			}
		} else if (child == this.hintSprites[0]) {
			// On release the slot is hidden and pointsDirty makes the next rebuildTrajectory trace
			// a three-path spread.
			if (event.action == 1) {
				this.hintSprites[0].setEnabled(false);
				this.pointsDirty = true;
			}
		} else if (child == this.dragHandle) {
			if (event.action == 1) {
				// A tap opens the dial; a second tap closes it except in phase 2, where the dial
				// stays open until the angle drill ends.
				if (!this.dragMode) {
					if (mode == 1 && phase == 2) {
						this.hintIndex = 5;
						this.hintBubble.selectedIndex = 0;
						this.hintBubbleSub.selectedIndex = 3;
					}

					this.dragMode = true;
					this.dragKnob.setEnabled(this.dragMode);
					this.positionDragKnob();
				} else if (phase != 2) {
					this.dragMode = false;
					this.dragKnob.setEnabled(this.dragMode);
				}
			}
		} else if (child == this.dragKnob) {
			if (event.action == 0) {
				// Knob touch coordinates are relative to the knob, so the knob's top-left is added
				// to get screen positions comparable with dialCenter.
				this.dragDownY = (double) (event.y + (float) this.dragKnob.bounds.top);
				this.dragDownX = (double) (event.x + (float) this.dragKnob.bounds.left);
			} else if (event.action == 2) {
				this.dragY = (double) (event.y + (float) this.dragKnob.bounds.top);
				this.dragX = (double) (event.x + (float) this.dragKnob.bounds.left);
				this.dragDeltaX = this.dragX - this.dragDownX;
				this.dragDeltaY = this.dragY - this.dragDownY;
				if (this.aimDirection == 1) {
					// Angle from the pivot to the finger: 100 pixels right and 100 above gives
					// atan(1) = 45 degrees. At exactly the pivot's x the division gives infinity
					// and atan returns 90 degrees.
					this.dragAngle = (int) (Math.atan((this.dialCenter[1]
							- this.dragY)
							/ (this.dragX - this.dialCenter[0]))
							* 180.0D / 3.141592653589793D);
					// Dragging across the pivot's vertical line turns the hero around and mirrors
					// the aim.
					if (this.dragX - this.dialCenter[0] < 0.0D) {
						this.battleHost
								.sendTouch(BattleSprite.stateStand, 2);
						this.aimDirection = -1;
					}
				} else {
					this.dragAngle = (int) (Math.atan((this.dialCenter[1]
							- this.dragY)
							/ (this.dialCenter[0] - this.dragX))
							* 180.0D / 3.141592653589793D);
					if (this.dragX - this.dialCenter[0] > 0.0D) {
						this.battleHost.sendTouch(BattleSprite.stateSkill2,
								2);
						this.aimDirection = 1;
					}
				}

				// Only angles above 9 are taken; a drag below the pivot gives a negative atan
				// result and is ignored. The baseline moves only when an angle is accepted.
				if (this.dragAngle > 9) {
					this.dragDownX = this.dragX;
					this.dragDownY = this.dragY;
					this.angle = this.dragAngle;
					this.updateAimPath(this.angle);
				}
			}
		}

		return false;
	}

	/**
	 * While the dial is open, touches outside it close it (except in phase 2) and pass on to the
	 * children; inside it only touches on the knob are dispatched and reported handled, and all
	 * other touches are dropped.
	 */
	@Override
	public final boolean onTouch(Touch event) {
		boolean handled = false;
		if (this.dragMode) {
			if (!this.dialArea.bounds.contains((int) event.x, (int) event.y)) {
				if (phase != 2) {
					this.dragMode = false;
					this.dragKnob.setEnabled(this.dragMode);
				}

				super.onTouch(event);
			} else if (this.dragKnob.bounds.contains((int) event.x,
					(int) event.y)) {
				super.onTouch(event);
				handled = true;
			}
		} else {
			super.onTouch(event);
		}

		return handled;
	}

	/**
	 * Marks the screen destroyed so drawContent stops, recycles the bitmaps, stops the refresh
	 * timer and drops the children; afterwards buttons is null, so hits and refreshTurn must not
	 * run again.
	 */
	@Override
	public final void onDetach() {
		super.onDetach();
		this.destroyed = true;
		ByteUtils.recycleBitmap(this.skillBarImage);
		ByteUtils.recycleBitmap(this.buttonIdle);
		ByteUtils.recycleBitmap(this.buttonPressed);
		ByteUtils.recycleBitmap(this.buttonFrame2);
		ByteUtils.recycleBitmap(this.buttonFrame3);
		ByteUtils.recycleBitmap(this.powerBar);
		ByteUtils.recycleBitmap(this.goIdle);
		ByteUtils.recycleBitmap(this.goPressed);
		ByteUtils.recycleBitmap(this.goFrame2);
		ByteUtils.recycleBitmap(this.goFrame3);
		ByteUtils.recycleBitmap(this.digitsImage);
		ByteUtils.recycleBitmap(this.directionPad);
		ByteUtils.recycleBitmap(this.staminaDigits);
		ByteUtils.recycleBitmap(this.healthLabel);
		ByteUtils.recycleBitmap(this.gaugeRing);
		ByteUtils.recycleBitmap(this.targetIcon);
		ByteUtils.recycleBitmap(this.spinnerDown);
		ByteUtils.recycleBitmap(this.xlButton);
		ByteUtils.recycleBitmap(this.fsButton);
		ByteUtils.recycleBitmap(this.xlGoImage);
		ByteUtils.recycleBitmap(this.fsGoImage);
		ByteUtils.recycleBitmap(this.goFrame3Alt);
		ByteUtils.recycleBitmap(this.dialPlate);
		ByteUtils.recycleBitmap(this.dialPoint);
		if (this.refreshTask != null) {
			this.refreshTask.cancel();
		}

		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
		}

		this.removeAllChildren();
		this.buttons = null;
		this.flipMatrixV = null;
		this.flipMatrixH = null;
		this.flipMatrixHV = null;
		this.dragKnob = null;
		this.dragHandle = null;
		this.dialArea = null;
	}

	@Override
	public final void drawContent() {
		BackNavigator.state = 15;
		if (!this.destroyed) {
			// Gravity: while the point 16 units below the hero is open, the hero drops 16 units
			// per frame.
			if (TileMap.getInstance().isBlocked(
					this.battleHost.actor.spawnX * TileMap.scale5,
					this.battleHost.actor.spawnY * TileMap.scale5 + 16)) {
				this.battleHost.actor.setOffsetY(this.battleHost.actor.spawnY + 16);
				this.battleHost.actor.spawnY = this.battleHost.actor.spawnY + 16;
			}

			// Walking moves 4 units per frame in the facing direction, only into open space, only
			// while the new screen x stays more than 20 pixels inside both view edges, and only
			// while the body is attached.
			if (this.moving) {
				this.moveCounter = 0;
				if (this.aimDirection == -1) {
					this.moveDelta = -4;
				} else {
					this.moveDelta = 4;
				}

				if (this.terrain.isBlocked(this.battleHost.actor.spawnX
						* TileMap.scale5 + this.moveDelta,
						this.battleHost.actor.spawnY * TileMap.scale5)) {
					if (toScreenX(this.battleHost.actor.spawnX + this.moveDelta) > 20
							&& toScreenX(this.battleHost.actor.spawnX
									+ this.moveDelta) < TileMap.viewWidth - 20
							&& this.battleHost.actor.body.attached) {
						this.battleHost.actor.setOffsetX(this.battleHost.actor.spawnX
								+ this.moveDelta);
						TileMap.getInstance().scrollIfNearEdge(
								this.battleHost.actor.spawnX,
								this.moveDelta,
								this.battleHost.actor.spawnY,
								0);
						this.battleHost.actor.spawnX = this.battleHost.actor.spawnX + this.moveDelta;
					}

					if (this.moveTick++ > 2) {
						this.moveTick = 0;
					}
				}
			}

			if (phase != 0) {
				// Red target zone of the charge drill: it starts 210 pixels into the bar, which is
				// where a level of 35 ends at 6 pixels per level, so it covers levels 35 to 40.
				if (phase == 3) {
					this.fillPaint.setColor(-56512);
					GameView.canvas.drawRect(this.gaugeX + 2 + 210, this.gaugeY + 1, this.gaugeX + 2 + 240,
							this.gaugeY + 1 + this.gaugeH - 2, this.fillPaint);
				}

				if (variant == 1) {
					this.fillPaint.reset();
					this.fillPaint.setStyle(Paint.Style.FILL);
					if (this.charging) {
						// the charge swings between 0 and 60 and stops on its own on the second pass
						this.chargeLevel += this.chargeStep;
						// Going up, level 61 flips the step and is clamped to 60; going down, -1
						// would clamp to 0, but the auto-stop below fires first, at level 10.
						if (this.chargeLevel > 60 || this.chargeLevel < 0) {
							this.chargeStep = -this.chargeStep;
							this.chargeLevel = this.chargeLevel < 0 ? 0 : 60;
							++this.chargeCycles;
						}

						if (this.chargeCycles == 1 && this.chargeLevel < 11) {
							this.charging = false;
							this.lastChargeLevel = this.chargeLevel;
							this.finishPowerCharge();
							if (BattleHud.modeType != 0) {
								this.fireToggled = false;
							}
						}
					}

					// The pale bar shows the last finished charge and the bright bar the live one,
					// both at 6 pixels per level, so a full charge of 60 is 360 pixels wide.
					this.fillPaint.setColor(-1325454984);
					GameView.canvas.drawRect(this.gaugeX + 2, this.gaugeY + 1, this.gaugeX + 2
							+ this.lastChargeLevel * 6, this.gaugeY + 1 + this.gaugeH - 2,
							this.fillPaint);
					this.fillPaint.setColor(-30208);
					GameView.canvas.drawRect(this.gaugeX + 2, this.gaugeY + 1, this.gaugeX + 2
							+ this.chargeLevel * 6, this.gaugeY + 1 + this.gaugeH - 2,
							this.fillPaint);
				} else {
					this.fillPaint.setStyle(Paint.Style.FILL);
					int offset;
					// The alternative gauge grows leftwards from x 400, so a higher level moves
					// the left edge further left.
					if (this.gaugeDirection == 1) {
						offset = 2;
					} else {
						offset = -2;
					}

					this.fillPaint.setColor(-872414977);
					GameView.canvas.drawRect(400 - this.lastChargeLevel * 6
							+ offset, Layout.leftHandleRect[1], Layout.leftHandleRect[0] + Layout.leftHandleRect[2]
							+ offset,
							Layout.leftHandleRect[1] + Layout.leftHandleRect[3], fillPaint);
					this.fillPaint.setShader(this.powerGradient);
					GameView.canvas.drawRect(400 - this.chargeLevel * 6 + offset,
							Layout.leftHandleRect[1], Layout.leftHandleRect[0] + Layout.leftHandleRect[2] + offset,
							Layout.leftHandleRect[1] + Layout.leftHandleRect[3], fillPaint);

				}

				// Four skill slot frames are drawn even though only one skill sprite exists.
				for (int idx = 0; idx < 4; ++idx) {
					this.drawBitmapAt(this.skillBarImage, Layout.skillSlotRect[0],
							Layout.skillSlotRect[1] + (Layout.skillSlotRect[1] + 40) * idx, this.fillPaint);
				}

				this.drawBitmapAt(this.directionPad, Layout.directionPadRect[0], Layout.directionPadRect[1], this.fillPaint);
				// Held stepping caps the angle at 90 and floors it at 10, then redraws the aim
				// path.
				if (this.touchHeld) {
					if (this.upPressed) {
						if (this.angleStepPending == 1) {
							this.angle = this.angle > 89 ? 90 : ++this.angle;
							this.angleStepPending = 0;
						}
					} else if (this.angleStepPending == 1) {
						this.angle = this.angle < 11 ? 10 : --this.angle;
						this.angleStepPending = 0;
					}

					this.updateAimPath(this.angle);
				}

				// the digit strip starts at 1, so 0 is its last cell
				int tens = this.angle / 10 % 10;
				int ones = this.angle % 10;
				tens = tens == 0 ? 9 : tens - 1;
				ones = ones == 0 ? 9 : ones - 1;
				this.fillPaint.setTypeface(Typeface.DEFAULT);
				this.digitSrcRect.left = tens * Layout.angleDigitsRect[2] / 10;
				this.digitSrcRect.right = this.digitSrcRect.left + Layout.angleDigitsRect[2] / 10;
				// The target rectangle is reset to the first digit position every frame, so the
				// offset added for the second digit never accumulates.
				this.digitDstRect.left = Layout.angleDigitsRect[0];
				this.digitDstRect.right = this.digitDstRect.left + Layout.angleDigitsRect[2] / 10;
				GameView.canvas.drawBitmap(this.digitsImage, this.digitSrcRect, this.digitDstRect, this.fillPaint);
				this.digitSrcRect.left = ones * Layout.angleDigitsRect[2] / 10;
				this.digitSrcRect.right = this.digitSrcRect.left + Layout.angleDigitsRect[2] / 10;
				// The ones digit is drawn one cell to the right, less 2 pixels so the two digits
				// sit closer; at 45 degrees cells 3 and 4 are drawn, and at 90 degrees cells 8 and
				// 9.
				this.digitDstRect.left += Layout.angleDigitsRect[2] / 10 - 2;
				this.digitDstRect.right += Layout.angleDigitsRect[2] / 10 - 2;
				GameView.canvas.drawBitmap(this.digitsImage, this.digitSrcRect, this.digitDstRect, this.fillPaint);
				this.fillPaint.setStyle(Paint.Style.STROKE);
				this.fillPaint.setShader((Shader)null);
				this.fillPaint.setStrokeWidth(3.0F);
				this.fillPaint.setColor(-65536);
				GameView.canvas.drawPath(this.aimPath, this.fillPaint);

				int hpBarY;
				float hpWidth;
				if (this.battleHost.actor.body != null) {
					this.fillPaint.reset();
					hpBarY = Layout.staminaBarPos[1] + 4;
					this.drawBitmapAt(this.staminaDigits, Layout.staminaLabelPos[0], Layout.staminaLabelPos[1], this.fillPaint);
					this.drawBitmapAt(this.gaugeRing, Layout.staminaBarPos[0], Layout.staminaBarPos[1], this.fillPaint);
					// Bar width is level * (ring width - 8) / exp in integer maths, so exp must
					// not be zero; with level 3, a 108 pixel ring and exp 10 the bar is 30 pixels.
					hpWidth = (float)(this.battleHost.actor.level * (this.gaugeRing.getWidth() - 8) / this.battleHost.actor.exp);
					if (hpWidth >= 0.0F) {
						this.fillPaint.setColor(-11927680);
						// The bar is built from six stacked horizontal bands of 2, 1, 2, 2, 2 and
						// 2 pixels, 11 pixels in all.
						this.fillRect(Layout.staminaBarPos[0] + 4, hpBarY, (int)hpWidth, 2, this.fillPaint);
						this.fillPaint.setColor(-1);
						this.fillRect(Layout.staminaBarPos[0] + 4, hpBarY + 2, (int)hpWidth, 1, this.fillPaint);
						this.fillPaint.setColor(-10826423);
						this.fillRect(Layout.staminaBarPos[0] + 4, hpBarY + 3, (int)hpWidth, 2, this.fillPaint);
						this.fillPaint.setColor(-10826423);
						this.fillRect(Layout.staminaBarPos[0] + 4, hpBarY + 5, (int)hpWidth, 2, this.fillPaint);
						this.fillPaint.setColor(-15097335);
						this.fillRect(Layout.staminaBarPos[0] + 4, hpBarY + 7, (int)hpWidth, 2, this.fillPaint);
						this.fillPaint.setColor(-15624701);
						this.fillRect(Layout.staminaBarPos[0] + 4, hpBarY + 9, (int)hpWidth, 2, this.fillPaint);
					}

					this.drawOutlinedText(this.fillPaint, String.valueOf(this.battleHost.actor.level), ScreenLayout.smallFontSize, 2, Layout.staminaBarPos[0]
							+ this.gaugeRing.getWidth() + 15, Layout.staminaBarPos[1] + 14, -16777216, -1);
					DrawHelper.drawBitmapAt(this.healthLabel, Layout.healthLabelPos[0], Layout.healthLabelPos[1], fillPaint);
					DrawHelper.drawBitmapAt(this.gaugeRing, Layout.healthBarPos[0], Layout.healthBarPos[1], fillPaint);
					// Same formula with hp over maxHp, which must not be zero; both bars use the
					// row taken from the stamina bar position.
					hpWidth =  (float)(this.battleHost.actor.hp * (this.gaugeRing.getWidth() - 8) / this.battleHost.actor.maxHp);
					if (hpWidth >= 0.0F) {
						this.fillPaint.setColor(-21313);
						DrawHelper.fillRect(Layout.healthBarPos[0] + 4, hpBarY, (int)hpWidth, 2, fillPaint);
						this.fillPaint.setColor(-1);
						DrawHelper.fillRect(Layout.healthBarPos[0] + 4, hpBarY + 2, (int)hpWidth, 1, fillPaint);
						this.fillPaint.setColor(-21313);
						DrawHelper.fillRect(Layout.healthBarPos[0] + 4, hpBarY + 3, (int)hpWidth, 2, fillPaint);
						this.fillPaint.setColor(-37747);
						DrawHelper.fillRect(Layout.healthBarPos[0] + 4, hpBarY + 5, (int)hpWidth, 2, fillPaint);
						this.fillPaint.setColor(-64967);
						DrawHelper.fillRect(Layout.healthBarPos[0] + 4, hpBarY + 7, (int)hpWidth, 2, fillPaint);
						this.fillPaint.setColor(-2359252);
						DrawHelper.fillRect(Layout.healthBarPos[0] + 4, hpBarY + 9, (int)hpWidth, 2, fillPaint);
					}

					DrawHelper.drawOutlinedText(this.fillPaint, String.valueOf(this.battleHost.actor.hp), ScreenLayout.smallFontSize, 2, Layout.healthBarPos[0]
							+ this.gaugeRing.getWidth() + 15, Layout.healthBarPos[1] + 14, -16777216, -1);

				}

				this.fillPaint.reset();
				this.fillPaint.setStyle(Paint.Style.FILL);
				this.fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
				this.fillPaint.setShader((Shader)null);
				int idx;
				if (variant == 1) {
					// Labels 10 to 60 are placed 60 pixels apart, matching 10 charge levels at 6
					// pixels per level.
					for (int tt = 1; tt < 7; ++tt) {
						DrawHelper.drawOutlinedText(this.fillPaint, new StringBuilder(String.valueOf(tt*10)).toString(), textSize, 3, (tt - 1)
								* 60 + Layout.scaleLabelPos[0], Layout.scaleLabelPos[1], -1, -16777216);
					}
				} else {
					for (int i = 6; i > 0; --i) {
						DrawHelper.drawOutlinedText(this.fillPaint, new StringBuilder(String.valueOf(i * 10)).toString(), textSize, 3, (6 - i)
								* 60 + Layout.leftScalePos[0], Layout.leftScalePos[1], -1, -16777216);
					}

					for (idx = 0; idx < 7; ++idx) {
						DrawHelper.drawOutlinedText(this.fillPaint, new StringBuilder(String.valueOf(idx * 10)).toString(), textSize, 3, idx
								* 60 + Layout.rightScalePos[0], Layout.rightScalePos[1], -1, -16777216);
					}
				}

				this.fillPaint.setColor(-1609029329);
				this.fillRect(288, 0, 240, 30, this.fillPaint);
			}

			if (phase != 0) {
				if (phase == 1) {
					this.drawOutlinedText(this.fillPaint, this.trainTitle1, 20, 2, 340, 20, ScreenLayout.titleColor, ScreenLayout.titleShadowColor);
					// Spinner and flag are drawn from map coordinates, so they scroll with the
					// camera.
					this.drawBitmapAt(this.spinnerDown, buttonBounds[0] * TileMap.scale5 - TileMap.getInstance().getCamera().x, buttonBounds[1] * TileMap.scale5
							- TileMap.getInstance().getCamera().y, this.fillPaint);
					this.drawBitmapAt(this.targetIcon, buttonBounds[2] * TileMap.scale5
							- TileMap.getInstance().getCamera().x,
							buttonBounds[3] * TileMap.scale5 - TileMap.getInstance().getCamera().y, fillPaint);
					// Cycles the walk-left button through three frames, one every 3 frames, as a
					// prompt for the move drill.
					if (this.animFrame == 3) {
						this.buttons[3].setNormalBitmap(this.buttonPressed);
					} else if (this.animFrame == 6) {
						this.buttons[3].setNormalBitmap(this.buttonFrame2);
					} else if (this.animFrame == 9) {
						this.buttons[3].setNormalBitmap(this.buttonFrame3);
						this.animFrame = 0;
					}

					++this.animFrame;
					// The move drill ends once the hero's map x is at or left of the flag's
					// centre.
					if (this.battleHost.actor.spawnX <= buttonBounds[2] + this.targetIcon.getWidth() / 2) {
						this.buttons[3].setNormalBitmap(this.buttonIdle);
						phase = 2;
						this.hintIndex = 4;
						this.hintBubble.selectedIndex = 3;
						if (mode == 0) {
							this.rightHeld = true;
						} else {
							this.rightHeld = false;
							this.dragHandle.setEnabled(true);
						}

						if (this.terrain.isBlocked(
								this.battleHost.actor.spawnX * TileMap.scale5,
								this.battleHost.actor.spawnY * TileMap.scale5 + 16)) {
							this.moving = true;
						} else {
							this.moving = false;
						}

						this.animFrame = 0;

						for (int f = 0; f < this.buttons.length; ++f) {
							// Every branch sends the stand state; mode 0 then enables only the
							// angle-up button, and mode 1 leaves all arrows off and relies on the
							// drag handle enabled above.
							if (mode == 0) {
								if (f == 0) {
									this.buttons[f].setEnabled(true);
									this.battleHost
											.sendTouch(BattleSprite.stateStand, 2);
								} else {
									this.buttons[f].setEnabled(false);
								}
							} else {
								this.battleHost
										.sendTouch(BattleSprite.stateStand, 2);
								this.buttons[f].setEnabled(false);
							}
						}

						this.fireButton.setEnabled(false);
					}
				} else if (phase == 2) {
					this.drawOutlinedText(this.fillPaint, this.trainTitle2, 20, 2, 340, 20, ScreenLayout.titleColor, ScreenLayout.titleShadowColor);
					if (mode == 0) {
						if (this.animFrame == 3) {
							this.buttons[0].setNormalBitmap(this.buttonPressed);
						} else if (this.animFrame == 6) {
							this.buttons[0].setNormalBitmap(this.buttonFrame2);
						} else if (this.animFrame == 9) {
							this.buttons[0].setNormalBitmap(this.buttonFrame3);
							this.animFrame = 0;
						}

						++this.animFrame;
					} else {
						// Mode 1 pulses a 45 by 60 frame above the hero every 4 frames, drawn
						// twice with a wide and a thin stroke.
						if (this.animFrame == 4) {
							this.outerPaint.setColor(1358888960);
							this.innerPaint.setColor(-41355);
						} else if (this.animFrame == 8) {
							this.outerPaint.setColor(1358948864);
							this.innerPaint.setColor(-20655);
						} else if (this.animFrame == 12) {
							this.outerPaint.setColor(1358948864);
							this.innerPaint.setColor(-10240);
							this.animFrame = 0;
						}

						++this.animFrame;
						this.outerPaint.setStrokeWidth(5.0F);
						this.innerPaint.setStrokeWidth(1.0F);
						this.fillRect(
								this.battleHost.actor.body.computeX() - 20,
								this.battleHost.actor.body.computeY() - 60, 45, 60,
								this.outerPaint);
						this.fillRect(
								this.battleHost.actor.body.computeX() - 20,
								this.battleHost.actor.body.computeY() - 60, 45, 60,
								this.innerPaint);
					}

					// The angle drill ends at 45 degrees or more; the angle is then snapped to
					// exactly 45 so the charge drill starts from a known aim.
					if (this.angle >= 45) {
						this.buttons[0].setNormalBitmap(this.buttonIdle);
						phase = 3;
						this.hintIndex = 7;
						this.hintBubble.selectedIndex = 3;
						this.touchHeld = false;
						this.animFrame = 0;

						for (int f = 0; f < this.buttons.length; ++f) {
							this.buttons[f].setEnabled(false);
						}

						this.fireButton.setEnabled(true);
						// The unlock (LoginAnimTask) showed it greyed and untouchable until this drill.
						this.fireButton.setTouchable(true);
						this.dragMode = false;
						this.dragHandle.setEnabled(false);
						this.dragKnob.setEnabled(this.dragMode);
						this.angle = 45;
						this.updateAimPath(this.angle);
						this.hintBubbleSub.autoPlace = false;
						this.hintBubbleSub.setEnabled(this.hintBubbleSub.autoPlace);
					}
				} else if (phase == 3) {
					this.drawOutlinedText(this.fillPaint, this.trainTitle3, 20, 2, 340, 20, ScreenLayout.titleColor, ScreenLayout.titleShadowColor);
					if (this.animFrame == 4) {
						if (BattleHud.modeType == 0) {
							this.fireButton.setNormalBitmap(this.goPressed);
						} else {
							this.fireAltButton.setNormalBitmap(this.xlGoImage);
						}

						this.outerPaint.setColor(1358888960);
						this.innerPaint.setColor(-41355);
					} else if (this.animFrame == 8) {
						if (BattleHud.modeType == 0) {
							this.fireButton.setNormalBitmap(this.goFrame2);
						} else {
							this.fireAltButton.setNormalBitmap(this.fsGoImage);
						}

						this.outerPaint.setColor(1358948864);
						this.innerPaint.setColor(-20655);
					} else if (this.animFrame == 12) {
						if (BattleHud.modeType == 0) {
							this.fireButton.setNormalBitmap(this.goFrame3);
						} else {
							this.fireAltButton.setNormalBitmap(this.goFrame3Alt);
						}

						this.outerPaint.setColor(1358948864);
						this.innerPaint.setColor(-10240);
						this.animFrame = 0;
					}

					this.outerPaint.setStrokeWidth(5.0F);
					this.innerPaint.setStrokeWidth(1.0F);
					// A frame 10 pixels outside the gauge pulses with the same 4-frame colour
					// cycle as the fire button images.
					this.fillRect(this.gaugeX - 10, this.gaugeY - 10, this.gaugeW + 20, this.gaugeH + 20, this.outerPaint);
					this.fillRect(this.gaugeX - 10, this.gaugeY - 10, this.gaugeW + 20, this.gaugeH + 20, this.innerPaint);
					++this.animFrame;
					// Reaching the red zone passes the drill: mode 0 moves to phase 4 at once,
					// while tap-to-fire waits for the second tap through switchPending.
					if (this.chargeLevel >= 35) {
						if (BattleHud.modeType == 0) {
							this.fireButton.setNormalBitmap(this.goIdle);
							this.charging = false;
							phase = 4;
							this.hintBubble.autoPlace = false;
							this.hintBubble.setEnabled(this.hintBubble.autoPlace);
							this.hintBubble.setText("");
							this.hintBubble.selectedIndex = 3;
						} else {
							this.switchPending = true;
							this.charging = false;
						}

						if (mode == 1) {
							this.dragHandle.setEnabled(true);
						}
					}
				} else if (phase == 4) {
					this.drawOutlinedText(this.fillPaint, this.trainTitle4, 20, 2, 340, 20, ScreenLayout.titleColor, ScreenLayout.titleShadowColor);
				}
			}

			// From the angle drill onward, aim dots are drawn from 60 pixels above the hero's
			// body.
			if (phase > 1) {
				this.drawTrail(this.battleHost.actor.body.computeX(), this.battleHost.actor.body.computeY() - 60,
									this.angle, this.aimDirection);
			}

			// selectedIndex picks the bubble anchor: 0 is a fixed top spot, 1 and 2 depend on
			// phase, and 3 follows the hero except in phase 3, where it points at the fire button
			// area.
			if (this.hintBubble.selectedIndex == 0) {
				this.hintX = 180;
				this.hintY = 60;
			} else if (this.hintBubble.selectedIndex == 1) {
				if (phase == 1) {
					this.hintX = 60;
					this.hintY = 326;
				} else if (phase == 2) {
					this.hintX = 128;
					this.hintY = 280;
				}
			} else if (this.hintBubble.selectedIndex == 2) {
				if (phase == 4) {
					this.hintX = 750;
					this.hintY = 160;
				}
			} else if (this.hintBubble.selectedIndex == 3) {
				if (phase == 3) {
					this.hintX = 710;
					this.hintY = 370;
				} else {
					this.hintX = this.battleHost.actor.body.computeX() - 20;
					this.hintY = this.battleHost.actor.body.computeY() - 50;
				}
			}

			this.drawHint(this.hintX, this.hintY);
			// About 50 frames after spawnShots starts the hint timer, the wave hint is hidden;
			// after the three-marker wave the skill hints are queued.
			if (this.hintTimerActive && this.hintFrames++ > 50) {
				this.hintBubble.autoPlace = false;
				this.hintBubble.setEnabled(this.hintBubble.autoPlace);
				this.hintTimerActive = false;
				this.hintFrames = 0;
				if (this.tripleShot) {
					this.hintBubble.selectedIndex = 2;
					this.hintBubble.autoPlace = true;
					this.hintBubble.setEnabled(this.hintBubble.autoPlace);
					this.tripleShot = false;
					this.skillHintPending = true;
					this.tipPending = true;
				}
			}

			// About 50 frames later both bubbles switch to the descriptions of the two skills,
			// placed by the skill slot.
			if (this.tipPending && this.tipTimer++ > 50) {
				this.hintBubble.autoPlace = false;
				this.hintBubble.setEnabled(this.hintBubble.autoPlace);
				this.hintBubble.setText("可以让你连续发射两次攻击。");
				this.hintBubble.placeAt(750, 160);
				this.hintBubbleSub.setText("可以让你的下一次攻击分裂成三个子弹。");
				this.hintBubbleSub.placeAt(750, 70);
				this.tipTimer = 0;
				this.tipPending = false;
			}

			if (this.dragMode) {
				this.drawBitmapAt(this.dialPlate, (800 - this.dialPlate.getWidth()) / 2,
						(480 - this.dialPlate.getHeight()) / 2, this.fillPaint);
				// The pointer is centred in the knob square and drawn with rotateMatrix, which
				// positionDragKnob set for the current angle.
				this.drawBitmapMatrix(this.dialPoint, this.dragKnob.bounds.left
						+ (this.dialSize[2] - this.dialPoint.getWidth()) / 2,
						this.dragKnob.bounds.top
								+ (this.dialSize[2] - this.dialPoint.getHeight()) / 2,
						this.rotateMatrix, this.fillPaint);
			}

			if (this.battleHost != null) {
				// Keeps the dial-opening handle at 60 pixels left of and 100 above the hero's
				// body.
				this.dragHandle.bounds.offsetTo(
						this.battleHost.actor.body.computeX() - 60,
						this.battleHost.actor.body.computeY() - 100);
			}

		}
	}

	public final void startRefreshTimer() {
		this.refreshTimer = new Timer();
		// Any earlier task is cancelled before a new LoginAnimTask is scheduled every 50 ms with
		// no initial delay.
		if (this.refreshTimer != null) {
			if (this.refreshTask != null) {
				this.refreshTask.cancel();
			}

			this.refreshTask = new LoginAnimTask(this);
			this.refreshTimer.schedule(this.refreshTask, 0L, 50L);
		}

	}

	/**
	 * Starts the marker wave for the current tutorialStep; nothing happens while markers from the
	 * previous wave remain. BattleScreen.roles is cleared on every call.
	 */
	public final void spawnShots() {
		BattleScreen.roles.clear();
		if (this.bullets.size() != 0) {
			return;
		} else if (this.tutorialStep == 1) {
			Logger.log("your sister", "copy one is coming!!!");
			// Step 1 spawns one marker; the hint timer starts so drawContent hides the wave hint
			// after about 50 frames.
			ActorSprite b = new ActorSprite(createMarker(400),
					TileMap.viewWidth, TileMap.viewHeight);
			b.attack(5, 2, 1);
			BattleSetupScene.current.hudLayer.addChild(b, 1);
			this.bullets.add(b);
			this.hintBubble.autoPlace = true;
			this.hintTimerActive = true;
			this.hintFrames = 0;
			this.singleShot = true;
		} else {
			if (this.tutorialStep == 2) {
				// Step 2 spawns three markers 35 units apart and sets tripleShot, which later
				// triggers the skill hints.
				ActorSprite[] bs = new ActorSprite[3];

				for (int a = 0; a < bs.length; ++a) {
					bs[a] = new ActorSprite(createMarker(a * 35 + 440),
							TileMap.viewWidth, TileMap.viewHeight);
					bs[a].attack(5, 2, 1);
					BattleSetupScene.current.hudLayer.addChild(bs[a], 1);
					this.bullets.add(bs[a]);
				}

				this.hintBubble.autoPlace = true;
				this.hintTimerActive = true;
				this.hintFrames = 0;
				this.singleShot = false;
				this.tripleShot = true;
				return;
			}

			// Step 3 shows the completion dialog, whose OK button is handled by
			// LoginClickListener, and moves to step 4 so the dialog is shown once.
			if (this.tutorialStep == 3) {
				ResourceLoader.showDialog("恭喜你顺利完成新手教程，开始进入游戏大厅吧！");
				ResourceLoader.popup.okButton.setText("确定");
				ResourceLoader.popup.focusable = false;
				ResourceLoader.popup.okButton.clickListener = new LoginClickListener(this);
				this.hintBubble.setEnabled(false);
				this.hintBubbleSub.setEnabled(false);
				this.tutorialStep = 4;
			}

		}
	}

	public final void refreshTurn() {
		// A pending flag skips re-enabling the controls for one call and is cleared.
		if (this.refreshPending) {
			this.refreshPending = false;
		} else {
			this.applyButtonImages(true);
			// The angle buttons are not covered by applyButtonImages, so they are enabled and
			// given the pressed image here.
			this.buttons[0].setEnabled(true);
			this.buttons[2].setEnabled(true);
			this.buttons[0].setNormalBitmap(this.buttonPressed);
			this.buttons[2].setNormalBitmap(this.buttonPressed);
			this.refreshPending = false;
		}

		// Hits are scored only after the hero is reset, and only during the two marker waves.
		this.battleHost.resetAndFollow(true);
		if (this.tutorialStep != 0) {
			if (this.tutorialStep == 1) {
				this.applyBulletHits();
			} else if (this.tutorialStep == 2) {
				this.applyBulletHits();
			}
		}

	}

	/**
	 * Returns true when no marker is still animating. Step 0 moves to 1 at once, and steps 1 and 2
	 * advance only when the wave's markers are all removed; a set multiShot is consumed instead of
	 * advancing.
	 */
	public final boolean checkTutorialStep() {
		boolean touchHandled = false;
		if (this.tutorialStep == 0) {
			if (this.multiShot) {
				this.multiShot = false;
				touchHandled = true;
			} else {
				this.tutorialStep = 1;
				Logger.log("I found it", "come in to fresh copy!!!");
				touchHandled = true;
			}
		} else if (this.tutorialStep == 1) {
			touchHandled = this.removeFinishedBullets();
			if (this.multiShot) {
				this.multiShot = false;
				touchHandled = true;
			} else if (touchHandled && this.bullets.size() == 0) {
				this.tutorialStep = 2;
			}
		} else if (this.tutorialStep == 2) {
			touchHandled = this.removeFinishedBullets();
			if (this.multiShot) {
				this.multiShot = false;
				touchHandled = true;
			} else if (touchHandled && this.bullets.size() == 0) {
				this.tutorialStep = 3;
			}
		}

		return touchHandled;
	}

	private void rebuildTrajectory(boolean applyOffset) {
		this.battleHost.actor.effects.clear();
		// Two effect groups for multiShot, otherwise one; each group holds one path, or three when
		// a skill spread is pending.
		if (this.multiShot) {
			this.battleHost.actor.stars = 2;
		} else {
			this.battleHost.actor.stars = 1;
		}

		for (int a = 0; a < this.battleHost.actor.stars; ++a) {
			ResourceGroup effect = new ResourceGroup(this.battleHost.actor);
			this.pointCount = 1;
			if (this.pointsDirty) {
				this.pointCount = 3;
			}

			this.trajectoryPoints = new Point[this.pointCount];
			effect.main.anims = new Polygon[this.pointCount];

			for (int p = 0; p < this.pointCount; ++p) {
				this.trajectoryPoints[p] = new Point();
				double dx = 0.0D;
				double dy = 0.0D;
				// Speed is lastChargeLevel * 10 / 6 plus 8 per extra path, split by angle; charge
				// 36 at 45 degrees gives 60, so dx and dy are about 42.4, and the spread paths use
				// 68 and 76.
				if (applyOffset) {
					dx = Math.cos((double) this.angle * 3.141592653589793D
							/ 180.0D)
							* (double) (this.lastChargeLevel * 10 / 6 + p * 8);
					dy = Math.sin((double) this.angle * 3.141592653589793D
							/ 180.0D)
							* (double) (this.lastChargeLevel * 10 / 6 + p * 8);
				}

				effect.main.anims[p] = new Polygon(this.battleHost.actor);
				// Samples every 0.25 time units, up to 100 samples; the path ends at the first
				// sample where traceShot reports a stop, and if none stops the path has no points.
				Point[] pts = new Point[100];
				int ptCount = 0;

				for (int i = 0; i < 100; ++i) {
					pts[i] = new Point();
					if (this.traceShot(0.25D * i, pts[i], dx, dy)) {
						ptCount = i + 1;
						break;
					}
				}

				effect.main.anims[p].count = ptCount;
				effect.main.anims[p].points = new Point[ptCount];

				// After the copy, trajectoryPoints[p] holds the last sample, which is the point
				// where the shot stopped.
				for (int i = 0; i < ptCount; ++i) {
					effect.main.anims[p].points[i] = pts[i];
					this.trajectoryPoints[p].x = pts[i].x;
					this.trajectoryPoints[p].y = pts[i].y;
				}
			}

			this.battleHost.actor.effects.add(effect);
		}

		// rank mirrors the number of paths per group, and pointsDirty is cleared so the spread
		// applies to one shot only.
		this.battleHost.actor.rank = this.pointCount;
		this.battleHost.startMove();
		this.pointsDirty = false;
	}
}
