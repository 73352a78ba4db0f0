/*
 * Bridge object exposed to page JavaScript; each pushMessage goes to Unity as callFromJS.
 */
package src.net.bandai.namco;

import android.webkit.JavascriptInterface;

public class NwJSInterface {
    NwJSInterface() {}

    @JavascriptInterface
    public void pushMessage(String message) {
        System.out.println("message!!!");
        NwUnityMessaging.SendMessage("callFromJS", message);
    }
}
