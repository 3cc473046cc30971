// Stand-in for the ad SDK's rewarded video ad: not the real ad service. It plays no video; it answers
// on the main looper as a loaded and watched ad would.
package com.wx.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.wx.ad.callback.WXRewardVideoListener;

public class WXRewardVideoAd {
    private static Integer sNextLoadErrorCode;
    private static String sNextLoadErrorMessage;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WXRewardVideoListener mListener;

    public WXRewardVideoAd(Activity activity, WXSetting setting) {
    }

    /** For tests only: the next load() reports this error instead of a cached ad. */
    public static void failNextLoad(int errCode, String errMsg) {
        sNextLoadErrorCode = errCode;
        sNextLoadErrorMessage = errMsg;
    }

    public void setAdListener(WXRewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        final WXRewardVideoListener listener = mListener;
        final Integer errCode = sNextLoadErrorCode;
        final String errMsg = sNextLoadErrorMessage;
        sNextLoadErrorCode = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errCode != null) {
                    listener.onLoadRewardVideoAdError(errCode, errMsg);
                } else {
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    public void show(Activity activity) {
        final WXRewardVideoListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardArrived(true, 0, new Bundle());
                listener.onAdClose();
            }
        });
    }
}
