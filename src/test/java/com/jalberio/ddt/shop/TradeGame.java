package com.jalberio.ddt.shop;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.jalberio.ddt.dialog.QuantityPicker;
import com.jalberio.ddt.login.LoginScene;
import com.jalberio.ddt.mainmenu.MainMenuBar;
import com.jalberio.ddt.mainmenu.MainScene;
import com.jalberio.ddt.model.StatRecord;
import com.jalberio.ddt.mainmenu.MainSceneHost;
import com.jalberio.ddt.server.ServerSelectScene;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.net.PacketProtocol;
import com.jalberio.ddt.dialog.InfoDialog;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The trade tests' game: started once per test class, logged in, on the main menu. */
public final class TradeGame {
    /** A level 30 role of the stand-in: every town building is open to it (MainScene's unlock ladder). */
    public static final String ACCOUNT = "npc5";
    /** Its role's name. */
    public static final String NAME = "Yuki";
    private static GameHarness game;
    /** True once a scene opened from the menu has stayed: the start-up replies are all in. */
    public static boolean settled;

    private TradeGame() {
    }

    public static GameHarness start() throws Exception {
        // The host plays the menu music; the test's media player needs to know its length.
        GameHarness.mediaPlayer();
        if (game == null) {
            GameHarness.startServer();
            game = GameHarness.launch(FXDDTActivity.class);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            TelephonyManager phone = (TelephonyManager) game.activity.getSystemService(Context.TELEPHONY_SERVICE);
            Shadows.shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
            Shadows.shadowOf(phone).setSubscriberId(ACCOUNT);
            game.frames(60);
            ServerSelectScene.checkSimAndLogin(null);
            game.frames(3);
            LoginScene.quickLoginMode = false;
            ServerSelectScene.enterGame();
            FXDDTActivity.gameManager.userId = ACCOUNT;
            PacketProtocol.sendVersionInfo(ACCOUNT, ACCOUNT);
            game.until(() -> game.scene() instanceof MainSceneHost, 15000);
            // The start-up replies may open the main menu once more: wait until it stays.
            for (int i = 0; i < 10; i++) {
                Object menu = game.scene();
                game.until(() -> false, 4000);
                if (game.scene() == menu && menu instanceof MainSceneHost) {
                    break;
                }
            }
        }
        return game;
    }

    /** The shop, opened from the main menu's shop button, once the goods of its first tab are in. */
    public static FigureShopScreen openShop(GameHarness game) {
        if (!(game.scene() instanceof ShopScene)) {
            backToTown(game);
        }
        // The start-up replies may still rebuild the menu over the first scene opened: open it again then.
        for (int i = 0; i < 3 && !(game.scene() instanceof ShopScene); i++) {
            tapOn(game, MainScene.instance.buttons[1]);
            game.until(() -> game.scene() instanceof ShopScene
                    && !((List) ((ShopScene) game.scene()).board.itemStore.itemsById.get(0)).isEmpty(), 15000);
            if (!settled) {
                game.until(() -> !(game.scene() instanceof ShopScene), 1500);
            }
        }
        settled = true;
        if (!game.until(() -> game.scene() instanceof ShopScene
                && !((List) ((ShopScene) game.scene()).board.itemStore.itemsById.get(0)).isEmpty(), 15000)) {
            throw new AssertionError("the shop did not open");
        }
        return ((ShopScene) game.scene()).board;
    }

