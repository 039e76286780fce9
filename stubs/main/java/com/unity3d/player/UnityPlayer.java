// Stand-in for the Unity engine's player (not the real engine): UnitySendMessage logs the message
// (tag "Unity") and keeps the last one for tests.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    /** The last message sent: game object, method, text. */
    public static volatile String lastObject, lastMethod, lastText;

    public static void UnitySendMessage(String obj, String method, String text) {
        lastObject = obj;
        lastMethod = method;
        lastText = text;
        Log.i("Unity", obj + "." + method + "(" + text + ")");
    }
}
