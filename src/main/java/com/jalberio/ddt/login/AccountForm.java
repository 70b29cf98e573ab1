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
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

public final class AccountForm extends Container implements HitTester {
    private static String account = "";
    private static String password = "";
    private int boxWidth;
    private int boxHeight;
    private Bitmap scaledArt = null;
    private Matrix scaleMatrix = null;
    private int artX = 0;
    private int artY = 0;
    private int[] glowColors = {-2501520, 2010764400, 1725551728, 1440339056, 1155126384, 869913712, 584701040, 299488368, 14275696};
    private int glowStep = 6;
    private int glowLevel = 0;
    private int bobStep = 2;
    private int bobOffset = 0;
    private float scaleStep = 0.05F;
    private float scale3 = 0.0F;
    private int artWidth = 0;
    private int artHeight = 0;
    private boolean maleSelected = true;
    private String nickname = "";
    private byte gender = 1;
    private String confirmPassword = "";
    private Bitmap currentArt = null;
    TextInput accountField = new InputWatcher(this, ScreenLayout.inputX, ScreenLayout.inputWidth, ScreenLayout.inputHeight);
    TextInput nicknameField;
    private TextInput passwordField;
    private TextInput confirmField;
    private Bitmap boyImage;
    private Bitmap girlImage;
    private Bitmap createRoleImage;
    private Bitmap femaleLogo;
    private Bitmap maleLogo;
    private Bitmap femaleArt;
    private Bitmap maleArt;
    private ImageLabel registerButton;

    public AccountForm() {
        super(0, 0, 800, 480);

        accountField.setTextSize(ScreenLayout.textColor);
        accountField.setLines(ScreenLayout.inputLines);
        accountField.setFontSize((float) ScreenLayout.inputFontSize);
        accountField.setFontColor(5);
        accountField.clear();
        accountField.setWidth(6);
        accountField.setNumericInput();
        accountField.enableTruncate();
        accountField.setMaxLength(16);
        accountField.setBorder(true, ScreenLayout.inputFrameStyle, 4);

        nicknameField = new TextInput(ScreenLayout.inputX, ScreenLayout.nicknameInputY, ScreenLayout.inputWidth, ScreenLayout.inputHeight, '\u0000');
        nicknameField.setTextSize(ScreenLayout.textColor);
        nicknameField.setLines(ScreenLayout.inputLines);
        nicknameField.setFontSize((float) ScreenLayout.inputFontSize);
        nicknameField.setFontColor(5);
        nicknameField.clear();
        nicknameField.setWidth(6);
        nicknameField.enableTruncate();
        nicknameField.setMaxLength(10);
        nicknameField.setBorder(true, ScreenLayout.inputFrameStyle, 4);

        passwordField = new TextInput(ScreenLayout.inputX, ScreenLayout.passwordInputY, ScreenLayout.inputWidth, ScreenLayout.inputHeight, '\u0000');
        passwordField.setTextSize(ScreenLayout.textColor);
        passwordField.setLines(ScreenLayout.inputLines);
        passwordField.setFontSize((float) ScreenLayout.labelFontSize);
        passwordField.setFontColor(5);
        passwordField.clear();
        passwordField.setWidth(-1);
        passwordField.setPasswordMode();
        passwordField.setNumericInput();
        passwordField.setMaxLength(16);
        passwordField.setBorder(true, ScreenLayout.inputFrameStyle, 4);

        confirmField = new TextInput(ScreenLayout.inputX, 435, ScreenLayout.inputWidth, ScreenLayout.inputHeight, '\u0000');
        confirmField.setTextSize(ScreenLayout.textColor);
        confirmField.setLines(ScreenLayout.inputLines);
        confirmField.setFontSize((float) ScreenLayout.labelFontSize);
        confirmField.setFontColor(5);
        confirmField.clear();
        confirmField.setWidth(-1);
        confirmField.setPasswordMode();
        confirmField.setNumericInput();
        confirmField.setMaxLength(16);
        confirmField.setBorder(true, ScreenLayout.inputFrameStyle, 4);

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

        artX = 450 + (artWidth >> 1);
        artY = 80 + (artHeight >> 1);

        registerButton = new ImageLabel(ResourceLoader.getStringResource(R.string.register), ScreenLayout.registerButtonX, ScreenLayout.registerButtonY, ScreenLayout.registerButtonWidth, ScreenLayout.registerButtonHeight, (byte) 0);
        registerButton.clickListener = this;

        FlipRenderer.setupButton(registerButton);
        addChild(registerButton, 1);
        addChild(nicknameField, 1);
        addChild(passwordField, 1);
        addChild(confirmField, 1);
        addChild(accountField, 1);
    }

