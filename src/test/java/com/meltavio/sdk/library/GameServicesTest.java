package com.meltavio.sdk.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.meltavio.sdk.library.analytics.AnalyticsManager;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.config.SdkVersion;
import com.meltavio.sdk.library.m.SharePopupWindow;
import com.meltavio.sdk.library.m.StoragePathUtil;
import com.meltavio.sdk.library.permission.PermissionChecker;
import com.meltavio.sdk.library.upload.LogUploader;
import com.meltavio.sdk.library.utils.ResourceUtil;
import com.meltavio.sdk.library.utils.SdkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;

import standin.StandInServer;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private Application app;
    private Activity activity;

    /**
     * A fresh activity per test gives each share and permission check its own queue of started
     * activities, and the log switch is set on the application before any test reads SDK log
     * lines.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(Activity.class);
        SdkUtils.setLogSwitch(app, 1);
    }

    /**
     * Reads arguments as key, value pairs, so map("a","1","b","2") gives {a=1, b=2}; a repeated
     * key keeps its last value, and an odd count throws ArrayIndexOutOfBoundsException on the
     * unpaired key.
     */
    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * A complete purchase event in which only content_num varies, so a test can pass a number or a
     * non-numeric string; pay_amount 6.99 is expected to show up as amount=6 in the logged line.
     */
    private static HashMap<String, String> purchase(String num) {
        return map("content_type", "gem", "content_id", "g1", "content_name", "gems", "content_num", num,
                "pay_channel", "alipay", "pay_currency", "CNY", "pay_amount", "6.99", "pay_is_success", "1");
    }

    /**
     * Joins every log entry for the tag into one string; with no entries the result is "[]", which
     * the tests compare against to prove nothing was logged.
     */
    private static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).toString();
    }

    @Test
    public void analyticsSendsEventsWhenSwitchIsOn() {
        AnalyticsManager analytics = AnalyticsManager.getInstance().setContext(activity);
        analytics.dispatch(11, map("userid", "u1", "method", "account", "is_success", "1"));
        analytics.dispatch(13, purchase("2"));
        assertTrue(logs("EventUtils").contains("setRegister method=account is_success=true"));
        assertTrue(logs("EventUtils").contains("content_num=2 pay_channel=alipay currency=CNY is_success=true amount=6"));

        // The resume and pause dispatches are checked through the TeaAgent tag, apart from the
        // event lines above.
        analytics.dispatchActivity(activity, 111, null);
        analytics.dispatchActivity(activity, 112, null);
        assertTrue(logs("TeaAgent").contains("onResume Activity"));
        assertTrue(logs("TeaAgent").contains("onPause Activity"));

        // Without a push token stored under hand_sdk this dispatch logs nothing to PushMaster;
        // once pushToken is committed, the same dispatch logs "push opened".
        analytics.dispatchActivity(activity, 113, null);
        assertEquals("[]", logs("PushMaster"));
        // commit() writes synchronously, so the very next dispatch already sees the token.
        app.getSharedPreferences("hand_sdk", Context.MODE_PRIVATE).edit().putString("pushToken", "pt1").commit();
        analytics.dispatchActivity(activity, 113, null);
        assertTrue(logs("PushMaster").contains("push opened"));
    }

    @Test
    public void analyticsSwitchOffSendsNothingAndBadNumberThrows() {
        // a game whose config sets no analytics switch: it reads 0
        Context switchOff = new ContextWrapper(app) {
            // Handing out the system AssetManager hides the app's own asset files from anything
            // that reads them through this context.
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        AnalyticsManager.getInstance().setContext(switchOff).dispatch(11, map("method", "account", "is_success", "1"));
        // getInstance() still holds the switched-off context from the line above, so this event is
        // dropped too and EventUtils stays empty.
        AnalyticsManager.getInstance().dispatch(13, purchase("1"));
        assertEquals("[]", logs("EventUtils"));

        // With the application context the switch is on again, and content_num "two" makes the
        // dispatch fail in number parsing instead of logging.
        assertThrows(NumberFormatException.class,
                () -> AnalyticsManager.getInstance().setContext(app).dispatch(13, purchase("two")));
    }

    /** Clicks 设置 on the latest dialog; returns what the activity was asked for. */
    private static ShadowActivity.PermissionsRequest settings(Activity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Idling the main looper after the click lets work posted by it run before the activity's
        // last permission request is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void permissionDialogRequestsExactlyTheMissingOnes() {
        // With phone state granted, storage writing is the only permission left, so both checkers
        // must request exactly that one, with request code 1.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String[] missing = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionChecker.getInstance().activity = activity;
        assertFalse(PermissionChecker.getInstance().hasAllPermissions());
        ShadowActivity.PermissionsRequest request = settings(activity);
        assertArrayEquals(missing, request.requestedPermissions);
        assertEquals(1, request.requestCode);

        // A second activity keeps the two checkers' requests apart, since each request is read
        // from its own activity's shadow.
        Activity other = Robolectric.setupActivity(Activity.class);
        com.meltavio.sdk.library.k.PermissionChecker.getInstance().activity = other;
        assertFalse(com.meltavio.sdk.library.k.PermissionChecker.getInstance().checkPermissions());
        request = settings(other);
        assertArrayEquals(missing, request.requestedPermissions);
        assertEquals(1, request.requestCode);

        // Once everything is granted neither checker shows another dialog: the latest dialog stays
        // the same object.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(app).grantPermissions(missing);
        assertTrue(PermissionChecker.getInstance().hasAllPermissions());
        assertTrue(com.meltavio.sdk.library.k.PermissionChecker.getInstance().checkPermissions());
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Pops the next started activity, which must be a chooser, and unwraps the intent it carries;
     * each call consumes one entry, so two shares need two calls.
     */
    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsTextAndLinkOrNothing() {
        // Title and content are joined with a newline into the plain-text extra.
        new SharePopupWindow(0, 0, activity, "title", "content", null, null, null, null);
        Intent text = sharedIntent();
        assertEquals("text/plain", text.getType());
        assertEquals("title\ncontent", text.getStringExtra(Intent.EXTRA_TEXT));

        // With a link and no title or content, the link alone becomes the shared text.
        new SharePopupWindow(1, 2, activity, null, null, "http://127.0.0.1/game", null, null, null);
        assertEquals("http://127.0.0.1/game", sharedIntent().getStringExtra(Intent.EXTRA_TEXT));

        // An empty title fails with a toast and starts nothing; the assertNull holds because the
        // earlier chooser intents were already popped.
        new SharePopupWindow(1, 0, activity, "", "content", null, null, null, null);
        assertEquals("分享的标题或描述不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        new SharePopupWindow(1, 2, activity, null, null, "", null, null, null);
        assertEquals("分享的链接为空", ShadowToast.getTextOfLatestToast());
        // A first argument of 2 starts no chooser at all.
        new SharePopupWindow(2, 0, activity, "title", "content", null, null, null, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareImageWritesSharePng() throws Exception {
        // Marking external storage as mounted lets the image be written as share.png under the
        // external files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new SharePopupWindow(1, 1, activity, null, null, null, null, null, null);
        Intent image = sharedIntent();
        assertEquals("image/*", image.getType());
        File png = new File(((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(activity.getExternalFilesDir(""), "share.png"), png);
        assertTrue(png.length() > 0);

        // A mipmap resource is copied into a real file so the path argument points at a readable
        // image.
        File picture = new File(app.getFilesDir(), "picture.png");
        InputStream in = app.getResources().openRawResource(
                app.getResources().getIdentifier("hand_icon_move", "mipmap", app.getPackageName()));
        Files.copy(in, picture.toPath());
        // Deleting share.png first means the length check below can only pass if this share wrote
        // it again.
        png.delete();
        new SharePopupWindow(0, 1, activity, null, null, null, null, picture.getPath(), null);
        assertEquals("image/*", sharedIntent().getType());
        assertTrue(png.length() > 0);

        // A path with no file behind it gives a toast and starts nothing.
        new SharePopupWindow(0, 1, activity, null, null, null, null, "/no/such/picture.png", null);
        assertEquals("获取不到分享指定路径下的图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storagePathIsExternalElseInternal() {
        // The external files directory wins when it exists; returning null for it makes the
        // absolute internal files path the answer.
        assertEquals(app.getExternalFilesDir("").getPath(), StoragePathUtil.getStoragePath(app));
        Context noExternal = new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        assertEquals(app.getFilesDir().getAbsolutePath(), StoragePathUtil.getStoragePath(noExternal));
    }

    @Test
    public void clientLogUploadPostsOneMultipartRequest() throws Exception {
        StandInServer server = StandInServer.start();
        // ApiConfig.baseUrl is a static shared by every test, so it is saved here and restored in
        // finally even when an assertion fails.
        String saved = ApiConfig.baseUrl;
        ApiConfig.baseUrl = server.url();
        try {
            File log = new File(app.getFilesDir(), "client.log");
            Files.write(log.toPath(), "line one\nline two\n".getBytes("UTF-8"));
            LogUploader.getInstance().uploadClientLog(app, log);
            // The upload finishes off the calling thread, so the test waits for its "run: " log
            // line before inspecting the server.
            Waits.until(() -> logs("LogUploader").contains("run: "));
            assertTrue(logs("LogUploader").contains("\"code\":0"));
            StandInServer.Request post = server.last("/api/upload/clientlog");
            // Exactly one request must arrive, carrying app id, channel id, device id and SDK
            // version as form fields and the file's bytes as the "log" part.
            assertEquals(1, server.requests.size());
            assertEquals("1001", post.fields.get("app_id"));
            assertEquals("13", post.fields.get("channel_id"));
            assertEquals(ResourceUtil.getDeviceId(app), post.fields.get("device_id"));
            assertEquals(SdkVersion.getVersion(), post.fields.get("sversion"));
            assertArrayEquals(Files.readAllBytes(log.toPath()), post.files.get("log"));
        } finally {
            ApiConfig.baseUrl = saved;
            server.stop();
        }
    }
}
