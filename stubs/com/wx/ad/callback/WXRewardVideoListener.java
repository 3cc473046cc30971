// Stand-in for the ad SDK's rewarded video callback: not the real ad service.
package com.wx.ad.callback;

import android.os.Bundle;

public interface WXRewardVideoListener {
    void onRewardVideoCached();

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extra);

    void onSkippedVideo();

    void onLoadRewardVideoAdError(int errCode, String errMsg);
}
