package com.jalberio.ddt.login;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

public final class CreateRoleScreen extends Container implements HitTester {
	private Bitmap maleArt;
	/**
	 * 女性
	 */
	private Bitmap femaleArt;
	/**
	 * 男孩标识
	 */
	private Bitmap maleLogo;
	/**
	 * 女孩标识
	 */
	private Bitmap femaleLogo;
	/**
	 * 创建角色界面logo
	 */
	private Bitmap createRoleImage;
	/**
	 * 男孩
	 */
	private Bitmap boyImage;
	/**
	 * 女孩
	 */
	private Bitmap girlImage;
	private Bitmap scaledArt = null;
	private Matrix scaleMatrix = null;
	private int artCenterX = 0;
	private int artCenterY = 0;
	private int[] glowColors = {0xFFD9D470, 0x77D9D470, 0x66D9D470, 0x55D9D470, 0x44D9D470, 0x33D9D470, 0x22D9D470, 0x11D9D470, 0x00D9D470};
	private int glowStep = 6;
	private int glowCount = 0;
	private int flickStep = 2;
	private int flickOffset = 0;
	private float growStep = 0.05f;
	private float growScale = 0.0f;
	private int artWidth = 0;
	private int artHeight = 0;

	private boolean isMale = true;
	private String nickname = "";// 录入的昵称
	private byte sexCode = 1;// 创建角色界面 1：男性，0：女性

	private TextInput nameInput;
	private ImageLabel registerButton;// 选择完成注册的按钮

	private Bitmap currentArt = null;
	private Paint paint = new Paint();

	private int boxWidth;
	private int boxHeight;
	/**
	 * 创建角色界面
	 * 
	 * @param nickname
	 *            昵称
	 */
	public CreateRoleScreen(String nickname) {

		super(0, 0, 800, 480);
		this.nickname = nickname;
		// 昵称输入框
		nameInput = new TextInput(ScreenLayout.inputX, ScreenLayout.inputY + 50, ScreenLayout.inputWidth, ScreenLayout.inputHeight, '\u0000');
		nameInput.setTextSize(ScreenLayout.inputTextSize);
		nameInput.setLines(ScreenLayout.inputLines);
		nameInput.setFontSize((float) ScreenLayout.fontSize);
		nameInput.setFontColor(5);
		nameInput.clear();
		nameInput.setWidth(6);
		nameInput.enableTruncate();
		nameInput.setMaxLength(10);
		nameInput.setText(nickname);
		nameInput.setBorder(true, ScreenLayout.inputViewY, 4);
		boyImage = ResourceLoader.loadBitmap("login/boy.png");
		girlImage = ResourceLoader.loadBitmap("login/girl.png");
		createRoleImage = ResourceLoader.loadBitmap("login/create_role.png");
		femaleLogo = ResourceLoader.loadBitmap("login/female_logo.png");
		maleLogo = ResourceLoader.loadBitmap("login/male_logo.png");
		femaleArt = ResourceLoader.loadBitmap("login/female_arts.png");
		maleArt = ResourceLoader.loadBitmap("login/male_art.png");

		if (maleArt != null) {
			artWidth = maleArt.getWidth();
			artHeight = maleArt.getHeight();
			currentArt = maleArt;
		}
		artCenterX = (artWidth >> 1) + 450;
		artCenterY = (artHeight >> 1) + 80;
		// 注册按钮
		registerButton = new ImageLabel(ResourceLoader.getStringResource(R.string.register), ScreenLayout.registerX, ScreenLayout.registerY, ScreenLayout.registerWidth, ScreenLayout.registerHeight, (byte) 0);
		registerButton.clickListener = this;
		FlipRenderer.setupButton(registerButton);
		this.addChild(registerButton, 1);
		this.addChild(nameInput, 1);
	}

