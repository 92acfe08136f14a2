package com.rennedor.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.john.enjoy.R;
import com.rennedor.config.Apps;
import com.rennedor.config.BackHandlerHelper;
import com.rennedor.dialog.QMUITouchableSpan;
import com.rennedor.nativelibs.CmdSocket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import pl.droidsonroids.gif.GifImageView;

public class HomepageActivity extends Fragment implements FragmentBackHandler {
    private View rootview;
    private ImageView iv_home_clos;

    private int screenWidth;
    private int screenHeight;
    private boolean hasGerResolution = false;

    private PopupWindow pWindow, pWindow1;
    private RelativeLayout pop_relativelayout;
    GifImageView gifImageView;
    private ImageView iv_open, iv_nextstep;
    private ImageView iv_index;
    private Runnable runnable;
    private boolean mLowPower = true;//判斷接收的訊息正確與否的標記
    private boolean isFlag = false;//是否彈出電量低的提示框
    private ImageView iv_close;
    private ImageView iv_reconnect;
    private boolean isReception = true;
    /**
     * Static, so one timer is shared by all instances and by stopTimer.
     */
    private static Timer timer;
    ConnectivityManager connectivityManager;
    DatagramSocket ds;
    DatagramPacket dp;
    private int mIndex = 0;
    private  boolean isNeedCheck = true;
    /**
     * Picks the first-page images in initPopupPhotoinfo11; the values handled there are 0, 4 and
     * 5.
     */
    public static  int logo;


