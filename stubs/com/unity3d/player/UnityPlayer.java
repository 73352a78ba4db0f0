// Stand-in for Unity's UnityPlayer, the program that loads these plug-ins: only the members they use.
// Unity brings the real class, so this one stays out of the plug-ins' jar.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    // Unity hands the message to that game object's method; the stand-in prints what it would receive.
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }
}
