/*
 * Reports WebView navigation events to Unity through NwUnityMessaging, with the URL or error text
 * as payload, then defers to the WebViewClient defaults. shouldOverrideUrlLoading returns the
 * default result, so the WebView still loads links itself and Unity only observes them. An error
 * sends three messages in order: description, failing URL, then the code as decimal text.
 */
package src.net.bandai.namco;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NwWebViewClient extends WebViewClient
{
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("shouldOverrideUrlLoading");
        NwUnityMessaging.SendMessage("shouldOverrideUrlLoading", url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        NwUnityMessaging.SendMessage("onPageStarted", url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        NwUnityMessaging.SendMessage("onPageFinished", url);
        super.onPageFinished(view, url);
    }


    @Override
    public void doUpdateVisitedHistory (WebView view, String url, boolean isReloaded)
    {
        // The reload flag selects one of two message names, so Unity can tell reloads from new
        // entries without extra payload.
        if (isReloaded)
        {
            NwUnityMessaging.SendMessage("doUpdateVisitedHistory_reloaded", url);
        }
        else
        {
            NwUnityMessaging.SendMessage("doUpdateVisitedHistory_not_reloaded", url);
        }

        super.doUpdateVisitedHistory(view, url, isReloaded);
    }


    @Override
    public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
    {
        NwUnityMessaging.SendMessage("onReceivedError_description", description);
        NwUnityMessaging.SendMessage("onReceivedError_failingUrl", failingUrl);
        // The int code becomes its decimal text, e.g. -2 is sent as "-2".
        NwUnityMessaging.SendMessage("onReceivedError", "" + errorCode);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
