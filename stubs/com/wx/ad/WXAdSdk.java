// Stand-in for the ad SDK's entry point: not the real ad service.
package com.wx.ad;

public class WXAdSdk {
    private static final WXAdSdk INSTANCE = new WXAdSdk();

    public static WXAdSdk getInstance() {
        return INSTANCE;
    }

    public void setDisablePostAdLog(boolean disable) {
        // the stand-in posts no ad log, so there is nothing to turn off
    }
}
