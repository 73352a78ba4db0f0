/*
 * Stores the target Unity GameObject name and forwards named messages to it; while the name is
 * empty, every message is dropped.
 */
package src.net.bandai.namco;

import com.unity3d.player.UnityPlayer;

public class NwUnityMessaging {
    static String s_unityGameObjectName = "";

    public static void SendMessage(String functionName, String message) {
        if (!"".equals(s_unityGameObjectName)) {
            UnityPlayer.UnitySendMessage(s_unityGameObjectName, functionName, message);
        }
    }

    public static void SetGameObjectName(String gameObjectName)
    {
        s_unityGameObjectName = gameObjectName;
    }
}
