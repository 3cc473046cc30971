/*
 * Runs MainActivity under Robolectric and checks, through the WebView's shadow, that the page
 * loads with its bridge and that a video request from the page ends in a success call or a toast.
 * Ad callbacks are posted to the main looper, so tests idle it before checking.
 */
package com.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wx.ad.WXRewardVideoAd;
import com.wx.utils.TWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Runs the activity through its full setup and takes the first child of the content view,
     * which setContentView made the TWebView.
     */
    private WebView startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }

    /**
     * Runs the tasks queued on the paused main looper, where the ad's load and show callbacks
     * wait.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheGamePageWithTheBridge() {
        WebView webView = startApp();
        assertTrue(webView instanceof TWebView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(shadow.getJavascriptInterface("CallJsAPI") instanceof TWebView.CallJsAPI);
        assertEquals("file:///android_asset/index.html", shadow.getLastLoadedUrl());
    }

    @Test
    public void watchedAdSendsSuccessToThePage() {
        WebView webView = startApp();
        ((TWebView.CallJsAPI) shadowOf(webView).getJavascriptInterface("CallJsAPI")).callFunc("video", "");
        // Without idling, the posted ad callbacks would not run and no script would be evaluated.
        idle();
        assertEquals("javascript:window['P8SDK_receiveDataFromAndroid']('success');",
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void busyAndLoadErrorsAreToldToThePlayer() {
        TWebView.CallJsAPI api = (TWebView.CallJsAPI) shadowOf(startApp()).getJavascriptInterface("CallJsAPI");
        api.callFunc("video", "");
        // This second request comes before the first ad's callbacks run, so it is refused with a
        // toast.
        api.callFunc("video", "");
        assertEquals("正在加载", ShadowToast.getTextOfLatestToast());
        idle();

        // Each error code is paired by index with its expected toast; the last shows a code
        // reported with its number.
        int[] codes = {9090001, 9090000, 9090008, 40001};
        String[] toasts = {"广告准备中", "广告加载中", "初始化广告失败", "广告加载失败: 40001"};
        for (int i = 0; i < codes.length; i++) {
            // load() clears the stored error after reading it, so each round must set it again.
            WXRewardVideoAd.failNextLoad(codes[i], "error");
            api.callFunc("video", "");
            idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
