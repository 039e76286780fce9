/*
 * Tests the game-side classes. RoleData keeps one live map of 17 role fields that its setters
 * update in place. It encodes balance and friend list as JSON strings and sets IsLogin by the
 * type. ForceUpdateActivity and HotUpdateActivity each show a prompt whose buttons send a message
 * to Unity, seen here in the log under tag "Unity". The activity then finishes in every case
 * except a positive answer on ForceUpdateActivity.
 */
package com.quavivex.hxzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.quavivex.hxzt.version.ForceUpdateActivity;
import com.quavivex.hxzt.version.HotUpdateActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlueTest {

    @Test
    public void roleDataKeepsTheGameRole() throws Exception {
        RoleData role = new RoleData();
        // The map is taken before any setter runs, so every later check proves the setters write
        // into this same map.
        HashMap<String, String> data = role.GetRoleData();
        assertEquals(17, data.size());
        assertEquals("0", data.get("roleLevel"));
        assertEquals("无", data.get("zonename"));

        role.SetType("levelUp");
        // Only the "enterServer" type sets IsLogin; "levelUp" leaves it false.
        assertFalse(role.IsLogin);
        role.SetType("enterServer");
        assertTrue(role.IsLogin);
        assertEquals("enterServer", data.get("type"));

        role.SetRolelevel("12");
        assertEquals("12", data.get("roleLevel"));
        // Setters overwrite existing keys and never add any; the count stays 17.
        assertEquals(17, data.size());

        role.SetBalance("100");
        JSONObject balance = new JSONObject(data.get("balance"));
        assertEquals("1", balance.getString("balanceid"));
        assertEquals("元宝", balance.getString("balancename"));
        assertEquals("100", balance.getString("balancenum"));

        role.SetFriendlist(new String[]{"7", "8"});
        JSONArray friends = new JSONArray(data.get("friendlist"));
        assertEquals(2, friends.length());
        // Each friend id becomes an object with the id as roleid and a fixed nexusname; index 1
        // holds the second id, "8".
        assertEquals("8", friends.getJSONObject(1).getString("roleid"));
        assertEquals("好友", friends.getJSONObject(1).getString("nexusname"));
    }

    private static void assertPrompt(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
    }

    /** Clicks a button of the prompt and returns the last message Unity got. */
    private static String click(int button) {
        // The idle lets posted click handling and the Unity send run before the log is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
        // Taking the last entry assumes the click logged at least one message to Unity; an empty
        // log would throw here.
        return sent.get(sent.size() - 1).msg;
    }

    @Test
    public void forceUpdatePromptTellsUnity() {
        Activity activity = Robolectric.setupActivity(ForceUpdateActivity.class);
        assertPrompt("发现新版本，请下载最新客户端");
        assertEquals("GameManager.OnForceUpdatePositiveButtonClick(ForceUpdateActivity On Position Click)",
                click(DialogInterface.BUTTON_POSITIVE));
        // The positive button keeps ForceUpdateActivity open, unlike every other button in these
        // tests.
        assertFalse(activity.isFinishing());

        activity = Robolectric.setupActivity(ForceUpdateActivity.class);
        assertEquals("GameManager.OnForceUpdateNegativeButtonClick(ForceUpdateActivity On Negative Click)",
                click(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hotUpdatePromptTellsUnityAndCloses() {
        Activity activity = Robolectric.setupActivity(HotUpdateActivity.class);
        assertPrompt("无法连接到服务器，请检查网络连接");
        assertEquals("GameManager.OnHotUpdatePositiveButtonClick(HotUpdateActivity OnPositiveButton Click)",
                click(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(HotUpdateActivity.class);
        assertEquals("GameManager.OnHotUpdateNegativeButtonClick(HotUpdateActivity OnNegativeButton Click)",
                click(DialogInterface.BUTTON_NEGATIVE));
        // Both buttons of the HotUpdateActivity prompt close the activity after telling Unity.
        assertTrue(activity.isFinishing());
    }
}
