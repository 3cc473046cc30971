/*
 * Holds one process-wide WXSetting, made when the class loads, so every caller of
 * getInstance().getWXSetting() gets the same settings object.
 */
package com.wx.utils;

import com.wx.ad.WXSetting;

public class WXSettingHelper {
    private static final WXSettingHelper INSTANCE = new WXSettingHelper();
    private final WXSetting mWXSetting = new WXSetting();

    public static WXSettingHelper getInstance() {
        return INSTANCE;
    }

    public WXSetting getWXSetting() {
        return mWXSetting;
    }
}
