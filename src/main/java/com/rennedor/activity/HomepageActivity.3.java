package com.rennedor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.john.enjoy.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.images.RoundProgressBar;
import com.rennedor.nativelibs.CmdSocket;
import com.rennedor.nativelibs.NativeLibs;
import com.rennedor.nativelibs.StreamSelf;

/**
 * 首页
 */
public class HomepageActivity extends Fragment implements FragmentBackHandler {
    private ImageView iv_battery, iv_title;//wifi链接成功时的电池状态
    private TextView iv_batter, iv_bebird;//剩余时间和wifi名
    private RelativeLayout relativelayout;
    private ImageView iv_sta;
    private ImageView iv_set_ok;
    private ImageView iv_to_playback;
    private RoundProgressBar iv_use_time, iv_home_Battery;
    private int screenWidth;

    /**
     * Static, so these values are shared by all instances and outlive a recreated fragment. -2 is
     * both the starting value and the value restored by the disconnect reset.
     */
    public static int tvBattery = -2;//电池电量
    public static int tvMin = -2;//可用时间
    public static boolean tvMin1 = false;
    public static boolean isWifi = false;//是否已链接
    public static boolean mIsSta = false;//是否sta模式
    public static boolean mGetMac = true;
    private boolean hasGerResolution = false;//是否获取到分辨率
    private static boolean getIpOk = true;
    private static boolean a = true;
    public static int logo;
    /**
     * Counts how many messages in a row carried each flag; three in a row sets it.
     */
    private static int tmp = 0;//10%标志位连续计数
    private static int tmp1 = 0;//5%标志位连续计数
    private static int tmp2 = 0;
    private boolean mLowPower = true;//电量
    private int Battery = -2;//电量
    private boolean isFlag = false;
    /**
     * Reset to 0 by every connect message; reaching 5 triggers the display reset.
     */
    private int count = 0;//断开消息计数
    private Runnable runnable;
    private static String mMac;//设备MAC
    private static String wifiname1 = "Enjoy-XXXX";//wifi 名字
    private boolean isShutdown = false;//是否关机
    private int progress = 0;
    private boolean flag = true;

