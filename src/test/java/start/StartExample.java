package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamesdk.BDGameSDK;
import com.meltavio.mutisdk.library.api.HandApplication;
import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.dengluzhuce.activity.LoginActivity;
import com.meltavio.sdk.library.ingame.InGameSdk;
import com.meltavio.sdk.library.l.SdkClassRegistry;
import com.meltavio.sdk.library.utils.InGameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import testsupport.Heard;
import testsupport.Waits;

/**
 * The start (README): plays the game's part against the stand-in server, prints each step's
 * result and the visible views of each screen it opens, and fails when a step goes wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        ApiConfig.baseUrl = server.url();
        try {
            Application app = RuntimeEnvironment.getApplication();
            print("application", app.getClass().getName() + ", handed to Baidu SDK: "
                    + (BDGameSDK.getApplication() == app));
            assertTrue(app instanceof HandApplication);
            assertSame(app, BDGameSDK.getApplication());

            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            String name = SdkClassRegistry.sdkClassNames.get(13);
            MultiSdkInterface channel = (MultiSdkInterface) Class.forName(name)
                    .getConstructor(Activity.class).newInstance(game);
            print("channel 13", name);

            Heard init = new Heard();
            channel.gameInit(init);
            print("channel gameInit", init);
            assertNotNull(init.bundle);

            Heard login = new Heard();
            channel.gameLogin(game, 0, login);
            Waits.until(login::done);
            print("channel gameLogin", login);
            assertNotNull(login.bundle.getString("token"));

            Heard pay = new Heard();
            channel.gamePay(game, "1", "60 gems", 6.0, "order-1", "1", "server 1", 0, 0, pay);
            Waits.until(pay::done);
            print("channel gamePay (the Baidu stand-in answers unpaid)", pay);
            assertEquals("支付失败", pay.msg);

            server.appSecrets.put("1001", "sample_app_key");
            Heard inGameInit = new Heard();
            InGameSdk inGame = new InGameSdk(game, "1001", "sample_app_key", inGameInit);
            Waits.until(inGameInit::done);
            print("InGameSdk init, state " + InGameState.getInstance().getState(), inGameInit);
            assertEquals(1, InGameState.getInstance().getState());

            inGame.gameLogin(game, 0, new Heard());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != null && dialog.isShowing());
            assertTrue(views("InGameSdk.gameLogin: LoginView", dialog.getWindow().getDecorView()) > 0);

            new SdkInit(game).gameLogin(game, 0, new Heard());
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            assertTrue(views("SdkInit.gameLogin: LoginActivity", screen.getWindow().getDecorView()) > 0);
        } finally {
            server.stop();
        }
    }

    private static void print(String step, Object result) {
        System.out.println("== " + step + ": " + result);
    }

    /** Prints the id and text of each visible view that has either; answers how many have an id of the app. */
    private static int views(String screen, View root) {
        System.out.println("== " + screen + ", visible views:");
        return walk(root, 1);
    }

    private static int walk(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int own = 0;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                Resources res = view.getResources();
                id = res.getResourceEntryName(view.getId());
                own = res.getResourcePackageName(view.getId()).equals("android") ? 0 : 1;
            } catch (Resources.NotFoundException e) {
                id = "#" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + " " + id
                    + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                own += walk(group.getChildAt(i), depth + (id.isEmpty() ? 0 : 1));
            }
        }
        return own;
    }
}
