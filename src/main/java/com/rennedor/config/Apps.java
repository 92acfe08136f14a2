/*
 * Application subclass that runs before any screen: it records itself as the static context,
 * creates the single command socket and restores the storage choice, so PathConfig already has a
 * selection when screens ask for paths. The other members are static fields that screens read and
 * write as plain globals, with no locking.
 */
package com.rennedor.config;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.rennedor.nativelibs.CmdSocket;

/**
 * The application: holds the shared camera channel and the app-wide flags the screens read.
 */
public class Apps extends Application {
    /**
     * Null until onCreate runs.
     */
    public static Context mAppsContext;
    public static CmdSocket cmdSocket;
    // 相机地址: the camera's address setting; the stand-in camera opens nothing at it
    public static String gIpAddr = "127.0.0.1";
    public static Typeface typeFaceHold;

    // 设备类型
    public static boolean ML_DEVICE_TYPE_K10 = false;
    public static boolean ML_DEVICE_TYPE_B2 = false;
    public static boolean ML_DEVICE_TYPE_M9 = false;
    // 相机已连上路由器
    public static boolean mIsSta = false;

    // true = not on USB charge
    public static boolean mCharging = true;
    // Low-battery warning latches (5 %, 10 %)
    public static boolean mLowPower2 = true;
    public static boolean mLowPower10 = true;
    public static boolean mLowPower = false;
    public static boolean mTenPercent = false;
    public static boolean mFivePercent = false;
    public static boolean mTipsFlagTwo = false;
    public static boolean mIsShowFPS = false;
    // Unanswered polls in the live view
    public static int mReturnHome = 0;
    public static boolean mShowGifTips = true;
    // 对焦视图
    public static boolean mSwitch = false;
    public static boolean mIsNeedAccelerator = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since PathConfig.getRootPath reads this context when the removable card is
        // chosen.
        mAppsContext = this;
        typeFaceHold = Typeface.DEFAULT;
        cmdSocket = new CmdSocket();
        // 上次选择的存储位置
        if (new SwitchConfig(this).readSdcardChoose()) {
            PathConfig.sdcardItem = PathConfig.SdcardSelector.EXTERNAL;
        } else {
            PathConfig.sdcardItem = PathConfig.SdcardSelector.BUILT_IN;
        }
    }
}
