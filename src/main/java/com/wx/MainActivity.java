/*
 * Starts the app as one TWebView showing the bundled index.html, with a CallJsAPI object exposed
 * to the page's scripts as "CallJsAPI".
 */
package com.wx;

import android.app.Activity;
import android.os.Bundle;

import com.wx.utils.TWebView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TWebView webView = new TWebView(this);
        // The bridge is registered before loadUrl so the page's scripts can reach it from the
        // first load.
        webView.addJavascriptInterface(new TWebView.CallJsAPI(this, webView), "CallJsAPI");
        setContentView(webView);
        webView.loadUrl("file:///android_asset/index.html");
    }
}
