package com.rennedor.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.john.enjoy.R;
import com.serenegiant.usb.USBMonitor;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.config.WifiUtils;
import com.rennedor.dialog.UsbUnconnectedHUD;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.ConnectHUD1;
import com.rennedor.images.RoundProgressBar;
import com.rennedor.images.ZProgressHUD;
import com.rennedor.nativelibs.CmdSocket;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import pl.droidsonroids.gif.GifImageView;

public class HomepageActivity extends Fragment implements FragmentBackHandler {
    private View rootview;
    private CoordinatorLayout right;
    public static boolean isWifi = false;

    ConnectivityManager connectivityManager;

    private ImageView iv_shutdow_clos;
    private ImageView iv_shutdown_tips;

    private ImageView iv_hemo;
    private ImageView iv_transparent;
    private PopupWindow pWindow;
    private PopupWindow pWindow1;

    private List<Integer> batVals = new ArrayList<Integer>();
    Map<Integer, Integer> map = new HashMap<Integer, Integer>();
    List<Integer> list2 = new ArrayList<Integer>();

    private RelativeLayout no_tipslayout;

    public static int tvBattery = -2;

    private static final int PERMISSON_REQUESTCODE = 0;
    private static boolean enabled = true;

    private static Timer timer;
    public static int tvMin = -2;

    private Button iv_shutdown;

    private TextView tv_id;
    private TextView iv_bebird_usb;

    private WifiManager wifiManager;

    public static int logo;
    private USBMonitor mUSBMonitor;
    private EditText mWifiName;
    private EditText mWifiPassWord;
    private RelativeLayout pop_relativelayout;
    private RelativeLayout iv_shutdown_tips_Layout;
    private RelativeLayout to_main_layout;
    String country;
    String local;
    private String power;
    private static boolean getIpOk = true;

    public boolean isBindNetwork = true; // true--绑定

    public static boolean mIsSta;
    public static boolean mGetMac = true;
    private static String mMac;

    private static int tmp1;
    private static int tmp2;
    private static int tmp;
    private RelativeLayout mRelativeLayout;
    DatagramSocket ds;
    DatagramPacket dp;
    GifImageView gifImageView;
    public static boolean tvMin1 = false;

    private static String wifiname1 = "Enjoy-XXXX";
    private ImageView imageview_progress_spinner;
    private ImageView imageview_progress_spinner1;
    private TextView iv_batter;
    private ImageView iv_battery;
    private RelativeLayout iv_batteryLayout;
    private TextView iv_bebird;
    private ImageView iv_cancel;
    private CheckBox iv_checkbox;
    private ImageView iv_close;
    private ImageView iv_determine;
    private RoundProgressBar iv_home_Battery;
    private ImageView iv_home_clos;
    private ImageView iv_home_jump;
    private ImageView iv_home_logo;
    private ImageView iv_home_wifi;
    private EditText iv_home_wifiname;
    private ImageView iv_index;
    private ImageView iv_networking;
    private ImageView iv_nextstep;
    private ImageView iv_open;
    private ImageView iv_reconnect;
    private ImageView iv_set_ok;
    private Switch iv_shutdown_sw;
    private ImageView iv_sta;
    private ImageView iv_title;
    private ImageView iv_title1;
    private ImageView iv_to_ap;
    private ImageView iv_to_bebird;
    private ImageView iv_to_connect;
    private ImageView iv_to_main;
    private ImageView iv_to_playback;
    private ImageView iv_to_sta;
    private ImageView iv_usb_connect;
    private RoundProgressBar iv_use_time;
    private ListView listview;
    private ArrayAdapter<String> mAdapter;
    private CmdSocket.CmdParams mCmdParams;
    private String mStaName;
    private SwitchConfig mSwitchConfig;
    private int mToobarHeight;
    private ProgressBar progressbar;
    private RelativeLayout relativelayout;
    private RoundProgressBar roundProgressBar;
    private Runnable runnable;
    private int screenHeight;
    private int screenWidth;
    private ImageView tb_logo;
    private TextView tv_battery;
    private TextView tv_con_state;
    private TextView tv_ko_logo;
    private TextView tv_time;
    private UsbUnconnectedHUD usbUnconnectedHUD;
    private boolean isDrawer = false;
    private boolean hasGerResolution = false;
    private int count = 0;
    private boolean mLowPower = true;
    private int Battery = -2;
    private ZProgressHUD progressHUD = null;
    private ConnectHUD connectHUD = null;
    private ConnectHUD1 connectHUD1 = null;
    private int electric = 20;
    private int time = 13;
    private boolean ping = false;
    private boolean shutdown = false;
    private boolean isFlag = false;
    private boolean isShutdown = false;
    private List<String> mResParams = new ArrayList<String>();
    private int progress = 0;
    private boolean isShowpwd = false;
    private boolean isShowTips = true;
    private boolean isReception = true;
    private int mIndex = 0;
    private boolean flag = true;

    // Runtime permissions the app asks for
    protected String[] needPermissions = {"android.permission.CHANGE_WIFI_STATE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};
    private boolean isNeedCheck = true;
    private boolean isNeedCheck1 = true;
    private boolean mHasRequest = false;

    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice device) {
            Apps.ML_DEVICE_TYPE_K10 = true;
            Log.e("SelectActivity", "onAttach");
            iv_bebird.post(new Runnable() {
                @Override
                public void run() {
                    iv_bebird.setText(getResources().getString(R.string.str_connected));
                }
            });
            setDefaultUsbDevice();
        }

        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock,
                final boolean createNew) {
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
    private static boolean isUsbConnect;

    // Joins the first "bebi"/"BeBi" network found in a scan unless already on one
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (scanResults == null) {
                    return;
                }
                for (int i = 0; i < scanResults.size(); i++) {
                    if (isReception && !getConnectWifiSsid().replace("\"", "").startsWith("bebi")
                            && (scanResults.get(i).SSID.startsWith("bebi")
                            || scanResults.get(i).SSID.startsWith("BeBi"))) {
                        int type = WifiUtils.getType(scanResults.get(i));
                        WifiConfiguration configuration = WifiUtils.configWifiInfo(context,
                                scanResults.get(i).SSID, "", type);
                        int networkId = configuration.networkId;
                        if (networkId == -1) {
                            networkId = wifiManager.addNetwork(configuration);
                        }
                        wifiManager.enableNetwork(networkId, true);
                        break;
                    }
                }
            }
        }
    };

    private boolean mLookup = false;
    private boolean mLookupFail = false;
    private boolean isFlag1 = true;
}
