/*
 * Runs the home screen for a device reached over Wi-Fi or USB. It shows a connection label, a
 * battery ring and a remaining-minutes ring, and opens full-screen popups that guide choosing a
 * mode, joining the device's network and recovering from failures. All status arrives as Messages
 * on one Handler, which onViewCreated hands to Apps.cmdSocket: connect (39) and disconnect (40)
 * messages drive the rings and the static cache, while worker threads and polling runnables post
 * result codes such as 1001, 1002, 1007 and 1008 back to it. A static Timer sends command 4098
 * every 500 ms, a scan thread and a scan-results receiver try to join a matching network, and
 * receivers and network callbacks bind the process to Wi-Fi or Ethernet. Lifecycle order links
 * these parts: onViewCreated builds the views, the receiver, the scan thread and the timer;
 * onStart binds networks and registers the USB monitor; onStop and onBackPressed switch scanning
 * and the timer off.
 */
package com.rennedor.activity;
import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.hardware.usb.UsbDevice;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.john.enjoy.R;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;
import com.rennedor.config.AlbumNotifyHelper;
import com.rennedor.config.Apps;
import com.rennedor.config.BackHandlerHelper;
import com.rennedor.config.PingUtils;
import com.rennedor.config.SwitchConfig;
import com.rennedor.config.WifiUtils;
import com.rennedor.dialog.AgreementDialog;
import com.rennedor.dialog.QMUITouchableSpan;
import com.rennedor.dialog.UsbUnconnectedHUD;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.ConnectHUD1;
import com.rennedor.images.RoundProgressBar;
import com.rennedor.images.ZProgressHUD;
import com.rennedor.nativelibs.CmdSocket;
import com.rennedor.nativelibs.NativeLibs;
import com.rennedor.nativelibs.SSIDInfo;
import com.rennedor.nativelibs.StreamSelf;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * 首页
 * Home screen fragment. One click listener serves every view in it and its popups, and switches on
 * the view id. Popups are built by an init* method and then shown by showPopupWindow or
 * showPopupWindow1; pWindowGone hides the current one first.
 * <p>
 * Despite its name this is a Fragment. Each init method builds one full-screen popup from its own
 * layout and reassigns the shared view fields (iv_networking, iv_to_ap, iv_sta, iv_close), so
 * these fields always point at the views of the popup built most recently. The reset popup is kept
 * in pWindow1; the others all share pWindow, and building one replaces the previous one.
 * <p>
 * A Fragment that builds full-screen PopupWindows for looking up, connecting and choosing, and
 * drives their progress by posting runnables to handler.
 */
public class HomepageActivity extends Fragment implements FragmentBackHandler {
    //创建主布局使用
    private View rootview;
    private CoordinatorLayout right;
    //是否已链接
    public static boolean isWifi = false;

    /**
     * Assigned in onViewCreated, before onStart registers netReceiver, which reads it without a
     * null check; the local of the same name in bindNetworkToWiFi is separate.
     */
    ConnectivityManager connectivityManager;

    //提醒弹框
    private ImageView iv_shutdow_clos;
    /**
     * Set only by initshutdownPopup; its laid-out position is the reference point for the checkbox
     * row, the close icon and the button row in that popup.
     */
    private ImageView iv_shutdown_tips;

    private ImageView iv_hemo;
    /**
     * Hidden together with progressbar by the ping runnable once a ping succeeds; nothing else in
     * this class changes its visibility.
     */
    private ImageView iv_transparent;
    /**
     * Null until the first init method runs, which is why pWindowGone checks it; every popup
     * except the reset and station-failure ones is built into this one field.
     */
    private PopupWindow pWindow;
    /**
     * Holds the reset popup and the station-failure popup, so one can be shown over pWindow
     * without replacing it; it is shown only by showPopupWindow1 and hidden only by pWindowGone1.
     */
    private PopupWindow pWindow1;

    private List<Integer> batVals = new ArrayList<Integer>();
    Map<Integer, Integer> map = new HashMap<Integer, Integer>();
    List<Integer> list2 = new ArrayList<Integer>();

    //提醒弹框
    private RelativeLayout no_tipslayout;

    /**
     * Static, so these values are shared by all instances and outlive a recreated fragment. -2 is
     * both the starting value and the value restored by the disconnect reset.
     * -2 means no reading yet. The cached values are shown only when both differ from -2.
     */
    //电池电量
    public static int tvBattery = -2;
    //可用时间
    public static int tvMin = -2;

    /**
     * Requests sent by checkPermissions carry this code, and onRequestPermissionsResult reacts
     * only to it; startLocation uses code 1 instead.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    private static boolean enabled = true;

    /**
     * Static, so it outlives this fragment; the null check in onViewCreated keeps one command
     * schedule per process even when the fragment is recreated.
     * Static, so one timer is shared by all instances and by stopTimer.
     */
    private static Timer timer;

    /**
     * Its click posts the 0x1003 send to the main thread through the shared listener, unlike the
     * popup buttons that send the same type from a worker thread.
     */
    private Button iv_shutdown;

    private TextView tv_id;
    /**
     * Visible only for K10 devices; onViewCreated hides it with GONE otherwise, and its text and
     * size depend on the isconnect extra and the language.
     */
    private TextView iv_bebird_usb;

    /**
     * Reassigned by the green light case and by the scan thread before each use, each time fetched
     * from the application context; mReceiver reads whichever value is current.
     */
    private WifiManager wifiManager;

    /**
     * Picks the first-page images in initGuidePopup; the values handled there are 0, 4 and
     * 5.
     */
    public static int logo;
    /**
     * Created in onViewCreated, registered in onStart, unregistered in onStop and destroyed in
     * onDestroyView; setDefaultUsbDevice also reads it, so it must exist before any attach
     * callback.
     */
    private USBMonitor mUSBMonitor;
    /**
     * Bound by initWifiPopup to the name field; the connect case reads its text, and picking an
     * item in the SSID list writes into it.
     */
    private EditText mWifiName;
    /**
     * Bound by initWifiPopup; typing into it triggers textWatcher, and the connect case sends its
     * text as the password even when empty.
     */
    private EditText mWifiPassWord;
    //progress的主布局
    private RelativeLayout pop_relativelayout;
    /**
     * Row holding the cancel and determine buttons in the shutdown popup; its width is 0.9 of the
     * tips image so both buttons fit side by side.
     */
    private RelativeLayout iv_shutdown_tips_Layout;
    /**
     * The large entry card on the home screen; onViewCreated sizes it from the screen and its
     * click goes through the same routing as the main button.
     */
    private RelativeLayout to_main_layout;
    String country;
    String local;
    /**
     * Written from the worker thread in receiveMessage as two byte values joined by a dash; it
     * stays null until a long enough reply arrives.
     */
    private String power;
    /**
     * Static, so its value outlives this fragment instance. The green and blue light buttons set
     * it to opposite values.
     */
    private static boolean getIpOk = true;
    private static boolean a = true;

    /**
     * Loop flag for the bindNetwork worker. setDefaultUsbDevice sets it true before starting a
     * loop, and the loop clears it either when an Ethernet network is found or once 3000 ms have
     * passed.
     */
    public boolean isBindNetwork = true; // true--绑定

    /**
     * Static and separate from Apps.mIsSta. The iv_to_sta case reads Apps.mIsSta when cameraConnected is
     * set and this field otherwise.
     */
    //是否sta模式
    public static boolean mIsSta;
    /**
     * Every assignment in this class sets it to true: each connect message does, and the
     * disconnect case does so when it was false.
     */
    public static boolean mGetMac = true;
    //设备MAC
    private static String mMac;

    /**
     * Counts how many messages in a row carried each flag; three in a row sets it.
     */
    //10%标志位连续计数
    private static int tenPercentCount;
    //5%标志位连续计数
    private static int fivePercentCount;
    /**
     * Counts messages without the 10% bit; reaching 3 clears Apps.mTenPercent and restarts the
     * count. It is not reset when the bit comes back, only when it reaches 3.
     */
    private static int tenPercentClearCount;
    private RelativeLayout mRelativeLayout;
    DatagramSocket ds;
    DatagramPacket dp;
    /**
     * Bound by initGuidePopup; the next-step case swaps its animation on each page, so it must
     * belong to the guide popup shown at that time.
     */
    GifImageView gifImageView;
    /**
     * Set true by every connect message, even for K10 devices, and set false only on the fifth
     * disconnect in a row; the routing clicks open MainActivity only while it is true.
     */
    public static boolean cameraConnected = false;

    //wifi 名字
    private static String wifiname1 = "Enjoy-XXXX";
    //弹窗背景
    private ImageView imageview_progress_spinner;
    //背景
    private ImageView imageview_progress_spinner1;
    //wifi链接成功时的电池状态
    private ImageView iv_battery;
    private ImageView iv_title;
    //剩余时间和wifi名
    private TextView iv_batter;
    /**
     * Main status label showing the SSID plus a connected, charging, full or unconnected suffix;
     * the USB listener also writes into it, and the charging and reset paths change its width.
     */
    private TextView iv_bebird;
    /**
     * Battery block under the card; K10 devices hide it with INVISIBLE, and onViewCreated places
     * it screenHeight/9 below relativelayout.
     */
    private RelativeLayout iv_batteryLayout;
    //权限提示弹窗取消按钮
    private ImageView iv_cancel;
    //保存checkbox状态
    private CheckBox iv_checkbox;
    //弹窗关闭按钮
    private ImageView iv_close;
    //权限提示弹窗确认按钮
    private ImageView iv_determine;
    /**
     * Battery ring; its text and progress come from message 39, from the cached tvBattery in
     * onViewCreated, or from the charging and reset branches.
     */
    private RoundProgressBar iv_home_Battery;
    //版本信息关闭
    private ImageView iv_home_clos;
    private ImageView iv_home_jump;
    private ImageView iv_home_logo;
    private ImageView iv_home_wifi;
    private EditText iv_home_wifiname;
    /**
     * Page dots of the step guide; initGuidePopup sets the first page and each next-step press
     * sets the following one.
     */
    private ImageView iv_index;
    //选择弹框
    //配网说明
    private ImageView iv_networking;
    /**
     * Next-step button of the guide; on the last page it shows the start image, and that image is
     * not reset when the guide is rebuilt.
     */
    private ImageView iv_nextstep;
    private ImageView iv_open;
    private ImageView iv_reconnect;
    /**
     * Check mark that the success message 1002 shows and hides again after 2000 ms.
     */
    private ImageView iv_set_ok;
    private Switch iv_shutdown_sw;
    /**
     * Shared second-button field that each popup rebinds to a different view id (iv_sta,
     * iv_handover, continue_searching, iv_return_ap, iv_greenlight or iv_connect_sta), so its
     * meaning depends on which init method ran last.
     */
    private ImageView iv_sta;
    private ImageView iv_title1;
    //转为ap模式
    private ImageView iv_to_ap;
    //邦定固件弹框
    private ImageView iv_to_bebird;
    //照相机提示连接wifi提示文字
    private ImageView iv_to_connect;
    private ImageView iv_to_main;
    private ImageView iv_to_playback;
    /**
     * Mode button on the home screen; its click chooses among the AP, STA, guide and connect
     * popups from cameraConnected and the two mIsSta flags.
     */
    private ImageView iv_to_sta;
    private ImageView iv_usb_connect;
    /**
     * Remaining-minutes ring. onViewCreated sets its maximum to 90 or 68 by logo, and each connect
     * message sets it again, 90 for the newer status format and 68 for the older one.
     */
    private RoundProgressBar iv_use_time;
    /**
     * SSID list inside the Wi-Fi popup; tapping the name field shows it, and tapping the popup
     * background, its back image or an item hides it.
     */
    private ListView listview;
    /**
     * Wraps mResParams directly, so message 1007 only has to append names and call
     * notifyDataSetChanged; it is recreated each time initWifiPopup runs.
     */
    private ArrayAdapter<String> mAdapter;
    /**
     * Shared by the cases that send on the main thread, and reassigned with a fresh CmdParams
     * before each send; the worker threads and the poll timer send their own.
     */
    private CmdSocket.CmdParams mCmdParams;
    /**
     * Set only by the connect case of the Wi-Fi popup. The in-connection popup and the failure
     * popup show it, and the polling runnable compares it with the current SSID.
     */
    private String mStaName;
    private SwitchConfig mSwitchConfig;
    private int mToobarHeight;
    /**
     * Hidden by the ping runnable after a successful ping, together with iv_transparent.
     */
    private ProgressBar progressbar;
    /**
     * The home card. Its background is swapped among several drawables by the connect, disconnect,
     * light, handover and USB paths, and its click follows the same routing as to_main_layout.
     */
    private RelativeLayout relativelayout;
    private RoundProgressBar roundProgressBar;
    /**
     * Shared slot for whichever delayed task is current: the ping loop from onViewCreated, the
     * reset auto-hide, or a polling loop of the lookup or in-connection popup. Each builder
     * overwrites it, and handler.removeCallbacks(runnable) cancels only the instance stored at
     * that moment.
     */
    private Runnable runnable;
    /**
     * Display size in pixels, read once in onViewCreated. Every PopupWindow is sized from these
     * fields, while most init methods shadow them with fresh locals for the inner layout.
     */
    private int screenHeight;
    private int screenWidth;
    private ImageView tb_logo;
    private TextView tv_battery;
    private TextView tv_con_state;
    private TextView tv_ko_logo;
    private TextView tv_time;
    private UsbUnconnectedHUD usbUnconnectedHUD;
    private boolean isDrawer = false;
    //是否获取到分辨率
    private boolean hasGerResolution = false;
    /**
     * Reset to 0 by every connect message; reaching 5 triggers the display reset.
     */
    //断开消息计数
    private int count = 0;
    //电量
    //判斷接收的訊息正確與否的標記
    private boolean mLowPower = true;
    //电量
    private int Battery = -2;
    private ZProgressHUD progressHUD = null;
    private ConnectHUD connectHUD = null;
    private ConnectHUD1 connectHUD1 = null;
    private int electric = 20;
    private int time = 13;
    /**
     * Holds the result of the latest ping by the once-a-second runnable.
     */
    private boolean ping = false;
    /**
     * Read by the bebird sender thread to decide whether to send the command a second time.
     * Nothing in this listener sets it.
     */
    private boolean shutdown = false;
    //是否彈出電量低的提示框
    private boolean isFlag = false;
    //是否关机
    private boolean isShutdown = false;
    /**
     * Backing list of mAdapter. initWifiPopup clears it, and only message 1007 fills it, on the
     * handler's thread, so the adapter never sees it change off that thread.
     */
    private List<String> mResParams = new ArrayList<String>();
    /**
     * Tick counter of the polling runnables. Each popup that starts polling resets it to 0, and
     * the 1001, 1002 and 1008 results reset it again.
     */
    private int progress = 0;
    private boolean isShowpwd = false;
    private boolean isShowTips = true;
    /**
     * Gates both the scan thread's loop and mReceiver's joining. onResume sets it true and onStop
     * false, but setting it true does not restart a scan thread that has already left its loop;
     * only onViewCreated starts one.
     */
    private boolean isReception = true;
    /**
     * Page index of the step-by-step guide driven by iv_nextstep. It returns to 0 when the last
     * page is passed.
     */
    private int mIndex = 0;
    /**
     * Set true by every disconnect and cleared by the next connect message.
     */
    private boolean flag = true;