    public static void submitRegister() {
        String message = "";
        switch (ByteStream.readByte()) {
            case 0:
                FXDDTActivity.gameManager.attrTableA.id = ByteStream.readInt();
                if (FXDDTActivity.gameManager.enabled && !LoginScene.quickLoginMode) {
                    String localAccount = FXDDTActivity.gameManager.userId;
                    PacketProtocol.sendVersionInfo(localAccount, localAccount);
                    return;
                }
                PacketProtocol.sendVersionInfo(TAuthQQActivity.openId, TAuthQQActivity.loginType);
                return;
            case 1:
                message = "账号已存在，请重新注册。";
                break;
            case 2:
                message = "昵称重复。";
                break;
            case 3:
                message = "密码不能为空。";
                break;
            default:
        }

        if (!message.equals("")) {
            ResourceLoader.showDialog(message);
        }
        ResourceLoader.hideCurrentWindow();
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        if ((touch.action == 0) && (node == registerButton)) {
            account = accountField.getText().toString();
            nickname = nicknameField.getText().toString();
            password = passwordField.getText().toString();
            confirmPassword = confirmField.getText().toString();

            if (account.equals("")) {
                ResourceLoader.showDialog("请输入账号。");
            } else if (nickname.equals("")) {
                ResourceLoader.showDialog("请输入昵称。");
            } else if (password.equals("")) {
                ResourceLoader.showDialog("密码不能为空。");
            } else if (confirmPassword.equals("")) {
                ResourceLoader.showDialog("确认密码不能为空。");
            } else if (!password.equals(confirmPassword)) {
                confirmField.setText("");
                ResourceLoader.showDialog("确认密码输入不正确，请重新输入确认密码。");
            } else {
                PacketProtocol.sendRegister(account, nickname, gender, password);
            }
        }
        return false;
    }

