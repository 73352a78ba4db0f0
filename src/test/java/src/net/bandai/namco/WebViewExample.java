/*
 * Drives the web view plug-in through one session under Robolectric, printing the web view's
 * loaded url, margins and visibility after each call. Page events and the bridge message show as
 * UnityPlayer.UnitySendMessage prints them. The game object, bridge name, url and JavaScript
 * message come from system properties, each with a default.
 */
package src.net.bandai.namco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start of the web view plug-in: plays Unity (its activity, the plug-in object and its calls) and the
 * browser engine and page (page events and a JavaScript call to the bridge). Messages to Unity are
 * printed by the stand-in. mvn -q test -Dtest=WebViewExample -Durl=.. -Djs=..
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewExample {
    private Activity activity;

    @Test
    public void run() {
        String object = System.getProperty("object", "WebViewObject");
        String bridge = System.getProperty("bridge", "Unity");
        String url = System.getProperty("url", "https://example.com/news");
        String js = System.getProperty("js", "close");

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        NwUnityWebViewPlugin plugin = new NwUnityWebViewPlugin();

        plugin.SetCommunicationObjectsNames(object, bridge);
        plugin.Open(url, 0, 100, 0, 100);
        print("Open");
        NwUnityWebView view = view();
        WebViewClient engine = shadowOf(view).getWebViewClient();
        // The page lifecycle is played by hand: start, a history entry for the url, the
        // visited-history update and then finish, followed by one message through the bridge.
        engine.onPageStarted(view, url, null);
        shadowOf(view).pushEntryToHistory(url);
        engine.doUpdateVisitedHistory(view, url, false);
        engine.onPageFinished(view, url);
        ((NwJSInterface) shadowOf(view).getJavascriptInterface(bridge)).pushMessage(js);
        plugin.Resize(20, 40, 20, 40);
        print("Resize");
        plugin.GoForward();
        print("GoForward");
        plugin.GoBack();
        print("GoBack");
        // print reports "no view" if an earlier call has already closed it.
        plugin.Open(url, 0, 0, 0, 0);
        print("Open");
        plugin.Close();
        print("Close");
    }

    private NwUnityWebView view() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Casts the last content child straight to ViewGroup, so it needs Open to have added the
        // container first.
        ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        return layout.getChildCount() > 0 ? (NwUnityWebView) layout.getChildAt(0) : null;
    }

    private void print(String call) {
        NwUnityWebView view = view();
        // There is nothing to measure once no web view remains, as after Close.
        if (view == null) {
            System.out.println(call + ": no view");
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        System.out.println(call + ": url " + shadowOf(view).getLastLoadedUrl() + ", margins " + lp.leftMargin + ","
                + lp.topMargin + "," + lp.rightMargin + "," + lp.bottomMargin
                + (view.getVisibility() == View.VISIBLE ? ", shown" : ", hidden"));
    }
}
