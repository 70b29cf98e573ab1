package com.jalberio.ddt.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alipay.android.app.StandInPayService;
import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.chat.ChatMessage;
import com.jalberio.ddt.login.NewUser;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHarness.DeviceContext.class)
public class RechargeTest {
    private static final int[] ALERT_OK = {400, 302};
    private GameHarness game;

    private void toRechargeMenu() {
        SceneNavigator.openMainMenu();
        game.frames(3);
        game.tap(407, 430); // PAY
    }

    private String alert() {
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private boolean alertShows(String text) {
        return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && alert().equals(text);
    }

    /** Taps the middle of a view of the activity on top. */
    private void tap(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        game.tap(xy[0] + view.getWidth() / 2, xy[1] + view.getHeight() / 2);
    }

    /** Taps the card dialog's recharge button and answers the refusal of an empty field it shows, if any. */
    private String recharge(int x0, int y0) throws Exception {
        game.tap(x0 + ScreenLayout.rechargeDialogSize[0] / 2, y0 + 330 + ScreenLayout.buttonHeight / 2);
        String refusal = NewUser.message();
        if (refusal != null) {
            NewUser.tap(game, NewUser.DIALOG_OK);
        }
        return refusal;
    }

    private static boolean systemLine(String text) {
        for (Object m : ChatCommon.messages) {
            if (((ChatMessage) m).channel == 1 && ((ChatMessage) m).content.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * By Alipay: the server's merchant data open the pay screen over the game; the signed order is
     * answered unpaid and nothing is paid. By card: each empty field is refused in turn; each full
     * card goes to the server, which refuses it in a system line.
     */
    @Test
    public void alipayIsAnsweredUnpaidAndCardsAreRefused() throws Exception {
        game = NewUser.toMainMenu("Rich");
        toRechargeMenu();
        int diamonds = FXDDTActivity.gameManager.attrTableA.diamondCount;
        game.tap(400, 205); // Alipay
        assertTrue(game.until(() -> game.top() instanceof AlixPayActivity, 10000));
        Activity pay = game.top();
        tap(pay.findViewById(R.id.pay_bt));
        assertTrue(alertShows("请选择充值额度。"));
        NewUser.tap(game, ALERT_OK);
        tap(pay.findViewById(R.id.amount_50));
        tap(pay.findViewById(R.id.pay_bt));
        assertTrue(game.until(() -> alertShows(pay.getString(R.string.pay_fail1)), 10000));
        String order = StandInPayService.getLastOrder();
        assertTrue(order.contains("&total_fee=\"50.00\"") && order.endsWith("\"&sign_type=\"RSA\""));
        int sign = order.indexOf("&sign=\"");
        assertTrue("signed with the merchant's key", RsaUtil.verify(order.substring(0, sign),
                URLDecoder.decode(order.substring(sign + 7, order.indexOf('"', sign + 7)), "UTF-8"), PayConfig.publicKey));

        // a paid answer that is not signed with RSA is refused
        NewUser.tap(game, ALERT_OK);
        StandInPayService.setAnswer("resultStatus={9000};memo={};result={partner=\"1\"&sign_type=\"DSA\"&sign=\"x\"}");
        tap(pay.findViewById(R.id.pay_bt));
        assertTrue(game.until(() -> alertShows(pay.getString(R.string.check_sign_failed)), 10000));
        NewUser.tap(game, ALERT_OK);
        tap(pay.findViewById(R.id.back_game));
        assertTrue(game.until(() -> game.top() == game.activity, 3000));
        game.until(() -> false, 1000);
        assertEquals(diamonds, FXDDTActivity.gameManager.attrTableA.diamondCount);

        toRechargeMenu();
        game.tap(400, 150); // card
        int w = ScreenLayout.rechargeDialogSize[0], x0 = (800 - w) / 2, y0 = (480 - ScreenLayout.rechargeDialogSize[1]) / 2;
        int[] amount = ScreenLayout.amountInputRect, card = ScreenLayout.cardNumberInputRect, pin = ScreenLayout.cardPasswordInputRect;
        int[] cardField = {x0 + (w - card[0]) / 2 + 3, y0 + card[1] + card[3] / 2};
        assertEquals("请输入充值面额。", recharge(x0, y0));
        NewUser.type(game, new int[] {x0 + (w - amount[0]) / 2 + 3, y0 + amount[1] + amount[3] / 2}, "50");
        assertEquals("请输入充值卡卡号。", recharge(x0, y0));
        NewUser.type(game, cardField, "1234567890");
        assertEquals("请输入充值卡密码。", recharge(x0, y0));
        NewUser.type(game, new int[] {x0 + (w - pin[0]) / 2 + pin[2] - 3, y0 + pin[1] + pin[3] / 2}, "9999");
        assertEquals(null, recharge(x0, y0));
        assertTrue(game.until(() -> systemLine("1234567890（面额50）充值失败"), 5000));
        NewUser.type(game, cardField, "1");
        recharge(x0, y0);
        assertTrue(game.until(() -> systemLine("12345678901（面额50）充值失败"), 5000));
        assertTrue(SceneNavigator.resultPanel.isActive()); // the horn marquee scrolls it
    }
}