	@Override
	public final boolean hits(UiNode sender, Touch touch) {
		if (touch.action == 0 && sender == registerButton) {
			String str = nameInput.getText();
			if (str.equals("")) {
				ResourceLoader.showDialog("请输入昵称。");
			} else {
				// 注册昵称
				String nickname = FXDDTActivity.gameManager.userId;
				PacketProtocol.sendCreateRole(nickname, str, sexCode, nickname);
			}
		}
		return false;
	}

	@Override
	public final boolean onTouch(Touch e) {
		super.onTouch(e);
		if (e.action == 0) {
			int x = (int) e.x;
			int y = (int) e.y;
			Rect rect = new Rect(ScreenLayout.maleLeft, ScreenLayout.maleTop, ScreenLayout.maleRight, ScreenLayout.maleBottom);
			if (rect.contains(x, y)) {
				// 男
				isMale = true;
				sexCode = 1;
				currentArt = maleArt;
				growScale = 0.0f;
				flickOffset = 0;
			}
			rect = new Rect(ScreenLayout.femaleLeft, ScreenLayout.femaleTop, ScreenLayout.femaleRight, ScreenLayout.femaleBottom);
			if (rect.contains(x, y)) {
				// 女
				isMale = false;
				sexCode = 0;
				currentArt = femaleArt;
				growScale = 0.0f;
				flickOffset = 0;
			}
		}
		return false;
	}

	@Override
	public final void onDetach() {
		ByteUtils.recycleBitmap(femaleArt);
		ByteUtils.recycleBitmap(maleArt);
		ByteUtils.recycleBitmap(scaledArt);
		ByteUtils.recycleBitmap(boyImage);
		ByteUtils.recycleBitmap(maleLogo);
		ByteUtils.recycleBitmap(createRoleImage);
		ByteUtils.recycleBitmap(girlImage);
		ByteUtils.recycleBitmap(femaleLogo);
		super.onDetach();
	}

