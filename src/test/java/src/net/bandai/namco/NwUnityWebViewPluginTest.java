/*
 * Tests the web view plug-in under Robolectric by calling it the way Unity would. It then reads
 * back the view added to the activity's content, the shadow WebView's recorded state and the lines
 * that UnityPlayer.UnitySendMessage prints. setUp names the game object WebViewObject and the
 * bridge Unity, then sends System.out into a buffer, which tearDown restores. As a result,
 * received() holds every message sent during a test. Page events are simulated by calling the
 * WebViewClient's methods directly.
 */
package src.net.bandai.namco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import com.unity3d.player.UnityPlayer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NwUnityWebViewPluginTest {
    /**
     * Kept so tearDown can restore the console; otherwise later tests would print into this test's
     * buffer.
     */
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    private Activity activity;
    private NwUnityWebViewPlugin plugin;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        plugin = new NwUnityWebViewPlugin();
        plugin.SetCommunicationObjectsNames("WebViewObject", "Unity");
        // From here on, every line sent to Unity lands in the buffer that received() reads.
        System.setOut(new PrintStream(unity, true));
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    /**
     * The container is taken to be the last child of the content view, with the web view as its
     * first child. Before any Open, the content view has no child, getChildAt(-1) yields null, and
     * so does this method. It also returns null when the container is empty, which is how tests
     * detect a closed view.
     */
    private NwUnityWebView view() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View layout = content.getChildAt(content.getChildCount() - 1);
        return layout instanceof FrameLayout && ((FrameLayout) layout).getChildCount() > 0
                ? (NwUnityWebView) ((FrameLayout) layout).getChildAt(0) : null;
    }

    /**
     * Reads the web view's own layout params in the order left, top, right, bottom, for example
     * "0,100,0,50".
     */
    private String margins() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view().getLayoutParams();
        return lp.leftMargin + "," + lp.topMargin + "," + lp.rightMargin + "," + lp.bottomMargin;
    }

    private String received() {
        // Carriage returns are dropped, so expected strings can use \n whatever the platform line
        // separator is.
        return unity.toString().replace("\r", "");
    }

    @Test
    public void namesTheGameObjectAndTheBridge() {
        plugin.Open("https://example.com/", 0, 0, 0, 0);
        assertNotNull(shadowOf(view()).getJavascriptInterface("Unity"));
        // SendMessage is static, yet it reaches Unity under the game object named in setUp.
        NwUnityMessaging.SendMessage("onPageFinished", "url");
        assertTrue(received().contains("UnitySendMessage WebViewObject onPageFinished url\n"));
    }

    @Test
    public void openBuildsTheViewLoadsTheUrlAndAppliesMargins() {
        // Open takes the url and then the left, top, right and bottom margins, in the same order
        // that margins() prints them.
        plugin.Open("https://example.com/news", 0, 100, 0, 50);
        NwUnityWebView view = view();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(view).getWebViewClient() instanceof NwWebViewClient);
        assertEquals("https://example.com/news", shadowOf(view).getLastLoadedUrl());
        assertEquals("0,100,0,50", margins());
        // A second Open on a visible view reuses it: the same object, with a new url and new
        // margins.
        plugin.Open("https://example.com/shop", 10, 0, 10, 0);
        assertSame(view, view());
        assertEquals("https://example.com/shop", shadowOf(view).getLastLoadedUrl());
        assertEquals("10,0,10,0", margins());
    }

    @Test
    public void resizeSetsNewMargins() {
        plugin.Open("https://example.com/", 0, 0, 0, 0);
        plugin.Resize(5, 6, 7, 8);
        assertEquals("5,6,7,8", margins());
    }

    @Test
    public void goBackAndForwardWalkHistoryAndBackAtItsStartCloses() {
        plugin.Open("https://example.com/", 0, 0, 0, 0);
        ShadowWebView shadow = shadowOf(view());
        // The two pushed entries give history to walk. The first GoBack and GoForward each reach
        // the view once, and further GoBacks at the start of the history close the view instead.
        shadow.pushEntryToHistory("https://example.com/a");
        shadow.pushEntryToHistory("https://example.com/b");
        plugin.GoBack();
        assertEquals(1, shadow.getGoBackInvocations());
        plugin.GoForward();
        assertEquals(1, shadow.getGoForwardInvocations());
        plugin.GoBack();
        plugin.GoBack();
        assertNull(view());
    }

    @Test
    public void closeRemovesTheViewAndOpenBuildsANewOne() {
        plugin.Open("https://example.com/", 0, 0, 0, 0);
        NwUnityWebView first = view();
        plugin.Close();
        assertNull(view());
        plugin.Open("https://example.com/", 0, 0, 0, 0);
        // A different object shows that Close did not keep the old view for reuse.
        assertNotSame(first, view());
    }

    @Test
    public void pageJavaScriptReachesUnityAsCallFromJS() {
        plugin.Open("https://example.com/", 0, 0, 0, 0);
        ((NwJSInterface) shadowOf(view()).getJavascriptInterface("Unity")).pushMessage("score=10");
        // pushMessage, called as page JavaScript would call it through the bridge, arrives as
        // callFromJS with the text unchanged.
        assertTrue(received().contains("UnitySendMessage WebViewObject callFromJS score=10\n"));
    }

    @Test
    public void pageEventsReachUnity() {
        plugin.Open("https://example.com/", 0, 0, 0, 0);
        NwUnityWebView view = view();
        // Tells the shadow to run onPageStarted and onPageFinished on later loads; the second
        // Open's load triggers them, and idling the main looper delivers them.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        plugin.Open("https://example.com/next", 0, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.shouldOverrideUrlLoading(view, "https://example.com/link");
        client.doUpdateVisitedHistory(view, "https://example.com/next", false);
        client.doUpdateVisitedHistory(view, "https://example.com/next", true);
        client.onReceivedError(view, -2, "host lookup", "https://example.com/down");
        String prefix = "UnitySendMessage WebViewObject ";
        // shouldOverrideUrlLoading prints a bare line besides its message, doUpdateVisitedHistory
        // encodes the reload flag in the method name, and onReceivedError sends description,
        // failing url and code as three messages, in that order.
        assertEquals(prefix + "onPageStarted https://example.com/next\n"
                + prefix + "onPageFinished https://example.com/next\n"
                + "shouldOverrideUrlLoading\n"
                + prefix + "shouldOverrideUrlLoading https://example.com/link\n"
                + prefix + "doUpdateVisitedHistory_not_reloaded https://example.com/next\n"
                + prefix + "doUpdateVisitedHistory_reloaded https://example.com/next\n"
                + prefix + "onReceivedError_description host lookup\n"
                + prefix + "onReceivedError_failingUrl https://example.com/down\n"
                + prefix + "onReceivedError -2\n", received());
    }

    @Test
    public void messagesAreDroppedWhileNoGameObjectIsNamed() {
        // With an empty game object name, messages stop before reaching Unity, so nothing is
        // printed at all.
        plugin.SetCommunicationObjectsNames("", "Unity");
        NwUnityMessaging.SendMessage("callFromJS", "lost");
        assertEquals("", received());
    }

    @Test
    public void callsDoNothingWithoutAVisibleView() {
        // With no view yet, each call must return quietly.
        plugin.Resize(1, 2, 3, 4);
        plugin.GoBack();
        plugin.GoForward();
        plugin.Close();
        assertNull(view());
        plugin.Open("https://example.com/", 0, 0, 0, 0);
        // A hidden view counts as absent: Close leaves it in place, and its margins and history
        // stay untouched.
        view().setVisibility(View.GONE);
        plugin.Resize(1, 2, 3, 4);
        plugin.GoBack();
        plugin.GoForward();
        plugin.Close();
        assertEquals("0,0,0,0", margins());
        assertEquals(0, shadowOf(view()).getGoBackInvocations() + shadowOf(view()).getGoForwardInvocations());
    }

    @Test
    public void interfaceNameIsTakenOnlyWhenAViewIsBuilt() {
        plugin.Open("https://example.com/", 0, 0, 0, 0);
        // Renaming the bridge after a view exists does not rebind it; a reused view keeps the old
        // name until Close and a fresh Open build a new one.
        plugin.SetCommunicationObjectsNames("WebViewObject", "Bridge");
        plugin.Open("https://example.com/", 0, 0, 0, 0);
        assertNull(shadowOf(view()).getJavascriptInterface("Bridge"));
        plugin.Close();
        plugin.Open("https://example.com/", 0, 0, 0, 0);
        assertNotNull(shadowOf(view()).getJavascriptInterface("Bridge"));
    }
}