    @Override
    public final boolean onTouch(Touch touch) {
        super.onTouch(touch);
        if (touch.action == 0) {
            int px = (int) touch.x;
            int py = (int) touch.y;
            if (new Rect(ScreenLayout.maleBoxLeft, ScreenLayout.maleBoxTop, ScreenLayout.maleBoxRight, ScreenLayout.maleBoxBottom).contains(px, py)) {
                maleSelected = true;
                gender = 1;
                currentArt = maleArt;
                scale3 = 0.0F;
                bobOffset = 0;
            }
            if (new Rect(ScreenLayout.femaleBoxLeft, ScreenLayout.femaleBoxTop, ScreenLayout.femaleBoxRight, ScreenLayout.femaleBoxBottom).contains(px, py)) {
                maleSelected = false;
                gender = 0;
                currentArt = femaleArt;
                scale3 = 0.0F;
                bobOffset = 0;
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
        if (scale3 < 1.0F) {
            scale3 += scaleStep;
        } else {
            bobOffset += bobStep;
            if ((bobOffset > 20) || (bobOffset < 0)) {
                bobStep = -bobStep;
            }
        }

        if (scale3 < 1.0F) {
            scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale3, scale3);
            if (femaleArt != null && maleArt != null) {
                scaledArt = Bitmap.createBitmap(currentArt, 0, 0, currentArt.getWidth(), currentArt.getHeight(), scaleMatrix, true);
            }
        }

        glowLevel += glowStep;
        if ((glowLevel > 12) || (glowLevel < 0)) {
            glowStep = -glowStep;
            if (glowLevel < 0) {
                glowLevel = 0;
            }
            if (glowLevel > 12) {
                glowLevel = 12;
            }
        }

        drawBackground(GameView.canvas);
        debugPaint.setColor(-1);
        debugPaint.setTextSize(ScreenLayout.labelFontSize);
        debugPaint.setStyle(Paint.Style.FILL);

        drawText(ResourceLoader.getStringResource(R.string.register_id), ScreenLayout.labelX, 315, debugPaint);
        drawText(ResourceLoader.getStringResource(R.string.register_name), ScreenLayout.labelX, ScreenLayout.nicknameLabelY, debugPaint);
        drawText(ResourceLoader.getStringResource(R.string.register_passwor), ScreenLayout.labelX, ScreenLayout.passwordLabelY, debugPaint);
        drawText(ResourceLoader.getStringResource(R.string.register_co_passwor), ScreenLayout.labelX, 456, debugPaint);
        debugPaint.setTextSize(ScreenLayout.hintFontSize);

        drawText("16个字符以内，", ScreenLayout.labelX + 310, 305, debugPaint);
        drawText("请使用字母或数字", ScreenLayout.labelX + 310, 325, debugPaint);
        drawText("10个字符以内", ScreenLayout.labelX + 310, ScreenLayout.nicknameLabelY, debugPaint);
        drawText("16个字符以内，区分大小写", ScreenLayout.labelX + 310, ScreenLayout.passwordLabelY, debugPaint);
        drawText("请再次输入密码", ScreenLayout.labelX + 310, 456, debugPaint);

        debugPaint.setColor(-15198936);
        DrawHelper.drawRoundRect(ScreenLayout.maleBoxLeft, ScreenLayout.maleBoxTop, ScreenLayout.maleBoxRight, ScreenLayout.maleBoxBottom, 5.0F, 5.0F, debugPaint);
        DrawHelper.drawRoundRect(ScreenLayout.femaleBoxLeft, ScreenLayout.femaleBoxTop, ScreenLayout.femaleBoxRight, ScreenLayout.femaleBoxBottom, 5.0F, 5.0F, debugPaint);
        debugPaint.setColor(-12368030);
        debugPaint.setStrokeWidth(2.0F);
        debugPaint.setStyle(Paint.Style.STROKE);
        DrawHelper.drawRoundRect(ScreenLayout.maleBoxLeft, ScreenLayout.maleBoxTop, ScreenLayout.maleBoxRight, ScreenLayout.maleBoxBottom, 5.0F, 5.0F, debugPaint);
        DrawHelper.drawRoundRect(ScreenLayout.femaleBoxLeft, ScreenLayout.femaleBoxTop, ScreenLayout.femaleBoxRight, ScreenLayout.femaleBoxBottom, 5.0F, 5.0F, debugPaint);

        if (maleSelected) {
            debugPaint.setColor(-2501520);
            debugPaint.setStrokeWidth(2.0F);
            debugPaint.setStyle(Paint.Style.STROKE);
            DrawHelper.drawRoundRect(ScreenLayout.maleBoxLeft, ScreenLayout.maleBoxTop, ScreenLayout.maleBoxRight, ScreenLayout.maleBoxBottom, 5.0F, 5.0F, debugPaint);
            for (int i = 0; i < glowLevel; i++) {
                debugPaint.setColor(glowColors[i > 4 ? 8 : i]);
                debugPaint.setStrokeWidth(3.0F);
                debugPaint.setStyle(Paint.Style.STROKE);
                DrawHelper.drawRoundRect(ScreenLayout.maleBoxLeft - i, ScreenLayout.maleBoxTop - i, ScreenLayout.maleBoxRight + i, ScreenLayout.maleBoxBottom + i, i + 5, i + 5, debugPaint);
            }
        } else {
            debugPaint.setColor(-2501520);
            debugPaint.setStrokeWidth(2.0F);
            debugPaint.setStyle(Paint.Style.STROKE);
            DrawHelper.drawRoundRect(ScreenLayout.femaleBoxLeft, ScreenLayout.femaleBoxTop, ScreenLayout.femaleBoxRight, ScreenLayout.femaleBoxBottom, 5.0F, 5.0F, debugPaint);
            for (int i = 0; i < glowLevel; i++) {
                debugPaint.setColor(glowColors[i > 4 ? 8 : i]);
                debugPaint.setStrokeWidth(3.0F);
                debugPaint.setStyle(Paint.Style.STROKE);
                DrawHelper.drawRoundRect(ScreenLayout.femaleBoxLeft - i, ScreenLayout.femaleBoxTop - i, ScreenLayout.femaleBoxRight + i, ScreenLayout.femaleBoxBottom + i, i + 5, i + 5, debugPaint);
            }
        }

        boxWidth = ScreenLayout.maleBoxRight - ScreenLayout.maleBoxLeft;
        boxHeight = ScreenLayout.maleBoxBottom - ScreenLayout.maleBoxTop;

        if (createRoleImage != null) {
            FlipRenderer.getInstance().drawHeader(createRoleImage);
        }
        if (maleLogo != null) {
            DrawHelper.drawBitmapAt(maleLogo, ScreenLayout.maleBoxRight - maleLogo.getWidth() / 2, ScreenLayout.maleBoxTop - maleLogo.getHeight() / 2, null);
        }
        if (boyImage != null) {
            DrawHelper.drawBitmapAt(boyImage, ScreenLayout.maleBoxLeft + boxWidth / 2 - boyImage.getWidth() / 2, ScreenLayout.maleBoxTop + boxHeight / 2 - boyImage.getHeight() / 2, null);
        }
        if (femaleLogo != null) {
            DrawHelper.drawBitmapAt(femaleLogo, ScreenLayout.femaleBoxRight - femaleLogo.getWidth() / 2, ScreenLayout.femaleBoxTop - femaleLogo.getHeight() / 2, null);
        }
        if (girlImage != null) {
            DrawHelper.drawBitmapAt(girlImage, ScreenLayout.femaleBoxLeft + boxWidth / 2 - girlImage.getWidth() / 2, ScreenLayout.femaleBoxTop + boxHeight / 2 - girlImage.getHeight() / 2, null);
        }
        if (scaledArt != null) {
            DrawHelper.drawBitmapAt(scaledArt, artX - (scaledArt.getWidth() >> 1), artY - (scaledArt.getHeight() >> 1) + bobOffset, null);
        }
    }
}