	@Override
	public final void drawContent() {
		if (growScale < 1.0f) {
			growScale += growStep;
		} else {
			flickOffset += flickStep;
			if (flickOffset > 20 || flickOffset < 0) {
				flickStep = -flickStep;
			}
		}
		if (growScale < 1.0f) {
			scaleMatrix = new Matrix();
			scaleMatrix.postScale(growScale, growScale);

			if (this.femaleArt != null && this.maleArt != null) {
				scaledArt = Bitmap.createBitmap(currentArt, 0, 0, currentArt.getWidth(), currentArt.getHeight(), scaleMatrix, true);
			}
		}
		glowCount += glowStep;
		if (glowCount > 12 || glowCount < 0) {
			glowStep = -glowStep;
			if (glowCount < 0) {
				glowCount = 0;
			}
			if (glowCount > 12) {
				glowCount = 12;
			}
		}
		// 画背景
		drawBackground(GameView.canvas);
		DrawHelper.drawOutlinedText(paint, ResourceLoader.getStringResource(R.string.register_sex), ScreenLayout.sexX, 1, ScreenLayout.sexY, ScreenLayout.sexHeight, 0xFFBA6501, 0xFFFFEE00);
		debugPaint.setColor(0xFFFFFFFF);
		debugPaint.setTextSize(ScreenLayout.titleTextSize);
		debugPaint.setStyle(Paint.Style.FILL);
		drawText(ResourceLoader.getStringResource(R.string.register_name), ScreenLayout.nameLabelX, ScreenLayout.nameLabelY + 50, debugPaint);

		// 男
		debugPaint.setColor(0xFF181528);
		DrawHelper.drawRoundRect(ScreenLayout.maleLeft, ScreenLayout.maleTop, ScreenLayout.maleRight, ScreenLayout.maleBottom, 5.0f, 5.0f, debugPaint);
		// 女
		DrawHelper.drawRoundRect(ScreenLayout.femaleLeft, ScreenLayout.femaleTop, ScreenLayout.femaleRight, ScreenLayout.femaleBottom, 5.0f, 5.0f, debugPaint);
		//男
		debugPaint.setColor(0xFF434762);
		debugPaint.setStrokeWidth(2.0f);
		debugPaint.setStyle(Paint.Style.STROKE);
		DrawHelper.drawRoundRect(ScreenLayout.maleLeft, ScreenLayout.maleTop, ScreenLayout.maleRight, ScreenLayout.maleBottom, 5.0f, 5.0f, debugPaint);
		// 女
		DrawHelper.drawRoundRect(ScreenLayout.femaleLeft, ScreenLayout.femaleTop, ScreenLayout.femaleRight, ScreenLayout.femaleBottom, 5.0f, 5.0f, debugPaint);
		if (isMale){
			debugPaint.setColor(0xFFD9D470);
			debugPaint.setStrokeWidth(2.0f);
			debugPaint.setStyle(Paint.Style.STROKE);
			DrawHelper.drawRoundRect(ScreenLayout.maleLeft, ScreenLayout.maleTop, ScreenLayout.maleRight, ScreenLayout.maleBottom, 5.0f, 5.0f, debugPaint);
			// 渐层颜色
			for (int i = 0; i < glowCount; ++i) {
				debugPaint.setColor(glowColors[i > 4 ? 8 : i]);
				debugPaint.setStrokeWidth(3.0f);
				debugPaint.setStyle(Paint.Style.STROKE);
				DrawHelper.drawRoundRect(ScreenLayout.maleLeft - i, ScreenLayout.maleTop - i, ScreenLayout.maleRight + i, ScreenLayout.maleBottom + i, i + 5, i + 5, debugPaint);
			}
		}else{
			debugPaint.setColor(0xFFD9D470);
			debugPaint.setStrokeWidth(2.0f);
			debugPaint.setStyle(Paint.Style.STROKE);
			DrawHelper.drawRoundRect(ScreenLayout.femaleLeft, ScreenLayout.femaleTop, ScreenLayout.femaleRight, ScreenLayout.femaleBottom, 5.0f, 5.0f, debugPaint);
			// 渐层颜色
			for (int i = 0; i < glowCount; ++i) {
				debugPaint.setColor(glowColors[i > 4 ? 8 : i]);
				debugPaint.setStrokeWidth(3.0f);
				debugPaint.setStyle(Paint.Style.STROKE);
				DrawHelper.drawRoundRect(ScreenLayout.femaleLeft - i, ScreenLayout.femaleTop - i, ScreenLayout.femaleRight + i, ScreenLayout.femaleBottom + i, i + 5, i + 5, debugPaint);
			}
		}
		boxWidth = ScreenLayout.maleRight - ScreenLayout.maleLeft;
		boxHeight = ScreenLayout.maleBottom - ScreenLayout.maleTop;

		if (createRoleImage != null) {
			FlipRenderer.getInstance().drawHeader(createRoleImage);
		}
		if(maleLogo != null){
			DrawHelper.drawBitmapAt(maleLogo, ScreenLayout.maleRight - maleLogo.getWidth() / 2, ScreenLayout.maleTop - maleLogo.getHeight() / 2, null);
		}
		if(boyImage != null){
			DrawHelper.drawBitmapAt(boyImage, (ScreenLayout.maleLeft + boxWidth / 2) - boyImage.getWidth() / 2, (ScreenLayout.maleTop + boxHeight / 2) - boyImage.getHeight() / 2, null);
		}
		if(femaleLogo != null){
			DrawHelper.drawBitmapAt(femaleLogo, ScreenLayout.femaleRight - femaleLogo.getWidth() / 2, ScreenLayout.femaleTop - femaleLogo.getHeight() / 2, null);
		}
		if(girlImage != null){
			DrawHelper.drawBitmapAt(girlImage, (ScreenLayout.femaleLeft + boxWidth / 2) - girlImage.getWidth() / 2, (ScreenLayout.femaleTop + boxHeight / 2) - girlImage.getHeight() / 2, null);
		}

		if (scaledArt != null) {
			DrawHelper.drawBitmapAt(scaledArt, artCenterX - (scaledArt.getWidth() >> 1), artCenterY - (scaledArt.getHeight() >> 1) + flickOffset, null);
		}


	}
}