    /** The goods cell of a template sold for a currency (1 gold, 2 diamonds, 3 medals) among those shown, or null. */
    public static ShopItemView cell(UiNode node, int template, int currency) {
        if (node instanceof ShopItemView) {
            StatRecord info = (StatRecord) field(node, "info");
            return info.value == template && info.flag == currency ? (ShopItemView) node : null;
        }
        for (Object child : node.children) {
            ShopItemView found = cell((UiNode) child, template, currency);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a button of the shop's item detail (0 buy or take off, 1 try on). */
    public static void tapDetailButton(GameHarness game, FigureShopScreen board, int i) {
        tapOn(game, ((UiNode[]) field(board.purchaseDialog, "buttons"))[i]);
        game.frames(2);
    }

    /** Buys qty of a template for gold in the shop, found by searching its name; stays in the shop. */
    public static void buy(GameHarness game, String name, int template, int qty) throws Exception {
        FigureShopScreen board = openShop(game);
        Object shown = field(board, "goodsList");
        type(game, (TextInput) field(board, "searchInput"), name);
        tapOn(game, (UiNode) field(board, "searchButton"));
        if (!game.until(() -> field(board, "goodsList") != shown && cell(board, template, 1) != null, 5000)) {
            throw new AssertionError("no " + name + " for gold in the shop");
        }
        tapOn(game, cell(board, template, 1));
        game.frames(2);
        if (!board.purchaseDialog.isActive()) {
            throw new AssertionError("no detail for " + name + " " + game.scene() + " " + game.scene().root.children);
        }
        tapDetailButton(game, board, 0);
        ShopPurchaseDialog dialog = find(game, ShopPurchaseDialog.class);
        QuantityPicker stepper = find(dialog, QuantityPicker.class);
        for (int i = 1; i < qty; i++) {
            tapOn(game, stepper.adjustButtons[2]);
        }
        tapOn(game, ((UiNode[]) field(dialog, "buttons"))[0]);
        if (!game.until(() -> message() != null, 5000) || !string(R.string.shopping_buy_suc).equals(message())) {
            throw new AssertionError("buying " + name + ": " + message());
        }
        closeMessage(game);
    }

    /** Taps the middle of a node on the screen (its bounds are relative to its parent). */
    public static void tapOn(GameHarness game, UiNode node) {
        game.tap(node);
    }

    /** The first shown node of a type under the scene's root, or null. */
    public static <T> T find(GameHarness game, Class<T> type) {
        return find(game.scene().root, type);
    }

    public static <T> T find(UiNode node, Class<T> type) {
        if (type.isInstance(node)) {
            return type.cast(node);
        }
        for (Object child : node.children) {
            T found = find((UiNode) child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the message popup (ResourceLoader.showDialog), or null when none is shown. */
    public static String message() {
        InfoDialog popup = ResourceLoader.popup;
        if (popup == null || !popup.isActive()) {
            return null;
        }
        try {
            Field field = InfoDialog.class.getDeclaredField("message");
            field.setAccessible(true);
            return (String) field.get(popup);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the message popup as its button does. */
    public static void closeMessage(GameHarness game) {
        tapOn(game, ResourceLoader.popup.okButton);
    }

    public static String string(int id) {
        return ResourceLoader.getStringResource(id);
    }

    /** Types into a text input as the keyboard does: its native editor gets the text. */
    public static void type(GameHarness game, TextInput input, String text) throws Exception {
        tapOn(game, input);
        Field field = TextInput.class.getDeclaredField("editor");
        field.setAccessible(true);
        ((EditText) field.get(input)).append(text);
        game.frames(2);
    }

    /** Taps button i of the main menu bar (0 recharge, 1 figure, 2 mail, ...). */
    public static void tapMenuBar(GameHarness game, int i) {
        int x = ScreenLayout.menuButtonLayout[0] + i * 70 + ScreenLayout.menuButtonLayout[2] / 2;
        int y = ScreenLayout.menuButtonLayout[1] + 30;
        for (UiNode n = MainMenuBar.getInstance(); n != null; n = n.parent) {
            x += n.bounds.left;
            y += n.bounds.top;
        }
        game.tap(x, y);
    }

    /** Reads a field the screen keeps to itself (for checks only). */
    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the message, then goes back (the screens' back button) until the main menu shows. */
    public static void backToTown(GameHarness game) {
        if (message() != null) {
            closeMessage(game);
        }
        for (int i = 0; i < 4 && !(game.scene() instanceof MainSceneHost); i++) {
            tapOn(game, DrawHelper.sprite);
            game.frames(3);
        }
        game.until(() -> game.scene() instanceof MainSceneHost, 3000);
    }
}