    // Runtime permissions the app asks for
    protected String[] needPermissions = {
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Cleared when a request with code 0 comes back with a denial.
     */
    private boolean isNeedCheck = true;
    /**
     * Once false, the permission request in the iv_netx case and in onWindowFocusChanged is
     * skipped for the rest of this instance's life, whether or not the user granted anything.
     */
    private boolean isNeedCheck1 = true;
    /**
     * Holds the last result of mUSBMonitor.requestPermission; a disconnect clears it so the next
     * attach asks again.
     */
    private boolean mHasRequest = false;

    /**
     * Label updates are posted to iv_bebird, so they run on the UI thread whatever thread the
     * monitor calls back on; getResources() inside them still needs the fragment attached.
     */
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice device) {
            // Once set, the handler's connect and disconnect cases skip all of their display work
            // for as long as this static flag stays true.
            Apps.ML_DEVICE_TYPE_K10 = true;
            Log.e("SelectActivity", "onAttach");
            iv_bebird.post(new Runnable() {
                @Override
                public void run() {
                    iv_bebird.setText(getResources().getString(R.string.str_connected));
                }
            });
            // Picks the first filtered device, rebinds the process network and asks for USB
            // permission if it has not been granted yet.
            setDefaultUsbDevice();
        }

        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock,
                final boolean createNew) {
            // From now on every routing click opens UsbActivity instead of MainActivity or the
            // connect popup.
            isUsbConnect = true;
            Apps.ML_DEVICE_TYPE_K10 = true;
            Log.e("SelectActivity", "onConnect");
            iv_bebird.post(new Runnable() {
                @Override
                public void run() {
                    iv_bebird.setText(getResources().getString(R.string.str_connected));
                }
            });
        }

        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            Log.e("SelectActivity", "onDisconnect");
            // Clearing mHasRequest means the next attach asks for USB permission again.
            mHasRequest = false;
            isUsbConnect = false;
            iv_bebird.post(new Runnable() {
                @Override
                public void run() {
                    iv_bebird.setText(getResources().getString(R.string.Unconnected1));
                }
            });
        }

        @Override
        public void onDettach(UsbDevice device) {
        }

        @Override
        public void onCancel(UsbDevice device) {
        }
    };
    /**
     * Static, so the last USB connected state survives recreation of the fragment.
     */
    private static boolean isUsbConnect;

    // Joins the first "bebi"/"BeBi" network found in a scan unless already on one
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // Only scan-results broadcasts act here; the filter in onViewCreated registers no
            // other action.
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // A null result list ends this broadcast without joining anything.
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (scanResults == null) {
                    return;
                }
                for (int i = 0; i < scanResults.size(); i++) {
                    // isReception and the current SSID are checked for each scan result, so
                    // switching reception off stops joining even within one result list.
                    if (isReception && !getConnectWifiSsid().replace("\"", "").startsWith("bebi")
                            && !getConnectWifiSsid().replace("\"", "").startsWith("BeBi")
                            && (scanResults.get(i).SSID.startsWith("bebi")
                            || scanResults.get(i).SSID.startsWith("BeBi"))) {
                        // The result's security type decides how WifiUtils builds the
                        // configuration; an empty password string is passed whatever that type is.
                        int type = WifiUtils.getType(scanResults.get(i));
                        WifiConfiguration configuration = WifiUtils.configWifiInfo(context,
                                scanResults.get(i).SSID, "", type);
                        int networkId = configuration.networkId;
                        // A networkId of -1 means the configuration is not yet saved on the
                        // device, so it is added first and the new id is used.
                        if (networkId == -1) {
                            networkId = wifiManager.addNetwork(configuration);
                        }
                        // The true argument asks the system to connect to this network now; the
                        // loop then breaks, so only the first matching result is tried.
                        wifiManager.enableNetwork(networkId, true);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Set when the SSID check of the in-connection poll fails. The next onResume clears it, closes
     * pWindow1 and posts runnable again after 2000 ms, which resumes that poll with progress still
     * at 6.
     */
    private boolean mLookup = false;
    /**
     * Set by initLookupPopup and cleared by initInConnectionPopup and by continue_searching.
     * initConnectionFailed reads it to show the link, and continue_searching reads it to pick the
     * next popup.
     */
    private boolean mLookupFail = false;
    /**
     * Cleared the first time the agreement dialog opens, so that dialog appears at most once per
     * fragment instance.
     */
    private boolean isFlag1 = true;

    /**
     * Must only fire while the fragment is attached, because getActivity() is dereferenced without
     * a check.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.to_main_layout:
                    Log.e("SelectActivity", "isUsbConnect:" + isUsbConnect);
                    // Routing rule: a USB connection always opens UsbActivity, whatever cameraConnected is.
                    // Without USB, cameraConnected opens MainActivity, and otherwise a popup is shown. The
                    // same block appears for iv_to_main, relativelayout and the home buttons, so
                    // keep all four in step.
                    if (!isUsbConnect) {
                        if (cameraConnected) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MainActivity.class);
                            startActivity(intent);
                            // Finishing the host activity after starting MainActivity means Back
                            // from there does not return to this screen.
                            getActivity().finish();
                        } else {
                            initConnectPopup();
                            showPopupWindow();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UsbActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    break;
                case R.id.iv_to_bebird:
                    // Set before the worker thread starts, so a 48 message that arrives while the
                    // command is still being sent already finds the flag set.
                    isShutdown = true;
                    // The work runs on a worker thread so the 300 ms wait does not block the UI.
                    // pWindowGone below runs at once and does not wait for the sends.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Each send on this thread builds its own CmdParams instead of
                                // using mCmdParams, which the main-thread cases reassign.
                                CmdSocket.CmdParams params = Apps.cmdSocket.new CmdParams();
                                params.cmdType = 0x1003;
                                Apps.cmdSocket.sendCommand(params);
                                // After the first send, wait 300 ms. If shutdown is still false,
                                // send the same command type once more. An interrupt during the
                                // wait skips the second send.
                                Thread.sleep(300);
                                if (!shutdown) {
                                    isShutdown = true;
                                    params = Apps.cmdSocket.new CmdParams();
                                    params.cmdType = 0x1003;
                                    Apps.cmdSocket.sendCommand(params);
                                }
                            } catch (InterruptedException e) {
                            }
                        }
                    }).start();
                    // Runs at once on the click's thread, so the popup closes while the worker is
                    // still waiting out its 300 ms.
                    pWindowGone();
                    break;
                case R.id.iv_handover:
                    pWindowGone();
                    // Two popups are opened in turn: first the one shown by showPopupWindow,
                    // then the reset popup shown by showPopupWindow1.
                    initConnectPopup();
                    showPopupWindow();
                    initReset();
                    showPopupWindow1();
                    // Handover returns to the non-STA mode and the plain background, whatever the
                    // popups show.
                    mIsSta = false;
                    relativelayout.setBackgroundResource(R.drawable.home_background);
                    break;
                case R.id.iv_shutdown:
                    // post() runs the send on the main thread on a later loop pass, not on a
                    // worker thread as in the bebird and determine cases.
                    iv_shutdown.post(new Runnable() {
                        @Override
                        public void run() {
                            mCmdParams = Apps.cmdSocket.new CmdParams();
                            mCmdParams.cmdType = 0x1003;
                            // Reassigning mCmdParams here is safe from the worker-thread cases
                            // because those never touch it.
                            Apps.cmdSocket.sendCommand(mCmdParams);
                        }
                    });
                    break;
                case R.id.iv_to_ap:
                    // In the STA popup this id belongs to the first button, which only closes the
                    // popup and sends nothing.
                    pWindowGone();
                    break;
                case R.id.iv_return_ap:
                    // Sent directly on the click's thread. getIpOk and mIsSta are reset
                    // afterwards, whatever the send does.
                    mCmdParams = Apps.cmdSocket.new CmdParams();
                    mCmdParams.cmdType = 0x1006;
                    Apps.cmdSocket.sendCommand(mCmdParams);
                    getIpOk = true;
                    mIsSta = false;
                    pWindowGone();
                    break;
                // The underlined link in both failure popups leads to the format popup.
                case R.id.tv_fai:
                    pWindowGone();
                    initFormat();
                    showPopupWindow();
                    break;
                case R.id.iv_determine:
                    // Same command type as iv_shutdown, sent once on a worker thread with no
                    // retry.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CmdSocket.CmdParams params = Apps.cmdSocket.new CmdParams();
                            params.cmdType = 0x1003;
                            Apps.cmdSocket.sendCommand(params);
                        }
                    }).start();
                    pWindowGone();
                    break;
                case R.id.iv_to_connect:
                    // Opens the system Wi-Fi settings; the popup closes after the activity start
                    // is requested.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    pWindowGone();
                    break;
                // Same path as the tv_fai link: close the failure popup and open the format popup.
                case R.id.retutn_ap:
                    pWindowGone();
                    initFormat();
                    showPopupWindow();
                    break;
                case R.id.continue_searching:
                    // A failed lookup reopens the lookup popup once and clears the flag, so the
                    // next press shows the in-connection popup instead.
                    if (mLookupFail) {
                        mLookupFail = false;
                        pWindowGone();
                        initLookupPopup();
                        showPopupWindow();
                        return;
                    }
                    pWindowGone();
                    initInConnectionPopup();
                    showPopupWindow();
                    break;
                case R.id.iv_reconnect:
                    // Same as iv_to_connect: the tips popup's reconnect image opens the system
                    // Wi-Fi settings.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    pWindowGone();
                    break;
                case R.id.iv_bluelight:
                    pWindowGone();
                    // The blue light case sets the opposite values of the green light case:
                    // isReception false, getIpOk true, mIsSta true and the STA background.
                    isReception = false;
                    getIpOk = true;
                    mIsSta = true;
                    relativelayout.setBackgroundResource(R.drawable.home_background_sta);
                    // initLookupPopup starts the lookup poll and sets mLookupFail, so a later
                    // continue_searching press shows the lookup popup once more.
                    initLookupPopup();
                    showPopupWindow();
                    break;
                case R.id.iv_greenlight:
                    pWindowGone();
                    // The popup appears only when cameraConnected is false. The scan check below runs in
                    // both cases.
                    if (!cameraConnected) {
                        initConnectPopup();
                        showPopupWindow();
                    }

                    // WifiManager reports SSIDs in double quotes, so they are stripped before the
                    // prefix test. A scan starts only when the SSID does not begin with "bebi".
                    if (!getConnectWifiSsid().replace("\"", "").startsWith("bebi")) {
                        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // The boolean returned by startScan is only logged. A scan that fails to
                        // start changes nothing here.
                        Log.e("SelectActivity", "scanResult: " + wifiManager.startScan());
                    }

                    isReception = true;
                    getIpOk = false;
                    mIsSta = false;
                    relativelayout.setBackgroundResource(R.drawable.home_background);
                    break;
                // Tapping the Wi-Fi popup's background hides the SSID list but leaves the popup
                // open.
                case R.id.pop_wifi:
                    listview.setVisibility(View.GONE);
                    break;
                case R.id.iv_wifi_password:
                    // Only swaps the two button images. No command is sent.
                    iv_to_ap.setImageResource(R.drawable.iv_wifi_ap);
                    iv_sta.setImageResource(R.drawable.iv_connect_sta_p);
                    break;
                case R.id.iv_to_sta:

                    // With cameraConnected set, the choice follows Apps.mIsSta. Otherwise it follows this
                    // fragment's static mIsSta.
                    if (cameraConnected) {
                        if (Apps.mIsSta) {
                            initApPopup();
                            showPopupWindow();
                        } else {
                            initStaPopup();
                            showPopupWindow();
                        }
                    } else {
                        if (mIsSta) {
                            initGuidePopup();
                            showPopupWindow();
                        } else {
                            initConnectPopup();
                            showPopupWindow();
                        }
                    }

                    break;
                case R.id.iv_to_playback:
                // The playback and main buttons share the routing block of to_main_layout.
                case R.id.iv_to_main:
                    if (!isUsbConnect) {
                        if (cameraConnected) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            initConnectPopup();
                            showPopupWindow();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UsbActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    break;
                // All of these ids only close pWindow: close icons, the AP choice, the popup
                // background, the choice popup's back button, the format popup's give-up and both
                // cancel buttons.
                case R.id.iv_home_clos:
                case R.id.iv_ap:
                case R.id.pop_relativelayout:
                case R.id.back:
                case R.id.iv_giveup:
                case R.id.iv_cancel:
                case R.id.iv_cancel1:
                    pWindowGone();
                    break;
                // In the STA popup the second button opens the Wi-Fi password popup in place of
                // this one.
                case R.id.iv_sta:
                    pWindowGone();
                    initWifiPopup();
                    showPopupWindow();
                    break;
                case R.id.iv_netx:
                    pWindowGone();
                    // Ask for the missing permissions only once
                    if (lacksPermissions(getActivity(), needPermissions) && isNeedCheck1) {
                        isNeedCheck1 = false;
                        checkPermissions(needPermissions);
                        // startLocation runs only on this once-only path, together with the
                        // permission request.
                        startLocation();
                    }
                    break;
                case R.id.iv_connect_sta_back:
                    // The Wi-Fi popup's background image also hides the SSID list.
                    listview.setVisibility(View.GONE);
                    break;
                case R.id.iv_no:
                    // The AP popup's no button only closes it, unlike iv_return_ap, which sends
                    // 0x1006.
                    pWindowGone();
                    break;
                case R.id.iv_open:
                    // The guide and tips images with this id close the popup and open the system
                    // Wi-Fi settings.
                    pWindowGone();
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    break;
                case R.id.iv_nextstep:
                    // The guide has four pages on B2 and M9 devices and on logo 5, and three pages
                    // on logo 0 and 4. For example, on B2 the index goes 0→1→2→3, and the fifth
                    // press resets it to 0 and closes the popup. Any other logo value leaves the
                    // pages unchanged.
                    if (Apps.ML_DEVICE_TYPE_B2) {
                        if (mIndex == 0) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_parts);
                            gifImageView.setImageResource(R.drawable.gif_parts);
                            iv_index.setImageResource(R.drawable.iv_index2);
                        } else if (mIndex == 1) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.ear_spoon);
                            gifImageView.setImageResource(R.drawable.gif_ear_spoon);
                            iv_index.setImageResource(R.drawable.iv_index3);
                        } else if (mIndex == 2) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_protect);
                            gifImageView.setImageResource(R.drawable.gif_protect);
                            iv_index.setImageResource(R.drawable.iv_index4);
                            // The last page swaps the next button to the start image. The
                            // following press only resets the index and closes the popup.
                            iv_nextstep.setImageResource(R.drawable.iv_start_using);
                        } else {
                            // The fourth branch closes the guide but leaves iv_nextstep on the
                            // start image, so a rebuilt guide must set its own image again.
                            mIndex = 0;
                            pWindowGone();
                        }
                    } else if (Apps.ML_DEVICE_TYPE_M9) {
                        if (mIndex == 0) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_base);
                            gifImageView.setImageResource(R.drawable.gif_base);
                            iv_index.setImageResource(R.drawable.iv_index2);
                        } else if (mIndex == 1) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_admission);
                            gifImageView.setImageResource(R.drawable.gif_admission);
                            iv_index.setImageResource(R.drawable.iv_index3);
                        } else if (mIndex == 2) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_earspoonhead);
                            gifImageView.setImageResource(R.drawable.gif_earspoonhead);
                            iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            iv_index.setImageResource(R.drawable.iv_index4);
                        } else {
                            mIndex = 0;
                            pWindowGone();
                        }
                    } else {
                        // For devices that are neither B2 nor M9, the logo value read in
                        // onViewCreated picks the pages.
                        if (logo == 0) {
                            if (mIndex == 0) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_second_pages);
                                gifImageView.setImageResource(R.drawable.gif_second_pages);
                                iv_index.setImageResource(R.drawable.iv_second_spot);
                            } else if (mIndex == 1) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_thirdpages);
                                gifImageView.setImageResource(R.drawable.gif_thirdpages);
                                iv_index.setImageResource(R.drawable.iv_third_spot);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            } else {
                                mIndex = 0;
                                pWindowGone();
                            }
                        } else if (logo == 4) {
                            if (mIndex == 0) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_second_pagest5);
                                gifImageView.setImageResource(R.drawable.gif_second_pagest5);
                                iv_index.setImageResource(R.drawable.iv_second_spot);
                            } else if (mIndex == 1) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_thirdpagest5);
                                gifImageView.setImageResource(R.drawable.gif_thirdpagest5);
                                iv_index.setImageResource(R.drawable.iv_third_spot);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            } else {
                                mIndex = 0;
                                pWindowGone();
                            }
                        } else if (logo == 5) {
                            if (mIndex == 0) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_second_pagesx7);
                                gifImageView.setImageResource(R.drawable.gif_second_pagesx7);
                                iv_index.setImageResource(R.drawable.iv_index2);
                            } else if (mIndex == 1) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_thirdpagesx7);
                                gifImageView.setImageResource(R.drawable.gif_thirdpagesx7);
                                iv_index.setImageResource(R.drawable.iv_index3);
                            } else if (mIndex == 2) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_earspoonheax7);
                                gifImageView.setImageResource(R.drawable.gif_earspoonheadx7);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                                iv_index.setImageResource(R.drawable.iv_index4);
                            } else {
                                mIndex = 0;
                                pWindowGone();
                            }
                        }
                    }
                    // Written on every press, including mid-guide presses and logo values that
                    // match no branch.
                    SwitchConfig.writeFirstToSta(getActivity(), true);
                    break;
                case R.id.iv_determine1:
                    pWindowGone();
                    // Stores the permission flag as true whenever this button closes its popup.
                    SwitchConfig.writePermisinfo(getActivity(), true);
                    break;
                case R.id.iv_connect_sta:
                    mStaName = mWifiName.getText().toString();
                    String staPassWord = mWifiPassWord.getText().toString();
                    // The name must not be empty. An empty password is accepted and sent as is.
                    if (mStaName == null || staPassWord == null || mStaName.isEmpty()) {
                        Toast.makeText(getActivity().getApplicationContext(), "请先输入wifi名称和密码.", Toast.LENGTH_SHORT).show();
                    } else {
                        mCmdParams = Apps.cmdSocket.new CmdParams();
                        // Name and password travel in the same command. The popup closes only when
                        // a command was sent, so an empty name leaves it open for correction.
                        mCmdParams.cmdType = 0x1005;
                        mCmdParams.wifiName = mStaName;
                        mCmdParams.wifiPass = staPassWord;
                        Apps.cmdSocket.sendCommand(mCmdParams);
                        pWindowGone();
                    }
                    break;
                case R.id.iv_wifi_name:
                    // Tapping the name field shows the SSID list; choosing an item fills the field
                    // and hides the list again.
                    listview.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_to_connect1:
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    // This button lives in the station-failure popup, which is held in pWindow1,
                    // so pWindowGone1 closes it while pWindow stays open.
                    pWindowGone1();
                    break;
                case R.id.iv_connect_fail:
                    // Same as iv_to_connect1, except that getIpOk is also reset to true.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    pWindowGone1();
                    getIpOk = true;
                    break;
                case R.id.relativelayout:
                    // Same routing as to_main_layout: USB first, then cameraConnected, then the
                    // connect popup.
                    if (!isUsbConnect) {
                        if (cameraConnected) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            initConnectPopup();
                            showPopupWindow();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UsbActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    break;
                case R.id.iv_home_wifi:
                case R.id.iv_home_jump:
                    // The stripped SSID is not used. The routing below is the same as for
                    // to_main_layout.
                    getConnectWifiSsid().replace("\"", "");
                    if (!isUsbConnect) {
                        if (cameraConnected) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            initConnectPopup();
                            showPopupWindow();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UsbActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }

                    break;
            }
        }
    };

    /**
     * Attached to the password field in initWifiPopup, where iv_sta is the connect button; typing
     * a password only changes that button's image.
     */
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

        // The Handler is built with the Looper of the thread that constructs the fragment, the
        // main thread, so messages sent by worker threads and by the timer task are processed
        // there, one at a time.
        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = true;
            // Codes not listed below fall through the switch and are still reported as handled.
            switch (msg.what) {
                case 1002:
                    // The pending runnable is removed and progress reset before the popup closes,
                    // so a copy posted on this handler does not run after the result.
                    handler.removeCallbacks(runnable);
                    progress = 0;
                    pWindowGone();
                    // Success shows the check mark on the home screen after the progress popup has
                    // been dismissed.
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
                    // The failure popup replaces pWindow, so the progress popup's views are no
                    // longer reachable through the shared fields after this.
                    initConnectionFailed();
                    showPopupWindow();
                    break;
                case 51:
                    // getActivity() is dereferenced, so this toast needs the fragment attached
                    // when message 51 arrives.
                    Toast.makeText(getActivity().getApplicationContext(), "Set fail.", Toast.LENGTH_SHORT).show();
                    break;

                case 50:
                    // Opens the in-connection popup and starts its 2000 ms poll without closing
                    // the current pWindow first.
                    initInConnectionPopup();
                    showPopupWindow();
                    break;

                case 1003:
                    // Only logs when no MAC has been stored; nothing else happens for this code.
                    if (mMac == null || "".equals(mMac)) {
                        Log.e("SelectActivity", "ap");
                    }
                    break;
                case 1004:
                    Log.e("SelectActivity", "ap");
                    break;

                case 1005:
                    Log.e("SelectActivity", "sta");
                    // Records the first switch to STA in SwitchConfig; getActivity() must be
                    // non-null here.
                    SwitchConfig.writeFirstToSta(getActivity(), true);
                    break;

                case 1006:
                    if (mMac != null && !"".equals(mMac)) {
                    }
                    break;
                case 1007:
                    // obj must hold a List<String>; the names are appended, so they add to
                    // whatever the list already holds until initWifiPopup clears it.
                    mResParams.addAll((List<String>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    break;

                // Connect message: obj carries the battery percentage and arg1 the status bits.
                // All handling is skipped for K10 devices.
                case 39:
                    // Set before the K10 check, so even K10 devices count as camera-connected
                    // after a 39 message.
                    cameraConnected = true;
                    if (!Apps.ML_DEVICE_TYPE_K10) {
                        // getResources() needs the fragment to be attached, so view updates are
                        // guarded with isAdded().
                        if (isAdded()) {
                            // Quotes are removed before the prefix check. Names not starting with
                            // "enjoy" or "Enjoy" are replaced by the placeholder, which the case
                            // 40 reset also restores.
                            wifiname1 = getConnectWifiSsid().replace("\"", "");
                            Log.e("SelectActivity", "wifiname:" + wifiname1);
                            if (wifiname1.startsWith("enjoy")||wifiname1.startsWith("Enjoy")) {
                                iv_bebird.setText(wifiname1);
                            } else {
                                wifiname1 = "Enjoy-XXXX";
                                iv_bebird.setText("Enjoy-XXXX");
                            }
                            // The text size is reset to 14sdp on each connect message, undoing any
                            // size change made elsewhere.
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
                            // The value stored is the native result shifted right by 32 bits, so
                            // the upper half of the returned long becomes the version number.
                            StreamSelf.version = (NativeLibs.nativeCmdGetRemoteVersion(Apps.gIpAddr)>>32 & 0xFFFFFFFFFFFFFFFFL);
                            Log.e("SelectActivity", "version: " +  StreamSelf.version);
                        }
                        if(flag){
                            flag =false;
                        }
                        // A connect message always leaves mGetMac true and mLowPower false.
                        mGetMac = true;
                        mLowPower = false;
                        // Cached in the static field so that a recreated fragment can redraw the
                        // ring in onViewCreated before the next message arrives.
                        tvBattery = (int) msg.obj;
                        if (hasGerResolution) {
                            hasGerResolution = false;
                        }
                        // A connect message restarts the disconnect count, so only 5 disconnect
                        // messages with no connect between them reset the display.
                        count = 0;
                        // msg.obj must hold an Integer. This local shadows the field of the same
                        // name, so the code below reads this message's percentage.
                        int Battery = (int) msg.obj;
                        // CmdSocket.newEquipment chooses between the bit-status format handled
                        // here and the percentage-only format in the else branch.
                        if (CmdSocket.newEquipment) {
                            //新电池
                            Log.e("SelectActivity", "Battery:" + Battery);
                            // The status in arg1 is handled as a string of '0' and '1' characters
                            // read from its right end. The last character is the charging bit, the
                            // second-to-last is the full bit, the fourth-from-last is the 10% flag
                            // and the fifth-from-last is the 5% flag.
                            String src = toBinaryString(msg.arg1);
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
                                // For example, three messages in a row with the 5% bit give counts
                                // 1, 2 and 3; the third sets Apps.mFivePercent, clears
                                // Apps.mTenPercent and restarts the count at 0.
                                fivePercentCount++;
                                if (fivePercentCount == 3) {
                                    Apps.mFivePercent = true;
                                    Apps.mTenPercent = false;
                                    fivePercentCount = 0;
                                    if (Apps.mLowPower2) {
                                        if (Apps.mCharging) {
                                        }
                                    }
                                }
                            } else {
                                // A single message without the bit clears both the streak and the
                                // flag at once; the 10% flag instead waits for three such
                                // messages.
                                fivePercentCount = 0;
                                Apps.mFivePercent = false;
                            }
                            //10%电量标志
                            if ("1".equals(src.substring(src.length() - 4, src.length() - 3))) {
                                // Same 3-in-a-row rule for the 10% flag; setting it clears
                                // Apps.mFivePercent.
                                tenPercentCount++;
                                if (tenPercentCount == 3) {
                                    Apps.mTenPercent = true;
                                    Apps.mFivePercent = false;
                                    tenPercentCount = 0;
                                    if (Apps.mLowPower10) {
                                        if (Apps.mCharging) {
                                        }
                                    }
                                }
                            } else {
                                // Without the bit, the 10% streak restarts, and the flag is
                                // cleared only when tenPercentClearCount reaches 3.
                                tenPercentCount = 0;
                                tenPercentClearCount++;
                                if (tenPercentClearCount == 3) {
                                    Apps.mTenPercent = false;
                                    tenPercentClearCount = 0;
                                }
                            }
                            if ("1".equals(src.substring(src.length() - 3, src.length() - 2))) {
                            }

                            //充电状态
                            if ("1".equals(src.substring(src.length() - 1))) {
                                tenPercentCount = 0;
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
                                    // The full values, 90 minutes for logos 1, 2 and 5 and 68
                                    // otherwise, match the upper end of each logo's minutes curve.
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
                                    // Not yet full: both rings keep the charging text, and their
                                    // progress stays at 100 from above.
                                    if (isAdded()) {
                                        iv_use_time.setText(getResources().getString(R.string.charging));
                                        iv_home_Battery.setText(getResources().getString(R.string.charging));
                                    }
                                }

                            } else {
                                // Restores iv_bebird to wrap its content, undoing the 60% width
                                // set while the charging bit was on.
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
                                            // For example, 60% gives battery_50 on both paths,
                                            // while 10% gives battery_25 when the version starts
                                            // with 8 and battery_0 otherwise.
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
                                    // This line is outside the isAdded guard, so the icon becomes
                                    // visible even while the fragment is detached; the charging
                                    // branch hid it.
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
                                    // Only sets the flag on the first message after charging, so
                                    // levels and minutes are drawn from the next message on.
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
                            // Inside this branch Battery is at least 100, so the icon chain below
                            // always picks battery_100.
                            if (Battery >= 100) {
                                iv_home_Battery.setText(Battery + "%");
                                if (isAdded()) {
                                    iv_batter.setText(getResources().getString(R.string.str_connected) + "|");
                                    iv_bebird.setText(wifiname1 + " " + getResources().getString(R.string.str_connected) + "|");
                                }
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
                                // The full minute value is written straight to the ring, without
                                // an isAdded check.
                                iv_use_time.setText(tvMin + "min");
                                iv_use_time.setProgress(tvMin);
                            } else {
                                iv_home_Battery.setText(Battery + "%");
                                if (isAdded()) {
                                    iv_batter.setText(getResources().getString(R.string.str_connected) + "|");
                                    iv_bebird.setText(wifiname1 + " " + getResources().getString(R.string.str_connected) + "|");
                                }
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
                                // For example, 50% on the 68-minute curve gives 15 + 30 * 0.665 =
                                // 34.95, truncated to 34. This format has no 1% and 2% floor, so
                                // 1% shows 0 min.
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
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent);
                    }
                    break;
                // Clears the flag without opening anything, so a later 48 message does nothing
                // until the bebird case sets the flag again.
                case 49:
                    isShutdown = false;
                    break;

                //断开连接，连续5次后复位显示
                case 40:
                    // Per-message state is cleared on every disconnect. Apps.mCharging is set true
                    // so that the first non-charging status after reconnecting draws levels at
                    // once.
                    if (!Apps.ML_DEVICE_TYPE_K10) {
                        // isWifi and the per-message flags are cleared on every disconnect, even
                        // the first four that leave the display as it is.
                        isWifi = false;
                        flag = true;
                        Apps.mCharging = true;
                        Apps.mTipsFlagTwo = false;
                        tenPercentCount = 0;
                        Apps.mTenPercent = false;
                        Apps.mFivePercent = false;
                        // After this check mGetMac is true whatever it held before.
                        if (!mGetMac) {
                            mGetMac = true;
                        }
                        count++;
                        // Only the fifth disconnect resets the display and re-arms the prompt
                        // flags. tvBattery and tvMin go back to -2, their starting value.
                        if (count >= 5) {
                            count = 0;
                            // The disconnected background depends on mIsSta, home_background_stap
                            // for STA and home_background otherwise.
                            if (mIsSta) {
                                relativelayout.setBackgroundResource(R.drawable.home_background_stap);
                            } else {
                                relativelayout.setBackgroundResource(R.drawable.home_background);
                            }
                            // From here on the routing clicks show the connect popup instead of
                            // opening MainActivity, until the next connect message.
                            cameraConnected = false;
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
                            // The placeholder name is restored, so the label and the charging text
                            // show it until a connect message reads a real SSID.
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
                            // Both rings are set to 0 outside the isAdded guard, so they are reset
                            // even while the fragment is detached.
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

                    // The lookup failure popup replaces pWindow; its continue button goes back to
                    // searching or connecting according to mLookupFail.
                    initLookupFailed();
                    showPopupWindow();
                    break;
            }
            // Always true, so every message counts as handled, including codes with no case.
            return handled;
        }
    });

    // 网络变化时重新把进程绑定到 WiFi
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(AlbumNotifyHelper.TAG, "AppsName:" + action);
            // Only connectivity changes act here; the Ethernet and Wi-Fi state actions that
            // initReceiver also registers are only logged.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // With no active network the existing binding is left in place and only a log line
                // is written.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    int type = networkInfo.getType();
                    String typeName = networkInfo.getTypeName();
                    Log.e(AlbumNotifyHelper.TAG, "AppsName:" + typeName + " type: " + type);
                    // Mobile, dummy, Ethernet and Wi-Fi all take the same path: drop the current
                    // binding, then request a Wi-Fi network and bind to it.
                    switch (type) {
                        case ConnectivityManager.TYPE_MOBILE:
                        case ConnectivityManager.TYPE_DUMMY:
                        case ConnectivityManager.TYPE_ETHERNET:
                            Log.e(AlbumNotifyHelper.TAG, "Apps有网络:" + typeName);
                            // Unbinding first clears any earlier Ethernet or Wi-Fi binding; the
                            // new binding happens later, when the Wi-Fi request's callback fires.
                            unbindNetwork();
                            bindNetworkToWiFi(Apps.mAppsContext.getApplicationContext());
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            Log.e(AlbumNotifyHelper.TAG, "Appswifi:" + typeName);
                            unbindNetwork();
                            bindNetworkToWiFi(Apps.mAppsContext.getApplicationContext());
                            break;
                        default:
                            break;
                    }
                } else {
                    Log.e(AlbumNotifyHelper.TAG, "Apps无网络");
                }
            }
        }
    };

    /**
     * Only constructs the fragment; no arguments are set, and all state comes from statics,
     * preferences and the activity's intent.
     */
    public static Fragment newInstance() {
        return new HomepageActivity();
    }


    /**
     * Only inflates the layout; every view lookup and all setup happen in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_homepage, container, false);
    }


    /**
     * Runs on the main thread, so any message handed to handler during setup is processed only
     * after this method returns and every view field it assigns is set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must be set before onStart, which registers netReceiver and unbindNetwork reads this
        // field.
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        //显示屏幕常亮
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These two fields size every PopupWindow later, so they keep the size read here even if
        // the display changes.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // The receiver is registered before the scan thread starts, so results of the first scan
        // are already delivered to it.
        getActivity().registerReceiver(mReceiver, filter);
        mScanWiFi();
        // getContext() must be non-null here; the monitor is only registered later, in onStart.
        mUSBMonitor = new USBMonitor(getContext(), mOnDeviceConnectListener);
        Locale locale = null;

        mToobarHeight = SwitchConfig.getStatusBarHeight(getActivity());

        iv_home_jump = view.findViewById(R.id.iv_home_jump);
        iv_home_wifi = view.findViewById(R.id.iv_home_wifi);
        iv_home_wifi.setOnClickListener(onClickListener);
        iv_home_jump.setOnClickListener(onClickListener);
        iv_home_wifiname = view.findViewById(R.id.iv_home_wifiname);
        iv_home_logo = view.findViewById(R.id.iv_home_logo);
        iv_home_Battery = view.findViewById(R.id.iv_home_Battery);
        iv_use_time = view.findViewById(R.id.iv_use_time);
        tv_battery = view.findViewById(R.id.tv_battery);
        tv_time = view.findViewById(R.id.tv_time);
        iv_shutdown_sw = view.findViewById(R.id.iv_shutdown_sw);
        iv_shutdown = view.findViewById(R.id.iv_shutdown);
        iv_shutdown.setOnClickListener(onClickListener);
        tv_battery.setTypeface(Apps.typeFaceHold);
        tv_time.setTypeface(Apps.typeFaceHold);
        iv_set_ok = view.findViewById(R.id.iv_set_ok);
        // This instance's handler is handed to Apps.cmdSocket; each new fragment instance repeats
        // the call with its own handler.
        Apps.cmdSocket.setHandler(handler);
        iv_bebird = view.findViewById(R.id.iv_bebird);
        iv_bebird_usb = view.findViewById(R.id.iv_bebird_usb);
        iv_usb_connect = view.findViewById(R.id.iv_usb_connected);
        iv_title = view.findViewById(R.id.title_logo);
        iv_title1 = view.findViewById(R.id.iv_title);
        relativelayout = view.findViewById(R.id.relativelayout);
        relativelayout.setOnClickListener(onClickListener);
        iv_batteryLayout = view.findViewById(R.id.relativeLayout2);
        progressbar = view.findViewById(R.id.progressbar);
        iv_transparent = view.findViewById(R.id.iv_transparent);
        iv_to_playback = view.findViewById(R.id.iv_to_playback);
        iv_to_main = view.findViewById(R.id.iv_to_main);
        iv_batter = view.findViewById(R.id.iv_batter);
        iv_battery = view.findViewById(R.id.iv_battery);
        // Both labels start in the unconnected state; the K10 branch and the cached values below
        // may change them.
        iv_batter.setText(getResources().getString(R.string.Unconnected1));
        iv_bebird.setText("Enjoy-XXXX " + getResources().getString(R.string.Unconnected1));
        to_main_layout = view.findViewById(R.id.to_main_layout);
        iv_to_playback.setOnClickListener(onClickListener);
        iv_to_main.setOnClickListener(onClickListener);
        to_main_layout.setOnClickListener(onClickListener);
        iv_to_sta = view.findViewById(R.id.iv_to_sta);
        iv_to_sta.setOnClickListener(onClickListener);

        // 1 sets reception on, 2 sets it off, and any other value keeps the default of true. This
        // flag is what keeps the scan loop in mScanWiFi running.
        if (SwitchConfig.readEquipment(getActivity()) == 1) {
            isReception = true;
        } else if (SwitchConfig.readEquipment(getActivity()) == 2) {
            isReception = false;
        }

        // The stored logo value picks the guide pages, the minutes curve and the full values used
        // later by the handler.
        logo = SwitchConfig.readBebird_logo(getActivity());
        locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        local = Locale.getDefault().toString();
        country = getResources().getConfiguration().locale.getCountry();
        // Logo values 1, 2 and 5 give the use time ring a maximum of 90. All others give 68.
        if (logo == 1 || logo == 2 || logo == 5) {
            iv_use_time.setMax(90);
        } else {
            iv_use_time.setMax(68);
        }

        // K10 devices get the USB layout; the Wi-Fi labels and the cached battery values are not
        // used on this path.
        if (Apps.ML_DEVICE_TYPE_K10) {
            iv_bebird_usb.setVisibility(View.VISIBLE);
            relativelayout.setBackgroundResource(R.drawable.home_usbdevice);
            // INVISIBLE rather than GONE, so the battery block still takes its space and views
            // placed against it do not move.
            iv_batteryLayout.setVisibility(View.INVISIBLE);
            // A missing extra counts as not connected.
            boolean isconnect = getActivity().getIntent().getBooleanExtra("isconnect", false);
            if (isconnect) {
                relativelayout.setBackgroundResource(R.drawable.home_usbdevice1);
                isUsbConnect = true;
                if("ja".equals(language)){
                    // TypedValue.COMPLEX_UNIT_PX matches getDimension returning
                    // pixels. Japanese gets the smaller 7sdp size.
                    iv_bebird_usb.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(com.intuit.sdp.R.dimen._7sdp));
                }else{
                    iv_bebird_usb.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(com.intuit.sdp.R.dimen._9sdp));
                }
                iv_bebird_usb.setText(R.string.str_usb_device_connect);
            } else {
                // Without the extra, the static USB flag is cleared, so routing clicks stop
                // opening UsbActivity until the monitor reports a connection.
                isUsbConnect =false;
                iv_bebird_usb.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(com.intuit.sdp.R.dimen._8sdp));
                iv_bebird_usb.setText(R.string.str_usb_device);
            }
            Log.e("SelectActivity","opened k10"+getResources().getDimension(com.intuit.sdp.R.dimen._7sdp));
        } else {
            // Non-K10 path: the Wi-Fi label is shown and the USB label is removed from the layout.
            iv_bebird.setVisibility(View.VISIBLE);
            iv_bebird_usb.setVisibility(View.GONE);
            // With mCharging set, the rings stay untouched until both cached values exist.
            // Otherwise both show the charging text with fixed progress of 100 and 90.
            if (Apps.mCharging){
                if(tvBattery != -2 && tvMin!= -2){
                    iv_home_Battery.setText(tvBattery + "%");
                    iv_home_Battery.setProgress(tvBattery);
                    iv_use_time.setText(tvMin + "min");
                    iv_use_time.setProgress(tvMin);
                    iv_bebird.setText(wifiname1);
                    relativelayout.setBackgroundResource(R.drawable.home_backgroundp);
                }
            }else{
                iv_use_time.setText(getResources().getString(R.string.charging));
                iv_home_Battery.setText(getResources().getString(R.string.charging));
                iv_home_Battery.setProgress(100);
                iv_use_time.setProgress(90);
                relativelayout.setBackgroundResource(R.drawable.home_backgroundp);
            }
        }



        // Full width and width/3.8 high, pushed down a quarter of the screen. For 1080x2340 that
        // is 1080x284 with a 585 px top margin.
        RelativeLayout.LayoutParams to_main_layoutrp = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth /3.8));
        to_main_layoutrp.topMargin = screenHeight/4;
        to_main_layoutrp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        to_main_layout.setLayoutParams(to_main_layoutrp);

        // For a 1080 px wide, 2340 px high screen this is 600x216 with a 212 px top margin.
        RelativeLayout.LayoutParams ivhomelogorp = new RelativeLayout.LayoutParams((int) (screenWidth /1.8), screenWidth /5);
        ivhomelogorp.topMargin = screenHeight/11;
        ivhomelogorp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_home_logo.setLayoutParams(ivhomelogorp);

        // Posted so it runs after the current layout pass. The RIGHT_OF and BELOW rules name
        // sibling ids, so those views must share one RelativeLayout.
        to_main_layout.post(new Runnable() {
            @Override
            public void run() {
                // For a 1080 px width the playback button is 154 px square with a 54 px left
                // margin.
                RelativeLayout.LayoutParams ivhbtimagelogorp = new RelativeLayout.LayoutParams(screenWidth/7, screenWidth/7);
                ivhbtimagelogorp.addRule(RelativeLayout.CENTER_VERTICAL);
                ivhbtimagelogorp.leftMargin = screenWidth/20;
                iv_to_playback.setLayoutParams(ivhbtimagelogorp);

                // Integer division happens before the double multiply. For 1080 px: 1080/3=360,
                // times 1.5 gives 540 wide, and 1080/8=135, times 0.5 gives 67 high.
                RelativeLayout.LayoutParams iv_title1rlp = new RelativeLayout.LayoutParams((int)(screenWidth/3*1.5), (int)(screenWidth/8*0.5));
                iv_title1rlp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_to_playback);
                iv_title1rlp.leftMargin = screenWidth/30;
                // For a 1080 px width the title sits 36 px right of the playback button and 54 px
                // from the top.
                iv_title1rlp.topMargin = screenWidth/20;
                iv_title1.setLayoutParams(iv_title1rlp);

                RelativeLayout.LayoutParams iv_bebirdrlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                iv_bebirdrlp.addRule(RelativeLayout.BELOW, R.id.iv_title);
                iv_bebirdrlp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_to_playback);
                iv_bebirdrlp.leftMargin = screenWidth/30;
                // Raw pixels, not dp, so this gap looks smaller on denser screens.
                iv_bebirdrlp.topMargin =  8;
                iv_bebird.setLayoutParams(iv_bebirdrlp);

                RelativeLayout.LayoutParams  iv_batterrlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                iv_batterrlp.addRule(RelativeLayout.BELOW, R.id.iv_title);
                iv_batterrlp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_bebird);
                // 1080/13 is 83 px, the same offset the disconnect reset restores later.
                iv_batterrlp.leftMargin = screenWidth/13;
                iv_batterrlp.topMargin = 5;
                iv_batter.setLayoutParams(iv_batterrlp);
            }
        });

        RelativeLayout.LayoutParams iv_paramsRelativeLayout = new RelativeLayout.LayoutParams((int) (screenWidth * 0.9), (int) ((screenWidth - 30) / 1.8));
        RelativeLayout.LayoutParams iv_usb1rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Declared final so the posted runnable below can fill them in after layout.
        final RelativeLayout.LayoutParams shutdownrlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        final RelativeLayout.LayoutParams batteryrlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Posted because relativelayout.getWidth() is 0 until the view has been laid out. The
        // width-based margins below depend on it.
        relativelayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams iv_usb_bebirdrlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The division by 2.5 is done in double; a 1000 px wide card gives a 400 px
                // margin.
                iv_usb_bebirdrlp.leftMargin = (int) (relativelayout.getWidth()/2.5);
                iv_usb_bebirdrlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_usb_bebirdrlp.addRule(RelativeLayout.CENTER_VERTICAL);
                iv_bebird_usb.setLayoutParams(iv_usb_bebirdrlp);

                RelativeLayout.LayoutParams home_usb_connectrlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams iv_usb_layour = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                iv_usb_layour.leftMargin =(int)((screenWidth / 4) * 1.15);
                iv_usb_layour.addRule(RelativeLayout.CENTER_VERTICAL);
                // (screenWidth - 30) / 1.8 is double division. For 1080x2340: 585*0.2=117, plus
                // 583.3/9*3.5=226, gives a 343 px top margin.
                home_usb_connectrlp.topMargin =(int)((screenHeight/4)*0.2) + (int) ((((screenWidth - 30) / 1.8/9)*3.5));
                // A 1000 px wide card gives 1000/2.6 = 384 px.
                home_usb_connectrlp.leftMargin = (int) (relativelayout.getWidth()/2.6);
                iv_usb_connect.setLayoutParams(home_usb_connectrlp);

                // For a 2340 px tall screen the battery block sits 260 px below the card.
                batteryrlp.topMargin = screenHeight/9;
                batteryrlp.addRule(RelativeLayout.BELOW,R.id.relativelayout);
                iv_batteryLayout.setLayoutParams(batteryrlp);

                // The switch is at least a quarter of the card wide, 250 px for a 1000 px card.
                iv_shutdown_sw.setSwitchMinWidth(relativelayout.getWidth()/4);
                // Same base as the USB icon. For 1080x2340: 117 + 583.3/8*4.1 = 117 + 299 = 416
                // px.
                shutdownrlp.topMargin = (int)((screenHeight/4)*0.2) + (int) ((((screenWidth - 30) / 1.8/8)*4.1));
                shutdownrlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_shutdown_sw.setLayoutParams(shutdownrlp);
            }
        });

        RelativeLayout.LayoutParams iv_bebirdrelativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        //每秒ping一次，成功后打开浏览器
        runnable = new Runnable() {
            @Override
            public void run() {
                ping = PingUtils.isAvailableByPing(null);
                // Reposts before testing, so the removeCallbacks below must stay after this line
                // or the loop never ends.
                handler.postDelayed(this, 1000);
                Log.e("SelectActivity", "aaaa" + "*" + ping);
                if (ping) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("http://m.vendor.example/"));//Url 就是你要打开的网址
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent); //启动浏览器
                    // The progress bar and transparent overlay are hidden only after a successful
                    // ping.
                    progressbar.setVisibility(View.GONE);
                    iv_transparent.setVisibility(View.GONE);
                    handler.removeCallbacks(runnable);
                }
            }
        };

        // The task runs on the Timer's own thread. The first send is after 500 ms, then one every
        // 500 ms, each with a new CmdParams of type 4098.
        if (timer == null) {
            // The timer is created once per process, and only stopTimer clears it so that a later
            // onViewCreated can start a new one.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 每隔500毫秒向设备发送一次命令
                    CmdSocket.CmdParams params = Apps.cmdSocket.new CmdParams();
                    params.cmdType = 4098;
                    Apps.cmdSocket.sendCommand(params);
                }
            }, 500, 500);

        }



    }

    /**
     * Adding 0.5 before the int cast rounds to nearest. For example, 10 dp at density 2.75 gives
     * 27.5 + 0.5, which becomes 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Wifi扫描，直到连接上以指定前缀开头的热点
     */

    private void mScanWiFi() {

        // Polls every 3 seconds while isReception holds. It ends on a matching SSID, on interrupt,
        // or at once if isReception is already false.
        final Thread mScan = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop condition is read once per pass, so switching isReception off ends
                    // the thread within one 3000 ms sleep.
                    while (isReception) {
                        String ssid = getConnectWifiSsid();
                        // Double quotes are stripped so the prefix test sees the bare network
                        // name.
                        ssid = ssid.replace("\"", "");
                        if (ssid.startsWith("bebi")) {
                            break;
                        }

                        // The service is fetched through getActivity() on this worker thread on
                        // every pass.
                        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        boolean success = wifiManager.startScan();
                        Log.e("SelectActivity", "scanResult---: " + success);
                        Thread.sleep(3000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        mScan.start();
    }

    @Override
    public void onDestroyView() {
        // onStop has already unregistered the monitor by the time the view is destroyed; here it
        // is released.
        super.onDestroyView();
        mUSBMonitor.destroy();
    }

    private void startUsbCamera() {
        // Called on every onStart and paired with stopUsbCamera in onStop.
        mUSBMonitor.register();
        Log.e("SelectActivity", "usb registre");
    }

    /**
     * The null check lets this run even if onViewCreated never created the monitor.
     */
    private void stopUsbCamera() {
        if (mUSBMonitor != null) {
            mUSBMonitor.unregister();
        }
    }

    /**
     * Only the first filter from device_filter and the first matching device are used. With no
     * matching device nothing changes.
     */
    private final void setDefaultUsbDevice() {
        final List<DeviceFilter> filters = DeviceFilter.getDeviceFilters(getContext(), R.xml.device_filter);
        // 先考虑有多摄像头情况，先使用第一个摄像头
        final List<UsbDevice> sampleUsbDevices = mUSBMonitor.getDeviceList(filters.get(0));

        if (sampleUsbDevices.size() > 0) {
            UsbDevice usbDevice = sampleUsbDevices.get(0);
            isBindNetwork =  true;
            // The network is rebound before the permission request, and isBindNetwork is set first
            // so the binding code sees it.
            unbindNetwork();
            bindNetwork();
            // mHasRequest takes the return value of requestPermission. While that is false, a
            // later call asks again.
            if (!mHasRequest) {
                mHasRequest = mUSBMonitor.requestPermission(usbDevice);
            }
        }
    }

    /**
     * 轮询查找以太网类型的网络并将进程绑定到该网络，最多持续约3秒
     */
    private void bindNetwork(){
        // The start time is taken before the thread starts, so the 3000 ms limit counts from this
        // call and not from the first poll.
        long current=System.currentTimeMillis();
        // The polling runs on its own thread, so the 100 ms sleeps never block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass queries the current network list again, because an Ethernet
                    // network may appear only after the loop has started.
                    while (isBindNetwork) {
                        ConnectivityManager connectivity = (ConnectivityManager) Apps.mAppsContext
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        Network[] networks = connectivity.getAllNetworks();
                        Network ethernetNetwork = null;
                        // Only the first Ethernet network found in the list is used.
                        for (Network network : networks) {
                            // getNetworkInfo can return null for a network that has already gone,
                            // so those entries are skipped.
                            NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
                            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                                ethernetNetwork = network;
                                break;
                            }
                        }
                        if (ethernetNetwork != null) {
                            // The flag is cleared before binding, so the loop finishes after this
                            // pass even if binding fails.
                            isBindNetwork=false;
                            Log.e("SelectActivity", "ethernetNetwork != null");
                            // bindProcessToNetwork exists only from API 23. On older systems the
                            // loop still stops, but nothing is bound and no message is sent.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                connectivity.bindProcessToNetwork(ethernetNetwork);
                                // The handler is told only after the process has been bound.
                                Message msg=handler.obtainMessage();
                                // Code 4121 matches no case in handler, so it only counts as
                                // handled.
                                msg.what = 4121;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Log.e("SelectActivity", "ethernetNetwork == null");
                            // Keeps the flag set so that the loop continues until the timeout
                            // check clears it.
                            isBindNetwork=true;
                        }
                        // The loop polls every 100 ms, which gives about 30 passes in 3 s. The
                        // timeout is checked after the sleep, so the last pass may end slightly
                        // past 3000 ms.
                        Thread.sleep(100);
                        if (System.currentTimeMillis() - current > 3000) {
                            isBindNetwork=false;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 判断是否缺少权限
     */
    private static boolean lacksPermission(Context mContexts,String permission) {
        // checkSelfPermission returns only GRANTED or DENIED, so this is true exactly when the
        // permission is not granted.
        return ContextCompat.checkSelfPermission(mContexts, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Returns true at the first permission that is denied. An empty array returns false.
     */
    public boolean lacksPermissions(Context context, String[] permissions) {
        // Checks in array order and stops at the first denied permission.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                Log.e("TAG", "-------没有开启权限");
                return true;
            }
        }
        Log.e("TAG", "-------权限已开启");
        return false;
    }

    /**
     * Runs on every focus change; isFlag1 and isNeedCheck1 make the dialog and the permission
     * request each happen at most once per instance.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        // The country was lowercased on the line above, so only "zh" and "cn" can match here,
        // whatever case the system reports.
        if ("zh".equals(country)||"ZH".equals(country)||"cn".equals(country)||"CN".equals(country)) {
            // isFlag1 limits the agreement dialog to one showing per fragment instance, even when
            // window focus changes many times.
            if(readFirst(getContext())&&isFlag1){
                isFlag1=false;
                // The agreement text is built by generateSp, which turns both policy titles into
                // clickable spans that open the policy screens.
                new AgreementDialog(getContext(), generateSp("欢迎使用小E\n" +
                        "1.为了提供更好的功能体验,我们可能会申请手机存储权限、摄像头权限。\n" +
                        "2.为了顺利连接WIFI，我们可能会申请你的位置权限。\n" +
                        "你可以阅读完整版《用户协议》和《隐私政策》"), null, "温馨提示")
                        .setBtName("同意", "不同意")//确定按钮文字内容
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_dialog_ok:  //同意
                                        // The choice is saved before the permission request, so it
                                        // is stored even if that request throws.
                                        writeFirst(getContext(),false);

                                        // 检查该权限是否已经获取
                                        if (lacksPermissions(getActivity(), needPermissions)&&isNeedCheck1) {
                                            isNeedCheck1 = false;
                                            // 请求权限
                                            checkPermissions(needPermissions);
                                            startLocation();

                                        }

                                        break;
                                    case R.id.tv_dialog_no:  //不同意 去执行退出逻辑
                                        // Refusing the agreement closes the hosting activity. No
                                        // permission is requested.
                                        getActivity().finish();
                                        break;
                                }
                            }
                        }).show();
            }
        }else {
        // Other regions skip the agreement and go straight to the permission check.
        if (lacksPermissions(getActivity(), needPermissions)&&isNeedCheck1){
            isNeedCheck1 = false;
            checkPermissions(needPermissions);
            startLocation();

        }

    }if (hasFocus) {
            // This runs for every region, each time focus is gained, because the system can show
            // the navigation bar again after focus is lost.
            ScreenUtils.hideNavigationBar(getActivity());
        }
    }

    /**
     * 请求一个可访问互联网的WIFI网络，可用时在该网络上发起连接
     */
    private void forceSendRequestByMobileData(){
        // This local shadows the field; the callback below unregisters itself through this local.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Requires a Wi-Fi transport with internet capability, so a Wi-Fi network without internet
        // does not satisfy this request.
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Asks the system for a Wi-Fi network that has internet capability. onAvailable may be
        // called on a background thread.
        connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                try {
                    // A connection opened through network.openConnection goes over that network,
                    // whatever network the process is bound to.
                    HttpURLConnection connection = (HttpURLConnection) network.openConnection(new URL(""));
                    connection.connect();
                } catch (Exception e) {
                    // 连接失败时忽略
                }
                // Unregistered after the first onAvailable whether or not the connection attempt
                // succeeded, so the request is served only once.
                connectivityManager.unregisterNetworkCallback(this);
            }
        });
    }

@Override
public void onStart() {
    super.onStart();
    Log.e("SelectActivity", "onStart");
    // The condition is strictly greater than 23, so Wi-Fi binding and the receiver start only from
    // API 24. startUsbCamera below runs on every version.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        bindNetworkToWiFi(getActivity().getApplicationContext());
        initReceiver();

    }
    // Registers the USB monitor on every start; onStop unregisters it again.
    startUsbCamera();
}

    @Override
    public void onResume() {
        super.onResume();
        Log.e("SelectActivity", "onResume");

        // Set true without starting a new scan thread; it only lets mReceiver join networks and
        // keeps a thread that is still looping alive.
        isReception=true;
        // mLookup is a one-shot flag, so this block runs only on the first resume after it is set.
        if(mLookup){
            mLookup=false;
            // Removing pending callbacks first keeps at most one delayed runnable queued. Without
            // it, repeated resumes would stack several 2000 ms posts.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,2000);
            // Closes the station-failure popup that was open when the user went to the Wi-Fi
            // settings.
            pWindowGone1();

        }

        Configuration configuration = getResources().getConfiguration();
        String language = configuration.locale.getLanguage();
        local = Locale.getDefault().toString();
        country = configuration.locale.getCountry();
        // Hidden again on every resume, since returning from another activity can bring the
        // navigation bar back.
        ScreenUtils.hideNavigationBar(getActivity());

    }

    /**
     * Its only button carries id iv_netx, whose click closes pWindow and asks once for the missing
     * permissions.
     */
    private void initPopupPermisinfo(){ //权限提示弹窗
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_permisi, null);
        pWindow = new PopupWindow(layout, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        imageview_progress_spinner=layout.findViewById(R.id.iv_tips_balck);
        iv_to_connect=layout.findViewById(R.id.iv_netx);
        // The listener is the shared one, so the button's id alone decides what the click does.
        iv_to_connect.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;          //获取屏幕宽度用于黑色背景图片位置适配
        int height = dm.heightPixels;        //获取屏幕高度
        // The background is 30 px narrower than the screen and 1.4 times as tall as it is wide.
        // For example, a width of 1080 gives 1050 x 1470.
        RelativeLayout.  
                LayoutParams layoutParams = new RelativeLayout.LayoutParams(width - 30,
                (int) ((width - 30) * 1.4));        //获取到屏幕宽度后用来设置背景图片的真实宽高
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);//背景图片剧中部局
        imageview_progress_spinner.setLayoutParams(layoutParams);//设置图像
        // post runs after layout, so getTop and getHeight return measured values here and not 0.
        imageview_progress_spinner.post(new Runnable() {//黑色背景图片加载好后回调
            @Override
            public void run() {
                RelativeLayout.  
                        LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(
                        (width - 30) * 0.8), (int)((width - 30) * 0.4));
                // getHeight()/6 is integer division, done before the multiply. A height of 1470
                // gives 245 * 4 = 980 px below the top. The button is 840 x 420.
                layoutParams.topMargin= (imageview_progress_spinner.getTop() + imageview_progress_spinner.getHeight()/6*4);//设置按钮位置
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_connect.setLayoutParams(layoutParams);//设置按钮
            }
        }); 
    }

    /**
     * Same background sizing as the one-button version, with a close icon (iv_cancel1) and a
     * confirm button (iv_determine1) whose click stores the permission flag.
     */
    private void initPopupPermisinfolow(){ //权限提示弹窗
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_permisilow, null);
        pWindow = new PopupWindow(layout, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        imageview_progress_spinner=layout.findViewById(R.id.iv_tips_balck);
        iv_cancel=layout.findViewById(R.id.iv_cancel1);
        iv_determine=layout.findViewById(R.id.iv_determine1);
        iv_cancel.setOnClickListener(onClickListener);
        iv_determine.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;          //获取屏幕宽度用于黑色背景图片位置适配
        int height = dm.heightPixels;        //获取屏幕高度
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width - 30, (
                int)((width - 30) * 1.4));        //获取到屏幕宽度后用来设置背景图片的真实宽高
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);//背景图片剧中部局
        imageview_progress_spinner.setLayoutParams(layoutParams);//设置图像
        imageview_progress_spinner.post(new Runnable() {//黑色背景图片加载好后回调
            @Override
            public void run() {
                // A 1080 px width gives a 108 px square close icon.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(
                        width  * 0.1), (int)(width * 0.1));
                // A negative offset places the square close button slightly above the background's
                // top edge. With width 1080: 108 px square, 147 - 156.6, giving about 9 px above
                // the top.
                layoutParams.topMargin= (int)(imageview_progress_spinner.getTop() + 
                        imageview_progress_spinner.getHeight()*0.1-(int)(width  * 0.1)*1.45);//设置按钮位置
                // (width - 30)/6 is integer division. 1050/6 = 175, and 175 * 5.5 = 962.5, which
                // becomes 962 px from the left.
                layoutParams.leftMargin= (int) ((width - 30)/6*5.5);
                iv_cancel.setLayoutParams(layoutParams);//设置按钮
                RelativeLayout.LayoutParams layoutParam= new RelativeLayout.LayoutParams((int)(
                        (width - 30) * 0.8), (int)((width - 30) * 0.4));
                // Same formula as the one-button version: 980 px below the background's top for a
                // 1470 px tall background.
                layoutParam.topMargin= (imageview_progress_spinner.getTop() + imageview_progress_spinner.getHeight()/6*4);//设置按钮位置
                layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_determine.setLayoutParams(layoutParam);//设置按钮
            }
        });
    }
    /**
     * Shown whenever a routing click finds no camera connection, and by the handover and green
     * light cases; M9 devices get their own animation.
     */
    private void initConnectPopup(){          //照相机操作提示弹窗
        LayoutInflater  inflater = (LayoutInflater) getActivity().getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_connect, null);
        pWindow = new PopupWindow(layout, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage,
                null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        imageview_progress_spinner=layout.findViewById(R.id.imageview_progress_spinner);
        iv_close=layout.findViewById(R.id.iv_home_clos);
        iv_to_connect=layout.findViewById(R.id.iv_to_connect);
        ImageView iv_equipment = layout.findViewById(R.id.iv_equipment);
        if (Apps.ML_DEVICE_TYPE_M9){
            iv_equipment.setImageResource(R.drawable.gif_conm9);    //M9设备拍照连接wifi提示
        }
        imageview_progress_spinner.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        iv_to_connect.setOnClickListener(onClickListener);
        pop_relativelayout=layout.findViewById(R.id.pop_relativelayout);
        // Tapping the area around the card closes the popup through the pop_relativelayout case.
        pop_relativelayout.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;          //获取屏幕宽度用于黑色背景图片位置适配
        int height = dm.heightPixels;        //获取屏幕高度
        // Size comes from the screen width only. 1080/3 = 360 gives 828 x 1440, placed one fifth
        // of the screen height from the top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(
                (width/3)*2.3), (width/3)*4);        //获取到屏幕宽度后用来设置背景图片的真实宽高
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//背景图片剧中部局
        layoutParams.topMargin= height / 5;//黑色背景图片位置
        imageview_progress_spinner.setLayoutParams(layoutParams);//设置图像
        imageview_progress_spinner.post(new Runnable() {//黑色背景图片加载好后回调
            @Override
            public void run() {
                // For a 1080 px width: 540 * 0.12 = 64 px square.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        (int)((width / 2) * 0.12), (int)((width / 2) * 0.12));
                // This offset comes from the width, not from the measured height. 360 * 4 * 0.19 =
                // 273.6, so 273 px is added to the top.
                layoutParams.topMargin= (imageview_progress_spinner.getTop() + (int)
                        (width / 3 * 4 * 0.19));//设置按钮位置
                // (1050/6) * 4.8 = 175 * 4.8 = 840 px from the left.
                layoutParams.leftMargin= (int) ((width - 30)/6*4.8);
                iv_close.setLayoutParams(layoutParams);//设置按钮

                // For a 1080 px width: 1050/2.8 = 375 px wide and 300 px high.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        (int)((width - 30)/2.8), (int)((width - 30)/2.8*0.8));
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The device image starts 70% of the way down the background, 1008 px for a 1440
                // px tall background.
                layoutParams1.topMargin= (int) (imageview_progress_spinner.getTop() + 0.7*
                        imageview_progress_spinner.getHeight());//设置图片位置
                iv_equipment.setLayoutParams(layoutParams1);//设置图片


                // For a 1080 px width: 720 px wide and 315 px high.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((width
                        / 3) * 2, (int)((width - 30) * 0.3));
                layoutParams2.topMargin= (int) (imageview_progress_spinner.getTop() + 
                        imageview_progress_spinner.getHeight()/6*3.9);          //设置按钮高度
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_connect.setLayoutParams(layoutParams2);//设置按钮

            }
        });
    }

    /**
     * Opened when a connected camera reports Apps.mIsSta false; its first button only closes it,
     * and its second opens the Wi-Fi password popup.
     */
    private void initStaPopup(){          //配网说明弹窗
        LayoutInflater  inflater = (LayoutInflater) getActivity().getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_to_sta, null);
        pWindow = new PopupWindow(layout, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage,
                null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_networking=layout.findViewById(R.id.iv_networking);      //配网提示弹窗背景
        iv_close=layout.findViewById(R.id.iv_home_clos);            //关闭当前弹窗
        iv_to_ap=layout.findViewById(R.id.iv_to_ap);                //转成ap模式
        iv_sta=layout.findViewById(R.id.iv_sta);
        ImageView iv_constagif=layout.findViewById(R.id.iv_constagif);    //配网说明图示

        iv_networking.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;          //获取屏幕宽度用于黑色背景图片位置适配
        int height = dm.heightPixels;        //获取屏幕高度
        // For a 1080 px width: 1050 * 0.95 = 997 px wide and 1470 px high.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)((width -
                30) * 0.95), (int)((width - 30) * 1.4));        //获取到屏幕宽度后用来设置背景图片的真实宽高
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(layoutParams);//设置图像
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(
                        (width)  * 0.1), (int)((width) * 0.1));
                // The close button is 10% of the screen width. It sits 10% down the background,
                // minus 18% of the screen width, so it can start above the background.
                layoutParams.topMargin= (int)(iv_networking.getTop() + iv_networking.getHeight
                        ()*0.1-(int)((width)*0.18));//设置按钮位置
                // 93% of the background's width: 927 px for a 997 px wide background.
                layoutParams.leftMargin= (int)(iv_networking.getWidth()*0.93);
                iv_close.setLayoutParams(layoutParams);//设置按钮

                // Each mode button is 420 x 210 px for a 1080 px width.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int)(
                        (width - 30) * 0.4), (int)((width - 30) * 0.2));
                layoutParams1.topMargin= (int)(iv_networking.getTop()
                        +iv_networking.getHeight()/6*4.4);//设置按钮位置
                layoutParams1.leftMargin= width/10;
                iv_to_ap.setLayoutParams(layoutParams1);//设置按钮

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams
                        ((int)((width - 30) * 0.4), (int)((width - 30) * 0.2));
                layoutParams2.topMargin= (int)(iv_networking.getTop()+
                        iv_networking.getHeight()/6*4.4);//设置按钮位置
               
                // Because of RIGHT_OF, leftMargin below is a gap after iv_to_ap and not an offset
                // from the left edge. With width 1080: 108 * 0.3 = 32 px.
                layoutParams2.addRule(RelativeLayout.RIGHT_OF,R.id.iv_to_ap);
               
                layoutParams2.leftMargin= (int)((width/10)*0.3);
                iv_sta.setLayoutParams(layoutParams2);//设置按钮

                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int)(
                        (width - 30) * 0.8), (int)((width - 30) * 0.4));
                layoutParams3.topMargin= iv_networking.getTop()+
                        (iv_networking.getHeight()/9);//设置图示大致位置
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(layoutParams3);//设置图示
                
            }
        });

    }

    /**
     * Opened from the failure popups' link; its give-up button only closes it, and its handover
     * button opens the connect and reset popups.
     */
    private void initFormat() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_format, null);
        // The popup size comes from the screenWidth and screenHeight fields, not from the display
        // metrics read further down.
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
            iv_networking = view.findViewById(R.id.iv_networking);

            // The give-up button is stored in iv_to_ap, so the RIGHT_OF rule below must name
            // iv_giveup, not iv_to_ap.
            iv_to_ap = view.findViewById(R.id.iv_giveup);
            iv_sta = view.findViewById(R.id.iv_handover);
            iv_networking.setOnClickListener(onClickListener);
            iv_to_ap.setOnClickListener(onClickListener);
            iv_sta.setOnClickListener(onClickListener);
        ImageView gif_format = view.findViewById(R.id.gif_format);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // These locals hide the fields of the same name, and they are the values the posted
            // runnable captures.
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // The dialog image is the screen width less 30 px, and 1.4 times that tall; for a 1080
            // px screen that is 1050 by 1470.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth - 30, (int) ((screenWidth - 30) * 1.4));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_networking.setLayoutParams(params);
            // The positions below use iv_networking's top and height, which read zero until it has
            // been laid out, so they are worked out in a posted runnable.
            iv_networking.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.4), (int) ((screenWidth - 30) * 0.2));
                    // getHeight() / 6 is integer division before the 4.4 factor: a height of 1470
                    // gives 245 * 4.4 = 1078, so the buttons sit about 73% of the way down the
                    // dialog image.
                    ps.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.4);
                    ps.leftMargin = screenWidth / 10;
                    iv_to_ap.setLayoutParams(ps);
                    RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.4), (int) ((screenWidth - 30) * 0.2));
                    ps2.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.4);
                    // The id must be the one iv_to_ap was looked up by, so iv_sta sits just right
                    // of it.
                    ps2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_giveup);
                    // screenWidth / 10 is integer division first: 1080 gives 108 * 0.3 = 32 px.
                    ps2.leftMargin = (int) (screenWidth / 10 * 0.3);
                    iv_sta.setLayoutParams(ps2);
                    RelativeLayout.LayoutParams ps3 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.7), (int) ((screenWidth - 30) * 0.5));
                    // A height of 1470 gives 1470 / 4 = 367, then * 0.5 = 183 px below the image
                    // top.
                    ps3.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 4 * 0.5);
                    ps3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    gif_format.setLayoutParams(ps3);
                }
            });
    }
    /**
     * Builds the reset popup in pWindow1, with a square image at 0.7 of the screen width (756 px
     * on a 1080 px screen).
     */
    private void initReset() {
        // Builds into pWindow1, so it can be shown over the connect popup that the handover case
        // has just opened.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_reset, null);
        pWindow1 = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = view.findViewById(R.id.iv_networking);
        iv_networking.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenWidth * 0.7), (int) (screenWidth * 0.7));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(params);
        // Hide the reset popup again after three seconds
        handler.removeCallbacks(runnable);
        // The auto-hide task replaces runnable, so the next removeCallbacks(runnable) cancels it
        // instead of whatever runnable held before.
        runnable = new Runnable() {
            @Override
            public void run() {
                pWindowGone1();
            }
        };
        // The reset popup closes itself after 3000 ms unless something removes this task first.
        handler.postDelayed(runnable, 3000);
    }
    /**
     * Builds the "lookup failed" popup, with a close icon, a continue-searching button and an
     * underlined text link.
     */
    private void initLookupFailed() {
        // Built into pWindow, replacing the lookup progress popup it follows.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_lookup_stafai, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = view.findViewById(R.id.iv_networking);
        iv_close = view.findViewById(R.id.iv_home_clos);
        iv_close.setOnClickListener(onClickListener);

        iv_sta = view.findViewById(R.id.continue_searching);
        final TextView tv_fai = view.findViewById(R.id.tv_fai);
        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on after
        // the underline is set.
        tv_fai.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_fai.getPaint().setAntiAlias(true);
        iv_networking.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        tv_fai.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // For a 1080 px screen this is 1155 by 1312 px.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( (int)((screenWidth -30) * 1.1), (int) ((screenWidth - 30) * 1.25));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(params);
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                // The close icon is a square a tenth of the screen width on each side.
                RelativeLayout.LayoutParams ps1 = new RelativeLayout.LayoutParams((int)(screenWidth*0.1),(int) (screenWidth*0.1));
                // This places the icon 0.22 screen widths above the point 10% down the image; with
                // width 1080 and height 1312 it is top + 131 - 237.
                ps1.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight()*0.1 - (int)(screenWidth*0.22));
                // 86% of the background's width: 993 px for a 1155 px wide background.
                ps1.leftMargin = (int) (iv_networking.getWidth()*0.86);
                iv_close.setLayoutParams(ps1);
                // For a 1080 px width: 630 x 210 px.
                RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.6), (int) ((screenWidth - 30) * 0.2));
                // 1312/6 = 218, and 218 * 4.8 = 1046 px below the background's top.
                ps.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.8);
                ps.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_sta.setLayoutParams(ps);
                RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 218 * 4.5 = 981 px, so the link sits above the continue button.
                ps2.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.5);
                ps2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_fai.setLayoutParams(ps2);
            }
        });


    }
    /**
     * Builds the "connection failed" popup. Its underlined link is shown only after a lookup
     * failure.
     */
    private void initConnectionFailed() {
        // Built into pWindow in place of the in-connection popup; the 1001 message opens it.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_to_stafai, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = view.findViewById(R.id.iv_networking);

        // The return-AP button is stored in iv_to_ap, and its case opens the format popup.
        iv_to_ap = view.findViewById(R.id.retutn_ap);
        iv_sta = view.findViewById(R.id.continue_searching);
        final TextView tv_fai = view.findViewById(R.id.tv_fai);
        tv_fai.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_fai.getPaint().setAntiAlias(true);
        iv_networking.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        tv_fai.setOnClickListener(onClickListener);
        // This only ever makes the link visible. Otherwise it keeps whatever visibility
        // dialog_to_stafai declares.
        if (mLookupFail){
            tv_fai.setVisibility(View.VISIBLE);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth - 30, (int) ((screenWidth - 30) * 1.4));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(params);
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.4), (int) ((screenWidth - 30) * 0.2));
                // The buttons sit a little lower than in the format dialog (4.6 sixths against
                // 4.4) and just under the link at 4.3 sixths.
                ps.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.6);
                // For a 1470 px background: 245 * 4.6 = 1127 px for the buttons and 245 * 4.3 =
                // 1053 px for the link.
                ps.leftMargin = screenWidth / 10;
                iv_to_ap.setLayoutParams(ps);
                RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.4), (int) ((screenWidth - 30) * 0.2));
                ps2.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.6);

                // The continue button follows the view with id retutn_ap, which is iv_to_ap here.
                ps2.addRule(RelativeLayout.RIGHT_OF, R.id.retutn_ap);
                ps2.leftMargin = (int) (screenWidth / 10 * 0.3);
                iv_sta.setLayoutParams(ps2);
                RelativeLayout.LayoutParams ps3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ps3.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.3);
                ps3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_fai.setLayoutParams(ps3);

            }
        });
    }
    /**
     * Builds the access-point popup. Its background image iv_ap_black is stored in iv_networking
     * and its "no" button in iv_to_ap, so the shared click listener sees them under those fields.
     */
    private void initApPopup() {
        // Opened when a connected camera reports Apps.mIsSta true; its yes button sends 0x1006 and
        // its no button only closes it.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_to_ap, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = view.findViewById(R.id.iv_ap_black);
        iv_close = view.findViewById(R.id.iv_home_clos);
        iv_to_ap = view.findViewById(R.id.iv_no);
        // The yes button's click sends 0x1006 and resets getIpOk and mIsSta.
        iv_sta = view.findViewById(R.id.iv_return_ap);
        ImageView iv_constagif = view.findViewById(R.id.iv_constagif);
        iv_networking.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth - 30, (int) ((screenWidth - 30) * 1.4));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(params);
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ps1 = new RelativeLayout.LayoutParams((int)(screenWidth*0.1),(int) (screenWidth*0.1));
                // The close icon rises 0.8 of its own size above the image top: 108 px * 0.8 = 86
                // px on a 1080 px screen.
                ps1.topMargin = (int) (iv_networking.getTop() - (int) (screenWidth*0.1)*0.8);
                // 90% of the background's width: 945 px for a 1050 px wide background.
                ps1.leftMargin = (int) (iv_networking.getWidth()*0.9);
                iv_close.setLayoutParams(ps1);
                RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.4), (int) ((screenWidth - 30) * 0.2));
                // 1470/6 = 245, and 245 * 4.4 = 1078 px below the top.
                ps.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.4);
                ps.leftMargin = screenWidth / 10;
                iv_to_ap.setLayoutParams(ps);
                RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.4), (int) ((screenWidth - 30) * 0.2));
                ps2.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.4);

                ps2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_no);
                ps2.leftMargin = (int) (screenWidth / 10 * 0.3);
                iv_sta.setLayoutParams(ps2);
                RelativeLayout.LayoutParams ps3 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.8), (int) ((screenWidth - 30) * 0.4));
                // This is pure integer division: a height of 1470 gives 163 px below the top.
                ps3.topMargin = iv_networking.getTop()+iv_networking.getHeight()/9;
                ps3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(ps3);
            }
        });
    }

    /**
     *Enter the connection popup interface
     */
    private void initLookupPopup() {

        // Set but read nowhere else in this class.
        isShowpwd=true;
        mLookupFail = true;
        // getIpOk returns to true each time a lookup starts, undoing the green light case's false.
        getIpOk=true;
        // Cleared so that only a later set to true ends the polling early with message 1002.
        Apps.mIsSta = false;
        View popupwindow_view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_progress_bar, null);
        // The PopupWindow takes the field width, since the local screenWidth is declared further
        // down.
        pWindow = new PopupWindow(popupwindow_view,this.screenWidth,screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage,null);

        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = popupwindow_view.findViewById(R.id.iv_in_connection);
        tv_con_state = popupwindow_view.findViewById(R.id.tv_con_state);
        final ImageView iv_constagif = popupwindow_view.findViewById(R.id.iv_constagif);
        final ImageView mSeekBar = popupwindow_view.findViewById(R.id.mSeekBar);
        // Deferred with post so getTop() and getHeight() of iv_networking are read once it is laid
        // out; before layout they are 0. With a 1080 px width this gives 735 x 630.
        iv_networking.post(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                        (int)((screenWidth-30)*0.7), (int)((screenWidth-30)*0.6));
                // getHeight()/6 is integer division done before the multiply, so a height of 1475
                // gives 245 * 2 = 490.
                layoutParams.topMargin=iv_networking.getTop()+(iv_networking.getHeight()/6*2);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(layoutParams);
            }
        });
        // The lookup text is fixed and, unlike the in-connection popup, never changes while
        // polling.
        tv_con_state.setText(R.string.str_lk);
        progress=0;
        // Runs 1 and 2 only repost; from run 3 on, Apps.mIsSta true sends 1002. Runs come at 2000
        // ms and then every 3000 ms, so run 6 falls at 17000 ms, where a showing pWindow gets
        // 1008. If pWindow is not showing at run 6, nothing is sent and no repost is made, so the
        // loop ends quietly.
        runnable = new Runnable() {

            public void run() {
                // progress is incremented before it is tested. The first run comes 2000 ms after
                // the post and each later one 3000 ms after the previous.
                progress++;
                Log.e("SelectActivity","progress"+progress+pWindow.isShowing());
                if(progress==0){
                    handler.postDelayed(this, 3000);
                }
                if(progress==1){
                    handler.postDelayed(this, 3000);
                }
                else if(progress==2){
                    handler.postDelayed(this, 3000);
                }
                else if(progress==3){
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }else{
                        handler.postDelayed(this, 3000);
                    }
                }
                else if(progress==4){
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }else{
                        handler.postDelayed(this, 3000);
                    }
                }
                else if(progress==5){
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }else{
                        handler.postDelayed(this, 3000);
                    }
                }
                else if(progress>=6){
                    // At run 6 and later the runnable never reposts, so whichever branch runs,
                    // this is the last run.
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }
                    else if(pWindow.isShowing()){
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1008;
                        handler.sendMessage(message);
                    }
                }
            }

        };
        handler.removeCallbacks(runnable);
        // The first run comes 2000 ms after this post, not 3000 ms.
        handler.postDelayed(runnable, 2000);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // From here on screenWidth means this local display width, which shadows the field. The
        // runnable posted earlier for iv_constagif reads the field, while the runnable below
        // captures this local.
        int screenWidth = metric.widthPixels;
        int height = metric.heightPixels;
       final  RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                (screenWidth-30), (int)((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(layoutParams);

        iv_networking.post(new Runnable() {

            @Override
            public void run() {
                // For a 1080 px width the progress bar is 840 x 210 px.
                RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(
                        (int)((screenWidth-30)*0.8), (int)((screenWidth-30)*0.2));
                // With a 1470 px tall image, 1470/6 = 245 and 245 * 3.8 = 931 px below its top,
                // truncated to int.
                layoutParams1.topMargin=(int) (iv_networking.getTop()+(iv_networking.getHeight()/6*3.8));
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mSeekBar.setLayoutParams(layoutParams1);

               RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // 1470/6 * 2 = 490 px below the top, the same height as the animation.
                layoutParams2.topMargin=iv_networking.getTop()+iv_networking.getHeight()/6*2;
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_con_state.setLayoutParams(layoutParams2);
            }
        });
    }

    /**
     * Shows the connecting state for mStaName and polls every 2000 ms until Apps.mIsSta is true,
     * the SSID check fails, or progress reaches 12.
     */
    private void initInConnectionPopup() {
        // Cleared so that a failure popup opened from this flow keeps its link at the layout's own
        // visibility and continue_searching comes back here.
        mLookupFail=false;
        getIpOk=true;
        // As in the lookup popup, only a fresh true reported while polling ends this flow with
        // 1002.
        Apps.mIsSta = false;
        View popupwindow_view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_progress_bar, null);
        // The PopupWindow uses the field width; the local shadowing it is declared further down.
        pWindow = new PopupWindow(popupwindow_view,this.screenWidth,screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage,null);

        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = popupwindow_view.findViewById(R.id.iv_in_connection);
        tv_con_state = popupwindow_view.findViewById(R.id.tv_con_state);
        final ImageView iv_constagif = popupwindow_view.findViewById(R.id.iv_constagif);
        iv_networking.post(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                        (int)((screenWidth-30)*0.7), (int)((screenWidth-30)*0.6));
                // For a 1470 px background: 245 * 2 = 490 px, an animation of 735 x 630 px.
                layoutParams.topMargin=iv_networking.getTop()+(iv_networking.getHeight()/6*2);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(layoutParams);
            }
        });

        // The device name appears between curly quotes; a null mStaName shows as the text null.
        tv_con_state.setText(getResources().getString(R.string.str_Connected)+"\u201c"+mStaName+"\u201d");
        ImageView mSeekBar = popupwindow_view.findViewById(R.id.mSeekBar);
        progress=0;
        runnable = new Runnable() {

            public void run() {
                // Only the first run sets the text here, before progress moves on.
                if(progress==0){
                    tv_con_state.setText(getResources().getString(R.string.str_Connected)+"\u201c"+mStaName+"\u201d");
                }
                    // Reposts itself on every run before any check. The removeCallbacks calls
                    // further down cancel this repost, so they must stay after it or the polling
                    // never stops. Run k comes 2000 * k ms after the first post, so progress 6 is
                    // reached at 12000 ms and progress 12 at 24000 ms.
                    handler.postDelayed(this, 2000);
                progress++;

                if(progress==1){
                    tv_con_state.setText(getResources().getString(R.string.str_Connected)+"\u201c"+mStaName+"\u201d");
                }
                else if(progress==4){
                    tv_con_state.setText(getResources().getString(R.string.str_Connected)+"\u201c"+mStaName+"\u201d");
                }
                if(progress==6){

                    // Double quotes are stripped from the current SSID before comparing, and
                    // mStaName must be non-null here. On a mismatch the chain stops and the
                    // failure popup is shown instead.
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))){

                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok)+"\u201c"+mStaName+"\u201d");
                        // A matching SSID alone does not end the polling. Apps.mIsSta must also be
                        // true, otherwise the checks repeat at progress 8, 10 and 12.
                        if(Apps.mIsSta){
                            tv_con_state.setText(getResources().getString(R.string.str_Connected_ok)+"\u201c"+mStaName+"\u201d");
                            handler.removeCallbacks(runnable);
                            Message message = handler.obtainMessage();
                            message.what = 1002;
                            handler.sendMessage(message);
                        }
                    }else{
                        // Setting mLookup makes the next onResume restart this same runnable. Its
                        // progress is still 6, so polling goes on at 7 and checks again at 8, 10
                        // and 12.
                        mLookup=true;
                        handler.removeCallbacks(runnable);
                        // The failure popup goes into pWindow1, so the progress popup in pWindow
                        // stays open behind it.
                        initStaFailPopup();
                        showPopupWindow1();
                    }
                }

                // Even runs 8 and 10 repeat the SSID text and end early if Apps.mIsSta has turned
                // true.
                if(progress==8){
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))) {
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "\u201c" + mStaName + "\u201d");
                    }
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }
                }

                if(progress==10){
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))) {
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "\u201c" + mStaName + "\u201d");
                    }
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }
                }

                // At progress 12 and later a message is always sent, either 1002 or 1001, and the
                // pending repost is removed, so this is the last run.
                if(progress>=12){
                    // The final run updates the text when the SSID matches, then sends 1002 or
                    // 1001 depending only on Apps.mIsSta.
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))) {
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "\u201c" + mStaName + "\u201d");
                    }
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }else{
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1001;
                        handler.sendMessage(message);
                    }
                }
            }

        };
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 2000);
        // From here on screenWidth is this local value; the runnable posted above for the
        // animation read the field.
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int screenWidth = metric.widthPixels;
        int height = metric.heightPixels;
        final RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                (screenWidth-30), (int)((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(layoutParams);

        iv_networking.post(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.8), (int) ((screenWidth-30)*0.2));
                layoutParams1.topMargin=(int) (iv_networking.getTop()+(iv_networking.getHeight()/6*3.8));
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mSeekBar.setLayoutParams(layoutParams1);
               RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin=iv_networking.getTop()+iv_networking.getHeight()/6*2;
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_con_state.setLayoutParams(layoutParams2);
            }
        });

    }

    /**
     * Connection failure popup
     */
    private void initStaFailPopup() {
        View popupwindow_view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_connect1, null);
        // Uses pWindow1 so that pWindow, which still holds the progress popup, is not replaced.
        pWindow1 = new PopupWindow(popupwindow_view,this.screenWidth,screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage,null);

        pWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        // iv_networking is reassigned to the failure image, so later code using it refers to this
        // popup's view.
        iv_networking = popupwindow_view.findViewById(R.id.iv_connect_fail);
        iv_to_connect = popupwindow_view.findViewById(R.id.iv_to_connect1);
        iv_to_connect.setOnClickListener(onClickListener);
        // These TextView locals shadow the EditText fields of the same name, so the Wi-Fi popup's
        // fields are left untouched.
        final TextView mWifiName = popupwindow_view.findViewById(R.id.tv_wifiname);
        final TextView mWifiName1 = popupwindow_view.findViewById(R.id.textname);
        final TextView tv_tilet = popupwindow_view.findViewById(R.id.tv_tilet);
        final TextView tv_tilet1 = popupwindow_view.findViewById(R.id.textView2);

        // Both labels show the name that was tried, which can differ from the SSID actually
        // connected.
        mWifiName.setText(mStaName);
        mWifiName1.setText(mStaName);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int screenWidth = metric.widthPixels;
        int height = metric.heightPixels;
        final RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                (screenWidth-30), (int)((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(layoutParams);

        iv_networking.post(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // For a 1470 px background: 245 * 1.4 = 343 px for the name, 147 px for the title
                // and 245 px for the subtitle.
                layoutParams1.topMargin=(int)(iv_networking.getTop()+(iv_networking.getHeight()/6*1.4));
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mWifiName.setLayoutParams(layoutParams1);

               RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin=(int)(iv_networking.getTop()+(iv_networking.getHeight()/6*0.6));
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_tilet.setLayoutParams(layoutParams2);
               RelativeLayout.LayoutParams layoutParams3=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.topMargin=iv_networking.getTop()+iv_networking.getHeight()/6;
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_tilet1.setLayoutParams(layoutParams3);
               RelativeLayout.LayoutParams layoutParams4=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // 245 * 4.1 = 1004 px below the background's top.
                layoutParams4.topMargin=(int)(iv_networking.getTop()+(iv_networking.getHeight()/6*4.1));
                // Unlike its neighbours this label is not centred. It sits one sixth of the
                // display width from the left, which is 180 px on a 1080 px display.
                layoutParams4.leftMargin=(screenWidth/6);
                mWifiName1.setLayoutParams(layoutParams4);
               // For a 1080 px width: 1002 x 315 px, placed 245 * 5 = 1225 px below the
               // background's top.
               RelativeLayout.LayoutParams layoutParams5=new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.955), (int) ((screenWidth-30)*0.3));
                layoutParams5.topMargin=iv_networking.getTop()+iv_networking.getHeight()/6*5;
                layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_connect.setLayoutParams(layoutParams5);

            }
        });
    }
    //选择界面
    private void initChoicePopup1() {
        // Inflates the same switch layout whose blue and green buttons drive the light cases.
        View popupwindow_view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_switch, null);
        // Sized from the screenWidth and screenHeight fields. Click handling for all three views
        // goes through the shared onClickListener.
        pWindow = new PopupWindow(popupwindow_view,this.screenWidth,screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage,null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        // Here iv_to_ap is the blue light and iv_sta the green light; the listener tells them
        // apart by view id.
        iv_to_ap = popupwindow_view.findViewById(R.id.iv_bluelight);
        iv_sta = popupwindow_view.findViewById(R.id.iv_greenlight);
        ImageView iback = popupwindow_view.findViewById(R.id.back);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        iback.setOnClickListener(onClickListener);
    }

    /**
     * Version popup; only its close button is wired, and any other tap leaves it open.
     */
    private void initVsPopup() {
        //弹框的控件在此view中
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_vs, null);
        // Every init*Popup method replaces pWindow and rootview, so the fields always refer to the
        // popup built most recently.
        pWindow = new PopupWindow(contentView, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);//创建主Activity布局
        // 這行代碼是把該彈窗口之外所有的區域設定為透明,免得還要設定背景透明
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        contentView.findViewById(R.id.iv_home_clos).setOnClickListener(onClickListener);
        TextView tv_vs = contentView.findViewById(R.id.tv_vs);
        // The version string is read each time the popup is built, so it reflects the installed
        // package.
        tv_vs.setText("Version:"+ SwitchConfig.getVersionName(getActivity()));
    }

    /**
     * Lamp guide: the blue light starts the STA lookup, and the green light may show the connect
     * popup and starts a scan.
     */
    private void initChoicePopup() {
        //弹框的控件在此view中
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_lampguide, null);
        pWindow = new PopupWindow(contentView, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);//创建主Activity布局
        // 這行代碼是把該彈窗口之外所有的區域設定為透明,免得還要設定背景透明
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        // The dark background card is kept in iv_networking and gets the shared listener like the
        // buttons.
        iv_networking = contentView.findViewById(R.id.black);
        iv_to_ap = contentView.findViewById(R.id.iv_bluelight);
        iv_sta = contentView.findViewById(R.id.iv_greenlight);
        final RelativeLayout relayoublack = contentView.findViewById(R.id.relayoublack);
        final ImageView iv_equipment = contentView.findViewById(R.id.iv_equipment);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        iv_networking.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int widthPixels = dm.widthPixels;
        final  int heightPixels = dm.heightPixels;
       // The container is a square 90% of (width - 30). For example, a width of 1080 gives 1050 *
       // 0.9 = 945 px on each side.
       RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams((int)((widthPixels-30)*0.9),(int)((widthPixels-30)*0.9));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relayoublack.setLayoutParams(layoutParams);
        // post() delays the sizing until after the container has been laid out, so getHeight() and
        // getLeft() return real values; called directly here before the first layout, they would
        // return 0.
        relayoublack.post(new Runnable() {
            @Override
            public void run() {
                // For a 1080 px width the card image is 630 x 420 px, 94 px below the top of a 945
                // px square container.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int)((widthPixels-30)*0.6),(int)((widthPixels-30)*0.4));
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams1.topMargin = (int)(relayoublack.getHeight()*0.1);
                iv_networking.setLayoutParams(layoutParams1);
                // (widthPixels - 30) / 2 is integer division before the multiply. For example,
                // 1050 / 2 = 525, which gives 472 x 105 px; an odd width loses the half pixel.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int)((widthPixels-30)/2*0.9),(int)((widthPixels-30)/2*0.2));
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Half the container height: 472 px for a 945 px container.
                layoutParams2.topMargin = relayoublack.getHeight()/2;
                iv_equipment.setLayoutParams(layoutParams2);
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int)((widthPixels-30)*0.4),(int)((widthPixels-30)*0.2));
                // getHeight()/2 is also integer division. For example, a height of 945 gives 472 *
                // 1.4 = 660 px.
                layoutParams3.topMargin = (int)(relayoublack.getHeight()/2*1.4);
                // The integer division truncates at each step. For example, getLeft() = 67 gives
                // 16 * 2 = 32, not 33.5.
                layoutParams3.leftMargin = relayoublack.getLeft()/4*2;
                iv_to_ap.setLayoutParams(layoutParams3);
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((int)((widthPixels-30)*0.4),(int)((widthPixels-30)*0.2));
                layoutParams4.topMargin = (int)(relayoublack.getHeight()/2*1.4);
                // This button sits to the right of the view with id iv_bluelight. The rule only
                // works while iv_to_ap keeps that id and has the same RelativeLayout parent.
                layoutParams4.addRule(RelativeLayout.RIGHT_OF,R.id.iv_bluelight);
                // For example, a width of 1080 gives 108 * 0.3 = 32 px of gap.
                layoutParams4.leftMargin =(int) (widthPixels/10*0.3);
                iv_sta.setLayoutParams(layoutParams4);
            }
        });
    }

    /**
     * Wi-Fi credentials popup: name and password fields, an SSID list fetched from the device, and
     * a connect button that sends 0x1005.
     */
    private void initWifiPopup() {
        //弹框的控件在此view中
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.dialog_wifipassword, null);
        pWindow = new PopupWindow(contentView, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);//创建主Activity布局
        // 這行代碼是把該彈窗口之外所有的區域設定為透明,免得還要設定背景透明
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = contentView.findViewById(R.id.iv_connect_sta_back);
        RelativeLayout relativeLayout = contentView.findViewById(R.id.pop_wifi);
        // The outer layout hides the SSID list when tapped, through the pop_wifi case.
        relativeLayout.setOnClickListener(onClickListener);
        iv_close = contentView.findViewById(R.id.iv_home_clos);
        iv_to_ap = contentView.findViewById(R.id.iv_ap);
        mWifiName = contentView.findViewById(R.id.iv_wifi_name);
        mWifiPassWord = contentView.findViewById(R.id.iv_wifi_password);
        iv_sta = contentView.findViewById(R.id.iv_connect_sta);
        iv_networking.setOnClickListener(onClickListener);
        // A tap on the name field shows the SSID list rather than only focusing the field.
        mWifiName.setOnClickListener(onClickListener);
        mWifiPassWord.addTextChangedListener(textWatcher);
        iv_close.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        iv_networking.setOnClickListener(onClickListener);
        listview = contentView.findViewById(R.id.listview);
        // Cleared before the worker thread starts, so names from an earlier popup are not shown
        // again.
        mResParams.clear();
        ImageView iv_constagif = contentView.findViewById(R.id.iv_constagif);
        // The SSID list is fetched on a worker thread so the native call does not block the UI
        // thread. Message 1007 carries the names to the UI thread, which adds them to the list; it
        // is sent only when the call returns non-null; on null nothing is sent and the list stays
        // empty because it was cleared above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Queries the device at Apps.gIpAddr from this worker thread; a null result sends
                // nothing.
                SSIDInfo[] ssidInfos = NativeLibs.nativeCmdSendGetSSIDList(Apps.gIpAddr);
                if (ssidInfos != null) {
                    List<String> names = new ArrayList<String>();
                    // Only each entry's essid is kept, in the order the native call returned them.
                    for (int i = 0; i < ssidInfos.length; i++) {
                        names.add(ssidInfos[i].essid);
                        Log.e("SelectActivity", "ssid" + ssidInfos[i].essid);
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 1007;
                    msg.obj = names;
                    handler.sendMessage(msg);
                }
            }
        }).start();
        // The adapter wraps mResParams itself, so the names message 1007 adds become visible once
        // the adapter is told the data changed.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                mResParams);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes mResParams directly, because that is the same list the
                // adapter shows.
                mWifiName.setText(mResParams.get(position));
                listview.setVisibility(View.GONE);
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These locals shadow the screenWidth and screenHeight fields. The PopupWindow above was
        // sized from the fields, not from these values.
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        // The background image is (width - 30) wide and 1.4 times that tall. For example, a width
        // of 1080 gives 1050 x 1470 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth-30, (int) ((screenWidth -30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(layoutParams);
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int)(screenWidth*0.1), (int) (screenWidth* 0.1));
                // This places the close button so it overlaps the top edge of the image. For
                // example, a width of 1080 makes it 108 px square, with its top 97 px above the
                // image.
                layoutParams1.topMargin = (int) (iv_networking.getTop() - (int) (screenWidth*0.1)*0.9);
                // For example, (1050 / 6) * 5.3 = 175 * 5.3 = 927 px from the left.
                layoutParams1.leftMargin = (int) (((screenWidth -30)/6)*5.3);
                iv_close.setLayoutParams(layoutParams1);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) ((screenWidth-30)*0.4), (int) ((screenWidth-30)*0.2));
                // For a 1470 px background: 245 * 4.9 = 1200 px below the top.
                layoutParams2.topMargin = (int) (iv_networking.getTop() + (iv_networking.getHeight()/6*4.9));
                layoutParams2.leftMargin = screenWidth/10;
                iv_to_ap.setLayoutParams(layoutParams2);
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int) ((screenWidth-30)*0.4), (int) ((screenWidth-30)*0.2));
                layoutParams3.topMargin = (int) (iv_networking.getTop() + (iv_networking.getHeight()/6*4.9));
                // This rule depends on iv_to_ap carrying the id iv_ap within the same parent.
                layoutParams3.addRule(RelativeLayout.RIGHT_OF,R.id.iv_ap);
                layoutParams3.leftMargin =(int) (screenWidth/10*0.3);
                iv_sta.setLayoutParams(layoutParams3);
                // For a 1080 px width both fields are 945 x 126 px.
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((int) ((screenWidth-30)*0.9), (int) ((screenWidth-30)*0.12));
                // The top is derived from the screen height, not from the image. For example, a
                // height of 1920 gives 1066 px.
                layoutParams4.topMargin = (int) (screenHeight/1.8);
                layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mWifiName.setLayoutParams(layoutParams4);
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams((int) ((screenWidth-30)*0.9), (int) ((screenWidth-30)*0.12));
                layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The password field is placed below the view with id iv_wifi_name, which is
                // mWifiName. The 50 px gap is fixed and does not scale with the screen.
                layoutParams5.addRule(RelativeLayout.BELOW,R.id.iv_wifi_name);
                layoutParams5.topMargin = 50;
                mWifiPassWord.setLayoutParams(layoutParams5);
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams((int) ((screenWidth-30)*0.9), (int) ((screenWidth-30)*0.5));
                layoutParams6.addRule(RelativeLayout.BELOW,R.id.iv_wifi_name);
                layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The animation is centered across the top edge of the background image. For
                // example, a width of 1080 gives 840 x 420 px.
                RelativeLayout.LayoutParams layoutParams7 =new RelativeLayout.LayoutParams((int) ((screenWidth-30)*0.8), (int) ((screenWidth-30)*0.4));
                layoutParams7.topMargin = iv_networking.getTop();
                layoutParams7.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(layoutParams7);
            }
        });

    }
    //智能弹窗口progress_1
    private void initProgressPopup() {
        //弹框的控件在此view中
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Bebird popup: its main button sends 0x1003, sends it again after 300 ms unless shutdown
        // is set, and closes the popup.
        View contentView = inflater.inflate(R.layout.dialog_progress, null);
        pWindow = new PopupWindow(contentView, screenWidth, screenHeight);

        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);//创建主Activity布局
        // 這行代碼是把該彈窗口之外所有的區域設定為透明,免得還要設定背景透明
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        imageview_progress_spinner1 = contentView.findViewById(R.id.imageview_progress_spinner1);
        iv_close = contentView.findViewById(R.id.iv_home_clos);
        imageview_progress_spinner1.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        pop_relativelayout = contentView.findViewById(R.id.pop_relativelayout);
        pop_relativelayout.setOnClickListener(onClickListener);
        // Its click goes to the iv_to_bebird case, which sets isShutdown and sends from a worker
        // thread.
        iv_to_bebird = contentView.findViewById(R.id.iv_to_bebird);
        iv_to_bebird.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        // For example, a width of 1080 gives a 1050 x 1470 px background.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth-30,(int) ((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview_progress_spinner1.setLayoutParams(layoutParams);
        imageview_progress_spinner1.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams((int)(screenWidth*0.1), (int) (screenWidth* 0.1));
                // For a 1470 px background: 1470/6.4 = 229 px below the top.
                layoutParams5.topMargin = (int) (imageview_progress_spinner1.getTop() + imageview_progress_spinner1.getHeight() / 6.4);
                // The close button is offset from the image's own left edge. For example, a width
                // of 1050 gives (1050 / 7) * 6.15 = 922 px past getLeft().
                layoutParams5.leftMargin = (int) (imageview_progress_spinner1.getLeft() + (imageview_progress_spinner1.getWidth() / 7) * 6.15);
                iv_close.setLayoutParams(layoutParams5);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int)((screenWidth-30)*0.7), (int) ((screenWidth-30)*0.2));
                // For example, a height of 1470 gives 245 * 4.3 = 1053 px below the image top.
                layoutParams2.topMargin = (int) (imageview_progress_spinner1.getTop() + (imageview_progress_spinner1.getHeight()/6*4.3));
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_bebird.setLayoutParams(layoutParams2);
            }
        });
    }

    private void initshutdownPopup() {
        //弹框的控件在此view中
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Shutdown tips popup: a remembered checkbox and two buttons, the determine one sending
        // 0x1003.
        final View contentView = inflater.inflate(R.layout.dialog_shutdown, null);
        pWindow = new PopupWindow(contentView, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);//创建主Activity布局
        // 這行代碼是把該彈窗口之外所有的區域設定為透明,免得還要設定背景透明
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_shutdown_tips = contentView.findViewById(R.id.iv_shutdown_tips);
        iv_shutdow_clos = contentView.findViewById(R.id.iv_shutdow_clos);
        iv_shutdow_clos.setOnClickListener(onClickListener);
        no_tipslayout = contentView.findViewById(R.id.no_tipslayout);
        iv_shutdown_tips_Layout = contentView.findViewById(R.id.iv_shutdown_tips_Layout);
        iv_cancel = contentView.findViewById(R.id.iv_cancel);
        iv_determine = contentView.findViewById(R.id.iv_determine);
        iv_cancel.setOnClickListener(onClickListener);
        iv_determine.setOnClickListener(onClickListener);
        // The checkbox state lives in SharedPreferences, so it survives popup rebuilds and
        // restarts.
        iv_checkbox = contentView.findViewById(R.id.iv_checkbox);
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not call setCheckbox and write the same value back.
        iv_checkbox.setChecked(getCheckbox());
        iv_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheckbox(isChecked);
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;

        // The tips image is almost square. For example, a width of 1080 gives 1050 x 1071 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth-30,(int) ((screenWidth-30)*1.02));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_shutdown_tips.setLayoutParams(layoutParams);
        iv_shutdown_tips.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The no-tips row starts 1/6.4 of the image width in from its left edge. For
                // example, 1050 / 6.4 = 164 px.
                layoutParams2.leftMargin = (int) (iv_shutdown_tips.getLeft() + (iv_shutdown_tips.getWidth()/6.4));
                // For a 1071 px image: 535 * 1.2 = 642 px below its top.
                layoutParams2.topMargin = (int) (iv_shutdown_tips.getTop() + (iv_shutdown_tips.getHeight()/2*1.2));
                no_tipslayout.setLayoutParams(layoutParams2);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.topMargin = iv_shutdown_tips.getTop();
                // Unlike the other offsets, this one is taken from the screen width and not the
                // image's getLeft(). For example, (1050 / 6) * 5.6 = 980 px.
                layoutParams1.leftMargin = (int) (((screenWidth - 30) / 6) * 5.6);
                iv_shutdow_clos.setLayoutParams(layoutParams1);
                // For a 1050 px image the row is 945 x 210 px, 535 * 1.3 = 695 px below the top.
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams((int) (iv_shutdown_tips.getWidth()*0.9), (int) ((iv_shutdown_tips.getWidth()*0.2)));
                layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams6.topMargin = (int) (iv_shutdown_tips.getTop() + (iv_shutdown_tips.getHeight()/2*1.3));
                iv_shutdown_tips_Layout.setLayoutParams(layoutParams6);
                // Each button is 0.9 / 2.5 of the image width. For example, 1050 gives 378 x 210
                // px, and the two buttons side by side (756 px) fit inside the 945 px row.
                RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams((int) (iv_shutdown_tips.getWidth()*0.9/2.5), (int) ((iv_shutdown_tips.getWidth()*0.2)));
                iv_cancel.setLayoutParams(layoutParams7);
                RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams((int) (iv_shutdown_tips.getWidth()*0.9/2.5), (int) ((iv_shutdown_tips.getWidth()*0.2)));
                // The determine button follows cancel through the id iv_cancel, so both views must
                // share the row layout as their parent.
                layoutParams8.addRule(RelativeLayout.RIGHT_OF,R.id.iv_cancel);
                iv_determine.setLayoutParams(layoutParams8);

            }
        });
    }

    /**
     * Reconnect tips popup: the reconnect image opens Wi-Fi settings, and the close icon and outer
     * area only close it.
     */
    private void initTipsConnPopup() {

        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = mLayoutInflater.inflate(R.layout.dialog_tipsconn, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_reconnect = view.findViewById(R.id.iv_reconnect);
        iv_close = view.findViewById(R.id.iv_home_clos);

        iv_reconnect.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        pop_relativelayout = view.findViewById(R.id.pop_relativelayout);
        pop_relativelayout.setOnClickListener(onClickListener);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // These locals shadow the fields, so the posted runnable below reads the display-metric
        // values, not the fields.
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // For a width of 1080 this is 1050 x 1470, a 1:1.4 frame 30 px narrower than the screen.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth - 30, (int) ((screenWidth - 30) * 1.4));

        params1.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The reconnect image fills the whole frame, so a tap anywhere on it counts as the
        // reconnect action.
        iv_reconnect.setLayoutParams(params1);
        // Posted so getTop() is read after the popup content is laid out; read earlier it would be
        // 0.
        iv_reconnect.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (screenWidth * 0.1), (int) (screenWidth * 0.1));
                // For a 435 px top, as when a 1470 px image is centred on a 2340 px screen, the
                // icon sits 304 px from the top.
                params1.topMargin = (int) (iv_reconnect.getTop() * 0.7);
                // The integer division runs before the multiply: a width of 1080 gives 1050 / 6 =
                // 175, times 5.3 = 927.
                params1.leftMargin = (int) ((screenWidth - 30) / 6 * 5.3);
                iv_close.setLayoutParams(params1);
            }
        });
    }

    /**
     * Shows whatever pWindow the last init method built, so it must always follow an init call.
     */
    private void showPopupWindow() {
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        // Not focusable, so key events such as Back still reach the activity while this popup
        // shows.
        pWindow.setFocusable(false);
        // Outside touches are passed on; since the popup covers the whole screen, the close
        // buttons and background cases close it instead.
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
        // When no popup was built or it is already hidden, nothing happens, and runnable also
        // stays queued.
        if (pWindow != null && pWindow.isShowing()) {
            handler.removeCallbacks(runnable);
            pWindow.dismiss();
        }
    }

    /**
     * Shows pWindow1 over pWindow; it must follow initReset or initStaFailPopup.
     */
    private void showPopupWindow1() {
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
        // Unlike pWindowGone, this leaves runnable queued, so closing the reset or failure popup
        // does not stop a polling loop.
        if (pWindow1 != null && pWindow1.isShowing()) {
            pWindow1.dismiss();
        }
    }

    /**
     * Reads the SSID fresh on every call, including from the scan thread, so getActivity() must be
     * non-null whatever thread calls it.
     */
    private String getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // getSSID() wraps the name in double quotes when it decodes as UTF-8.
        return wifiInfo.getSSID();
    }

    /**
     * Sends a 12-byte request and waits for one reply on a new thread, since Android rejects
     * network calls on the main thread. The reply is received into the same packet, so its length
     * is capped at 12 bytes and anything longer is cut off. The wait ends after one second.
     */
    private void receiveMessage() {
        // A 12-byte buffer is both sent and reused for the reply.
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
                    // receive throws a SocketTimeoutException, an IOException, after 1000 ms; the
                    // catch below absorbs it and power keeps its old value.
                    ds.setSoTimeout(1000);
                    ds.send(dp);
                    //通过UDP分组接收数据
                    ds.receive(dp);
                    String receviedStr = new String(dp.getData(), 0, dp.getLength());

                    // Bytes 8 and 10 of the buffer, each passed through byteToInt, become power as
                    // "a-b"; power is written from this background thread.
                    if (dp.getLength() > 10) {
                        power = MainInterfaceActivity.byteToInt(dp.getData()[8]) + "-" + MainInterfaceActivity.byteToInt(dp.getData()[10]);
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The socket field is closed in every case, including after a timeout.
                    if (ds != null) {
                        ds.close();
                    }
                }
            }
        }.start();
    }

    /**
     * mIndex is reset so that the next-step button starts at page 0 whenever the guide is rebuilt.
     */
    private void initGuidePopup() {
        mIndex = 0;
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = mLayoutInflater.inflate(R.layout.dialog_b2, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_open = view.findViewById(R.id.iv_open);
        iv_nextstep = view.findViewById(R.id.iv_nextstep);
        iv_index = view.findViewById(R.id.iv_index);

        iv_nextstep.setOnClickListener(onClickListener);

        gifImageView = view.findViewById(R.id.gifImageView);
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

    /**
     * Shows one guide image with a close icon; tapping the image opens the system Wi-Fi settings
     * through the iv_open case.
     */
    private void initB2ConPopup() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = mLayoutInflater.inflate(R.layout.dialog_b2con, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_open = view.findViewById(R.id.iv_open);
        pop_relativelayout = view.findViewById(R.id.pop_relativelayout);
        iv_home_clos = view.findViewById(R.id.iv_home_clos);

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
                // (1050/6) * 5.3 = 175 * 5.3 = 927 px from the left.
                params1.leftMargin = (int) ((screenWidth - 30) / 6 * 5.3);
                iv_home_clos.setLayoutParams(params1);
            }
        });
    }

    /**
     * Returns the base-2 digits of n, e.g. 6 gives "110". 0 gives an empty string, and for
     * negative n each digit keeps its own minus sign, so -3 gives "-1-1".
     */
    public static String toBinaryString(int n) {
        String s = "";
        // Each pass puts the low digit in front and halves n: 6 gives "0", then 3 gives "10", then
        // 1 gives "110", then n reaches 0.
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
        // With timer set back to null, the next onViewCreated starts a fresh 500 ms schedule.
        stopTimer();
        // CmdSocket.batVals is emptied alongside the timer.
        CmdSocket.batVals.clear();
        Log.e("SelectActivity", "handleBackPress---");
        return BackHandlerHelper.handleBackPress(this);
    }

    /**
     * Cancels the timer shared by all instances; nulling it makes repeat calls a no-op.
     */
    public static void stopTimer() {
        // Cancelling stops future runs; a task already running finishes its current send.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Persists the shutdown popup's checkbox under the key Checkbox in a private preferences file
     * of the same name.
     */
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
        return sp.getBoolean("Checkbox", false);
    }

    /**
     * Uses request code 1, which onRequestPermissionsResult does not handle, so a denial here
     * shows no dialog. When already granted, it sends message 1 to handler.
     */
    public void startLocation() {
        //检查权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Requesting through the fragment sends the result to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    private void checkPermissions(String... permissions) {
        // Rationale cases count as denied too, so they are requested again.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        // No request is made when the list is empty, i.e. nothing needs asking.
        if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
            requestPermissions(
                    needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);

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
         if (requestCode == PERMISSON_REQUESTCODE) {
            // Any single denial counts as failure, and the settings dialog then appears.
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
        // The texts come from string resources, so getActivity() and getString need the fragment
        // attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.str_tips));
        builder.setMessage(getString(R.string.str_Settings));

        builder.setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel finishes the host activity, ending the session.
                getActivity().finish();
            }
        });

        builder.setPositiveButton(getString(R.string.str_Setting), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The settings button opens this app's details page and keeps the activity
                // running.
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
        // The package: scheme with this app's package name selects its details page.
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        // Switching reception off ends the scan thread at its next check, within 3000 ms, and
        // stops mReceiver from joining networks.
        super.onStop();
        Log.e("SelectActivity", "onstop");
        isReception = false;
        // USB monitoring stops on every stop and starts again in onStart.
        stopUsbCamera();
    }

    /**
     * Called from onStart on API 24 and above, so every start registers netReceiver again with the
     * activity.
     */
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
        // Below API 21 the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            Log.e("Apps", "Find the network....111111");
            // Only Wi-Fi transport is required, not internet capability, so a Wi-Fi network
            // without internet still qualifies.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            NetworkCallback networkCallback = new NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    Log.e("Apps", "Find the network....");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        // Before API 23 the process default is set through the older static call.
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    // Unregistering after the first callback means the binding happens once per
                    // call; a later Wi-Fi change does not rebind.
                    connectivityManager.unregisterNetworkCallback(this);
                }
            };
            // The callback fires when a matching network is available; until then the process
            // keeps its current routing.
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
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
        // The spans are set on a copy, so the text passed in stays unchanged.
        SpannableString sp = new SpannableString(text);
        int start = 0;
        // Marks every occurrence. Moving start past each match keeps matches from overlapping and
        // ends the loop. Clicking a span opens the policy screen and finishes the host activity.
        while (true) {
            int startUserInf = text.indexOf("《用户协议》", start);
            if (startUserInf <= -1) {
                break;
            }

            // The end is exclusive, so the span covers exactly the phrase including its brackets.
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

                    // Opening a policy screen finishes the host activity, so the dialog does not
                    // stay behind it.
                    getActivity().finish();
                }
            }, startUserInf, endUserInf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            start = endUserInf;
        }


        // Restarting at 0 lets the second phrase be found wherever it sits, even before the first
        // one.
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

    /**
     * Storing false stops the agreement dialog from appearing on later focus changes, since
     * readFirst then returns false.
     */
    public static void writeFirst(Context context, boolean isSelect) {
        SharedPreferences sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("First", isSelect);
        // commit writes synchronously before the permission request that follows in the dialog.
        editor.commit();
    }

    /**
     * Defaults to true, so it reads true until writeFirst stores a value.
     */
    public static boolean readFirst(Context context) {
        // The file and the key are both First; the false that writeFirst stores after agreement is
        // the value that hides the dialog.
        SharedPreferences sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        return sp.getBoolean("First", true);
    }

}
