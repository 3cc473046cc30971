// Stand-in for the ad SDK's settings type: not the real ad service.
package com.wx.ad;

public class WXSetting {
}
