package com.wx.utils;

import com.wx.ad.WXSetting;

public class WXSettingHepler {
    private static final WXSettingHepler INSTANCE = new WXSettingHepler();
    private final WXSetting mWXSetting = new WXSetting();

    public static WXSettingHepler getInstance() {
        return INSTANCE;
    }

    public WXSetting getWXSetting() {
        return mWXSetting;
    }
}
