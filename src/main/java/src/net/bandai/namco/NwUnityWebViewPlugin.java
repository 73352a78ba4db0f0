/*
 * Shows a WebView above the Unity activity's content and controls it from Unity calls. Each call
 * stores its arguments in fields on the calling thread, then posts a Runnable to the UI thread,
 * and only that Runnable touches views. Open builds the view on demand inside a full-screen
 * FrameLayout, which is added to the activity only once. It then wires the page callbacks and the
 * JavaScript bridge, loads the URL and applies the stored margins. Resize, GoBack, GoForward and
 * Close act only while a visible view exists.
 */
package src.net.bandai.namco;

import android.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

public class NwUnityWebViewPlugin {

    private String m_url;
    /**
     * Margins are in pixels, as setMargins takes them; the view fills the layout minus these
     * insets. For example, 0, 100, 0, 0 leaves a 100-pixel strip at the top uncovered.
     */
    private int m_marginLeft;
    private int m_marginTop;
    private int m_marginRight;
    private int m_marginBottom;

    /**
     * Name under which NwJSInterface is exposed to page scripts. It is read only when a view is
     * created, so it must be set before the Open that builds the view.
     */
    private String m_javaScriptInterfaceName="";
    private NwJSInterface m_js_interface;

    /**
     * Both are created and changed on the UI thread. m_layout survives Close and is reused, while
     * m_web_view is destroyed and rebuilt.
     */
    private NwUnityWebView m_web_view = null;
    private FrameLayout m_layout = null;

    NwUnityWebViewPlugin() {
    }

    void Open(final String url,
              final int marginLeft,
              final int marginTop,
              final int marginRight,
              final int marginBottom)
    {
        m_url = url;
        m_marginLeft = marginLeft;
        m_marginTop = marginTop;
        m_marginRight = marginRight;
        m_marginBottom = marginBottom;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // If a view already exists, Open only loads the new URL and applies the new
                // margins.
                if (m_web_view == null) {
                    m_web_view = new NwUnityWebView(UnityPlayer.currentActivity);

                    if (m_layout == null) {
                        m_layout = new FrameLayout(UnityPlayer.currentActivity);
                        ActionBar.LayoutParams layout_params = new ActionBar.LayoutParams(
                                FrameLayout.LayoutParams.FILL_PARENT,
                                FrameLayout.LayoutParams.FILL_PARENT);
                        // Added once on top of the activity's existing content; later views go
                        // into this same layout.
                        UnityPlayer.currentActivity.addContentView(m_layout, layout_params);
                    }

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.FILL_PARENT,
                            FrameLayout.LayoutParams.FILL_PARENT,
                            Gravity.NO_GRAVITY);
                    m_layout.addView(m_web_view, lp);

                    m_web_view.setWebViewClient(new NwWebViewClient());
                    m_web_view.setWebChromeClient(new WebChromeClient());
                    m_js_interface = new NwJSInterface();
                    // Page scripts reach the bridge as a global object under this name, e.g.
                    // name.pushMessage(text).
                    m_web_view.addJavascriptInterface(m_js_interface, m_javaScriptInterfaceName);
                    m_web_view.getSettings().setJavaScriptEnabled(true);
                    m_web_view.getSettings().setLoadWithOverviewMode(true);
                    m_web_view.getSettings().setUseWideViewPort(false);
                }
                m_web_view.loadUrl(m_url);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT,
                        Gravity.NO_GRAVITY);
                // Margins are applied on every Open, so reopening can also move the view.
                lp.setMargins(m_marginLeft, m_marginTop, m_marginRight, m_marginBottom);
                m_web_view.setLayoutParams(lp);

                m_web_view.setVisibility(View.VISIBLE);
            }
        });
    }

    void Resize(final int marginLeft,
                final int marginTop,
                final int marginRight,
                final int marginBottom)
    {
        m_marginLeft = marginLeft;
        m_marginTop = marginTop;
        m_marginRight = marginRight;
        m_marginBottom = marginBottom;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // This check also covers the null case; Open always sets VISIBLE, so any live view
                // passes.
                boolean isVisible = (m_web_view != null) && (m_web_view.getVisibility() == View.VISIBLE);
                if (isVisible) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.FILL_PARENT,
                            FrameLayout.LayoutParams.FILL_PARENT,
                            Gravity.NO_GRAVITY);
                    lp.setMargins(m_marginLeft, m_marginTop, m_marginRight, m_marginBottom);
                    m_web_view.setLayoutParams(lp);
                }
            }
        });
    }

    void Close()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean isVisible = (m_web_view != null) && (m_web_view.getVisibility() == View.VISIBLE);
                if (isVisible) {
                    // The empty layout stays attached to the activity; the next Open creates a
                    // fresh view inside it.
                    m_layout.removeView(m_web_view);
                    m_web_view.destroy();
                    m_web_view = null;
                }
            }
        });
    }

    void GoBack()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean isVisible = (m_web_view != null) && (m_web_view.getVisibility() == View.VISIBLE);
                if (isVisible) {
                    // With no back history left, going back closes the view the same way Close
                    // does.
                    if (m_web_view.canGoBack()) {
                        m_web_view.goBack();
                    }
                    else {
                        m_layout.removeView(m_web_view);
                        m_web_view.destroy();
                        m_web_view = null;
                    }
                }
            }
        });
    }

    void GoForward()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean isVisible = (m_web_view != null) && (m_web_view.getVisibility() == View.VISIBLE);
                if (isVisible) {
                    m_web_view.goForward();
                }
            }
        });
    }

    /**
     * The GameObject name is static in NwUnityMessaging, so it applies to every plugin instance.
     * Until it is set, no callbacks reach Unity.
     */
    void SetCommunicationObjectsNames(String gameObjectName, String javaScriptInterfaceName) {
        NwUnityMessaging.SetGameObjectName(gameObjectName);
        m_javaScriptInterfaceName = javaScriptInterfaceName;
    }

}
