package com.jalberio.ddt.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.RadioButton;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.StandInPayService;
import com.jalberio.ddt.login.NewUser;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RechargeTest.DeviceContext.class)
public class RechargeTest {
    /** As a device does for an app that targets API 20: the pay service is bound by its action alone. */
    @Implements(className = "android.app.ContextImpl")
    public static class DeviceContext extends ShadowContextImpl {
        @Override
        protected void validateServiceIntent(Intent service) {
        }
    }

    private GameHarness game;

    private String alert() {
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the card dialog's recharge button and answers the refusal it shows, if any. */
    private String recharge(int x0, int y0) throws Exception {
        game.tap(x0 + ScreenLayout.rechargeDialogSize[0] / 2, y0 + 330 + ScreenLayout.buttonHeight / 2);
        String refusal = NewUser.message();
        if (refusal != null) {
            NewUser.tap(game, NewUser.DIALOG_OK);
        }
        return refusal;
    }

    @Test
    public void cardAndAlipayRechargeFromTheMainMenu() throws Exception {
        game = NewUser.toMainMenu("Rich");
        SceneNavigator.openMainMenu();
        game.frames(3);

        // by Alipay: the server's order data start the pay screen
        game.tap(330, 462);
        game.tap(400, 205);
        Intent order = null;
        for (long end = System.currentTimeMillis() + 10000; order == null && System.currentTimeMillis() < end; ) {
            game.frame();
            order = Shadows.shadowOf(game.activity).getNextStartedActivity();
        }
        assertEquals(AlixPayActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.hasExtra("id") && order.hasExtra("private_key") && order.hasExtra("public_key") && order.hasExtra("url_str"));
        AlixPayActivity pay = Robolectric.buildActivity(AlixPayActivity.class, order).setup().get();
        pay.findViewById(R.id.pay_bt).performClick();
        assertEquals("请选择充值额度。", alert());
        ((RadioButton) pay.findViewById(R.id.amount_50)).performClick();
        assertEquals(50, pay.amount);
        pay.findViewById(R.id.pay_bt).performClick();
        assertEquals("the stand-in server gives no merchant key: the order cannot be signed",
                pay.getString(R.string.remote_call_failed), ShadowToast.getTextOfLatestToast());

        // behind the signing: the pay service (stand-in) answers unpaid, and a result not signed with RSA is refused
        Intent bind = new Intent(IAlixPay.class.getName());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(pay, StandInPayService.class), Robolectric.setupService(StandInPayService.class).onBind(bind));
        new MobileSecurePayer().pay("partner=\"1\"&total_fee=\"50.00\"", new PayResultHandler(pay), pay);
        assertTrue(game.until(() -> alertShows(pay.getString(R.string.pay_fail1)), 10000));
        StandInPayService.setAnswer("resultStatus={9000};memo={};result={partner=\"1\"&sign_type=\"DSA\"&sign=\"x\"}");
        new MobileSecurePayer().pay("partner=\"1\"&total_fee=\"50.00\"", new PayResultHandler(pay), pay);
        assertTrue(game.until(() -> alertShows(pay.getString(R.string.check_sign_failed)), 10000));

        SceneNavigator.openMainMenu();
        game.frames(3);
        // by card: each empty field is refused in turn, a full card goes to the server
        game.tap(330, 462);
        game.tap(400, 150);
        int w = ScreenLayout.rechargeDialogSize[0], x0 = (800 - w) / 2, y0 = (480 - ScreenLayout.rechargeDialogSize[1]) / 2;
        int[] amount = ScreenLayout.amountInputRect, card = ScreenLayout.cardNumberInputRect, pin = ScreenLayout.cardPasswordInputRect;
        assertEquals("请输入充值面额。", recharge(x0, y0));
        NewUser.type(game, new int[] {x0 + (w - amount[0]) / 2 + 3, y0 + amount[1] + amount[3] / 2}, "50");
        assertEquals("请输入充值卡卡号。", recharge(x0, y0));
        NewUser.type(game, new int[] {x0 + (w - card[0]) / 2 + 3, y0 + card[1] + card[3] / 2}, "1234567890");
        assertEquals("请输入充值卡密码。", recharge(x0, y0));
        NewUser.type(game, new int[] {x0 + (w - pin[0]) / 2 + pin[2] - 3, y0 + pin[1] + pin[3] / 2}, "9999");
        assertEquals(null, recharge(x0, y0));
    }

    private boolean alertShows(String text) {
        return ShadowAlertDialog.getLatestAlertDialog() != null && alert().equals(text);
    }
}