    TextWatcher textWatcher = new TextWatcher() {
        // Any text change switches iv_sta to iv_connect_sta_p. The other two hooks are required by
        // TextWatcher and do nothing.
        @Override
        public void afterTextChanged(Editable editable) {
            iv_sta.setImageResource(R.drawable.iv_connect_sta_p);
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    };


    /**
     * 处理连接状态、电池信息和设置结果
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean toast = true;
            switch (msg.what) {
                case 1002:
                    // The pending runnable is removed and progress reset before the popup closes,
                    // so a copy posted on this handler does not run after the result.
                    handler.removeCallbacks(runnable);
                    progress = 0;
                    pWindowGone();
                    iv_set_ok.setVisibility(View.VISIBLE);
                    // The check mark hides itself after 2000 ms.
                    iv_set_ok.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_set_ok.setVisibility(View.GONE);
                        }
                    }, 2000);
                    break;

                case 1001:
                    progress = 0;
                    // Same cleanup as a success before the failure popup is shown.
                    handler.removeCallbacks(runnable);
                    pWindowGone();
                    initConnectionFailed();
                    popupWindowPhotoinfo();
                    break;
                case 51:
                    Toast.makeText(getActivity().getApplicationContext(), "Set fail.", Toast.LENGTH_SHORT).show();
                    break;

                case 50:
                    initInConnectionPopup();
                    popupWindowPhotoinfo();
                    break;

                case 1003:
                    if (mMac == null || "".equals(mMac)) {
                        Log.e("SelectActivity", "ap");
                    }
                    break;
                case 1004:
                    Log.e("SelectActivity", "ap");
                    break;

                case 1005:
                    Log.e("SelectActivity", "sta");
                    SwitchConfig.writeFirstToSta(getActivity(), true);
                    break;

                case 1006:
                    if (mMac != null && !"".equals(mMac)) {
                    }
                    break;

                // Connect message: obj carries the battery percentage and arg1 the status bits.
                // All handling is skipped for K10 devices.
                case 39:
                    isWifi = true;
                    if (!Apps.ML_DEVICE_TYPE_K10) {
                        // getResources() needs the fragment to be attached, so view updates are
                        // guarded with isAdded().
                        if (isAdded()) {
                            // Quotes are removed before the prefix check. Names not starting with
                            // "enjoy" or "Enjoy" are replaced by the placeholder, which the case
                            // 40 reset also restores.
                            wifiname1 = getConnectWifiSsid().replace("\"", "");
                            Log.e("SelectActivity", "wifiname:" + wifiname1);
                            if (wifiname1.startsWith("enjoy")||wifiname1.startsWith("Enjoy")||wifiname1.startsWith("Enjoy")) {
                                iv_bebird.setText(wifiname1);
                            } else {
                                wifiname1 = "Enjoy-XXXX";
                                iv_bebird.setText("Enjoy-XXXX");
                            }
                            iv_batter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.intuit.sdp.R.dimen._14sdp));
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_title);
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_bebird);
                            // At a 1080 px screenWidth this margin is 21 px; the other offsets
                            // here are fixed pixels or sdp dimensions.
                            layoutParams.leftMargin = screenWidth / 50;
                            layoutParams.topMargin = 5;
                            iv_batter.setLayoutParams(layoutParams);

                            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                                    (int) (getResources().getDimension(com.intuit.sdp.R.dimen._20sdp)),
                                    (int) (getResources().getDimension(com.intuit.sdp.R.dimen._10sdp)));
                            layoutParams2.addRule(RelativeLayout.BELOW, R.id.iv_title);
                            layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_bebird);
                            layoutParams2.topMargin = (int) (getResources().getDimension(com.intuit.sdp.R.dimen._7sdp));
                            layoutParams2.leftMargin = 10;
                            iv_battery.setLayoutParams(layoutParams2);

                            iv_battery.setVisibility(View.VISIBLE);
                            if (!mIsSta) {
                                relativelayout.setBackgroundResource(R.drawable.home_backgroundp);
                            } else {
                                relativelayout.setBackgroundResource(R.drawable.home_background_sta);
                            }
                        }
                        // The version is queried from the device only while StreamSelf.version is
                        // still 0, so later connect messages reuse a stored nonzero value. It
                        // selects the icon cutoff further down.
                        if(StreamSelf.version == 0){
                            StreamSelf.version = (NativeLibs.nativeCmdGetRemoteVersion(Apps.gIpAddr)>>32 & 0xFFFFFFFFFFFFFFFFL);
                            Log.e("SelectActivity", "version: " +  StreamSelf.version);
                        }
                        if(flag){
                            flag =false;
                        }
                        mGetMac = true;
                        mLowPower = false;
                        tvBattery = Battery;
                        if (hasGerResolution) {
                            hasGerResolution = false;
                        }
                        // A connect message restarts the disconnect count, so only 5 disconnect
                        // messages with no connect between them reset the display.
                        count = 0;
                        // msg.obj must hold an Integer. This local shadows the field of the same
                        // name, so the code below reads this message's percentage.
                        int Battery = (int) msg.obj;
                        if (CmdSocket.newEquipment) {
                            //新电池
                            Log.e("SelectActivity", "Battery:" + Battery);
                            // The status in arg1 is handled as a string of '0' and '1' characters
                            // read from its right end. The last character is the charging bit, the
                            // second-to-last is the full bit, the fourth-from-last is the 10% flag
                            // and the fifth-from-last is the 5% flag.
                            String src = binaryToDecimal(msg.arg1);
                            // The gauge maximum is 90 minutes for this status format, even for
                            // logos whose full value is 68.
                            iv_use_time.setMax(90);
                            //补足8位
                            if (src.length() < 8) {
                                String zeros = "";
                                for (int i = 0; i < 8 - src.length(); i++) {
                                    zeros = zeros + "0";
                                }
                                src = zeros + src;
                            }
                            if ("1".equals(src.substring(src.length() - 8, src.length() - 7))) {
                            }
                            //5%电量标志
                            if ("1".equals(src.substring(src.length() - 5, src.length() - 4))) {
                                tmp1++;
                                if (tmp1 == 3) {
                                    Apps.mFivePercent = true;
                                    Apps.mTenPercent = false;
                                    tmp1 = 0;
                                    if (Apps.mLowPower2) {
                                        if (Apps.mCharging) {
                                        }
                                    }
                                }
                            } else {
                                tmp1 = 0;
                                Apps.mFivePercent = false;
                            }
                            //10%电量标志
                            if ("1".equals(src.substring(src.length() - 4, src.length() - 3))) {
                                // Same 3-in-a-row rule for the 10% flag; setting it clears
                                // Apps.mFivePercent.
                                tmp++;
                                if (tmp == 3) {
                                    Apps.mTenPercent = true;
                                    Apps.mFivePercent = false;
                                    tmp = 0;
                                    if (Apps.mLowPower10) {
                                        if (Apps.mCharging) {
                                        }
                                    }
                                }
                            } else {
                                tmp = 0;
                                tmp2++;
                                tmp2++;
                                if (tmp2 == 3) {
                                    Apps.mTenPercent = false;
                                    tmp2 = 0;
                                }
                            }
                            if ("1".equals(src.substring(src.length() - 3, src.length() - 2))) {
                            }

                            //充电状态
                            if ("1".equals(src.substring(src.length() - 1))) {
                                tmp = 0;
                                Apps.mCharging = false;
                                Apps.mTenPercent = false;
                                Apps.mFivePercent = false;
                                if (isAdded()) {
                                    // While charging, iv_bebird is limited to 60% of screenWidth
                                    // with a screenWidth/30 left margin. At 1080 px that is 648 px
                                    // wide with a 36 px margin.
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                            (int) (screenWidth * 0.6),
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_title);
                                    layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_to_playback);
                                    layoutParams.leftMargin = screenWidth / 30;
                                    layoutParams.topMargin = 8;
                                    iv_bebird.setLayoutParams(layoutParams);
                                    iv_use_time.setText(getResources().getString(R.string.charging));
                                    iv_home_Battery.setText(getResources().getString(R.string.charging));
                                    iv_batter.setText(getResources().getString(R.string.str_connected1));
                                    iv_bebird.setText(wifiname1 + " " + getResources().getString(R.string.str_connected1));
                                    iv_battery.setVisibility(View.GONE);
                                    iv_home_Battery.setProgress(100);
                                    iv_use_time.setProgress(100);
                                }
                                //充满标志
                                if ("1".equals(src.substring(src.length() - 2, src.length() - 1))) {
                                    if (logo == 1 || logo == 2 || logo == 5) {
                                        if (isAdded()) {
                                            iv_use_time.setText(90 + "min");
                                            iv_home_Battery.setText("100%");
                                            iv_home_Battery.setProgress(100);
                                            iv_use_time.setProgress(90);
                                            iv_batter.setText(getResources().getString(R.string.str_full_of));
                                            iv_bebird.setText(wifiname1 + " " + getResources().getString(R.string.str_full_of));
                                        }
                                    } else {
                                        if (isAdded()) {
                                            iv_use_time.setText(68 + "min");
                                            iv_home_Battery.setText("100%");
                                            iv_home_Battery.setProgress(100);
                                            iv_use_time.setProgress(68);
                                            iv_batter.setText(getResources().getString(R.string.str_full_of));
                                            iv_bebird.setText(wifiname1 + " " + getResources().getString(R.string.str_full_of));
                                        }
                                    }
                                } else {
                                    if (isAdded()) {
                                        iv_use_time.setText(getResources().getString(R.string.charging));
                                        iv_home_Battery.setText(getResources().getString(R.string.charging));
                                    }
                                }

                            } else {
                                if (isAdded()) {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_title);
                                    layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_to_playback);
                                    layoutParams.leftMargin = screenWidth / 30;
                                    layoutParams.topMargin = 8;
                                    iv_bebird.setLayoutParams(layoutParams);
                                    iv_batter.setText(getResources().getString(R.string.str_connected) + "|");
                                    iv_bebird.setText(wifiname1 + " " + getResources().getString(R.string.str_connected) + "|");
                                }
                                // After the bit drops back to 0, the first message only sets
                                // Apps.mCharging back to true (see the else below). Level, icon
                                // and minutes are drawn from the next message on.
                                if (Apps.mCharging) {
                                    if (isAdded()) {
                                        iv_batter.setText(getResources().getString(R.string.str_connected) + "|");
                                        iv_bebird.setText(wifiname1 + " " + getResources().getString(R.string.str_connected) + "|");
                                        // Versions whose decimal form starts with "8" use 5%
                                        // instead of 20% as the lowest cutoff for the quarter
                                        // icon.
                                        if (String.valueOf(StreamSelf.version).startsWith("8")) {
                                            if (Battery >= 90) {
                                                iv_battery.setImageResource(R.drawable.battery_100);
                                            } else if (Battery >= 75) {
                                                iv_battery.setImageResource(R.drawable.battery_75);
                                            } else if (Battery >= 50) {
                                                iv_battery.setImageResource(R.drawable.battery_50);
                                            } else if (Battery >= 5) {
                                                iv_battery.setImageResource(R.drawable.battery_25);
                                            } else {
                                                iv_battery.setImageResource(R.drawable.battery_0);
                                            }
                                        } else {
                                            if (Battery >= 90) {
                                                iv_battery.setImageResource(R.drawable.battery_100);
                                            } else if (Battery >= 75) {
                                                iv_battery.setImageResource(R.drawable.battery_75);
                                            } else if (Battery >= 50) {
                                                iv_battery.setImageResource(R.drawable.battery_50);
                                            } else if (Battery >= 20) {
                                                iv_battery.setImageResource(R.drawable.battery_25);
                                            } else {
                                                iv_battery.setImageResource(R.drawable.battery_0);
                                            }
                                        }
                                        iv_home_Battery.setText(Battery + "%");
                                    }
                                    iv_battery.setVisibility(View.VISIBLE);
                                    // At 100% or more the run time is the full value instead of
                                    // the formula.
                                    if (Battery >= 100) {
                                        if (logo == 1 || logo == 2 || logo == 5) {
                                            tvMin = 90;
                                        } else {
                                            tvMin = 68;
                                        }
                                        if (isAdded()) {
                                            iv_use_time.setText(tvMin + "min");
                                            iv_use_time.setProgress(tvMin);
                                        }
                                    } else {
                                        if (isAdded()) {
                                            iv_home_Battery.setText(Battery + "%");
                                            iv_batter.setText(getResources().getString(R.string.str_connected) + "|");
                                            iv_bebird.setText(wifiname1 + " " + getResources().getString(R.string.str_connected) + "|");
                                            iv_home_Battery.setProgress(Battery);
                                        }
                                        // Remaining minutes are piecewise linear in percent. For
                                        // logo 1, 2 or 5 it is 1 minute per percent up to 20, then
                                        // 0.875 per percent, so 100% gives 20 + 80*0.875 = 90 and
                                        // 50% gives 46. Otherwise it is 0.75 per percent up to 20
                                        // (integer division, so 10% gives 7), then 0.665 per
                                        // percent, so 100% gives 68 and 50% gives 34.
                                        if (logo == 1 || logo == 2 || logo == 5) {
                                            if (Battery < 20) {
                                                tvMin = (20 * Battery) / 20;
                                            } else {
                                                tvMin = (int) (20 + (Battery - 20) * 0.875);
                                            }
                                        } else {
                                            //0-15分钟可用时间
                                            if (Battery < 20) {
                                                tvMin = (15 * Battery) / 20;
                                            } else {
                                                tvMin = (int) (15 + (Battery - 20) * 0.665);
                                            }
                                        }
                                        // Integer division can round the lowest levels down
                                        // (15*1/20 = 0 on the 68-minute curve), so 1% and 2% are
                                        // shown as 1 and 2 minutes.
                                        int timePer = tvMin;
                                        if (Battery == 2) {
                                            timePer = 2;
                                        } else {
                                            if (Battery == 1) {
                                                timePer = 1;
                                            }
                                        }
                                        if (isAdded()) {
                                            iv_use_time.setText(timePer + "min");
                                            iv_use_time.setProgress(timePer);
                                        }
                                        // The low-battery prompt flags are re-armed only above
                                        // 30%, so a level moving around 20% does not re-arm them
                                        // on every message.
                                        if (Battery > 30) {
                                            Apps.mLowPower = true;
                                            Apps.mLowPower2 = true;
                                            Apps.mLowPower10 = true;
                                        }
                                    }
                                } else {
                                    Apps.mCharging = true;
                                }
                            }
                        } else {
                            // Older status format: the gauge maximum is 68 minutes and no status
                            // bits are read, so the percentage alone drives the display.
                            iv_use_time.setMax(68);
                            if (isAdded()) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_title);
                                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_to_playback);
                                layoutParams.leftMargin = screenWidth / 30;
                                layoutParams.topMargin = 8;
                                iv_bebird.setLayoutParams(layoutParams);
                            }
                            if (Battery >= 100) {
                                iv_home_Battery.setText(Battery + "%");
                                iv_batter.setText(getResources().getString(R.string.str_connected) + "|");
                                iv_bebird.setText(wifiname1 + " " + getResources().getString(R.string.str_connected) + "|");
                                iv_home_Battery.setProgress(Battery);
                                if (Battery >= 90) {
                                    iv_battery.setImageResource(R.drawable.battery_100);
                                } else if (Battery >= 75) {
                                    iv_battery.setImageResource(R.drawable.battery_75);
                                } else if (Battery >= 50) {
                                    iv_battery.setImageResource(R.drawable.battery_50);
                                } else if (Battery >= 20) {
                                    iv_battery.setImageResource(R.drawable.battery_25);
                                } else {
                                    iv_battery.setImageResource(R.drawable.battery_0);
                                }
                                iv_home_Battery.setText(Battery + "%");
                                if (logo == 1 || logo == 2 || logo == 5) {
                                    tvMin = 90;
                                } else {
                                    tvMin = 68;
                                }
                                iv_use_time.setText(tvMin + "min");
                                iv_use_time.setProgress(tvMin);
                            } else {
                                iv_home_Battery.setText(Battery + "%");
                                iv_batter.setText(getResources().getString(R.string.str_connected) + "|");
                                iv_bebird.setText(wifiname1 + " " + getResources().getString(R.string.str_connected) + "|");
                                iv_home_Battery.setProgress(Battery);
                                if (Battery >= 90) {
                                    iv_battery.setImageResource(R.drawable.battery_100);
                                } else if (Battery >= 75) {
                                    iv_battery.setImageResource(R.drawable.battery_75);
                                } else if (Battery >= 50) {
                                    iv_battery.setImageResource(R.drawable.battery_50);
                                } else if (Battery >= 20) {
                                    iv_battery.setImageResource(R.drawable.battery_25);
                                } else {
                                    iv_battery.setImageResource(R.drawable.battery_0);
                                }
                                iv_home_Battery.setText(Battery + "%");
                                int timePer;
                                if (logo == 1 || logo == 2 || logo == 5) {
                                    if (Battery < 20) {
                                        timePer = (20 * Battery) / 20;
                                    } else {
                                        timePer = (int) (20 + (Battery - 20) * 0.875);
                                    }

                                } else {
                                    //0-15分钟可用时间
                                    if (Battery < 20) {
                                        timePer = (15 * Battery) / 20;
                                    } else {
                                        timePer = (int) (15 + (Battery - 20) * 0.665);
                                    }
                                }
                                tvMin = timePer;
                                iv_use_time.setText(timePer + "min");
                                iv_use_time.setProgress(timePer);

                                // Flags are cleared from the lowest threshold reached: 2% or less
                                // clears all three, and 10% or less clears the 10% and 20% ones.
                                // The mLowPower2 and mLowPower10 checks make each clear happen
                                // once until the flags are re-armed above 30%.
                                if (Battery <= 20) {
                                    if (Battery <= 2 && Apps.mLowPower2) {
                                        Apps.mLowPower2 = false;//5%提示
                                        Apps.mLowPower10 = false;//10%提示
                                        Apps.mLowPower = false;//20%提示
                                    } else if (Battery <= 10 && Apps.mLowPower10) {
                                        Apps.mLowPower10 = false;//10%提示
                                        Apps.mLowPower = false;//20%提示
                                    }
                                } else if (Battery > 30) {
                                    Apps.mLowPower = true;//20%提示
                                    Apps.mLowPower2 = true;//5%提示
                                    Apps.mLowPower10 = true;//10%提示
                                }
                            }
                        }
                    }
                    break;

                case 48:
                    // The page opens only when isShutdown is true. Clearing it first keeps a
                    // repeated 48 from opening it again; 49 clears it without opening anything.
                    if (isShutdown) {
                        isShutdown = false;
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("http://m.vendor.example/"));
                        intent.setAction("android.intent.action.VIEW");
                        startActivity(intent);
                    }
                    break;
                case 49:
                    isShutdown = false;
                    break;

                //断开连接，连续5次后复位显示
                case 40:
                    // Per-message state is cleared on every disconnect. Apps.mCharging is set true
                    // so that the first non-charging status after reconnecting draws levels at
                    // once.
                    if (!Apps.ML_DEVICE_TYPE_K10) {
                        isWifi = false;
                        flag = true;
                        Apps.mCharging = true;
                        Apps.mTipsFlagTwo = false;
                        tmp = 0;
                        Apps.mTenPercent = false;
                        Apps.mFivePercent = false;
                        if (!mGetMac) {
                            mGetMac = true;
                        }
                        count++;
                        // Only the fifth disconnect resets the display and re-arms the prompt
                        // flags. tvBattery and tvMin go back to -2, their starting value.
                        if (count >= 5) {
                            count = 0;
                            if (mIsSta) {
                                relativelayout.setBackgroundResource(R.drawable.home_background_stap);
                            } else {
                                relativelayout.setBackgroundResource(R.drawable.home_background);
                            }
                            tvMin1 = false;
                            getIpOk = true;
                            a = true;
                            count = 0;
                            hasGerResolution = true;
                            mLowPower = true;
                            Apps.mLowPower2 = true;
                            Apps.mLowPower10 = true;
                            Apps.mLowPower = true;
                            isFlag = false;
                            tvBattery = -2;
                            tvMin = -2;
                            wifiname1 = "Enjoy-XXXX";
                            if (isAdded()) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        (int) (screenWidth * 0.6),
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_title);
                                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_to_playback);
                                layoutParams.leftMargin = screenWidth / 30;
                                layoutParams.topMargin = 8;
                                iv_bebird.setLayoutParams(layoutParams);
                                iv_batter.setText(getResources().getString(R.string.Unconnected1));
                                iv_bebird.setText("Enjoy-XXXX " + getResources().getString(R.string.Unconnected1));
                                iv_battery.setVisibility(View.GONE);
                                iv_batter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.intuit.sdp.R.dimen._14sdp));
                                iv_batter.setText(getResources().getString(R.string.Unconnected1));
                                iv_home_Battery.setText(getResources().getString(R.string.Unconnected));
                                iv_use_time.setText(getResources().getString(R.string.Unconnected));
                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams2.addRule(RelativeLayout.BELOW, R.id.iv_title);
                                layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_bebird);
                                // The unconnected label sits screenWidth/13 to the right, which is
                                // 83 px at 1080 px.
                                layoutParams2.leftMargin = screenWidth / 13;
                                layoutParams2.topMargin = 5;
                                iv_batter.setLayoutParams(layoutParams2);
                            }
                            iv_use_time.setProgress(0);
                            iv_home_Battery.setProgress(0);
                        }
                    }
                    break;
                case 1008:
                    progress = 0;
                    // Same cleanup as a success before the lookup failure popup is shown.
                    handler.removeCallbacks(runnable);
                    pWindowGone();

                    initLookupFailed();
                    popupWindowPhotoinfo();
                    break;
            }
            // Always true, so every message counts as handled, including codes with no case.
            return toast;
        }
    });
}
