/*
 * Reads and writes named keys in one private SharedPreferences file. Static methods take a Context
 * each time, and an instance keeps the Context it was built with. Writes use apply, so they reach
 * memory at once and disk in the background. It also reports the system status bar height and the
 * app's version name.
 */
package com.rennedor.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * App settings kept in SharedPreferences: static helpers, plus an instance form bound to one Context.
 */
public class SwitchConfig {
    private static final String NAME = "SwitchConfig";
    private Context mContext;

    public SwitchConfig(Context context) {
        mContext = context;
    }

    /**
     * Every call opens the same file by NAME, so static and instance methods see the same values.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean readTurnLeftRight() {
        return getSp(mContext).getBoolean("TurnLeftRight", false);
    }

    // true = external card
    public boolean readSdcardChoose() {
        // Gives false when the key was never written.
        return getSp(mContext).getBoolean("SdcardChoose", false);
    }

    public void writeSdcardChoose(boolean choose) {
        getSp(mContext).edit().putBoolean("SdcardChoose", choose).apply();
    }

    // 1 = 自动连接相机WiFi开, 2 = 关
    public static int readEquipment(Context context) {
        // Gives 1 when the key was never written.
        return getSp(context).getInt("Equipment", 1);
    }

    public static int readBebird_logo(Context context) {
        return getSp(context).getInt("Bebird_logo", 0);
    }

    public static void writeBebird_logo(Context context, int logo) {
        getSp(context).edit().putInt("Bebird_logo", logo).apply();
    }

    public static void writeFirstToSta(Context context, boolean first) {
        getSp(context).edit().putBoolean("FirstToSta", first).apply();
    }

    public static void writePermisinfo(Context context, boolean info) {
        getSp(context).edit().putBoolean("Permisinfo", info).apply();
    }

    // 状态栏高度
    public static int getStatusBarHeight(Context context) {
        // Looks the framework dimen up by name; a failed lookup gives 0, and then 0 is returned
        // instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package gives an empty string rather than null.
            return "";
        }
    }
}