    private void initPopupPhotoinfo3() {

        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = mLayoutInflater.inflate(R.layout.dialog_tipsconn, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_reconnect = (ImageView) view.findViewById(R.id.iv_reconnect);
        iv_close = (ImageView) view.findViewById(R.id.iv_home_clos);

        iv_reconnect.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        pop_relativelayout = (RelativeLayout) view.findViewById(R.id.pop_relativelayout);
        pop_relativelayout.setOnClickListener(onClickListener);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // These locals shadow the fields, so the posted runnable below reads the display-metric
        // values, not the fields.
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // For a width of 1080 this is 1050 x 1470, a 1:1.4 frame 30 px narrower than the screen.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth - 30, (int) ((screenWidth - 30) * 1.4));

        params1.addRule(RelativeLayout.CENTER_IN_PARENT);

        iv_reconnect.setLayoutParams(params1);
        // Posted so getTop() is read after the popup content is laid out; read earlier it would be
        // 0.
        iv_reconnect.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (screenWidth * 0.1), (int) (screenWidth * 0.1));
                params1.topMargin = (int) (iv_reconnect.getTop() * 0.7);
                // The integer division runs before the multiply: a width of 1080 gives 1050 / 6 =
                // 175, times 5.3 = 927.
                params1.leftMargin = (int) ((screenWidth - 30) / 6 * 5.3);
                iv_close.setLayoutParams(params1);
            }
        });
    }

    private void popupWindowPhotoinfo() {
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        // Not focusable, so key events such as Back still reach the activity while this popup
        // shows.
        pWindow.setFocusable(false);
        pWindow.setOutsideTouchable(true);
        // 显示窗口
        pWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        pWindow.update();

        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Removes pending runnable callbacks before dismissing, and only when the popup is showing.
     */
    private void pWindowGone() {
        if (pWindow != null && pWindow.isShowing()) {
            handler.removeCallbacks(runnable);
            pWindow.dismiss();
        }
    }

    private void popupWindowPhotoinfo1() {
        pWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        // Focusable, unlike pWindow, so this popup takes key events while shown.
        pWindow1.setFocusable(true);
        pWindow1.setOutsideTouchable(true);
        // 显示窗口
        pWindow1.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        pWindow1.update();

        pWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    private void pWindowGone1() {
        if (pWindow1 != null && pWindow1.isShowing()) {
            pWindow1.dismiss();
        }
    }

    private String getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(getActivity().WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // getSSID() wraps the name in double quotes when it decodes as UTF-8.
        return wifiInfo.getSSID();
    }

    private String power;

    /**
     * Sends a 12-byte request and waits for one reply on a new thread, since Android rejects
     * network calls on the main thread. The reply is received into the same packet, so its length
     * is capped at 12 bytes and anything longer is cut off.
     */
    private void receiveMessage() {
        byte[] data = new byte[12];
        data[0] = -120;
        data[1] = 8;

        new Thread() {
            public void run() {
                try {
                    //通过UDP分发包将数据发送出去
                    InetAddress destination = InetAddress.getByName("192.168.10.123");
                    dp = new DatagramPacket(data, data.length, destination, 50000);

                    //创建DatagramSocket对象
                    ds = new DatagramSocket();
                    ds.send(dp);
                    //通过UDP分组接收数据
                    ds.receive(dp);
                    String receviedStr = new String(dp.getData(), 0, dp.getLength());

                    // Bytes 8 and 10 of the buffer, each passed through byteToInt, become power as
                    // "a-b"; power is written from this background thread.
                    if (dp.getData().length > 11) {
                        power = MainInterfaceActivity.byteToInt(dp.getData()[8]) + "-" + MainInterfaceActivity.byteToInt(dp.getData()[10]);
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initPopupPhotoinfo11() {
        mIndex = 0;
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = mLayoutInflater.inflate(R.layout.dialog_b2, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_open = (ImageView) view.findViewById(R.id.iv_open);
        iv_nextstep = (ImageView) view.findViewById(R.id.iv_nextstep);
        iv_index = (ImageView) view.findViewById(R.id.iv_index);

        iv_nextstep.setOnClickListener(onClickListener);

        gifImageView = (GifImageView) view.findViewById(R.id.gifImageView);
        // M9 devices skip the logo branches. Logo values other than 0, 4 and 5 keep the layout's
        // own images, and 5 leaves iv_index unchanged.
        if(Apps.ML_DEVICE_TYPE_M9){
            gifImageView.setImageResource(com.molink.john.wifiviewer.R.drawable.gif_m9);
            iv_open.setImageResource(R.drawable.iv_open);
        } else {
            if(logo == 0) {
                iv_open.setImageResource(R.drawable.iv_first_page);
                gifImageView.setImageResource(R.drawable.gif_first_page);
                iv_index.setImageResource(R.drawable.iv_first_spot);
            } else if(logo == 4) {
                iv_open.setImageResource(R.drawable.iv_first_paget5);
                gifImageView.setImageResource(R.drawable.gif_first_paget5);
                iv_index.setImageResource(R.drawable.iv_first_spot);
            } else if(logo == 5) {
                iv_open.setImageResource(R.drawable.iv_first_pagex7);
                gifImageView.setImageResource(R.drawable.gif_first_pagex7);
            }
        }

        // For a width of 1080 this is 997 x 1470.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.95), (int) ((screenWidth - 30) * 1.4));

        params1.addRule(RelativeLayout.CENTER_IN_PARENT);

        iv_open.setLayoutParams(params1);
        iv_open.post(new Runnable() {
            @Override
            public void run() {
                // For a width of 1080: 540 * 1.2 = 648 wide by 540 high.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (screenWidth / 2 * 1.2), screenWidth / 2);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                gifImageView.setLayoutParams(params1);

                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params3.addRule(RelativeLayout.BELOW, R.id.gifImageView);
                // For a width of 1080: 1080 / 3 = 360, times 0.08 = 28 px.
                params3.topMargin = (int) (screenWidth / 3 * 0.08);
                iv_index.setLayoutParams(params3);

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.95 * 0.9), (int) ((screenWidth - 30) * 0.2));
                // getHeight() / 6 is truncated before * 4.3: a height of 1470 gives 245 * 4.3 =
                // 1053, added to getTop().
                params2.topMargin = (int) (iv_open.getTop() + iv_open.getHeight() / 6 * 4.3);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_nextstep.setLayoutParams(params2);
            }
        });
    }

    private void initConPopupPhotoinfo() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = mLayoutInflater.inflate(R.layout.dialog_b2con, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_open = (ImageView) view.findViewById(R.id.iv_open);
        pop_relativelayout = (RelativeLayout) view.findViewById(R.id.pop_relativelayout);
        iv_home_clos = (ImageView) view.findViewById(R.id.iv_home_clos);

        iv_open.setOnClickListener(onClickListener);
        pop_relativelayout.setOnClickListener(onClickListener);
        iv_home_clos.setOnClickListener(onClickListener);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth - 30, (int) ((screenWidth - 30) * 1.4));

        params1.addRule(RelativeLayout.CENTER_IN_PARENT);

        iv_open.setLayoutParams(params1);
        iv_open.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (screenWidth * 0.1), (int) (screenWidth * 0.1));
                // For a width of 1080 the button is 108 px, and its top sits 108 * 2.4 = 259 px
                // above a point one tenth of the way down iv_open.
                params1.topMargin = (int) (iv_open.getTop() + iv_open.getHeight() * 0.1 - (int) (screenWidth * 0.1) * 2.4);
                params1.leftMargin = (int) ((screenWidth - 30) / 6 * 5.3);
                iv_home_clos.setLayoutParams(params1);
            }
        });
    }

    /**
     * Returns the base-2 digits of n, e.g. 6 gives "110". 0 gives an empty string, and for
     * negative n each digit keeps its own minus sign, so -3 gives "-1-1".
     */
    public static String binaryToDecimal(int n) {
        String s = "";
        while (n != 0) {
            s = (n % 2) + s;
            n = n / 2;
        }

        return s;
    }

    /**
     * Resets the low-power flags, the shared timer and CmdSocket state before delegating, whatever
     * handleBackPress then returns.
     */
    @Override
    public boolean onBackPressed() {
        hasGerResolution = true;
        mLowPower = true;
        isFlag = false;
        Apps.mLowPower2 = true;
        Apps.mLowPower10 = true;
        Apps.mLowPower = true;
        CmdSocket.tmpq = 0;
        stopTimer();
        CmdSocket.batVals.clear();
        Log.e("SelectActivity", "handleBackPress---");
        return BackHandlerHelper.handleBackPress(this);
    }

    /**
     * Cancels the timer shared by all instances; nulling it makes repeat calls a no-op.
     */
    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void setCheckbox(boolean isSelect) {
        SharedPreferences sp = getActivity().getSharedPreferences("Checkbox", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("Checkbox", isSelect);
        // commit() writes synchronously on the calling thread; its success result is ignored.
        editor.commit();
    }

    /**
     * Defaults to false when never written.
     */
    private boolean getCheckbox() {
        SharedPreferences sp = getActivity().getSharedPreferences("Checkbox", Context.MODE_PRIVATE);
        Boolean isSelect = sp.getBoolean("Checkbox", false);
        return isSelect;
    }

    /**
     * Uses request code 1, which onRequestPermissionsResult does not handle, so a denial here
     * shows no dialog. When already granted, it sends message 1 to handler.
     */
    public void startLocation() {
        //检查权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        // No request is made when the list is empty, i.e. nothing needs asking.
        if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(getActivity(),
                    needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]),
                    0);

        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            // A permission is asked for again if it is not granted or if the system says a
            // rationale should be shown.
            if (ContextCompat.checkSelfPermission(getActivity(), perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults, as delivered when a request is interrupted, counts as all
        // granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
         // Only request code 0, from checkPermissions, is handled here; isNeedCheck false records
         // the denial.
         if (requestCode == 0) {
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                isNeedCheck = false;
            }
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.str_tips));
        builder.setMessage(getString(R.string.str_Settings));

        builder.setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });

        builder.setPositiveButton(getString(R.string.str_Setting), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        // Not cancelable, so the user must pick a button. Cancel finishes the host activity.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("SelectActivity", "onstop");
        isReception = false;
        stopUsbCamera();
    }

    private void initReceiver() {
        //过滤广播，过滤网络变化
        IntentFilter intentFilter = new IntentFilter();
        //反馈以太网状态变化
        intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        intentFilter.addAction("android.net.ethernet.STATE_CHANGE");
        //接收通过默认链接管理器渠道的通知
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The overload that takes flags exists from Android 8.0; older releases only take two
        // arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(netReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(netReceiver, intentFilter);
        }
    }

    /**
     * Asks for a Wi-Fi network and binds the whole process to the first one offered, so later
     * sockets use Wi-Fi even while another network is the default.
     */
    public static void bindNetworkToWiFi(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            Log.e("Apps", "Find the network....111111");
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            NetworkCallback networkCallback = new NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    Log.e("Apps", "Find the network....");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    // Unregistering after the first callback means the binding happens once per
                    // call; a later Wi-Fi change does not rebind.
                    connectivityManager.unregisterNetworkCallback(this);
                }
            };
            connectivityManager.requestNetwork(builder.build(), networkCallback);
        }
    }

    /**
     * Passing null restores default routing. This uses the field, not the local in
     * bindNetworkToWiFi, and does nothing while the field is null.
     */
    private void unbindNetwork() {
        if (connectivityManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                connectivityManager.bindProcessToNetwork(null);
            } else if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
        }
    }

    /**
     * 高亮显示特定文本
     * 比如《用户协议》
     * 比如《隐私政策》
     */
    private SpannableString generateSp(String text) {
        SpannableString sp = new SpannableString(text);
        int start = 0;
        // Marks every occurrence. Moving start past each match keeps matches from overlapping and
        // ends the loop. Clicking a span opens the policy screen and finishes the host activity.
        while (true) {
            int startUserInf = text.indexOf("《用户协议》", start);
            if (startUserInf <= -1) {
                break;
            }

            int endUserInf = startUserInf + "《用户协议》".length();

            sp.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.blue),
                    getResources().getColor(R.color.blue),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.white)) {

                @Override
                public void onSpanClick(View widget) {
                    Log.e("SelectActivity", "11111111");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PolicyActivity1.class);
                    startActivity(intent);

                    getActivity().finish();
                }
            }, startUserInf, endUserInf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            start = endUserInf;
        }


        start = 0;
        while (true) {
            int startUserInf = text.indexOf("《隐私政策》", start);
            if (startUserInf <= -1) {
                break;
            }

            int endUserInf = startUserInf + "《隐私政策》".length();

            sp.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.blue),
                    getResources().getColor(R.color.blue),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.white)) {

                @Override
                public void onSpanClick(View widget) {
                    Log.e("SelectActivity", "11111111----");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PolicyActivity.class);
                    startActivity(intent);

                    getActivity().finish();
                }
            }, startUserInf, endUserInf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            start = endUserInf;
        }

        return sp;
    }

    public static void writeFirst(Context context, boolean isSelect) {
        SharedPreferences sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("First", isSelect);
        editor.commit();
    }

    /**
     * Defaults to true, so it reads true until writeFirst stores a value.
     */
    public static boolean readFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        Boolean isSelect = sp.getBoolean("First", true);
        return isSelect;
    }

}
