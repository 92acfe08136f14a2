package com.rennedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.john.enjoy.R;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;
import com.rennedor.config.AlbumNotifyHelper;
import com.rennedor.config.Apps;
import com.rennedor.config.PingUtils;
import com.rennedor.config.SwitchConfig;
import com.rennedor.images.RoundProgressBar;
import com.rennedor.nativelibs.CmdSocket;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HomepageActivity extends Fragment implements FragmentBackHandler {
    /**
     * Static, so it outlives this fragment; the null check in onViewCreated keeps one command
     * schedule per process even when the fragment is recreated.
     */
    private static Timer timer;
    private ImageView iv_home_jump, iv_home_wifi, iv_home_logo, iv_set_ok, iv_title, iv_title1, iv_transparent, iv_to_playback,iv_to_main,iv_battery,iv_usb_connect;
    private EditText iv_home_wifiname;
    private TextView iv_bebird,iv_batter, iv_bebird_usb,tv_battery,tv_time;
    private RoundProgressBar iv_home_Battery;
    private RoundProgressBar iv_use_time;
    private Button iv_shutdown;
    private Switch iv_shutdown_sw;
    ConnectivityManager connectivityManager;
    private boolean ping = false;
    private RelativeLayout relativelayout,to_main_layout,iv_batteryLayout;
    private WifiManager wifiManager;
    private ProgressBar progressbar;
    private int mToobarHeight,screenWidth,screenHeight;
    /**
     * -2 means no reading yet. The cached values are shown only when both differ from -2.
     */
    public static int tvBattery=-2,tvMin=-2;
    public static int logo = 0;
    private static String wifiname1 = "Enjoy-XXXX";
    private CmdSocket.CmdParams mCmdParams;
    private boolean isReception = true;
    /**
     * Static, so the last USB connected state survives recreation of the fragment.
     */
    private static boolean isUsbConnect;
    private boolean mHasRequest = false;
    public boolean isBindNetwork = true;
    private USBMonitor mUSBMonitor;
    private Runnable runnable;

    // 网络变化时重新把进程绑定到 WiFi
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(AlbumNotifyHelper.TAG, "AppsName:" + action);
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    int type = networkInfo.getType();
                    String typeName = networkInfo.getTypeName();
                    Log.e(AlbumNotifyHelper.TAG, "AppsName:" + typeName + " type: " + type);
                    switch (type) {
                        case ConnectivityManager.TYPE_MOBILE:
                        case ConnectivityManager.TYPE_DUMMY:
                        case ConnectivityManager.TYPE_ETHERNET:
                            Log.e(AlbumNotifyHelper.TAG, "Apps有网络:" + typeName);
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

    public static Fragment newInstance() {
        Fragment fragment = new HomepageActivity();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_homepage, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        //显示屏幕常亮
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mUSBMonitor = new USBMonitor(getContext(), mOnDeviceConnectListener);
        Locale locale = null;

        mToobarHeight = SwitchConfig.getStatusBarHeight(getActivity());

        iv_home_jump = (ImageView) view.findViewById(R.id.iv_home_jump);
        iv_home_wifi = (ImageView) view.findViewById(R.id.iv_home_wifi);
        iv_home_wifi.setOnClickListener(onClickListener);
        iv_home_jump.setOnClickListener(onClickListener);
        iv_home_wifiname = (EditText) view.findViewById(R.id.iv_home_wifiname);
        iv_home_logo = (ImageView) view.findViewById(R.id.iv_home_logo);
        iv_home_Battery = (RoundProgressBar) view.findViewById(R.id.iv_home_Battery);
        iv_use_time = (RoundProgressBar) view.findViewById(R.id.iv_use_time);
        tv_battery = (TextView) view.findViewById(R.id.tv_battery);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        iv_shutdown_sw = (Switch) view.findViewById(R.id.iv_shutdown_sw);
        iv_shutdown = (Button) view.findViewById(R.id.iv_shutdown);
        iv_shutdown.setOnClickListener(onClickListener);
        tv_battery.setTypeface(Apps.typeFaceHold);
        tv_time.setTypeface(Apps.typeFaceHold);
        iv_set_ok = (ImageView) view.findViewById(R.id.iv_set_ok);
        Apps.cmdSocket.setHandler(handler);
        iv_bebird = (TextView) view.findViewById(R.id.iv_bebird);
        iv_bebird_usb = (TextView) view.findViewById(R.id.iv_bebird_usb);
        iv_usb_connect = (ImageView) view.findViewById(R.id.iv_usb_connected);
        iv_title = (ImageView) view.findViewById(R.id.title_logo);
        iv_title1 = (ImageView) view.findViewById(R.id.iv_title);
        relativelayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
        relativelayout.setOnClickListener(onClickListener);
        iv_batteryLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        iv_transparent = (ImageView) view.findViewById(R.id.iv_transparent);
        iv_to_playback =(ImageView) view.findViewById(R.id.iv_to_playback);
        iv_to_main = (ImageView) view.findViewById(R.id.iv_to_main);
        iv_batter = (TextView) view.findViewById(R.id.iv_batter);
        iv_battery = (ImageView) view.findViewById(R.id.iv_battery);
        iv_batter.setText(getResources().getString(R.string.Unconnected1));
        iv_bebird.setText("Enjoy-XXXX " + getResources().getString(R.string.Unconnected1));
        to_main_layout = (RelativeLayout) view.findViewById(R.id.to_main_layout);
        iv_to_playback.setOnClickListener(onClickListener);
        iv_to_main.setOnClickListener(onClickListener);
        to_main_layout.setOnClickListener(onClickListener);

        // 1 sets reception on, 2 sets it off, and any other value keeps the default of true. This
        // flag is what keeps the scan loop in mScanWiFi running.
        if (SwitchConfig.readEquipment(getActivity()) == 1) {
            isReception = true;
        } else if (SwitchConfig.readEquipment(getActivity()) == 2) {
            isReception = false;
        }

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
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning
                    // pixels. Japanese gets the smaller 7sdp size.
                    iv_bebird_usb.setTextSize(0,getResources().getDimension(com.intuit.sdp.R.dimen._7sdp));
                }else{
                    iv_bebird_usb.setTextSize(0,getResources().getDimension(com.intuit.sdp.R.dimen._9sdp));
                }
                iv_bebird_usb.setText(R.string.str_usb_device_connect);
            } else {
                isUsbConnect =false;
                iv_bebird_usb.setTextSize(0,getResources().getDimension(com.intuit.sdp.R.dimen._8sdp));
                iv_bebird_usb.setText(R.string.str_usb_device);
            }
            Log.e("SelectActivity","opened k10"+getResources().getDimension(com.intuit.sdp.R.dimen._7sdp));
        } else {
            iv_bebird.setVisibility(View.VISIBLE);
            iv_bebird_usb.setVisibility(View.GONE);
            // With mCharging set, the rings stay untouched until both cached values exist.
            // Otherwise both show the charging text with fixed progress of 100 and 90.
            if (Apps.mCharging){
                if(tvBattery != -2 && tvMin!= -2){
                    iv_home_Battery.setText(tvBattery + "%");
                    iv_home_Battery.setProgress(tvBattery);
                    iv_use_time.setText(tvMin + "mim");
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
                RelativeLayout.LayoutParams ivhbtimagelogorp = new RelativeLayout.LayoutParams(screenWidth/7, screenWidth/7);
                ivhbtimagelogorp.addRule(RelativeLayout.CENTER_VERTICAL);
                ivhbtimagelogorp.leftMargin = screenWidth/20;
                iv_to_playback.setLayoutParams(ivhbtimagelogorp);

                // Integer division happens before the double multiply. For 1080 px: 1080/3=360,
                // times 1.5 gives 540 wide, and 1080/8=135, times 0.5 gives 67 high.
                RelativeLayout.LayoutParams iv_title1rlp = new RelativeLayout.LayoutParams((int)(screenWidth/3*1.5), (int)(screenWidth/8*0.5));
                iv_title1rlp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_to_playback);
                iv_title1rlp.leftMargin = screenWidth/30;
                iv_title1rlp.topMargin = screenWidth/20;
                iv_title1.setLayoutParams(iv_title1rlp);

                RelativeLayout.LayoutParams lll1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lll1.addRule(RelativeLayout.BELOW, R.id.iv_title);
                lll1.addRule(RelativeLayout.RIGHT_OF, R.id.iv_to_playback);
                lll1.leftMargin = screenWidth/30;
                // Raw pixels, not dp, so this gap looks smaller on denser screens.
                lll1.topMargin =  8;
                iv_bebird.setLayoutParams(lll1);

                RelativeLayout.LayoutParams  lll2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lll2.addRule(RelativeLayout.BELOW, R.id.iv_title);
                lll2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_bebird);
                lll2.leftMargin = screenWidth/13;
                lll2.topMargin = 5;
                iv_batter.setLayoutParams(lll2);
            }
        });

        RelativeLayout.LayoutParams iv_paramsRelativeLayout = new RelativeLayout.LayoutParams((int) (screenWidth * 0.9), (int) ((screenWidth - 30) / 1.8));
        RelativeLayout.LayoutParams iv_usb1rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        final RelativeLayout.LayoutParams shutdownrlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        final RelativeLayout.LayoutParams batteryrlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Posted because relativelayout.getWidth() is 0 until the view has been laid out. The
        // width-based margins below depend on it.
        relativelayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams iv_usb_bebirdrlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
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
                home_usb_connectrlp.leftMargin = (int) (relativelayout.getWidth()/2.6);
                iv_usb_connect.setLayoutParams(home_usb_connectrlp);

                batteryrlp.topMargin = screenHeight/9;
                batteryrlp.addRule(RelativeLayout.BELOW,R.id.relativelayout);
                iv_batteryLayout.setLayoutParams(batteryrlp);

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
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 每隔500毫秒向设备发送一次命令
                    mCmdParams = Apps.cmdSocket.new CmdParams();
                    mCmdParams.cmdType = 4098;
                    Apps.cmdSocket.sendCommand(mCmdParams);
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

    String country;
    String local;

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
                    while (isReception) {
                        String ssid = getConnectWifiSsid();
                        // Double quotes are stripped so the prefix test sees the bare network
                        // name.
                        ssid = ssid.replace("\"", "");
                        if (ssid.startsWith("bebi")) {
                            break;
                        }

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

    private void startUsbCamera() {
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

}
