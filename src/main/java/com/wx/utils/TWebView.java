/*
 * A WebView subclass that applies one fixed set of web settings, plus a nested bridge object that
 * lets page JavaScript request a rewarded video ad. A call from the page lands in callFunc, which
 * checks a shared busy flag and then starts loadAd on the UI thread. loadAd installs a listener
 * and starts loading; the listener shows the ad once it is cached and records whether the reward
 * is valid. When the ad closes with a valid reward, sendRewarded calls a JavaScript function on
 * the page. The busy flag and the reward flag are static, so every bridge instance shares them.
 */
package com.wx.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.wx.ad.WXAdSdk;
import com.wx.ad.WXRewardVideoAd;
import com.wx.ad.callback.WXRewardVideoListener;

/**
 * All three constructors call init, so a view created in code and one inflated from XML get the
 * same settings.
 */
public class TWebView extends WebView {
    private static final String TAG = "wx_TWebView";
    public TWebView(Context context) {
        super(context);
        init();
    }

    public TWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow...");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Log.i(TAG, "onDetachedFromWindow...");
    }

    /**
     * Runs from each constructor, so the settings are in place before any page can be loaded.
     */
    private void init() {
        Log.i(TAG, "init...");
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDatabaseEnabled(true);
        // setMixedContentMode only exists from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }


    public static class CallJsAPI {
        private WXRewardVideoAd mRewardVideoAd;
        private Activity mActivity;
        private WebView mWebView;
        /**
         * Static, so one ad request blocks callFunc on every bridge instance until some listener
         * callback sets it back to true.
         */
        private static boolean isCanClickAd = true;
        private static boolean mIsRewardValid;

        /**
         * Creates the ad object at once. The activity is the ad's context and is used to post work
         * to the UI thread.
         */
        public CallJsAPI(Activity activity, WebView webView) {
            Log.i(TAG, "CallJsAPI...");
            mActivity = activity;
            mWebView = webView;
            initAdSdk();
        }

        /**
         * 供JS调用的主要方法
         */
        @JavascriptInterface
        public void callFunc(String arg1, String arg2) {
            // The two arguments are only logged. Any call starts the same ad flow.
            Log.i(TAG, "callFunc ===> " + arg1 + ", " + arg2);

            // 视频广告加载中
            if (!isCanClickAd) {
                Log.e(TAG, String.format("loadAd loading... %s", ""));
                showToast("正在加载");
                return;
            }
            // Cleared before the load is posted, so a second call that arrives before the ad
            // responds takes the early return and shows a toast.
            isCanClickAd = false;
            if (mActivity != null) {
                // JavascriptInterface methods run on a WebView background thread, so the ad load
                // is posted to the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                });
            }
        }

        /**
         * Builds "javascript:window['P8SDK_receiveDataFromAndroid']('success');" and runs it with
         * evaluateJavascript on the UI thread, as WebView requires. The script's result is ignored
         * because the callback is null.
         */
        private void sendRewarded() {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String callbackJsonStr = "success";
                        Log.i(TAG, "callbackJsonStr ===> " + callbackJsonStr);
                        if (mWebView != null) {
                            String strJs = "javascript:" + "window['P8SDK_receiveDataFromAndroid']" + "('" + callbackJsonStr + "');";
                            Log.i(TAG, strJs);
                            mWebView.evaluateJavascript(strJs, null);
                        }
                    }
                });
            }
        }

        /**
         * initAdSdk keeps any existing ad object, so a single ad instance is reused. The reward
         * flag is reset so that a reward from an earlier ad cannot carry over. Each call replaces
         * the previous listener.
         */
        private void loadAd() {
            initAdSdk();
            mIsRewardValid = false;
            mRewardVideoAd.setAdListener(new WXRewardVideoListener() {
                @Override
                public void onRewardVideoCached() {
                    Log.i(TAG, String.format("setAdListener onRewardVideoCached... %s", ""));
                    // The ad is shown as soon as it is cached, so one callFunc leads to both load
                    // and display.
                    isCanClickAd = true;
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRewardVideoAd.show(mActivity);
                            }
                        });
                    }
                }

                @Override
                public void onAdShow() {
                    Log.i(TAG, String.format("setAdListener onAdShow... %s", ""));
                    isCanClickAd = true;
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.i(TAG, String.format("setAdListener onAdVideoBarClick... %s", ""));
                    isCanClickAd = true;
                }

                @Override
                public void onAdClose() {
                    Log.i(TAG, String.format("setAdListener onAdClose... %s", ""));
                    isCanClickAd = true;
                    // The reward is sent only on close, and only if onRewardArrived reported it
                    // valid. For example, onRewardArrived(true, …) followed by onAdClose gives one
                    // JavaScript call, while onRewardArrived(false, …) gives none. Clearing the
                    // flag first means a second close does not send it again.
                    if (mIsRewardValid) {
                        mIsRewardValid = false;
                        sendRewarded();
                    }
                }


                @Override
                public void onVideoComplete() {
                    Log.i(TAG, String.format("setAdListener onVideoComplete... %s", ""));
                    isCanClickAd = true;
                }

                @Override
                public void onVideoError() {
                    Log.i(TAG, String.format("setAdListener onVideoError... %s", ""));
                    isCanClickAd = true;
                    showToast("广告出错了");
                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extra) {
                    Log.i(TAG, String.format("setAdListener onRewardArrived... %s, %s, %s", isRewardValid, rewardType, extra.toString()));
                    isCanClickAd = true;
                    // Only stores the result. The page is told later, in onAdClose.
                    mIsRewardValid = isRewardValid;
                }

                @Override
                public void onSkippedVideo() {
                    Log.i(TAG, String.format("setAdListener onSkippedVideo... %s", ""));
                    isCanClickAd = true;
                }

                @Override
                public void onLoadRewardVideoAdError(int errCode, String errMsg) {
                    Log.i(TAG, String.format("setAdListener onLoadRewardVideoAdError... %s : %s", errCode, errMsg));
                    isCanClickAd = true;
                    // Three listed codes each get their own toast text. Any other code shows a
                    // generic failure text followed by the code, for example code 5 gives "<text>:
                    // 5".
                    if (errCode == 9090001) {
                        showToast("广告准备中");
                    } else if (errCode == 9090000) {
                        showToast("广告加载中");
                    } else if (errCode == 9090008) {
                        showToast("初始化广告失败");
                    } else {
                        showToast(String.format("%s: %s", "广告加载失败", errCode));
                    }
                }
            });
            // Loading is asynchronous. Every outcome arrives through the listener set above, which
            // is why that listener has to be installed first.
            mRewardVideoAd.load();
        }

        /**
         * Posted to the UI thread because it is called from the bridge and listener callbacks.
         * Nothing is shown when there is no activity.
         */
        private void showToast(final String msg) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }


        /**
         * setDisablePostAdLog is applied on each call. The ad object is built only once per
         * bridge, from the activity and the setting held by the WXSettingHelper singleton.
         */
        private void initAdSdk() {
            WXAdSdk.getInstance().setDisablePostAdLog(true);
            if (mRewardVideoAd == null) {
                mRewardVideoAd = new WXRewardVideoAd(mActivity, WXSettingHelper.getInstance().getWXSetting());
            }
        }

    }

}
