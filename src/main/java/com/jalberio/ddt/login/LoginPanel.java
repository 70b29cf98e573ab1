/*
 * Inner panel of the login scene. Its constructor creates the two login buttons, stores them on
 * the scene, routes their clicks to the scene, and configures the scene's border paint as well as
 * this panel's own paints. drawContent draws a rectangle with the fill colour, then one with the
 * scene's stroked borderPaint, with both inset by ScreenLayout arrays. It then draws the logo at
 * the origin if one was loaded.
 */
package com.jalberio.ddt.login;

import android.graphics.Paint;

import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;

final class LoginPanel extends Container {

    private LoginScene parent;
    private Paint textPaint = new Paint();

    public LoginPanel(LoginScene scene, int x, int y, int width, int height) {
        super(x, y, width, height);
        parent = scene;
        // Both buttons share one y: the panel height minus the button height minus 30. Quick login
        // sits 40 in from the left; QQ sits 40 in from the right, so for a panel 400 wide with
        // buttons 120 wide its x is 400-120-40=240.
        parent.quickLoginButton = new ImageLabel("快速登录", 40, bounds.height() - ScreenLayout.buttonHeight -
                                   30, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte) 0);
        parent.qqLoginButton = new ImageLabel("QQ登录", bounds.width() - ScreenLayout.buttonWidth - 40, bounds
                               .height() - ScreenLayout.buttonHeight - 30, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte) 0);
        FlipRenderer.setupButton(parent.quickLoginButton);
        // The scene is the listener, and its hits method tells the buttons apart by comparing the
        // node with these scene fields.
        parent.quickLoginButton.clickListener = parent;
        FlipRenderer.setupButton(parent.qqLoginButton);
        parent.qqLoginButton.clickListener = parent;
        addChild(parent.quickLoginButton, 1);
        addChild(parent.qqLoginButton, 1);

        // borderPaint belongs to the scene but is set up here, as a 2-pixel stroke in the border
        // colour; drawContent uses it for the inner rectangle.
        scene.borderPaint.setColor(ScreenLayout.borderColor);
        scene.borderPaint.setStyle(Paint.Style.STROKE);
        scene.borderPaint.setStrokeWidth(2.0F);

        debugPaint.setColor(ScreenLayout.fillColor);

        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(ScreenLayout.titleTextSize);
        textPaint.setAntiAlias(true);
    }

    @Override
    public final void drawContent() {
        super.drawContent();

        // parent.panel is this panel once the scene's constructor has assigned it. onDetach sets
        // it back to null.
        fillRect(ScreenLayout.borderInset[0], ScreenLayout.borderInset[1],
                     bounds.width() - ScreenLayout.borderInset[2],
                     parent.panel.bounds.height() - ScreenLayout.borderInset[3], debugPaint);

        fillRect(ScreenLayout.innerInset[0], ScreenLayout.innerInset[1],
                     bounds.width() - ScreenLayout.innerInset[2],
                     parent.panel.bounds.height() - ScreenLayout.innerInset[3], parent.borderPaint);

        if (parent.logoBitmap != null) {
            drawBitmapAt(parent.logoBitmap, 0, 0, null);
        }
    }
}
